/*
 * Shows one album's images in a two-column grid and opens a full-screen slideshow when one is
 * tapped. The album id and title come from the launching Intent. A single images list is shared by
 * GalleryAdapter and the slideshow. AsyncFetch fills it from the network and replaces the album's
 * cached rows through ImageAdapter; when offline, it is filled from those cached rows instead. The
 * adapter is attached before the fetch finishes, so online the grid starts empty and fills when
 * onPostExecute calls notifyDataSetChanged.
 */
package com.crystal.raazu.children_environment_school.Gallery;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Image_Gallery extends AppCompatActivity{
    /**
     * The same list object is handed to GalleryAdapter and put in the slideshow Bundle. This class
     * only appends to it.
     */
    private ArrayList<Image> images;
    private GalleryAdapter mAdapter;
    String album_id;
    String title;
    ProgressBar progressBar;
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    ImageAdapter adapter;
    Cursor cursor;

    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_gallery);
        // Setting ActionBar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        progressBar = (ProgressBar)findViewById(R.id.progressbar);

        Intent in = getIntent();
        // album_id selects both the server query and the cached rows; title is used only for the
        // action bar.
        album_id = in.getStringExtra("album_id");
        title = in.getStringExtra("title");

        getSupportActionBar().setTitle(title);
        cd = new ConnectionDetector(getApplicationContext());
        adapter = new ImageAdapter(Image_Gallery.this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        images = new ArrayList<>();
        mAdapter = new GalleryAdapter(getApplicationContext(), images);
        // Connectivity is sampled once; the grid is not reloaded if it changes later.
        isInternetPresent = cd.isConnectingToInternet();

        if (isInternetPresent) {
            // Calling async task to get json
            new AsyncFetch().execute();
        } else {
            progressBar.setVisibility(View.GONE);

            cursor = adapter.queryName(album_id);
            // Reads the caption from column 1 and the image path from column 2 by position. It
            // depends on the column order of the cursor that ImageAdapter.queryName returns.
            while (cursor.moveToNext()) {
                Image image = new Image();
                image.setName(cursor.getString(1));
                image.setImage(cursor.getString(2));
                images.add(image);
                mAdapter.notifyDataSetChanged();
            }
        }

        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Attached after the offline loop, so on that path the grid opens with all cached images
        // already in the list.
        recyclerView.setAdapter(mAdapter);

        recyclerView.addOnItemTouchListener(new GalleryAdapter.RecyclerTouchListener(getApplicationContext(), recyclerView, new GalleryAdapter.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                Bundle bundle = new Bundle();
                // Image is Serializable, so the whole list goes into the Bundle. position tells
                // the slideshow which page to open first.
                bundle.putSerializable("images", images);
                bundle.putInt("position", position);

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                SlideshowDialogFragment newFragment = SlideshowDialogFragment.newInstance();
                newFragment.setArguments(bundle);
                newFragment.show(ft, "slideshow");
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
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
            String id = Image_Gallery.this.getResources().getString(R.string.url)+"api/gallery/images?gallery_id="+album_id;

            // The album id is appended as the gallery_id query parameter to the url resource plus
            // api/gallery/images.
            String jsonStr = webreq.makeWebServiceCall(id, WebRequest.GET);
            Log.d("Response: ", "> " + jsonStr);

            return jsonStr.toString();
        }

        @Override
        protected void onPostExecute(String json_data) {
            JSONArray galleryImages;
            progressBar.setVisibility(View.GONE);

            try {
                JSONObject jsonObj = new JSONObject(json_data);
                // A missing galleryImages key throws before deleteEntry runs, so the album's cache
                // is kept when the reply cannot be parsed.
                galleryImages = jsonObj.getJSONArray("galleryImages");
                // Only this album's cached images are removed; if the array is empty, the album's
                // cache ends up empty too.
                adapter.deleteEntry(album_id);
                if (galleryImages != null && galleryImages.length() != 0) {
                    for (int i = 0; i < galleryImages.length(); i++) {
                        Image image = new Image();
                        JSONObject c = galleryImages.getJSONObject(i);
                        String caption=c.getString("caption");
                        String img=c.getString("image");

                        image.setName(caption);
                        image.setImage(img);
                        images.add(image);
                        // Each image is cached in the same pass that appends it to the shared
                        // list, one row per image.
                        adapter.insertDetails(caption,img,album_id);
                    }
                }
                else {
                    Toast.makeText(getApplicationContext(),"No Images to Load!!!",Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {

                Toast.makeText(Image_Gallery.this.getApplicationContext(),"No Data to Load !!!",Toast.LENGTH_SHORT).show();
            }
            // Runs after success and after failure alike, so images appended before a mid-loop
            // JSONException still appear.
            mAdapter.notifyDataSetChanged();
        }
    }
}
