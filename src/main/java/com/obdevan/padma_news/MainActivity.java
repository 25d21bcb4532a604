/*
 * Builds the home screen of a news reader from JSON strings passed in as intent extras: a drawer
 * menu of categories, a horizontal slider of hot posts, two vertical post lists, two image
 * carousels and a footer page. onCreate parses each extra into lists before creating the adapters
 * and carousels that read them, then starts a timer that scrolls the slider back and forth.
 * Picking a category in the drawer downloads that category's posts on a background task and opens
 * CategoryActivity with the raw response.
 */
package com.obdevan.padma_news;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageClickListener;
import com.synnapps.carouselview.ImageListener;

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

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Set to this activity in onCreate and used by the anonymous listeners and the download
     * callback to start other activities.
     */
    public Context context;
    public NavigationView navigationView;
    public DrawerLayout drawer;

    public CarouselView carouselView, secondCarouselView;
    public List<Banner> bannerList, secondBannerList;
    public String data_banner;

    /**
     * postList feeds the first vertical list, secondPostList the second, and sliderList the
     * horizontal slider; all three are filled by the single preparePostList call in onCreate.
     */
    public List<Post> postList, sliderList, secondPostList;
    public String data_post;

    public String data_menu;
    /**
     * catUrl ends with the query parameter name, so the URL-encoded category title is appended
     * directly; data_next_page holds the last downloaded category response.
     */
    public String data_next_page, catUrl = "http://portal.example/cat-post.php?cat=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        context = this;

        Toolbar myToolbar = findViewById(R.id.MyToolbar);
        setSupportActionBar(myToolbar);

        drawer = findViewById(R.id.drawer_layout);

        // The toggle links the drawer to the toolbar's navigation icon, and the two string
        // resources are its accessibility descriptions for opening and closing; syncState then
        // draws the icon for the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this,
                drawer,
                myToolbar,
                R.string.deskripsi,
                R.string.deskripsi
        );

        drawer.setDrawerListener(toggle);

        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // displayMenu reads this field, so it is set just before that call.
        data_menu = getIntent().getStringExtra("data_menu");

        displayMenu();

        LayoutInflater inflater = LayoutInflater.from(this);
        // Layouts are attached to each container in call order, so the first container shows
        // slider, header, then list, and the second shows its header above its list; the header
        // TextViews can only be found after this.
        inflater.inflate(R.layout.slide_view, findViewById(R.id.container_first));
        inflater.inflate(R.layout.tag_header, findViewById(R.id.container_first));
        inflater.inflate(R.layout.recycle_view, findViewById(R.id.container_first));

        inflater.inflate(R.layout.second_header, findViewById(R.id.container_second));
        inflater.inflate(R.layout.recycle_view_second, findViewById(R.id.container_second));

        ((TextView) findViewById(R.id.header)).setText("Berita Terkini");
        ((TextView) findViewById(R.id.header_second)).setText("Berita Populer");

        postList = new ArrayList<>();
        sliderList = new ArrayList<>();
        secondPostList = new ArrayList<>();

        // preparePostList fills all three lists before the adapters below receive them, so they
        // show their items without any change notification.
        data_post = getIntent().getStringExtra("data_post");

        preparePostList();

        PostAdapter firstAdapter = new PostAdapter(this, postList);
        PostAdapter secondAdapter = new PostAdapter(this, secondPostList);
        SlideAdapter slideAdapter = new SlideAdapter(this, sliderList);

        RecyclerView slideView = findViewById(R.id.slideView);
        slideView.setHasFixedSize(true);
        // The horizontal layout makes the slider a side-scrolling row, whose positions are what
        // the auto-scroll timer below moves through.
        slideView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        slideView.setItemAnimator(new DefaultItemAnimator());
        slideView.setAdapter(slideAdapter);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(firstAdapter);
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);

        RecyclerView recyclerViewSecond = findViewById(R.id.recyclerViewSecond);
        recyclerViewSecond.setHasFixedSize(true);
        recyclerViewSecond.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerViewSecond.setItemAnimator(new DefaultItemAnimator());
        recyclerViewSecond.setAdapter(secondAdapter);
        ViewCompat.setNestedScrollingEnabled(recyclerViewSecond, false);

        bannerList = new ArrayList<>();
        secondBannerList = new ArrayList<>();

        data_banner = getIntent().getStringExtra("data_banner");

        prepareBannerList();
        carouselView = findViewById(R.id.carouselView);
        // The page count must come from the parsed list, because the listeners below index
        // bannerList by position; after a failed parse the count is zero.
        carouselView.setPageCount(bannerList.size());

        ImageListener imageListener = new ImageListener() {
            @Override
            public void setImageForPosition(int position, ImageView imageView) {

                Banner myBanner = bannerList.get(position);
                // fit scales to the ImageView's measured size, and centerInside keeps the whole
                // image visible within it.
                Picasso.get()
                        .load(myBanner.getImage())
                        .fit()
                        .centerInside()
                        .into(imageView);

            }
        };
        carouselView.setImageListener(imageListener);

        carouselView.setImageClickListener(new ImageClickListener() {
            @Override
            public void onClick(int position) {

                Banner myBanner = bannerList.get(position);
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("data_post", myBanner.getMyUrl());
                context.startActivity(intent);

            }
        });

        secondCarouselView = findViewById(R.id.secondCarouselView);
        secondCarouselView.setPageCount(secondBannerList.size());

        ImageListener secondImageListener = new ImageListener() {
            @Override
            public void setImageForPosition(int position, ImageView imageView) {

                Banner myBanner = secondBannerList.get(position);
                // resize with onlyScaleDown shrinks images larger than 175 by 225 pixels but
                // leaves smaller ones at their own size.
                Picasso.get()
                        .load(myBanner.getImage())
                        .resize(175, 225)
                        .onlyScaleDown()
                        .into(imageView);

            }
        };
        secondCarouselView.setImageListener(secondImageListener);

        secondCarouselView.setImageClickListener(new ImageClickListener() {
            @Override
            public void onClick(int position) {

                Banner myBanner = secondBannerList.get(position);

                Intent intent = new Intent(context, WebActivity.class);
                // An imgLink of "-" marks an entry with no link of its own, so the image address
                // itself is opened in WebActivity instead.
                if (myBanner.getMyUrl().equals("-")) {
                    intent.putExtra("data_post", myBanner.getImage());
                } else {
                    intent.putExtra("data_post", myBanner.getMyUrl());
                }
                context.startActivity(intent);

            }
        });

        WebView webView = findViewById(R.id.webFooter);
        webView.loadUrl("file:///android_res/raw/footer.html");

        // Auto-scroll the slider back and forth every 2 seconds, until the screen is destroyed
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            int count = 0;
            boolean flag = true;

            @Override
            public void run() {
                // With three slides, successive runs scroll to positions 1, 2, 1, 0, 1 and so on,
                // with the flag flipping at either end; with zero slides the first check fails and
                // the runnable is never posted again.
                if (count < slideAdapter.getItemCount() && !isDestroyed()) {
                    if (count == slideAdapter.getItemCount() - 1) {
                        flag = false;
                    } else if (count == 0) {
                        flag = true;
                    }
                    if (flag) count++;
                    else count--;

                    slideView.smoothScrollToPosition(count);
                    // Reposting itself only while the checks pass is what keeps the loop alive;
                    // once isDestroyed is true the chain ends.
                    handler.postDelayed(this, 2000);
                }
            }
        }, 2000);
    }

    private void prepareBannerList() {
        try {
            // Expects an object with "first" and "second" arrays, one per carousel; getJSONArray
            // throws on a missing key, so a missing "first" also leaves the second carousel empty.
            JSONObject data = new JSONObject(data_banner);
            JSONArray dataArray_01 = data.getJSONArray("first");
            for (int i = 0, size = dataArray_01.length(); i < size; i++) {
                JSONObject dataobj = dataArray_01.getJSONObject(i);

                Banner item = new Banner("" + dataobj.getString("image"),
                        "" + dataobj.getString("imgLink")
                );

                bannerList.add(item);

            }

            JSONArray dataArray_02 = data.getJSONArray("second");
            for (int i = 0, size = dataArray_02.length(); i < size; i++) {
                JSONObject dataobj = dataArray_02.getJSONObject(i);

                Banner item = new Banner("" + dataobj.getString("image"),
                        "" + dataobj.getString("imgLink")
                );

                secondBannerList.add(item);

            }
        }
        catch (Throwable tx) {
            Log.e("Mobile PadmaNews", "Could not parse malformed JSON: \"" + data_banner + "\"");
        }
    }

    private void preparePostList() {
        try {
            // Expects an object with "first", "second" and "hot" arrays, read in that order; a
            // failure in one array keeps the items already added and skips all later ones, and the
            // catch only logs it.
            JSONObject data = new JSONObject(data_post);
            JSONArray dataArray_01 = data.getJSONArray("first");
            for (int i = 0, size = dataArray_01.length(); i < size; i++) {
                JSONObject dataobj = dataArray_01.getJSONObject(i);

                Post item = new Post("" + dataobj.getString("image"),
                        "" + dataobj.getString("judul"),
                        "" + dataobj.getString("info"),
                        "" + dataobj.getString("id")
                );

                postList.add(item);

            }

            JSONArray dataArray_02 = data.getJSONArray("second");
            for (int i = 0, size = dataArray_02.length(); i < size; i++) {
                JSONObject dataobj = dataArray_02.getJSONObject(i);

                Post item = new Post("" + dataobj.getString("image"),
                        "" + dataobj.getString("judul"),
                        "" + dataobj.getString("info"),
                        "" + dataobj.getString("id")
                );

                secondPostList.add(item);

            }

            JSONArray dataArray_03 = data.getJSONArray("hot");
            for (int i = 0, size = dataArray_03.length(); i < size; i++) {
                JSONObject dataobj = dataArray_03.getJSONObject(i);

                Post item = new Post("" + dataobj.getString("image"),
                        "" + dataobj.getString("judul"),
                        "" + dataobj.getString("info"),
                        "" + dataobj.getString("id")
                );

                sliderList.add(item);

            }

        }
        catch (Throwable tx) {
            Log.e("Mobile PadmaNews", "Could not parse malformed JSON: \"" + data_post + "\"");
        }
    }

    private void displayMenu() {
        Menu menu = navigationView.getMenu();
        try {
            JSONArray array = new JSONArray(data_menu);
            for (int i = 0, size = array.length(); i < size; i++) {
                JSONObject dataobj = array.getJSONObject(i);
                // Each entry becomes an item in group mygroup, with the entry's id as the item id
                // and order 1; its "nama" becomes the title, which the selection handler later
                // sends as the category name.
                menu.add(R.id.mygroup, dataobj.getInt("id"), 1, dataobj.getString("nama"));

            }

        } catch (Throwable tx) {
            Log.e("Mobile PadmaNews", "Could not parse malformed JSON: \"" + data_menu + "\"");
        }

    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        // nav_home and nav_cat only close the drawer, and nav_about opens the about screen; every
        // other item, including those added by displayMenu, is treated as a category whose posts
        // are fetched by title.
        if (item.getItemId() != R.id.nav_home && item.getItemId() != R.id.nav_cat){

            if(item.getItemId() == R.id.nav_about) {
                Intent intent = new Intent(context, AboutUsActivity.class);
                context.startActivity(intent);
            } else {
                String encodedTitle = null;
                try {
                    // UTF-8 form encoding turns the title into a query value; for example, "News &
                    // Sport" becomes "News+%26+Sport".
                    encodedTitle = URLEncoder.encode(
                            item.getTitle().toString(),
                            "UTF-8"
                    );
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // onPostExecute runs on the main thread after doInBackground finishes, so the
                // category screen opens only once the response is in hand; a null result on
                // failure reaches CategoryActivity as a missing extra and shows an empty list.
                myPostDownloader download = new myPostDownloader() {
                    @Override
                    protected void onPostExecute(String result) {
                        data_next_page = result;

                        Intent intent = new Intent(context, CategoryActivity.class);
                        intent.putExtra("data_post", data_next_page);
                        intent.putExtra("cat_name", item.getTitle().toString());
                        context.startActivity(intent);
                    }
                };
                try {
                    // If execute itself throws, the task never runs, no category screen opens, and
                    // data_next_page is set to empty.
                    download.execute(catUrl + encodedTitle);
                } catch (Exception e) {
                    data_next_page = "";
                }

            }
        }

        drawer.closeDrawers();

        // Returning true marks the item as handled, so the navigation view shows it as selected.
        return true;
    }

    @Override
    public void onBackPressed() {

        // Back first closes an open drawer and leaves the activity only when the drawer is already
        // shut.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }

    }


    public void fungsiCari(View view) {

        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);


    }


    /**
     * Fetches one URL with GET on a background thread and returns the body as a single string, or
     * null on any failure; the connect and read timeouts are each 15 seconds.
     */
    public static class myPostDownloader extends AsyncTask<String, Void, String> {
        static final int CONNECTION_TIMEOUT = 15000;
        static final String REQUEST_METHOD = "GET";
        static final int READ_TIMEOUT = 15000;

        @Override
        protected String doInBackground(String... params) {
            // Only the first parameter is used; any further URLs passed to execute are ignored.
            String stringUrl = params[0];
            String result;
            String inputLine;
            StringBuilder myStringBuilder;

            HttpURLConnection connection = null;
            try {
                URL myUrl = new URL(stringUrl);

                connection = (HttpURLConnection)
                        myUrl.openConnection();

                connection.setRequestMethod(REQUEST_METHOD);
                connection.setReadTimeout(READ_TIMEOUT);
                connection.setConnectTimeout(CONNECTION_TIMEOUT);
                connection.connect();

                InputStreamReader streamReader = new
                        InputStreamReader(new BufferedInputStream(connection.getInputStream()));

                BufferedReader reader = new BufferedReader(streamReader);

                myStringBuilder = new StringBuilder();

                // readLine strips line endings and the loop appends without them, so a multi-line
                // body comes back joined into one line, which still parses as JSON.
                while ((inputLine = reader.readLine()) != null) {
                    myStringBuilder.append(inputLine);

                }

                reader.close();
            } catch (Exception e) {

                // Any URL or I/O error makes the task return null, and the finally block still
                // disconnects.
                e.printStackTrace();
                return null;
            } finally {
                if (connection != null) connection.disconnect();
            }

            // Reached only when the read succeeded, so myStringBuilder is always assigned here.
            result = myStringBuilder.toString();
            return result;
        }

    }
}
