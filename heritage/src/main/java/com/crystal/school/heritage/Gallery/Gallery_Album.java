/*
 * Shows the gallery's albums in a two-column grid of AdapterGalleryAlbum items. When a connection
 * is present, AsyncFetch downloads the list from api/gallery/list, replaces the whole ALBUM cache
 * through GalleryAlbumAdapter and shows the parsed albums. Offline, the grid is built from the
 * cached rows instead.
 */
package com.crystal.school.heritage.Gallery;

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

import com.crystal.school.heritage.ConnectionDetector;
import com.crystal.school.heritage.R;
import com.crystal.school.heritage.WebRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Gallery_Album extends AppCompatActivity {
    ProgressBar progressBar;
    Context context=this;
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    private AdapterGalleryAlbum mAdapter;
    private RecyclerView recyclerView;
    GalleryAlbumAdapter adapter;
    Cursor cursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_gallery);
        adapter = new GalleryAlbumAdapter(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Gallery");
        cd = new ConnectionDetector(getApplicationContext());
        progressBar=(ProgressBar) findViewById(R.id.progressbar);
        // Checked once; the result picks either the download or the cached rows for the whole life
        // of this screen.
        isInternetPresent = cd.isConnectingToInternet();
        if(isInternetPresent)
            new AsyncFetch().execute();
        else {

            progressBar.setVisibility(View.GONE);
            List<DataGalleryAlbum> data = new ArrayList<>();
            // All cached albums are listed, not just those of one owner; the ALBUM table is not
            // keyed by student.
            cursor = adapter.queryName();
            while (cursor.moveToNext()) {
                DataGalleryAlbum album = new DataGalleryAlbum();
                // Columns 1 to 3 are read as image, caption and album id, the order
                // GalleryAlbumOpenHelper gives the ALBUM table after _id. Column 0 is skipped.
                album.Image = cursor.getString(1);
                album.Caption = cursor.getString(2);
                album.Album_id = cursor.getString(3);
                data.add(album);

            }
            recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

            mAdapter = new AdapterGalleryAlbum(this, data);

            recyclerView.setAdapter(mAdapter);
            // Both paths use a grid of two columns.
            int numberOfColumns = 2;
            recyclerView.setLayoutManager(new GridLayoutManager(this, numberOfColumns));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal;

        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                retVal=true;
                break;
            default:
                retVal=super.onOptionsItemSelected(item);
                break;
        }

        return retVal;
    }

    private class AsyncFetch extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {
            // Plain WebRequest, without the authorization that the fee screen uses.
            WebRequest webreq = new WebRequest();
            String url = getResources().getString(R.string.url)+"api/gallery/list";
            String response = webreq.makeWebServiceCall(url, WebRequest.GET);
            Log.d("Response: ", "> " + response);
            return response.toString();
        }
        @Override
        protected void onPostExecute(String s) {
            List<DataGalleryAlbum> data=new ArrayList<>();
            // Hidden before parsing, so the bar disappears on success, on an empty list and on a
            // parse error alike.
            progressBar.setVisibility(View.GONE);
            try {
                data=new ArrayList<>();
                JSONObject jsonObj = new JSONObject(s);
                JSONArray anArray = jsonObj.getJSONArray("gallery");
                // Clears every cached album once the "gallery" array has been found. An empty
                // array then leaves both the cache and the grid empty, with no toast.
                adapter.deleteEntry();
                for (int i = 0; i < anArray.length(); i++) {
                    JSONObject json_data = anArray.getJSONObject(i);
                    DataGalleryAlbum album=new DataGalleryAlbum();
                    album.Album_id=json_data.getString("gallery_id");
                    album.Caption=json_data.getString("title");
                    album.Image=json_data.getString("image");
                    // Each album is written as soon as it parses. If a later entry throws, the
                    // albums before it stay cached, but the grid is not set up, because that
                    // happens after the loop.
                    adapter.insertDetails(album.Image,album.Caption,album.Album_id);
                    data.add(album);
                }
                // The recycler view is found here rather than in onCreate because each path looks
                // it up itself.
                recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

                mAdapter = new AdapterGalleryAlbum(Gallery_Album.this, data);

                recyclerView.setAdapter(mAdapter);
                int numberOfColumns = 2;
                recyclerView.setLayoutManager(new GridLayoutManager(Gallery_Album.this, numberOfColumns));
            }
            catch (JSONException e) {
                Toast.makeText(getApplicationContext(), "No Data to Load !!!", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }
        }
    }

}
