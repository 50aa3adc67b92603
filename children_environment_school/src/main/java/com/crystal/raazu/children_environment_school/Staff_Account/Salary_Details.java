/*
 * Shows the salary ledger rows stored under the id from public_section.getIdFromPreference(), with
 * a running balance, and scrolls to the last row. When ConnectionDetector reports a connection,
 * AsyncFetch downloads the list, replaces that id's cached rows through SalaryAdapter and displays
 * them; otherwise LoadAll rebuilds the list from the cache. Both paths compute serial numbers and
 * balances the same way, so the cached view matches the last download.
 */
package com.crystal.raazu.children_environment_school.Staff_Account;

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

public class Salary_Details extends AppCompatActivity {
    Public_Section public_section;
    private RecyclerView recyclerView;
    private AdapterSalary mAdapter;

    //Database Using
    SalaryAdapter salaryAdapter;
    Cursor salary_cursor;

    //For Internet Connection Dtecting
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.salary_details);
        salaryAdapter = new SalaryAdapter(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Salary Details");

        progressBar = (ProgressBar)findViewById(R.id.progress);

        public_section = new Public_Section(this);
        cd = new ConnectionDetector(this);

        recyclerView = (RecyclerView) findViewById(R.id.salaryList);
        // Checked once at creation; the screen does not switch paths if connectivity changes
        // later.
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {

            new AsyncFetch().execute();

        } else {
            // The offline path hides the spinner before loading because no background work
            // follows.
            progressBar.setVisibility(View.GONE);
            LoadAll();
        }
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

    public void LoadAll() {
        List<DataSalary> data = new ArrayList<>();
        // Columns 0 to 3 are read as date, particulars, debit and credit, so queryName's column
        // order must stay in that sequence. Rows come in the cursor's order, which sets both the
        // serial numbers and the balance.
        salary_cursor = salaryAdapter.queryName(public_section.getIdFromPreference());
        int count = 1;
        Double sum = 0.0;
        while (salary_cursor.moveToNext()) {
            DataSalary current = new DataSalary();
            current.sn = Integer.toString(count);
            current.date = salary_cursor.getString(0);
            current.particulars = salary_cursor.getString(1);
            current.debit = salary_cursor.getString(2);
            current.credit = salary_cursor.getString(3);

            Double debit = Double.parseDouble(current.debit);
            Double credit = Double.parseDouble(current.credit);
            // Running balance: credits add, debits subtract. Example: rows (debit 0, credit 500)
            // then (debit 200, credit 0) give balances "500.0" and "300.0". Debit and credit must
            // be numeric strings for Double.parseDouble.
            sum = sum+credit-debit;
            current.balance = Double.toString(sum);

            data.add(current);
            count += 1;
        }

        mAdapter = new AdapterSalary(this, data);

        //Scroll to the latest entry
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.scrollToPosition(data.size() - 1);
    }

    private class AsyncFetch extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread and uses AuthorizedWebRequest with the application context,
            // unlike the staff list, which uses plain WebRequest.
            AuthorizedWebRequest webreq = new AuthorizedWebRequest(getApplicationContext());

            // Making a request to url and getting response
            String url = getResources().getString(R.string.url) + "api/salary-details/list";

            String jsonStr = webreq.makeWebServiceCall(url, WebRequest.GET);

            Log.d("Response: ", "> " + jsonStr);

            return jsonStr.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            ArrayList<DataSalary> array = new ArrayList<>();

            try {
                // Runs on the main thread after doInBackground, so it may touch views. Expects a
                // JSON object with a "salary" array whose items carry date, particulars, debit and
                // credit strings.
                JSONObject main_jsonObj = new JSONObject(result);
                JSONArray jsonArr = main_jsonObj.getJSONArray("salary");
                // Old rows for this id are cleared only after the "salary" array is found, so a
                // response without it keeps the cache. An empty array still clears it and shows
                // the toast.
                salaryAdapter.deleteEntry(public_section.getIdFromPreference());
                if (jsonArr != null && jsonArr.length() != 0) {
                    int count = 1;
                    Double sum = 0.0;
                    for (int i = 0; i < jsonArr.length(); i++) {
                        JSONObject json_data = jsonArr.getJSONObject(i);

                        DataSalary current = new DataSalary();
                        // Each row is tagged with the preference id so deleteEntry and queryName
                        // can find it again.
                        current.staff_id = public_section.getIdFromPreference();
                        current.sn = Integer.toString(count);
                        current.date = json_data.getString("date");
                        current.particulars = json_data.getString("particulars");
                        current.debit = json_data.getString("debit");
                        current.credit = json_data.getString("credit");
                        Double debit = Double.parseDouble(current.debit);
                        Double credit = Double.parseDouble(current.credit);
                        sum = sum + credit - debit;
                        current.balance = Double.toString(sum);

                        array.add(current);
                        count += 1;
                    }

                    // The whole batch is stored only after every item has parsed, so the cache and
                    // the screen show the same rows.
                    salaryAdapter.insertDetails(array);

                    mAdapter = new AdapterSalary(Salary_Details.this, array);

                    //Scroll to the latest entry
                    recyclerView.setAdapter(mAdapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(Salary_Details.this));
                    recyclerView.scrollToPosition(array.size() - 1);

                    progressBar.setVisibility(View.GONE);
                } else {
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
