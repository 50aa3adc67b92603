/*
 * Shows the signed-in user's library loans in a RecyclerView, with the user id taken from
 * preferences. When online, AsyncFetch downloads the list, replaces that user's rows in the local
 * table through LibraryAdapter and shows them. When offline, the cached rows are shown at once.
 * The menu's All, Issued and Returned items rebuild the list from the local table, so filters only
 * see what the last successful fetch stored.
 */
package com.crystal.school.aadarsha_school.Library;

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

import com.crystal.school.aadarsha_school.ConnectionDetector;
import com.crystal.school.aadarsha_school.Public_Section;
import com.crystal.school.aadarsha_school.R;
import com.crystal.school.aadarsha_school.AuthorizedWebRequest;
import com.crystal.school.aadarsha_school.WebRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Library_Details extends AppCompatActivity {
    private RecyclerView recyclerView;
    private AdapterLibrary mAdapter;
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    ProgressBar progressBar;
    Public_Section public_section;
    Cursor library_cursor;
    LibraryAdapter libraryAdapter;

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.library_details);
        libraryAdapter = new LibraryAdapter(Library_Details.this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Library Details");
        progressBar = (ProgressBar)findViewById(R.id.progress);
        public_section = new Public_Section(Library_Details.this);
        cd = new ConnectionDetector(Library_Details.this);
        recyclerView = (RecyclerView) findViewById(R.id.libraryList);
        // Offline, the progress bar is hidden at once and the cached rows are shown; online, it
        // stays visible until AsyncFetch finishes.
        isInternetPresent = cd.isConnectingToInternet();
        if(isInternetPresent) {
            new AsyncFetch().execute();
        }
        else
        {
            progressBar.setVisibility(View.GONE);
            LoadAll();
        }

    }
    // functions used to display menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_library, menu);
        return true;
    }

    // methods to control the operations that will
    // happen when user clicks on the action buttons
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each menu item replaces the shown list. The status strings passed here must match the
        // ones AsyncFetch stores.
        switch (item.getItemId()){
            case R.id.all:
                LoadAll();
                return true;
            case R.id.issued:
                StatusFilter("ISSUED");
                return true;
            case R.id.returned:
                StatusFilter("RETURNED");
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Builds the list from queryFilter rows, reading columns 0 to 7 in that query's order, and
     * shows it in place of the current list.
     */
    public void StatusFilter(String stat)
    {
        List<DataLibrary> data = new ArrayList<>();
        library_cursor = libraryAdapter.queryFilter(public_section.getIdFromPreference(),stat);
        // The loop counter doubles as the serial number: inc starts at 1 and grows after each row,
        // so filtered rows are numbered 1, 2, 3… within the result rather than keeping their
        // numbers from the full list.
        for (int inc = 1; library_cursor.moveToNext(); inc++) {

           DataLibrary dataLibrary = new DataLibrary();
            dataLibrary.sn=Integer.toString(inc);
            dataLibrary.issue_no=library_cursor.getString(0);
            dataLibrary.book_id=library_cursor.getString(1);
            dataLibrary.title=library_cursor.getString(2);
            dataLibrary.issued_on=library_cursor.getString(3);
            dataLibrary.due_on=library_cursor.getString(4);
            dataLibrary.returned_on=library_cursor.getString(5);
            dataLibrary.fine=library_cursor.getString(6);
            dataLibrary.status=library_cursor.getString(7);
           data.add(dataLibrary);

        }
        // A new adapter and a new layout manager are set on every call.
        mAdapter = new AdapterLibrary(Library_Details.this,data);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(Library_Details.this));
    }
    /**
     * Same mapping as StatusFilter, but over every stored row of the user; an empty table gives an
     * empty list.
     */
    public void LoadAll()
    {
        List<DataLibrary> data = new ArrayList<>();
        library_cursor = libraryAdapter.queryName(public_section.getIdFromPreference());
        for (int inc = 1; library_cursor.moveToNext(); inc++) {

            DataLibrary dataLibrary = new DataLibrary();
            dataLibrary.sn=Integer.toString(inc);
            dataLibrary.issue_no=library_cursor.getString(0);
            dataLibrary.book_id=library_cursor.getString(1);
            dataLibrary.title=library_cursor.getString(2);
            dataLibrary.issued_on=library_cursor.getString(3);
            dataLibrary.due_on=library_cursor.getString(4);
            dataLibrary.returned_on=library_cursor.getString(5);
            dataLibrary.fine=library_cursor.getString(6);
            dataLibrary.status=library_cursor.getString(7);
            data.add(dataLibrary);

        }

        mAdapter = new AdapterLibrary(Library_Details.this,data);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(Library_Details.this));
    }

    private class AsyncFetch extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        // Connect with the url
        @Override
        protected String doInBackground(String... params) {

            AuthorizedWebRequest webreq = new AuthorizedWebRequest(getApplicationContext());
            // The authorized request returns the loans of the signed-in account; no student id is
            // sent in the URL.
            String url_select = getResources().getString(R.string.url)+"api/library/list";
            String response = webreq.makeWebServiceCall(url_select,WebRequest.GETRequest);
            Log.d("Response: ", "> " + response);
            return response.toString();

        }

        // this method will interact with UI, display result sent from doInBackground method
        @Override
        protected void onPostExecute(String result) {
            List<DataLibrary> data = new ArrayList<>();
            try {
                // Expects an object with a "data" array of loans. A reply without a readable
                // "data" array throws before deleteEntry runs, so the cached rows stay as they
                // were.
                JSONObject result_all = new JSONObject(result);
                JSONArray school_array = result_all.getJSONArray("data");
                // The user's old rows are cleared before the emptiness check, so an empty array
                // also empties the offline cache.
                libraryAdapter.deleteEntry(public_section.getIdFromPreference());
                if(school_array == null || school_array.length() == 0)
                {
                    public_section.ShowToast("No Data to Load !!!");
                    progressBar.setVisibility(View.GONE);
                }
                else
                {
                    for (int i = 0; i < school_array.length(); i++) {
                        JSONObject json_data = school_array.getJSONObject(i);
                        DataLibrary dataLibrary = new DataLibrary();

                        // sn is display-only numbering and starts at 1.
                        dataLibrary.sn=Integer.toString(i+1);
                        // The student id is stamped on each row so deleteEntry and the queries can
                        // find this user's rows later.
                        dataLibrary.student_id=public_section.getIdFromPreference();
                        dataLibrary.issue_no=json_data.getString("issue_no");
                        dataLibrary.book_id=json_data.getString("book_id");
                        dataLibrary.title=json_data.getString("book_title");
                        dataLibrary.issued_on=json_data.getString("issue_date");
                        dataLibrary.due_on=json_data.getString("due_date");
                        dataLibrary.returned_on=json_data.getString("returned_on");
                        dataLibrary.fine=json_data.getString("fine_amount");
                        // Status is worked out here, not sent by the server: a blank returned_on
                        // gives ISSUED, anything else RETURNED. These are the values the menu
                        // filters query.
                        if(dataLibrary.returned_on.equals(""))
                        dataLibrary.status="ISSUED";
                        else
                            dataLibrary.status="RETURNED";
                        data.add(dataLibrary);
                    }
                    // The cast holds because data was created as an ArrayList.
                    libraryAdapter.insertDetails((ArrayList<DataLibrary>) data);
                    mAdapter = new AdapterLibrary(Library_Details.this,data);
                    recyclerView.setAdapter(mAdapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(Library_Details.this));
                    progressBar.setVisibility(View.GONE);
                }
            }
            catch (JSONException e) {
                public_section.ShowToast("No Data to Load !!! !!!");
                progressBar.setVisibility(View.GONE);
            }

        }
    }
}
