/*
 * Lists the school's About pages. If ConnectionDetector reports a connection, AsyncFetch downloads
 * JSON from api/page under the url resource. It then replaces the local ABOUT table through
 * AboutAdapter and shows the fresh list. Offline, the list is built from the rows cached by the
 * last fetch. Both paths hand a list of DataAbout to AdapterAbout inside the RecyclerView.
 */
package com.crystal.school.heritage.About_Us;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.crystal.school.heritage.ConnectionDetector;
import com.crystal.school.heritage.R;
import com.crystal.school.heritage.WebRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class About_Us extends AppCompatActivity {
    private RecyclerView recyclerView;
    private AdapterAbout mAdapter;
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    AboutAdapter adapter;
    List<DataAbout> data;
    Cursor cursor;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us);
        adapter=new AboutAdapter(this);
        cd = new ConnectionDetector(getApplicationContext());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("About School");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        isInternetPresent = cd.isConnectingToInternet();
        // On the online path the progress bar stays visible until onPostExecute hides it.
        if (isInternetPresent) {
            new AsyncFetch().execute();
        } else {
            progressBar.setVisibility(View.GONE);
            // This local list shadows the data field; only the local one is filled.
            List<DataAbout> data = new ArrayList<>();
            cursor = adapter.queryName();
            // The indexes 0 to 3 follow the column order of AboutAdapter.queryName: PAGE_ID,
            // IMAGE, TITLE, DESCRIPTION. An empty table gives an empty list and a blank
            // RecyclerView.
            while (cursor.moveToNext()) {
                DataAbout page = new DataAbout();
                page.page_id=cursor.getString(0);
                page.Image=cursor.getString(1);
                page.Title=cursor.getString(2);
                page.Description=cursor.getString(3);
                data.add(page);
            }
            mAdapter = new AdapterAbout(About_Us.this, data);
            recyclerView.setAdapter(mAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(About_Us.this));
        }
    }

    /*Async Task to make http call*/
    private class AsyncFetch extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread; the response string is handed to onPostExecute on the UI
            // thread.
            WebRequest webreq = new WebRequest();
            String url = getResources().getString(R.string.url)+"api/page";
            String jsonStr = webreq.makeWebServiceCall(url, WebRequest.GET);
            Log.d("Response: ", "> " + jsonStr);
            return jsonStr.toString();

        }

        @Override
        protected void onPostExecute(String result) {
            ArrayList<DataAbout> fetchdata = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(result);
                // getJSONArray throws JSONException when "data" is missing or not an array, which
                // lands in the catch below.
                JSONArray pages = jsonObject.getJSONArray("data");
                // Cached rows are deleted only once the array has been read: a response that fails
                // to parse keeps them, while an empty data array leaves the table empty until the next fetch.
                adapter.deleteEntry();
                if (pages != null && pages.length() != 0) {
                    for (int i = 0; i < pages.length(); i++) {
                        JSONObject json_data = pages.getJSONObject(i);
                        DataAbout data = new DataAbout();
                        // getString throws JSONException for a missing key, so one incomplete
                        // entry ends the whole loop.
                        data.page_id = json_data.getString("page_id");
                        data.Title = json_data.getString("title");
                        String image_url = json_data.getString("image_url");
                        if (image_url!=null) {
                            data.Image = image_url ;
                        } else {
                            data.Image="";
                        }
                        data.Description = json_data.getString("description");
                        fetchdata.add(data);
                    }
                    // Rows reach the cache only after the whole array has parsed; a JSONException
                    // partway through stores nothing.
                    adapter.insertDetails(fetchdata);
                    mAdapter = new AdapterAbout(About_Us.this, fetchdata);
                    recyclerView.setAdapter(mAdapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(About_Us.this));
                    progressBar.setVisibility(View.GONE);
                } else {
                    Toast.makeText(getApplicationContext(), "No Data to Load !!!", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                Toast.makeText(About_Us.this, "No Data to Load !!!", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }

        }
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
