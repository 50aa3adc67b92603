/*
 * Shows the images of one album as a two-column grid of thumbnails and opens a full-screen
 * slideshow when one is tapped. The album is chosen by the "album_id" and "title" extras that
 * AdapterGalleryAlbum sends. The images list is shared: GalleryAdapter holds the same list, so
 * filling it and calling notifyDataSetChanged updates the grid, and the click handler passes that
 * list to SlideshowDialogFragment. Online, AsyncFetch downloads the album's images and replaces
 * this album's stored copy. Offline, the list is filled from adapter.queryName(album_id).
 */
package com.crystal.school.aadarsha_school.Gallery;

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

import com.crystal.school.aadarsha_school.ConnectionDetector;
import com.crystal.school.aadarsha_school.R;
import com.crystal.school.aadarsha_school.WebRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Image_Gallery extends AppCompatActivity {

    ImageAdapter adapter;
    Cursor cursor;
    private ArrayList<Image> images;
    private GalleryAdapter mAdapter;
    private RecyclerView recyclerView;
    String album_id, title;
    Boolean isInternetPresent = false;
    ConnectionDetector cd ;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_gallery);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        Intent in = getIntent();
        // album_id is sent in the request URL and is also the key for this album's stored rows; if
        // the extra is missing it is null.
        album_id = in.getStringExtra("album_id");
        title = in.getStringExtra("title");
        this.getSupportActionBar().setTitle(title);
        cd = new ConnectionDetector(getApplicationContext());
        adapter = new ImageAdapter(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        images = new ArrayList<>();
        // Created empty before either data source runs, so both the offline loop and onPostExecute
        // can add to images and notify this adapter.
        mAdapter = new GalleryAdapter(getApplicationContext(), images);
        isInternetPresent = cd.isConnectingToInternet();

        if (isInternetPresent) {
            new AsyncFetch().execute();
        }
        else {
            progressBar.setVisibility(View.GONE);
            cursor = adapter.queryName(album_id);
            while (cursor.moveToNext())
            {
                Image image = new Image();
                // Column 1 becomes the caption shown in the slideshow, and column 2 becomes the
                // path loaded as the thumbnail.
                image.setName(cursor.getString(1));
                image.setImage(cursor.getString(2));
                images.add(image);
                mAdapter.notifyDataSetChanged();
            }
        }

        // The layout manager and adapter are attached after the data branch. Offline the list is
        // already full; online the grid starts empty and fills when onPostExecute notifies.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        // Only single taps open the slideshow; long presses are reported but ignored.
        recyclerView.addOnItemTouchListener(new GalleryAdapter.RecyclerTouchListener(getApplicationContext(), recyclerView, new GalleryAdapter.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                Bundle bundle = new Bundle();
                // The bundle carries the current images list and the tapped position, which
                // SlideshowDialogFragment reads back as "images" and "position".
                bundle.putSerializable("images", images);
                bundle.putInt("position", position);

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                SlideshowDialogFragment newFragment = SlideshowDialogFragment.newInstance();
                newFragment.setArguments(bundle);
                newFragment.show(ft, "slideshow");
            }
            @Override
            public void onLongClick(View view, int position) {}
        }));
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
            // The album is selected by the gallery_id query parameter.
            String url = getResources().getString(R.string.url) +"api/gallery/images?gallery_id="+album_id;
            String JsonResponse = webreq.makeWebServiceCall(url, WebRequest.GETRequest);
            Log.d("Response: ", "> " + JsonResponse);
            return JsonResponse.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            JSONObject jsonObj;

            progressBar.setVisibility(View.GONE);
            try {
                jsonObj = new JSONObject(result);
                JSONArray galleryImages = jsonObj.getJSONArray("galleryImages");
                // This album's stored images are removed as soon as the reply has a
                // "galleryImages" array, even an empty one, so an album that is empty on the
                // server is also empty offline.
                adapter.deleteEntry(album_id);

                if (galleryImages == null || galleryImages.length() == 0) {
                    Toast.makeText(getApplicationContext(),"No Images to Load!!!",Toast.LENGTH_LONG).show();
                }
                else {
                    for (int i = 0; i < galleryImages.length(); i++)
                    {
                        Image image = new Image();
                        JSONObject json_data = galleryImages.getJSONObject(i);
                        String caption = json_data.getString("caption");
                        String img = json_data.getString("image");
                        image.setName(caption);
                        image.setImage(img);
                        // Each image is appended to the shared list, which onCreate created empty,
                        // and is also stored under album_id for offline use.
                        images.add(image);
                        adapter.insertDetails(caption, img, album_id);
                    }
                }
            } catch (JSONException e) {
                Toast.makeText(getApplicationContext(), "No Data to Load !!!", Toast.LENGTH_SHORT).show();
            }
            // Runs on every path, including after a JSON error, so the grid redraws with whatever
            // was added before the failure.
            mAdapter.notifyDataSetChanged();
        }
    }
}
