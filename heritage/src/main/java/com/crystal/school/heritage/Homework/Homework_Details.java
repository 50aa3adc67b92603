/*
 * Shows the current student's homework list. On start it checks connectivity: online, AsyncFetch
 * GETs the full list, replaces the student's cached rows in the local table through
 * HomeworkAdapter and displays them; offline, LoadAll displays those cached rows instead. Two date
 * fields, filled through a date picker, bound a POST that AsyncFetch_Filter sends; its results are
 * only displayed, never cached. Both tasks build the same numbered DataHomework rows from the
 * homework array of the JSON reply, and each hides the progress bar whether that array is filled,
 * empty or unreadable.
 */
package com.crystal.school.heritage.Homework;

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

public class Homework_Details extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    private RecyclerView recyclerView;
    private AdapterHomework mAdapter;
    Cursor homework_cursor;

    Public_Section public_section;
    HomeworkAdapter homeworkAdapter;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    /**
     * Which of the two date fields opened the picker; onDateSet compares against it by reference
     * to decide which field receives the chosen date.
     */
    TextView edtDate1, edtDate2, tappedDate;
    Button btnSubmit;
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
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    // Both ends of the range are required. A field that was tapped but given no
                    // date is blank, because loadDate clears it before opening the picker.
                    if (edtDate1.getText().toString().equals("") || edtDate2.getText().toString().equals("")) {
                        public_section.ShowToast("Please Enter Date Properly !");
                    } else {
                        // The bar is shown here rather than in onPreExecute; AsyncFetch_Filter's
                        // onPostExecute hides it again.
                        progressBar.setVisibility(View.VISIBLE);
                        new AsyncFetch_Filter().execute();
                    }

                } else {
                    public_section.ShowAlert("Internet Connection Required !");
                }
            }
        });

        // Offline, the cached rows are read on the UI thread and the bar is hidden at once;
        // online, AsyncFetch hides it when its reply arrives.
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
        boolean flag = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }

    public void LoadAll() {
        List<DataHomework> data = new ArrayList<>();
        // sn numbers the rows from 1 in cursor order, the same i + 1 numbering the tasks use for
        // server replies.
        int i = 1;
        // Uses the same preference id that AsyncFetch stored the rows under, so only this
        // student's rows come back.
        homework_cursor = homeworkAdapter.queryName(public_section.getIdFromPreference());
        while (homework_cursor.moveToNext()) {
            DataHomework dataFees = new DataHomework();
            dataFees.sn = Integer.toString(i);
            // Indexes 0 to 3 follow the column order queryName requests: date, subject, title,
            // description.
            dataFees.date = homework_cursor.getString(0);
            dataFees.subject = homework_cursor.getString(1);
            dataFees.title = homework_cursor.getString(2);
            dataFees.description = homework_cursor.getString(3);
            data.add(dataFees);
            i++;
        }
        mAdapter = new AdapterHomework(this, data);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    public void loadDate(TextView editText) {
        editText.setText("");
        tappedDate = editText;
        Calendar now = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        dpd.setAccentColor(Color.parseColor("#9C27B0"));
        dpd.setTitle("DatePicker Title");
        dpd.show(getSupportFragmentManager(), "DatePicker");
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        String mon;
        // monthOfYear counts from zero, so one is added, and single digits get a leading zero:
        // monthOfYear 2 and dayOfMonth 5 give "-03-05" after the year.
        if (Integer.toString(monthOfYear + 1).length() == 1) {
            mon = "0" + (monthOfYear + 1);
        } else {
            mon = Integer.toString(monthOfYear + 1);
        }
        String day;
        if (Integer.toString(dayOfMonth).length() == 1) {
            day = "0" + (dayOfMonth);
        } else {
            day = Integer.toString(dayOfMonth);
        }
        // This year-month-day text is what AsyncFetch_Filter later sends as start_date or
        // end_date.
        String date = year + "-" + (mon) + "-" + day;
        // Reference comparison with the field saved by loadDate; any other value, including null,
        // sends the date to edtDate2.
        if (tappedDate == edtDate1) {
            edtDate1.setText(date);
        } else {
            edtDate2.setText(date);
        }
    }

    private class AsyncFetch_Filter extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            AuthorizedWebRequest webreq = new AuthorizedWebRequest(getApplicationContext());
            // Same endpoint as AsyncFetch, but sent as a POST with the range as form parameters.
            String url = getResources().getString(R.string.url) + "api/homework/list";

            HashMap<String, String> param = new HashMap<String, String>();
            param.put("start_date", edtDate1.getText().toString());
            param.put("end_date", edtDate2.getText().toString());
            String result = webreq.makeWebServiceCall(url, WebRequest.POST, param);
            Log.d("Response: ", "> " + result);
            return result.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            ArrayList<DataHomework> data = new ArrayList<>();
            try {
                JSONObject jObj = new JSONObject(result);

                // getJSONArray throws JSONException when homework is missing or not an array,
                // which reaches the catch below and shows the same toast as an empty list.
                JSONArray homework_list = jObj.getJSONArray("homework");
                if (homework_list == null || homework_list.length() == 0) {
                    public_section.ShowToast("No Data to Load !!!");
                    progressBar.setVisibility(View.GONE);
                }else{
                    for (int i = 0; i < homework_list.length(); i++) {
                        JSONObject json_data = homework_list.getJSONObject(i);
                        DataHomework dataFees = new DataHomework();
                        // student_id is filled although this task only displays the rows and never
                        // passes them to insertDetails.
                        dataFees.student_id=public_section.getIdFromPreference();
                        dataFees.sn=Integer.toString(i+1);
                        dataFees.date=json_data.getString("date");
                        dataFees.subject=json_data.getString("subject");
                        dataFees.title=json_data.getString("title");
                        dataFees.description=json_data.getString("description");
                        data.add(dataFees);
                    }
                    // A new adapter replaces the earlier list entirely, so the filtered rows
                    // appear in place of the full list.
                    mAdapter = new AdapterHomework(Homework_Details.this, data);
                    recyclerView.setAdapter(mAdapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(Homework_Details.this));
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
            String result = webreq.makeWebServiceCall(url, WebRequest.GET);
            Log.d("Response: ", "> " + result);
            return result.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            ArrayList<DataHomework> data = new ArrayList<>();
            try {
                JSONObject jObj = new JSONObject(result);

                JSONArray homework_list = jObj.getJSONArray("homework");
                // The student's cached rows are deleted before the array is checked, so an empty
                // reply also empties the cache and a later offline LoadAll shows nothing.
                homeworkAdapter.deleteEntry(public_section.getIdFromPreference());
                if (homework_list == null || homework_list.length() == 0) {
                    public_section.ShowToast("No Data to Load !!!");
                    progressBar.setVisibility(View.GONE);
                } else {
                    for (int i = 0; i < homework_list.length(); i++) {
                        JSONObject json_data = homework_list.getJSONObject(i);
                        DataHomework dataFees = new DataHomework();
                        dataFees.student_id = public_section.getIdFromPreference();
                        dataFees.sn = Integer.toString(i + 1);
                        dataFees.date = json_data.getString("date");
                        dataFees.subject = json_data.getString("subject");
                        dataFees.title = json_data.getString("title");
                        dataFees.description = json_data.getString("description");
                        data.add(dataFees);
                    }
                    // Cached before being displayed, so these same rows are what LoadAll shows the
                    // next time the screen opens offline.
                    homeworkAdapter.insertDetails(data);
                    mAdapter = new AdapterHomework(Homework_Details.this, data);
                    recyclerView.setAdapter(mAdapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(Homework_Details.this));
                    progressBar.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                // A reply without homework, or an item missing any of the four keys, lands here;
                // when the delete above has already run, the cache stays empty and nothing is
                // displayed.
                public_section.ShowToast("No Data to Load !!!");
                progressBar.setVisibility(View.GONE);
            }
        }
    }
}
