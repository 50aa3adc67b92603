/*
 * Lets a teacher take one day's attendance for a class section and upload it. At start,
 * Fetch_Details loads the teacher's classes with their sections and subjects, replaces the three
 * local staff tables with them and fills the class spinner. Picking a class refills the section
 * spinner from the local section table. Load runs Fetch_Students, which caches that section's
 * students for the chosen date in the attendance-entry table and lists them. Upload runs Entry,
 * which sends that table back through getData as JSON together with the date. The order matters:
 * classes must arrive before a class can be picked, and Load must run before Upload, because
 * getData reads whatever the entry table holds.
 */
package com.crystal.raazu.children_environment_school.Attendance;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.graphics.Color;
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
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crystal.raazu.children_environment_school.ConnectionDetector;
import com.crystal.raazu.children_environment_school.DataSubject;
import com.crystal.raazu.children_environment_school.Public_Section;
import com.crystal.raazu.children_environment_school.R;
import com.crystal.raazu.children_environment_school.Staffs.DataClass;
import com.crystal.raazu.children_environment_school.Staffs.DataSection;
import com.crystal.raazu.children_environment_school.Staffs.StaffClassAdapter;
import com.crystal.raazu.children_environment_school.Staffs.StaffSectionAdapter;
import com.crystal.raazu.children_environment_school.Staffs.StaffSubjectAdapter;
import com.crystal.raazu.children_environment_school.AuthorizedWebRequest;
import com.crystal.raazu.children_environment_school.WebRequest;
import com.hornet.dateconverter.DatePicker.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One date box only, so onDateSet always writes into edt_date.
 */
public class Attendance_Entry extends AppCompatActivity implements com.hornet.dateconverter.DatePicker.DatePickerDialog.OnDateSetListener {
    StaffClassAdapter staffClassAdapter;
    StaffSectionAdapter staffSectionAdapter;
    StaffSubjectAdapter staffSubjectAdapter;
    AttendanceEntryAdapter attendanceEntryAdapter;
    Spinner sp_class, sp_section;
    Cursor cursor_sec, attendance_entry_cursor;
    /**
     * Maps a spinner's display name to its id. Two classes or sections with the same name share
     * one key, and the last one put wins.
     */
    HashMap<String, String> hash_clas, hash_section;
    /**
     * Spinner items. Index 0 is always the placeholder text, and real names follow it.
     */
    ArrayList<String> arr_class, arr_section;
    ArrayAdapter<String> classAdapter, sectionAdapter;
    TextView edt_date;
    private RecyclerView recyclerView;
    Button btnLoad, btnEntry;
    TableLayout table;
    private AdapterAttendanceEntry mAdapter;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    Public_Section public_section;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attendance_entry);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Attendance Entry");

        sp_class = (Spinner) findViewById(R.id.sp_class);
        sp_section = (Spinner) findViewById(R.id.sp_section);
        hash_clas = new HashMap<String, String>();
        hash_section = new HashMap<String, String>();
        arr_class = new ArrayList<String>();
        arr_section = new ArrayList<String>();
        edt_date = (TextView) findViewById(R.id.date);
        public_section = new Public_Section(Attendance_Entry.this);
        cd = new ConnectionDetector(Attendance_Entry.this);
        staffClassAdapter = new StaffClassAdapter(this);
        staffSectionAdapter = new StaffSectionAdapter(this);
        staffSubjectAdapter = new StaffSubjectAdapter(this);
        recyclerView = (RecyclerView) findViewById(R.id.attendanceList);
        btnLoad = (Button) findViewById(R.id.btnLoad);
        attendanceEntryAdapter = new AttendanceEntryAdapter(Attendance_Entry.this);
        btnEntry = (Button) findViewById(R.id.btn_entry);
        table = (TableLayout) findViewById(R.id.table);
        // Both buttons and the class listener compare the selection with these exact strings, so
        // the placeholder text must match them.
        arr_class.add("Select Class");
        arr_section.add("Select Section");
        // Binds the spinners before any fetch, so they show the placeholders right away.
        LoadAdapters();
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            new Attendance_Entry.Fetch_Details().execute();
        } else {
            // Offline, the class spinner keeps only its placeholder; classes are not read back
            // from the local tables here.
            public_section.ShowToast("Internet Connection Required !");
        }

        edt_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDate(edt_date);
            }
        });

        sp_class.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Choosing the placeholder, including the initial selection a spinner reports,
                // leaves the section list as it is.
                if (!sp_class.getSelectedItem().equals("Select Class"))
                    LoadSections(hash_clas.get(sp_class.getSelectedItem()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });

        btnLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked again on each press, since it may have changed since
                // onCreate.
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    // Checks run in order (class, then section, then date), and only the first
                    // failing one is reported.
                    if (sp_class.getSelectedItem().toString().equals("Select Class"))
                        public_section.ShowToast("Please Select Class !");
                    else if (sp_section.getSelectedItem().toString().equals("Select Section"))
                        public_section.ShowToast("Please Select Section !");
                    else if (edt_date.getText().toString().equals(""))
                        public_section.ShowToast("Please Enter Date !");
                    else {
                        // The student fetch reads the spinners and date when its background work
                        // runs, not when it was queued.
                        new Attendance_Entry.Fetch_Students().execute();
                    }
                } else {
                    public_section.ShowToast("Internet Connection Required !");
                }
            }
        });

        btnEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    if (sp_class.getSelectedItem().toString().equals("Select Class"))
                        public_section.ShowToast("Please Select Class !");
                    else if (sp_section.getSelectedItem().toString().equals("Select Section"))
                        public_section.ShowToast("Please Select Section !");
                    else if (edt_date.getText().toString().equals(""))
                        public_section.ShowToast("Please Enter Date !");
                    else {
                        // Uploads the current contents of the entry table, which Fetch_Students
                        // filled on the last Load.
                        new Attendance_Entry.Entry().execute();
                    }
                } else {
                    public_section.ShowToast("Internet Connection Required !");
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                handled = true;
                break;
        }
        if (!handled)
            handled = super.onOptionsItemSelected(item);
        return handled;
    }

    /**
     * The box is emptied before the picker opens. If no date is set afterwards, it stays empty and
     * the buttons' date check stops them.
     */
    public void loadDate(TextView editText) {
        editText.setText("");
        Calendar now = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                Attendance_Entry.this,
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
        );
        dpd.setAccentColor(Color.parseColor("#9C27B0"));
        dpd.setTitle("DatePicker Title");
        dpd.show(getSupportFragmentManager(), "DatePicker");
    }

    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        String mon;
        if (Integer.toString(monthOfYear + 1).length() == 1) {
            mon = "0" + (monthOfYear + 1);
        } else {
            mon = Integer.toString(monthOfYear + 1);
        }
        String day;
        if (Integer.toString(dayOfMonth).length() == 1) {
            day = "0" + dayOfMonth;
        } else {
            day = Integer.toString(dayOfMonth);
        }
        // Month and day are zero-padded: monthOfYear 0 and dayOfMonth 9 give "01" and "09", so the
        // result looks like year-01-09. This string is sent as attendance_date.
        String date = year + "-" + mon + "-" + day;
        if (edt_date.getText().toString().equals("")) {
            edt_date.setText(date);
        } else {
            edt_date.setText(date);
        }
    }

    /**
     * Rebuilds the section list for one class id from the local section table that Fetch_Details
     * filled. An id with no rows leaves only the placeholder.
     */
    public void LoadSections(String cid) {
        String sec_id, sec_name;
        hash_section.clear();
        arr_section.clear();
        arr_section.add("Select Section");
        cursor_sec = staffSectionAdapter.queryName(cid);
        while (cursor_sec.moveToNext()) {
            // index is reset for each row: column 0 is the section id and column 1 its name.
            int index = 0;
            sec_id = cursor_sec.getString(index++);
            sec_name = cursor_sec.getString(index++);
            hash_section.put(sec_name, sec_id);
            arr_section.add(sec_name);
        }
        cursor_sec.close();
        // A new adapter over the rebuilt list puts the section spinner back on its placeholder.
        sectionAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, arr_section);
        sectionAdapter.setDropDownViewResource(R.layout.spinner_item);
        sp_section.setAdapter(sectionAdapter);
    }

    /**
     * Both adapters wrap the shared lists, so later changes to arr_class or arr_section show up
     * once an adapter is rebuilt or rebound.
     */
    public void LoadAdapters() {
        classAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, arr_class);
        classAdapter.setDropDownViewResource(R.layout.spinner_item);
        sp_class.setAdapter(classAdapter);

        sectionAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, arr_section);
        sectionAdapter.setDropDownViewResource(R.layout.spinner_item);
        sp_section.setAdapter(sectionAdapter);
    }

    /**
     * Builds {"attendance":[{regd_number, roll_number, name, attendance}, ...]} from cursor
     * columns 0 to 3 of the entry table, in that order. An empty table gives an empty array. A
     * JSONException returns "" after the toast.
     */
    public String getData() {
        String data = "";
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            attendance_entry_cursor = attendanceEntryAdapter.queryName();
            while (attendance_entry_cursor.moveToNext()) {
                JSONObject record = new JSONObject();
                record.put("regd_number", attendance_entry_cursor.getString(0));
                record.put("roll_number", attendance_entry_cursor.getString(1));
                record.put("name", attendance_entry_cursor.getString(2));
                record.put("attendance", attendance_entry_cursor.getString(3));
                jsonArray.put(record);
            }
            jsonObject.put("attendance", jsonArray);
            data = jsonObject.toString();
        } catch (JSONException e) {
            Toast.makeText(getApplicationContext(), "No Items to Upload !", Toast.LENGTH_LONG).show();
        }
        return data;
    }

    private class Entry extends AsyncTask<String, String, String> {
        /**
         * The dialog is created with the task, on the thread that calls execute, which is the UI
         * thread in the button handler.
         */
        ProgressDialog pdLoading = new ProgressDialog(Attendance_Entry.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //this method will be running on UI thread
            pdLoading.setMessage("Uploading Attendance, Please Wait... !");
            pdLoading.setCancelable(false);
            pdLoading.show();
        }

        @Override
        protected String doInBackground(String... params) {
            AuthorizedWebRequest webreq = new AuthorizedWebRequest(Attendance_Entry.this.getApplicationContext());
            String url = getResources().getString(R.string.url) + "api/attendance-entry/add";
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("attendance_date", edt_date.getText().toString());
            // getData is called here, on the background thread, so it reads the table as it is at
            // upload time.
            param.put("data", getData());
            // request type 2 is a POST with form parameters
            String result = webreq.makeWebServiceCall(url, WebRequest.POST, param);
            Log.d("Response: ", "> " + result);
            return (result.toString());
        }

        @Override
        protected void onPostExecute(String result) {
            //this method will be running on UI thread
            pdLoading.dismiss();
            try {
                JSONObject jsonObj = new JSONObject(result);
                // The reply must hold an "attendance" object with an integer "success". Only 1
                // counts as success; any other value, or a missing field, shows the error alert.
                JSONObject attendance = jsonObj.getJSONObject("attendance");
                if (attendance.getInt("success") == 1) {
                    public_section.ShowAlert("Attendance Updated Successfully !");
                    // On success the form is reset to the placeholders and the list and button are
                    // hidden, so another upload needs a new Load first.
                    sp_class.setSelection(0);
                    sp_section.setSelection(0);
                    edt_date.setText("");
                    btnEntry.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    table.setVisibility(View.GONE);
                } else {
                    public_section.ShowAlert("Error while uploading attendance data... !!!");
                }
            } catch (JSONException e) {
                public_section.ShowAlert("Error while uploading attendance data... !!!");
            }
        }
    }

    private class Fetch_Students extends AsyncTask<String, String, String> {
        ProgressDialog pdLoading = new ProgressDialog(Attendance_Entry.this);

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
            AuthorizedWebRequest webreq = new AuthorizedWebRequest(Attendance_Entry.this.getApplicationContext());
            String url = getResources().getString(R.string.url) + "api/attendance-entry/list";
            HashMap<String, String> param = new HashMap<String, String>();
            // Ids are looked up by display text. The placeholder has no entry, but the button
            // checks already rule it out.
            param.put("class_id", hash_clas.get(sp_class.getSelectedItem().toString()));
            param.put("section_id", hash_section.get(sp_section.getSelectedItem().toString()));
            param.put("attendance_date", edt_date.getText().toString());
            // request type 2 is a POST with form parameters
            String result = webreq.makeWebServiceCall(url, WebRequest.POST, param);
            Log.d("Response: ", "> " + result);
            return (result.toString());
        }

        @Override
        protected void onPostExecute(String result) {
            ArrayList<DataAttendance> data = new ArrayList<>();
            //this method will be running on UI thread
            pdLoading.dismiss();
            try {
                // The cached student list is cleared before the reply is parsed, so a failed or
                // empty reply leaves the table empty.
                attendanceEntryAdapter.deleteEntry();
                JSONObject jsonObj = new JSONObject(result);
                JSONArray students = jsonObj.getJSONArray("attendance");
                if (students == null || students.length() == 0) {
                    public_section.ShowToast("No Data to Load !!!");
                } else {
                    for (int i = 0; i < students.length(); i++) {
                        JSONObject json_data = students.getJSONObject(i);
                        DataAttendance dataAttendance = new DataAttendance();
                        // The registration number is kept in student_id, and it becomes
                        // regd_number again when getData reads the table.
                        dataAttendance.student_id = json_data.getString("regd_number");
                        dataAttendance.name = json_data.getString("name");
                        dataAttendance.roll = json_data.getString("roll_number");
                        // The status starts from the server's "attendance" value for that date.
                        dataAttendance.status = json_data.getString("attendance");
                        data.add(dataAttendance);
                    }
                    // The rows are stored before they are shown, so an upload right after this
                    // reads the same rows.
                    attendanceEntryAdapter.insertDetails(data);
                    mAdapter = new AdapterAttendanceEntry(Attendance_Entry.this, data);
                    recyclerView.setAdapter(mAdapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(Attendance_Entry.this));
                    // The table, list and upload button appear only when rows exist; a successful
                    // upload hides them again.
                    table.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    btnEntry.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                public_section.ShowToast("No Data to Load !!!");
            }
        }
    }

    private class Fetch_Details extends AsyncTask<String, String, String> {
        ProgressDialog pdLoading = new ProgressDialog(Attendance_Entry.this);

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
            AuthorizedWebRequest webreq = new AuthorizedWebRequest(Attendance_Entry.this.getApplicationContext());
            // The class, section and subject lists come from the homework-details endpoint.
            String url = getResources().getString(R.string.url) + "api/homework-details/list";
            // request type 1 is a plain GET
            String result = webreq.makeWebServiceCall(url, WebRequest.GET);
            Log.d("Response: ", "> " + result);
            return (result.toString());
        }

        @Override
        protected void onPostExecute(String result) {
            //this method will be running on UI thread
            pdLoading.dismiss();
            try {
                JSONObject jsonObj = new JSONObject(result);
                ArrayList<DataClass> dataClass = new ArrayList<>();
                ArrayList<DataSection> dataSection = new ArrayList<>();
                ArrayList<DataSubject> dataSubject = new ArrayList<>();
                JSONArray teacher = jsonObj.getJSONArray("data");
                // The three staff tables are cleared once the "data" array has been read. The
                // inserts wait until after the loop, so a JSONException inside the loop leaves all
                // three tables empty.
                staffClassAdapter.deleteEntry();
                staffSectionAdapter.deleteEntry();
                staffSubjectAdapter.deleteEntry();
                if (teacher == null || teacher.length() == 0) {
                    public_section.ShowToast("No Data to Load !!!");
                } else {
                    for (int i = 0; i < teacher.length(); i++) {
                        JSONObject json_data = teacher.getJSONObject(i);
                        DataClass classItem = new DataClass();
                        // getInt needs a numeric class_id and throws otherwise, and the value is
                        // stored as a string. The same applies to sec_id and sub_id below.
                        classItem.class_id = Integer.toString(json_data.getInt("class_id"));
                        classItem.class_name = json_data.getString("name");
                        hash_clas.put(classItem.class_name, classItem.class_id);
                        // Names are appended after the placeholder. This task runs once per
                        // onCreate, so the list starts holding only the placeholder.
                        arr_class.add(classItem.class_name);
                        dataClass.add(classItem);

                        JSONArray section = json_data.getJSONArray("sections");
                        for (int j = 0; j < section.length(); j++) {
                            DataSection sectionItem = new DataSection();
                            JSONObject section_data = section.getJSONObject(j);
                            // Each section and subject carries its class id, which is the key
                            // LoadSections queries by.
                            sectionItem.class_id = classItem.class_id;
                            sectionItem.sec_id = Integer.toString(section_data.getInt("sec_id"));
                            sectionItem.sec_name = section_data.getString("sec_name");
                            dataSection.add(sectionItem);
                        }

                        JSONArray subject = json_data.getJSONArray("subjects");
                        for (int k = 0; k < subject.length(); k++) {
                            DataSubject subjectItem = new DataSubject();
                            JSONObject subject_data = subject.getJSONObject(k);
                            subjectItem.class_id = classItem.class_id;
                            subjectItem.sub_id = Integer.toString(subject_data.getInt("sub_id"));
                            subjectItem.sub_name = subject_data.getString("sub_name");
                            dataSubject.add(subjectItem);
                        }
                    }
                    staffClassAdapter.insertDetails(dataClass);
                    staffSectionAdapter.insertDetails(dataSection);
                    staffSubjectAdapter.insertDetails(dataSubject);
                    // Rebinding a new adapter over the filled arr_class makes the fetched class
                    // names appear in the spinner.
                    classAdapter = new ArrayAdapter<String>(Attendance_Entry.this, R.layout.spinner_item, arr_class);
                    classAdapter.setDropDownViewResource(R.layout.spinner_item);
                    sp_class.setAdapter(classAdapter);
                }
            } catch (JSONException e) {
                public_section.ShowToast("No Data to Load !!!");
            }
        }
    }
}
