/*
 * Shows the salary ledger of the staff id kept in preferences
 * (Public_Section.getIdFromPreference). With a connection, AsyncFetch downloads
 * api/salary-details/list, replaces that staff member's cached rows in SalaryAdapter and shows the
 * new list. Without one, LoadAll builds the list from the cache. Both paths number rows from 1 and
 * add credit minus debit into a running balance, so online and offline views of the same data
 * match.
 */
package com.crystal.school.heritage.Staff_Account;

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

public class Salary_Details extends AppCompatActivity {

    private RecyclerView recyclerView;
    private AdapterSalary mAdapter;
    Public_Section public_section;
    SalaryAdapter salaryAdapter;
    Cursor salary_cursor;
    ProgressBar progressBar;
    ConnectionDetector cd;
    /**
     * Checked once in onCreate. The screen does not switch source if the connection changes later.
     */
    Boolean isInternetPresent = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.salary_details);
        salaryAdapter = new SalaryAdapter(Salary_Details.this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        getSupportActionBar().setTitle("Salary Details");
        progressBar = (ProgressBar) findViewById(R.id.progress);
        public_section = new Public_Section(Salary_Details.this);
        cd = new ConnectionDetector(Salary_Details.this);
        recyclerView= (RecyclerView) findViewById(R.id.salaryList);
        isInternetPresent = cd.isConnectingToInternet();
        // Online, the progress bar stays visible until onPostExecute hides it; offline, it is
        // hidden at once.
        if (isInternetPresent) {
            new Salary_Details.AsyncFetch().execute();
        } else {
            progressBar.setVisibility(View.GONE);
            LoadAll();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }


    public void LoadAll() {

        List<DataSalary> data = new ArrayList<>();
        // Worked example: rows with (debit 0, credit 5000) then (debit 1200, credit 0) give
        // balances 5000.0 and 3800.0, as Double.toString formats them.
        double balance = 0;
        int sn = 1;
        salary_cursor = salaryAdapter.queryName(public_section.getIdFromPreference());
        while (salary_cursor.moveToNext()) {

            DataSalary dataSalary = new DataSalary();
            dataSalary.sn = Integer.toString(sn);
            dataSalary.date = salary_cursor.getString(0);
            dataSalary.particulars = salary_cursor.getString(1);
            dataSalary.debit = salary_cursor.getString(2);
            dataSalary.credit = salary_cursor.getString(3);

            // Cached debit and credit must be numeric strings, because parseDouble throws on
            // anything else.
            double debit = Double.parseDouble(dataSalary.debit);
            double credit = Double.parseDouble(dataSalary.credit);
            balance = balance + credit - debit;
            dataSalary.balance = Double.toString(balance);
            data.add(dataSalary);
            sn++;
        }

        mAdapter = new AdapterSalary(Salary_Details.this, data);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(Salary_Details.this));
        // Scrolls to the last row, which holds the final balance.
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

            // Joins the base url string resource and the endpoint path; Staff uses the same base
            // for its staff list and AdapterStaff for staff images.
            String webUrl = getResources().getString(R.string.url) + "api/salary-details/list";

            String JsonResponse = webreq.makeWebServiceCall(webUrl, WebRequest.GET);

            Log.d("Response: ", "> " + JsonResponse);


            return JsonResponse.toString();
        }


        @Override
        protected void onPostExecute(String result) {

            ArrayList<DataSalary> data = new ArrayList<>();
            JSONObject jObj;
            try {

                // The response must be a JSON object with a "salary" array. A malformed body or a
                // missing key throws before deleteEntry runs, so the cache is kept and only the
                // toast shows.
                jObj = new JSONObject(result);
                JSONArray salaries = jObj.getJSONArray("salary");
                // From here the old rows are gone. An empty array leaves the cache empty, and a
                // JSONException inside the loop returns before insertDetails, which also leaves it
                // empty.
                salaryAdapter.deleteEntry(public_section.getIdFromPreference());

                if ((salaries != null) && (salaries.length() != 0)) {
                    double balance = 0;

                    for (int i = 0; i < salaries.length(); i++) {
                        JSONObject json_data = salaries.getJSONObject(i);
                        DataSalary dataSalary = new DataSalary();
                        // Each row is stamped with the preference id so queryName finds these rows
                        // on the next offline load.
                        dataSalary.staff_id = public_section.getIdFromPreference();
                        // sn is the position plus one, so the first entry is 1, matching LoadAll.
                        dataSalary.sn = Integer.toString(i + 1);
                        dataSalary.date = json_data.getString("date");
                        dataSalary.particulars = json_data.getString("particulars");
                        dataSalary.debit = json_data.getString("debit");
                        dataSalary.credit = json_data.getString("credit");


                        double debit = Double.parseDouble(dataSalary.debit);
                        double credit = Double.parseDouble(dataSalary.credit);

                        balance = balance + credit - debit;
                        dataSalary.balance = Double.toString(balance);

                        data.add(dataSalary);
                    }
                    // The cache is rewritten before the list is shown, so a later offline visit
                    // sees the same rows.
                    salaryAdapter.insertDetails(data);
                    mAdapter = new AdapterSalary(Salary_Details.this, data);
                    recyclerView.setAdapter(mAdapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(Salary_Details.this));
                    recyclerView.scrollToPosition(data.size()-1);
                    progressBar.setVisibility(View.GONE);

                } else {
                    public_section.ShowToast("No Data to Load !!!");
                    progressBar.setVisibility(View.GONE);
                }

            } catch (JSONException e1) {
                public_section.ShowToast("No Data to Load !!!");
                progressBar.setVisibility(View.GONE);
            }
        }
    }
}
