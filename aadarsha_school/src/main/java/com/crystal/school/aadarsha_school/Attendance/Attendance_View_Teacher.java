/*
 * Shows a month's attendance summary rows in a RecyclerView. Pressing Load turns the month spinner
 * position into a two-digit month and starts AsyncFetch. AsyncFetch posts only that month to the
 * report endpoint and builds one DataAttendance row per student from the response's "data" array.
 * No class or section is chosen on this screen.
 */
package com.crystal.school.aadarsha_school.Attendance;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import com.crystal.school.aadarsha_school.ConnectionDetector;
import com.crystal.school.aadarsha_school.Public_Section;
import com.crystal.school.aadarsha_school.R;
import com.crystal.school.aadarsha_school.AuthorizedWebRequest;
import com.crystal.school.aadarsha_school.WebRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Attendance_View_Teacher extends AppCompatActivity
{
    Public_Section public_section;
    ConnectionDetector cd;
    Boolean isInternetPresent=false;

    private RecyclerView recyclerView;
    private AdapterAttendanceTeacher mAdapter;
    Button btnLoad;
    Spinner sp_month;
    /**
     * Set by the Load click before AsyncFetch starts, then read in doInBackground and copied onto
     * every row.
     */
    String month="";
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attendance_view_teacher);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Attendance Report");

        public_section = new Public_Section(this);
        cd = new ConnectionDetector(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        sp_month = (Spinner)findViewById(R.id.sp_month);
        btnLoad = (Button)findViewById(R.id.btnLoad);

        btnLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    // Spinner position 0 is the placeholder, and positions 1 to 12 are used
                    // directly as month numbers.
                    int pos = sp_month.getSelectedItemPosition();

                    if(pos==0){
                        public_section.ShowToast("Please Select Month !");
                    }else{
                        // Single digits get a leading zero, so position 4 gives "04" and position
                        // 12 gives "12".
                        if(pos<10) {
                            month = "0" + pos;
                        }else{
                            month = Integer.toString(pos);
                        }
                        // An AsyncTask instance can only be executed once, so each click creates a
                        // new one.
                        new AsyncFetch().execute();
                    }
                } else {
                    public_section.ShowToast("Internet Connection Required !");
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean f=false;
        switch (item.getItemId()) {
            // The action-bar up arrow acts like the back button.
            case android.R.id.home:
                onBackPressed();
                f=true;
                break;
            default:
                f= super.onOptionsItemSelected(item);
                break;
        }
        return f;
    }

    /**
     * Posts the month and turns the "data" array of the response into rows for
     * AdapterAttendanceTeacher.
     */
    private class AsyncFetch extends AsyncTask<String, String, String>
    {
        /**
         * The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
         * dismisses it.
         */
        ProgressDialog pLoading = new ProgressDialog(Attendance_View_Teacher.this);
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            pLoading.setMessage("Loading Details !");
            pLoading.setCancelable(false);
            pLoading.show();
        }

        @Override
        protected String doInBackground(String... params)
        {
            AuthorizedWebRequest webreq = new AuthorizedWebRequest(getApplicationContext());
            String url = getResources().getString(R.string.url) +"api/attendance-report/view";
            HashMap<String, String> param = new HashMap<>();
            // Only the month is sent here, with no section id.
            param.put("month", month);
            String result = webreq.makeWebServiceCall(url, WebRequest.POSTRequest, param);
            Log.d("Response: ", "> " + result);
            return result.toString();
        }

        @Override
        protected void onPostExecute(String result)
        {
            ArrayList<DataAttendance> data = new ArrayList<>();
            // The dialog is dismissed before parsing so it closes on every path, including the
            // empty and JSONException returns.
            pLoading.dismiss();
            try {
                JSONObject jobj = new JSONObject(result);
                JSONArray students = jobj.getJSONArray("data");
                // An empty array shows a toast and returns, leaving any earlier list on screen.
                if (students == null || students.length() == 0) {
                    public_section.ShowToast("No Data to Load !!!");
                    return;
                }
                for (int i = 0; i < students.length(); i++)
                {
                    JSONObject json_data = students.getJSONObject(i);
                    DataAttendance dataAttendance = new DataAttendance();
                    dataAttendance.student_id = json_data.getString("sid");
                    dataAttendance.roll = json_data.getString("roll_no");
                    dataAttendance.name = json_data.getString("name");
                    dataAttendance.absent =  json_data.getString("absent");
                    dataAttendance.present =  json_data.getString("present");
                    dataAttendance.leave =  json_data.getString("leave");
                    dataAttendance.month =  month;
                    // The month label is read from the spinner when the response arrives and
                    // stored beside the two-digit month.
                    dataAttendance.month_name = sp_month.getSelectedItem().toString();
                    data.add(dataAttendance);
                }
                // A new adapter per load replaces the previous rows entirely.
                mAdapter = new AdapterAttendanceTeacher(Attendance_View_Teacher.this, data);
                recyclerView.setAdapter(mAdapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(Attendance_View_Teacher.this));
            }
            catch (JSONException e) {
                public_section.ShowToast("No Data to Load !!!");
            }
        }
    }
}
