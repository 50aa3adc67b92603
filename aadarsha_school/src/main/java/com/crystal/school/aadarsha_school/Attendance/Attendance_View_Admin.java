/*
 * Shows a month's attendance summary for each student in a chosen class section. On creation,
 * Fetch_Details downloads the class list with its nested sections. It passes them to the local
 * StaffClassAdapter and StaffSectionAdapter stores and fills the class spinner. Choosing a class
 * rebuilds the section spinner from the local store through LoadSections. Pressing Load turns the
 * month spinner position into a two-digit month and starts AsyncFetch, which posts the month and
 * section id and lists the returned rows in the RecyclerView. The hash_clas and hash_section maps
 * turn spinner labels back into the ids the store and server use.
 */
package com.crystal.school.aadarsha_school.Attendance;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.crystal.school.aadarsha_school.ConnectionDetector;
import com.crystal.school.aadarsha_school.Public_Section;
import com.crystal.school.aadarsha_school.R;
import com.crystal.school.aadarsha_school.Staffs.DataClass;
import com.crystal.school.aadarsha_school.Staffs.DataSection;
import com.crystal.school.aadarsha_school.Staffs.StaffClassAdapter;
import com.crystal.school.aadarsha_school.Staffs.StaffSectionAdapter;
import com.crystal.school.aadarsha_school.Staffs.StaffSubjectAdapter;
import com.crystal.school.aadarsha_school.AuthorizedWebRequest;
import com.crystal.school.aadarsha_school.WebRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Attendance_View_Admin extends AppCompatActivity
{
    Public_Section public_section;
    /**
     * For sp_month, position 0 is the "select" entry and positions 1 to 12 are used directly as
     * the month number.
     */
    Spinner sp_class,sp_section,sp_month;
    ArrayAdapter<String> classAdapter;
    ArrayAdapter<String> sectionAdapter;
    ConnectionDetector cd;
    Boolean isInternetPresent=false;
    StaffClassAdapter staffClassAdapter;
    StaffSectionAdapter staffSectionAdapter;
    StaffSubjectAdapter staffSubjectAdapter;
    Cursor cursor_sec;
    /**
     * Both lists back the spinners, and index 0 is always the placeholder label that the listeners
     * and checks look for.
     */
    ArrayList<String> arr_class,arr_section;
    /**
     * These maps go from label to id, so two classes or sections with the same name keep only the
     * last id put.
     */
    HashMap<String, String> hash_clas,hash_section;
    private RecyclerView recyclerView;
    private AdapterAttendanceTeacher mAdapter;
    Button btnLoad;
    /**
     * Set by the Load click before AsyncFetch starts, then read in doInBackground and copied onto
     * every result row.
     */
    String month="";
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attendance_view_admin);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Attendance Report");

        public_section = new Public_Section(this);
        cd = new ConnectionDetector(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        sp_month = (Spinner)findViewById(R.id.sp_month);
        btnLoad = (Button)findViewById(R.id.btnLoad);
        staffClassAdapter = new StaffClassAdapter(this);
        staffSectionAdapter = new StaffSectionAdapter(this);
        staffSubjectAdapter = new StaffSubjectAdapter(this);
        sp_class = (Spinner)findViewById(R.id.sp_class);
        sp_section = (Spinner)findViewById(R.id.sp_section);
        hash_clas = new HashMap<String, String>();
        hash_section = new HashMap<String, String>();
        arr_class = new ArrayList<String>();
        arr_section = new ArrayList<String>();
        // The placeholders go in before LoadAdapters binds the lists, so the spinners show them
        // even if the class fetch never runs or fails.
        arr_class.add("Select Class");
        arr_section.add("Select Section");
        LoadAdapters();
        // The class list is fetched only when connected; without a connection the class spinner
        // keeps only its placeholder and no sections can be loaded.
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            new Fetch_Details().execute();
        } else {
            public_section.ShowToast("Internet Connection Required !");
        }

        sp_class.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // The label is compared with the placeholder text, so picking "Select Class"
                // leaves the section spinner as it was.
                if(!sp_class.getSelectedItem().equals("Select Class")) {
                    // hash_clas turns the chosen label into the string class id that the section
                    // store is queried by.
                    LoadSections(hash_clas.get(sp_class.getSelectedItem()));
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
        btnLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    // Month spinner positions map directly to month numbers, so the order of the
                    // spinner entries must stay January to December after the placeholder.
                    int pos = sp_month.getSelectedItemPosition();

                    if(pos==0){
                        public_section.ShowToast("Please Select Month !");
                    }else if(sp_section.getSelectedItem().toString().equals("Select Section")){
                        public_section.ShowToast("Please Select Section !");
                    }else{
                        // Single digits get a leading zero, so position 3 gives "03" and position
                        // 11 gives "11".
                        if(pos<10) {
                            month = "0" + pos;
                        }else{
                            month = Integer.toString(pos);
                        }
                        // An AsyncTask instance can only be executed once, so each click creates a
                        // new one.
                        new AsyncFetch().execute();
                    }
                } else {
                    public_section.ShowToast("Internet Connection Required !");
                }
            }
        });

    }

    /**
     * Rebuilds the section spinner for one class id. The cursor's column 0 is read as the section
     * id and column 1 as its name.
     */
    public void LoadSections(String cid){
        // Clearing first drops the sections of the previously chosen class, and the placeholder is
        // put back at index 0.
        hash_section.clear();
        arr_section.clear();
        arr_section.add("Select Section");
        cursor_sec=staffSectionAdapter.queryName(cid);
        while(cursor_sec.moveToNext()){
            String sec_id = cursor_sec.getString(0);
            String sec_name = cursor_sec.getString(1);
            hash_section.put(sec_name,sec_id);
            arr_section.add(sec_name);
        }
        cursor_sec.close();
        // A fresh adapter is bound so the spinner picks up the rebuilt list.
        sectionAdapter=new ArrayAdapter<>(getApplicationContext(),R.layout.spinner_item,arr_section);
        sectionAdapter.setDropDownViewResource(R.layout.spinner_item);
        sp_section.setAdapter(sectionAdapter);
    }

    /**
     * Binds both spinners to their label lists. At this point the lists hold only their
     * placeholders.
     */
    public void LoadAdapters(){
        classAdapter=new ArrayAdapter<>(this,R.layout.spinner_item,arr_class);
        classAdapter.setDropDownViewResource(R.layout.spinner_item);
        sp_class.setAdapter(classAdapter);
        sectionAdapter=new ArrayAdapter<>(getApplicationContext(),R.layout.spinner_item,arr_section);
        sectionAdapter.setDropDownViewResource(R.layout.spinner_item);
        sp_section.setAdapter(sectionAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean f=false;
        switch (item.getItemId()) {
            // The action-bar up arrow acts like the back button.
            case android.R.id.home:
                onBackPressed();
                f=true;
                break;
            default:
                f= super.onOptionsItemSelected(item);
                break;
        }
        return f;
    }

    /**
     * Posts the chosen month and section id and turns the response's "data" array into one
     * DataAttendance row per student.
     */
    private class AsyncFetch extends AsyncTask<String, String, String>
    {
        /**
         * The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
         * dismisses it.
         */
        ProgressDialog pLoading = new ProgressDialog(Attendance_View_Admin.this);
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            pLoading.setMessage("Loading Details !");
            pLoading.setCancelable(false);
            pLoading.show();
        }

        @Override
        protected String doInBackground(String... params)
        {
            AuthorizedWebRequest webreq = new AuthorizedWebRequest(getApplicationContext());
            String url = getResources().getString(R.string.url) +"api/attendance-report/view";
            HashMap<String, String> param = new HashMap<>();
            param.put("month", month);
            // The section id is looked up in hash_section by the label currently shown in the
            // section spinner.
            param.put("section_id",hash_section.get(sp_section.getSelectedItem().toString()));
            // Request type 2 is used with a parameter map here, while Fetch_Details uses type 1
            // with no parameters.
            String result = webreq.makeWebServiceCall(url, WebRequest.POSTRequest, param);
            Log.d("Response: ", "> " + result);
            return result.toString();
        }

        @Override
        protected void onPostExecute(String result)
        {
            ArrayList<DataAttendance> data = new ArrayList<>();
            // The dialog is dismissed before parsing so it closes on every path, including the
            // empty and JSONException returns.
            pLoading.dismiss();
            try {
                JSONObject jobj = new JSONObject(result);
                JSONArray students = jobj.getJSONArray("data");
                // An empty array shows a toast and returns, so the RecyclerView keeps whatever
                // list it showed before.
                if (students == null || students.length() == 0) {
                    public_section.ShowToast("No Data to Load !!!");
                    return;
                }
                for (int i = 0; i < students.length(); i++)
                {
                    JSONObject json_data = students.getJSONObject(i);
                    DataAttendance dataAttendance = new DataAttendance();
                    dataAttendance.student_id = json_data.getString("sid");
                    dataAttendance.roll = json_data.getString("roll_no");
                    dataAttendance.name = json_data.getString("name");
                    dataAttendance.absent =  json_data.getString("absent");
                    dataAttendance.present =  json_data.getString("present");
                    dataAttendance.leave =  json_data.getString("leave");
                    dataAttendance.month =  month;
                    // The month label is read from the spinner when the response arrives and
                    // stored beside the two-digit month on each row.
                    dataAttendance.month_name = sp_month.getSelectedItem().toString();
                    data.add(dataAttendance);
                }
                // A new adapter per load replaces the previous rows entirely.
                mAdapter = new AdapterAttendanceTeacher(Attendance_View_Admin.this, data);
                recyclerView.setAdapter(mAdapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(Attendance_View_Admin.this));
            }
            catch (JSONException e) {
                public_section.ShowToast("No Data to Load !!!");
            }
        }
    }

    /**
     * Fetches all classes with their nested sections, passes both to the local stores and fills
     * the class spinner.
     */
    private class Fetch_Details extends AsyncTask<String, String, String>
    {
        ProgressDialog pdLoading = new ProgressDialog(Attendance_View_Admin.this);
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading.setMessage("Loading Details, Please Wait... !");
            pdLoading.setCancelable(false);
            pdLoading.show();
            // onPreExecute of the superclass is called a second time here, after the dialog is
            // shown.
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            AuthorizedWebRequest webreq = new AuthorizedWebRequest(getApplicationContext());
            String url = getResources().getString(R.string.url) +"api/class/list";
            String result = webreq.makeWebServiceCall(url, WebRequest.GETRequest);
            Log.d("Response: ", "> " + result);
            return result.toString();
        }

        @Override
        protected void onPostExecute(String result)
        {
            pdLoading.dismiss();
            try {
                JSONObject jobj = new JSONObject(result);
                ArrayList<DataClass> dataClass = new ArrayList<>();
                ArrayList<DataSection> dataSection = new ArrayList<>();

                // Both deleteEntry calls run once the "data" array is read, so a reply without it
                // keeps the stored classes, while an empty one still clears them.
                JSONArray classes = jobj.getJSONArray("data");
                staffClassAdapter.deleteEntry();
                staffSectionAdapter.deleteEntry();
                if (classes == null || classes.length() == 0) {
                    public_section.ShowToast("No Data to Load !!!");
                    return;
                }
                for (int i = 0; i < classes.length(); i++)
                {
                    JSONObject json_data = classes.getJSONObject(i);
                    DataClass classData = new DataClass();
                    // The numeric class id is turned into a string so it can be used in hash_clas
                    // and stored with each section.
                    classData.class_id = Integer.toString(json_data.getInt("class_id"));
                    classData.class_name = json_data.getString("class_name");
                    hash_clas.put(classData.class_name,classData.class_id);
                    // Names are added after the existing placeholder, so "Select Class" stays at
                    // index 0.
                    arr_class.add(classData.class_name);
                    dataClass.add(classData);

                    JSONArray section = json_data.getJSONArray("sections");
                    for (int j = 0; j < section.length(); j++) {
                        DataSection sectionData = new DataSection();
                        JSONObject section_data = section.getJSONObject(j);
                        // Each section carries its parent class id, which is what LoadSections
                        // later queries by.
                        sectionData.class_id = classData.class_id;
                        sectionData.sec_id = Integer.toString(section_data.getInt("section_id"));
                        sectionData.sec_name = section_data.getString("section_name");
                        dataSection.add(sectionData);
                    }
                }
                // Classes and sections are handed to the stores only after the whole array has
                // parsed, so a JSONException part way skips both inserts.
                staffClassAdapter.insertDetails(dataClass);
                staffSectionAdapter.insertDetails(dataSection);
                // A new adapter is bound so the spinner shows the class names added above.
                classAdapter=new ArrayAdapter<>(Attendance_View_Admin.this,R.layout.spinner_item,arr_class);
                classAdapter.setDropDownViewResource(R.layout.spinner_item);
                sp_class.setAdapter(classAdapter);

            }
            catch (JSONException e) {
                public_section.ShowToast("No Data to Load !!!");
            }
        }
    }

}
