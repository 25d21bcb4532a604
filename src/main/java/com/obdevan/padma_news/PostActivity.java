/*
 * Shows one article whose id arrives in the intent extra "data_post". The article's JSON is
 * fetched in the background and parsed into the header fields and an optional list of related
 * posts. The screen is then filled with the header image, title, info line and HTML body, plus a
 * horizontally scrolling, auto-cycling related list or a placeholder when there are none.
 * preparePostList fills the String fields that the view code reads, so it must run first inside
 * onPostExecute. shareLink later reuses shareUrl from that same parse.
 */
package com.obdevan.padma_news;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostActivity extends AppCompatActivity {

    /**
     * Related posts parsed from the "second" array; a new list is created each time a download
     * completes, then handed to RelatedAdapter.
     */
    public List<Post> postList;

    /**
     * postUrl is a base URL that the article id is appended to; data_post holds the raw response
     * body, or null when the download failed.
     */
    public String data_next_page, data_post, postUrl = "http://mobnews.newsportal.example/get-post.php?id=";
    /**
     * Filled by preparePostList from the "first" object; any field past the first missing key
     * stays null, and shareLink reads shareUrl.
     */
    public String judul, isi, info, shareUrl, image;
    public JSONObject postData;
    public Context context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_view);

        context = this;

        Toolbar toolbar = findViewById(R.id.MyToolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar() returns the toolbar registered just above, so setSupportActionBar
        // must come first.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);		// setting logo dalam toolbar

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // onPostExecute runs on the main thread after doInBackground returns, which is why it can
        // update views directly.
        myPostDownloader downloader = new myPostDownloader() {
            @Override
            protected void onPostExecute(String result) {
                // A null result makes new JSONObject(...) throw inside preparePostList; the error
                // is logged and postList stays empty, so the placeholder branch is shown.
                data_post = result;

                postList = new ArrayList<>();
                // Must run before the views below, since it sets image, judul, info and isi.
                preparePostList();

                RecyclerView.Adapter adapter;
                ImageView header = findViewById(R.id.imageView);
                Picasso.get().load(image).into(header);

                TextView t = findViewById(R.id.headLine);
                t.setText(judul);
                t = findViewById(R.id.postInfo);
                t.setText(info);
                t = findViewById(R.id.postKategori);
                t.setText("Baca Juga");

                WebView w = findViewById(R.id.html_text);
                // The HTML in isi is rendered with no base URL, decoded as UTF-8.
                w.loadDataWithBaseURL(null, isi, "text/html", "UTF-8", null);

                w = findViewById(R.id.webFooter);
                w.loadUrl("file:///android_res/raw/footer.html");

                // The list is empty when "next" is not "1" or when parsing failed.
                if(postList.size()>0){
                    adapter = new RelatedAdapter(PostActivity.this, postList);
                    final RecyclerView relatedView = findViewById(R.id.recyclerView);
                    relatedView.setHasFixedSize(true);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(PostActivity.this, LinearLayoutManager.HORIZONTAL, false);
                    relatedView.setLayoutManager(layoutManager);
                    relatedView.setItemAnimator(new DefaultItemAnimator());
                    relatedView.setAdapter(adapter);

                    // Created on the main thread, so every scheduled run touches the RecyclerView
                    // on that thread.
                    final Handler relatedHandler = new Handler();
                    if(adapter.getItemCount()>1){
                        // auto-scroll the related posts back and forth every 2 seconds, until the screen is destroyed
                        relatedHandler.postDelayed(new Runnable() {
                            // count is the position last scrolled to and flag the direction, true
                            // meaning forward; with 3 items the runs scroll to 1, 2, 1, 0, 1, 2
                            // and so on, turning back at both ends.
                            int count = 0; boolean flag = true;
                            public void run() {
                                // The isDestroyed() check ends the cycle; otherwise the runnable
                                // reschedules itself forever and keeps the activity referenced.
                                if(count<adapter.getItemCount() && !isDestroyed()){
                                    if(count==(adapter.getItemCount()-1)){
                                        flag = false;
                                    }else if(count==0){
                                        flag = true;
                                    }
                                    if(flag) count++; else count--;
                                    relatedView.smoothScrollToPosition(count);
                                    relatedHandler.postDelayed(this, 2000);
                                }
                            }
                        },2000);
                    }

                }else{
                    ((ViewGroup)findViewById(R.id.recyclerView).getParent()).removeView(findViewById(R.id.recyclerView));
                    // The RecyclerView is removed and the column layout is inflated into
                    // notFoundView, whose icon, judul and info views then show the
                    // no-related-posts message.
                    LayoutInflater.from(PostActivity.this).inflate(R.layout.column, findViewById(R.id.notFoundView));
                    Picasso.get().load(R.drawable.ic_not_found).fit().centerInside().into((ImageView)findViewById(R.id.icon));
                    ((TextView)findViewById(R.id.judul)).setText("Tidak ada artikel lain dengan tag/kategori ini..");
                    ((TextView)findViewById(R.id.info)).setText(" ");
                }
            }
        };
        // The id is appended unencoded; if the extra is missing, getStringExtra returns null and
        // the literal text "null" is appended.
        downloader.execute(postUrl+getIntent().getStringExtra("data_post"));
    }

    /**
     * Expects {"first": {image, judul, info, postUrl, isi, next}, "second": [{image, judul, info,
     * id}, ...]}. A missing key stops parsing at that point, and fields and posts set before it
     * are kept.
     */
    private void preparePostList(){
        Post post;
        JSONArray second = null;
        int itemSize = 0;
        try{
            JSONObject rootObj = new JSONObject(data_post);

            postData = rootObj.getJSONObject("first");
            image = postData.getString("image");
            judul = postData.getString("judul");
            info = postData.getString("info");
            shareUrl = postData.getString("postUrl");
            isi = postData.getString("isi");

            // Compared as a string: only "1" makes the code read "second"; any other value leaves
            // itemSize at 0, so the loop is skipped.
            String next_page = postData.getString("next");
            if(next_page.equals("1")){
                second = rootObj.getJSONArray("second");
                itemSize = second.length();
            }

            for (int i = 0; i < itemSize; i++) {
                JSONObject json = second.getJSONObject(i);
                post = new Post(
                        json.getString("image"),
                        json.getString("judul"),
                        json.getString("info"),
                        json.getString("id")
                );
                postList.add(post);
            }
        }
        catch(Throwable t){
            // Catches Throwable, so null input, bad JSON and missing keys all end here, and the
            // raw body is logged.
            Log.e("Mobile PadmaNews", "Could not parse malformed JSON: \"" + data_post + "\"");
        }
    }

    /**
     * Takes a View so it can serve as a click handler. It copies shareUrl to the clipboard and
     * then offers it to other apps.
     */
    public void shareLink(View v){
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboard.setText(shareUrl);
        Toast toast = Toast.makeText(getApplicationContext(), "Link copied to clipboard", Toast.LENGTH_LONG);
        toast.show();
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "NewsPortal.example");
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
        // A chooser is shown every time instead of using a remembered default app.
        startActivity(Intent.createChooser(sendIntent, "Share with"));
    }

    /**
     * Performs a GET on the first argument and returns the body, or null on any exception, for
     * onPostExecute to consume.
     */
    public static class myPostDownloader extends AsyncTask<String, Void, String> {

        /**
         * Both limits are in milliseconds, 15 seconds each.
         */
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
                // readLine drops line terminators, so lines are joined with no separator; JSON
                // parses the same, but text spanning lines is merged.
                while((inputLine = reader.readLine()) != null){
                    myStringBuilder.append(inputLine);
                }
                reader.close();
                result = myStringBuilder.toString();
            } catch (Exception e) {
                e.printStackTrace();
                // null is the only failure signal the caller gets.
                result = null;
            } finally {
                // Runs on both success and failure.
                if (connection != null) connection.disconnect();
            }
            return result;
        }
    }
}
