/*
 * Shows the signed-in student's library issues in a RecyclerView, taking fresh server data when it
 * can and stored rows when it cannot. If the device is online at creation, AsyncFetch downloads
 * the list, replaces this student's rows through LibraryAdapter, stores the parsed rows and
 * displays them. Offline, LoadAll reads the stored rows instead. The menu then re-reads the local
 * table, either every row or only those whose status is ISSUED or RETURNED. Every query, delete
 * and insert is keyed on the id from public_section.getIdFromPreference, and each display path
 * builds a new AdapterLibrary.
 */
package com.crystal.raazu.children_environment_school.Library;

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

import com.crystal.raazu.children_environment_school.ConnectionDetector;
import com.crystal.raazu.children_environment_school.Public_Section;
import com.crystal.raazu.children_environment_school.R;
import com.crystal.raazu.children_environment_school.AuthorizedWebRequest;
import com.crystal.raazu.children_environment_school.WebRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Library_Details extends AppCompatActivity {

    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    Public_Section public_section;
    LibraryAdapter libraryAdapter;
    Cursor library_cursor;
    ProgressBar progressBar;

    private RecyclerView recyclerView;
    private AdapterLibrary mAdapter;

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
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

        // Connectivity is checked once here. Online, the progress bar stays visible until
        // AsyncFetch's onPostExecute hides it. Offline, it is hidden at once and the stored rows
        // are shown.
        if(isInternetPresent) {
            new AsyncFetch().execute();
        }
        else{
            progressBar.setVisibility(View.GONE);
            LoadAll();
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

        // The value defaults to true, so the home item and the three filter items are reported as
        // handled. Every other item is delegated to the superclass.
        boolean is_boolean=true;

        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();

                break;
            case R.id.all:
                LoadAll();

                break;
            case R.id.issued:
                // These strings must equal the status values AsyncFetch stores, because
                // queryFilter matches the status column exactly.
                StatusFilter("ISSUED");

                break;
            case R.id.returned:
                StatusFilter("RETURNED");

                break;
            default:
                is_boolean=super.onOptionsItemSelected(item);
                break;
        }
        return is_boolean;

    }

    /**
     * Reads this student's stored rows with the given status. The cursor columns follow the
     * Columns array in queryFilter: index 0 is issue_no, and so on up to index 7, which is status.
     */
    public void StatusFilter(String status){

        List<DataLibrary> data= new ArrayList<>(); //ArrayList with Data Type DataLibrary

        library_cursor = libraryAdapter.queryFilter(public_section.getIdFromPreference(), status);

        // SN counts only the rows shown, so a filter that returns three issued books numbers them
        // 1, 2 and 3, whatever their place in the full list.
        int SN = 1;
        while (library_cursor.moveToNext()){
            DataLibrary current = new DataLibrary();
            current.sn = Integer.toString(SN);
            current.issue_no = library_cursor.getString(0);
            current.book_id = library_cursor.getString(1);
            current.title = library_cursor.getString(2);
            current.issued_on = library_cursor.getString(3);
            current.due_on = library_cursor.getString(4);
            current.returned_on = library_cursor.getString(5);
            current.fine = library_cursor.getString(6);
            current.status = library_cursor.getString(7);

            data.add(current);
            SN++;
        }
        library_cursor.close();

        mAdapter = new AdapterLibrary(this, data);

        // setting the adapter to the recyclerView
        recyclerView.setAdapter(mAdapter);

        // setting the layout manager to the recyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Works like StatusFilter but uses queryName, which has no status condition, so every stored
     * row for the student is listed.
     */
    public void LoadAll(){
        List<DataLibrary> data= new ArrayList<>(); //ArrayList with Data Type DataLibrary

        library_cursor = libraryAdapter.queryName(public_section.getIdFromPreference());

        int SN = 1;
        while (library_cursor.moveToNext()){
            DataLibrary current = new DataLibrary();
            current.sn = Integer.toString(SN);
            current.issue_no = library_cursor.getString(0);
            current.book_id = library_cursor.getString(1);
            current.title = library_cursor.getString(2);
            current.issued_on = library_cursor.getString(3);
            current.due_on = library_cursor.getString(4);
            current.returned_on = library_cursor.getString(5);
            current.fine = library_cursor.getString(6);
            current.status = library_cursor.getString(7);

            data.add(current);
            SN++;
        }
        library_cursor.close();

        mAdapter = new AdapterLibrary(this, data);

        // setting the adapter to the recyclerView
        recyclerView.setAdapter(mAdapter);

        // setting the layout manager to the recyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }


    /**
     * No dialog is shown here. The layout's progress bar acts as the loading indicator, and every
     * branch of onPostExecute hides it.
     */
    private class AsyncFetch extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            AuthorizedWebRequest webreq = new AuthorizedWebRequest(getApplicationContext());
            // The request carries no student parameter. The rows are tied to the student only on
            // the device, through the id taken from preferences.
            String weburl = getResources().getString(R.string.url)+"api/library/list";
            // Making a request to url and getting response
            String jsonStr = webreq.makeWebServiceCall(weburl, WebRequest.GET);

            Log.d("Response: ", "> " + jsonStr);

            return jsonStr.toString();
        }

        @Override
        protected void onPostExecute(String result) {

            ArrayList<DataLibrary> data = new ArrayList<DataLibrary>();

            try {

                JSONObject jsonObject = new JSONObject(result);
                // getJSONArray throws when "data" is missing or is not an array. The delete below
                // runs only after this read succeeds, so such a response leaves the stored rows
                // untouched.
                JSONArray jsonArray = jsonObject.getJSONArray("data");

                //Delete Previous Values from the table
                libraryAdapter.deleteEntry(public_section.getIdFromPreference());

                // An empty array still comes after the delete, so this student's stored rows are
                // cleared and the toast is shown.
                if(jsonArray!=null && jsonArray.length()!=0) {

                    int SN = 1;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json_data = jsonArray.getJSONObject(i);

                        DataLibrary dataLibrary = new DataLibrary();
                        dataLibrary.sn = Integer.toString(SN);
                        // The student id comes from preferences, not from the response, so
                        // deleteEntry, queryName and queryFilter all match these rows by the same
                        // key.
                        dataLibrary.student_id = public_section.getIdFromPreference();
                        dataLibrary.issue_no = json_data.getString("issue_no");
                        dataLibrary.book_id = json_data.getString("book_id");
                        dataLibrary.title = json_data.getString("book_title");
                        dataLibrary.issued_on = json_data.getString("issue_date");
                        dataLibrary.due_on = json_data.getString("due_date");
                        dataLibrary.returned_on = json_data.getString("returned_on");
                        dataLibrary.fine = json_data.getString("fine_amount");

                        // Status is derived, not read: an empty returned_on gives ISSUED, and any
                        // other value, such as a return date, gives RETURNED. The filter menu
                        // relies on these two values.
                        if(dataLibrary.returned_on.equals("")){
                            dataLibrary.status = "ISSUED";
                        }
                        else{
                            dataLibrary.status = "RETURNED";
                        }
                        data.add(dataLibrary);
                        SN++;
                    }

                    // insertDetails wraps all the inserts in one transaction, so an exception
                    // rolls back the whole batch instead of committing only some rows.
                    libraryAdapter.insertDetails(data);

                    // The list shown is the parsed list in memory, in response order, not a fresh
                    // read of the table.
                    mAdapter = new AdapterLibrary(Library_Details.this, data);

                    // setting the adapter to the recyclerView
                    recyclerView.setAdapter(mAdapter);
                    // setting the layout manager to the recyclerView
                    recyclerView.setLayoutManager(new LinearLayoutManager(Library_Details.this));

                    progressBar.setVisibility(View.GONE);
                }
                else{

                    public_section.ShowToast("No Data to Load !!!");
                    progressBar.setVisibility(View.GONE);

                }

            }
            catch (JSONException e) {
                // The progress bar is hidden here too, so it does not keep spinning after a
                // response that fails to parse.
                public_section.ShowToast("No Data to Load !!! !!!");
                progressBar.setVisibility(View.GONE);
            }
        }
    }
}
