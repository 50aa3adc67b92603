/*
 * Shows one About page from the Intent extras title, image and description. The title goes into
 * the action bar and a TextView, and the description is rendered as HTML in a WebView. The image
 * is fetched with Glide from the url string resource with the image path appended. The Up button
 * acts as Back.
 */
package com.crystal.school.heritage.About_Us;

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
import com.crystal.school.heritage.R;

public class About_Description extends AppCompatActivity {

    WebView descriptionView;
    ImageView imageView;
    TextView titleView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us_description);
        Intent in = getIntent();
        String title=in.getStringExtra("title");
        String image=in.getStringExtra("image");
        String description=in.getStringExtra("description");
        titleView=(TextView)findViewById(R.id.title);
        descriptionView=(WebView)findViewById(R.id.description);
        // Enables JavaScript so that scripts embedded in the description HTML can run.
        descriptionView.getSettings().setJavaScriptEnabled(true);
        imageView=(ImageView) findViewById(R.id.image) ;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(title);
        titleView.setText(title);
        // The description is an HTML string, not a link, so it is loaded as data with a null base
        // URL and UTF-8 encoding.
        descriptionView.loadDataWithBaseURL(null,description,"text/html","utf-8",null);
        // no_image is shown while loading and again if the load fails; DiskCacheStrategy.ALL keeps
        // both the original and the resized image on disk.
        RequestOptions requestOptions=new RequestOptions()
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // The full address is the url resource followed by the image path, e.g. base "…/" plus
        // "img/a.jpg".
        Glide.with(getApplicationContext())
                .load(getApplicationContext().getResources().getString(R.string.url)+image)
                .apply(requestOptions)
                .into(imageView);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Treats the action bar's Up arrow like the Back key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
