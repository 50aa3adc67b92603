/*
 * Form for posting a new notice. On creation the audience spinner gets a placeholder item, and if
 * a connection is detected, Fetch_Details appends the names from api/notice/designation. Tapping
 * the date field opens a date picker, and onDateSet writes the chosen day as year-month-day. The
 * entry button rechecks the connection and checks audience, date, title and details in that order,
 * stopping at the first one missing. Entry then posts the four fields to api/notice/add, shows the
 * server's message and resets the form when the reply parses.
 */
package com.crystal.raazu.children_environment_school.Notice;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Notice_Entry extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    Spinner sp_for;
    /**
     * Backs the spinner. Index 0 is always the placeholder, and fetched names follow it.
     */
    ArrayList<String> arr_for;
    ArrayAdapter<String> forAdapter;
    EditText details,title;
    Button btnEntry;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    TextView edt_date;
    Public_Section public_section;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_entry);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Notice Entry");

        sp_for = (Spinner) findViewById(R.id.sp_for);
        arr_for = new ArrayList<String>();

        edt_date = (TextView) findViewById(R.id.date);
        title = (EditText) findViewById(R.id.title);
        details = (EditText) findViewById(R.id.description);
        public_section = new Public_Section(this);
        cd = new ConnectionDetector(this);
        btnEntry = (Button) findViewById(R.id.btn_entry);

        // Added before LoadAdapters so the spinner has a selected item from the start. The
        // validation below compares against this exact text.
        arr_for.add("Select Notice For !");

        LoadAdapters();
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            // Offline, the spinner holds only the placeholder, so every tap on the entry button
            // stops at the "Please Select Notice For !" check.
            new Fetch_Details().execute();
        } else {
            public_section.ShowToast("Internet Connection Required !");
        }

        edt_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDate(edt_date);
            }
        });

        btnEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again at tap time because the connection may have changed since
                // onCreate.
                isInternetPresent = cd.isConnectingToInternet();

                if (isInternetPresent) {
                    // The checks run in order and only the first failing one is reported. Example:
                    // with an audience chosen but empty date and title, only "Please Enter Date !"
                    // shows.
                    if (sp_for.getSelectedItem().toString().equals("Select Notice For !")) {
                        public_section.ShowToast("Please Select Notice For !");
                    }
                    else if(edt_date.getText().toString().equals(""))
                    {
                        public_section.ShowToast("Please Enter Date !");
                    }
                    else if(title.getText().toString().equals(""))
                    {
                        public_section.ShowToast("Please Enter Notice Title !");
                    }
                    else if(details.getText().toString().equals(""))
                    {
                        public_section.ShowToast("Please Enter Notice Details !");
                    }
                    else {
                        // Entry reads the spinner and text fields itself, so the values sent are
                        // those present when the task runs.
                        new Entry().execute();
                    }

                } else {
                    public_section.ShowToast("Internet Connection Required !");
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    public  void loadDate(TextView editText){
        // The field is cleared first. If the dialog is closed without a pick, it stays empty and
        // the entry check asks for a date.
        editText.setText("");
        Calendar now = Calendar.getInstance();
        // The picker opens on today's year, month and day. Calendar.MONTH is zero-based, which
        // onDateSet relies on.
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                Notice_Entry.this,
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
        );
        // Only the dialog's accent colour and title are set here. The picked value arrives through
        // onDateSet, since this activity is the listener.
        dpd.setAccentColor(Color.parseColor("#9C27B0"));
        dpd.setTitle("DatePicker Title");
        dpd.show(getSupportFragmentManager(), "DatePicker");
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        String mon, day, date;

        // monthOfYear is treated as zero-based and shifted by one. Month and day are then padded
        // to two digits, so monthOfYear 2 and dayOfMonth 5 give "03" and "05".
        mon = Integer.toString(monthOfYear + 1);
        mon = mon.length() == 1 ? "0" + (monthOfYear + 1) : Integer.toString((monthOfYear + 1));
        day = Integer.toString(dayOfMonth);
        day = day.length() == 1 ? "0" + dayOfMonth : Integer.toString(dayOfMonth);
        date = year + "-" + mon + "-" + day;

        // Both branches write the same text, so the field always ends up holding the newly picked
        // date.
        if(edt_date.getText().toString().equals("")){
            edt_date.setText(date);
        }else {
            edt_date.setText(date);
        }
    }

    public void LoadAdapters() {
        // At this point arr_for holds only the placeholder. Fetch_Details later builds a new
        // adapter once names arrive.
        forAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, arr_for);
        forAdapter.setDropDownViewResource(R.layout.spinner_item);
        sp_for.setAdapter(forAdapter);
    }

    private class Entry extends AsyncTask<String, String, String> {
        /**
         * Each task instance has its own dialog. It is made non-cancelable in onPreExecute, so the
         * form stays covered until the reply arrives.
         */
        ProgressDialog pdLoading = new ProgressDialog(Notice_Entry.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading.setMessage("Uploading Notice, Please Wait... !");
            pdLoading.setCancelable(false);
            pdLoading.show();
        }

        @Override
        protected String doInBackground(String... params) {

            // Posting always uses the authorized request, whether or not a login is found.
            AuthorizedWebRequest webreq = new AuthorizedWebRequest(getApplicationContext());
            String url = getResources().getString(R.string.url) + "api/notice/add";

            HashMap<String, String> param = new HashMap<String, String>();
            // The audience is sent as the spinner's display text, not an index or id.
            param.put("notice_for", sp_for.getSelectedItem().toString());
            param.put("date", edt_date.getText().toString());
            param.put("subject",title.getText().toString());
            param.put("description",details.getText().toString());
            String result = webreq.makeWebServiceCall(url, WebRequest.POST, param);

            Log.d("Response: ", "> " + result);
            return result.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            pdLoading.dismiss();
            String msg = "";
            try {
                JSONObject jsonObj = new JSONObject(result);
                // Only the last msg_text in the "message" array is kept. An empty array leaves msg
                // as "" and still shows the alert.
                JSONArray jsonArray = jsonObj.getJSONArray("message");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    msg = json.getString("msg_text");
                }
                public_section.ShowAlert(msg);
                // The form is reset only after a parseable reply. Selection 0 returns the spinner
                // to the placeholder.
                sp_for.setSelection(0);
                edt_date.setText("");
                title.setText("");
                details.setText("");
            } catch (JSONException e) {
                // On a parse failure the fields are left filled, so the user can submit again.
                public_section.ShowAlert("Error while uploading notice... !!!");
            }
        }
    }

    private class Fetch_Details extends AsyncTask<String, String, String> {

        ProgressDialog pdLoading = new ProgressDialog(Notice_Entry.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading.setMessage("Loading Details, Please Wait... !");
            pdLoading.setCancelable(false);
            pdLoading.show();
        }

        @Override
        protected String doInBackground(String... params) {

            AuthorizedWebRequest webreq = new AuthorizedWebRequest(getApplicationContext());
            // Audience names also come through an authorized GET.
            String url = getResources().getString(R.string.url) + "api/notice/designation";

            String result = webreq.makeWebServiceCall(url, WebRequest.GET);

            Log.d("Response: ", "> " + result);
            return result.toString();
        }

        @Override
        protected void onPostExecute(String result) {

            pdLoading.dismiss();
            try {
                JSONObject jsonObj = new JSONObject(result);
                JSONArray notice_for = jsonObj.getJSONArray("designation");

                if (notice_for != null && notice_for.length() != 0) {
                    for (int i = 0; i < notice_for.length(); i++) {

                        JSONObject json_data = notice_for.getJSONObject(i);
                        // Names are appended after the placeholder, so index 0 remains the "Select
                        // Notice For !" item.
                        arr_for.add(json_data.getString("name"));
                    }
                    // A new adapter is set instead of notifying the old one, so the spinner picks
                    // up the grown list.
                    forAdapter = new ArrayAdapter<String>(Notice_Entry.this, R.layout.spinner_item, arr_for);
                    forAdapter.setDropDownViewResource(R.layout.spinner_item);
                    sp_for.setAdapter(forAdapter);
                }else{
                    // An empty array leaves only the placeholder, so the entry checks cannot pass.
                    public_section.ShowToast("No Data to Load !!!");
                }

            } catch (JSONException e) {
                public_section.ShowToast("No Data to Load !!!");
            }
        }
    }
}
