/*
 * Lists the school's About pages in a RecyclerView, choosing the data source from connectivity at
 * creation. Online, AsyncFetch downloads the pages from the api/page endpoint, replaces the local
 * ABOUT table with them through AboutAdapter, and shows them. Offline, the same table is read back
 * as the cached copy. Both paths build DataAbout objects and hand them to AdapterAbout with a
 * vertical LinearLayoutManager, and the progress bar is hidden once either path ends.
 */
package com.crystal.school.aadarsha_school.About_Us;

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

import com.crystal.school.aadarsha_school.ConnectionDetector;
import com.crystal.school.aadarsha_school.R;
import com.crystal.school.aadarsha_school.WebRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class About_Us extends AppCompatActivity {
    private RecyclerView recyclerView;
    private AdapterAbout mAdapter;
    AboutAdapter adapter;
    Cursor cursor;
    List<DataAbout> data;
    /**
     * Set only once, in onCreate, so a later change in connectivity does not switch the source.
     */
    Boolean isInternetPresent = false;
    ProgressBar progressBar;
    ConnectionDetector cd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us);
        adapter = new AboutAdapter(this);
        cd = new ConnectionDetector(getApplicationContext());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("About School");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        // check network
        isInternetPresent = cd.isConnectingToInternet();
        // check for Internet status
        if (isInternetPresent) {
            new AsyncFetch().execute();
        } else {
            // on Internet off
            progressBar.setVisibility(View.GONE);
            // call data from sqlite
            List<DataAbout> data = new ArrayList<>();
            // The columns come back as PAGE_ID, IMAGE, TITLE, DESCRIPTION, hence indexes 0 to 3
            // below. If nothing was ever cached, the loop never runs and an empty list is shown.
            cursor = adapter.queryName();
            while (cursor.moveToNext()) {
                DataAbout aboutData = new DataAbout();
                aboutData.page_id = cursor.getString(0);
                aboutData.Image = cursor.getString(1);
                aboutData.Title = cursor.getString(2);
                aboutData.Description = cursor.getString(3);
                data.add(aboutData);
            }
            mAdapter = new AdapterAbout(this, data);
            recyclerView.setAdapter(mAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));


        }
    }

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

    /**
     * Downloads the pages on a background thread, then parses and displays them on the main thread
     * in onPostExecute. The String parameters are not used.
     */
    private class AsyncFetch extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected String doInBackground(String... params) {


            WebRequest webreq = new WebRequest();
            // The endpoint is the R.string.url base followed directly by "api/page".
            String url = getResources().getString(R.string.url) + "api/page";
            String response = webreq.makeWebServiceCall(url, WebRequest.GETRequest);
            Log.d("Response: ", "> " + response);

            return response.toString();
        }

        @Override
        protected void onPostExecute(String result) {

            ArrayList<DataAbout> data = new ArrayList<>();
            // The cache is emptied once the "data" array has been read, so a body without it keeps
            // the cache; if "data" is empty, nothing is inserted again, so a later offline start
            // shows an empty list.
            try {

                // internet present
                JSONObject jsonObj = new JSONObject(result);
                // Get page array
                JSONArray pages = jsonObj.getJSONArray("data");
                adapter.deleteEntry();
                // check if response is null
                if (pages == null || pages.length() == 0) {
                    // An empty "data" array leaves the list unset and only hides the progress bar.
                    Toast.makeText(getApplicationContext(), "No Data to Load !!!", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                } else {
                    // loop to get data
                    for (int i = 0; i < pages.length(); i++) {
                        // Every element needs page_id, title, image_url and description. getString
                        // throws JSONException on a missing key, which sends the whole response to
                        // the catch branch, so no row is shown.
                        JSONObject json_data = pages.getJSONObject(i);
                        DataAbout aboutData = new DataAbout();
                        aboutData.page_id = json_data.getString("page_id");
                        aboutData.Title = json_data.getString("title");
                        String image = json_data.getString("image_url");
                        if (image != null)
                            aboutData.Image = image;
                        else {
                            aboutData.Image = "";
                        }
                        aboutData.Description = json_data.getString("description");
                        data.add(aboutData);
                    }
                    // The rows are inserted in one transaction before they are shown, in the order
                    // the response gave them.
                    adapter.insertDetails(data);
                    mAdapter = new AdapterAbout(About_Us.this, data);
                    recyclerView.setAdapter(mAdapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(About_Us.this));
                    progressBar.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                // A parse failure shows the same toast as an empty response and leaves the list
                // unset.
                Toast.makeText(About_Us.this, "No Data to Load !!!", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }

        }

    }
}
