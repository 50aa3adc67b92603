/*
 * Shows the notice list, either fetched fresh from the server or, when offline, read back from the
 * local SQLite cache. Online, AsyncFetch downloads the list in the background. On the UI thread it
 * then wipes the NoticeAdapter cache, marks every StatusAdapter row as read, and stores each
 * fetched notice again with an unread status before binding the RecyclerView. Offline, onCreate
 * reads the cache cursor directly and binds the same AdapterNotice, so both paths feed the list
 * DataNotice objects of identical shape. The progress bar is hidden on every outcome.
 */
package com.crystal.school.aadarsha_school.Notice;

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
import android.widget.Toast;

import com.crystal.school.aadarsha_school.ConnectionDetector;
import com.crystal.school.aadarsha_school.Public_Section;
import com.crystal.school.aadarsha_school.R;
import com.crystal.school.aadarsha_school.WebRequest;
import com.crystal.school.aadarsha_school.AuthorizedWebRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Notice extends AppCompatActivity {
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    private AdapterNotice mAdapter;
    ProgressBar progressBar;
    List<DataNotice> data;
    private RecyclerView recyclerView;
    NoticeAdapter adapter;
    Public_Section public_section;
    Cursor cursor;
    StatusAdapter statusAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us);
        // Both NoticeAdapter and StatusAdapter are created before the connectivity branch, since
        // the offline read and AsyncFetch.onPostExecute both depend on them.
        adapter=new NoticeAdapter(this);
        cd = new ConnectionDetector(getApplicationContext());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Notifications");

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        progressBar=(ProgressBar)findViewById(R.id.progress);
        statusAdapter=new StatusAdapter(this);
        public_section=new Public_Section(this);
        // Connectivity is checked once per creation; nothing in this screen fetches again if the
        // connection changes while it is open.
        isInternetPresent=cd.isConnectingToInternet();
        if(isInternetPresent)
        {
            new AsyncFetch().execute();
        }
        else
        {
            // Offline: show the notices cached in the local database
            progressBar.setVisibility(View.GONE);
            List<DataNotice> data = new ArrayList<DataNotice>();
            // queryName requests its columns in the order NOTICE_ID, TITLE, DESCRIPTION, DATE,
            // NOTICE_FOR, which is why indexes 0 to 4 map onto the fields below. An empty cache
            // simply yields an empty list.
            cursor=adapter.queryName();
            while (cursor.moveToNext())
            {
                DataNotice noticeData = new DataNotice();
                noticeData.notice_id= cursor.getString(0);
                noticeData.title= cursor.getString(1);
                noticeData.description= cursor.getString(2);
                noticeData.date= cursor.getString(3);
                noticeData.notice_for= cursor.getString(4);
                data.add(noticeData);
            }
            mAdapter = new AdapterNotice(Notice.this, data);
            recyclerView.setAdapter(mAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(Notice.this));
        }
    }
    /**
     * The toolbar's home arrow acts as Back; any other item is left to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        boolean isConsumed = true;

        switch (menuItem.getItemId()) {

            case android.R.id.home:
                onBackPressed();

                break;

            default:
                isConsumed = super.onOptionsItemSelected(menuItem);
        }

        return isConsumed;
    }
    /**
     * The network call runs off the UI thread. The String result is handed from doInBackground to
     * onPostExecute, which does all database and view work on the UI thread.
     */
    private class AsyncFetch extends AsyncTask<String, String, String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            WebRequest webreq;
            String result;
            String url=getResources().getString(R.string.url)+"api/notice/list";
            // Logged-in users go through AuthorizedWebRequest, built with the application context, and
            // everyone else goes through WebRequest. Both send the same GET request to the same
            // URL.
            if(public_section.CheckLogin())
            {
                AuthorizedWebRequest authWebreq=new AuthorizedWebRequest(getApplicationContext());
                result=authWebreq.makeWebServiceCall(url,WebRequest.GETRequest);
            }
            else
            {
                webreq=new WebRequest();
                result=webreq.makeWebServiceCall(url,WebRequest.GETRequest);
            }
            Log.d("Response: ", "> " + result);
            return result.toString();
        }
        @Override
        protected void onPostExecute(String result) {
            ArrayList<DataNotice> data = new ArrayList<DataNotice>();
            try {
                JSONObject jsonObj = new JSONObject(result);
                // A missing notice key or a malformed body throws JSONException and ends in the
                // catch branch, which shows the same toast as an empty list.
                JSONArray notice = jsonObj.getJSONArray("notice");
                // The cache is cleared and all statuses are marked read once the notice array has
                // been read, so a body without it keeps them. When the list is empty, the offline
                // view shows nothing until a later fetch succeeds.
                adapter.deleteEntry();
                statusAdapter.updateAll();
                if(notice==null || notice.length()==0)
                {
                    Toast.makeText(getApplicationContext(), "No Data to Load !!!", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }
                else
                {
                    for (int i = 0; i < notice.length(); i++) {
                        JSONObject json_data = notice.getJSONObject(i);
                        DataNotice noticeData = new DataNotice();
                        // Server keys differ from the field names: subject fills title, and for
                        // fills notice_for. A missing key aborts the loop through JSONException;
                        // status rows already written for earlier items stay, while the notice
                        // cache stays empty.
                        noticeData.notice_id = json_data.getString("notice_id");
                        noticeData.title = json_data.getString("subject");
                        noticeData.description = json_data.getString("description");
                        noticeData.date = json_data.getString("date");
                        noticeData.notice_for = json_data.getString("for");
                        data.add(noticeData);
                        // Each fetched notice gets a fresh status row of "0", added after
                        // updateAll set all older rows to "1".
                        statusAdapter.insertDetails(noticeData.notice_id,"0");
                    }
                    // The whole batch is cached in one transaction after the loop, so the cache
                    // fills only when every item has parsed.
                    adapter.insertDetails(data);
                    mAdapter = new AdapterNotice(Notice.this, data);
                    recyclerView.setAdapter(mAdapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(Notice.this));
                    progressBar.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                Toast.makeText(Notice.this, "No Data to Load !!!", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }
        }
    }
}
