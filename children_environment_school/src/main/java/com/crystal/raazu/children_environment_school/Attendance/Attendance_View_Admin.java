/*
 * Shows a monthly attendance report for one class section. On start it downloads the class list
 * with its nested sections, rewrites the local class and section tables from it, and fills the
 * class spinner. Picking a class reloads the section spinner from the local section table.
 * Pressing Load turns the month spinner position into a two-digit month and sends it with the
 * selected section id, then shows the returned per-student counts in the RecyclerView. The
 * name-to-id maps hash_clas and hash_section turn spinner labels back into ids, so they must be
 * filled before a selection is read.
 */
package com.crystal.raazu.children_environment_school.Attendance;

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

import com.crystal.raazu.children_environment_school.ConnectionDetector;
import com.crystal.raazu.children_environment_school.Public_Section;
import com.crystal.raazu.children_environment_school.R;
import com.crystal.raazu.children_environment_school.Staffs.DataClass;
import com.crystal.raazu.children_environment_school.Staffs.DataSection;
import com.crystal.raazu.children_environment_school.Staffs.StaffClassAdapter;
import com.crystal.raazu.children_environment_school.Staffs.StaffSectionAdapter;
import com.crystal.raazu.children_environment_school.Staffs.StaffSubjectAdapter;
import com.crystal.raazu.children_environment_school.AuthorizedWebRequest;
import com.crystal.raazu.children_environment_school.WebRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Attendance_View_Admin extends AppCompatActivity
{
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    Public_Section public_section;
    Cursor cursor_sec;
    /**
     * Map spinner labels (class or section names) to their ids. If two entries share a name, only
     * the last id put is kept.
     */
    HashMap<String, String> hash_clas, hash_section;
    StaffSubjectAdapter staffSubjectAdapter;
    StaffClassAdapter staffClassAdapter;
    StaffSectionAdapter staffSectionAdapter;
    ArrayAdapter<String> classAdapter, sectionAdapter;
    /**
     * Back the class and section spinners. Index 0 always holds the "Select ..." placeholder,
     * which has no entry in the name-to-id maps.
     */
    ArrayList<String> arr_class, arr_section;

    /**
     * Two-digit month string. The Load handler sets it before AsyncFetch starts, and both the
     * request and the built rows read it.
     */
    String month = "";
    Spinner sp_class, sp_month, sp_section;
    Button btnLoad;
    private RecyclerView recyclerView;
    private AdapterAttendanceTeacher  mAdapter;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attendance_view_admin);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Attendance Report");
        public_section = new Public_Section(this);
        cd = new ConnectionDetector(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        sp_month = (Spinner) findViewById(R.id.sp_month);
        btnLoad = (Button) findViewById(R.id.btnLoad);
        staffClassAdapter = new StaffClassAdapter(this);
        staffSectionAdapter = new StaffSectionAdapter(this);
        staffSubjectAdapter = new StaffSubjectAdapter(this);

        sp_class = (Spinner) findViewById(R.id.sp_class);
        sp_section = (Spinner) findViewById(R.id.sp_section);

        hash_clas = new HashMap<String, String>();
        hash_section = new HashMap<String, String>();

        arr_class = new ArrayList<String>();
        arr_section = new ArrayList<String>();

        // The placeholders go in before the adapters are built, so the spinners show a prompt
        // while the class list is still downloading.
        arr_class.add("Select Class");
        arr_section.add("Select Section");
        // Binds both spinners to the lists now. Fetch_Details later binds a new adapter to the
        // class list once it is filled.
        LoadAdapters();
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            // The class list is fetched only when a connection is present. Offline, the class
            // spinner holds only the placeholder, so no sections can be loaded on this screen.
            new Fetch_Details().execute();
        }
        else {
            public_section.ShowToast("Internet Connection Required !");
        }
        sp_class.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // The placeholder is skipped because it has no entry in hash_clas. This listener
                // also fires when an adapter is first set and item 0 is selected.
                if(!sp_class.getSelectedItem().equals("Select Class")){
                LoadSections(hash_clas.get(sp_class.getSelectedItem()));
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        btnLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    // Position 0 of the month spinner counts as no choice. Any other position is
                    // used directly as the month number.
                    int pos = sp_month.getSelectedItemPosition();
                    if (pos == 0) {
                        public_section.ShowToast("Please Select Month !");
                    }
                    else if (sp_section.getSelectedItem().toString().equals("Select Section")) {
                        public_section.ShowToast("Please Select Section !");
                    }

                    else {
                        // Pads single digits, so position 3 gives "03" and position 11 gives "11".
                        if (pos < 10) {
                            month = "0" + pos;
                        } else {
                            month = Integer.toString(pos);
                        }
                        // AsyncFetch reads month and the current section selection when it runs.
                        new AsyncFetch().execute();
                    }
                }
                else {
                    public_section.ShowToast("Internet Connection Required !");
                }
            }
        });
    }

    /**
     * Rebuilds the section spinner for one class id from the local section table that
     * Fetch_Details filled. The map and list are cleared first so sections of the previously
     * chosen class do not remain. Setting a new adapter resets the selection to the placeholder.
     */
    public void LoadSections(String cid) {
        hash_section.clear();
        arr_section.clear();
        arr_section.add("Select Section");
        // Rows are read by column position: 0 is the section id and 1 is the section name.
        cursor_sec = staffSectionAdapter.queryName(cid);
        while (cursor_sec.moveToNext()) {
            String sec_id = cursor_sec.getString(0);
            String sec_name = cursor_sec.getString(1);
            hash_section.put(sec_name, sec_id);
            arr_section.add(sec_name);
        }
        cursor_sec.close();
        sectionAdapter = new ArrayAdapter<String> (getApplicationContext(), R.layout.spinner_item, arr_section);
        sectionAdapter.setDropDownViewResource(R.layout.spinner_item);
        sp_section.setAdapter(sectionAdapter);
    }

    public void LoadAdapters() {
        classAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, arr_class);
        classAdapter.setDropDownViewResource(R.layout.spinner_item);
        sp_class.setAdapter(classAdapter);

        sectionAdapter = new ArrayAdapter<String> (getApplicationContext(), R.layout.spinner_item, arr_section);
        sectionAdapter.setDropDownViewResource(R.layout.spinner_item);
        sp_section.setAdapter(sectionAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private class AsyncFetch extends AsyncTask<String, String, String> {
        /**
         * Non-cancellable dialog, shown before the request starts and dismissed first thing in
         * onPostExecute.
         */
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
            AuthorizedWebRequest webreq=new AuthorizedWebRequest(getApplicationContext());
            String url = getResources().getString(R.string.url) + "api/attendance-report/view";
            HashMap<String, String> param = new HashMap<String,String>();
            param.put("month", month);
            // The section id is looked up by the selected label; Load starts this task only once
            // a section other than the placeholder is selected.
            param.put("section_id", hash_section.get(sp_section.getSelectedItem().toString()));
            String result=webreq.makeWebServiceCall(url, WebRequest.POST, param);
            Log.d("Response: ", "> " + result);
            return result.toString();
        }

        @Override
        protected void onPostExecute(String result){
            // Runs on the UI thread, so it can touch the views and the spinner directly.
            ArrayList<DataAttendance> data = new ArrayList<DataAttendance>();
            pLoading.dismiss();
            try {
                JSONObject jsonObj = new JSONObject(result);
                JSONArray students = jsonObj.getJSONArray("data");

                // An empty array shows a toast and leaves any earlier list on screen. A missing
                // "data" key or an unparsable reply throws JSONException and gives the same toast.
                if (students != null && students.length() != 0) {
                    for (int i = 0; i < students.length(); i++) {
                        JSONObject json_data = students.getJSONObject(i);
                        DataAttendance dataAttendance = new DataAttendance();
                        dataAttendance.student_id = json_data.getString("sid");
                        dataAttendance.roll = json_data.getString("roll_no");
                        dataAttendance.name = json_data.getString("name");

                        dataAttendance.absent = json_data.getString("absent");
                        dataAttendance.present = json_data.getString("present");
                        dataAttendance.leave = json_data.getString("leave");
                        // The month number and the month spinner's label are copied into every row
                        // for the adapter's use.
                        dataAttendance.month = month;
                        dataAttendance.month_name = sp_month.getSelectedItem().toString();
                        data.add(dataAttendance);
                    }
                    // Each successful load builds a new adapter, which replaces the previous list.
                    mAdapter = new AdapterAttendanceTeacher(Attendance_View_Admin.this, data);
                    recyclerView.setAdapter(mAdapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(Attendance_View_Admin.this));
                }
                else{
                    public_section.ShowToast("No Data to Load !!!");
                }
            }
            catch (JSONException e) {
                public_section.ShowToast("No Data to Load !!!");
            }
        }
    }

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
            AuthorizedWebRequest webreq=new AuthorizedWebRequest(getApplicationContext());
            String url = getResources().getString(R.string.url) + "api/class/list";
            // Call type 1 with no parameters, unlike the report request, which uses type 2 with a
            // parameter map.
            String result=webreq.makeWebServiceCall(url, WebRequest.GET);
            Log.d("Response: ", "> " + result);
            return result.toString();
        }

        @Override
        protected void onPostExecute(String result){
            pdLoading.dismiss();
            try{
                JSONObject jsonObj = new JSONObject(result);
                ArrayList<DataClass> dataClass = new ArrayList<DataClass>();
                final ArrayList<DataSection> dataSection = new ArrayList<DataSection>();
                DataClass classData;
                DataSection sectionData;
                JSONObject json_data;
                JSONArray classes = jsonObj.getJSONArray("data");
                // Both local tables are emptied only once the "data" array has been read. If
                // parsing fails before that, they keep their rows.
                staffClassAdapter.deleteEntry();
                staffSectionAdapter.deleteEntry();
                if(classes!= null && classes.length() != 0) {
                    for (int i = 0; i < classes.length(); i++) {
                        json_data = classes.getJSONObject(i);
                        classData = new DataClass();
                        // Ids arrive as JSON integers and are stored as strings. These strings are
                        // the values the name maps return and the class id LoadSections queries
                        // by.
                        classData.class_id = Integer.toString(json_data.getInt("class_id"));
                        classData.class_name = json_data.getString("class_name");
                        hash_clas.put(classData.class_name, classData.class_id);
                        // Names are appended after the placeholder added in onCreate, so spinner
                        // position 1 is the first class in the reply.
                        arr_class.add(classData.class_name);
                        dataClass.add(classData);
                        JSONArray section = json_data.getJSONArray("sections");
                        for (int j = 0; j < section.length(); j++) {
                            sectionData = new DataSection();
                            JSONObject section_data = section.getJSONObject(j);
                            // Each section carries its parent class id, which is what LoadSections
                            // later filters on.
                            sectionData.class_id = classData.class_id;
                            sectionData.sec_id = Integer.toString(section_data.getInt("section_id"));
                            sectionData.sec_name = section_data.getString("section_name");
                            dataSection.add(sectionData);
                        }
                    }
                    // Both tables are written only after the whole array has parsed, so a JSON
                    // error partway through inserts nothing.
                    staffClassAdapter.insertDetails(dataClass);
                    staffSectionAdapter.insertDetails(dataSection);
                    // A new adapter binds the now-filled class list. This makes the class spinner
                    // select its placeholder again.
                    classAdapter = new ArrayAdapter<String>(Attendance_View_Admin.this, R.layout.spinner_item, arr_class);
                    classAdapter.setDropDownViewResource(R.layout.spinner_item);
                    sp_class.setAdapter(classAdapter);
                }
                else{
                    public_section.ShowToast("No Data to Load !!!");
                }
            }
            catch (JSONException e) {
                public_section.ShowToast("No Data to Load !!!");
            }
        }
    }
}
