/*
 * Shows a teacher each student's absent, present and leave counts for one chosen month. The Load
 * button checks the connection and turns the spinner position into a two-digit month in the shared
 * month field. It then starts AsyncFetch, whose background step posts that month through
 * AuthorizedWebRequest. Its UI step parses the answer's "data" array into DataAttendance rows and
 * hands them to a fresh AdapterAttendanceTeacher. A non-cancelable progress dialog covers the
 * screen between the two steps, and an empty or unparsable answer ends in a toast instead of a
 * list.
 */
package com.crystal.school.heritage.Attendance;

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

public class Attendance_View_Teacher extends AppCompatActivity {

    ConnectionDetector cd;

    Public_Section public_section;

    Button btnLoad;

    Spinner sp_month;


    Boolean isInternetPresent = false;

    private RecyclerView recyclerView;
    private AdapterAttendanceTeacher mAdapter;

    /**
     * Two-digit month set by the Load click and read later by AsyncFetch in both its background
     * and UI steps, so it must be filled in before execute() is called.
     */
    String month="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.attendance_view_teacher);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Attendance Report");

        public_section = new Public_Section(Attendance_View_Teacher.this);

        cd = new ConnectionDetector(Attendance_View_Teacher.this);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        sp_month = (Spinner) findViewById(R.id.sp_month) ;
        btnLoad = (Button) findViewById(R.id.btnLoad) ;

        btnLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isInternetPresent = cd.isConnectingToInternet();

                if(isInternetPresent) {

                    // Position 0 is rejected with a toast; any other position is used directly as
                    // the month number.
                    int pos = sp_month.getSelectedItemPosition();

                    if(pos==0) {
                        public_section.ShowToast("Please Select Month !");
                    }
                    else {
                        // Pads one-digit positions to two characters: position 3 gives "03",
                        // position 11 gives "11".
                        if(pos < 10) {
                            month = "0"+pos;
                        }
                        else {
                            month = Integer.toString(pos);
                        }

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
        switch(item.getItemId()){
            case android.R.id.home:
                this.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private class AsyncFetch extends AsyncTask<String, String, String> {
        /**
         * Built with the task, so each Load click gets its own dialog; it is shown in onPreExecute
         * and dismissed at the start of onPostExecute.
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

            AuthorizedWebRequest webreq = new AuthorizedWebRequest(getApplicationContext());
            // Making a request to url and getting response

            String url = getResources().getString(R.string.url) + "api/attendance-report/view";

            HashMap<String, String> param = new HashMap<String, String>();

            // The month is the only parameter sent; the Authorization header that
            // AuthorizedWebRequest adds carries the rest of the request's identity.
            param.put("month", month);

            // 2 selects a POST request
            String result = webreq.makeWebServiceCall(url, WebRequest.POST, param);

            Log.d("Response: ", "> " + result);

            return result.toString();
        }

        @Override
        protected void onPostExecute(String result) {

            ArrayList<DataAttendance> data = new ArrayList<>();

            // Dismissed before parsing, so the dialog also goes away when the JSON parsing below
            // throws and only a toast is shown.
            pLoading.dismiss();

            try {

                JSONObject jObj = new JSONObject(result);
                // getJSONArray throws JSONException when "data" is missing or is not an array; the
                // catch below gives the same toast as an empty list.
                JSONArray students = jObj.getJSONArray("data");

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
                        dataAttendance.month = month;
                        // Read from the spinner when the answer arrives, so every row carries the
                        // label of the item selected at that moment.
                        dataAttendance.month_name  = sp_month.getSelectedItem().toString();

                        data.add(dataAttendance);
                    }

                    // Each successful load replaces any earlier adapter. An empty or failed answer
                    // leaves the previous list on screen.
                    mAdapter = new AdapterAttendanceTeacher(Attendance_View_Teacher.this, data);
                    recyclerView.setAdapter(mAdapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(Attendance_View_Teacher.this));

                } else {
                    public_section.ShowToast("No Data to Load !!!");
                }
            } catch (JSONException e) {
                public_section.ShowToast("No Data to Load !!!");
            }

        }

    }
}
