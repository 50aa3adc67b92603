/*
 * Admin report screen that shows per-student monthly counts of absent, present and leave days for
 * one section. On start, Fetch_Details loads the class list with sections, refills the local class
 * and section tables and fills the class spinner. Picking a class reads its sections back from the
 * local table. The load button turns the month spinner's position into a two-digit month, and
 * AsyncFetch posts that month with the section id and lists the returned rows through
 * AdapterAttendanceTeacher.
 */
package com.crystal.school.heritage.Attendance;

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

import com.crystal.school.heritage.ConnectionDetector;
import com.crystal.school.heritage.Public_Section;
import com.crystal.school.heritage.R;
import com.crystal.school.heritage.Staffs.DataClass;
import com.crystal.school.heritage.Staffs.DataSection;
import com.crystal.school.heritage.Staffs.StaffClassAdapter;
import com.crystal.school.heritage.Staffs.StaffSectionAdapter;
import com.crystal.school.heritage.Staffs.StaffSubjectAdapter;
import com.crystal.school.heritage.AuthorizedWebRequest;
import com.crystal.school.heritage.WebRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads classes and sections from a different endpoint, with different JSON keys, than the entry
 * screen.
 */
public class Attendance_View_Admin extends AppCompatActivity {

    Cursor cursor_sec;
    ConnectionDetector cd;
    Public_Section public_section;
    StaffClassAdapter staffClassAdapter;
    StaffSectionAdapter staffSectionAdapter;
    StaffSubjectAdapter staffSubjectAdapter;
    Button btnLoad;
    Spinner sp_class,sp_section,sp_month;

    Boolean isInternetPresent = false;

    /**
     * Map displayed class and section names to ids; a duplicate name keeps the id of the last one
     * stored.
     */
    HashMap<String, String> hash_clas,hash_section;
    ArrayList<String> arr_class,arr_section;

    ArrayAdapter<String> classAdapter,sectionAdapter;

    private RecyclerView recyclerView;
    private AdapterAttendanceTeacher mAdapter;

    /**
     * Two-digit month set by the load button just before AsyncFetch starts, and read by both of
     * its stages.
     */
    String month="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.attendance_view_admin);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Attendance Report");


        public_section = new Public_Section(Attendance_View_Admin.this);

        cd = new ConnectionDetector(Attendance_View_Admin.this);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        sp_month = (Spinner) findViewById(R.id.sp_month) ;
        btnLoad = (Button) findViewById(R.id.btnLoad) ;

        staffClassAdapter=new StaffClassAdapter(this);
        staffSectionAdapter=new StaffSectionAdapter(this);
        staffSubjectAdapter=new StaffSubjectAdapter(this);

        sp_class = (Spinner) findViewById(R.id.sp_class) ;
        sp_section = (Spinner) findViewById(R.id.sp_section) ;

        hash_clas = new HashMap<String, String>();
        hash_section = new HashMap<String, String>();
        arr_class = new ArrayList<String>();
        arr_section =new ArrayList<String>();

        // Placeholders sit at index 0, and the listener and the section check compare against
        // their text.
        arr_class.add("Select Class");
        arr_section.add("Select Section");

        LoadAdapters();

        isInternetPresent = cd.isConnectingToInternet();

        // Without a connection the class spinner keeps only its placeholder.
        if(isInternetPresent)
        {
            new Fetch_Details().execute();
        }
        else
        {
            public_section.ShowToast("Internet Connection Required !");
        }

        sp_class.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Skips the placeholder so no map lookup happens for a name with no id.
                if(!(sp_class.getSelectedItem().equals("Select Class"))) {
                    LoadSections(hash_clas.get(sp_class.getSelectedItem()));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) { }

        });

        btnLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isInternetPresent = cd.isConnectingToInternet();

                if(isInternetPresent) {

                    // The spinner position is used directly as the month number, and position 0
                    // means no month has been chosen.
                    int pos = sp_month.getSelectedItemPosition();

                    if(pos==0) {
                        public_section.ShowToast("Please Select Month !");
                    }
                    else if(sp_section.getSelectedItem().toString().equals("Select Section")) {
                        public_section.ShowToast("Please Select Section !");
                    }
                    else {
                        // Pads to two digits: position 3 gives "03", and position 11 gives "11".
                        if(pos < 10) {
                            month = "0"+pos;
                        }
                        else {
                            month = Integer.toString(pos);
                        }
                        new AsyncFetch().execute();
                    }
                }
                else {
                    public_section.ShowToast("Internet Connection Required !");
                }
            }
        });    }

    /**
     * Rebuilds the section spinner for class id cid from the local section table, reading column 0
     * as id and column 1 as name. It clears first so an earlier class's sections do not remain.
     */
    public void LoadSections(String cid) {
        hash_section.clear();
        arr_section.clear();
        arr_section.add("Select Section");

        cursor_sec=staffSectionAdapter.queryName(cid);

        while(cursor_sec.moveToNext()){
            String sec_id,sec_name;

            sec_id=cursor_sec.getString(0);
            sec_name=cursor_sec.getString(1);

            hash_section.put(sec_name,sec_id);

            arr_section.add(sec_name);
        }
        cursor_sec.close();

        sectionAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, arr_section);
        sectionAdapter.setDropDownViewResource(R.layout.spinner_item);
        sp_section.setAdapter(sectionAdapter);
    }

    public void LoadAdapters(){
        classAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, arr_class);
        classAdapter.setDropDownViewResource(R.layout.spinner_item);
        sp_class.setAdapter(classAdapter);

        sectionAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, arr_section);
        sectionAdapter.setDropDownViewResource(R.layout.spinner_item);
        sp_section.setAdapter(sectionAdapter);
    }

    /**
     * Loads classes and their sections from api/class/list and replaces the local class and
     * section tables.
     */
    private class Fetch_Details extends AsyncTask<String, String, String> {
        ProgressDialog pdLoading = new ProgressDialog(Attendance_View_Admin.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading.setMessage("Loading Details, Please Wait... !");
            pdLoading.setCancelable(false);
            pdLoading.show();
            super.onPreExecute();
        }


        @Override
        protected String doInBackground(String... params) {

            AuthorizedWebRequest webreq = new AuthorizedWebRequest(getApplicationContext());
            // Making a request to url and getting response

            String url= getResources().getString(R.string.url)+"api/class/list";

            // 1 selects a GET request
            String result = webreq.makeWebServiceCall(url, WebRequest.GET);

            Log.d("Response: ", "> " + result);

            return result.toString();
        }

        @Override
        protected void onPostExecute(String result) {

            pdLoading.dismiss();

            try {

                JSONObject jsonObj = new JSONObject(result);

                ArrayList<DataClass> dataClass = new ArrayList<DataClass>();
                ArrayList<DataSection> dataSection = new ArrayList<DataSection>();

                // A missing "data" key throws before the tables are emptied, leaving them
                // unchanged.
                JSONArray classes = jsonObj.getJSONArray("data");
                // Only the class and section tables are refreshed here; the subject table is not
                // touched.
                staffClassAdapter.deleteEntry();
                staffSectionAdapter.deleteEntry();

                if (classes != null && classes.length() != 0) {

                    for (int i = 0; i < classes.length(); i++) {

                        JSONObject json_data = classes.getJSONObject(i);

                        DataClass classItem = new DataClass();

                        classItem.class_id = Integer.toString(json_data.getInt("class_id"));
                        // This endpoint uses the keys class_name, section_id and section_name for
                        // the names and ids.
                        classItem.class_name = json_data.getString("class_name");

                        hash_clas.put(classItem.class_name,classItem.class_id);
                        arr_class.add(classItem.class_name);

                        dataClass.add(classItem);

                        JSONArray section = json_data.getJSONArray("sections");

                        for (int j = 0; j < section.length(); j++) {

                            DataSection sectionItem = new DataSection();

                            JSONObject section_data = section.getJSONObject(j);

                            sectionItem.class_id = classItem.class_id;
                            sectionItem.sec_id = Integer.toString(section_data.getInt("section_id"));
                            sectionItem.sec_name = section_data.getString("section_name");

                            dataSection.add(sectionItem);
                        }

                    }


                    // Inserts run after the loop, so a parse error partway leaves both tables
                    // empty while names already appended stay in arr_class.
                    staffClassAdapter.insertDetails(dataClass);
                    staffSectionAdapter.insertDetails(dataSection);

                    // Rebinding over arr_class shows the appended class names after the
                    // placeholder.
                    classAdapter = new ArrayAdapter<String>(Attendance_View_Admin.this, R.layout.spinner_item, arr_class);
                    classAdapter.setDropDownViewResource(R.layout.spinner_item);
                    sp_class.setAdapter(classAdapter);

                }
                else {
                    public_section.ShowToast("No Data to Load !!!");
                }
            }
            catch (JSONException e) {
                public_section.ShowToast("No Data to Load !!!");
            }
        }
    }


    /**
     * The home arrow acts as back; other items fall through to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case android.R.id.home:
                this.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Fetches the monthly counts for the chosen section and month and shows them in the list.
     */
    private class AsyncFetch extends AsyncTask<String, String, String> {
        ProgressDialog pLoading = new ProgressDialog(Attendance_View_Admin.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pLoading.setMessage("Loading Details !");
            pLoading.setCancelable(false);
            pLoading.show();
        }

        @Override
        protected String doInBackground(String... params) {

            AuthorizedWebRequest webreq = new AuthorizedWebRequest(getApplicationContext());
            // Making a request to url and getting response

            String url = getResources().getString(R.string.url) + "api/attendance-report/view";

            HashMap<String, String> param = new HashMap<String, String>();

            // Only the month and the section id are sent; the class is implied by the section.
            param.put("month", month);
            param.put("section_id", hash_section.get(sp_section.getSelectedItem().toString()));

            // 2 selects a POST request
            String result = webreq.makeWebServiceCall(url, WebRequest.POST, param);

            Log.d("Response: ", "> " + result);

            return result.toString();
        }

        @Override
        protected void onPostExecute(String result) {

            ArrayList<DataAttendance> data = new ArrayList<>();

            pLoading.dismiss();

            try {

                JSONObject jObj = new JSONObject(result);
                JSONArray students = jObj.getJSONArray("data");

                // An empty array only shows a toast, and any earlier list stays on screen.
                if (students != null && students.length() != 0) {

                    for (int i = 0; i < students.length(); i++) {
                        JSONObject json_data = students.getJSONObject(i);
                        DataAttendance dataAttendance = new DataAttendance();

                        // The server's sid, roll_no, name and the three counts are copied as
                        // strings without conversion.
                        dataAttendance.student_id = json_data.getString("sid");
                        dataAttendance.roll = json_data.getString("roll_no");
                        dataAttendance.name = json_data.getString("name");
                        dataAttendance.absent = json_data.getString("absent");
                        dataAttendance.present = json_data.getString("present");
                        dataAttendance.leave = json_data.getString("leave");
                        // Each row also carries the numeric month and the spinner's label for it,
                        // both taken from the selection made at load time.
                        dataAttendance.month = month;
                        dataAttendance.month_name  = sp_month.getSelectedItem().toString();

                        data.add(dataAttendance);
                    }

                    // A new adapter replaces any earlier list, and the layout manager is set each
                    // time the list is loaded.
                    mAdapter = new AdapterAttendanceTeacher(Attendance_View_Admin.this, data);
                    recyclerView.setAdapter(mAdapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(Attendance_View_Admin.this));

                } else {
                    public_section.ShowToast("No Data to Load !!!");
                }
            } catch (JSONException e) {
                public_section.ShowToast("No Data to Load !!!");
            }

        }

    }

 }
