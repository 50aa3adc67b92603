/*
 * Shows the signed-in staff member's salary ledger; the member's id comes from Public_Section's
 * stored preference. When a connection is found, AsyncFetch downloads the ledger, replaces that
 * member's cached rows in SalaryAdapter and displays the fresh list. Without a connection, LoadAll
 * rebuilds the list from the cache. Both paths number rows from 1, keep a running balance of
 * credit minus debit in row order, and scroll to the last row so the newest balance is in view.
 */
package com.crystal.school.aadarsha_school.Staff_Account;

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

public class Salary_Details extends AppCompatActivity {
    Public_Section public_section;
    SalaryAdapter salaryAdapter;
    private RecyclerView recyclerView;
    private AdapterSalary mAdapter;
    ProgressBar progressBar;
    // flag for Internet connection status
    Boolean isInternetPresent = false;
    // Connection detector class
    ConnectionDetector cd;
    Cursor salary_cursor;
    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.salary_details);
        salaryAdapter=new SalaryAdapter(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Salary Details");
        progressBar=(ProgressBar) findViewById(R.id.progress);
        public_section = new Public_Section(Salary_Details.this);
        cd=new ConnectionDetector(this);
        recyclerView= (RecyclerView) findViewById(R.id.salaryList);
        // The connection is checked only once, here; with no connection the progress bar is hidden
        // at once because nothing is loading.
        isInternetPresent=cd.isConnectingToInternet();
        if(isInternetPresent)
            new AsyncFetch().execute();
        else
        {
            progressBar.setVisibility(View.GONE);
            LoadAll();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result=true;
        int id_val = item.getItemId();
        switch (id_val) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                result=super.onOptionsItemSelected(item);
        }
        return  result;
    }
    /**
     * Builds the offline list from cached rows in the order the cursor returns them. For example,
     * a row with debit 0 and credit 5000 followed by one with debit 1200 and credit 0 gives
     * balances "5000.0" and "3800.0", since Double.toString keeps the decimal. A debit or credit
     * that is not a number makes parseDouble throw.
     */
    public void LoadAll()
    {
        List<DataSalary> data = new ArrayList<DataSalary>();
        double db=0.0,cr=0.0,bal=0.0;
        DataSalary current;
        salary_cursor=salaryAdapter.queryName(public_section.getIdFromPreference());
        int sn=1;
        while(salary_cursor.moveToNext())
        {
            current=new DataSalary();
            current.sn=Integer.toString(sn);
            current.date=salary_cursor.getString(0);
            current.particulars=salary_cursor.getString(1);
            current.debit=salary_cursor.getString(2);
            current.credit=salary_cursor.getString(3);
            db=Double.parseDouble(current.debit);
            cr=Double.parseDouble(current.credit);
            bal=bal+cr-db;
            current.balance=Double.toString(bal);
            data.add(current);
            sn++;
        }
        mAdapter=new AdapterSalary(this,data);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.scrollToPosition(data.size()-1);
    }
    private class AsyncFetch extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params){
            AuthorizedWebRequest webreq = new AuthorizedWebRequest(getApplicationContext());
            String url = getResources().getString(R.string.url)+"api/salary-details/list";

            String jsonResponse = webreq.makeWebServiceCall(url,WebRequest.GETRequest);

            Log.d("Response: ", "> " + jsonResponse);
            return jsonResponse.toString();
        }
        @Override
        protected void onPostExecute(String response) {
            // Runs on the main thread after the download, so it may touch the views directly.
            ArrayList<DataSalary> salaries = new ArrayList<DataSalary>();
            try {
                JSONObject json = new JSONObject(response);
                JSONArray salary = json.getJSONArray("salary");
                // Cached rows are removed only after the "salary" array is found, so a response
                // that cannot be parsed keeps the old cache. An empty array, or a record missing
                // any of the four keys read below, leaves this staff member with no cached rows.
                salaryAdapter.deleteEntry(public_section.getIdFromPreference());
                if(salary!=null&&salary.length()!=0) {
                    double db = 0.0, cr = 0.0, bal = 0.0;
                    for (int i = 0; i < salary.length(); i++) {
                        JSONObject json_data = salary.getJSONObject(i);
                        DataSalary current = new DataSalary();
                        // Setting staff_id lets insertDetails file each row under the id that
                        // queryName and deleteEntry filter by.
                        current.staff_id = public_section.getIdFromPreference();
                        current.sn = Integer.toString(i + 1);
                        current.date = json_data.getString("date");
                        current.particulars = json_data.getString("particulars");
                        current.debit = json_data.getString("debit");
                        current.credit = json_data.getString("credit");
                        db = Double.parseDouble(current.debit);
                        cr = Double.parseDouble(current.credit);
                        // This is the same running balance as in LoadAll, counted in response
                        // order.
                        bal = bal + cr - db;
                        current.balance = Double.toString(bal);
                        salaries.add(current);
                    }
                    // The same list is cached and then shown, so a later offline visit rebuilds
                    // this view and recomputes the same balances.
                    salaryAdapter.insertDetails(salaries);
                    mAdapter = new AdapterSalary(Salary_Details.this, salaries);
                    recyclerView.setAdapter(mAdapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(Salary_Details.this));
                    recyclerView.scrollToPosition(salaries.size() - 1);
                    progressBar.setVisibility(View.GONE);
                }
                else
                {
                    // The progress bar is hidden in every outcome, including a parse failure.
                    public_section.ShowToast("No Data to Load !!!");
                    progressBar.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                public_section.ShowToast("No Data to Load !!!");
                progressBar.setVisibility(View.GONE);
            }
        }
    }
}
