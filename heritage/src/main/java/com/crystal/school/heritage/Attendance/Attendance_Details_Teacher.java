/*
 * Shows one student's attendance for one month, fetched from the server with no local fallback.
 * The caller passes sid, name, month and month_name as intent extras. name becomes the title,
 * month_name goes into the heading text, and month and sid are posted by AsyncFetch. Its
 * onPostExecute parses the "data" array into numbered DataAttendance rows and binds them to the
 * RecyclerView through a new AdapterAttendance.
 */
package com.crystal.school.heritage.Attendance;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.crystal.school.heritage.ConnectionDetector;
import com.crystal.school.heritage.Public_Section;
import com.crystal.school.heritage.R;
import com.crystal.school.heritage.AuthorizedWebRequest;
import com.crystal.school.heritage.WebRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Attendance_Details_Teacher extends AppCompatActivity{

    ProgressBar progressBar;
    private RecyclerView recyclerView;
    private AdapterAttendance mAdapter;
    Public_Section public_section;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    /**
     * onCreate overwrites these empty defaults with getStringExtra, which gives null for any extra
     * the intent lacks.
     */
    String sid = "";
    String name = "";
    String month = "";
    String month_name = "";
    TextView text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attendance_details_teacher);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Intent intent = getIntent();
        sid = intent.getStringExtra("sid");
        name = intent.getStringExtra("name");
        month = intent.getStringExtra("month");
        month_name = intent.getStringExtra("month_name");
        getSupportActionBar().setTitle(name);

        progressBar = (ProgressBar) findViewById(R.id.progress);
        public_section = new Public_Section(this);
        cd = new ConnectionDetector(this);

        recyclerView = (RecyclerView) findViewById(R.id.attendanceList);
        text = (TextView) findViewById(R.id.text);
        text.setText("Attendance Report of "+month_name);
        isInternetPresent = cd.isConnectingToInternet();
        // Without a connection the screen stays empty apart from a toast; nothing is read from
        // local storage here.
        if(isInternetPresent)
            new AsyncFetch().execute();
        else
        {
            progressBar.setVisibility(View.GONE);
            public_section.ShowToast("Internet Connection Required !");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class AsyncFetch extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            //this method will be running on UI thread
            super.onPreExecute();

        }
        @Override
        protected String doInBackground(String... params) {
            AuthorizedWebRequest webreq = new AuthorizedWebRequest(getApplicationContext());
            // Making a request to url and getting response
            String url = getResources().getString(R.string.url)+"api/attendance-report/detail";

            // month is posted exactly as received in the intent; month_name is only displayed.
            HashMap<String, String> mapData = new HashMap<String, String>();
            mapData.put("month", month);
            mapData.put("student_id", sid);
            String response = webreq.makeWebServiceCall(url, WebRequest.POST, mapData);
            Log.d("Response: ", "> " + response);
            return response.toString();
        }

        protected void onPostExecute(String result) {

            final ArrayList<DataAttendance> data = new ArrayList<DataAttendance>();

            try {

                // This endpoint wraps its entries in "data", not "attendance". A missing key
                // throws JSONException and ends in the catch's toast.
                JSONObject json = new JSONObject(result);

                //get the array of attendance entries
                JSONArray dataArray = json.getJSONArray("data");

                // On an empty array the progress bar is hidden and the list stays empty.
                if(dataArray == null || dataArray.length() == 0){
                    public_section.ShowToast("No Data to Load !!!");
                    progressBar.setVisibility(View.GONE);
                }
                else {
                    //loop through all entries
                    for (int i = 0; i < dataArray.length(); i++) {

                        JSONObject c = dataArray.getJSONObject(i);

                        DataAttendance dataAttendance = new DataAttendance();
                        // student_id is filled from the stored preference, not from sid, for every
                        // row.
                        dataAttendance.student_id = public_section.getIdFromPreference();
                        // Rows are numbered from 1 by their position in the response.
                        dataAttendance.sn = Integer.toString(i+1);
                        dataAttendance.date = c.getString("date");
                        dataAttendance.day = c.getString("day");
                        dataAttendance.status = c.getString("status");

                        data.add(dataAttendance);
                    }

                    mAdapter = new AdapterAttendance(Attendance_Details_Teacher.this, data);
                    recyclerView.setAdapter(mAdapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(Attendance_Details_Teacher.this));
                    progressBar.setVisibility(View.GONE);
                }
            }
            catch (JSONException e){
                public_section.ShowToast("No Data to Load !!!");
                progressBar.setVisibility(View.GONE);
            }
        }
    }
}
