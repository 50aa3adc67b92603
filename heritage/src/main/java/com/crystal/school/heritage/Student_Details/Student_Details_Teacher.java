/*
 * Lets a teacher choose a class and a section from two spinners and list that section's students
 * from the local database. When online, Fetch_Details downloads the teacher's classes and
 * sections, rewrites the stored class and section tables and fills the class spinner. When
 * offline, LoadClass fills it from those stored tables instead. Picking a class looks up its id in
 * hash_clas and rebuilds the section spinner from storage, and the Load button then reads students
 * by class and section name. The refresh menu item downloads the whole student list into the
 * stored student table for later loads; it does not redraw the rows already shown.
 */
package com.crystal.school.heritage.Student_Details;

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

import com.crystal.school.heritage.ConnectionDetector;
import com.crystal.school.heritage.Public_Section;
import com.crystal.school.heritage.R;
import com.crystal.school.heritage.Staffs.DataClass;
import com.crystal.school.heritage.Staffs.DataSection;
import com.crystal.school.heritage.Staffs.StaffClassAdapter;
import com.crystal.school.heritage.Staffs.StaffSectionAdapter;
import com.crystal.school.heritage.AuthorizedWebRequest;
import com.crystal.school.heritage.WebRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Student_Details_Teacher extends AppCompatActivity {
    Public_Section public_section;
    StaffSectionAdapter staffSectionAdapter;
    StaffClassAdapter staffClassAdapter;
    StudentAdapter studentAdapter;
    ConnectionDetector cd;
    /**
     * Set once in onCreate and again on each refresh tap; it decides between the server and the
     * stored tables.
     */
    Boolean isInternetPresent = false;

    Spinner sp_class, sp_section;
    Cursor cursor_clas, cursor_details, cursor_sec;
    /**
     * Map a shown class or section name to its id as text; when two entries share a name, the
     * later id wins, so both spinner entries resolve to that one id.
     */
    HashMap<String, String> hash_clas, hash_section;
    /**
     * Back the two spinners; index 0 of each holds the placeholder text that the listeners compare
     * against, so those strings must match exactly.
     */
    ArrayList<String> arr_class, arr_section;
    ArrayAdapter<String> classAdapter, sectionAdapter;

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

        sp_class = (Spinner) findViewById(R.id.sp_class);
        sp_section = (Spinner) findViewById(R.id.sp_section);

        hash_clas = new HashMap<>();
        hash_section = new HashMap<>();
        arr_class = new ArrayList<>();
        arr_section = new ArrayList<>();

        public_section = new Public_Section(this);
        cd = new ConnectionDetector(this);
        staffClassAdapter = new StaffClassAdapter(this);
        staffSectionAdapter = new StaffSectionAdapter(this);
        studentAdapter = new StudentAdapter(this);

        recyclerView = (RecyclerView) findViewById(R.id.studentList);

        btnLoad = (Button) findViewById(R.id.btnLoad);
        table = (TableLayout) findViewById(R.id.table);

        // The placeholders go in before any data, so every real class or section starts at index
        // 1.
        arr_class.add("Select Class");
        arr_section.add("Select Section");

        // Binds both spinners to the shared lists before any data arrives, so the lists are
        // already shown while Fetch_Details or LoadClass fills them.
        LoadAdapters();
        // In the online branch LoadClass is not called, so the class spinner shows only what the
        // server returns and nothing from storage.
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            new Fetch_Details().execute();
        } else {
            LoadClass();
        }

        sp_class.setOnItemSelectedListener(new AdapterView.
                OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                    // The spinner also reports position 0 on its first layout; the placeholder is
                    // skipped, which leaves any earlier section list in place.
                    if (!sp_class.getSelectedItem().equals("Select Class")) {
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
                // Class is checked before section, so with neither chosen only the class toast
                // appears.
                if(sp_class.getSelectedItem().toString().equals("Select Class")){
                    public_section.ShowToast("Please Select Class !");
                }else if(sp_section.getSelectedItem().toString().equals("Select Section")){
                    public_section.ShowToast("Please Select Section !");
                }else{
                    // Passes the shown names, not the ids from hash_clas and hash_section, to the
                    // student query.
                    LoadData(sp_class.getSelectedItem().toString(),sp_section.getSelectedItem().toString());
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_refresh, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.refresh:
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    // Only the stored student table changes; the list on screen changes after the
                    // next Load tap.
                    new Fetch_Students().execute();
                } else {
                    public_section.ShowToast("Internet Connection Required !");
                }
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * Appends to arr_class without clearing it, so it expects to run once, after the placeholder;
     * column 0 of the cursor is the id and column 1 the name.
     */
    public void LoadClass(){
        cursor_clas = staffClassAdapter.queryName();
        while (cursor_clas.moveToNext()) {
            String clas_id = cursor_clas.getString(0);
            String clas_name = cursor_clas.getString(1);

            hash_clas.put(clas_name,clas_id);
            arr_class.add(clas_name);
            }
        cursor_clas.close();
        classAdapter = new ArrayAdapter<String>( getApplicationContext(), R.layout.spinner_item,arr_class);
        classAdapter.setDropDownViewResource(R.layout.spinner_item);
        sp_class.setAdapter(classAdapter);

    }

    /**
     * Rebuilds the section list from storage for class id cid; for two stored sections A and B it
     * gives ["Select Section", "A", "B"]. The new adapter resets the section spinner to the
     * placeholder.
     */
    public void LoadSections(String cid){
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
        cursor_sec.close();

        sectionAdapter = new ArrayAdapter<String>( getApplicationContext(), R.layout.spinner_item,arr_section);
        sectionAdapter.setDropDownViewResource(R.layout.spinner_item);
        sp_section.setAdapter(sectionAdapter);
    }

    public void LoadAdapters(){
        classAdapter = new ArrayAdapter<String>( this, R.layout.spinner_item,arr_class);
        classAdapter.setDropDownViewResource(R.layout.spinner_item);
        sp_class.setAdapter(classAdapter);

        sectionAdapter = new ArrayAdapter<String>( getApplicationContext(), R.layout.spinner_item,arr_section);
        sectionAdapter.setDropDownViewResource(R.layout.spinner_item);
        sp_section.setAdapter(sectionAdapter);
    }

    /**
     * Cursor columns 0 to 5 fill sid, name, dob, roll, phone and mobile in that order. A null or
     * empty cursor shows a toast, and the empty adapter set below then clears the rows shown
     * before.
     */
    public void LoadData(String clas, String sec) {
        ArrayList<Data_Student> data = new ArrayList<>();
        data.clear();
        Data_Student data_staff;

        cursor_details = studentAdapter.queryAll(clas,sec);
        if (cursor_details != null && cursor_details.getCount() > 0) {
            while (cursor_details.moveToNext()) {
                data_staff = new Data_Student();
                data_staff.sid = cursor_details.getString(0);
                data_staff.name = cursor_details.getString(1);
                data_staff.dob = cursor_details.getString(2);
                data_staff.roll = cursor_details.getString(3);
                data_staff.phone = cursor_details.getString(4);
                data_staff.mobile = cursor_details.getString(5);

                data.add(data_staff);
            }
        }else{
            public_section.ShowToast("Sorry, No Data to Display !");
        }

        mAdapter = new AdapterStudentDetails(this, data);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Runs the class and section download while a non-cancelable progress dialog blocks the
     * screen; onPostExecute runs on the UI thread and may touch the spinners.
     */
    private class Fetch_Details extends AsyncTask<String, String, String> {
        ProgressDialog pdLoading = new ProgressDialog(Student_Details_Teacher.this);

        @Override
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
            // The base address comes from the url string resource; this path is appended to it.
            String url = getResources().getString(R.string.url) + "api/teacher-details/list";
            String result = webreq.makeWebServiceCall(url, WebRequest.GET);
            Log.d("Response: ", "> " + result);
            return result.toString();
        }


        @Override
        protected void onPostExecute(String result) {
            ArrayList<DataClass> dataClass = new ArrayList<>();
            ArrayList<DataSection> dataSection = new ArrayList<>();
            DataClass data;
            DataSection data_section;


            try {
                // An empty body, which WebRequest returns on a failed call, throws JSONException
                // here and lands in the catch branch, which dismisses the dialog.
                JSONObject jsonObj = new JSONObject(result);
                pdLoading.dismiss();

                // A reply without a "teacher" array throws before deleteEntry is reached, so the
                // stored classes and sections are kept for the next offline start.
                JSONArray teacher = jsonObj.getJSONArray("teacher");
                // Clears both stored tables before the new rows are inserted, so they hold only
                // this reply; an empty "teacher" array leaves them empty and shows the toast.
                staffClassAdapter.deleteEntry();
                staffSectionAdapter.deleteEntry();
                if (teacher != null && teacher.length() != 0) {
                    for (int i = 0; i < teacher.length(); i++) {
                        JSONObject json_data = teacher.getJSONObject(i);
                        data = new DataClass();
                        // The numeric id is stored as text: {"class_id":5,"name":"Five"} gives
                        // hash_clas "Five" -> "5".
                        data.class_id = Integer.toString(json_data.getInt("class_id"));
                        data.class_name = json_data.getString("name");
                        hash_clas.put(data.class_name,data.class_id);
                        arr_class.add(data.class_name);
                        dataClass.add(data);

                        JSONArray section = json_data.getJSONArray("sections");
                        for (int j=0; j < section.length(); j++){
                            data_section = new DataSection();
                            JSONObject section_data = section.getJSONObject(j);
                            // Each section row carries its parent's class id, which LoadSections
                            // later filters on.
                            data_section.class_id = data.class_id;
                            data_section.sec_id = Integer.toString(section_data.getInt("sec_id"));
                            data_section.sec_name = section_data.getString("sec_name");
                            dataSection.add(data_section);
                        }

                    }

                    // The insertions run only after every class and section in the reply has
                    // parsed.
                    staffClassAdapter.insertDetails(dataClass);
                    staffSectionAdapter.insertDetails(dataSection);

                    // A fresh adapter makes the spinner show the classes just appended to
                    // arr_class.
                    classAdapter = new ArrayAdapter<>( Student_Details_Teacher.this, R.layout.spinner_item,arr_class);
                    classAdapter.setDropDownViewResource(R.layout.spinner_item);
                    sp_class.setAdapter(classAdapter);
                } else {
                    public_section.ShowToast("No Data to Load !!!");
                }

            } catch (JSONException e) {
                pdLoading.dismiss();
                public_section.ShowToast("No Data to Load !!!");
            }
        }
    }

    /**
     * Downloads every student the server lists and replaces the stored student table with them;
     * the rows on screen are left unchanged.
     */
    private class Fetch_Students extends AsyncTask<String, String, String> {
        ProgressDialog pdLoading = new ProgressDialog(Student_Details_Teacher.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //this method will be running on UI thread
            pdLoading.setMessage("Loading Details, Please Wait... !");
            pdLoading.setCancelable(false);
            pdLoading.show();
        }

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
            Data_Student data_staff;
            // Dismissed before parsing, so the dialog closes whichever branch follows.
            pdLoading.dismiss();

            try {
                JSONObject jsonObj = new JSONObject(result);
                JSONArray student_list = jsonObj.getJSONArray("student_list");
                // Clears the stored students before the loop, so the table ends with only this
                // reply's rows.
                studentAdapter.deleteEntry();
                if (student_list != null && student_list.length() != 0) {
                    for (int i = 0; i < student_list.length(); i++) {
                        JSONObject json_data = student_list.getJSONObject(i);
                        data_staff = new Data_Student();

                        // Each key below must be present; a missing one throws JSONException,
                        // which skips insertDetails and shows the toast.
                        data_staff.sid = json_data.getString("student_id");
                        data_staff.roll = json_data.getString("roll_no");
                        data_staff.name = json_data.getString("full_name");
                        data_staff.clas = json_data.getString("class");
                        data_staff.section = json_data.getString("section");
                        data_staff.dob = json_data.getString("dob");

                        data_staff.email = json_data.getString("email");
                        data_staff.temp_add = json_data.getString("temp_address");
                        data_staff.per_add = json_data.getString("permanent_address");
                        data_staff.father = json_data.getString("father_name");
                        data_staff.mother = json_data.getString("mother_name");
                        // This key is spelled with a hyphen, unlike the other keys.
                        data_staff.cast = json_data.getString("student-cast");
                        data_staff.religion = json_data.getString("religion");
                        data_staff.phone = json_data.getString("phone");
                        data_staff.mobile = json_data.getString("mobile");
                        data_staff.gender = json_data.getString("gender");
                        data_staff.image = json_data.getString("image");
                        data.add(data_staff);
                    }

                    studentAdapter.insertDetails(data);
                } else {
                    public_section.ShowToast("No Data to Load !!!");
                }

            } catch (JSONException e) {
                public_section.ShowToast("No Data to Load !!!");
            }
        }
    }
}
