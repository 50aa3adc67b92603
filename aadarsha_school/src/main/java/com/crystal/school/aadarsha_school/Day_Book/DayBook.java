/*
 * Loads the day book for one chosen date and lists its entries with debit and credit totals.
 * Tapping the date field clears it and opens a date picker, and onDateSet writes the picked date
 * back as year-MM-DD. Load checks connectivity and that a date is present. Fetch_Details then
 * posts that date to the daybook list endpoint and builds Data_DayBook rows from the response's
 * "data" array. It hands the rows to AdapterDaybook and writes the summed totals under the list.
 */
package com.crystal.school.aadarsha_school.Day_Book;

import android.app.ProgressDialog;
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
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DayBook extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
    //UI
    TextView edt_date, total;
    Button btnLoad;
    private RecyclerView recyclerView;
    private AdapterDaybook mAdapter;
    //Utility
    Public_Section public_section;
    Boolean isInternetPresent = false;
    ConnectionDetector cd;

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.daybook);
        //Action Bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Day Book");
        /*Initialize UI*/
        edt_date = (TextView) findViewById(R.id.date);
        /*Utilities*/
        public_section = new Public_Section(this);
        cd = new ConnectionDetector(this);
        recyclerView = (RecyclerView) findViewById(R.id.daybookList);
        btnLoad = (Button) findViewById(R.id.btnLoad);
        total = (TextView) findViewById(R.id.total);
        /*Date Listener*/
        edt_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadDate(edt_date);
            }
        });
        /*Load Button Listener*/
        btnLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    // The field is empty after loadDate clears it and before onDateSet fills it,
                    // so this check also covers a picker that has been opened but has not set a
                    // date.
                    if (edt_date.getText().toString().equals("")) {
                        public_section.ShowToast("Please Enter Date !");
                    } else {
                        /*Fetching Data from Server*/
                        new Fetch_Details().execute();
                    }
                } else {
                    public_section.ShowToast("Internet Connection Required !");
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                returnValue = true;
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }

    /**
     * Clearing the field first removes the old date as soon as the picker opens, and only
     * onDateSet writes a date back. The picker starts on today's year, month and day and reports
     * to this activity's onDateSet.
     */
    public void loadDate(final TextView editText) {
        /*Empties the TextEdit Data*/
        editText.setText("");
        Calendar now = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                this,
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
        );
        dpd.setAccentColor(Color.parseColor("#9C27B0"));
        dpd.setTitle("DatePicker Title");
        dpd.show(getSupportFragmentManager(), "DatePicker");
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        String mon, day;
        // monthOfYear counts from zero, so one is added, and single digits get a leading zero. For
        // example, monthOfYear 2 with dayOfMonth 5 gives month "03" and day "05".
        if (Integer.toString((monthOfYear + 1)).length() == 1) {
            mon = "0" + (monthOfYear + 1);
        } else {
            mon = Integer.toString((monthOfYear + 1));
        }
        if (Integer.toString(dayOfMonth).length() == 1) {
            day = "0" + dayOfMonth;
        } else {
            day = Integer.toString(dayOfMonth);
        }
        // For a year Y this gives Y-03-05, and this exact text is what Fetch_Details later sends
        // as date_start.
        String date = year + "-" + mon + "-" + day;
        if (edt_date.getText().toString().equals("")) {
            edt_date.setText(date);
        } else {
            edt_date.setText(date);
        }
    }

    private class Fetch_Details extends AsyncTask<String, String, String> {
        /**
         * The dialog is created with the task, shown in onPreExecute and dismissed first thing in
         * onPostExecute. It cannot be cancelled, so the screen stays blocked until the response is
         * handled.
         */
        ProgressDialog pdLoading = new ProgressDialog(DayBook.this);
        /*Initialize UI*/
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
//            Display Progress
            pdLoading.setMessage("Loading Details, Please Wait... !");
            pdLoading.setCancelable(false);
            pdLoading.show();
        }

        @Override
        protected String doInBackground(String... params) {
            AuthorizedWebRequest webreq = new AuthorizedWebRequest(getApplicationContext());
            String url = getResources().getString(R.string.url) + "api/daybook/list";
//            Hash Map Parameters
            HashMap<String, String> param = new HashMap<>();//Map Object to Pass Parameters
            // The date is read from the TextView on the background thread, so the request uses
            // whatever the field holds when the task runs. daybook_type is always
            // DAYBOOK_TYPE_ALL.
            param.put("date_start", edt_date.getText().toString());
            param.put("daybook_type", "DAYBOOK_TYPE_ALL");
//            Call Posting Function
            String result = webreq.makeWebServiceCall(url, WebRequest.POSTRequest, param);
            Log.d("Response: ", "> " + result);
            return result.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            ArrayList<Data_DayBook> data = new ArrayList<>();
            /*Indicate Data has been Received*/
            pdLoading.dismiss();
            try {
                JSONObject response = new JSONObject(result);
                JSONArray entries = response.getJSONArray("data");
                // An empty array only shows a toast, so the previous list and total line stay on
                // screen.
                if (entries != null && entries.length() != 0) {
                    double debit_total = 0;
                    double credit_total = 0;
                    for (int i = 0; i < entries.length(); i++) {
                        Data_DayBook data_dayBook = new Data_DayBook();
                        JSONObject json_data = entries.getJSONObject(i);
                        // Serial numbers count from 1 in response order and do not depend on any
                        // id in the data.
                        data_dayBook.sn = String.valueOf(i + 1);
                        data_dayBook.particulars = json_data.getString("particulars");
                        data_dayBook.voucher_no = json_data.getString("voucher_number");
                        data_dayBook.debit = json_data.getString("debit_amount");
                        data_dayBook.credit = json_data.getString("credit_amount");
                        data_dayBook.narration = json_data.getString("narration");
                        // Each amount string is parsed and added to its total, so rows with debit
                        // 100.00 and 50.50 give debit_total 150.5.
                        debit_total += Double.parseDouble(data_dayBook.debit);
                        credit_total += Double.parseDouble(data_dayBook.credit);
                        data.add(data_dayBook);
                    }
                    // Each load builds a fresh AdapterDaybook over the new list, so the rows from
                    // the previous date are dropped.
                    mAdapter = new AdapterDaybook(DayBook.this, data);
                    recyclerView.setAdapter(mAdapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(DayBook.this));
                    // Locale.US keeps a dot as the decimal separator whatever the device locale,
                    // and %.2f rounds to two places, so 150.5 shows as 150.50.
                    total.setText("Total Amount:\nDebit: Rs." + String.format(Locale.US, "%.2f", debit_total) + "   Credit: Rs." + String.format(Locale.US, "%.2f", credit_total));
                } else {
                    public_section.ShowToast("No Data to Load !!!");
                }
            } catch (JSONException e) {
                // Malformed JSON or a missing "data" key gives the same toast as an empty result,
                // and the old list stays in place.
                public_section.ShowToast("No Data to Load !!!");
            }
        }
    }
}
