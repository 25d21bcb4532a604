/*
 * Shows search results for a keyword passed in the intent extra "search_term". It fetches a JSON
 * array for the URL-encoded term and lists the parsed posts vertically through SearchAdapter, or
 * shows a not-found message when the response is null or empty. cariPost starts a fresh
 * SearchActivity with the typed keyword and closes the current one, so every search runs in a new
 * instance. Without the extra, only the toolbar and footer appear.
 */
package com.obdevan.padma_news;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity {
    /**
     * The encoded keyword is appended to this base URL.
     */
    public String postUrl = "http://mobnews.newsportal.example/search-post.php?term=";
    /**
     * data_post holds the raw response, or null when the download failed.
     */
    public String search_term, data_post;
    public List<Post> postList;

    public Context context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_view);
        context = this;
        Toolbar toolbar = findViewById(R.id.MyToolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The footer loads whether or not a search runs.
        WebView w = findViewById(R.id.webFooter);
        w.loadUrl("file:///android_res/raw/footer.html");

        if (getIntent().hasExtra("search_term")) {

            search_term = getIntent().getStringExtra("search_term");

            // tag_header is inflated into container, and its header view then shows the keyword.
            LayoutInflater.from(this).inflate(R.layout.tag_header, findViewById(R.id.container));
            TextView t = findViewById(R.id.header);
            t.setTextSize(20);
            t.setText("keyword: " + search_term);

            myPostDownloader downloader = new myPostDownloader() {
                @Override
                protected void onPostExecute(String result) {
                    data_post = result;

                    // Only null or an empty body counts as not found; a body of "[]" or malformed
                    // JSON takes the else branch and shows an empty list.
                    if (data_post == null || data_post.isEmpty()) {
                        TextView t = findViewById(R.id.notFoundText);
                        t.setText("Tidak ada artikel dengan pencarian ini..");
                    } else {
                        // Inflated after the header, so the list appears below it in container.
                        LayoutInflater.from(SearchActivity.this).inflate(R.layout.recycle_view, findViewById(R.id.container));
                        RecyclerView.Adapter adapter;
                        postList = new ArrayList<>();
                        // Fills postList before the adapter is built around it.
                        preparePostList();
                        adapter = new SearchAdapter(SearchActivity.this, postList);
                        RecyclerView recyclerView = findViewById(R.id.recyclerView);
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setLayoutManager(new LinearLayoutManager(SearchActivity.this));
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.setAdapter(adapter);
                        // Turns off the list's own nested scrolling so it scrolls together with
                        // its enclosing scroll container.
                        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
                    }
                }
            };
            try {
                // String.valueOf turns a null term into "null"; URLEncoder uses form encoding, so
                // "foo bar" becomes "foo+bar".
                downloader.execute(postUrl + URLEncoder.encode(String.valueOf(search_term), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Expects a top-level array of objects with image, judul, info and id. A bad item stops the
     * loop, and items added before it stay in postList.
     */
    private void preparePostList() {
        Post post;
        int itemSize = 0;
        try {
            JSONArray rootArray = new JSONArray(data_post);
            itemSize = rootArray.length();
            for (int i = 0; i < itemSize; i++) {
                JSONObject json = rootArray.getJSONObject(i);
                post = new Post(
                        "" + json.getString("image"),
                        "" + json.getString("judul"),
                        "" + json.getString("info"),
                        "" + json.getString("id")
                );
                postList.add(post);
            }
        } catch (Throwable t) {
            Log.e("Mobile PadmaNews", "Could not parse malformed JSON: \"" + data_post + "\"");
        }
    }

    public void cariPost(View view){
        Intent intent = new Intent(context, SearchActivity.class);
        AppCompatEditText keyword = findViewById(R.id.form_cari);
        intent.putExtra("search_term", keyword.getText().toString());
        context.startActivity(intent);
        // Finishing this instance means Back skips the previous results and returns to the screen
        // before them.
        finish();
    }

    /**
     * Performs a GET on the first argument and returns the body with line breaks removed, or null
     * on any exception.
     */
    public static class myPostDownloader extends AsyncTask<String, Void, String> {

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
                while ((inputLine = reader.readLine()) != null) {
                    myStringBuilder.append(inputLine);
                }
                reader.close();
                result = myStringBuilder.toString();
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            } finally {
                if (connection != null) connection.disconnect();
            }
            return result;
        }
    }
}
