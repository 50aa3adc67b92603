/*
 * Shows how much each student of a chosen class and section owes, using data kept in local tables.
 * On start it fills the class spinner in one of two ways. When online, Fetch_Details pulls the
 * class list from the server and also replaces the stored classes and sections. Offline, LoadClass
 * reads the stored classes. Picking a class reloads the section spinner from the stored sections
 * for that class id. The Load button reads the stored dues for the chosen class and section names
 * into the RecyclerView. The refresh menu item downloads all dues and replaces the stored ones
 * without redrawing the list, so new figures appear on the next Load.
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
import android.view.MenuInflater;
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

public class Student_Account extends AppCompatActivity {

    TableLayout table;
    ArrayAdapter<String> classAdapter, sectionAdapter;
    Cursor cursor_clas,  cursor_sec, cursor_details;
    /**
     * hash_clas maps a class name shown in the spinner to its class id, because the spinner holds
     * names but the section table is queried by id; a class name that repeats keeps the last id
     * put.
     */
    HashMap<String, String> hash_clas, hash_section;
    /**
     * Backing lists of the two spinners; index 0 always holds the placeholder ("Select Class" /
     * "Select Section"), which the listener and the Load button recognise by its text.
     */
    ArrayList<String> arr_class, arr_section;
    Spinner sp_class, sp_section;
    Button btnLoad;
    Public_Section public_section;
    StaffClassAdapter staffClassAdapter;
    StaffSectionAdapter staffSectionAdapter;
    ConnectionDetector cd;
    StudentAccountAdapter studentAccountAdapter;

    private AdapterStudentAccount mAdapter;
    private RecyclerView recyclerView;


    /**
     * Result of the latest connectivity check, taken again on create and on each refresh.
     */
    Boolean isInternetPresent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_account);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Student Account");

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
        studentAccountAdapter = new StudentAccountAdapter(this);

        recyclerView = (RecyclerView) findViewById(R.id.studentList);
        btnLoad = (Button) findViewById(R.id.btnLoad);

        table = (TableLayout) findViewById(R.id.table);

        // Placeholders go in before the adapters are bound, so both spinners start with a prompt
        // entry to select.
        arr_class.add("Select Class");
        arr_section.add("Select Section");
        LoadAdapters();

        // Online, the class list is fetched and stored afresh; offline, the spinner is filled from
        // whatever classes an earlier fetch stored.
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            new Fetch_Details().execute();
        } else
            LoadClass();

        sp_class.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Selecting the placeholder is ignored, so sections are only looked up for a real
                // class, using the id hash_clas holds for the chosen name.
                if (!sp_class.getSelectedItem().equals("Select Class")) {
                    LoadSections(hash_clas.get(sp_class.getSelectedItem()));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }

        });

        btnLoad.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Both spinners must be off their placeholders; the class and section names, not
                // their ids, go to LoadData, which queries the stored dues by them.
                if (sp_class.getSelectedItem().toString().equals("Select Class")) {
                    public_section.ShowToast("Please Select Class !");
                } else if (sp_section.getSelectedItem().toString().equals("Select Section")) {
                    public_section.ShowToast("Please Select Section !");
                } else {
                    LoadData(sp_class.getSelectedItem().toString(), sp_section.getSelectedItem().toString());
                }

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_refresh, menu);
        return true;
    }

    /**
     * Up acts as Back, refresh only re-downloads the dues table, and any other item goes to the
     * superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean eventreturn;
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:

                onBackPressed();
                eventreturn = true;
                break;

            case R.id.refresh:

                // Refresh needs a connection; without one only a toast is shown and the stored
                // dues stay as they are.
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    new Fetch_Students().execute();
                } else {
                    public_section.ShowToast("Internet Connection Required !");
                }
                eventreturn = true;
                break;

            default:
                eventreturn = super.onOptionsItemSelected(item);
                break;
        }
        return eventreturn;
    }

    /**
     * Appends each stored class (column 0 id, column 1 name) after the placeholder, records name
     * to id in hash_clas, then binds the class spinner to a fresh adapter over the same list.
     */
    public void LoadClass() {

        cursor_clas = staffClassAdapter.queryName();
        while (cursor_clas.moveToNext()) {
            String clas_id = cursor_clas.getString(0);
            String clas_name = cursor_clas.getString(1);
            hash_clas.put(clas_name, clas_id);
            arr_class.add(clas_name);
        }

        classAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_item, arr_class);
        classAdapter.setDropDownViewResource(R.layout.spinner_item);
        sp_class.setAdapter(classAdapter);

    }

    /**
     * Rebuilds the section spinner for class id cid. The list and map are cleared first so
     * sections of a previously picked class don't linger. The placeholder is then restored at
     * index 0, and each stored section (column 0 id, column 1 name) is appended. A class with no
     * stored sections leaves only the placeholder, so Load then asks for a section.
     */
    public void LoadSections(String cid) {

        hash_section.clear();
        arr_section.clear();
        arr_section.add("Select Section");
        cursor_sec = staffSectionAdapter.queryName(cid);
        while (cursor_sec.moveToNext()) {
            String sec_id = cursor_sec.getString(0);
            String sec_name = cursor_sec.getString(1);
            hash_section.put(sec_name, sec_id);
            arr_section.add(sec_name);
        }
        cursor_sec.close();

        sectionAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_item, arr_section);
        sectionAdapter.setDropDownViewResource(R.layout.spinner_item);
        sp_section.setAdapter(sectionAdapter);
    }

    /**
     * Binds both spinners to their lists as they stand, which at onCreate is just the
     * placeholders, so a prompt shows before any class data arrives.
     */
    public void LoadAdapters() {

        classAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, arr_class);
        classAdapter.setDropDownViewResource(R.layout.spinner_item);
        sp_class.setAdapter(classAdapter);

        sectionAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_item, arr_section);
        sectionAdapter.setDropDownViewResource(R.layout.spinner_item);
        sp_section.setAdapter(sectionAdapter);

    }

    /**
     * Builds the rows for the chosen class and section from the stored dues: column 0 is the
     * student id, 1 the name, 2 the amount. sn is a 1-based running count, so the third row read
     * gets sn "3". With a null or empty cursor a toast is shown and an empty list is bound, which
     * clears rows from any earlier Load.
     */
    public void LoadData(String clas, String div) {
        ArrayList<Data_Student> data = new ArrayList<>();
        data.clear();
        cursor_details = studentAccountAdapter.queryName(clas, div);

        if (cursor_details != null && cursor_details.getCount() > 0) {
            int i = 0;
            while (cursor_details.moveToNext()) {
                Data_Student data_student = new Data_Student();
                data_student.sn = String.valueOf(i + 1);
                data_student.sid = cursor_details.getString(0);
                data_student.name = cursor_details.getString(1);
                data_student.amount = cursor_details.getString(2);
                data.add(data_student);
                i++;
            }
        } else {
            public_section.ShowToast("Sorry, No Data to Display !");
        }

        mAdapter = new AdapterStudentAccount(Student_Account.this, data);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(Student_Account.this));

    }


    /**
     * Downloads every student's dues from api/student/due-year and replaces the stored dues table
     * with them.
     */
    private class Fetch_Students extends AsyncTask<String, String, String> {

        ProgressDialog pdLoading = new ProgressDialog(Student_Account.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading.setMessage("Loading Details, Please Wait... !");
            pdLoading.setCancelable(false);
            // The dialog can't be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it.
            pdLoading.show();
        }

        @Override
        protected String doInBackground(String... params) {

            // Runs off the UI thread; the raw response body goes to onPostExecute unparsed.
            AuthorizedWebRequest webreq = new AuthorizedWebRequest(getApplicationContext());
            String url = getResources().getString(R.string.url) + "api/student/due-year";
            String result = webreq.makeWebServiceCall(url,WebRequest.GET);
            Log.d("Response: ", "> " + result);
            return result.toString();
        }

        @Override
        protected void onPostExecute(String result) {

            ArrayList<Data_Student> data = new ArrayList<>();
            // Dismissed before parsing, so the dialog closes even when the response can't be
            // parsed.
            pdLoading.dismiss();
            try {

                JSONObject jsonObj = new JSONObject(result);
                JSONArray students = jsonObj.getJSONArray("data");
                // Stored dues are deleted as soon as the "data" array is found, before the
                // emptiness check and before any record is parsed. An empty array, or a record
                // missing one of the keys below, leaves the table empty. A body with no "data" key
                // throws first and leaves the table untouched.
                studentAccountAdapter.deleteEntry();
                if (students == null || students.length() == 0) {
                    public_section.ShowToast("No Data to Load !!!");
                } else {

                    int i;
                    for (i = 0; i < students.length(); i++) {
                        // Each record must carry student_id, name, due_amount, class and section;
                        // getString throws JSONException on a missing key, which lands in the
                        // catch below.
                        JSONObject json_data = students.getJSONObject(i);
                        Data_Student data_student = new Data_Student();
                        data_student.sid = json_data.getString("student_id");
                        data_student.name = json_data.getString("name");
                        data_student.amount = json_data.getString("due_amount");
                        data_student.clas = json_data.getString("class");
                        data_student.section = json_data.getString("section");

                        data.add(data_student);
                    }

                    // The rows are inserted in one call, and only once every record has parsed.
                    studentAccountAdapter.insertDetails(data);

                }
            } catch (JSONException e) {
                public_section.ShowToast("No Data to Load !!!");

            }
        }
    }

    /**
     * Downloads the class list, with each class's sections nested in it, from api/class/list,
     * replaces both stored tables, and appends the classes to the class spinner.
     */
    private class Fetch_Details extends AsyncTask<String, String, String> {

        ProgressDialog pdLoading = new ProgressDialog(Student_Account.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading.setMessage("Loading Details, Please Wait... !");
            pdLoading.setCancelable(false);
            pdLoading.show();
        }

        @Override
        protected String doInBackground(String... params) {

            AuthorizedWebRequest webreq = new AuthorizedWebRequest(getApplicationContext());
            // Making a request to url and getting response.
            String url = getResources().getString(R.string.url) + "api/class/list";
            String result = webreq.makeWebServiceCall(url,WebRequest.GET);
            Log.d("Response: ", "> " + result);
            return result.toString();
        }

        @Override
        protected void onPostExecute(String result) {

            pdLoading.dismiss();
            try {
                JSONObject jsonObj = new JSONObject(result);
                DataClass dataClass;
                ArrayList<DataClass> classList = new ArrayList<>();
                DataSection dataSection;
                ArrayList<DataSection> sectionList = new ArrayList<>();

                JSONArray classes = jsonObj.getJSONArray("data");
                // Both tables are wiped before any class is parsed, so a malformed record aborts
                // the loop and leaves both stored tables empty.
                staffClassAdapter.deleteEntry();
                staffSectionAdapter.deleteEntry();
                if (classes == null || classes.length() == 0) {
                    public_section.ShowToast("No Data to Load !!!");
                } else {

                    int i;
                    for (i = 0; i < classes.length(); i++) {
                        JSONObject json_data = classes.getJSONObject(i);
                        dataClass = new DataClass();
                        // getInt also accepts a numeric string; the id is kept as text, e.g. 7
                        // becomes "7", matching the string values in hash_clas and the id
                        // LoadSections passes to the section query.
                        dataClass.class_id = Integer.toString(json_data.getInt("class_id"));
                        dataClass.class_name = json_data.getString("class_name");
                        hash_clas.put(dataClass.class_name, dataClass.class_id);
                        arr_class.add(dataClass.class_name);
                        classList.add(dataClass);

                        JSONArray section = json_data.getJSONArray("sections");
                        for (int j = 0; j < section.length(); j++) {
                            dataSection = new DataSection();
                            JSONObject section_data = section.getJSONObject(j);
                            // Each section carries its parent class id so LoadSections can later
                            // select the sections of one class.
                            dataSection.class_id = dataClass.class_id;
                            dataSection.sec_id = Integer.toString(section_data.getInt("section_id"));
                            dataSection.sec_name = section_data.getString("section_name");
                            sectionList.add(dataSection);
                        }
                    }

                    // Sections are stored before the class spinner is rebound, so a class picked
                    // afterwards finds its sections in the table.
                    staffClassAdapter.insertDetails(classList);
                    staffSectionAdapter.insertDetails(sectionList);

                    // A new adapter over arr_class, which now holds the placeholder followed by
                    // the fetched classes in response order.
                    classAdapter = new ArrayAdapter<>
                            (Student_Account.this, R.layout.spinner_item, arr_class);
                    classAdapter.setDropDownViewResource(R.layout.spinner_item);
                    sp_class.setAdapter(classAdapter);
                }

            } catch (JSONException e) {
                public_section.ShowToast("No Data to Load !!!");

            }
        }
    }
}
