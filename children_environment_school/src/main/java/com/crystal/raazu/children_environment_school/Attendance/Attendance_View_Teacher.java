/*
 * Shows a teacher's monthly attendance report. Pressing Load checks connectivity, turns the month
 * spinner position into a two-digit month, and sends only that month to the report endpoint. The
 * request carries no class or section. The reply's "data" array becomes DataAttendance rows with
 * absent, present and leave counts, shown in the RecyclerView through AdapterAttendanceTeacher.
 * The month field is the state shared between the click handler and the background task, so it
 * must be set before AsyncFetch starts.
 */
package com.crystal.raazu.children_environment_school.Attendance;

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

public class Attendance_View_Teacher extends AppCompatActivity
{
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    Public_Section public_section;
    /**
     * Two-digit month string, written by the Load handler and read by both the request and the row
     * builder.
     */
    String month = "";
    Spinner sp_month;
    Button btnLoad;


    private RecyclerView recyclerView;
    private AdapterAttendanceTeacher mAdapter;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attendance_view_teacher);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Attendance Report");
        public_section = new Public_Section(this);
        cd = new ConnectionDetector(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        sp_month = (Spinner) findViewById(R.id.sp_month);
        btnLoad = (Button) findViewById(R.id.btnLoad);

        btnLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    // Position 0 is treated as no month chosen. Otherwise the position itself is
                    // the month number.
                    int pos = sp_month.getSelectedItemPosition();
                    if (pos == 0) {
                        public_section.ShowToast("Please Select Month !");
                    }
                    else {
                        // Pads single digits, so position 4 gives "04" and position 12 gives "12".
                        if (pos < 10) {
                            month = "0" + pos;
                        } else {
                            month = Integer.toString(pos);
                        }
                        // Starts a new task on each click. Each task has its own progress dialog.
                        new AsyncFetch().execute();
                    }
                }
                else {
                    public_section.ShowToast("Internet Connection Required !");
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private class AsyncFetch extends AsyncTask<String, String, String> {
        /**
         * Non-cancellable dialog shown in onPreExecute and dismissed at the start of
         * onPostExecute.
         */
        ProgressDialog pLoading = new ProgressDialog(Attendance_View_Teacher.this);
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pLoading.setMessage("Loading Details !");
            pLoading.setCancelable(false);
            pLoading.show();

        }

        @Override
        protected String doInBackground(String... params) {
            AuthorizedWebRequest webreq=new AuthorizedWebRequest(getApplicationContext());
            String url = getResources().getString(R.string.url) + "api/attendance-report/view";
            HashMap<String, String> param = new HashMap<String,String>();
            // The month is the only parameter sent.
            param.put("month", month);
            String result=webreq.makeWebServiceCall(url, WebRequest.POST, param);
            Log.d("Response: ", "> " + result);
            return result.toString();
        }

        @Override
        protected void onPostExecute(String result){
            ArrayList<DataAttendance> data = new ArrayList<DataAttendance>();
            pLoading.dismiss();
            try {
                JSONObject jsonObj = new JSONObject(result);
                JSONArray students = jsonObj.getJSONArray("data");

                // An empty array gives a toast and leaves any earlier list showing. A missing
                // "data" key or a malformed reply lands in the catch with the same message.
                if (students != null && students.length() != 0) {
                    for (int i = 0; i < students.length(); i++) {
                        JSONObject json_data = students.getJSONObject(i);
                        DataAttendance dataAttendance = new DataAttendance();
                        dataAttendance.student_id = json_data.getString("sid");
                        dataAttendance.roll = json_data.getString("roll_no");
                        dataAttendance.name = json_data.getString("name");

                        dataAttendance.absent = json_data.getString("absent");
                        dataAttendance.present = json_data.getString("present");
                        dataAttendance.leave = json_data.getString("leave");
                        // Every row gets the same month number and the month spinner's label, read
                        // when the reply arrives.
                        dataAttendance.month = month;
                        dataAttendance.month_name = sp_month.getSelectedItem().toString();
                        data.add(dataAttendance);
                    }
                    // A new adapter and layout manager on each successful load replace the earlier
                    // list.
                    mAdapter = new AdapterAttendanceTeacher(Attendance_View_Teacher.this, data);
                    recyclerView.setAdapter(mAdapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(Attendance_View_Teacher.this));
                }
                else{
                    public_section.ShowToast("No Data to Load !!!");
                }
            }
            catch (JSONException e) {
                public_section.ShowToast("No Data to Load !!!");
            }
        }
    }
}
