package com.obdevan.padma_news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class StartTest extends AppTest {

    @Test
    public void splashPlaysTheVideoThenHomeShowsThePortalsData() {
        SplashActivity splash = launch();
        assertEquals("android.resource://com.obdevan.padma_news/2131558401",
                shadowOf((VideoView) splash.findViewById(R.id.videoView)).getVideoURIString());

        MainActivity home = next(MainActivity.class);
        Menu menu = home.navigationView.getMenu();
        assertEquals(3 + 4, menu.size());
        assertEquals("Politik", menu.findItem(1).getTitle());
        assertEquals("Budaya", menu.findItem(4).getTitle());
        // newest first, most read first, the hot ones
        assertEquals("Sekolah kejuruan pamerkan robot buatan siswa", home.postList.get(0).getJudul());
        assertEquals("Tim lokal juara liga pelajar", home.secondPostList.get(0).getJudul());
        assertEquals(3, home.sliderList.size());
        assertEquals(5, ((RecyclerView) home.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals("Berita Terkini", ((TextView) home.findViewById(R.id.header)).getText());
        assertEquals("Berita Populer", ((TextView) home.findViewById(R.id.header_second)).getText());
        assertEquals(2, StartApp.pages(home.carouselView));
        assertEquals(2, StartApp.pages(home.secondCarouselView));

        LinearLayoutManager slider = (LinearLayoutManager) ((RecyclerView) home.findViewById(R.id.slideView)).getLayoutManager();
        assertEquals(0, slider.findFirstCompletelyVisibleItemPosition());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, slider.findFirstCompletelyVisibleItemPosition());
    }

    @Test
    public void homeWithoutThePortalsAnswersIsEmptyNotACrash() {
        // what the splash hands on when the portal can't be reached
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(3, home.navigationView.getMenu().size());
        assertEquals(0, ((RecyclerView) home.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals(0, StartApp.pages(home.carouselView));
    }
}
