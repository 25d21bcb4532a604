/*
 * Lists the posts of one category. The caller passes the category name and a JSON array of posts
 * as intent extras. onCreate inflates a header and a list into the container, parses the array
 * into Post items, and hands the filled list to a SearchAdapter for the RecyclerView, with the
 * shared footer page below.
 */
package com.obdevan.padma_news;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryActivity extends AppCompatActivity {

    public String data_post, cat_name;

    private List<Post> postList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_bar_cat);

        Toolbar myToolbar = findViewById(R.id.MyToolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflating with a root attaches each layout to the container in call order, so the header
        // sits above the list; the header and recyclerView views can only be found after these
        // calls.
        inflater.inflate(R.layout.tag_header, findViewById(R.id.container));
        inflater.inflate(R.layout.recycle_view, findViewById(R.id.container));

        cat_name = getIntent().getStringExtra("cat_name");

        ((TextView) findViewById(R.id.header)).setText(cat_name);

        postList = new ArrayList<>();

        // preparePostList reads this field, so it must be set before that call; the list is filled
        // before the adapter is built, so no change notification is needed.
        data_post = getIntent().getStringExtra("data_post");

        preparePostList();

        SearchAdapter adapter = new SearchAdapter(this, postList);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);

        WebView webView = findViewById(R.id.webFooter);
        webView.loadUrl("file:///android_res/raw/footer.html");

    }

    private void preparePostList() {
        try {
            JSONArray array = new JSONArray(data_post);
            for (int i = 0, size = array.length(); i < size; i++) {
                JSONObject dataobj = array.getJSONObject(i);

                // getString throws when a key is missing, which ends the loop; posts added before
                // that stay in the list and the rest are dropped.
                Post item = new Post("" + dataobj.getString("image"),
                        "" + dataobj.getString("judul"),
                        "" + dataobj.getString("info"),
                        "" + dataobj.getString("id")
                );

                postList.add(item);

            }
        } catch (Throwable tx) {
            // Any failure, including a null extra, is only logged, leaving an empty or partly
            // filled list instead of crashing the screen.
            Log.e("Mobile PadmaNews", "Could not parse malformed JSON: \"" + data_post + "\"");
        }
    }

}
