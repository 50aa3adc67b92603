/*
 * Shows the staff directory as a two-column grid and lets the user filter it by name. With a
 * connection, AsyncFetch downloads api/staff/list, replaces the StaffAdapter cache and shows the
 * fresh list; without one, onCreate builds the grid from that cache. The search box always queries
 * the cache, so it sees whatever the last successful fetch stored. The user intent extra is copied
 * onto every DataStaff so AdapterStaff can choose which description screen to open.
 */
package com.crystal.school.heritage.Staffs;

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

import com.crystal.school.heritage.ConnectionDetector;
import com.crystal.school.heritage.R;
import com.crystal.school.heritage.WebRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Staff extends AppCompatActivity {

    AdapterStaff mAdapter;
    RecyclerView mRVStaff;
    Cursor cursor_staff;
    StaffAdapter staff_adapter;
    ProgressBar progressBar;
    ConnectionDetector cd;
    Boolean isInternetPresent=false;
    String user="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.staffs);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Our Team");

        staff_adapter=new StaffAdapter(getApplicationContext());
        cd=new ConnectionDetector(getApplicationContext());
        progressBar = (ProgressBar) findViewById(R.id.progressbar);

        // getStringExtra returns null when the intent carries no user extra, which replaces the
        // empty default; AdapterStaff's check handles null.
        user=getIntent().getStringExtra("user");
        // Connectivity is read once, and the grid's source does not change if the network comes or
        // goes later.
        isInternetPresent = cd.isConnectingToInternet();
        if(isInternetPresent)
        new AsyncFetch().execute();
        else
        {
            progressBar.setVisibility(View.GONE);
            List<DataStaff> data=new ArrayList<>();

            // Index 0 of the cursor is skipped. Indices 1 to 7 must hold staff id, name, address,
            // image, post, email and contact number in that order, because both this loop and the
            // search loop read them that way.
            cursor_staff=staff_adapter.queryStaff();

            while(cursor_staff.moveToNext())
            {
                DataStaff member=new DataStaff();
                member.Staff_id=cursor_staff.getString(1);
                member.Name=cursor_staff.getString(2);
                member.Address=cursor_staff.getString(3);
                member.Image=cursor_staff.getString(4);
                member.Post=cursor_staff.getString(5);
                member.Email=cursor_staff.getString(6);
                member.Contact_No=cursor_staff.getString(7);
                // Only these fields are filled offline; Gender, Dob, Joined_Date and Qualification
                // are not set from the cache.
                member.User=user;

                data.add(member);
            }
            cursor_staff.close();
            mRVStaff = (RecyclerView)findViewById(R.id.fishPriceList);
            mAdapter = new AdapterStaff(Staff.this, data);
            mRVStaff.setAdapter(mAdapter);
            int numberOfColumns = 2;
            mRVStaff.setLayoutManager(new GridLayoutManager(Staff.this, numberOfColumns));
        }

        final EditText myFilter = (EditText) findViewById(R.id.inputSearch);
        myFilter.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            // Runs on every keystroke. It queries the cache with the box's full text and replaces
            // the grid with a new adapter built from the matches.
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                List<DataStaff> data=new ArrayList<>();
                String txt=myFilter.getText().toString();

                cursor_staff=staff_adapter.SearchByName(txt);
                while(cursor_staff.moveToNext())
                {
                    DataStaff member=new DataStaff();
                    member.Staff_id=cursor_staff.getString(1);
                    member.Name=cursor_staff.getString(2);
                    member.Address=cursor_staff.getString(3);
                    member.Image=cursor_staff.getString(4);
                    member.Post=cursor_staff.getString(5);
                        member.Email=cursor_staff.getString(6);
                    member.Contact_No=cursor_staff.getString(7);
                    member.User=user;

                    data.add(member);
                }
                // Closed after each search so repeated typing does not leave cursors open.
                cursor_staff.close();
                mRVStaff = (RecyclerView)findViewById(R.id.fishPriceList);
                mAdapter = new AdapterStaff(Staff.this, data);
                mRVStaff.setAdapter(mAdapter);
                int numberOfColumns = 2;
                mRVStaff.setLayoutManager(new GridLayoutManager(getApplicationContext(), numberOfColumns));

            }

        });
    }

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
            WebRequest webreq =new WebRequest();

            String url =getResources().getString(R.string.url)+"api/staff/list";
            String result = webreq.makeWebServiceCall(url,WebRequest.GET);

            Log.d("Response: ", "> " + result);

            return result.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            JSONArray group;
            ArrayList<DataStaff> data=new ArrayList<>();
            // Hidden before parsing, so every outcome, including the error toasts, ends with the
            // bar gone.
            progressBar.setVisibility(View.GONE);

            try {
                JSONObject jObject = new JSONObject(result);
                group=jObject.getJSONArray("staff");
                // Runs only after the staff array was found, so a malformed response keeps the
                // cache. An empty array still clears it and shows the toast.
                staff_adapter.deleteStaff();

                if(group!=null && group.length()!=0)
                {
                    for(int i=0;i<group.length();i++)
                    {
                        JSONObject json_data = group.getJSONObject(i);
                        DataStaff member=new DataStaff();

                        // The list index, not a field from the server, becomes Staff_id: the first
                        // member gets "0" and the third gets "2".
                        member.Staff_id=Integer.toString(i);
                        member.Name=json_data.getString("name");
                        member.Address=json_data.getString("address");
                        member.Image=json_data.getString("image");
                        member.Email=json_data.getString("email");
                        // Server keys map onto differently named fields: mobile goes to Contact_No
                        // and designation goes to Post.
                        member.Contact_No=json_data.getString("mobile");
                        member.Post=json_data.getString("designation");
                        member.Gender=json_data.getString("gender");
                        member.Dob=json_data.getString("dob");
                        member.Joined_Date=json_data.getString("joined_date");
                        member.Qualification=json_data.getString("qualification");
                        member.User=user;


                        data.add(member);
                    }

                    // Stored before display so the search box, which reads only the cache, can
                    // find the members just fetched.
                    staff_adapter.insertDetails(data);

                    mRVStaff = (RecyclerView)findViewById(R.id.fishPriceList);
                    mAdapter = new AdapterStaff(Staff.this, data);
                    mRVStaff.setAdapter(mAdapter);
                    int numberOfColumns = 2;
                    mRVStaff.setLayoutManager(new GridLayoutManager(Staff.this, numberOfColumns));
                }
                else
                    Toast.makeText(getApplicationContext(),"No Data to Load !",Toast.LENGTH_SHORT).show();

            }
            catch (JSONException e) {
                // A missing key in any member aborts the whole list after the cache was cleared,
                // so no grid is built and the cache stays empty.
                Toast.makeText(getApplicationContext(),"No Data to Load !!!",Toast.LENGTH_SHORT).show();
            }

        }
    }
}
