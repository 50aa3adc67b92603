/*
 * Takes HTML from the intent's "content" extra and renders it in a WebView with built-in zoom; the
 * up arrow returns to the calling screen.
 */
package com.crystal.raazu.children_environment_school.Fee_Details;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebView;

import com.crystal.raazu.children_environment_school.R;

// Shows one bill of the fee account: the HTML content that the fee list carries for its row.
public class View_Bill extends AppCompatActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_bill);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("View Bill");

        Intent in = getIntent();
        String content = in.getStringExtra("content");

        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setBuiltInZoomControls(true);
        // Using the server URL as the base lets relative links and image paths in the bill resolve
        // against the school server; the markup is read as UTF-8 text/html.
        webView.loadDataWithBaseURL(getResources().getString(R.string.url), content, "text/html", "utf-8", null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow behaves like the back button.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
