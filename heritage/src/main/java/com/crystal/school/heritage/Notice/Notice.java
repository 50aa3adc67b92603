/*
 * Shows the list of notices, taking it from the server when a connection is found and otherwise
 * from the local SQLite cache kept by NoticeAdapter. Online, AsyncFetch downloads the list in the
 * background, then on the UI thread clears the cache, stores the new notices in it and binds them
 * through AdapterNotice. Offline, onCreate reads the cached rows straight into the same adapter,
 * so the screen shows whatever the last successful fetch stored. StatusAdapter is also given each
 * fetched notice id.
 */
package com.crystal.school.heritage.Notice;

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

import com.crystal.school.heritage.ConnectionDetector;
import com.crystal.school.heritage.Public_Section;
import com.crystal.school.heritage.R;
import com.crystal.school.heritage.WebRequest;
import com.crystal.school.heritage.AuthorizedWebRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Notice extends AppCompatActivity {
    private RecyclerView recyclerView;
    private AdapterNotice mAdapter;
    NoticeAdapter adapter;
    Cursor cursor;
    List<DataNotice> data;
    ProgressBar progressBar;
    StatusAdapter statusAdapter;
    Public_Section public_section;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us);

        adapter=new NoticeAdapter(Notice.this);
        cd=new ConnectionDetector(getApplicationContext());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Notifications");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        progressBar=(ProgressBar) findViewById(R.id.progress);
        statusAdapter=new StatusAdapter(Notice.this);
        public_section=new Public_Section(Notice.this);

        // The connection is checked once, at creation, and the branch chosen here decides the data
        // source for the life of this screen.
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {

            new AsyncFetch().execute();

        }
        else{


            // No background work runs on this path, so the progress bar is hidden at once.
            progressBar.setVisibility(View.GONE); //progressbar loading set visibility gone
            List<DataNotice> data = new ArrayList<>();

            cursor = adapter.queryName();

            while (cursor.moveToNext()) {
                DataNotice dataNotice = new DataNotice();

                // Column indexes follow the projection order in NoticeAdapter.queryName: id,
                // title, description, date, notice_for; changing either side alone would put
                // values in the wrong fields.
                dataNotice.notice_id=cursor.getString(0);
                dataNotice.title=cursor.getString(1);
                dataNotice.description=cursor.getString(2);
                dataNotice.date=cursor.getString(3);
                dataNotice.notice_for=cursor.getString(4);

                data.add(dataNotice); // add it to array
            }

            mAdapter = new AdapterNotice(this, data);
            recyclerView.setAdapter(mAdapter);

            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(Notice.this);

            recyclerView.setLayoutManager(mLayoutManager);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;


        switch (item.getItemId()) {

            case android.R.id.home:

                onBackPressed();
                ret = true;
                break;

            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }

        return ret;
    }

    private class AsyncFetch extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {

            super.onPreExecute();

        }

        protected String doInBackground(String... args) {
            final String url=getResources().getString(R.string.url)+"api/notice/list";
            String result="";
            // Logged-in users fetch through AuthorizedWebRequest and others through the plain
            // WebRequest; both call the same notice list endpoint with GET.
            if(public_section.CheckLogin()){
                AuthorizedWebRequest webreq = new AuthorizedWebRequest(getApplicationContext());
                result = webreq.makeWebServiceCall(url, WebRequest.GET);

            }else {

                WebRequest webreq = new WebRequest();
                result=webreq.makeWebServiceCall(url, WebRequest.GET);
            }

            Log.d("Response: ", "> " + result);

            return (result.toString());

        }


        @Override
        protected void onPostExecute(String result) {


            ArrayList<DataNotice> data = new ArrayList<>();

            try {
                // This runs before the JSON is parsed, so it happens even when the response later
                // turns out to be unusable.
                statusAdapter.updateAll();
                JSONObject jsonObj = new JSONObject(result);

                JSONArray notices = jsonObj.getJSONArray("notice");
                // The cache is cleared only after the "notice" array was found, so a malformed
                // response keeps the old cache; an empty array still clears it, and the else
                // branch then stores nothing.
                adapter.deleteEntry();


                // Check if server response is valid

                if (notices != null && notices.length() != 0) {

                    for (int i = 0; i < notices.length(); i++) {

                        JSONObject json_data = notices.getJSONObject(i);

                        DataNotice dataNotice = new DataNotice();
                        // Server fields map onto DataNotice with subject as title and for as
                        // notice_for; a missing key throws JSONException, which leaves the notice
                        // cache empty because it was cleared above and is only refilled after the
                        // loop.
                        dataNotice.notice_id=json_data.getString("notice_id");
                        dataNotice.title=json_data.getString("subject");
                        dataNotice.description=json_data.getString("description");
                        dataNotice.date=json_data.getString("date");
                        dataNotice.notice_for=json_data.getString("for");

                        data.add(dataNotice); // add it to array
                        // Each fetched id is also recorded through StatusAdapter with the value
                        // "0".
                        statusAdapter.insertDetails(dataNotice.notice_id, "0");

                    }

                    // NoticeAdapter writes the batch in one transaction, and these rows are what
                    // the offline branch of onCreate later reads back.
                    adapter.insertDetails(data);

                    mAdapter = new AdapterNotice(Notice.this, data);
                    recyclerView.setAdapter(mAdapter);

                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(Notice.this);

                    recyclerView.setLayoutManager(mLayoutManager);


                    // Each of the three outcomes here, the list, the empty case and the
                    // JSONException, hides the progress bar once a response has been handled.
                    progressBar.setVisibility(View.GONE); //progressbar loading set visibility gone

                } else {
                    Toast.makeText(getApplicationContext(), "No Data to Load !!!", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE); //progressbar loading set visibility gone

                }

            } catch (JSONException e) {
                Toast.makeText(Notice.this, "No Data to Load !!!", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE); //progressbar loading set visibility gone

            }
        }
    }


}
