/*
 * Shows a fee ledger for the id stored by Public_Section, with an opening balance line. With a
 * connection, onCreate starts AsyncFetch, which GETs the fee list and calls feeAdapter.deleteEntry
 * and then feeAdapter.insertDetails for that id before showing the rows. Without a connection it
 * hides the progress bar, and LoadAll builds the same kind of rows from the cursor returned by
 * feeAdapter.queryName. Both paths take the opening balance from the first row and scroll to the
 * last row.
 */
package com.crystal.school.aadarsha_school.Fee_Details;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.crystal.school.aadarsha_school.ConnectionDetector;
import com.crystal.school.aadarsha_school.Public_Section;
import com.crystal.school.aadarsha_school.R;
import com.crystal.school.aadarsha_school.AuthorizedWebRequest;
import com.crystal.school.aadarsha_school.WebRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fee_Details extends AppCompatActivity {

    private AdapterFee mAdapter;
    private RecyclerView recyclerView;
    Public_Section public_section;
    ProgressBar progressBar;
    Cursor fee_cursor;
    FeeAdapter feeAdapter;
    TextView opening_balance;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fee_details);
        // feeAdapter is created before either path runs, so both LoadAll and AsyncFetch can use
        // it.
        feeAdapter = new FeeAdapter(this);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.getSupportActionBar().setTitle("Fee Details");
        progressBar = (ProgressBar) findViewById(R.id.progress);
        public_section = new Public_Section(this);
        cd = new ConnectionDetector(this);
        recyclerView = (RecyclerView) findViewById(R.id.feeList);
        opening_balance = (TextView) findViewById(R.id.opening_balance);
        // Connectivity is checked only in onCreate, so the choice between server rows and LoadAll
        // is made once, when the screen is created.
        isInternetPresent = cd.isConnectingToInternet();
        if(isInternetPresent)
        {
            new AsyncFetch().execute();
        }
        else {
            progressBar.setVisibility(View.GONE);
            LoadAll();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // b starts true, so the home case returns true without setting it.
        boolean b = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            default:
                b = super.onOptionsItemSelected(item);
                break;
        }

        return b;
    }

    public void LoadAll()
    {
        List<DataFee> data = new ArrayList<>();
        // Cursor columns are read by position: 0 date, 1 particulars, 2 charged, 3 paid, 4
        // balance, 5 details. The query must return them in that order.
        fee_cursor = feeAdapter.queryName(public_section.getIdFromPreference());
        int index= 1;
        while (fee_cursor.moveToNext()) {
            DataFee dataFee = new DataFee();
            dataFee.sn = Integer.toString(index);
            dataFee.date = fee_cursor.getString(0);
            dataFee.particulars = fee_cursor.getString(1);
            dataFee.charged = fee_cursor.getString(2);
            dataFee.paid = fee_cursor.getString(3);
            dataFee.balance = fee_cursor.getString(4);
            dataFee.details = fee_cursor.getString(5);
            // Only the first row sets the opening balance. If paid is "0.00" it is balance minus
            // charged, for example 1500 - 500 = 1000. Otherwise it is balance plus paid, for
            // example 800 + 200 = 1000. String.valueOf on the double prints this as 1000.0.
            if (index ==1)
            {
                if (dataFee.paid .equals("0.00")) {

                    opening_balance.setText("Opening Balance: "+String.valueOf(Double.parseDouble(dataFee.balance)-Double.parseDouble(dataFee.charged)));
                }
                else {
                    opening_balance.setText("Opening Balance: "+String.valueOf(Double.parseDouble(dataFee.balance)+Double.parseDouble(dataFee.paid)));
                }
            }
            data.add(dataFee);
            index++;
        }
        mAdapter = new AdapterFee(this, data);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Scrolling to the last index shows the end of the ledger first, and the user scrolls up
        // to reach the opening rows.
        recyclerView.scrollToPosition(data.size()-1);
    }

    private class AsyncFetch extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            AuthorizedWebRequest webreq = new AuthorizedWebRequest(getApplicationContext());

            String url = getResources().getString(R.string.url) +"api/fee-details/list";

            // No parameters are sent, so nothing in this request itself names a student or a
            // period.
            String JsonResponse = webreq.makeWebServiceCall(url, WebRequest.GETRequest);

            Log.d("Response: ", "> " + JsonResponse);

            return JsonResponse.toString();
        }

        @Override
        protected void onPostExecute(String result) {

            ArrayList<DataFee> data = new ArrayList<>();
            JSONObject jsonObj ;
            JSONArray students ;
            JSONObject json_data ;
            try {
                jsonObj = new JSONObject(result);
                students = jsonObj.getJSONArray("data");
                // deleteEntry runs before the empty check, so an empty "data" array still reaches
                // it, while a JSONException thrown earlier skips it.
                feeAdapter.deleteEntry(public_section.getIdFromPreference());
                if (students == null || students.length() == 0) {

                    public_section.ShowToast("No Data to Load !!!");
                    progressBar.setVisibility(View.GONE);
                }
                else
                {
                    for (int i = 0; i < students.length(); i++) {
                        json_data = students.getJSONObject(i);
                        DataFee dataFee = new DataFee();
                        // Each row gets the Public_Section id as student_id, the same id LoadAll
                        // passes to feeAdapter.queryName.
                        dataFee.student_id = public_section.getIdFromPreference();
                        dataFee.sn = Integer.toString(i + 1);
                        dataFee.date = json_data.getString("date");
                        dataFee.particulars = json_data.getString("particulars");
                        dataFee.charged = json_data.getString("billed_amount");
                        dataFee.paid = json_data.getString("paid_amount");
                        dataFee.balance = json_data.getString("balance");
                        dataFee.details = json_data.getString("content");
                        // This applies the same opening-balance rule as LoadAll to the first
                        // server row.
                        if (i ==0)
                        {
                            if (dataFee.paid .equals("0.00")) {

                                opening_balance.setText("Opening Balance: "+String.valueOf(Double.parseDouble(dataFee.balance)-Double.parseDouble(dataFee.charged)));
                            }
                            else {
                                opening_balance.setText("Opening Balance: "+String.valueOf(Double.parseDouble(dataFee.balance)+Double.parseDouble(dataFee.paid)));
                            }
                        }

                        data.add(dataFee);
                    }
                    // The parsed rows go to feeAdapter before they are displayed, after the
                    // earlier deleteEntry call for the same id.
                    feeAdapter.insertDetails(data);
                    mAdapter = new AdapterFee(Fee_Details.this, data);
                    recyclerView.setAdapter(mAdapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(Fee_Details.this));
                    recyclerView.scrollToPosition(data.size()-1);
                    // The progress bar is hidden on each of the three outcomes: empty array, rows
                    // shown, or JSONException.
                    progressBar.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                public_section.ShowToast("No Data to Load !!!");
                progressBar.setVisibility(View.GONE);
            }
        }
    }
}
