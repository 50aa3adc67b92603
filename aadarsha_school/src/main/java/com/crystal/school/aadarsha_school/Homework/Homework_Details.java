/*
 * Lists a student's homework: either everything the server returns, or only the entries between
 * two picked dates. On creation with a connection, AsyncFetch fetches the full list with an
 * authorized GET, shows it, and replaces the stored copy kept under the id from
 * public_section.getIdFromPreference(). Without a connection, LoadAll shows that stored copy. The
 * date fields open a picker through loadDate, and onDateSet writes the date back into the tapped
 * field. Submit runs AsyncFetch_Filter when online with both dates set; it POSTs the range and
 * only shows the result, leaving the stored copy untouched.
 */
package com.crystal.school.aadarsha_school.Homework;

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

public class Homework_Details extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    Public_Section public_section;
    private RecyclerView recyclerView;
    /**
     * homeworkAdapter handles the stored homework rows; mAdapter is the list adapter shown on
     * screen, rebuilt for each new result.
     */
    HomeworkAdapter homeworkAdapter;
    Cursor homework_cursor;
    /**
     * tappedDate remembers which of the two fields opened the picker, so onDateSet knows where the
     * date belongs.
     */
    TextView edtStartDate,edtEndDate,tappedDate;
    Button btnSubmit;
    private AdapterHomework mAdapter;
    ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homework_details);

        homeworkAdapter = new HomeworkAdapter(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Assignment Details");
        progressBar = (ProgressBar) findViewById(R.id.progress);

        public_section = new Public_Section(this);
        cd = new ConnectionDetector(this);
        recyclerView = (RecyclerView) findViewById(R.id.homeworkList);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        edtStartDate = (TextView) findViewById(R.id.edtdate1);
        edtEndDate = (TextView) findViewById(R.id.edtdate2);

        edtStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadDate(edtStartDate);
            }
        });
        edtEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadDate(edtEndDate);
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked again on each press, because it may have changed since
                // the screen opened.
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    // Both fields must be non-empty. loadDate blanks a field before the picker
                    // opens, so a cancelled picker also blocks the request.
                    if(edtStartDate.getText().toString().equals("") || edtEndDate.getText().toString().equals(""))
                    {
                        public_section.ShowToast("Please Enter Date Properly !");
                    }
                    else {
                        // The progress bar is shown here and hidden on every outcome of
                        // AsyncFetch_Filter's onPostExecute.
                        progressBar.setVisibility(View.VISIBLE);
                        new AsyncFetch_Filter().execute();
                    }
                } else {
                    public_section.ShowAlert("Internet Connection Required !");
                }
            }
        });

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
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                result = true;
                break;
            }
            default: {
                result = super.onOptionsItemSelected(item);
                break;
            }
        }
        return result;
    }

    public void LoadAll() {
        List<DataHomework> data = new ArrayList<>();
        // Rows are fetched for the student id stored in preferences, the same key AsyncFetch
        // deletes and writes under.
        homework_cursor = homeworkAdapter.queryName(public_section.getIdFromPreference());
        // Serial numbers are counted here from 1 rather than stored, so they always run 1, 2, 3 in
        // cursor order.
        int i=1;
        while (homework_cursor.moveToNext()) {
            DataHomework dataHomework = new DataHomework();
            dataHomework.sn = Integer.toString(i);
            // Cursor columns 0 to 3 are read as date, subject, title and description.
            dataHomework.date = homework_cursor.getString(0);
            dataHomework.subject = homework_cursor.getString(1);
            dataHomework.title = homework_cursor.getString(2);
            dataHomework.description = homework_cursor.getString(3);
            data.add(dataHomework);
            i++;
        }
        mAdapter = new AdapterHomework(this, data);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    public void loadDate(TextView editText)
    {
        // Cleared first, so a dismissed picker leaves the field empty rather than showing an old
        // date.
        editText.setText("");
        tappedDate = editText;
        Calendar now = Calendar.getInstance();
        // The picker opens on the current day and calls back this activity's onDateSet.
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                Homework_Details.this,
                now.get(now.YEAR),
                now.get(now.MONTH), // Note that month is 0-based
                now.get(now.DAY_OF_MONTH)
        );
        dpd.setAccentColor(Color.parseColor("#9C27B0"));
        dpd.setTitle("DatePicker Title");
        dpd.show(getSupportFragmentManager(), "DatePicker");
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        String mon,day;
        // Month and day are zero-padded to two digits: monthOfYear 2 (0-based) becomes "03" and
        // dayOfMonth 5 becomes "05", so year Y yields "Y-03-05".
        if(Integer.toString(monthOfYear+1).length()==1)
            mon="0"+(monthOfYear+1);
        else
            mon=Integer.toString(monthOfYear+1);

        if(Integer.toString(dayOfMonth).length()==1)
            day="0"+(dayOfMonth);
        else
            day=Integer.toString(dayOfMonth);

        String date = year + "-" + (mon) + "-" + day;

        // Any tap other than one on the start field is treated as the end field.
        if(tappedDate == edtStartDate)
            edtStartDate.setText(date);
        else
            edtEndDate.setText(date);
    }

    private class AsyncFetch_Filter extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            AuthorizedWebRequest webreq = new AuthorizedWebRequest(getApplicationContext());
            String url = getResources().getString(R.string.url) + "api/homework/list";

            HashMap<String, String> param = new HashMap<>();
            // The dates go to the server exactly as shown in the fields, which is the
            // year-month-day form written by onDateSet.
            param.put("start_date", edtStartDate.getText().toString());
            param.put("end_date", edtEndDate.getText().toString());
            // A POST with the two dates filters the same endpoint that AsyncFetch calls with GET
            // for the full list.
            String result = webreq.makeWebServiceCall(url, WebRequest.POSTRequest, param);

            Log.d("Response: ", "> " + result);
            return result.toString();
        }

        @Override
        protected void onPostExecute(String result) {

            ArrayList<DataHomework> data = new ArrayList<>();
            try {
                JSONObject jsonObj = new JSONObject(result);
                JSONArray homework = jsonObj.getJSONArray("homework");
                // Results are shown with fresh serial numbers from 1. Nothing is written to
                // storage, so the offline list keeps the last full download.
                if (homework != null && homework.length() != 0) {
                    for (int i = 0; i < homework.length(); i++) {
                        JSONObject json_data = homework.getJSONObject(i);

                        DataHomework dataHomework = new DataHomework();
                        dataHomework.student_id = public_section.getIdFromPreference();
                        dataHomework.sn = Integer.toString(i+1);
                        dataHomework.date = json_data.getString("date");
                        dataHomework.subject = json_data.getString("subject");
                        dataHomework.title = json_data.getString("title");
                        dataHomework.description = json_data.getString("description");
                        data.add(dataHomework);
                    }
                    mAdapter = new AdapterHomework(Homework_Details.this, data);
                    recyclerView.setAdapter(mAdapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(Homework_Details.this));
                    progressBar.setVisibility(View.GONE);
                } else {
                    // An empty result leaves the previous list on screen and only shows a message.
                    public_section.ShowToast("No Data to Load !!!");
                    progressBar.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                public_section.ShowToast("No Data to Load !!!");
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    private class AsyncFetch extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            AuthorizedWebRequest webreq = new AuthorizedWebRequest(getApplicationContext());
            String url = getResources().getString(R.string.url) + "api/homework/list";
            String result = webreq.makeWebServiceCall(url, WebRequest.GETRequest);

            Log.d("Response: ", "> " + result);
            return result.toString();
        }

        @Override
        protected void onPostExecute(String result) {

            ArrayList<DataHomework> data = new ArrayList<>();
            try {
                JSONObject jsonObj = new JSONObject(result);
                JSONArray homework = jsonObj.getJSONArray("homework");
                // The stored homework for this student is cleared as soon as the reply has a
                // "homework" array. An empty array leaves it cleared. A JSONException inside the
                // loop also leaves it empty, because insertDetails only runs after the whole loop.
                homeworkAdapter.deleteEntry(public_section.getIdFromPreference());
                if (homework != null && homework.length() != 0) {
                    for (int i = 0; i < homework.length(); i++) {
                        JSONObject json_data = homework.getJSONObject(i);

                        DataHomework dataHomework = new DataHomework();
                        dataHomework.student_id = public_section.getIdFromPreference();
                        dataHomework.sn = Integer.toString(i + 1);
                        dataHomework.date = json_data.getString("date");
                        dataHomework.subject = json_data.getString("subject");
                        dataHomework.title = json_data.getString("title");
                        dataHomework.description = json_data.getString("description");
                        data.add(dataHomework);
                    }
                    // All entries are written in one call, once every one of them has parsed.
                    homeworkAdapter.insertDetails(data);
                    mAdapter = new AdapterHomework(Homework_Details.this, data);
                    recyclerView.setAdapter(mAdapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(Homework_Details.this));
                    progressBar.setVisibility(View.GONE);
                } else {
                    public_section.ShowToast("No Data to Load !!!");
                    progressBar.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                // A reply that is not JSON or has no "homework" array fails before the stored copy
                // is touched, so the offline list stays as it was.
                public_section.ShowToast("No Data to Load !!!");
                progressBar.setVisibility(View.GONE);
            }
        }
    }
}
