package com.obdevan.padma_news;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import com.synnapps.carouselview.CarouselView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The start command (see README): launches the app as Android's launcher would, lands on the home screen,
    prints what it shows and saves a picture of it as target/home.png. It asserts nothing. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        MainActivity home = home();
        Menu menu = home.navigationView.getMenu();
        List<CharSequence> drawer = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            drawer.add(menu.getItem(i).getTitle());
        }
        System.out.println("Drawer: " + String.join(", ", drawer));
        print("Slider", home.sliderList);
        print("Berita Terkini", home.postList);
        print("Berita Populer", home.secondPostList);
        System.out.println("Carousel 1: " + pages(home.carouselView) + " pages; carousel 2: "
                + pages(home.secondCarouselView) + " pages");

        View screen = home.getWindow().getDecorView();
        ImageView banner = (ImageView) ((ViewPager) home.carouselView.getChildAt(0)).getChildAt(0);
        shows(banner);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // Picasso's fade-in
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the home screen: target/home.png");
    }

    static void print(String title, List<Post> posts) {
        System.out.println(title + ":");
        for (Post post : posts) {
            System.out.println("  " + post.getJudul() + " (" + post.getInfo() + ")");
        }
    }

    static int pages(CarouselView carousel) {
        return ((ViewPager) carousel.getChildAt(0)).getAdapter().getCount();
    }
}
