/*
 * Lists the school's staff in a two-column grid with a search box. With a connection, AsyncFetch
 * downloads the "staff" list, replaces the StaffAdapter cache with it and shows it; without one,
 * the grid is filled from the cache. Search always queries the cache by name, so it sees the last
 * stored download, not the server. Every item carries the "user" intent extra, which AdapterStaff
 * uses to choose the detail screen.
 */
package com.crystal.raazu.children_environment_school.Staffs;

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

import com.crystal.raazu.children_environment_school.ConnectionDetector;
import com.crystal.raazu.children_environment_school.R;
import com.crystal.raazu.children_environment_school.WebRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Staff extends AppCompatActivity {
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    ProgressBar progressBar;
    AdapterStaff mAdapter;
    RecyclerView mRVStaff;
    Cursor cursor_staff;
    StaffAdapter staff_adapter;
    /**
     * Set from the "user" intent extra; it is null when the extra is missing, which AdapterStaff
     * treats as a non-admin.
     */
    String user = "";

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
        user = getIntent().getStringExtra("user");

        // Checked once here; the path taken is fixed for this screen instance.
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            new AsyncFetch().execute();
        } else {
            progressBar.setVisibility(View.GONE);
            List<DataStaff> data = new ArrayList<>();
            // Cursor columns follow queryStaff's list: 0 is the row key and is skipped, then 1
            // staff id, 2 name, 3 address, 4 image, 5 post, 6 email, 7 contact number.
            // Qualification, gender, dob and joined date are not read, so they stay null on these
            // items.
            cursor_staff = staff_adapter.queryStaff();
                while (cursor_staff.moveToNext()) {
                    DataStaff dataStaff = new DataStaff();
                    dataStaff.Staff_id = cursor_staff.getString(1);
                    dataStaff.Name = cursor_staff.getString(2);
                    dataStaff.Address = cursor_staff.getString(3);
                    dataStaff.Image = cursor_staff.getString(4);
                    dataStaff.Post = cursor_staff.getString(5);
                    dataStaff.Email = cursor_staff.getString(6);
                    dataStaff.Contact_No = cursor_staff.getString(7);
                    dataStaff.User = user;
                    data.add(dataStaff);
                }
                // Closed once every row has been copied into DataStaff items, which no longer need
                // it.
                cursor_staff.close();
            mRVStaff = findViewById(R.id.fishPriceList);
            mAdapter = new AdapterStaff(Staff.this, data);
            mRVStaff.setAdapter(mAdapter);
            int numberOfColumns = 2;
            // Two columns, with a fresh layout manager paired with each new adapter.
            mRVStaff.setLayoutManager(new GridLayoutManager(this, numberOfColumns));
        }
        // The watcher is attached on both paths, so search works online and offline, but always
        // against the local table.
        final EditText myFilter = (EditText) findViewById(R.id.inputSearch);
        myFilter.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            // Runs on each text change: it reruns SearchByName on the full current text, rebuilds
            // the list and swaps in a new adapter. Example: typing "ra" then "ram" runs two
            // queries, the second matching names containing "ram". Clearing the box runs the
            // empty-text query, which returns every cached staff member.
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                List<DataStaff> data = new ArrayList<>();;
                String txt = myFilter.getText().toString();
                cursor_staff= staff_adapter.SearchByName(txt);
                while (cursor_staff.moveToNext()) {
                    DataStaff dataStaff = new DataStaff();
                    dataStaff.Staff_id = cursor_staff.getString(1);
                    dataStaff.Name = cursor_staff.getString(2);
                    dataStaff.Address = cursor_staff.getString(3);
                    dataStaff.Image = cursor_staff.getString(4);
                    dataStaff.Post = cursor_staff.getString(5);
                    dataStaff.Email = cursor_staff.getString(6);
                    dataStaff.Contact_No = cursor_staff.getString(7);
                    dataStaff.User = user;
                    data.add(dataStaff);
                }
                cursor_staff.close();
                mRVStaff = findViewById(R.id.fishPriceList);
                mAdapter = new AdapterStaff(Staff.this, data);
                mRVStaff.setAdapter(mAdapter);
                int numberOfColumns = 2;
                mRVStaff.setLayoutManager(new GridLayoutManager(getApplicationContext(), numberOfColumns));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts true so the home case reports the up arrow as handled; other items defer to the
        // superclass.
        boolean return_Value = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return_Value = super.onOptionsItemSelected(item);
        }
        return return_Value;
    }

    private class AsyncFetch extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            // Plain WebRequest doing a GET on the url resource plus "api/staff/list"; the raw
            // response string goes to onPostExecute.
            WebRequest webreq = new WebRequest();
            String url = getResources().getString(R.string.url)+"api/staff/list";
            String result = webreq.makeWebServiceCall(url, WebRequest.GET);
            Log.d("Response: ", "> " + result);
            return (result.toString());
        }

        @Override
        protected void onPostExecute(String result) {
            ArrayList<DataStaff> data;
            data = new ArrayList<>();
            // Hidden first because every outcome below ends the loading state.
            progressBar.setVisibility(View.GONE);
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    JSONArray group = jsonObj.getJSONArray("staff");
                    // The cache is cleared as soon as a "staff" array is present, before any item
                    // is read. An empty array therefore leaves the table empty and the grid
                    // without data, with only the toast shown.
                    staff_adapter.deleteStaff();
                    if (group == null || group.length() == 0) {
                        Toast.makeText(getApplicationContext(), "No Data to Load !", Toast.LENGTH_SHORT).show();
                    } else {
                        for (int i = 0; i < group.length(); i++) {
                            JSONObject json_data = group.getJSONObject(i);
                            DataStaff dataStaff = new DataStaff();
                            // Staff_id is the item's position in the response, not a server field:
                            // items get "0", "1", "2" and so on. This is the id that is stored and
                            // later passed on as "staff_id".
                            dataStaff.Staff_id = Integer.toString(i);
                            dataStaff.Name = json_data.getString("name");
                            dataStaff.Address = json_data.getString("address");
                            dataStaff.Image = json_data.getString("image");
                            dataStaff.Email = json_data.getString("email");
                            dataStaff.Contact_No = json_data.getString("mobile");
                            dataStaff.Post = json_data.getString("designation");
                            dataStaff.Gender = json_data.getString("gender");
                            dataStaff.Dob = json_data.getString("dob");
                            dataStaff.Joined_Date = json_data.getString("joined_date");
                            dataStaff.Qualification = json_data.getString("qualification");
                            dataStaff.User = user;
                            data.add(dataStaff);
                        }

                        // Stored as one batch only after all items have parsed; a missing key in
                        // any item throws before this line, after the cache was cleared.
                        staff_adapter.insertDetails(data);

                        mRVStaff = findViewById(R.id.fishPriceList);
                        mAdapter = new AdapterStaff(Staff.this, data);
                        mRVStaff.setAdapter(mAdapter);
                        int numberOfColumns = 2;
                        mRVStaff.setLayoutManager(new GridLayoutManager(Staff.this, numberOfColumns));
                    }
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), "No Data to Load !!!", Toast.LENGTH_SHORT).show();
                }
            }
    }
}
