/*
 * Shows one student's attendance for one month. It is read-only and works only online. onCreate
 * takes the student id, name, month and month label from the launching intent, puts the name in
 * the title and the label above the list. When connected, it starts AsyncFetch, which posts month
 * and student_id to the attendance-report detail endpoint. Its onPostExecute turns the reply's
 * "data" array into DataAttendance rows numbered from 1 and shows them in the RecyclerView.
 * Nothing is written to the local cache, so offline there is only a toast.
 */
package com.crystal.raazu.children_environment_school.Attendance;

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

import com.crystal.raazu.children_environment_school.ConnectionDetector;
import com.crystal.raazu.children_environment_school.Public_Section;
import com.crystal.raazu.children_environment_school.R;
import com.crystal.raazu.children_environment_school.AuthorizedWebRequest;
import com.crystal.raazu.children_environment_school.WebRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Attendance_Details_Teacher extends AppCompatActivity {
    ProgressBar progressBar;
    private RecyclerView recyclerView;
    TextView text;
    private AdapterAttendance mAdapter;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    /**
     * These are filled from the intent in onCreate. An extra the caller left out comes back as
     * null, and that null is what gets sent or shown.
     */
    String sid = "", name = "", month = "";
    String month_name = "";
    Public_Section public_section;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attendance_details_teacher);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        final Intent intent = getIntent();
        sid = intent.getStringExtra("sid");
        name = intent.getStringExtra("name");
        month = intent.getStringExtra("month");
        month_name = intent.getStringExtra("month_name");
        // The action bar title is the student's name passed in by the caller, not a fixed label.
        getSupportActionBar().setTitle(name);

        progressBar = (ProgressBar) findViewById(R.id.progress);
        public_section = new Public_Section(Attendance_Details_Teacher.this);
        cd = new ConnectionDetector(Attendance_Details_Teacher.this);
        recyclerView = (RecyclerView) findViewById(R.id.attendanceList);
        text = (TextView) findViewById(R.id.text);
        text.setText("Attendance Report of " + month_name);
        isInternetPresent = cd.isConnectingToInternet();
        // Connectivity is checked once at start. There is no retry on this screen, so the user
        // must reopen it to try again.
        if (isInternetPresent) {
            new AsyncFetch().execute();
        } else {
            progressBar.setVisibility(View.GONE);
            public_section.ShowToast("Internet Connection Required !");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled here; every other item goes on to the superclass.
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                handled = true;
                break;
        }
        if (!handled)
            handled = super.onOptionsItemSelected(item);
        return handled;
    }

    private class AsyncFetch extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            AuthorizedWebRequest webreq = new AuthorizedWebRequest(Attendance_Details_Teacher.this.getApplicationContext());
            String url = getResources().getString(R.string.url) + "api/attendance-report/detail";
            HashMap<String, String> param = new HashMap<String, String>();
            // month is sent exactly as the caller passed it; no formatting is done here.
            param.put("month", month);
            param.put("student_id", sid);
            // request type 2 is a POST with form parameters
            String result = webreq.makeWebServiceCall(url, WebRequest.POST, param);
            Log.d("Response: ", "> " + result);
            return (result.toString());
        }

        @Override
        protected void onPostExecute(String result) {
            ArrayList<DataAttendance> data = new ArrayList<>();
            try {
                JSONObject jsonObj = new JSONObject(result);
                // This endpoint wraps its rows in "data", not "attendance". A missing key throws
                // JSONException and ends in the catch with the same toast as an empty list.
                JSONArray attendance = jsonObj.getJSONArray("data");
                if (attendance == null || attendance.length() == 0) {
                    public_section.ShowToast("No Data to Load !!!");
                    progressBar.setVisibility(View.GONE);
                } else {
                    for (int i = 0; i < attendance.length(); i++) {
                        JSONObject json_data = attendance.getJSONObject(i);
                        DataAttendance dataAttendance = new DataAttendance();
                        // Each row is tagged with the preference id rather than the sid extra the
                        // request was made for.
                        dataAttendance.student_id = public_section.getIdFromPreference();
                        // sn is a display counter starting at 1, so the first JSON element shows
                        // as "1".
                        dataAttendance.sn = Integer.toString(i + 1);
                        dataAttendance.date = json_data.getString("date");
                        dataAttendance.day = json_data.getString("day");
                        dataAttendance.status = json_data.getString("status");
                        data.add(dataAttendance);
                    }
                    // A new adapter is built on each successful load instead of updating an
                    // existing one.
                    mAdapter = new AdapterAttendance(Attendance_Details_Teacher.this, data);
                    recyclerView.setAdapter(mAdapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(Attendance_Details_Teacher.this));
                    progressBar.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                public_section.ShowToast("No Data to Load !!!");
                progressBar.setVisibility(View.GONE);
            }
        }
    }
}
