/*
 * Shows the gallery's albums in a two-column grid. With a connection, AsyncFetch downloads the
 * album list, replaces the cached rows through GalleryAlbumAdapter and shows the list. Without
 * one, the grid is built from the cached rows alone. Both paths set a fresh AdapterGalleryAlbum on
 * the RecyclerView, so the grid appears only after one of them has run.
 */
package com.crystal.raazu.children_environment_school.Gallery;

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

import com.crystal.raazu.children_environment_school.ConnectionDetector;
import com.crystal.raazu.children_environment_school.R;
import com.crystal.raazu.children_environment_school.WebRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Gallery_Album extends AppCompatActivity{
    Context context=this;
    Cursor cursor;
    GalleryAlbumAdapter adapter;
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    ProgressBar progressBar;
    private RecyclerView recyclerView;
    private AdapterGalleryAlbum mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_gallery);
        // Created before the connection check, so both the offline branch and onPostExecute can
        // use the cache.
        adapter = new GalleryAlbumAdapter(Gallery_Album.this);
        // Setting ActionBar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Gallery");
        cd = new ConnectionDetector(getApplicationContext());
        progressBar = (ProgressBar)findViewById(R.id.progressbar);

        // Connectivity is checked once here; the choice between network and cache is not revisited
        // while the screen stays open.
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            // Calling async task to get json
            new AsyncFetch().execute();
        } else {
            progressBar.setVisibility(View.GONE);
            List<DataGalleryAlbum> data = new ArrayList<>();

            cursor = adapter.queryName();
            // Reads columns 1 to 3 by position as image, caption and album id, skipping _id at 0.
            // It therefore depends on queryName's cursor keeping the ALBUM table's column order.
            while (cursor.moveToNext()) {
                DataGalleryAlbum dataGalleryAlbum = new DataGalleryAlbum();
                dataGalleryAlbum.Image = cursor.getString(1);
                dataGalleryAlbum.Caption = cursor.getString(2);
                dataGalleryAlbum.Album_id = cursor.getString(3);
                data.add(dataGalleryAlbum);
            }

            recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            mAdapter = new AdapterGalleryAlbum(Gallery_Album.this, data);
            recyclerView.setAdapter(mAdapter);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        }
    }

    // Handling the Action Bar Click Events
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

    private class AsyncFetch extends AsyncTask<String, String, String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            WebRequest webreq = new WebRequest();
            // Making a request to url and getting response
            String id = Gallery_Album.this.getResources().getString(R.string.url)+"api/gallery/list";

            // The endpoint is the url string resource plus api/gallery/list. The raw response is
            // returned for onPostExecute to parse on the main thread.
            String jsonStr = webreq.makeWebServiceCall(id, WebRequest.GET);
            Log.d("Response: ", "> " + jsonStr);

            return jsonStr.toString();
        }

        @Override
        protected void onPostExecute(String json_data) {
            JSONArray albums;
            List<DataGalleryAlbum> data = new ArrayList<>();

            // Hidden before parsing, so the spinner goes away on success and on failure alike.
            progressBar.setVisibility(View.GONE);
            try {
                List<DataGalleryAlbum> data1=new ArrayList<>();
                JSONObject jsonObj = new JSONObject(json_data);
                // A missing gallery key or a non-JSON reply throws here, before deleteEntry runs.
                // The cached albums are kept and the catch shows a toast.
                albums = jsonObj.getJSONArray("gallery");
                // Clears every cached album so the rows inserted below become the whole cache. If
                // a later entry lacks gallery_id, title or image, the loop throws and only the
                // entries before it remain cached.
                adapter.deleteEntry();

                for (int i = 0; i < albums.length(); i++) {
                    JSONObject c = albums.getJSONObject(i);
                    DataGalleryAlbum dataGalleryAlbum=new DataGalleryAlbum();

                    dataGalleryAlbum.Album_id=c.getString("gallery_id");
                    dataGalleryAlbum.Caption=c.getString("title");
                    dataGalleryAlbum.Image=c.getString("image");

                    // Each album is cached and added to the shown list in the same pass, so the
                    // grid and the cache hold the same entries in server order.
                    adapter.insertDetails(dataGalleryAlbum.Image,dataGalleryAlbum.Caption,dataGalleryAlbum.Album_id);
                    data.add(dataGalleryAlbum);

                }

                recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
                mAdapter = new AdapterGalleryAlbum(Gallery_Album.this, data);
                recyclerView.setAdapter(mAdapter);
                recyclerView.setLayoutManager(new GridLayoutManager(Gallery_Album.this, 2));
            } catch (JSONException e) {

                Toast.makeText(Gallery_Album.this.getApplicationContext(),"No Data to Load !!!",Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }
        }
    }
}
