/*
 * Lets the user pick a class and section and lists each student's due amount for them, read from
 * the local account table. On opening with a connection, it downloads classes and their sections
 * from api/class/list and rewrites the local class and section tables; without one, it fills the
 * class spinner from those tables. Choosing a class loads its sections from the local section
 * table, and Load reads the matching students from StudentAccountAdapter. The refresh item
 * replaces the account table from api/student/due-year but does not redraw the list, so Load must
 * be pressed again.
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

public class Student_Account extends AppCompatActivity
{
    StaffClassAdapter staffClassAdapter;
    StaffSectionAdapter staffSectionAdapter;
    StudentAccountAdapter studentAccountAdapter;
    Public_Section public_section;
    Spinner sp_class,sp_section;
    /**
     * These map the visible class and section names to their ids; a repeated name keeps only the
     * id put last.
     */
    HashMap<String, String> hash_clas, hash_section;
    Cursor cursor_clas, cursor_sec,cursor_details;
    /**
     * These lists back the spinners. Index 0 of each always holds the placeholder text that the
     * listeners compare against.
     */
    ArrayList<String> arr_class, arr_section;
    ArrayAdapter<String> classAdapter, sectionAdapter;
    ConnectionDetector cd;
    /**
     * This is checked again on refresh, so a connection gained after opening is noticed there.
     */
    Boolean isInternetPresent = false;
    private AdapterStudentAccount mAdapter;
    Button btnLoad;

    TableLayout table;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_account);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Student Account");


        sp_class = (Spinner) findViewById(R.id.sp_class);
        sp_section = (Spinner) findViewById(R.id.sp_section);

        hash_clas = new HashMap<String, String>();
        hash_section = new HashMap<String, String>();

        arr_class = new ArrayList<String>();
        arr_section = new ArrayList<>();

        public_section = new Public_Section(this);
        cd = new ConnectionDetector(this);

        staffClassAdapter = new StaffClassAdapter(this);
        staffSectionAdapter = new StaffSectionAdapter(this);
        studentAccountAdapter = new StudentAccountAdapter(this);

        recyclerView = (RecyclerView) findViewById(R.id.studentList);
        btnLoad = (Button) findViewById(R.id.btnLoad);

        table = (TableLayout) findViewById(R.id.table);

        // The placeholders go in before any adapter is built, so they sit at position 0 ahead of
        // every loaded name.
        arr_class.add("Select Class");
        arr_section.add("Select Section");


        // Binding the spinners now shows the placeholders at once. The class list is filled later,
        // either by Fetch_Details when it finishes or by LoadClass.
        LoadAdapters();

        isInternetPresent = cd.isConnectingToInternet();

        if (isInternetPresent) {
            // Only one source fills the class list at start: the server when online, otherwise the
            // tables saved by an earlier successful fetch.
            new Student_Account.Fetch_Details().execute();
        }else {
            LoadClass();
        }


        sp_class.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // The listener also fires for the initial placeholder selection, which this check
                // skips. The map turns the chosen name into the class id that the section table is
                // keyed by.
                if(!sp_class.getSelectedItem().equals("Select Class"))
                {
                    LoadSections(hash_clas.get(sp_class.getSelectedItem()));
                }

            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView)
            {
            }
        });


        btnLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both spinners must be off their placeholders. LoadData receives the selected
                // names, not the ids in hash_clas or hash_section, so rows match only where the
                // stored class and section text equals those names.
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
        getMenuInflater().inflate(R.menu.menu_refresh, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean retval = true;
        switch (item.getItemId())
        {
            case android.R.id.home: onBackPressed();
                break;

            // Refresh reloads only the account table. With no connection nothing is touched and a
            // message is shown.
            case R.id.refresh:
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    new Fetch_Students().execute();

                }else
                    public_section.ShowToast("Internet Connection Required !");
                break;

            default: retval = super.onOptionsItemSelected(item);
                break;
        }
        return retval;
    }

    public void LoadClass()
    {
        // The class id is read at index 0 and the name at index 1, and names are appended after
        // the placeholder. A new adapter is then set so the spinner sees the filled list.
        cursor_clas = staffClassAdapter.queryName();
        while (cursor_clas.moveToNext()) {
            String clas_id = cursor_clas.getString(0);
            String clas_name = cursor_clas.getString(1);
            hash_clas.put(clas_name, clas_id);
            arr_class.add(clas_name);
        }
        classAdapter = new ArrayAdapter<String>(getApplicationContext(),R.layout.spinner_item
                ,arr_class);
        classAdapter.setDropDownViewResource(R.layout.spinner_item);
        sp_class.setAdapter(classAdapter);
     }

    public void LoadSections(String cid)
    {
        // Clearing both the map and the list, then re-adding the placeholder, stops sections of a
        // previously chosen class from piling up. Setting a new adapter also returns the section
        // spinner to the placeholder.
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
        sectionAdapter = new ArrayAdapter<String>(getApplicationContext(),R.layout.spinner_item
                ,arr_section);
        sectionAdapter.setDropDownViewResource(R.layout.spinner_item);
        sp_section.setAdapter(sectionAdapter);
    }

    public void LoadAdapters()
    {
        // Both adapters wrap the same lists that LoadClass, LoadSections and Fetch_Details fill
        // later.
        classAdapter = new ArrayAdapter<String>(this,R.layout.spinner_item,
                arr_class);
        classAdapter.setDropDownViewResource(R.layout.spinner_item);
        sp_class.setAdapter(classAdapter);

        sectionAdapter = new ArrayAdapter<String>(getApplicationContext(),R.layout.spinner_item
                ,arr_section);
        sectionAdapter.setDropDownViewResource(R.layout.spinner_item);
        sp_section.setAdapter(sectionAdapter);
    }

    public void LoadData(String clas,String sec)
    {
        ArrayList<Data_Student> data = new ArrayList<>();
        data.clear();

        cursor_details = studentAccountAdapter.queryName(clas,sec);
        // A null or empty cursor shows a message but still falls through to set an adapter with
        // the empty list, which clears any rows shown by an earlier Load.
        if(cursor_details!=null&&cursor_details.getCount()>0)
        {
            int count=0;
            while(cursor_details.moveToNext())
            {
                Data_Student data_student = new Data_Student();
                // sn numbers the rows from 1 in cursor order; for example, the third row read gets
                // "3".
                data_student.sn=String.valueOf(count+1);
                // The indexes follow the columns of StudentAccountAdapter.queryName: 0 student id,
                // 1 name, 2 amount.
                data_student.sid = cursor_details.getString(0);
                data_student.name = cursor_details.getString(1);
                data_student.amount = cursor_details.getString(2);
                data.add(data_student);
                count++;
            }
        }
        else
            public_section.ShowToast("Sorry, No Data to Display !");

        mAdapter = new AdapterStudentAccount(this,data);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Fetches the class list with its sections in the background, then on the main thread rewrites
     * the local class and section tables and refills the class spinner. It expects a JSON object
     * whose "data" array holds objects with class_id, class_name and a sections array of
     * section_id and section_name.
     */
    private class Fetch_Details extends AsyncTask<String, String, String>
    {
        /**
         * The dialog is not cancelable, so the screen stays covered until onPostExecute dismisses
         * it.
         */
        ProgressDialog pdLoading = new ProgressDialog(Student_Account.this);
        JSONArray classes;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading.setMessage("Loading Details, Please Wait... !");
            pdLoading.setCancelable(false);
            pdLoading.show();
        }

        @Override
        protected String doInBackground(String... args)
        {
            // This runs off the main thread; the response string is handed unchanged to
            // onPostExecute for parsing.
            AuthorizedWebRequest webreq = new AuthorizedWebRequest(getApplicationContext());
            String url = getResources().getString(R.string.url)+"api/class/list";
            String response = webreq.makeWebServiceCall(url, WebRequest.GET);
            Log.d("Response: ", "> " + response);
            return response.toString();
        }

        @Override
        protected void onPostExecute(String result)
        {
            JSONObject jsonObj = null;
            try {
                // A body that is not JSON, or that lacks "data", goes to the catch, which
                // dismisses the dialog and shows the same message as an empty list; the stored
                // tables are untouched in that case. An error inside the loop instead leaves both
                // tables empty, because they were cleared before the loop and the inserts come
                // after it.
                jsonObj = new JSONObject(result);
                pdLoading.dismiss();
                ArrayList<DataClass> dataClass = new ArrayList<DataClass>();
                ArrayList<DataSection> dataSection = new ArrayList<DataSection>();
                classes = jsonObj.getJSONArray("data");
                // Both tables are cleared before the emptiness check, so an empty "data" array
                // leaves no classes or sections stored.
                staffClassAdapter.deleteEntry();
                staffSectionAdapter.deleteEntry();

                if(classes==null || classes.length()==0)
                    public_section.ShowToast("No Data to Load !!!");

                else
                {
                    for (int i=0; i<classes.length(); i++)
                    {
                        JSONObject json_data = classes.getJSONObject(i);
                        DataClass data_class = new DataClass();

                        // class_id is read as an integer and kept as text, so 5 becomes "5",
                        // matching the text CLASS_ID column of the section table.
                        data_class.class_id = Integer.toString(json_data.getInt("class_id"));
                        data_class.class_name = json_data.getString("class_name");
                        // Names are appended to the spinner list after the placeholder. Only one
                        // of this task and LoadClass runs in onCreate, so names are not added
                        // twice.
                        hash_clas.put(data_class.class_name, data_class.class_id);
                        arr_class.add(data_class.class_name);
                        dataClass.add(data_class);

                        JSONArray section = json_data.getJSONArray("sections");
                        for(int j=0;j<section.length();j++) {
                            DataSection data_section = new DataSection();
                            JSONObject section_data = section.getJSONObject(j);
                            // Each section carries its parent's class id so LoadSections can find
                            // it by class later.
                            data_section.class_id = data_class.class_id;
                            data_section.sec_id = Integer.toString(section_data.getInt("section_id"));
                            data_section.sec_name = section_data.getString("section_name");

                            dataSection.add(data_section);
                        }
                    }
                    // Rows are inserted only after the whole array has been parsed, with each
                    // table written in its own transaction.
                    staffClassAdapter.insertDetails(dataClass);
                    staffSectionAdapter.insertDetails(dataSection);

                    classAdapter = new ArrayAdapter<String>(Student_Account.this,
                            R.layout.spinner_item,arr_class);
                    classAdapter.setDropDownViewResource(R.layout.spinner_item);
                    sp_class.setAdapter(classAdapter);
                }
            }
            catch (JSONException e)
            {
                pdLoading.dismiss();
                public_section.ShowToast("No Data to Load !!!");
            }

        }
    }

    /**
     * Downloads each student's due amount, with class and section, from api/student/due-year and
     * replaces the local account table. The list on screen is left as it was.
     */
    private class Fetch_Students extends AsyncTask<String, String, String>
    {
        ProgressDialog pdLoading = new ProgressDialog(Student_Account.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading.setMessage("Loading Details, Please Wait... !");
            pdLoading.setCancelable(false);
            pdLoading.show();
        }

        @Override
        protected String doInBackground(String... args)
        {
            AuthorizedWebRequest webreq = new AuthorizedWebRequest(getApplicationContext());
            String url = getResources().getString(R.string.url)+"api/student/due-year";
            String response = webreq.makeWebServiceCall(url, WebRequest.GET);
            Log.d("Response: ", "> " + response);
            return response.toString();
        }

        @Override
        protected void onPostExecute(String result)
        {
            JSONObject jsonObj = null;

            ArrayList<Data_Student> data = new ArrayList<>();
            // The dialog is dismissed first, so it closes on every outcome, including a parse
            // error.
            pdLoading.dismiss();

            try {
                jsonObj = new JSONObject(result);
                JSONArray response = jsonObj.getJSONArray("data");
                // The table is cleared before the emptiness check, so an empty "data" array leaves
                // no dues stored. A missing field in any element also leaves it empty, because the
                // insert runs only after the loop.
                studentAccountAdapter.deleteEntry();
                if(response==null || response.length()==0)
                    public_section.ShowToast("No Data to Load !!!");

                else
                {
                    for (int i=0; i<response.length(); i++) {
                        JSONObject json_data = response.getJSONObject(i);
                        Data_Student data_student = new Data_Student();

                        data_student.sid = json_data.getString("student_id");
                        data_student.name = json_data.getString("name");
                        // getString also accepts a JSON number here and returns its text form.
                        data_student.amount = json_data.getString("due_amount");
                        // Class and section are stored as text, which LoadData later matches
                        // exactly against the selected spinner names.
                        data_student.clas = json_data.getString("class");
                        data_student.section = json_data.getString("section");
                        data.add(data_student);
                    }
                    studentAccountAdapter.insertDetails(data);
                }
            }
            catch (JSONException e)
            {
                public_section.ShowToast("No Data to Load !!!");
            }
        }
    }
}
