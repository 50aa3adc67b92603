/*
 * Shows the attendance list (serial, date, day, status) for the user whose id is stored in
 * preferences, using AdapterAttendance. When online, onCreate fetches the full list from
 * api/attendance/list, replaces that id's rows in the AttendanceAdapter cache, and displays it.
 * When offline, LoadAll rebuilds the list from the cache. The two date fields open a picker, and
 * onDateSet writes the result into whichever field was tapped. Submit posts both dates to the same
 * endpoint through AsyncFetch_Filter and shows the filtered result without caching it.
 */
package com.crystal.school.aadarsha_school.Attendance;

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

import com.crystal.school.aadarsha_school.ConnectionDetector;
import com.crystal.school.aadarsha_school.Public_Section;
import com.crystal.school.aadarsha_school.R;
import com.crystal.school.aadarsha_school.AuthorizedWebRequest;
import com.crystal.school.aadarsha_school.WebRequest;
import com.hornet.dateconverter.DatePicker.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Attendance_Details extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
    private RecyclerView recyclerView;
    private AdapterAttendance mAdapter;
    ProgressBar progressBar;
    Public_Section public_section;
    ConnectionDetector cd;
    /**
     * This is refreshed once in onCreate and again on each Submit tap; nothing keeps it current
     * between those checks.
     */
    Boolean isInternetPresent = false;
    AttendanceAdapter attendanceAdapter;
    Cursor attendance_cursor;
    Button btnSubmit;
    /**
     * tappedDate remembers which of the two date fields opened the picker, so onDateSet knows
     * where to write the chosen date.
     */
    TextView edtStartDate,edtEndDate,tappedDate;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attendance_details);
        attendanceAdapter=new AttendanceAdapter(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Attendance Details");
        progressBar=(ProgressBar)findViewById(R.id.progress);
        public_section=new Public_Section(this);
        cd=new ConnectionDetector(this);
        recyclerView = (RecyclerView) findViewById(R.id.attendanceList);
        btnSubmit=(Button)findViewById(R.id.btnSubmit);
        edtStartDate=(TextView) findViewById(R.id.edtdate1);
        edtEndDate=(TextView) findViewById(R.id.edtdate2);
        edtStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDate(edtStartDate);
            }
        });
        edtEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDate(edtEndDate);
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent){
                    // Both dates are required. loadDate clears a field when it is tapped, so a
                    // field stays empty until a date is actually picked.
                    if (!edtStartDate.getText().toString().equals("") && !edtEndDate.getText().toString().equals("")){
                    progressBar.setVisibility(View.VISIBLE);
                    new AsyncFetch_Filter().execute();
                    }else public_section.ShowToast("Please Enter Date Properly !");
                }else public_section.ShowAlert("Internet Connection Required !");
            }
        });
        // For the first load, the online path also refreshes the cache. The offline path shows
        // whatever LoadAll finds cached, which may be an empty list.
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) new AsyncFetch().execute();
        else {
            progressBar.setVisibility(View.GONE);
            LoadAll();}
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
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
            AuthorizedWebRequest webreq = new AuthorizedWebRequest(getApplicationContext());
            String url = getResources().getString(R.string.url)+"api/attendance/list";
            String result = webreq.makeWebServiceCall(url,WebRequest.GETRequest);
            Log.d("Response: ", "> " + result);
            return result.toString();
        }
        @Override
        protected void onPostExecute(String result) {
            ArrayList<DataAttendance>data=new ArrayList<>();
            try {
                JSONObject jsonRootObject = new JSONObject(result);
                // getJSONArray throws when "attendance" is missing or is not an array, which jumps
                // to the catch before the cache is touched.
                JSONArray attendance=jsonRootObject.getJSONArray("attendance");
                // The cached rows are deleted before the array's length is checked, so an empty
                // array from the server also leaves the cache empty.
                attendanceAdapter.deleteEntry(public_section.getIdFromPreference());
                if (attendance!=null && attendance.length()!=0){
                    for (int i = 0; i <attendance.length(); i++){
                        JSONObject json_data=attendance.getJSONObject(i);
                        DataAttendance dataAttendance=new DataAttendance();
                        // Every row is tagged with the preference id, the same key that
                        // deleteEntry and queryName use, not with an id taken from the response.
                        dataAttendance.student_id=public_section.getIdFromPreference();
                        // sn is the 1-based position in the response; for example, the third entry
                        // gets "3".
                        dataAttendance.sn=Integer.toString(i+1);
                        dataAttendance.date=json_data.getString("date");
                        dataAttendance.day=json_data.getString("day");
                        dataAttendance.status=json_data.getString("status");
                        data.add(dataAttendance);}
                    // The list is inserted only after every entry parses. A JSONException in any
                    // entry skips the insert, but the earlier delete has already happened.
                    attendanceAdapter.insertDetails(data);
                    // A new adapter and layout manager are set on every fetch, replacing whatever
                    // list was shown.
                    mAdapter = new AdapterAttendance(Attendance_Details.this, data);
                    recyclerView.setAdapter(mAdapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(Attendance_Details.this));
                    progressBar.setVisibility(View.GONE);}
                else {
                    public_section.ShowToast("No Data to Load !!!");
                    progressBar.setVisibility(View.GONE);}}
            catch (JSONException e) {
                public_section.ShowToast("No Data to Load !!!");
                progressBar.setVisibility(View.GONE);}}}
    /**
     * Parses the response the same way as AsyncFetch, but sends start_date and end_date as POST
     * fields and never reads or writes the local cache.
     */
    private class AsyncFetch_Filter extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();}
        @Override
        protected String doInBackground(String... params) {
            AuthorizedWebRequest webreq = new AuthorizedWebRequest(getApplicationContext());
            String url = getResources().getString(R.string.url)+"api/attendance/list";
            HashMap<String, String> data = new HashMap<>();
            // The field text is in the yyyy-MM-dd form that onDateSet writes, for example "-03-05"
            // after the year.
            data.put("start_date", edtStartDate.getText().toString());
            data.put("end_date", edtEndDate.getText().toString());
            String result = webreq.makeWebServiceCall(url,WebRequest.POSTRequest,data);
            Log.d("Response: ", "> " + result);
            return result.toString();
        }
        @Override
        protected void onPostExecute(String result) {
            ArrayList<DataAttendance> data=new ArrayList<>();
            try {
                JSONObject jsonRootObject = new JSONObject(result);
                JSONArray attendance=jsonRootObject.getJSONArray("attendance");
                if (attendance!=null && attendance.length()!=0) {
                    for (int i = 0; i <attendance.length(); i++){
                        JSONObject json_data=attendance.getJSONObject(i);
                        DataAttendance dataAttendance=new DataAttendance();
                        dataAttendance.student_id= public_section.getIdFromPreference();
                        dataAttendance.sn=Integer.toString(i+1);
                        dataAttendance.date=json_data.getString("date");
                        dataAttendance.day=json_data.getString("day");
                        dataAttendance.status=json_data.getString("status");
                        data.add(dataAttendance);}
                    mAdapter = new AdapterAttendance(Attendance_Details.this, data);
                    recyclerView.setAdapter(mAdapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(Attendance_Details.this));
                    progressBar.setVisibility(View.GONE);}
                else {
                    // An empty result only shows a toast; the previous adapter stays set, so the
                    // earlier list remains visible.
                    public_section.ShowToast("No Data to Load !!!");progressBar.setVisibility(View.GONE);}
            }catch (JSONException e) {
                public_section.ShowToast("No Data to Load !!!");progressBar.setVisibility(View.GONE);}
        }
    }
    /**
     * Offline path: reads the cached rows for the preference id through queryName and numbers them
     * from 1 in cursor order.
     */
    public void LoadAll(){
        List<DataAttendance> data = new ArrayList<>();
        int i=1;
        attendance_cursor=attendanceAdapter.queryName(public_section.getIdFromPreference());
        while (attendance_cursor.moveToNext()){
            DataAttendance dataAttendance=new DataAttendance();
            dataAttendance.sn=Integer.toString(i);
            // Indexes 0 to 2 follow the column array in AttendanceAdapter.queryName: date, day,
            // status.
            dataAttendance.date = attendance_cursor.getString(0);
            dataAttendance.day=attendance_cursor.getString(1);
            dataAttendance.status = attendance_cursor.getString(2);
            data.add(dataAttendance);
            i++;
        }
        // Only the cursor is closed here; the database handle opened by queryName is left as it
        // is.
        attendance_cursor.close();
        mAdapter = new AdapterAttendance(Attendance_Details.this, data);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(Attendance_Details.this));
    }
    public void loadDate(final TextView editText) {
        // Clearing the field first means Submit rejects it until onDateSet fills it. The picker
        // opens on today's date taken from Calendar.
        editText.setText("");
        tappedDate = editText;
        Calendar now = Calendar.getInstance();
        // This activity is passed as the listener, so the chosen date comes back through
        // onDateSet.
        com.hornet.dateconverter.DatePicker.DatePickerDialog dpd = DatePickerDialog.newInstance(
                this,
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
        );dpd.setAccentColor(Color.parseColor("#9C27B0"));
        dpd.setTitle("DatePicker Title");
        dpd.show(getSupportFragmentManager(), "DatePicker");
    }
    @Override
    public void onDateSet(com.hornet.dateconverter.DatePicker.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        String mon,day,date;
        // monthOfYear is zero-based, so 1 is added, and single digits get a leading zero. For
        // example, monthOfYear 2 and dayOfMonth 5 become "03" and "05", giving year + "-03-05".
        if (Integer.toString(monthOfYear+1).length()==1) mon="0"+(monthOfYear+1); else mon=Integer.toString(monthOfYear+1);
        if (Integer.toString(dayOfMonth).length()==1) day="0"+dayOfMonth; else day=Integer.toString(dayOfMonth);
        date=year+"-"+mon+"-"+day;
        // This compares references: tappedDate holds the exact TextView passed to loadDate. Any
        // other value, including null, writes to the end field.
        if (tappedDate == edtStartDate)edtStartDate.setText(date);
        else edtEndDate.setText(date);
    }
}
