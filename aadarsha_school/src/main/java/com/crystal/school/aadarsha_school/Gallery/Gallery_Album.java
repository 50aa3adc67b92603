/*
 * Shows the school's gallery albums in a two-column grid, loaded from the server when a connection
 * is present and otherwise from the locally stored copy. Online, AsyncFetch downloads the album
 * list in the background. Then, on the UI thread, it replaces the stored albums with the new ones
 * and builds the grid. Offline, onCreate builds the grid directly from the rows that
 * adapter.queryName returns. In both cases AdapterGalleryAlbum draws the cells and opens an album
 * when one is tapped.
 */
package com.crystal.school.aadarsha_school.Gallery;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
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

public class Gallery_Album extends AppCompatActivity {

    Context context = this;

    /**
     * adapter only handles the stored album rows (query, delete, insert); mAdapter is what the
     * grid displays.
     */
    GalleryAlbumAdapter adapter;
    Cursor cursor;
    ConnectionDetector cd ;
    Boolean isInternetPresent = false;
    ProgressBar progressBar;

    private AdapterGalleryAlbum mAdapter;

    private RecyclerView recyclerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_gallery);
        adapter = new GalleryAlbumAdapter(this);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.getSupportActionBar().setTitle("Gallery");
        cd = new ConnectionDetector(getApplicationContext());
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        // Connectivity is checked once, at creation, and the screen does not switch sources
        // afterwards.
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            // Calling async task to get json
            new AsyncFetch().execute();
        }
        else{
            progressBar.setVisibility(View.GONE);
            List<DataGalleryAlbum> data = new ArrayList<>();
            cursor = adapter.queryName();
            while (cursor.moveToNext())
            {
                DataGalleryAlbum albumData = new DataGalleryAlbum();
                // Cursor columns 1 to 3 are read as image path, caption and album id; column 0 is
                // skipped.
                albumData.Image = cursor.getString(1);
                albumData.Caption= cursor.getString(2);
                albumData.Album_id= cursor.getString(3);
                data.add(albumData);
            }
            recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            mAdapter = new AdapterGalleryAlbum(this, data);
            recyclerView.setAdapter(mAdapter);
            int numberOfColumns = 2;
            recyclerView.setLayoutManager(new GridLayoutManager(this, numberOfColumns));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean b = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            default:
                b = super.onOptionsItemSelected(item);
                break;
        }

        return b;
    }

    private class AsyncFetch extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            WebRequest webreq = new WebRequest();

            // The gallery list endpoint is relative to the base URL in R.string.url.
            String url = getResources().getString(R.string.url) + "api/gallery/list";

            String JsonResponse = webreq.makeWebServiceCall(url, WebRequest.GETRequest);

            Log.d("Response: ", "> " + JsonResponse);

            return JsonResponse.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            List<DataGalleryAlbum> data = new ArrayList<>();
            progressBar.setVisibility(View.GONE);
            JSONObject jsonObj;
            try {
                List<String> strings = new ArrayList<>();
                jsonObj = new JSONObject(result);
                JSONArray albums = jsonObj.getJSONArray("gallery");
                // The stored albums are cleared only once the response has parsed and contains a
                // "gallery" array, so a malformed reply keeps the old copy. If an entry later in
                // the loop throws, only the albums inserted before it remain stored.
                adapter.deleteEntry();
                for (int i = 0; i < albums.length(); i++)
                {
                    JSONObject json_data = albums.getJSONObject(i);
                    DataGalleryAlbum albumData = new DataGalleryAlbum();
                    albumData.Album_id = json_data.getString("gallery_id");
                    albumData.Caption = json_data.getString("title");
                    albumData.Image = json_data.getString("image");
                    // Each album is stored at the same moment it is added to the list, so the
                    // stored copy matches what the grid shows.
                    adapter.insertDetails(albumData.Image, albumData.Caption, albumData.Album_id);
                    data.add(albumData);
                }
                recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
                mAdapter = new AdapterGalleryAlbum(Gallery_Album.this, data);
                recyclerView.setAdapter(mAdapter);
                int numberOfColumns = 2;
                recyclerView.setLayoutManager(new GridLayoutManager(Gallery_Album.this, numberOfColumns));
            }
            catch (JSONException e) {
                // Any JSON problem, including one missing key in a single album, drops the whole
                // list, and the grid gets no adapter.
                Toast.makeText(getApplicationContext(), "No Data to Load !!!", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }
        }
    }
}
