/*
 * Shows the homework list for the id that Public_Section.getIdFromPreference returns, and lets the
 * list be narrowed to a date range. On start with a connection, AsyncFetch downloads the full
 * list, replaces that id's cached rows through HomeworkAdapter and shows it; offline, LoadAll
 * builds the list from the cache. The two date fields open a picker through loadDate, and
 * onDateSet writes the choice into whichever field was tapped. Submit then runs AsyncFetch_Filter,
 * whose results are shown but not cached. Every load sets a new AdapterHomework, so the shown list
 * is replaced, never merged.
 */
package com.crystal.raazu.children_environment_school.Homework;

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

public class Homework_Details extends AppCompatActivity implements DatePickerDialog.OnDateSetListener
{
    private RecyclerView recyclerView;
    private AdapterHomework mAdapter;

    /**
     * tappedDate records which of the two date fields opened the picker, so onDateSet knows where
     * to write.
     */
    TextView edtDate1, edtDate2, tappedDate;
    Button btnSubmit;
    ProgressBar progressBar;
    ConnectionDetector cd;
    Public_Section public_section;

    Cursor homework_cursor;
    HomeworkAdapter homeworkAdapter;
    Boolean isInternetPresent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homework_details);
        homeworkAdapter = new HomeworkAdapter(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Assignment Details");

        progressBar = (ProgressBar) findViewById(R.id.progress);
        public_section = new Public_Section(this);
        cd=new ConnectionDetector(this);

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

        btnSubmit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Connectivity is checked again on every submit, unlike the single start-up check.
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent)
                {
                    // Both fields must be non-empty before a filtered request is sent.
                    if (!edtDate1.getText().toString().equals("") && !edtDate2.getText().toString().equals(""))
                    {
                        // Shown here; AsyncFetch_Filter's onPostExecute hides it on every outcome.
                        progressBar.setVisibility(View.VISIBLE);
                        new AsyncFetch_Filter().execute();
                    }
                    else
                        public_section.ShowToast("Please Enter Date Properly !");
                }
                else
                    public_section.ShowAlert("Internet Connection Required !");
            }
        });

        // On start, the full list comes from the network when connected and from the cache
        // otherwise. Offline, the progress bar is hidden at once because no task will finish
        // later.
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent)
            new AsyncFetch().execute();
        else
        {
            progressBar.setVisibility(View.GONE);
            LoadAll();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void LoadAll()
    {
        List<DataHomework> data = new ArrayList<>();
        // Rows come back as date, subject, title and description at indexes 0 to 3, the column
        // order HomeworkAdapter.queryName requests.
        homework_cursor = homeworkAdapter.queryName(public_section.getIdFromPreference());

        // Cached rows carry no serial number, so one is made from their order, starting at 1.
        int i = 1;
        while (homework_cursor.moveToNext())
        {
            DataHomework dataHomework = new DataHomework();
            dataHomework.sn = Integer.toString(i);
            dataHomework.date = homework_cursor.getString(0);
            dataHomework.subject = homework_cursor.getString(1);
            dataHomework.title = homework_cursor.getString(2);
            dataHomework.description = homework_cursor.getString(3);
            data.add(dataHomework);
            i++;
        }
        // A fresh adapter and layout manager are set on every load, replacing whatever list was
        // showing.
        mAdapter = new AdapterHomework(Homework_Details.this, data);
        recyclerView.setAdapter(mAdapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(Homework_Details.this));
    }

    private class AsyncFetch extends AsyncTask<String, String, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params)
        {
            AuthorizedWebRequest webreq = new AuthorizedWebRequest(getApplicationContext());
            // A GET to api/homework/list through AuthorizedWebRequest. This call passes no student
            // id or dates of its own.
            String url = getResources().getString(R.string.url) + "api/homework/list";
            String response = webreq.makeWebServiceCall(url, WebRequest.GET);
            Log.d("Response: ", "> " + response);
            // The raw response is handed to onPostExecute, which parses it on the main thread.
            return response.toString();
        }

        @Override
        protected void onPostExecute(String result)
        {
            ArrayList<DataHomework> data=new ArrayList<>();
            try
            {
                JSONObject jsonObject = new JSONObject(result);
                // Read before deleteEntry, so a reply without a homework array throws here and
                // leaves the cache as it was.
                JSONArray jArray = jsonObject.getJSONArray("homework");
                // Clears this id's cached rows before the new list is stored. If the array turns
                // out empty, the cache stays empty.
                homeworkAdapter.deleteEntry(public_section.getIdFromPreference());

                if (jArray!=null && jArray.length()!=0)
                {
                    for(int i=0;i<jArray.length();i++)
                    {
                        JSONObject json_data = jArray.getJSONObject(i);
                        DataHomework dataHomework=new DataHomework();
                        // Every row is tagged with the current id so that deleteEntry and
                        // queryName can find it later. sn counts from 1 in server order, so the
                        // third entry gets "3".
                        dataHomework.student_id=public_section.getIdFromPreference();
                        dataHomework.sn=Integer.toString(i+1);
                        dataHomework.date=json_data.getString("date");
                        dataHomework.subject=json_data.getString("subject");
                        dataHomework.title=json_data.getString("title");
                        dataHomework.description=json_data.getString("description");
                        data.add(dataHomework);
                    }

                    // All rows are cached in one call, only after every entry parsed. A missing
                    // field throws before this point, after deleteEntry has already run.
                    homeworkAdapter.insertDetails(data);
                    mAdapter = new AdapterHomework(Homework_Details.this, data);
                    recyclerView.setAdapter(mAdapter);

                    recyclerView.setLayoutManager(new LinearLayoutManager(Homework_Details.this));
                    progressBar.setVisibility(View.GONE);
                }
                else
                {
                    public_section.ShowToast("No Data to Load !!!");
                    progressBar.setVisibility(View.GONE);
                }
            }
            catch (JSONException e)
            {
                public_section.ShowToast("No Data to Load !!!");
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    private class AsyncFetch_Filter extends AsyncTask<String, String, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params)
        {
            AuthorizedWebRequest webreq = new AuthorizedWebRequest(getApplicationContext());
            // Same endpoint as AsyncFetch, but sent as a POST carrying start_date and end_date in
            // the year-month-day form that onDateSet writes.
            String url = getResources().getString(R.string.url) + "api/homework/list";
            HashMap<String, String> HashMapParams = new HashMap<String, String>();
            HashMapParams.put("start_date", edtDate1.getText().toString());
            HashMapParams.put("end_date", edtDate2.getText().toString());
            String response = webreq.makeWebServiceCall(url, WebRequest.POST, HashMapParams);
            Log.d("Response: ", "> " + response);
            return response.toString();
        }

        @Override
        protected void onPostExecute(String result)
        {
            ArrayList<DataHomework> data=new ArrayList<>();
            try
            {
                JSONObject jsonObject = new JSONObject(result);
                // The filtered list only replaces what is shown. The cache is neither cleared nor
                // written, so the next offline start still shows the last full download.
                JSONArray jArray = jsonObject.getJSONArray("homework");

                if(jArray!=null && jArray.length()!=0)
                {

                    for(int i=0;i<jArray.length();i++)
                    {
                        JSONObject json_data = jArray.getJSONObject(i);
                        DataHomework dataHomework=new DataHomework();
                        // student_id is set as in AsyncFetch, though these rows are not stored. sn
                        // restarts at 1 for the filtered list.
                        dataHomework.student_id=public_section.getIdFromPreference();
                        dataHomework.sn=Integer.toString(i+1);
                        dataHomework.date=json_data.getString("date");
                        dataHomework.subject=json_data.getString("subject");
                        dataHomework.title=json_data.getString("title");
                        dataHomework.description=json_data.getString("description");
                        data.add(dataHomework);
                    }

                    mAdapter = new AdapterHomework(Homework_Details.this, data);
                    recyclerView.setAdapter(mAdapter);

                    recyclerView.setLayoutManager(new LinearLayoutManager(Homework_Details.this));
                    progressBar.setVisibility(View.GONE);
                }
                else
                {
                    public_section.ShowToast("No Data to Load !!!");
                    progressBar.setVisibility(View.GONE);
                }
            }
            catch (JSONException e)
            {
                public_section.ShowToast("No Data to Load !!!");
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    public void loadDate(TextView edt)
    {
        // Cleared first, so if the picker is dismissed without a choice, the field stays empty and
        // Submit refuses to run.
        edt.setText("");
        tappedDate = edt;
        Calendar now = Calendar.getInstance();
        // The picker opens on today's date from Calendar, with this activity as the listener that
        // receives onDateSet.
        com.hornet.dateconverter.DatePicker.DatePickerDialog dpd = com.hornet.dateconverter.DatePicker.DatePickerDialog.newInstance(
                Homework_Details.this,
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
        );

        dpd.setAccentColor(Color.parseColor("#9C27B0"));
        dpd.setTitle("DatePicker Title");
        dpd.show(getSupportFragmentManager(), "DatePicker");
    }

    @Override
    public void onDateSet(com.hornet.dateconverter.DatePicker.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth)
    {
        String month, date;
        // monthOfYear is treated as zero-based, like Calendar.MONTH, so one is added. Single
        // digits get a leading zero: monthOfYear 2 and dayOfMonth 5 give month "03" and date "05".
        if (Integer.toString(monthOfYear+1).length()==1)
            month = "0"+(monthOfYear+1);
        else
            month = Integer.toString(monthOfYear + 1);

        if (Integer.toString(dayOfMonth).length()==1)
            date = "0" + dayOfMonth;
        else
            date = Integer.toString(dayOfMonth);

        // Joins year, month and day with hyphens, giving the year followed by -03-05 in that
        // example.
        String dateString =  year + "-" + month + "-" + date;

        // Any pick that did not come from the first field is written to the second.
        if(tappedDate == edtDate1)
            edtDate1.setText(dateString);
        else
            edtDate2.setText(dateString);
    }
}
