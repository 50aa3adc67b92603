/*
 * Shows a student's fee account: dated charges, payments and balances, plus an opening balance
 * taken from the first row. When the device is online, AsyncFetch downloads the list, replaces the
 * student's cached rows through FeeAdapter and shows them. When it is offline, LoadAll shows the
 * rows cached by the last download instead. Both paths work out the opening balance the same way
 * and scroll to the last row.
 */
package com.crystal.raazu.children_environment_school.Fee_Details;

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

import com.crystal.raazu.children_environment_school.ConnectionDetector;
import com.crystal.raazu.children_environment_school.Public_Section;
import com.crystal.raazu.children_environment_school.R;
import com.crystal.raazu.children_environment_school.AuthorizedWebRequest;
import com.crystal.raazu.children_environment_school.WebRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fee_Details extends AppCompatActivity{
    private AdapterFee mAdapter;
    private RecyclerView recyclerView;
    FeeAdapter feeAdapter;
    Cursor fee_cursor;
    TextView opening_balance;
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    ProgressBar progressBar;
    Public_Section public_section;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fee_details);
        feeAdapter = new FeeAdapter(Fee_Details.this);
        // Setting ActionBar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Fee Details");

        progressBar = (ProgressBar)findViewById(R.id.progress);
        public_section = new Public_Section(Fee_Details.this);
        cd = new ConnectionDetector(Fee_Details.this);
        recyclerView = (RecyclerView) findViewById(R.id.feeList);
        opening_balance = (TextView)findViewById(R.id.opening_balance);

        // The network check runs once, when the screen is created.
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            // Calling async task to get json
            new AsyncFetch().execute();
        } else {
            progressBar.setVisibility(View.GONE);
            // When offline, the screen shows the cached rows for the student id kept in
            // preferences. With no cache, the list is empty and the opening balance text stays as
            // the layout set it.
            LoadAll();
        }
    }

    // Handling the Action Bar Click Events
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
        List<DataFee> data = new ArrayList<>();
        DataFee feedata = null;
        int count = 1;

        fee_cursor = feeAdapter.queryName(public_section.getIdFromPreference());
        // moveToNext starts before the first row, so this loop visits every cached row once, in
        // cursor order.
        while(fee_cursor.moveToNext()){
            feedata = new DataFee();
            feedata.sn = Integer.toString(count);
            // The indices follow the column order of FeeAdapter.queryName: date, particulars,
            // charged, paid, balance, details.
            feedata.date = fee_cursor.getString(0);
            feedata.particulars = fee_cursor.getString(1);
            feedata.charged = fee_cursor.getString(2);
            feedata.paid = fee_cursor.getString(3);
            feedata.balance = fee_cursor.getString(4);
            feedata.details = fee_cursor.getString(5);
            // The opening balance comes from the first row. With nothing paid, it is balance minus
            // charged, e.g. balance 1500.00 and charged 500.00 give 1000.0. Otherwise it is
            // balance plus paid, e.g. balance 300.00 and paid 200.00 give 500.0. String.valueOf
            // prints the double without a fixed number of decimals.
            if(count==1){
                if(feedata.paid.equals("0.00")){
                    opening_balance.setText("Opening Balance: "+String.valueOf(Double.parseDouble(feedata.balance)-Double.parseDouble(feedata.charged)));
                }
                else{
                    opening_balance.setText("Opening Balance: "+String.valueOf(Double.parseDouble(feedata.balance)+Double.parseDouble(feedata.paid)));
                }
            }
            data.add(feedata);
            count++;
        }

        // binding data to adapter
        mAdapter = new AdapterFee(Fee_Details.this,data);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Scrolling to the last index puts the latest entry in view.
        recyclerView.scrollToPosition(data.size()-1);
    }

    private class AsyncFetch extends AsyncTask<String, String, String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            AuthorizedWebRequest webreq = new AuthorizedWebRequest(Fee_Details.this.getApplicationContext());
            // Making a request to url and getting response
            String id = Fee_Details.this.getResources().getString(R.string.url)+"api/fee-details/list";

            // A GET with no parameters: the student is not named in the request, and only the
            // bearer token from AuthorizedWebRequest goes with it.
            String jsonStr = webreq.makeWebServiceCall(id, WebRequest.GET);
            Log.d("Response: ", "> " + jsonStr);

            return jsonStr.toString();
        }

        @Override
        protected void onPostExecute(String json_data) {
            JSONArray fees;
            ArrayList<DataFee> data = new ArrayList<>();
            try {
                JSONObject jsonObj = new JSONObject(json_data);
                fees = jsonObj.getJSONArray("data");
                // The student's cached rows are deleted as soon as the data array parses, so an
                // empty response also clears the cache.
                feeAdapter.deleteEntry(public_section.getIdFromPreference());
                if (fees != null && fees.length() != 0) {
                    for (int i = 0; i < fees.length(); i++) {
                        JSONObject c = fees.getJSONObject(i);
                        DataFee dataFee=new DataFee();

                        // Rows are tagged with the preference id so the cache can be queried and
                        // cleared per student.
                        dataFee.student_id = public_section.getIdFromPreference();
                        dataFee.sn = Integer.toString(i+1);
                        dataFee.date = c.getString("date");
                        dataFee.particulars = c.getString("particulars");
                        dataFee.charged = c.getString("billed_amount");
                        dataFee.paid = c.getString("paid_amount");
                        dataFee.balance = c.getString("balance");
                        dataFee.details = c.getString("content");

                        // Applies the same opening balance rule as LoadAll to the first downloaded
                        // entry.
                        if(i==0){
                            if(dataFee.paid.equals("0.00")){
                                opening_balance.setText("Opening Balance: "+String.valueOf(Double.parseDouble(dataFee.balance)-Double.parseDouble(dataFee.charged)));
                            }
                            else{
                                opening_balance.setText("Opening Balance: "+String.valueOf(Double.parseDouble(dataFee.balance)+Double.parseDouble(dataFee.paid)));
                            }
                        }
                        data.add(dataFee);
                    }
                    // Rows are stored only after every entry has parsed; a missing field jumps to
                    // the catch below with nothing written.
                    feeAdapter.insertDetails(data);

                    mAdapter=new AdapterFee(Fee_Details.this,data);
                    recyclerView.setAdapter(mAdapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(Fee_Details.this));
                    recyclerView.scrollToPosition(data.size()-1);

                    // Every outcome, whether filled, empty or unreadable, hides the progress bar.
                    progressBar.setVisibility(View.GONE);
                }
                else {
                    public_section.ShowToast("No Data to Load !!!");
                    progressBar.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                // A malformed response shows the same toast as an empty one.
                public_section.ShowToast("No Data to Load !!!");
                progressBar.setVisibility(View.GONE);
            }
        }
    }
}
