/*
 * Runs a staff screen for entering homework: the staff member picks a class, section and subject,
 * chooses a date, types a title and details, and uploads the entry. When the device is online at
 * creation, Fetch_Details downloads a list of classes, each with nested sections and subjects. It
 * passes the parsed lists to the three Staff adapters and fills the class spinner. Picking a class
 * makes LoadSections and LoadSubjects query those adapters by class id to rebuild the other two
 * spinners. The hash maps translate displayed names back to ids, and Entry uses those ids when it
 * posts the form.
 */
package com.crystal.raazu.children_environment_school.Homework;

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
 * The activity is itself the date listener: loadDate passes this to DatePickerDialog.newInstance,
 * so the chosen date comes back through onDateSet.
 */
public class Homework_Entry extends AppCompatActivity implements DatePickerDialog.OnDateSetListener{
    TextView edt_date;
    EditText title,details;
    Spinner sp_class,sp_section,sp_subject;
    /**
     * Each map goes from displayed name to id string. A repeated name overwrites the earlier id,
     * so two classes with the same name both resolve to the id that was put last.
     */
    HashMap<String, String> hash_clas,hash_section,hash_subject;
    /**
     * These lists back the spinners. Index 0 always holds the "Select ..." placeholder, which the
     * validation and the class listener compare against.
     */
    ArrayList<String> arr_class, arr_section, arr_subject;
    ArrayAdapter<String> classAdapter,sectionAdapter,subjectAdapter;
    Public_Section public_section;
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    StaffClassAdapter staffClassAdapter;
    StaffSectionAdapter staffSectionAdapter;
    StaffSubjectAdapter staffSubjectAdapter;
    /**
     * These fields are reassigned on every class selection by LoadSections and LoadSubjects.
     */
    Cursor cursor_sec,cursor_sub;
    Button btnEntry;
    @Override
    protected void onCreate(Bundle b){
        super.onCreate(b);
        setContentView(R.layout.homework_entry);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Homework Entry");
        sp_class=(Spinner)findViewById(R.id.sp_class);
        sp_section=(Spinner)findViewById(R.id.sp_section);
        sp_subject=(Spinner)findViewById(R.id.sp_subject);

        hash_clas=new HashMap<>();
        hash_section=new HashMap<>();
        hash_subject=new HashMap<>();

        arr_class =new ArrayList<>();
        arr_section=new ArrayList<>();
        arr_subject=new ArrayList<>();
        edt_date=(TextView)findViewById(R.id.date);
        title=(EditText)findViewById(R.id.title);
        details=(EditText)findViewById(R.id.description);
        public_section=new Public_Section(this);
        cd=new ConnectionDetector(this);
        staffClassAdapter=new StaffClassAdapter(this);
        staffSectionAdapter=new StaffSectionAdapter(this);
        staffSubjectAdapter=new StaffSubjectAdapter(this);
        btnEntry=(Button)findViewById(R.id.btn_entry);
        // The placeholders must be added before LoadAdapters so that each spinner starts on a
        // prompt, and the button handler matches these exact strings.
        arr_class.add("Select Class");
        arr_section.add("Select Section");
        arr_subject.add("Select Subject");
        LoadAdapters();
        // Connectivity is checked once at creation. Offline, the class spinner keeps only its
        // placeholder, so no class can be chosen on this visit.
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            // Loading classes, sections and subjects in Background Thread
            new Fetch_Details().execute();
        }
        else
        {
            // Internet Connection is not present
            public_section.ShowToast("Internet Connection Required !");
        }
        edt_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                loadDate(edt_date);
            }
        });
        // This listener also fires for the initial selection, and again when Entry resets to
        // position 0. The placeholder is skipped because hash_clas has no key for it, and looking
        // it up would yield null.
        sp_class.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parentView, View view, int position, long id)
            {
                if(!(sp_class.getSelectedItem().equals("Select Class")))
                {
                    // Both loaders rebuild their spinner's adapter, so any section or subject
                    // chosen earlier is dropped when the class changes.
                    LoadSections(hash_clas.get(sp_class.getSelectedItem()));
                    LoadSubjects(hash_clas.get(sp_class.getSelectedItem()));
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // The checks run in a fixed order: the first failing one shows its toast and nothing is
        // uploaded. Only when all six pass is Entry started.
        btnEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is rechecked on every tap, because the connection may have dropped
                // since onCreate.
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent)
                {
                    if(sp_class.getSelectedItem().toString().equals("Select Class"))
                    {
                        public_section.ShowToast("Please Select Class !");
                    }
                    else if(sp_section.getSelectedItem().toString().equals("Select Section"))
                    {
                        public_section.ShowToast("Please Select Section !");
                    }
                    else if(sp_subject.getSelectedItem().toString().equals("Select Subject"))
                    {
                        public_section.ShowToast("Please Select Subject !");
                    }
                    else if(edt_date.getText().toString().equals(""))
                    {
                        // The date can be empty even after it was set once: loadDate clears the
                        // field before opening the picker, so cancelling the dialog leaves it
                        // blank.
                        public_section.ShowToast("Please Enter Date !");
                    }
                    else if(title.getText().toString().equals(""))
                    {
                        public_section.ShowToast("Please Enter Homework Title !");
                    }
                    else if(details.getText().toString().equals(""))
                    {
                        public_section.ShowToast("Please Enter Homework Details !");
                    }
                    else{
                        // Uploading homework in Background Thread
                        new Entry().execute();
                    }
                }
                else
                {
                    // Internet Connection is not present
                    public_section.ShowToast("Internet Connection Required !");
                }
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The value defaults to true so that the home/up case reports the item as handled. Every
        // other item is delegated to the superclass.
        boolean retrn = true;
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                retrn = super.onOptionsItemSelected(item);
                break;
        }
        return retrn;
    }
    /**
     * The field is cleared first and then the picker opens on today's date from Calendar. The text
     * is filled only when onDateSet fires.
     */
    public void loadDate(TextView editText) {
        editText.setText("");
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dpd.setAccentColor(Color.parseColor("#9C27B0"));
        dpd.setTitle("DatePicker Title");
        dpd.show(getSupportFragmentManager(), "DatePicker");
    }
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        String mon,day;
        // monthOfYear is zero-based, hence the +1. Single-digit months and days get a leading
        // zero, so monthOfYear 2 and dayOfMonth 5 become "03" and "05", giving year-03-05.
        if((Integer.toString(monthOfYear+1).length())==1)
        {
            mon ="0"+(monthOfYear+1);
        }
        else
        {
            mon=Integer.toString(monthOfYear+1);
        }
        if((Integer.toString(dayOfMonth).length())==1)
        {
            day ="0"+dayOfMonth;
        }
        else
        {
            day=Integer.toString(dayOfMonth);
        }
        String date = year+"-"+mon+"-"+ day;
        if(edt_date.getText().toString().equals(""))
        {
            edt_date.setText(date);
        }
        else
        {
            edt_date.setText(date);
        }
    }
    /**
     * The map and list are emptied and the placeholder is put back, so switching from one class to
     * another never mixes in the old sections. A fresh adapter is set, which returns the spinner
     * to the placeholder.
     */
    public void LoadSections(String cid)
    {
        hash_section.clear();
        arr_section.clear();
        arr_section.add("Select Section");
        cursor_sec =staffSectionAdapter.queryName(cid);
        while(cursor_sec.moveToNext())
        {
            // Column 0 is read as the section id and column 1 as its name. The name goes both to
            // the map, for lookup in Entry, and to the list, for display.
            String sec_id = cursor_sec.getString(0);
            String sec_name= cursor_sec.getString(1);
            hash_section.put(sec_name,sec_id);
            arr_section.add(sec_name);
        }
        cursor_sec.close();
        sectionAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, arr_section);
        sectionAdapter.setDropDownViewResource(R.layout.spinner_item);
        sp_section.setAdapter(sectionAdapter);
    }
    /**
     * Mirrors LoadSections for subjects: it clears the state, keeps the placeholder, reads the id
     * from column 0 and the name from column 1, then sets a new adapter.
     */
    public void LoadSubjects(String cid)
    {
        hash_subject.clear();
        arr_subject.clear();
        arr_subject.add("Select Subject");
        cursor_sub =staffSubjectAdapter.queryName(cid);
        while(cursor_sub.moveToNext())
        {
            String sub_id = cursor_sub.getString(0);
            String sub_name= cursor_sub.getString(1);
            hash_subject.put(sub_name,sub_id);
            arr_subject.add(sub_name);
        }
        subjectAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, arr_subject);
        subjectAdapter.setDropDownViewResource(R.layout.spinner_item);
        sp_subject.setAdapter(subjectAdapter);
    }
    /**
     * Binds each spinner to its list once, so the screen shows the three placeholders before any
     * data arrives.
     */
    public void LoadAdapters()
    {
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
    private class Fetch_Details extends AsyncTask<String, String, String> {

        /**
         * The dialog is non-cancellable, so the user cannot interact with empty spinners while the
         * download runs.
         */
        ProgressDialog pdLoading = new ProgressDialog(Homework_Entry.this);

        //this method will be running on UI thread
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            pdLoading.setMessage("Loading Details, Please Wait... !");
            pdLoading.setCancelable(false);
            pdLoading.show();
        }
        @Override
        protected String doInBackground(String... params) {
            AuthorizedWebRequest webreq =new AuthorizedWebRequest(getApplicationContext());
            String url = getResources().getString(R.string.url)+"api/homework-details/list";
            // Calls mode 1 with no parameters, unlike the form post in Entry, which uses mode 2
            // with a parameter map.
            String result = webreq.makeWebServiceCall(url, WebRequest.GET);
            Log.d("Response: ", "> " + result);
            return result.toString();
        }
        @Override
        protected void onPostExecute(String result) {
            try {
                JSONObject jsonObj = new JSONObject(result);
                ArrayList<DataClass> dataClass = new ArrayList<DataClass>();
                ArrayList<DataSection> dataSection = new ArrayList<DataSection>();
                ArrayList<DataSubject> dataSubject = new ArrayList<DataSubject>();
                JSONArray teacher;
                // Dismiss the progress dialog
                pdLoading.dismiss();
                // Getting JSON Array node
                teacher = jsonObj.getJSONArray("data");
                // The three deleteEntry calls run only once "data" has been read. If parsing
                // throws, the catch only toasts, and the stored tables are kept.
                staffClassAdapter.deleteEntry();
                staffSectionAdapter.deleteEntry();
                staffSubjectAdapter.deleteEntry();
                // getJSONArray throws instead of returning null when "data" is missing or not an
                // array, so that case lands in the catch. An empty array reaches the else branch
                // and its toast.
                if (teacher != null && teacher.length() != 0)
                {
                    // Each element is one class object that carries nested "sections" and
                    // "subjects" arrays.
                    for(int i=0;i<teacher.length();i++)
                    {
                        //Json Data
                        JSONObject json_data = teacher.getJSONObject(i);
                        //classes
                        DataClass classData =new DataClass();
                        // class_id is read as an int and stored as a string, which matches what
                        // the spinner maps hold and what LoadSections and LoadSubjects are given.
                        classData.class_id = Integer.toString(json_data.getInt("class_id"));
                        classData.class_name = json_data.getString("name");
                        hash_clas.put(classData.class_name, classData.class_id);
                        // The class name is appended after the placeholder at index 0.
                        arr_class.add(classData.class_name);
                        dataClass.add(classData);
                        //sections
                        JSONArray section = json_data.getJSONArray("sections");
                        for(int j=0;j<section.length();j++)
                        {
                            DataSection sectionData =new DataSection();
                            JSONObject section_data = section.getJSONObject(j);
                            // Every section and subject copies its parent's class id, which ties
                            // each row to a class in the lists passed to insertDetails.
                            sectionData.class_id=classData.class_id;
                            sectionData.sec_id = Integer.toString(section_data.getInt("sec_id"));
                            sectionData.sec_name = section_data.getString("sec_name");
                            dataSection.add(sectionData);
                        }
                        //subjects
                        JSONArray subject = json_data.getJSONArray("subjects");
                        for(int k=0;k<subject.length();k++)
                        {
                            DataSubject subjectData =new DataSubject();
                            JSONObject subject_data = subject.getJSONObject(k);
                            subjectData.class_id=classData.class_id;
                            subjectData.sub_id = Integer.toString(subject_data.getInt("sub_id"));
                            subjectData.sub_name = subject_data.getString("sub_name");
                            dataSubject.add(subjectData);
                        }
                    }
                    // All three inserts run only after the whole array parsed without error. A
                    // JSONException part-way through skips them, though hash_clas and arr_class
                    // already hold the classes read before the failure.
                    staffClassAdapter.insertDetails(dataClass);
                    staffSectionAdapter.insertDetails(dataSection);
                    staffSubjectAdapter.insertDetails(dataSubject);
                    // A new adapter is built over arr_class so the spinner shows the classes that
                    // were just added.
                    classAdapter = new ArrayAdapter<String>(Homework_Entry.this, R.layout.spinner_item, arr_class);
                    classAdapter.setDropDownViewResource(R.layout.spinner_item);
                    sp_class.setAdapter(classAdapter);
                }
                else
                {
                    public_section.ShowToast("No Data to Load !!!");
                }
            }
            catch (JSONException e)
            {
                // Dismissing here as well keeps the non-cancellable dialog from staying open when
                // parsing fails.
                pdLoading.dismiss();
                public_section.ShowToast("No Data to Load !!!");
            }
        }
    }
    private class Entry extends AsyncTask<String, String, String> {

        /**
         * The dialog blocks input while the upload runs, so the form cannot be changed or
         * submitted twice mid-request.
         */
        ProgressDialog pdLoading = new ProgressDialog(Homework_Entry.this);

        //this method will be running on UI thread
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            pdLoading.setMessage("Uploading Homework, Please Wait... !");
            pdLoading.setCancelable(false);
            pdLoading.show();
        }

        @Override
        protected String doInBackground(String... params) {
            AuthorizedWebRequest webreq =new AuthorizedWebRequest(getApplicationContext());
            String url = getResources().getString(R.string.url)+"api/homework-entry/add";
            HashMap<String, String> param = new HashMap<>();
            // Each spinner's selected name is turned back into its id through the matching map.
            // These ids, not the names, are posted.
            param.put("class_id", hash_clas.get(sp_class.getSelectedItem().toString()));
            param.put("sec_id", hash_section.get(sp_section.getSelectedItem().toString()));
            param.put("subject_id", hash_subject.get(sp_subject.getSelectedItem().toString()));
            // The date goes in the year-month-day form that onDateSet builds.
            param.put("date", edt_date.getText().toString());
            param.put("homework_title", title.getText().toString());
            param.put("homework_details",details.getText().toString());
            // Mode 2 is called with the six-field map, unlike the parameterless mode 1 call in
            // Fetch_Details.
            String result = webreq.makeWebServiceCall(url, WebRequest.POST, param);
            Log.d("Response: ", "> " + result);
            return result.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismiss the progress dialog
            pdLoading.dismiss();
            try {
                JSONObject jsonObj = new JSONObject(result);
                // Success means the integer "success" equals 1. Any other value gets the error
                // alert, and a missing key or invalid JSON throws into the catch, which shows the
                // same alert.
                if(jsonObj.getInt("success")==1)
                {
                    public_section.ShowAlert("Homework Added Successfully !");
                    // Resetting the class spinner to the placeholder triggers onItemSelected,
                    // which ignores it. The section and subject lists therefore keep the previous
                    // class's entries, and only their selection returns to the placeholder.
                    sp_class.setSelection(0);
                    sp_section.setSelection(0);
                    sp_subject.setSelection(0);
                    edt_date.setText("");
                    title.setText("");
                    details.setText("");
                }
                else
                {
                    public_section.ShowAlert("Error while uploading homework data... !!!");
                }
            }catch(JSONException e) {
                public_section.ShowAlert("Error while uploading homework data... !!!");
            }
        }

    }
}
