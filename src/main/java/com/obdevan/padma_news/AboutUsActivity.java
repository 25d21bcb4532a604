/*
 * Shows a static about screen: a toolbar whose up arrow closes the activity, a fixed headline,
 * three remote images fetched by Picasso, and a footer page loaded into a WebView from a bundled
 * raw resource. Everything is set up once in onCreate, and no state is kept afterward.
 */
package com.obdevan.padma_news;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class AboutUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.about_us_view);

        Toolbar myToolbar = findViewById(R.id.MyToolbar);
        setSupportActionBar(myToolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar was just called
        // with the layout's toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView headline = findViewById(R.id.headLine);
        headline.setText("Terrace");

        // Picasso downloads each image off the main thread and sets it into its view when done, so
        // the screen appears before the pictures do.
        Picasso.get()
                .load("http://portal.example/sambutan01.jpg")
                .into((ImageView) findViewById(R.id.imageView));
        Picasso.get()
                .load("http://portal.example/sambutan02.jpg")
                .into((ImageView) findViewById(R.id.imageView01));
        Picasso.get()
                .load("http://portal.example/redaksi.jpg")
                .into((ImageView) findViewById(R.id.imageView02));

        WebView webView = findViewById(R.id.webFooter);
        webView.loadUrl("file:///android_res/raw/footer.html");
    }

}
