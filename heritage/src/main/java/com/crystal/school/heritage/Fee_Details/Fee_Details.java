/*
 * Shows a student's fee ledger as a list, with an opening-balance line above it. When a connection
 * is present, AsyncFetch downloads the ledger from api/fee-details/list, replaces the student's
 * cached rows through FeeAdapter and builds the list from the parsed rows. Otherwise LoadAll
 * builds the same list from those cached rows. Both paths key the cache on the id that
 * Public_Section reads from preferences, number rows from 1, derive the opening balance from the
 * first row and scroll to the last row.
 */
package com.crystal.school.heritage.Fee_Details;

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

import com.crystal.school.heritage.ConnectionDetector;
import com.crystal.school.heritage.Public_Section;
import com.crystal.school.heritage.R;
import com.crystal.school.heritage.AuthorizedWebRequest;
import com.crystal.school.heritage.WebRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fee_Details extends AppCompatActivity {

    private AdapterFee mAdapter;
    private RecyclerView recyclerView;
    ProgressBar progressBar;
    TextView opening_balance;
    Public_Section public_section;
    /**
     * Set once in onCreate and used only there, to choose between downloading the ledger and
     * reading the cache.
     */
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    FeeAdapter feeAdapter;
    Cursor fee_cursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fee_details);
        // Created before either path runs, because both the download (delete and insert) and the
        // offline query go through it.
        feeAdapter=new FeeAdapter(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Fee Details");

        progressBar=(ProgressBar) findViewById(R.id.progress);
        public_section = new Public_Section(this);
        cd = new ConnectionDetector(this);
        recyclerView = (RecyclerView) findViewById(R.id.feeList);
        opening_balance = (TextView) findViewById(R.id.opening_balance);
        // Checked only once: after this point the activity never switches between the online and
        // cached paths.
        isInternetPresent = cd.isConnectingToInternet();
        if(isInternetPresent)
            new AsyncFetch().execute();
        else {
            // On the offline path the bar is hidden at once; on the online path it stays visible
            // until onPostExecute hides it.
            progressBar.setVisibility(View.GONE);
            LoadAll();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal;

        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                retVal=true;
                break;
            default:
                retVal=super.onOptionsItemSelected(item);
                break;
        }

        return retVal;
    }


    /**
     * Rebuilds the list from the rows cached for the current student, with no network access.
     */
    public void LoadAll(){
        List<DataFee> data = new ArrayList<>();
        DataFee dataFee=null;

        int i=1;
        // Columns 0 to 5 of each row are read as date, particulars, charged, paid, balance and
        // details, so the query must return them in that order. If there are no rows, the
        // opening-balance text is left unchanged.
        fee_cursor=feeAdapter.queryName(public_section.getIdFromPreference());
        while(fee_cursor.moveToNext()) {
            dataFee = new DataFee();
            dataFee.sn = Integer.toString(i);
            dataFee.date = fee_cursor.getString(0);
            dataFee.particulars = fee_cursor.getString(1);
            dataFee.charged = fee_cursor.getString(2);
            dataFee.paid = fee_cursor.getString(3);
            dataFee.balance = fee_cursor.getString(4);
            dataFee.details = fee_cursor.getString(5);
            // Opening balance comes from the first row. If nothing was paid, the charge is taken
            // back off the balance (balance 1500.00, charged 500.00 gives 1000.0). Otherwise the
            // payment is added back (balance 300.00, paid 200.00 gives 500.0). Only the exact text
            // "0.00" counts as nothing paid.
            if(i==1) {
                if (dataFee.paid.equals("0.00")) {
                    opening_balance.setText("Opening Balance: " + String.valueOf(Double.parseDouble(dataFee.balance) - Double.parseDouble(dataFee.charged)));
                } else {
                    opening_balance.setText("Opening Balance: " + String.valueOf(Double.parseDouble(dataFee.balance) + Double.parseDouble(dataFee.paid)));
                }
            }
            data.add(dataFee);
            i++;
        }

        mAdapter = new AdapterFee(Fee_Details.this, data);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(Fee_Details.this));
        // Opens the list on its last row rather than its first.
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
            // The base address comes from the url string resource, and the request goes through
            // AuthorizedWebRequest.
            String url = getResources().getString(R.string.url)+"api/fee-details/list";
            String response = webreq.makeWebServiceCall(url, WebRequest.GET);
            Log.d("Response: ", "> " + response);
            return response.toString();
        }

        @Override
        protected void onPostExecute(String s) {
            ArrayList<DataFee> data = new ArrayList<>();
            DataFee dataFee=null;

            try {
                JSONObject jsonObj = new JSONObject(s);
                JSONArray fees = jsonObj.getJSONArray("data");
                // Runs only after the response has parsed and its "data" array was found, but
                // before the empty check. An empty ledger therefore still clears the cache, and a
                // JSONException inside the loop leaves it empty too, because insertDetails runs
                // only after the loop.
                feeAdapter.deleteEntry(public_section.getIdFromPreference());

                if(fees==null || fees.length()==0){
                    public_section.ShowToast("No Data to Load !!!");
                    progressBar.setVisibility(View.GONE);
                }
                else {
                    for (int i = 0; i < fees.length(); i++) {
                        JSONObject json_data = fees.getJSONObject(i);

                        dataFee = new DataFee();
                        // Tags each row with the student id so that insertDetails can store it,
                        // and so that deleteEntry and queryName in LoadAll can find it later.
                        dataFee.student_id = public_section.getIdFromPreference();
                        dataFee.sn = Integer.toString(i + 1);
                        dataFee.date = json_data.getString("date");
                        dataFee.particulars = json_data.getString("particulars");
                        dataFee.charged = json_data.getString("billed_amount");
                        dataFee.paid = json_data.getString("paid_amount");
                        dataFee.balance = json_data.getString("balance");
                        dataFee.details = json_data.getString("content");

                        // Same opening-balance rule as in LoadAll, applied to the first downloaded
                        // row.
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

                    // Writes all rows in one call, once every entry has parsed.
                    feeAdapter.insertDetails(data);

                    mAdapter = new AdapterFee(Fee_Details.this, data);
                    recyclerView.setAdapter(mAdapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(Fee_Details.this));
                    recyclerView.scrollToPosition(data.size()-1);

                    progressBar.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                public_section.ShowToast("No Data to Load !!!");
                progressBar.setVisibility(View.GONE);
            }
        }
    }

}
