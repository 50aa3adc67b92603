/*
 * Lets a staff user post one homework item for a chosen class, section and subject, with a date,
 * title and details. On start, Fetch_Details downloads the class list from the server, with
 * sections and subjects nested under each class. It replaces the three local staff tables with
 * that data and fills the class spinner. Picking a class then reads that class's sections and
 * subjects back from those tables. Each spinner shows names, and a matching HashMap turns the
 * chosen name back into its id, which Entry posts together with the typed fields.
 */
package com.crystal.school.aadarsha_school.Homework;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.crystal.school.aadarsha_school.ConnectionDetector;
import com.crystal.school.aadarsha_school.DataSubject;
import com.crystal.school.aadarsha_school.Public_Section;
import com.crystal.school.aadarsha_school.R;
import com.crystal.school.aadarsha_school.Staffs.DataClass;
import com.crystal.school.aadarsha_school.Staffs.DataSection;
import com.crystal.school.aadarsha_school.Staffs.StaffClassAdapter;
import com.crystal.school.aadarsha_school.Staffs.StaffSectionAdapter;
import com.crystal.school.aadarsha_school.Staffs.StaffSubjectAdapter;
import com.crystal.school.aadarsha_school.AuthorizedWebRequest;
import com.crystal.school.aadarsha_school.WebRequest;
import com.hornet.dateconverter.DatePicker.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Homework_Entry extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
    Public_Section public_section;
    ConnectionDetector cd;
    StaffClassAdapter staffClassAdapter;
    StaffSectionAdapter staffSectionAdapter;
    StaffSubjectAdapter staffSubjectAdapter;

    /**
     * Cursors over the local section and subject tables, reassigned on every class choice; in
     * both, column 0 is the id and column 1 the display name.
     */
    Cursor cursor_sec;
    Cursor cursor_sub;

    Spinner sp_class, sp_section, sp_subject;
    /**
     * Name-to-id lookups for the three spinners, filled alongside the arr_ lists so a displayed
     * name can be turned into the id the server expects. Names are the keys, so if two entries
     * share a name only the id put last is kept.
     */
    HashMap<String, String> hash_clas;
    HashMap<String, String> hash_section;
    HashMap<String, String> hash_subject;

    /**
     * Backing lists of the three spinners; index 0 of each holds its "Select ..." placeholder,
     * which is re-added whenever a list is cleared.
     */
    ArrayList<String> arr_class;
    ArrayList<String> arr_section;
    ArrayList<String> arr_subject;

    ArrayAdapter<String> classAdapter;
    ArrayAdapter<String> sectionAdapter;
    ArrayAdapter<String> subjectAdapter;

    EditText title, details;
    TextView edt_date;
    Button btnEntry;

    /**
     * Last connectivity result; it is read again on submit because the network may have dropped
     * since the activity opened.
     */
    Boolean isInternetPresent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homework_entry);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Homework Entry");

        sp_class = (Spinner) findViewById(R.id.sp_class);
        sp_section = (Spinner) findViewById(R.id.sp_section);
        sp_subject = (Spinner) findViewById(R.id.sp_subject);

        hash_clas = new HashMap<>();
        hash_section = new HashMap<>();
        hash_subject = new HashMap<>();

        arr_class = new ArrayList<>();
        arr_section = new ArrayList<>();
        arr_subject = new ArrayList<>();

        edt_date = (TextView) findViewById(R.id.date);
        title = (EditText) findViewById(R.id.title);
        details = (EditText) findViewById(R.id.description);

        public_section = new Public_Section(this);
        cd = new ConnectionDetector(this);
        staffClassAdapter = new StaffClassAdapter(this);
        staffSectionAdapter = new StaffSectionAdapter(this);
        staffSubjectAdapter = new StaffSubjectAdapter(this);

        btnEntry = (Button) findViewById(R.id.btn_entry);

        // The placeholders go in before the adapters are attached, so every spinner has an item to
        // select and getSelectedItem() returns a string the submit checks can compare.
        arr_class.add("Select Class");
        arr_section.add("Select Section");
        arr_subject.add("Select Subject");

        LoadAdapters();

        isInternetPresent = cd.isConnectingToInternet();

        // Without a connection nothing is fetched, so the class spinner keeps only its placeholder
        // and the form cannot pass the class check.
        if (isInternetPresent) {
            new Fetch_Details().execute();

        } else {
            public_section.ShowToast("Internet Connection Required !");
        }

        edt_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDate(edt_date);
            }
        });


        // onItemSelected also fires for the placeholder, for example when the spinner is first
        // laid out or reset to 0 after an upload. The guard skips the lookup then, since the
        // placeholder has no entry in hash_clas.
        sp_class.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                if (!(sp_class.getSelectedItem().equals("Select Class"))) {
                    // Sections and subjects are both stored per class id, so choosing a new class
                    // rebuilds both lists and drops any earlier section or subject choice.
                    LoadSections(hash_clas.get(sp_class.getSelectedItem()));
                    LoadSubjects(hash_clas.get(sp_class.getSelectedItem()));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }

        });


        btnEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked again at tap time, so a form filled while online is not
                // sent once the device has gone offline.
                isInternetPresent = cd.isConnectingToInternet();

                if (isInternetPresent) {

                    // Checks run in form order and stop at the first failure, so one tap shows one
                    // toast. For example, with a class chosen but the section still on its
                    // placeholder, only "Please Select Section !" appears.
                    if (sp_class.getSelectedItem().toString().equals("Select Class")) {
                        public_section.ShowToast("Please Select Class !");
                    } else if (sp_section.getSelectedItem().toString().equals("Select Section")) {
                        public_section.ShowToast("Please Select Section !");
                    } else if (sp_subject.getSelectedItem().toString().equals("Select Subject")) {
                        public_section.ShowToast("Please Select Subject !");
                    } else if (edt_date.getText().toString().equals("")) {
                        public_section.ShowToast("Please Enter Date !");

                    } else if (title.getText().toString().equals("")) {
                        public_section.ShowToast("Please Enter Homework Title !");
                    } else if (details.getText().toString().equals("")) {
                        public_section.ShowToast("Please Enter Homework Details !");
                    } else {

                        // Reached only when all six checks pass, so Entry can assume every spinner
                        // holds a real name that its map can resolve.
                        new Entry().execute();

                    }
                } else {
                    public_section.ShowToast("Internet Connection Required !");
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's Up arrow acts like the back button; any other item is passed to the
        // superclass and its result returned.
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * Clears the field first, so closing the picker without choosing leaves it blank and the
     * submit check asks for a date again. The picker opens on today's date and reports the choice
     * through onDateSet.
     */
    public void loadDate(TextView editText) {
        editText.setText("");
        Calendar now = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                this,
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
        );
        dpd.setAccentColor(Color.parseColor("#9C27B0"));
        dpd.setTitle("DatePicker Title");
        dpd.show(getSupportFragmentManager(), "DatePicker");
    }

    /**
     * Builds the yyyy-MM-dd text that is shown in the field and later posted. monthOfYear is
     * zero-based, so 1 is added, and one-digit parts get a leading zero; for example, monthOfYear
     * 2 and dayOfMonth 7 become "03" and "07".
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

        String mon, day;

        if (Integer.toString((monthOfYear + 1)).length() == 1) {
            mon = "0" + (monthOfYear + 1);
        } else {
            mon = Integer.toString((monthOfYear + 1));
        }

        if (Integer.toString(dayOfMonth).length() == 1) {
            day = "0" + dayOfMonth;
        } else {
            day = Integer.toString(dayOfMonth);
        }

        String date = year + "-" + mon + "-" + day;


        if (edt_date.getText().toString().equals("")) {
            edt_date.setText(date);
        } else {
            edt_date.setText(date);
        }
    }

    /**
     * Rebuilds the section spinner for class id cid from the local table that Fetch_Details
     * filled. A class with no stored sections leaves only the placeholder, which the submit check
     * then rejects.
     */
    public void LoadSections(String cid) {
        // The map is cleared together with the list, so names left over from the previous class
        // cannot resolve to a stale id.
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
        // A fresh adapter is set over the rebuilt list rather than notifying the old one.
        sectionAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, arr_section);
        sectionAdapter.setDropDownViewResource(R.layout.spinner_item);

        sp_section.setAdapter(sectionAdapter);
    }

    /**
     * Same steps as LoadSections, applied to the subject table, subject map and subject spinner
     * for class id cid.
     */
    public void LoadSubjects(String cid) {
        hash_subject.clear();
        arr_subject.clear();
        arr_subject.add("Select Subject");

        cursor_sub = staffSubjectAdapter.queryName(cid);


        while (cursor_sub.moveToNext()) {
            String sub_id = cursor_sub.getString(0);
            String sub_name = cursor_sub.getString(1);

            hash_subject.put(sub_name, sub_id);
            arr_subject.add(sub_name);
        }
        subjectAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, arr_subject);
        subjectAdapter.setDropDownViewResource(R.layout.spinner_item);

        sp_subject.setAdapter(subjectAdapter);
    }

    /**
     * Attaches the initial adapters over placeholder-only lists. Fetch_Details later replaces the
     * class adapter once class names have been appended.
     */
    public void LoadAdapters() {
        classAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, arr_class);
        classAdapter.setDropDownViewResource(R.layout.spinner_item);
        sp_class.setAdapter(classAdapter);

        sectionAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, arr_section);
        sectionAdapter.setDropDownViewResource(R.layout.spinner_item);
        sp_section.setAdapter(sectionAdapter);

        subjectAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, arr_subject);
        subjectAdapter.setDropDownViewResource(R.layout.spinner_item);
        sp_subject.setAdapter(subjectAdapter);
    }

    /**
     * Posts the completed form to the homework add endpoint behind a non-cancellable progress
     * dialog, then resets the form if the server reports success.
     */
    private class Entry extends AsyncTask<String, String, String> {
        ProgressDialog pdLoading = new ProgressDialog(Homework_Entry.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // this method will be running on UI thread
            pdLoading.setMessage("Uploading Homework, Please Wait... !");
            pdLoading.setCancelable(false);
            pdLoading.show();
        }

        @Override
        protected String doInBackground(String... params) {

            AuthorizedWebRequest webreq = new AuthorizedWebRequest(getApplicationContext());
            // Making a request to url and getting response
            String url = getResources().getString(R.string.url) + "api/homework-entry/add";

            HashMap<String, String> param = new HashMap<>();

            // The ids come from the name maps; the click handler's checks guarantee that none of
            // the three spinners is on its placeholder when this runs.
            param.put("class_id", hash_clas.get(sp_class.getSelectedItem().toString()));
            param.put("sec_id", hash_section.get(sp_section.getSelectedItem().toString()));
            param.put("subject_id", hash_subject.get(sp_subject.getSelectedItem().toString()));
            param.put("date", edt_date.getText().toString());
            param.put("homework_title", title.getText().toString());
            param.put("homework_details", details.getText().toString());

            // request type 2: POST with parameters
            String result = webreq.makeWebServiceCall(url, WebRequest.POSTRequest, param);

            Log.d("Response: ", "> " + result);

            return result.toString();
        }

        @Override
        protected void onPostExecute(String result) {

            pdLoading.dismiss();

            // Only a "success" value of 1 counts as an upload. Any other value, a missing key, or
            // a reply that is not a JSON object shows the error alert and keeps the form as typed.
            try {
                JSONObject jsonObj = new JSONObject(result);

                int res = jsonObj.getInt("success");

                if (res == 1) {
                    public_section.ShowAlert("Homework Added Successfully !");
                    // Resets the form for the next entry. Setting the class spinner back to index
                    // 0 sends it through the placeholder guard in onItemSelected.
                    sp_class.setSelection(0);
                    sp_section.setSelection(0);
                    sp_subject.setSelection(0);
                    edt_date.setText("");
                    title.setText("");
                    details.setText("");
                } else {
                    public_section.ShowAlert("Error while uploading homework data... !!!");
                }
            } catch (JSONException e) {
                public_section.ShowAlert("Error while uploading homework data... !!!");
            }

        }

    }

    /**
     * Downloads the staff user's classes with their sections and subjects, stores them in the
     * three local tables, and fills the class spinner.
     */
    private class Fetch_Details extends AsyncTask<String, String, String> {
        // Progress Dialog Object
        ProgressDialog pdLoading = new ProgressDialog(Homework_Entry.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // this method will be running on UI thread
            pdLoading.setMessage("Loading Details, Please Wait... !");
            pdLoading.setCancelable(false);
            pdLoading.show();
        }

        @Override
        protected String doInBackground(String... params) {

            AuthorizedWebRequest webreq = new AuthorizedWebRequest(getApplicationContext());
            // Making a request to url and getting response
            String url = getResources().getString(R.string.url) + "api/homework-details/list";

            // request type 1: GET
            String result = webreq.makeWebServiceCall(url, WebRequest.GETRequest);

            Log.d("Response: ", "> " + result);

            return result.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            try {

                JSONObject jsonObj = new JSONObject(result);
                ArrayList<DataClass> dataClass = new ArrayList<>();
                ArrayList<DataSection> dataSection = new ArrayList<>();
                ArrayList<DataSubject> dataSubject = new ArrayList<>();

                // The dialog is closed only once the reply has parsed as a JSON object; the catch
                // below covers the case where it does not.
                pdLoading.dismiss();

                // Expected shape: "data" is an array of classes, each with "class_id", "name", a
                // "sections" array of sec_id/sec_name and a "subjects" array of sub_id/sub_name. A
                // missing key throws JSONException and goes to the catch.
                JSONArray teacher = jsonObj.getJSONArray("data");
                // All three tables are cleared before the emptiness check, so an empty "data"
                // array also leaves them empty.
                staffClassAdapter.deleteEntry();
                staffSectionAdapter.deleteEntry();
                staffSubjectAdapter.deleteEntry();

                if (teacher != null && teacher.length() != 0) {

                    for (int i = 0; i < teacher.length(); i++) {

                        JSONObject json_data = teacher.getJSONObject(i);

                        DataClass classData = new DataClass();
                        // Ids are read as ints and kept as strings, the form used by the name maps
                        // and by the later table queries.
                        classData.class_id = Integer.toString(json_data.getInt("class_id"));
                        classData.class_name = json_data.getString("name");

                        // Class names are added to the map and the list in server order, after the
                        // placeholder that onCreate already put in arr_class.
                        hash_clas.put(classData.class_name, classData.class_id);

                        arr_class.add(classData.class_name);

                        dataClass.add(classData);

                        JSONArray section = json_data.getJSONArray("sections");

                        for (int j = 0; j < section.length(); j++) {

                            DataSection sectionData = new DataSection();
                            JSONObject section_data = section.getJSONObject(j);

                            // Each section and subject row carries its parent class id, which
                            // LoadSections and LoadSubjects later pass to queryName.
                            sectionData.class_id = classData.class_id;
                            sectionData.sec_id = Integer.toString(section_data.getInt("sec_id"));
                            sectionData.sec_name = section_data.getString("sec_name");

                            dataSection.add(sectionData);

                        }

                        JSONArray subject = json_data.getJSONArray("subjects");

                        for (int k = 0; k < subject.length(); k++) {

                            DataSubject subjectData = new DataSubject();
                            JSONObject subject_data = subject.getJSONObject(k);

                            subjectData.class_id = classData.class_id;
                            subjectData.sub_id = Integer.toString(subject_data.getInt("sub_id"));
                            subjectData.sub_name = subject_data.getString("sub_name");

                            dataSubject.add(subjectData);

                        }
                    }

                    // Rows are written only after the whole tree has parsed, one batch per table,
                    // so a parse error part-way through stores nothing new.
                    staffClassAdapter.insertDetails(dataClass);
                    staffSectionAdapter.insertDetails(dataSection);
                    staffSubjectAdapter.insertDetails(dataSubject);


                    // A new adapter over arr_class, which now holds the placeholder followed by
                    // the fetched class names.
                    classAdapter = new ArrayAdapter<String>(Homework_Entry.this, R.layout.spinner_item, arr_class);
                    classAdapter.setDropDownViewResource(R.layout.spinner_item);
                    sp_class.setAdapter(classAdapter);

                } else {
                    public_section.ShowToast("No Data to Load !!!");
                }
            } catch (JSONException e) {
                // The dialog is dismissed here as well, because the dismiss above is not reached
                // when the reply is not a JSON object.
                pdLoading.dismiss();
                public_section.ShowToast("No Data to Load !!!");
            }
        }
    }
}
