/*
 * Shows a single About page described entirely by Intent extras. The title goes into both the
 * action bar and a TextView, and the description is rendered as HTML in a WebView. The image is
 * loaded by Glide from the url string resource followed by the image path. The action bar's Up
 * arrow behaves like Back.
 */
package com.crystal.raazu.children_environment_school.About_Us;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.crystal.raazu.children_environment_school.R;

public class About_Description extends AppCompatActivity {


    TextView titleView;
    ImageView imageView;
    WebView descriptionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super .onCreate(savedInstanceState);
        setContentView(R.layout.about_us_description);

        Intent in = getIntent();
        // getStringExtra returns null for any of these keys the sender left out.
        String title = in.getStringExtra("title");
        String image = in.getStringExtra("image");
        String description = in.getStringExtra("description");

        titleView = (TextView) findViewById(R.id.title);
        descriptionView = (WebView) findViewById(R.id.description);
        descriptionView.getSettings().setJavaScriptEnabled(true);
        imageView = (ImageView) findViewById(R.id.image);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(title);

        titleView.setText(title);
        // With a null base URL, relative links in the HTML resolve against about:blank. The text
        // is treated as UTF-8 HTML.
        descriptionView.loadDataWithBaseURL(null, description, "text/html", "utf-8", null);

        RequestOptions requestOptions = new RequestOptions();
        // no_image is shown while loading and again if the load fails. DiskCacheStrategy.ALL keeps
        // both the source image and the resized result on disk.
        requestOptions = requestOptions.placeholder(R.drawable.no_image).error(R.drawable.no_image).diskCacheStrategy(DiskCacheStrategy.ALL);
        // The image extra is appended as-is, so it must be a path relative to the url resource. A
        // null extra turns into the text "null" in the URL.
        Glide.with(getApplicationContext()).load(getApplicationContext().getResources().getString(R.string.url)+image).apply(requestOptions).into(imageView);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // android.R.id.home is the action bar's Up button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
