/*
 * Shows a student's attendance list in a RecyclerView, for the student id stored in preferences.
 * When online at start, it fetches the full list from the server, replaces that student's cached
 * rows with it and displays it. When offline, LoadAll shows the cached rows instead. Two date
 * boxes and a submit button send a second request with start_date and end_date; its results are
 * shown but never cached. Both requests parse the same "attendance" JSON array into DataAttendance
 * rows numbered from 1.
 */
package com.crystal.raazu.children_environment_school.Attendance;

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

import com.crystal.raazu.children_environment_school.ConnectionDetector;
import com.crystal.raazu.children_environment_school.Public_Section;
import com.crystal.raazu.children_environment_school.R;
import com.crystal.raazu.children_environment_school.AuthorizedWebRequest;
import com.crystal.raazu.children_environment_school.WebRequest;
import com.hornet.dateconverter.DatePicker.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both date boxes share this single listener, and onDateSet decides which box receives the picked
 * date.
 */
public class Attendance_Details extends AppCompatActivity implements DatePickerDialog.OnDateSetListener{
    private RecyclerView recyclerView;
    private AdapterAttendance mAdapter;
    AttendanceAdapter attendanceAdapter;
    ProgressBar progressBar;
    Cursor attendance_cursor;
    ConnectionDetector cd;
    Public_Section public_section;
    Boolean isInternetPresent = false;
    TextView edtDate1, edtDate2, tappedDate;
    Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attendance_details);
        attendanceAdapter = new AttendanceAdapter(Attendance_Details.this);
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
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked again on each press, because it may have changed since
                // onCreate.
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    // Both ends of the range are required; if either box is empty, a toast is
                    // shown and no request is sent.
                    if(edtDate1.getText().toString().equals("") || edtDate2.getText().toString().equals("")){
                        public_section.ShowToast("Please Enter Date Properly !");
                    }else {
                        progressBar.setVisibility(View.VISIBLE);
                        new AsyncFetch_Filter().execute();
                    }
                } else {
                    public_section.ShowAlert("Internet Connection Required !");
                }
            }
        });
        // Picks the initial source: the server when connected, otherwise the local cache.
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            new AsyncFetch().execute();
        } else {
            progressBar.setVisibility(View.GONE);
            LoadAll();
        }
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

    public void LoadAll() {
        List<DataAttendance> data = new ArrayList<>();
        // The cursor columns come in the order queryName requests them (DATE, DAY, STATUS), hence
        // indices 0, 1 and 2.
        attendance_cursor = attendanceAdapter.queryName(public_section.getIdFromPreference());
        int i = 1;
        while (attendance_cursor.moveToNext()) {
            DataAttendance dataContacts = new DataAttendance();
            // sn is a display counter starting at 1; the cache stores no row number.
            dataContacts.sn = Integer.toString(i);
            dataContacts.date = attendance_cursor.getString(0);
            dataContacts.day = attendance_cursor.getString(1);
            dataContacts.status = attendance_cursor.getString(2);
            data.add(dataContacts);
            i++;
        }
        attendance_cursor.close();
        mAdapter = new AdapterAttendance(Attendance_Details.this, data);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(Attendance_Details.this));
    }

    public void loadDate(TextView textView) {
        // The tapped box is cleared and remembered; onDateSet fills edtDate1 when it was the one
        // tapped and otherwise fills edtDate2, so each box receives the date picked for it.
        textView.setText("");
        tappedDate = textView;
        Calendar now = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(Attendance_Details.this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        dpd.setAccentColor(Color.parseColor("#9C27B0"));
        dpd.setTitle("DatePicker Title");
        dpd.show(getSupportFragmentManager(), "DatePicker");
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        String month = "", day = "";
        // monthOfYear is zero-based, so one is added, and single digits are zero-padded:
        // monthOfYear 2 and dayOfMonth 5 give "03" and "05".
        if (Integer.toString(monthOfYear + 1).length() == 1) {
            month = "0" + (monthOfYear + 1);
        } else {
            month = Integer.toString(monthOfYear + 1);
        }
        if (Integer.toString(dayOfMonth).length() == 1) {
            day = "0" + (dayOfMonth);
        } else {
            day = Integer.toString(dayOfMonth);
        }
        // This yields year-03-05 for that example, and the string is sent unchanged as start_date
        // or end_date.
        String date = year + "-" + month + "-" + day;
        if(tappedDate == edtDate1){
            edtDate1.setText(date);
        }else {
            edtDate2.setText(date);
        }
    }

    /**
     * Date-range fetch, started by the submit button only after both dates are present.
     */
    private class AsyncFetch_Filter extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            AuthorizedWebRequest webreq = new AuthorizedWebRequest(getApplicationContext());
            String url = getResources().getString(R.string.url) + "api/attendance/list";
            HashMap<String, String> param = new HashMap<>();
            // The range is read straight from the two boxes, with no check that the start comes
            // before the end.
            param.put("start_date", edtDate1.getText().toString());
            param.put("end_date", edtDate2.getText().toString());
            String result = webreq.makeWebServiceCall(url, WebRequest.POST, param);
            Log.d("Response: ", "> " + result);
            return result.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            // Filtered results are only displayed. Unlike AsyncFetch, nothing is written to or
            // deleted from the local cache, so an offline LoadAll still shows the last full list.
            ArrayList<DataAttendance> data = new ArrayList<>();
            try {
                JSONObject jsonRootObject = new JSONObject(result);
                // getJSONArray throws JSONException when the key is missing or is not an array, so
                // that case lands in the catch below with the same toast.
                JSONArray attendance = jsonRootObject.getJSONArray("attendance");
                if (attendance == null || attendance.length() == 0) {
                    public_section.ShowToast("No Data to Load !!!");
                    progressBar.setVisibility(View.GONE);
                } else {
                    for (int i = 0; i < attendance.length(); i++) {
                        JSONObject json_data = attendance.getJSONObject(i);
                        DataAttendance dataAttendance = new DataAttendance();
                        // Each row is tagged with the preference id, not with any id from the
                        // response.
                        dataAttendance.student_id = public_section.getIdFromPreference();
                        dataAttendance.sn = Integer.toString(i + 1);
                        dataAttendance.date = json_data.getString("date");
                        dataAttendance.day = json_data.getString("day");
                        dataAttendance.status = json_data.getString("status");
                        data.add(dataAttendance);
                    }
                    mAdapter = new AdapterAttendance(Attendance_Details.this, data);
                    recyclerView.setAdapter(mAdapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(Attendance_Details.this));
                    progressBar.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                public_section.ShowToast("No Data to Load !!!");
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Full-list fetch run at startup when online; its onPostExecute both refreshes the cache and
     * fills the list.
     */
    private class AsyncFetch extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {
            AuthorizedWebRequest webreq = new AuthorizedWebRequest(getApplicationContext());
            String url = getResources().getString(R.string.url) + "api/attendance/list";
            String result = webreq.makeWebServiceCall(url, WebRequest.GET);
            Log.d("Response: ", "> " + result);
            return result.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            ArrayList<DataAttendance> data = new ArrayList<>();
            try {
                JSONObject jsonRootObject = new JSONObject(result);
                JSONArray attendance = jsonRootObject.getJSONArray("attendance");
                // The student's cached rows are deleted only once the array has been read, so a
                // parse failure keeps them for later offline loads, while a valid reply, even an
                // empty one, clears them.
                attendanceAdapter.deleteEntry(public_section.getIdFromPreference());
                if (attendance == null || attendance.length() == 0) {
                    public_section.ShowToast("No Data to Load !!!");
                    progressBar.setVisibility(View.GONE);
                } else {
                    for (int i = 0; i < attendance.length(); i++) {
                        JSONObject json_data = attendance.getJSONObject(i);
                        DataAttendance dataAttendance = new DataAttendance();
                        // Tagging each row with the preference id keeps it reachable by the
                        // STUDENT_ID filter that LoadAll and deleteEntry use.
                        dataAttendance.student_id = public_section.getIdFromPreference();
                        dataAttendance.sn = Integer.toString(i + 1);
                        dataAttendance.date = json_data.getString("date");
                        dataAttendance.day = json_data.getString("day");
                        dataAttendance.status = json_data.getString("status");
                        data.add(dataAttendance);
                    }
                    // insertDetails stores these rows in one transaction before they are shown,
                    // making this list the new offline copy.
                    attendanceAdapter.insertDetails(data);
                    mAdapter = new AdapterAttendance(Attendance_Details.this, data);
                    recyclerView.setAdapter(mAdapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(Attendance_Details.this));
                    progressBar.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                public_section.ShowToast("No Data to Load !!!");
                progressBar.setVisibility(View.GONE);
            }
        }
    }
}
