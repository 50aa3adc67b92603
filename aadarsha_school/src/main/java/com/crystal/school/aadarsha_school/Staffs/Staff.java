/*
 * Lists staff in a two-column grid. With a connection, AsyncFetch downloads the staff list,
 * empties StaffAdapter's cache, stores the new list there and shows it. Without a connection, the
 * grid is filled from the cache. A search field re-queries the cache by name on every text change
 * and swaps in a new adapter. Every DataStaff gets the activity's "user" intent extra so
 * AdapterStaff can choose which description screen a tap opens.
 */
package com.crystal.school.aadarsha_school.Staffs;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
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

public class Staff extends AppCompatActivity {
    RecyclerView mRVStaff;
    AdapterStaff mAdapter;
    ProgressBar progressBar;//To show progress while loading
    StaffAdapter staff_adapter;
    Cursor cursor_staff;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
 /**
  * Overwritten in onCreate by getStringExtra, which gives null when the intent carries no "user"
  * extra.
  */
 String user="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.staffs);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Our Team");
        staff_adapter = new StaffAdapter(getApplicationContext());

        cd = new ConnectionDetector(getApplicationContext());
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        // Read before either load path so that both paths can copy it into their entries.
        user=getIntent().getStringExtra("user");
        // get Internet status
        isInternetPresent = cd.isConnectingToInternet();
        // check for Internet status
        if (isInternetPresent) {
            new AsyncFetch().execute();

        } else {
            progressBar.setVisibility(View.GONE);
            List<DataStaff> data = new ArrayList<>();
            // Indexes 1 to 7 are read and index 0 is skipped, so they must follow the column order
            // of the queryStaff cursor; the search listener reads the same positions.
            cursor_staff = staff_adapter.queryStaff();
            while (cursor_staff.moveToNext()) {
                DataStaff staffData = new DataStaff();

                staffData.Staff_id = cursor_staff.getString(1);
                staffData.Name = cursor_staff.getString(2);
                staffData.Address = cursor_staff.getString(3);
                staffData.Image = cursor_staff.getString(4);
                staffData.Post = cursor_staff.getString(5);
                staffData.Email= cursor_staff.getString(6);
                staffData.Contact_No = cursor_staff.getString(7);
                staffData.User=user;
                data.add(staffData);
            }
            /****** Setup RecylerView  ******/
            mRVStaff = (RecyclerView) findViewById(R.id.fishPriceList);
            mAdapter = new AdapterStaff(this, data);
            mRVStaff.setAdapter(mAdapter);
            // Two columns are set here and in the other two places that build the grid, so a
            // change must be made in all three.
            int numberOfColumns = 2;
            mRVStaff.setLayoutManager(new GridLayoutManager(this, numberOfColumns));
        }
        // The listener is attached on both paths, before any download finishes.
        final EditText myFilter = (EditText) findViewById(R.id.inputSearch);

        myFilter.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

                // Searching reads only the local cache. While the first download is still running,
                // it finds the rows from a previous visit, or none on a first run. Each change
                // builds a new list, adapter and layout manager.
                List<DataStaff> data = new ArrayList<>();
                String txt = myFilter.getText().toString();
                // SearchByName receives the whole current text each time, including an empty
                // string after the field is cleared.
                cursor_staff=staff_adapter.SearchByName(txt);
                while (cursor_staff.moveToNext()) {
                    DataStaff staffData = new DataStaff();

                    staffData.Staff_id = cursor_staff.getString(1);
                    staffData.Name = cursor_staff.getString(2);
                    staffData.Address = cursor_staff.getString(3);
                    staffData.Image = cursor_staff.getString(4);
                    staffData.Post = cursor_staff.getString(5);
                    staffData.Email = cursor_staff.getString(6);
                    staffData.Contact_No = cursor_staff.getString(7);
                    staffData.User = user;
                    data.add(staffData);
                }
                /****** Setup RecylerView  ******/
                mRVStaff = (RecyclerView) findViewById(R.id.fishPriceList);
                mAdapter = new AdapterStaff(Staff.this, data);
                mRVStaff.setAdapter(mAdapter);
                int numberOfColumns = 2;
                mRVStaff.setLayoutManager(new GridLayoutManager(getApplicationContext(), numberOfColumns));
            }
        });

    }
    //Handles the home (up) button
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    private class AsyncFetch extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            WebRequest webreq = new WebRequest();

            // Making a request to url and getting response
            String url = getResources().getString(R.string.url) + "api/staff/list";

            String result = webreq.makeWebServiceCall(url, WebRequest.GETRequest);

            Log.d("Response: ", "> " + result);

            return result.toString();
        }

        @Override
        protected void onPostExecute(String result) {

            ArrayList<DataStaff> data = new ArrayList<DataStaff>();


            // Hidden before parsing so that it disappears whatever the response holds.
            progressBar.setVisibility(View.GONE);
            try {
                JSONObject jsonRootObject = new JSONObject(result);
                JSONArray group = jsonRootObject.getJSONArray("staff");
                // The cache is cleared only after the "staff" array is found, so a response that
                // cannot be parsed keeps the old cache. An empty array, or an entry missing any of
                // the ten keys read below, leaves the cache empty, because getString throws before
                // insertDetails runs.
                staff_adapter.deleteStaff();
                if (group != null && group.length() != 0) {
                    for (int i = 0; i < group.length(); i++) {
                        JSONObject json_data = group.getJSONObject(i);
                        DataStaff staffData = new DataStaff();
                        // Ids are positions in this response, not values from the server; the
                        // third entry, for example, gets "2".
                        staffData.Staff_id = Integer.toString(i);
                        staffData.Name = json_data.getString("name");
                        staffData.Address = json_data.getString("address");
                        staffData.Image = json_data.getString("image");
                        staffData.Email = json_data.getString("email");
                        staffData.Contact_No = json_data.getString("mobile");
                        staffData.Post = json_data.getString("designation");
                        staffData.Gender = json_data.getString("gender");
                        staffData.Dob = json_data.getString("dob");
                        staffData.Joined_Date = json_data.getString("joined_date");
                        staffData.Qualification = json_data.getString("qualification");

                        // Copying user into each entry is what lets AdapterStaff branch on it.
                        staffData.User = user;
                        data.add(staffData);
                    }
                    /******Cache staff details in offline db If array data is having some info   ******/

                    staff_adapter.insertDetails(data);


                    /****** Setup RecylerView  ******/

                    mRVStaff = (RecyclerView) findViewById(R.id.fishPriceList);

                    // The list shown is the one just cached, so later offline visits and searches
                    // see these same entries.
                    mAdapter = new AdapterStaff(Staff.this, data);
                    mRVStaff.setAdapter(mAdapter);
                    int numberOfColumns = 2;
                    mRVStaff.setLayoutManager(new GridLayoutManager(Staff.this, numberOfColumns));
                }else{
                    // The single "!" marks an empty array, while "!!!" below marks a response that
                    // could not be parsed.
                    Toast.makeText(getApplicationContext(), "No Data to Load !",
                            Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                Toast.makeText(getApplicationContext(), "No Data to Load !!!",
                        Toast.LENGTH_SHORT).show();
            }

        }
    }

}
