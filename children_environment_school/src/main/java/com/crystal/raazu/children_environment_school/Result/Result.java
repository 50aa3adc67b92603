/*
 * Shows one exam's result page inside a WebView. On start, if online, ExamFetch loads the exam
 * list and fills the spinner behind a "Select Examination !" placeholder, keeping a name-to-id
 * map. The submit button then runs GetResult, which posts the chosen exam's id, takes a link from
 * the reply and loads it from the server with a bearer token header. That header map is filled
 * only then, and WebviewUrl reuses it for later links on the same server. The progress bar hides
 * when the exam list finishes or fails, shows on submit, and hides again when a page finishes or
 * the lookup fails.
 */
package com.crystal.raazu.children_environment_school.Result;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.crystal.raazu.children_environment_school.ConnectionDetector;
import com.crystal.raazu.children_environment_school.Public_Section;
import com.crystal.raazu.children_environment_school.R;
import com.crystal.raazu.children_environment_school.AuthorizedWebRequest;
import com.crystal.raazu.children_environment_school.WebRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Result extends AppCompatActivity {
    WebView webView;
    ProgressBar progressBar;
    ConnectionDetector cd;
    /**
     * Set once in onCreate; the submit button relies on this stored value and does not check the
     * connection again.
     */
    Boolean isInternetPresent = false;
    /**
     * Empty until GetResult succeeds, then holds the Authorization header sent with server pages.
     */
    HashMap<String, String> header;
    Spinner spinner;
    Button btnSubmit;
    Public_Section public_section;

    /**
     * Maps exam name to exam id; a repeated name keeps the id of its last entry while still
     * appearing twice in the spinner.
     */
    HashMap<String, String> spinnerHashmap;
    /**
     * Spinner entries: the placeholder first, then exam names in the order the server sent them.
     */
    ArrayList<String> spinnerArray;

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);

        setContentView(R.layout.view_result);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("View Result");

        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        cd = new ConnectionDetector(this);
        spinner = (Spinner) findViewById(R.id.spinner);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        public_section = new Public_Section(Result.this);

        spinnerHashmap = new HashMap<>();
        spinnerArray = new ArrayList<>();
        header = new HashMap<>();

        webView.getSettings().setJavaScriptEnabled(true);
        // Starts at 100% with a wide viewport and overview mode, so a wide result page fits and
        // can be zoomed with the built-in controls.
        webView.setInitialScale(100);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // Keeps followed links inside this WebView instead of handing them to a browser.
        webView.setWebViewClient(new WebviewUrl());

        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            new ExamFetch().execute();
        } else {
            public_section.ShowToast("Please Connect Internet and Try Again !!!");
            progressBar.setVisibility(View.GONE);
        }

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isInternetPresent) {
                    // The placeholder counts as no choice; a null item means the exam list never
                    // loaded.
                    if (spinner.getSelectedItem() == null || spinner.getSelectedItem() .equals("Select Examination !")) {
                        public_section.ShowAlert("Please Select Examination to view Result !");
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        new GetResult().execute();
                    }
                } else {
                    public_section.ShowToast("Please Connect Internet and Try Again !!!");
                }
            }
        });
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Result.this.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Loads every followed link in this WebView, adding the auth header only for links on the
     * app's server.
     */
    public class WebviewUrl extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isServerUrl(url)) {
                view.loadUrl(url, header);
            } else {
                view.loadUrl(url);
            }
            // Returning true tells the WebView the load was handled here, so it does not load the
            // url a second time.
            return true;
        }

        private boolean isServerUrl(String url) {
            Uri base = Uri.parse(getResources().getString(R.string.url));
            Uri target = Uri.parse(url);
            return base.getHost() != null && base.getScheme() != null
                    && base.getHost().equalsIgnoreCase(target.getHost())
                    && base.getScheme().equalsIgnoreCase(target.getScheme())
                    && base.getPort() == target.getPort();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the progress bar once any page, linked ones included, finishes loading.
            progressBar.setVisibility(View.GONE);
        }
    }

    private class GetResult extends AsyncTask<String, String, String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            AuthorizedWebRequest webreq = new AuthorizedWebRequest(getApplicationContext());

            // Making a request to url and getting response
            String url = getResources().getString(R.string.url) + "api/result-check/list";

            HashMap<String, String> param = new HashMap<>();
            // Spinner items are exam names, so the map turns the selected name into the exam id
            // the server expects.
            param.put("exam_id", spinnerHashmap.get(spinner.getSelectedItem()));

            // POST with the exam id as its only parameter.
            String result = webreq.makeWebServiceCall(url, WebRequest.POST, param);
            Log.d("Response: ", "> " + result);
            return result.toString();
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                JSONObject jsonObj = new JSONObject(result);

                // Getting JSON Array node
                JSONArray exams = jsonObj.getJSONArray("result");

                // getJSONArray throws JSONException for a missing or non-array "result" key, which
                // reaches the catch and shows the same toast; only an empty array is handled here.
                if (exams == null || exams.length() == 0)
                {
                    public_section.ShowToast("Sorry, Result not Found !!!");
                    progressBar.setVisibility(View.GONE);
                }
                else
                {
                    String content = "";
                    // Only the last entry's link survives the loop: with two entries, the second
                    // one is loaded.
                    for (int i = 0; i < exams.length(); i++) {
                        JSONObject c = exams.getJSONObject(i);
                        content = c.getString("link");
                    }
                    // The token is read from the stored user at this moment; WebviewUrl later
                    // sends this same map with server links.
                    header.put("Authorization", "Bearer "+public_section.getToken());
                    // The link is relative, so it is appended to the server base url from
                    // resources.
                    webView.loadUrl(getResources().getString(R.string.url)+content, header);
                }
            } catch (JSONException e)
            {
                public_section.ShowToast("Sorry, Result not Found !!!");
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    private class ExamFetch extends AsyncTask<String, String, String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            AuthorizedWebRequest webreq = new AuthorizedWebRequest(getApplicationContext());

            // Making a request to url and getting response
            String url = getResources().getString(R.string.url) + "api/exam/list";
            // GET request with no parameters.
            String result = webreq.makeWebServiceCall(url, WebRequest.GET);
            Log.d("Response: ", "> " + result);
            return result.toString();
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                JSONObject jsonObj = new JSONObject(result);

                // Getting JSON Array node
                JSONArray exams = jsonObj.getJSONArray("exams");

                // A missing "exams" key throws instead and is handled by the catch with the same
                // toast.
                if (exams == null || exams.length() == 0) {
                    public_section.ShowToast("No Data to Load !!!");
                    progressBar.setVisibility(View.GONE);
                } else {
                    // Placeholder goes first so no exam is chosen by default; the submit check
                    // compares against this exact text.
                    spinnerArray.add("Select Examination !");
                    for (int i = 0; i < exams.length(); i++) {
                        JSONObject c = exams.getJSONObject(i);
                        String id = c.getString("exam_id");
                        String name = c.getString("exam_name");
                        spinnerHashmap.put(name, id);
                        spinnerArray.add(name);
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(Result.this, R.layout.spinner_item, spinnerArray);
                    // The same layout serves the closed spinner and its drop-down rows.
                    adapter.setDropDownViewResource(R.layout.spinner_item);
                    spinner.setAdapter(adapter);
                    progressBar.setVisibility(View.GONE);
                }
            } catch (JSONException e)
            {
                // An entry missing exam_id or exam_name also ends here; earlier entries were added
                // to the list, but the spinner adapter is never set.
                public_section.ShowToast("No Data to Load !!!");
                progressBar.setVisibility(View.GONE);
            }
        }
    }
}
