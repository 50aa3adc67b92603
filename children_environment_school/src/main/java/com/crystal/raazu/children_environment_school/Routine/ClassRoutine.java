/*
 * Shows the class routines as a tappable list, preferring the server and falling back to a local
 * SQLite cache. When online, GetInformation fetches the routine list, keeps only entries typed
 * CLASS_ROUTINE, replaces the cached rows of that type through RoutineAdapter and shows them. When
 * offline, the cached CLASS_ROUTINE rows are read back into DataRoutine objects. Both paths hand
 * the list to AdapterRoutine, and storage permission is asked for before either runs.
 */
package com.crystal.raazu.children_environment_school.Routine;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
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

public class ClassRoutine extends AppCompatActivity
{
    AdapterRoutine adapterRoutine;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    ConnectionDetector cd;
    /**
     * Checked once in onCreate to choose between the online and cached paths.
     */
    Boolean isInternetPresent = false;

    /**
     * Cache access shared by the offline read and the online refresh.
     */
    RoutineAdapter adapter;
    Cursor cursor;
    /**
     * Request code that tags the storage permission request.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);

        setContentView(R.layout.about_us);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Class Routine");

        // The request is asynchronous: onCreate goes on and the list loads whether or not the user
        // grants it.
        verifyStoragePermissions(ClassRoutine.this);

        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        progressBar = (ProgressBar)findViewById(R.id.progress);

        adapter = new RoutineAdapter(ClassRoutine.this);
        cd = new ConnectionDetector(this);
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            new ClassRoutine.GetInformation().execute();
        } else {
            progressBar.setVisibility(View.GONE);

            List<DataRoutine> routineList = new ArrayList<>();

            // queryName returns _id, caption and url in that order, which is why caption is column
            // 1 and url column 2.
            cursor = adapter.queryName("CLASS_ROUTINE");
            while (cursor.moveToNext()) {
                DataRoutine routine = new DataRoutine();
                routine.caption = (cursor.getString(1));
                routine.url = (cursor.getString(2));
                routineList.add(routine);
            }

            adapterRoutine = new AdapterRoutine (ClassRoutine.this, routineList);
            recyclerView.setAdapter(adapterRoutine);
            // The RecyclerView needs a LayoutManager before it can lay out any rows.
            recyclerView.setLayoutManager(new LinearLayoutManager(ClassRoutine.this));
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                ClassRoutine.this.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Only the write permission is checked, but when it is missing both read and write are
     * requested together.
     */
    public static void verifyStoragePermissions(Activity activity) {
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }

    private class GetInformation extends AsyncTask<String, String, String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Uses WebRequest, not the AuthorizedWebRequest that Result uses.
            WebRequest webreq = new WebRequest();

            // Making a request to url and getting response
            String url = getResources().getString(R.string.url) + "api/class-routine/list";
            String result = webreq.makeWebServiceCall(url, WebRequest.GET);
            Log.d("Response: ", "> " + result);
            return result.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            // Hidden before parsing, so it goes away on success, on empty data and on errors
            // alike.
            progressBar.setVisibility(View.GONE);

            ArrayList<DataRoutine> routineList = new ArrayList<>();
            try {
                JSONObject jsonObj = new JSONObject(result);

                // Getting JSON Array node
                JSONArray routines = jsonObj.getJSONArray("Routine");
                // Cached CLASS_ROUTINE rows are removed once a "Routine" array is found, before
                // the entries are checked. An empty array leaves the cache empty, while a reply
                // that isn't JSON or lacks the array keeps the old rows.
                adapter.deleteEntry("CLASS_ROUTINE");

                if (routines == null || routines.length() == 0) {
                    Toast.makeText(getApplicationContext(), "No Data to Load !", Toast.LENGTH_SHORT).show();
                } else {
                    for (int i = 0; i < routines.length(); i++) {
                        JSONObject c = routines.getJSONObject(i);
                        DataRoutine routine = new DataRoutine();
                        routine.routine_id = c.getString("class_routine_id");
                        routine.caption = c.getString("caption");
                        routine.url = c.getString("file");
                        routine.type = c.getString("type");
                        // Entries of any other type are skipped; if every entry is skipped, an
                        // empty list is cached and shown.
                        if (routine.type.equals("CLASS_ROUTINE")) {
                            routineList.add(routine);
                        }
                    }
                    // Inserts the kept rows in one transaction; the delete above stops rows from
                    // piling up across refreshes.
                    adapter.insertDetails(routineList);

                    adapterRoutine = new AdapterRoutine(ClassRoutine.this, routineList);
                    recyclerView.setAdapter(adapterRoutine);
                    recyclerView.setLayoutManager(new LinearLayoutManager(ClassRoutine.this));
                }
            } catch (JSONException e) {
                // An entry missing any of the four keys also lands here. By then the old rows are
                // deleted and none are inserted, so the offline list stays empty until the next
                // good refresh.
                Toast.makeText(ClassRoutine.this, "No Data to Load !!!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
