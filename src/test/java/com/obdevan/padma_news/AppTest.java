package com.obdevan.padma_news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.VideoView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;

import portal.PortalServer;

/** The host's part for every test: the portal stand-in, Picasso's provider, and following the app's own startActivity calls.
    The app's downloads run as soon as they are started; their answers reach the screen when the main looper runs. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startHost() throws Exception {
        PortalServer.start();
        Robolectric.setupContentProvider(PicassoProvider.class);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Starts the app as the launcher does; the video starts once the portal has answered, and is played to its end. */
    static SplashActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher).create();
        VideoView video = splash.get().findViewById(R.id.videoView);
        assertFalse("onCreate waits for the portal", video.isPlaying());
        shown(splash);
        assertTrue(video.isPlaying());
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        return splash.get();
    }

    static ActivityController<MainActivity> homeScreen;

    static MainActivity home() {
        launch();
        homeScreen = created(MainActivity.class);
        return shown(homeScreen);
    }

    /** Creates the activity that the app started last, after what it waits for; the test runs the rest of its start. */
    static <T extends Activity> ActivityController<T> created(Class<T> type) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).create();
    }

    /** Runs the rest of a created activity's start, which shows the portal's answers. */
    static <T extends Activity> T shown(ActivityController<T> created) {
        return created.start().postCreate(null).resume().visible().get();
    }

    /** Sets up the activity that the app started last, with the portal's answers shown. */
    static <T extends Activity> T next(Class<T> type) {
        return shown(created(type));
    }

    /** Taps the control that shows the text. */
    static void click(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** Taps the toolbar's arrow. */
    static void arrow(Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.MyToolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
    }

    /** Waits for Picasso to put a picture into the view. */
    static boolean shows(ImageView view) throws InterruptedException {
        for (int i = 0; i < 40 && view.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
        }
        return view.getDrawable() != null;
    }

    /** Taps the row at the position, as a user would. */
    static void tap(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
