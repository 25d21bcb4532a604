/*
 * Plays a splash video, then opens MainActivity with three raw JSON payloads fetched from the
 * server. The three downloads start together, and the video starts only when the banner download's
 * onPostExecute runs, after collecting the other two results. When the video ends, a 3-second
 * delay passes before MainActivity is started with the strings as extras and the splash closes.
 * Total splash time is download time, plus video length, plus 3 seconds.
 */
package com.obdevan.padma_news;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.VideoView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class SplashActivity extends AppCompatActivity {

    /**
     * Each response is passed on unparsed.
     */
    String baseUrl = "http://mobnews.newsportal.example/home.php";
    String postUrl = "http://mobnews.newsportal.example/all-post.php";
    String bannerUrl = "http://mobnews.newsportal.example/banner.php";

    /**
     * These stay null until the banner task completes; a failed download leaves null, and an
     * exception from get() sets "".
     */
    String catList;
    String newPost;
    String banners;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        VideoView videoView = findViewById(R.id.videoView);
        videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.splash));
        // Fires when playback ends; because playback starts only after the downloads, the three
        // fields are set by then.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Delay in milliseconds after the video finishes.
                int SPLASH_DURATION = 3000;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        // MainActivity receives these under the keys data_menu, data_post and
                        // data_banner.
                        intent.putExtra("data_menu", catList);
                        intent.putExtra("data_post", newPost);
                        intent.putExtra("data_banner", banners);
                        startActivity(intent);
                        // Finishing here keeps Back in MainActivity from returning to the splash.
                        finish();
                    }
                }, SPLASH_DURATION);
            }
        });

        // Separate instances are needed because an AsyncTask can be executed only once.
        GetLatestKategori downloadCat = new GetLatestKategori();
        GetLatestKategori downloadNews = new GetLatestKategori();
        GetLatestKategori downloadBanner = new GetLatestKategori() {
            // execute() runs the three one after another, so the first two are done when this one is
            @Override
            protected void onPostExecute(String result) {
                try {
                    // get() returns each task's doInBackground result, which is null if that
                    // download failed.
                    catList = downloadCat.get();
                    newPost = downloadNews.get();
                    banners = result;
                } catch (Exception e) {
                    catList = "";
                    newPost = "";
                    banners = "";
                }

                videoView.start();
            }
        };
        // The execute order matters: the banner task must be queued last for the first two to be
        // finished when it completes.
        downloadCat.execute(baseUrl);
        downloadNews.execute(postUrl);
        downloadBanner.execute(bannerUrl);
    }

    /**
     * Fetches any URL given as the first argument with a GET request and returns the body, or null
     * on failure.
     */
    public static class GetLatestKategori extends AsyncTask<String, Void, String> {

        static final int CONNECTION_TIMEOUT = 15000;
        static final int READ_TIMEOUT = 15000;
        static final String REQUEST_METHOD = "GET";

        @Override
        protected String doInBackground(String... strings) {
            String stringUrl = strings[0];
            String result;
            String inputLine;
            HttpURLConnection connection = null;
            try {
                URL myUrl = new URL(stringUrl);
                connection = (HttpURLConnection) myUrl.openConnection();

                connection.setRequestMethod(REQUEST_METHOD);
                connection.setReadTimeout(READ_TIMEOUT);
                connection.setConnectTimeout(CONNECTION_TIMEOUT);
                connection.connect();

                BufferedInputStream in = new BufferedInputStream(connection.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                StringBuilder myStringBuilder = new StringBuilder();
                // Line terminators are dropped, so the lines are joined with no separator.
                while ((inputLine = reader.readLine()) != null) {
                    myStringBuilder.append(inputLine);
                }
                reader.close();
                result = myStringBuilder.toString();
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            } finally {
                // The connection is released whether the read succeeded or threw.
                if (connection != null) connection.disconnect();
            }
            return result;
        }
    }
}
