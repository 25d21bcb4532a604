package com.obdevan.padma_news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.synnapps.carouselview.CarouselView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

public class NavigationTest extends AppTest {

    static final String FOOTER = "file:///android_res/raw/footer.html";

    @Test
    public void categoryItemListsThatCategorysPosts() {
        MainActivity home = home();
        home.drawer.openDrawer(GravityCompat.START);
        settle(home);
        home.navigationView.getMenu().performIdentifierAction(2, 0);
        assertNull("the tap waits for the portal", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        CategoryActivity category = next(CategoryActivity.class);
        assertEquals("Olahraga", ((TextView) category.findViewById(R.id.header)).getText());
        assertEquals(2, ((RecyclerView) category.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals(FOOTER, shadowOf((WebView) category.findViewById(R.id.webFooter)).getLastLoadedUrl());
        settle(home);
        assertFalse(home.drawer.isDrawerOpen(GravityCompat.START));
        arrow(category);
        assertTrue(category.isFinishing());
    }

    @Test
    public void malformedCategoryAnswerShowsAnEmptyList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class)
                .putExtra("cat_name", "Politik").putExtra("data_post", "<html>502</html>");
        CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        assertEquals(0, ((RecyclerView) category.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertTrue(ShadowLog.getLogsForTag("Mobile PadmaNews").get(0).msg.contains("<html>502</html>"));
    }

    @Test
    public void aboutItemShowsTheAboutPage() throws Exception {
        MainActivity home = home();
        home.navigationView.getMenu().performIdentifierAction(R.id.nav_about, 0);

        AboutUsActivity about = next(AboutUsActivity.class);
        assertEquals("Terrace", ((TextView) about.findViewById(R.id.headLine)).getText());
        assertTrue(shows((ImageView) about.findViewById(R.id.imageView)));
        assertTrue(shows((ImageView) about.findViewById(R.id.imageView01)));
        assertTrue(shows((ImageView) about.findViewById(R.id.imageView02)));
        assertEquals(FOOTER, shadowOf((WebView) about.findViewById(R.id.webFooter)).getLastLoadedUrl());
        arrow(about);
        assertTrue(about.isFinishing());
    }

    @Test
    public void homeItemAndBackOnlyCloseTheDrawer() {
        MainActivity home = home();
        home.drawer.openDrawer(GravityCompat.START);
        settle(home);
        assertTrue(home.drawer.isDrawerOpen(GravityCompat.START));
        home.onBackPressed();
        settle(home);
        assertFalse(home.drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(home.isFinishing());

        home.drawer.openDrawer(GravityCompat.START);
        settle(home);
        home.navigationView.getMenu().performIdentifierAction(R.id.nav_home, 0);
        settle(home);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(home.drawer.isDrawerOpen(GravityCompat.START));
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void bannerTapsOpenTheirWebPages() {
        MainActivity home = home();
        page(home.carouselView, 1).performClick();
        WebActivity web = next(WebActivity.class);
        assertEquals("http://portal.example/liga", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        arrow(web);
        assertTrue(web.isFinishing());

        // the second carousel's first banner has no link: its picture is opened
        page(home.secondCarouselView, 0).performClick();
        web = next(WebActivity.class);
        assertEquals("http://portal.example/banner/iklan-koran.jpg",
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** Lets the drawer's slide run to its end: DrawerLayout moves it in computeScroll, as it is drawn. */
    static void settle(MainActivity home) {
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            home.drawer.computeScroll();
        }
    }

    static ImageView page(CarouselView carousel, int position) {
        return (ImageView) ((ViewPager) carousel.getChildAt(0)).getChildAt(position);
    }
}
