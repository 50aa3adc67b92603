/*
 * Shows one About page from Intent extras. The title goes to the action bar and to a TextView. The
 * description is rendered as HTML in a WebView. The image path is appended to the R.string.url
 * base and loaded with Glide. The Up button goes back through onBackPressed.
 */
package com.crystal.school.aadarsha_school.About_Us;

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
import com.crystal.school.aadarsha_school.R;

public class About_Description extends AppCompatActivity {
    WebView descriptionView;
    TextView titleView;
    ImageView imageView;

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.about_us_description);
        // Extras are read by the keys "title", "image" and "description"; a missing key gives
        // null.
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String image = intent.getStringExtra("image");
        String description = intent.getStringExtra("description");
        titleView = (TextView) findViewById(R.id.title);
        descriptionView = (WebView) findViewById(R.id.description);
        // JavaScript is turned on so that scripts inside the description HTML can run.
        descriptionView.getSettings().setJavaScriptEnabled(true);
        imageView = (ImageView) findViewById(R.id.image);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(title);
        titleView.setText(title);
        // With a null base URL, relative links in the HTML have no base. The content is treated as
        // text/html in UTF-8.
        descriptionView.loadDataWithBaseURL(null, description, "text/html", "utf-8", null);
        // no_image is shown while loading and again if the load fails. DiskCacheStrategy.ALL keeps
        // both the source and the resized image on disk.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // The image value is appended to the url string with no separator, so it must be a path
        // relative to that base.
        Glide.with(getApplicationContext()).load(getApplicationContext()
                .getResources().getString(R.string.url) + image)
                .apply(options)
                .into(imageView);

    }
    /**
     * The home item is handled by going back and the event is consumed; other items go to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Respond to the action bar's Up/Home button
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
