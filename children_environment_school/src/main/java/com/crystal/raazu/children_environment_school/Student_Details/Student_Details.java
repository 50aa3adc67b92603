/*
 * Lets the user pick a class and a section from two spinners, then lists the matching students
 * from local storage in a RecyclerView. At start, with a connection, it downloads classes with
 * nested sections, rewrites the local class and section tables and refills the class spinner.
 * Without a connection it fills the spinner from those tables. Choosing a class loads that class's
 * sections from local storage. The refresh item replaces the stored student list that the Load
 * button reads.
 */
package com.crystal.raazu.children_environment_school.Student_Details;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TableLayout;

import com.crystal.raazu.children_environment_school.ConnectionDetector;
import com.crystal.raazu.children_environment_school.Public_Section;
import com.crystal.raazu.children_environment_school.R;
import com.crystal.raazu.children_environment_school.Staffs.DataClass;
import com.crystal.raazu.children_environment_school.Staffs.DataSection;
import com.crystal.raazu.children_environment_school.Staffs.StaffClassAdapter;
import com.crystal.raazu.children_environment_school.Staffs.StaffSectionAdapter;
import com.crystal.raazu.children_environment_school.AuthorizedWebRequest;
import com.crystal.raazu.children_environment_school.WebRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Student_Details extends AppCompatActivity {

    Spinner sp_class,sp_section;
    Public_Section public_section;
    ConnectionDetector cd;
    /**
     * Checked again before each download instead of being kept from onCreate.
     */
    Boolean isInternetPresent = false;
    StaffClassAdapter staffClassAdapter;
    StaffSectionAdapter staffSectionAdapter;

    /**
     * Name-to-id maps. A class name chosen in the spinner is turned into its id through hash_clas
     * before sections are queried.
     */
    HashMap<String, String> hash_clas, hash_section;
    /**
     * Backing lists for the spinner adapters. Index 0 holds the placeholder text, and the
     * listeners detect "nothing chosen" by comparing against it.
     */
    ArrayList<String> arr_class, arr_section;
    ArrayAdapter<String> classAdapter, sectionAdapter;
    /**
     * Each cursor is replaced whenever its loader runs again.
     */
    Cursor cursor_clas, cursor_sec, cursor_details;

    StudentAdapter studentAdapter;
    Button btnLoad;
    TableLayout table;

    private RecyclerView recyclerView;
    private AdapterStudentDetails mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.student_details);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        getSupportActionBar().setTitle("Student Details");

        sp_class = (Spinner)findViewById(R.id.sp_class);
        sp_section = (Spinner)findViewById(R.id.sp_section);

        hash_clas = new HashMap<String, String>();
        hash_section = new HashMap<String, String>();
        arr_class = new ArrayList<String>();
        arr_section = new ArrayList<String>();
        public_section = new Public_Section(this);
        cd = new ConnectionDetector(this);

        staffClassAdapter = new StaffClassAdapter(this);
        staffSectionAdapter = new StaffSectionAdapter(this);

        studentAdapter = new StudentAdapter(this);

        recyclerView = (RecyclerView)findViewById(R.id.studentList);
        btnLoad = (Button)findViewById(R.id.btnLoad);
        table = (TableLayout)findViewById(R.id.table);

        // The placeholders are added before LoadAdapters binds the lists, so both spinners start
        // with one item and getSelectedItem() has a value to return.
        arr_class.add("Select Class");
        arr_section.add("Select Section");

        LoadAdapters();

        // Online, the class list comes from the server and is also saved locally; offline, it
        // comes from whatever the last download stored.
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {

            new Student_Details.Fetch_Details().execute();

        } else {

            LoadClass();
        }

        sp_class
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parentView,
                                               View selectedItemView, int position, long id) {

                        // onItemSelected also fires for the initial placeholder selection, so that
                        // case is skipped. A real class name is mapped to its id; a name missing
                        // from hash_clas passes null to LoadSections.
                        if(!sp_class.getSelectedItem().equals("Select Class")) {
                            LoadSections(hash_clas.get(sp_class.getSelectedItem()));
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) {


                    }

                });

        btnLoad.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Both spinners must be off their placeholders before loading. The displayed class
                // and section names, not their ids, are handed to LoadData.
                if(sp_class.getSelectedItem().toString().equals(("Select Class")))
                {
                    public_section.ShowToast("Please Select Class !");

                }
                else if(sp_section.getSelectedItem().toString().equals(("Select Section")))
                {
                    public_section.ShowToast("Please Select Section !");
                }
                else
                {
                    LoadData(sp_class.getSelectedItem().toString(),sp_section.getSelectedItem().toString());
                }

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_refresh, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            // Refresh only rewrites the stored student list; the list on screen changes the next
            // time Load is pressed.
            case R.id.refresh:

                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {

                    new Student_Details.Fetch_Students().execute();


                } else {

                    public_section.ShowToast("Internet Connection Required !");

                }

                break;

            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }

        return ret;
    }

    /**
     * Reads class rows with the id in column 0 and the name in column 1. Each name is appended
     * after the placeholder and its id recorded, then the spinner is rebound to a fresh adapter
     * over the same list.
     */
    public void LoadClass()
    {

        cursor_clas = staffClassAdapter.queryName();

        while (cursor_clas.moveToNext()) {

            String clas_id = cursor_clas.getString(0);
            String clas_name = cursor_clas.getString(1);

            hash_clas.put(clas_name,clas_id);
            arr_class.add(clas_name);

        }

        classAdapter = new ArrayAdapter<String>(this.getApplicationContext(),
                R.layout.spinner_item, arr_class);

        classAdapter.setDropDownViewResource(R.layout.spinner_item);
        sp_class.setAdapter(classAdapter);

    }

    /**
     * Rebuilds the section list for one class id. Clearing first and re-adding the placeholder
     * means that switching class replaces the sections shown rather than extending them. Only
     * sections stored under cid are listed.
     */
    public void LoadSections(String cid)
    {
        hash_section.clear();
        arr_section.clear();

        arr_section.add("Select Section");

        cursor_sec = staffSectionAdapter.queryName(cid);

        while (cursor_sec.moveToNext()) {

            String sec_id = cursor_sec.getString(0);
            String sec_name = cursor_sec.getString(1);

            hash_section.put(sec_name,sec_id);
            arr_section.add(sec_name);

        }

        sectionAdapter = new ArrayAdapter<String>(this.getApplicationContext(),
                R.layout.spinner_item, arr_section);

        sectionAdapter.setDropDownViewResource(R.layout.spinner_item);
        sp_section.setAdapter(sectionAdapter);

    }

    /**
     * Binds both spinners to their backing lists before any data exists, so they show the
     * placeholders while the download runs.
     */
    public void LoadAdapters()
    {
        //load class
        classAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_item, arr_class);

        classAdapter.setDropDownViewResource(R.layout.spinner_item);
        sp_class.setAdapter(classAdapter);

        //load section
        sectionAdapter = new ArrayAdapter<String>(this.getApplicationContext(),
                R.layout.spinner_item, arr_section);

        sectionAdapter.setDropDownViewResource(R.layout.spinner_item);
        sp_section.setAdapter(sectionAdapter);

    }

    /**
     * Builds one Data_Student per stored row for the given class and section names. Id, name, date
     * of birth, roll, phone and mobile are read from columns 0 to 5 in that order.
     */
    public void LoadData(String clas,String section)
    {

        ArrayList<Data_Student> data = new ArrayList<>();
        data.clear();

        cursor_details = studentAdapter.queryAll(clas,section);
        if(cursor_details != null && cursor_details.getCount() > 0) {

            while (cursor_details.moveToNext()){

                Data_Student data_student = new Data_Student();

                data_student.sid = cursor_details.getString(0);
                data_student.name = cursor_details.getString(1);
                data_student.dob = cursor_details.getString(2);
                data_student.roll = cursor_details.getString(3);
                data_student.phone = cursor_details.getString(4);
                data_student.mobile = cursor_details.getString(5);
                data.add(data_student);

            }
        } else {
            // With no rows, a toast is shown, but an adapter over the empty list is still
            // installed below, which clears any earlier list on screen.
            public_section.ShowToast("Sorry, No Data to Display !");
        }

        mAdapter = new AdapterStudentDetails(Student_Details.this,data);
        recyclerView.setAdapter(mAdapter);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(Student_Details.this);
        recyclerView.setLayoutManager(mLayoutManager);

    }

    /**
     * Downloads every student and replaces the local student table.
     */
    private class Fetch_Students extends AsyncTask<String, String, String> {
        /**
         * The non-cancelable dialog covers the screen from onPreExecute until onPostExecute
         * dismisses it.
         */
        ProgressDialog pdLoading = new ProgressDialog(Student_Details.this);

        protected void onPreExecute() {
            super.onPreExecute();
            //this method will be running on UI thread

            pdLoading.setMessage("Loading Details, Please Wait... !");
            pdLoading.setCancelable(false);
            pdLoading.show();


        }

        /**
         * Runs off the UI thread. The raw response body is handed to onPostExecute, which parses
         * it on the UI thread.
         */
        @Override
        protected String doInBackground(String... params) {

            AuthorizedWebRequest webreq = new AuthorizedWebRequest(getApplicationContext());

            String url = getResources().getString(R.string.url) + "api/student/list";
            String result = webreq.makeWebServiceCall(url, WebRequest.GET);
            Log.d("Response: ", "> " + result);

            return result.toString();
        }

        @Override
        protected void onPostExecute(String result) {


            ArrayList<Data_Student> data = new ArrayList<>();

            pdLoading.dismiss();
            try {

                // A body that isn't JSON, or one without "student_list", throws before
                // deleteEntry, so the stored students survive. A key missing from one entry throws
                // after the delete, which leaves the table empty because insertDetails is never
                // reached.
                JSONObject jsonObj = new JSONObject(result);
                JSONArray students = jsonObj.getJSONArray("student_list");
                // Old rows are removed before new ones are inserted, so an empty "student_list"
                // leaves the table empty.
                studentAdapter.deleteEntry();
                if (students != null && students.length() != 0) {
                    // Every entry needs all the keys below, because getString throws on a missing
                    // one.
                    for (int i = 0; i < students.length(); i++) {

                        JSONObject json_data = students.getJSONObject(i);
                        Data_Student data_student = new Data_Student();

                        data_student.sid = json_data.getString("student_id");
                        data_student.roll = json_data.getString("roll_no");
                        data_student.name = json_data.getString("full_name");
                        data_student.clas = json_data.getString("class");
                        data_student.section = json_data.getString("section");
                        data_student.dob = json_data.getString("dob");
                        data_student.email = json_data.getString("email");
                        data_student.temp_add = json_data.getString("temp_address");
                        data_student.per_add = json_data.getString("permanent_address");
                        data_student.father = json_data.getString("father_name");
                        data_student.mother = json_data.getString("mother_name");
                        data_student.cast = json_data.getString("student-cast");
                        data_student.religion = json_data.getString("religion");
                        data_student.phone = json_data.getString("phone");
                        data_student.mobile = json_data.getString("mobile");

                        data_student.gender = json_data.getString("gender");
                        data_student.image = json_data.getString("image");
                        data.add(data_student);
                    }

                    // All parsed students are written in one call after the loop.
                    studentAdapter.insertDetails(data);


                } else {
                    public_section.ShowToast("No Data to Load !!!");
                }
            } catch (JSONException e) {
                public_section.ShowToast("No Data to Load !!!");
            }

        }

    }

    /**
     * Downloads classes with their sections, rewrites the local class and section tables, then
     * refills the class spinner.
     */
    private class Fetch_Details extends AsyncTask<String, String, String> {
        ProgressDialog pdLoading = new ProgressDialog(Student_Details.this);


        protected void onPreExecute() {
            super.onPreExecute();
            //this method will be running on UI thread

            pdLoading.setMessage("Loading Details, Please Wait... !");
            pdLoading.setCancelable(false);
            pdLoading.show();
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            AuthorizedWebRequest webreq = new AuthorizedWebRequest(getApplicationContext());

            String url = getResources().getString(R.string.url) + "api/class/list";
            String result = webreq.makeWebServiceCall(url, WebRequest.GET);
            Log.d("Response: ", "> " + result);

            return result.toString();
        }

        @Override
        protected void onPostExecute(String result) {

            pdLoading.dismiss();

            try {


                JSONObject jsonObj = new JSONObject(result);

                ArrayList<DataClass> dataClass = new ArrayList<>();
                ArrayList<DataSection> dataSection = new ArrayList<>();

                // Each element of "data" is a class with a numeric class_id, a class_name and a
                // "sections" array.
                JSONArray classes = jsonObj.getJSONArray("data");
                // Both tables are emptied before parsing, so after the inserts below they hold
                // only this response's classes and sections.
                staffClassAdapter.deleteEntry();
                staffSectionAdapter.deleteEntry();

                if (classes != null && classes.length() != 0) {
                    for (int i = 0; i < classes.length(); i++) {

                        JSONObject json_data = classes.getJSONObject(i);

                        DataClass classData = new DataClass();

                        // The numeric id is stored as text, for example 5 becomes "5", matching
                        // the string ids that hash_clas holds and LoadSections passes on.
                        classData.class_id = Integer.toString(json_data.getInt("class_id"));
                        classData.class_name = json_data.getString("class_name");

                        // New class names are appended after whatever arr_class already holds;
                        // once the loop ends, the spinner gets a fresh adapter over this list.
                        hash_clas.put(classData.class_name,classData.class_id);
                        arr_class.add(classData.class_name);
                        dataClass.add(classData);

                        JSONArray section = json_data.getJSONArray("sections");

                        for (int j = 0; j < section.length(); j++) {

                            DataSection sectionData = new DataSection();

                            JSONObject section_data = section.getJSONObject(j);

                            // Each section carries its parent class id so that LoadSections can
                            // later select sections by class.
                            sectionData.class_id = classData.class_id;
                            sectionData.sec_id = Integer.toString(section_data.getInt("section_id"));
                            sectionData.sec_name = section_data.getString("section_name");

                            dataSection.add(sectionData);

                        }
                    }

                    // The classes and sections are written only after every element has parsed; a
                    // parse failure part way through skips both inserts.
                    staffClassAdapter.insertDetails(dataClass);
                    staffSectionAdapter.insertDetails(dataSection);

                    classAdapter = new ArrayAdapter<String>(Student_Details.this,
                            R.layout.spinner_item, arr_class);

                    classAdapter.setDropDownViewResource(R.layout.spinner_item);
                    sp_class.setAdapter(classAdapter);

                } else {

                    public_section.ShowToast("No Data to Load !!!");

                }
            } catch (JSONException e) {

                // Malformed JSON or a missing key shows the same toast as an empty class list.
                public_section.ShowToast("No Data to Load !!!");

            }
        }

    }
    }
