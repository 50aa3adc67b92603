/*
 * Shows one fee row's bill by loading the HTML passed in the "content" extra into a WebView; the
 * up arrow goes back.
 */
package com.crystal.school.aadarsha_school.Fee_Details;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebView;

import com.crystal.school.aadarsha_school.R;

/*
*
* Shows the bill of a fee row: the row's details ("content", HTML) in a WebView
* */
public class View_Bill extends AppCompatActivity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_bill);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Bill");
        String content = getIntent().getStringExtra("content");
        webView = (WebView) findViewById(R.id.webview);
        // The app's url resource is used as the base URL, so relative links and images in the HTML
        // resolve against that server address.
        webView.loadDataWithBaseURL(getResources().getString(R.string.url), content, "text/html", "utf-8", null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
