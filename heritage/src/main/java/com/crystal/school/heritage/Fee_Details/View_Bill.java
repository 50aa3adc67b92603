/*
 * Shows one fee bill: AdapterFee passes the bill's content (HTML from api/fee-details/list) as the
 * extra "content", rendered here in a WebView. The Up button acts as Back.
 */
package com.crystal.school.heritage.Fee_Details;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebView;

import com.crystal.school.heritage.R;

public class View_Bill extends AppCompatActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_bill);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("View Bill");
        String content = getIntent().getStringExtra("content");
        webView = (WebView) findViewById(R.id.webview);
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
