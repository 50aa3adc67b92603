/*
 * Lists the school's About pages. If ConnectionDetector reports a connection, AsyncFetch downloads
 * the pages from api/page, replaces the local table through AboutAdapter and shows the new list.
 * Otherwise the list is built from the rows already stored in that table. Both paths turn rows
 * into DataAbout objects and show them in the RecyclerView through AdapterAbout. Each path hides
 * the progress bar when it finishes.
 */
package com.crystal.raazu.children_environment_school.About_Us;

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

import com.crystal.raazu.children_environment_school.ConnectionDetector;
import com.crystal.raazu.children_environment_school.R;
import com.crystal.raazu.children_environment_school.WebRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class About_Us extends AppCompatActivity{

    private RecyclerView recyclerView;
    private AdapterAbout mAdapter;
     ProgressBar progressBar;

    AboutAdapter adapter;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    Cursor cursor;
    List<DataAbout> data;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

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
        progressBar = (ProgressBar)findViewById(R.id.progress);

        // The choice between network and cache is made only once, in onCreate.
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            new AsyncFetch().execute();
        } else {

            progressBar.setVisibility(View.GONE);
            // This local list hides the data field, which is never assigned.
            List<DataAbout> data = new ArrayList<>();
            cursor = adapter.queryName();
            // Columns are read by index in the order queryName requests them: 0 PAGE_ID, 1 IMAGE,
            // 2 TITLE, 3 DESCRIPTION. An empty table gives an empty list and shows no message.
            while (cursor.moveToNext()) {
                DataAbout dataAbout = new DataAbout();
                dataAbout.page_id = cursor.getString(0);
                dataAbout.Image = cursor.getString(1);
                dataAbout.Title = cursor.getString(2);
                dataAbout.Description = cursor.getString(3);
                data.add(dataAbout);
            }

            mAdapter = new AdapterAbout(this, data);
            recyclerView.setAdapter(mAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        }
    }


    /**
     * The web call runs on a background thread. Parsing, the database writes and the view updates
     * happen in onPostExecute on the main thread.
     */
    private class AsyncFetch extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            WebRequest webreq = new WebRequest();
            // The endpoint is the url string resource followed by "api/page".
            String url = getResources().getString(R.string.url)+"api/page";
                String jsonStr = webreq.makeWebServiceCall(url,WebRequest.GET);
                Log.d("Response: ", "> " + jsonStr);

            return jsonStr.toString();

        }
        @Override
        protected void onPostExecute(String result) {

            ArrayList<DataAbout> data = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(result);
                // The response must be an object with a "data" array. If "data" is missing or is
                // not an array, this throws JSONException, and the catch shows the toast.
                JSONArray pages= jsonObject.getJSONArray("data");
                // The cache is cleared only once the "data" array has been read, so a malformed
                // response keeps it, while one with an empty "data" array leaves the table empty
                // until the next successful fetch.
                adapter.deleteEntry();
                if (pages!=null && pages.length()!=0){
                    for (int i = 0; i < pages.length(); i++) {

                        JSONObject json_data = pages.getJSONObject(i);

                        DataAbout dataAbout = new DataAbout();
                        // getString throws if any key is missing. One bad item ends the whole
                        // loop, and nothing is stored or shown.
                        dataAbout.page_id = json_data.getString("page_id");
                        dataAbout.Title= json_data.getString("title");
                        String image = json_data.getString("image_url");
                        if (image!=null){
                            dataAbout.Image=image;
                        }
                        else {
                            dataAbout.Image="";
                        }
                        dataAbout.Description= json_data.getString("description");
                        data.add(dataAbout);
                    }

                    // The pages are stored before they are shown, so a later offline launch lists
                    // the same pages.
                    adapter.insertDetails(data);

                    mAdapter = new AdapterAbout(About_Us.this, data);
                    recyclerView.setAdapter(mAdapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(About_Us.this));
                    progressBar.setVisibility(View.GONE);
                }
                else{
                    // An empty array shows this toast and leaves the list and the cache empty.
                    Toast.makeText(getApplicationContext(), "No Data to Load !!!", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                Toast.makeText(About_Us.this, "No Data to Load !!!", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }
        }
    }
}
