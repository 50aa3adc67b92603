/*
 * Lets a user compose and upload a notice. On creation, when online, Fetch_Details downloads the
 * list of designations and appends them to the spinner after a fixed placeholder entry. Tapping
 * the date field opens a date picker whose callback writes a zero-padded year-month-day string.
 * The entry button rechecks connectivity, validates the four inputs in order and starts Entry,
 * which posts them to the server, shows the returned message and resets the form. Both tasks block
 * the screen with a non-cancelable progress dialog while they run.
 */
package com.crystal.school.aadarsha_school.Notice;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Notice_Entry extends AppCompatActivity implements DatePickerDialog.OnDateSetListener
{
    Spinner sp_for;
    ArrayAdapter<String> forAdapter;
    ArrayList<String> arr_for;
    TextView edt_date;
    EditText title,details;
    Button btnEntry;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    Public_Section public_section;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_entry);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Notice Entry");
        sp_for=(Spinner)findViewById(R.id.sp_for);
        arr_for=new ArrayList<String>();
        edt_date=(TextView)findViewById(R.id.date);
        title=(EditText)findViewById(R.id.title);
        details=(EditText)findViewById(R.id.description);
        public_section=new Public_Section(Notice_Entry.this);
        cd=new ConnectionDetector(this);
        btnEntry=(Button)findViewById(R.id.btn_entry);
        // This placeholder stays at index 0 and is matched by its exact text in the entry button's
        // listener, so both strings have to change together.
        arr_for.add("Select Notice For !");
        // The spinner is bound right away, so it shows the placeholder even when offline or before
        // the fetch returns.
        LoadAdapters();
        isInternetPresent=cd.isConnectingToInternet();
        // Designations are only loaded here. Without a connection at creation the spinner offers
        // only the placeholder, and no notice can pass validation until the screen is opened again
        // online.
        if(isInternetPresent)
        {
            new Fetch_Details().execute();
        }
        else
        {
            public_section.ShowToast("Internet Connection Required !");
        }
        edt_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadDate(edt_date);
            }
        });
        btnEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked again at tap time because it may have changed since
                // onCreate. Validation stops at the first failing field in the order below. Only
                // an exactly empty string counts as missing, so text made only of spaces passes.
                isInternetPresent=cd.isConnectingToInternet();
                if(isInternetPresent)
                {
                    if(sp_for.getSelectedItem().toString().equals("Select Notice For !"))
                    {
                        public_section.ShowToast("Please Select Notice For !");
                    }
                    else if(edt_date.getText().toString().equals(""))
                    {
                        public_section.ShowToast("Please Enter Date !");
                    }
                    else if(title.getText().toString().equals(""))
                    {
                        public_section.ShowToast("Please Enter Notice Title !");
                    }
                    else if(details.getText().toString().equals(""))
                    {
                        public_section.ShowToast("Please Enter Notice Details !");
                    }
                    else
                    {
                        new Entry().execute();
                    }
                }
                else
                {
                    public_section.ShowToast("Internet Connection Required !");
                }
            }
        });
    }
    /**
     * As in the list screen, the home arrow acts as Back.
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
    public void loadDate(TextView editText)
    {
        // The field is cleared before the picker opens, so dismissing the picker without choosing
        // leaves it empty and fails validation. The picker starts on today's values from Calendar,
        // and the chosen date arrives through onDateSet.
        editText.setText("");
        Calendar now = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                Notice_Entry.this,
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
        );
        dpd.setAccentColor(Color.parseColor("#9C27B0"));
        dpd.setTitle("DatePicker Title");
        dpd.show(getSupportFragmentManager(), "DatePicker");
    }
    /**
     * The code treats monthOfYear as zero-based and adds one, then pads month and day to two
     * digits. For example, monthOfYear 8 and dayOfMonth 5 give "09" and "05", so the field reads
     * year-09-05, which is the text Entry later sends as date.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        String mon,day;
        if(Integer.toString(monthOfYear+1).length()==1)
        {
            mon="0"+(monthOfYear+1);
        }
        else
        {
            mon=Integer.toString(monthOfYear+1);
        }
        if(Integer.toString(dayOfMonth).length()==1)
        {
            day="0"+dayOfMonth;
        }
        else
        {
            day=Integer.toString(dayOfMonth);
        }

        String date = year+"-"+mon+"-"+day;
        if(edt_date.getText().toString().equals(""))
        {
           edt_date.setText(date);
        }
        else
        {
            edt_date.setText(date);
        }
    }
    public void LoadAdapters()
    {
        forAdapter=new ArrayAdapter<String>(this,R.layout.spinner_item, arr_for);
        forAdapter.setDropDownViewResource(R.layout.spinner_item);
        sp_for.setAdapter(forAdapter);
    }
    /**
     * Loads the designation names offered in the spinner. It always uses AuthorizedWebRequest with a GET
     * request and expects an object holding a designation array whose items carry name.
     */
    private class Fetch_Details extends AsyncTask<String, String, String>
    {
        ProgressDialog pdLoading = new ProgressDialog(Notice_Entry.this);
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading.setMessage("Loading Details, Please Wait... !");
            pdLoading.setCancelable(false);
            pdLoading.show();
        }

        @Override
        protected String doInBackground(String... params) {
            AuthorizedWebRequest webreq=new AuthorizedWebRequest(getApplicationContext());
            String url=getResources().getString(R.string.url)+"api/notice/designation";
            String result=webreq.makeWebServiceCall(url,WebRequest.GETRequest);
            Log.d("Response: ", "> " + result);
            return result.toString();
        }
        @Override
        protected void onPostExecute(String result) {
            try {
                JSONObject jsonObj = new JSONObject(result);
                // The dialog is dismissed once the body parses. The catch branch dismisses it too,
                // so a malformed body does not leave the screen blocked.
                pdLoading.dismiss();
                JSONArray notice_for = jsonObj.getJSONArray("designation");
                if(notice_for==null || notice_for.length()==0)
                {
                    public_section.ShowToast("No Data to Load !!!");
                }
                else
                {
                    // Names are appended after the placeholder, and a new ArrayAdapter is bound so
                    // the spinner picks up the longer list.
                    for (int i = 0; i < notice_for.length(); i++) {
                        JSONObject json_data = notice_for.getJSONObject(i);
                        arr_for.add(json_data.getString("name"));
                    }
                    forAdapter = new ArrayAdapter<String>(Notice_Entry.this,R.layout.spinner_item, arr_for);
                    forAdapter.setDropDownViewResource(R.layout.spinner_item);
                    sp_for.setAdapter(forAdapter);
                }
            } catch (JSONException e) {
                pdLoading.dismiss();
                public_section.ShowToast("No Data to Load !!!");
            }
        }
    }
    /**
     * Uploads the form, sending the four values under the keys notice_for, date, subject and
     * description. It sends a POST request, where the fetch tasks send GET.
     */
    private class Entry extends AsyncTask<String, String, String>
    {
        ProgressDialog pdLoading = new ProgressDialog(Notice_Entry.this);
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading.setMessage("Uploading Notice, Please Wait... !");
            pdLoading.setCancelable(false);
            pdLoading.show();
        }
        @Override
        protected String doInBackground(String... params) {
            AuthorizedWebRequest webreq=new AuthorizedWebRequest(getApplicationContext());
            String url=getResources().getString(R.string.url)+"api/notice/add";
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("notice_for",sp_for.getSelectedItem().toString());
            param.put("date",edt_date.getText().toString());
            param.put("subject",title.getText().toString());
            param.put("description",details.getText().toString());
            String result=webreq.makeWebServiceCall(url,WebRequest.POSTRequest,param);
            Log.d("Response: ", "> " + result);
            return result.toString();
        }
        @Override
        protected void onPostExecute(String result) {
            pdLoading.dismiss();
            try {
                JSONObject jsonObject=new JSONObject(result);
                // The reply must hold a message array. The loop keeps only the last msg_text, so
                // with several entries only the final one is shown, and with none the alert is
                // empty.
                JSONArray jsonArray = jsonObject.getJSONArray("message");
                String msg="";
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    JSONObject jObj=jsonArray.getJSONObject(i);
                    msg=jObj.getString("msg_text");
                }
                public_section.ShowAlert(msg);
                // The form resets only after a parsed reply, and selection 0 restores the
                // placeholder. On a JSON error the fields keep their values, so the same notice
                // can be sent again.
                sp_for.setSelection(0);
                edt_date.setText("");
                title.setText("");
                details.setText("");
            } catch (JSONException e) {
                public_section.ShowAlert("Error while uploading notice... !!!");
            }
        }
    }
}
