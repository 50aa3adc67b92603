/*
 * Shows a student's attendance list, fetched from the server when a connection exists and
 * otherwise read from the local store through attendanceAdapter. onCreate picks the path.
 * AsyncFetch downloads the full list, calls deleteEntry and insertDetails on the local store with
 * it, and binds it to the RecyclerView, while LoadAll rebuilds the list from a cursor. Two date
 * fields filled by the picker feed AsyncFetch_Filter, which posts the range and only displays the
 * result. All three paths build DataAttendance rows numbered from 1 and hand them to a new
 * AdapterAttendance.
 */
package com.crystal.school.heritage.Attendance;

import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.crystal.school.heritage.ConnectionDetector;
import com.crystal.school.heritage.Public_Section;
import com.crystal.school.heritage.R;
import com.crystal.school.heritage.AuthorizedWebRequest;
import com.crystal.school.heritage.WebRequest;
import com.hornet.dateconverter.DatePicker.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Attendance_Details extends AppCompatActivity implements DatePickerDialog.OnDateSetListener{

    Cursor attendance_cursor;
    AttendanceAdapter attendanceAdapter;
    TextView edtDate1, edtDate2, tappedDate;

    ProgressBar progressBar;
    private RecyclerView recyclerView;
    private AdapterAttendance  mAdapter;
    Public_Section public_section;
    ConnectionDetector cd;
    /**
     * Refreshed from ConnectionDetector just before each network call, so it reflects the state at
     * that moment, not at startup.
     */
    Boolean isInternetPresent = false;
    Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attendance_details);
        attendanceAdapter = new AttendanceAdapter(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayShowHomeEnabled(true);

        getSupportActionBar().setTitle("Attendance Details");

        progressBar = (ProgressBar) findViewById(R.id.progress);
        public_section = new Public_Section(this);
        cd = new ConnectionDetector(this);

        recyclerView = (RecyclerView) findViewById(R.id.attendanceList);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        edtDate1 = (TextView) findViewById(R.id.edtdate1);
        edtDate2 = (TextView) findViewById(R.id.edtdate2);

        edtDate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadDate(edtDate1);
            }
        });

        edtDate2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadDate(edtDate2);
            }
        });

        // Filter attendance by the selected date range
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isInternetPresent = cd.isConnectingToInternet();
                if(isInternetPresent)
                {
                    // Only emptiness is checked here; the order of the two dates is not compared
                    // before posting.
                    if (edtDate1.getText().toString().equals("") || edtDate2.getText().toString().equals(""))
                        public_section.ShowToast("Please Enter Date Properly !");
                    else {
                        progressBar.setVisibility(View.VISIBLE);
                        // AsyncFetch_Filter's onPostExecute hides the bar again on every outcome,
                        // including a parse failure.
                        new AsyncFetch_Filter().execute();
                    }
                } else {
                    public_section.ShowAlert("Internet Connection Required !");
                }
            }
        });

        // Without a connection, LoadAll shows whatever the local store returns, so the screen
        // still fills offline.
        isInternetPresent = cd.isConnectingToInternet();
        if(isInternetPresent){
            new AsyncFetch().execute();

        } else {
            progressBar.setVisibility(View.GONE);
            LoadAll();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar up arrow acts the same as the back button.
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
            String url = getResources().getString(R.string.url)+"api/attendance/list";
            String response = webreq.makeWebServiceCall(url, WebRequest.GET);
            Log.d("Response: ", "> " + response);
            return response.toString();
        }

        /**
         * Runs on the UI thread with the text returned by doInBackground.
         */
        protected void onPostExecute(String result) {

            final ArrayList<DataAttendance> data = new ArrayList<DataAttendance>();

            try {
                // If the "attendance" key is missing, getJSONArray throws JSONException. The catch
                // below then shows the same toast as an empty array.
                JSONObject json = new JSONObject(result);

                //get the array of attendance entries
                JSONArray dataArray = json.getJSONArray("attendance");

                // deleteEntry runs only once the array has been read, so a reply that fails to parse
                // keeps the stored rows, while a valid reply, even one with no entries, clears them.
                attendanceAdapter.deleteEntry(public_section.getIdFromPreference());

                if(dataArray == null || dataArray.length() == 0){
                    public_section.ShowToast("No Data to Load !!!");
                    progressBar.setVisibility(View.GONE);
                }
                else {
                    //loop through all entries
                    for (int i = 0; i < dataArray.length(); i++) {

                        JSONObject c = dataArray.getJSONObject(i);

                        DataAttendance dataAttendance = new DataAttendance();
                        // The student id comes from the stored preference, not from the response,
                        // so every row carries the same id.
                        dataAttendance.student_id = public_section.getIdFromPreference();
                        // sn is the 1-based position in the response: the first entry gets "1",
                        // the tenth gets "10".
                        dataAttendance.sn = Integer.toString(i+1);
                        dataAttendance.date = c.getString("date");
                        dataAttendance.day = c.getString("day");
                        dataAttendance.status = c.getString("status");

                        data.add(dataAttendance);
                    }
                    // Only this full fetch passes its rows to the local store; the filtered fetch
                    // below only displays them.
                    attendanceAdapter.insertDetails(data);

                    // Each result gets a new adapter instead of updating the old one.
                    mAdapter = new AdapterAttendance(Attendance_Details.this, data);
                    recyclerView.setAdapter(mAdapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(Attendance_Details.this));
                    progressBar.setVisibility(View.GONE);
                }
            }
            catch (JSONException e){
                public_section.ShowToast("No Data to Load !!!");
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    public void LoadAll()
    {
        final List<DataAttendance> data = new ArrayList<DataAttendance>();
        // The cursor's column order decides the mapping below: index 0 is read as date, 1 as day
        // and 2 as status, so queryName must return them in that order.
        attendance_cursor = attendanceAdapter.queryName(public_section.getIdFromPreference());
        // Counter for sn, giving rows 1, 2, 3 in cursor order.
        int i = 1;
        while(attendance_cursor.moveToNext()) {
            DataAttendance dataAttendance = new DataAttendance();
            dataAttendance.sn = Integer.toString(i);
            dataAttendance.date = attendance_cursor.getString(0);
            dataAttendance.day = attendance_cursor.getString(1);
            dataAttendance.status = attendance_cursor.getString(2);
            data.add(dataAttendance);
            i++;
        }
        attendance_cursor.close();
        mAdapter = new AdapterAttendance(Attendance_Details.this, data);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    public void loadDate(final TextView editText) {
        // The tapped field is cleared and remembered; onDateSet writes into edtDate1 when it was
        // the one tapped and into edtDate2 otherwise.
        editText.setText("");
        tappedDate = editText;
        Calendar now = Calendar.getInstance();
        // The picker opens on today. Calendar.MONTH is zero-based, and onDateSet undoes that by
        // adding 1.
        DatePickerDialog dpd = DatePickerDialog.newInstance(Attendance_Details.this,  now.get(Calendar.YEAR), now.get(Calendar.MONTH),   now.get(Calendar.DAY_OF_MONTH));
        dpd.setAccentColor(Color.parseColor("#9C27B0"));
        dpd.setTitle("DatePicker Title");
        dpd.show(getSupportFragmentManager(), "DatePicker");
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        String mon;
        String day;
        // Month and day are zero-padded to two digits. monthOfYear 8 becomes 9 and then "09",
        // monthOfYear 10 becomes "11" unchanged, and dayOfMonth 7 becomes "07".
        if(Integer.toString(monthOfYear+1).length() == 1)
            mon = "0"+(monthOfYear+1);
        else
            mon = Integer.toString(monthOfYear+1);

        if(Integer.toString(dayOfMonth).length() == 1)
            day = "0"+dayOfMonth;
        else
            day = Integer.toString(dayOfMonth);
        // Builds year-month-day text, the form AsyncFetch_Filter posts as start_date and end_date.
        String date = year+"-"+mon+"-"+day;

        // The target is the field that was tapped, so tapping edtDate2 while edtDate1 is still
        // empty puts the date into edtDate2.
        if(tappedDate == edtDate1)
            edtDate1.setText(date);
        else
            edtDate2.setText(date);
    }

    private class AsyncFetch_Filter extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            //this method will be running on UI thread
            super.onPreExecute();

        }
        @Override
        protected String doInBackground(String... params) {
            AuthorizedWebRequest webreq = new AuthorizedWebRequest(getApplicationContext());
            // Making a request to url and getting response
            String url = getResources().getString(R.string.url)+"api/attendance/list";

            // Uses the same endpoint as AsyncFetch but posts the range as start_date and end_date.
            // Both texts are read at the moment the task runs.
            HashMap<String, String> mapData = new HashMap<String, String>();
            mapData.put("start_date", edtDate1.getText().toString());
            mapData.put("end_date", edtDate2.getText().toString());
            String response = webreq.makeWebServiceCall(url, WebRequest.POST, mapData);
            Log.d("Response: ", "> " + response);
            return response.toString();
        }

        protected void onPostExecute(String result) {

            final ArrayList<DataAttendance> data = new ArrayList<DataAttendance>();

            try {

                // Parsing matches AsyncFetch, but nothing is deleted or inserted locally, so the
                // stored list stays unfiltered.
                JSONObject json = new JSONObject(result);

                //get the array of attendance entries
                JSONArray dataArray = json.getJSONArray("attendance");

                // An empty range result only shows a toast; the list already on screen stays in
                // place.
                if(dataArray == null || dataArray.length() == 0){
                    public_section.ShowToast("No Data to Load !!!");
                    progressBar.setVisibility(View.GONE);
                }
                else {
                    //loop through all entries
                    for (int i = 0; i < dataArray.length(); i++) {

                        JSONObject c = dataArray.getJSONObject(i);

                        DataAttendance dataAttendance = new DataAttendance();
                        dataAttendance.student_id = public_section.getIdFromPreference();
                        dataAttendance.sn = Integer.toString(i+1);
                        dataAttendance.date = c.getString("date");
                        dataAttendance.day = c.getString("day");
                        dataAttendance.status = c.getString("status");
                        data.add(dataAttendance);
                    }

                    mAdapter = new AdapterAttendance(Attendance_Details.this, data);
                    recyclerView.setAdapter(mAdapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(Attendance_Details.this));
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
