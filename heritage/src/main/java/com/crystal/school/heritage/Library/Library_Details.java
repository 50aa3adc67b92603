/*
 * Shows a logged-in student's library issue records. When online it fetches them from the server;
 * otherwise it reads the copy cached in the local database through LibraryAdapter. A successful
 * fetch replaces the student's cached rows with the new list and shows that list in the
 * RecyclerView. The menu items later re-read the cache to show all records, or only those marked
 * ISSUED or RETURNED. The student id used throughout comes from the preference read by
 * Public_Section.
 */
package com.crystal.school.heritage.Library;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import com.crystal.school.heritage.ConnectionDetector;
import com.crystal.school.heritage.Public_Section;
import com.crystal.school.heritage.R;
import com.crystal.school.heritage.AuthorizedWebRequest;
import com.crystal.school.heritage.WebRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Library_Details extends AppCompatActivity {
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    private RecyclerView recyclerView;
    private AdapterLibrary mAdapter;
    ProgressBar progressBar;
    Public_Section public_section;
    LibraryAdapter libraryAdapter;
    /**
     * Holds the cursor of the latest cache query, which each loader closes after copying its rows.
     */
    Cursor library_cursor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.library_details);

        libraryAdapter = new LibraryAdapter(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Library Details");
        progressBar = (ProgressBar) findViewById(R.id.progress);
        public_section = new Public_Section(this);
        cd = new ConnectionDetector(this);

        recyclerView = (RecyclerView) findViewById(R.id.libraryList);
        isInternetPresent = cd.isConnectingToInternet();
        // When online, the fetch starts and the progress bar stays visible until onPostExecute
        // hides it; when offline, the bar is hidden at once and whatever the cache holds is shown,
        // which may be nothing.
        if (isInternetPresent) {
            new AsyncFetch().execute();
        } else {
            progressBar.setVisibility(View.GONE);
            LoadAll();
        }
    }

    private class AsyncFetch extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread: the request is built from the application context, and the
            // list endpoint is appended to the base URL from resources.
            AuthorizedWebRequest webreq = new AuthorizedWebRequest(getApplicationContext());
            String url=getResources().getString(R.string.url)+"api/library/list";
            String jsonStr = webreq.makeWebServiceCall(url, WebRequest.GET);
            Log.d("Response: ", "> " + jsonStr);

            return jsonStr.toString();
        }


        protected void onPostExecute(String response) {
            ArrayList<DataLibrary> library_entry=new ArrayList<>();
            try {
                JSONObject jObj = new JSONObject(response);
                // getJSONArray throws when "data" is missing, which jumps to the catch before the
                // cache is touched.
                JSONArray array = jObj.getJSONArray("data");
                // The student's cached rows are deleted as soon as the array is read, before the
                // length check, so an empty server list also leaves the cache empty.
                libraryAdapter.deleteEntry(public_section.getIdFromPreference());
                if (array != null && array.length() != 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject e = array.getJSONObject(i);
                        DataLibrary recItem = new DataLibrary();
                        // Serial numbers are 1-based positions in the server list: the element at
                        // i = 2 gets "3".
                        recItem.sn=Integer.toString(i + 1);
                        recItem.student_id = public_section.getIdFromPreference();
                        recItem.issue_no = e.getString("issue_no");
                        recItem.book_id = e.getString("book_id");
                        recItem.title =e.getString("book_title");
                        recItem.issued_on = e.getString("issue_date");
                        recItem.due_on = e.getString("due_date");
                        recItem.returned_on = e.getString("returned_on");
                        recItem.fine = e.getString("fine_amount");
                        // An empty returned_on string marks the book as still out; any other text
                        // gives RETURNED, and StatusFilter later matches against these two
                        // literals.
                        if(recItem.returned_on.equals("")){
                            recItem.status="ISSUED";
                        }
                        else{
                            recItem.status="RETURNED";
                        }

                        library_entry.add(recItem);
                    }
                    // The rows are written only after the whole array has parsed, so a
                    // JSONException inside the loop skips the insert.
                    libraryAdapter.insertDetails(library_entry);

                    // The list shown here is the freshly parsed one, not a re-read of the cache.
                    mAdapter = new AdapterLibrary(Library_Details.this,library_entry);
                    recyclerView.setAdapter(mAdapter);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(Library_Details.this);
                    recyclerView.setLayoutManager(mLayoutManager);


                            progressBar.setVisibility(View.GONE);


                } else {
                    public_section.ShowToast("No Data to Load !!!");
                    progressBar.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                public_section.ShowToast("No Data to Load !!! !!!");
                progressBar.setVisibility(View.GONE);
            }


        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_library, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch(item.getItemId()){
            // The filter items query only the local cache, so they show data from the last
            // successful fetch and make no new request.
            case R.id.issued:
                StatusFilter("ISSUED");
                return true;

            case R.id.returned:
                StatusFilter("RETURNED");
                return true;

            case R.id.all:
                LoadAll();
                return true;

            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Builds the list from cached rows that have the given status, reading cursor indexes 0 to 7
     * in the order fixed by LibraryAdapter's column array and numbering rows from 1 in cursor
     * order. Each call replaces the adapter and the LinearLayoutManager with new ones, and no
     * match gives an empty list.
     */
    public void StatusFilter(String status){
        List<DataLibrary> data = new ArrayList<>();
        library_cursor =libraryAdapter.queryFilter(public_section.getIdFromPreference(),status);
        int i=1;
        while(library_cursor.moveToNext()){
            DataLibrary recItem = new DataLibrary();
            recItem.sn = Integer.toString(i);
            recItem.issue_no =library_cursor.getString(0);
            recItem.book_id =library_cursor.getString(1);
            recItem.title =library_cursor.getString(2);
            recItem.issued_on =library_cursor.getString(3);
            recItem.due_on =library_cursor.getString(4);
            recItem.returned_on =library_cursor.getString(5);
            recItem.fine =library_cursor.getString(6);
            recItem.status =library_cursor.getString(7);
            data.add(recItem);
            i++;
        }
        // Closed here because queryFilter returns the cursor open.
        library_cursor.close();
        mAdapter = new AdapterLibrary(this, data);
        recyclerView.setAdapter(mAdapter);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(Library_Details.this);
        recyclerView.setLayoutManager(mLayoutManager);


    }

    /**
     * Works like StatusFilter without the status condition, so every cached row for the student is
     * listed; it serves both the offline start-up and the All menu item.
     */
    public void LoadAll(){
        List<DataLibrary> data = new ArrayList<>();
        library_cursor =libraryAdapter.queryName(public_section.getIdFromPreference());
        int i=1;
        while(library_cursor.moveToNext()){
            DataLibrary recItem = new DataLibrary();
            recItem.sn = Integer.toString(i);
            recItem.issue_no =library_cursor.getString(0);
            recItem.book_id =library_cursor.getString(1);
            recItem.title =library_cursor.getString(2);
            recItem.issued_on =library_cursor.getString(3);
            recItem.due_on =library_cursor.getString(4);
            recItem.returned_on =library_cursor.getString(5);
            recItem.fine =library_cursor.getString(6);
            recItem.status =library_cursor.getString(7);
            data.add(recItem);
            i++;
        }
        library_cursor.close();
        mAdapter = new AdapterLibrary(this, data);
        recyclerView.setAdapter(mAdapter);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(Library_Details.this);
        recyclerView.setLayoutManager(mLayoutManager);


    }
}
