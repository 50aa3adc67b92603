/*
 * Lets a teacher choose class, section, subject and exam, load the students' marks from the
 * server, edit them and upload them. On start it fetches the teacher's classes with their sections
 * and subjects, stores them through the three Staff adapters, and fetches the exam list. Picking a
 * class fills the section and subject spinners from those local tables. Load posts the four chosen
 * ids, saves the returned rows through MarksEntryAdapter and shows them in AdapterMarksEntry,
 * which writes edits back through MarksEntryAdapter; Upload reads the stored rows with getData and
 * posts them. The HashMaps turn each spinner's shown name into its id, and the first item of every
 * list is a "Select ..." prompt that both buttons refuse.
 */
package com.crystal.raazu.children_environment_school.Marks;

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

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Marks_Entry extends AppCompatActivity {

    Spinner sp_class,sp_section,sp_subject,sp_exam;
    /**
     * Map each shown name to its server id; a name that occurs twice keeps the id put last.
     */
    HashMap<String, String> hash_clas,hash_section,hash_subject,hash_exam;
    /**
     * Items shown by the four spinners; index 0 of each is its prompt, which the button checks and
     * the reset after an upload rely on.
     */
    ArrayList<String> arr_class,arr_section,arr_subject,arr_exam;
    ArrayAdapter<String> classAdapter,sectionAdapter,subjectAdapter,examAdapter;
    Public_Section public_section;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    StaffClassAdapter staffClassAdapter;
    StaffSectionAdapter staffSectionAdapter;
    StaffSubjectAdapter staffSubjectAdapter;
    Cursor cursor_sec,cursor_sub,marks_entry_cursor;
    /**
     * Fetch_Students fills this with the loaded rows, and getData reads it back for the upload.
     */
    MarksEntryAdapter marksEntryAdapter;
    private AdapterMarksEntry mAdapter;
    TextView full_mark;
    private RecyclerView recyclerView;
    Button btnLoad,btnEntry;
    TableLayout table;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.marks_entry);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Marks Entry");

        sp_class = (Spinner) findViewById(R.id.sp_class);
        sp_section = (Spinner)findViewById(R.id.sp_section);
        sp_subject = (Spinner)findViewById(R.id.sp_subject);
        sp_exam = (Spinner)findViewById(R.id.sp_exam);
        hash_clas = new HashMap<String, String>();
        hash_section = new HashMap<String, String>();
        hash_subject = new HashMap<String, String>();
        hash_exam = new HashMap<String, String>();
        arr_class = new ArrayList<String>();
        arr_section = new ArrayList<String>();
        arr_subject = new ArrayList<String>();
        arr_exam = new ArrayList<String>();
        full_mark = (TextView)findViewById(R.id.full_mark);
        public_section = new Public_Section(this);
        cd = new ConnectionDetector(this);
        staffClassAdapter = new StaffClassAdapter(this);
        staffSectionAdapter = new StaffSectionAdapter(this);
        staffSubjectAdapter = new StaffSubjectAdapter(this);
        recyclerView = (RecyclerView) findViewById(R.id.marksList);
        btnLoad = (Button)findViewById(R.id.btnLoad);
        marksEntryAdapter = new MarksEntryAdapter(this);
        btnEntry = (Button)findViewById(R.id.btn_entry);
        table = (TableLayout) findViewById(R.id.table);

        // Prompts go in before any data so they sit at index 0; the fetch tasks append after them.
        arr_class.add("Select Class");
        arr_section.add("Select Section");
        arr_subject.add("Select Subject");
        arr_exam.add("Select Examination");

        // Binds the spinners now, holding only the prompts, so each shows its prompt and
        // getSelectedItem has an item before the fetches finish.
        LoadAdapters();

        // Checked once here; without a connection neither list is fetched, and the class and exam
        // spinners keep only their prompts.
        isInternetPresent = cd.isConnectingToInternet();
        if(isInternetPresent) {
            // Each task fills only its own spinner, so neither depends on the other finishing
            // first.
            new Fetch_Details().execute();
            new ExamFetch().execute();
        }else{
            public_section.ShowToast("Internet Connection Required !");
        }

        // onItemSelected also fires for the prompt; that case is skipped, leaving the section and
        // subject lists as they were.
        sp_class.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                if(!sp_class.getSelectedItem().equals("Select Class")){
                    // hash_clas turns the shown name into the class id; a class stored with id "7"
                    // makes both loaders query class 7.
                    LoadSections(hash_clas.get(sp_class.getSelectedItem()));
                    LoadSubjects(hash_clas.get(sp_class.getSelectedItem()));
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });

        // Checks the spinners in order and reports only the first one still on its prompt; the
        // connection is checked again at every click.
        btnLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isInternetPresent = cd.isConnectingToInternet();
                if(isInternetPresent) {
                    if (sp_class.getSelectedItem().toString().equals("Select Class")) {
                        public_section.ShowToast("Please Select Class !");
                    }
                    else if (sp_section.getSelectedItem().toString().equals("Select Section")) {
                        public_section.ShowToast("Please Select Section !");
                    }
                    else if (sp_subject.getSelectedItem().toString().equals("Select Subject")) {
                        public_section.ShowToast("Please Select Subject !");
                    }
                    else if (sp_exam.getSelectedItem().toString().equals("Select Examination")) {
                        public_section.ShowToast("Please Select Examination !");
                    }else {
                        // Fetch_Students turns the four selected names into ids through the
                        // HashMaps.
                        new Fetch_Students().execute();
                    }
                }else{
                    public_section.ShowToast("Internet Connection Required !");
                }
            }
        });

        // Same checks as Load, but the upload sends whatever rows the local marks store holds, not
        // the spinner ids.
        btnEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isInternetPresent = cd.isConnectingToInternet();
                if(isInternetPresent) {
                    if (sp_class.getSelectedItem().toString().equals("Select Class")) {
                        public_section.ShowToast("Please Select Class !");
                    }
                    else if (sp_section.getSelectedItem().toString().equals("Select Section")) {
                        public_section.ShowToast("Please Select Section !");
                    }
                    else if (sp_subject.getSelectedItem().toString().equals("Select Subject")) {
                        public_section.ShowToast("Please Select Subject !");
                    }
                    else if (sp_exam.getSelectedItem().toString().equals("Select Examination")) {
                        public_section.ShowToast("Please Select Examination !");
                    }else {
                        new Entry().execute();
                    }
                }else{
                    public_section.ShowToast("Internet Connection Required !");
                }
            }
        });
    }

    /**
     * The action bar's Up arrow acts as Back; any other item gets the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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
     * Rebuilds the section list for class id cid from the local table Fetch_Details wrote: clears
     * map and list, puts the prompt back at index 0, then adds one entry per cursor row, column 0
     * as id and column 1 as name. Setting a new adapter makes the spinner show the new list
     * starting at the prompt.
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
        cursor_sec.close();
        sectionAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, arr_section);
        sectionAdapter.setDropDownViewResource(R.layout.spinner_item);
        sp_section.setAdapter(sectionAdapter);
    }

    /**
     * Same rebuild as LoadSections, for the subjects of class cid from the local subject table.
     */
    public void LoadSubjects(String cid)
    {
        hash_subject.clear();
        arr_subject.clear();
        arr_subject.add("Select Subject");
        cursor_sub = staffSubjectAdapter.queryName(cid);
        while (cursor_sub.moveToNext()) {
            String sub_id = cursor_sub.getString(0);
            String sub_name = cursor_sub.getString(1);
            hash_subject.put(sub_name,sub_id);
            arr_subject.add(sub_name);
        }
        subjectAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, arr_subject);
        subjectAdapter.setDropDownViewResource(R.layout.spinner_item);
        sp_subject.setAdapter(subjectAdapter);
    }

    /**
     * Binds all four spinners to their lists; Fetch_Details later replaces the class adapter and
     * ExamFetch the exam one, over the same lists with rows appended.
     */
    public void LoadAdapters(){
        classAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, arr_class);
        classAdapter.setDropDownViewResource(R.layout.spinner_item);
        sp_class.setAdapter(classAdapter);

        sectionAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, arr_section);
        sectionAdapter.setDropDownViewResource(R.layout.spinner_item);
        sp_section.setAdapter(sectionAdapter);

        subjectAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, arr_subject);
        subjectAdapter.setDropDownViewResource(R.layout.spinner_item);
        sp_subject.setAdapter(subjectAdapter);

        examAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, arr_exam);
        examAdapter.setDropDownViewResource(R.layout.spinner_item);
        sp_exam.setAdapter(examAdapter);
    }

    /**
     * Builds the upload body from every stored row as {"data":[{"mark_id", "marks_obtained",
     * "marks_obtained(pr)"}, ...]}, taking cursor columns 0, 1 and 2 in that order. With no rows
     * it yields {"data":[]}; if building fails it toasts and returns an empty string.
     */
    public String getData() {
        String data="";
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            marks_entry_cursor = marksEntryAdapter.queryName();
            while (marks_entry_cursor.moveToNext()) {
                JSONObject mark = new JSONObject();
                mark.put("mark_id", marks_entry_cursor.getString(0));
                mark.put("marks_obtained", marks_entry_cursor.getString(1));
                mark.put("marks_obtained(pr)", marks_entry_cursor.getString(2));
                jsonArray.put(mark);
            }
            jsonObject.put("data", jsonArray);
            data = jsonObject.toString();
        }catch (JSONException e) {
            Toast.makeText(getApplicationContext(), "No Items to Upload !", Toast.LENGTH_LONG).show();
        }
        return data;
    }

    /**
     * Uploads the stored marks: shows a dialog the user cannot cancel, posts getData() as the
     * single field "data" to api/marks-entry/add, then reads "success" from the reply.
     */
    private class Entry extends AsyncTask<String, String, String> {
        ProgressDialog pdLoading = new ProgressDialog(Marks_Entry.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading.setMessage("Uploading Marks, Please Wait... !");
            pdLoading.setCancelable(false);
            pdLoading.show();

        }

        @Override
        protected String doInBackground(String... params) {
            AuthorizedWebRequest webreq = new AuthorizedWebRequest(getApplicationContext());
            String url = getResources().getString(R.string.url)+"api/marks-entry/add";
            HashMap<String, String> param = new HashMap<String, String>();
            // getData is called when the request is sent, so every edit made before the click is
            // included.
            param.put("data",getData());
            // request type 2: POST
            String result = webreq.makeWebServiceCall(url, WebRequest.POST, param);
            Log.d("Response: ", "> " + result);
            return result.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            pdLoading.dismiss();
            try {
                JSONObject jsonObj = new JSONObject(result);
               // getInt throws if "success" is missing or not numeric, which the catch reports
               // like any other failure.
               int success= jsonObj.getInt("success");
                // On 1 the form is reset: every spinner goes back to its prompt, the mark text is
                // cleared and the list, header and button are hidden, so another upload needs a
                // new load. The stored rows stay until the next Fetch_Students deletes them.
                if(success == 1){
                    public_section.ShowAlert("Marks Updated Successfully !");
                    sp_class.setSelection(0);
                    sp_section.setSelection(0);
                    sp_subject.setSelection(0);
                    sp_exam.setSelection(0);
                    full_mark.setText("");
                    btnEntry.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    table.setVisibility(View.GONE);
                }
                else{
                    public_section.ShowAlert("Error while uploading marks data... !!!");
                }

            } catch (JSONException e) {
                public_section.ShowAlert("Error while uploading marks data... !!!");
            }
        }
    }

    /**
     * Loads the marks sheet for the chosen class, section, subject and exam by posting their four
     * ids to api/marks-entry/list, then replaces the stored rows and the list with the reply.
     */
    private class Fetch_Students extends AsyncTask<String, String, String> {
        ProgressDialog pdLoading = new ProgressDialog(Marks_Entry.this);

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
            String url = getResources().getString(R.string.url)+"api/marks-entry/list";
            HashMap<String, String> param = new HashMap<String, String>();
            // Each shown name is turned back into its id; a name missing from its map gives null
            // for that field.
            param.put("class_id",hash_clas.get(sp_class.getSelectedItem().toString()));
            param.put("section_id",hash_section.get(sp_section.getSelectedItem().toString()));
            param.put("subject_id",hash_subject.get(sp_subject.getSelectedItem().toString()));
            param.put("exam_id",hash_exam.get(sp_exam.getSelectedItem().toString()));
            String result = webreq.makeWebServiceCall(url, WebRequest.POST, param);
            Log.d("Response: ", "> " + result);
            return result.toString();
        }
        @Override
        protected void onPostExecute(String result) {
            ArrayList<DataMarks> data = new ArrayList<DataMarks>();
            pdLoading.dismiss();
            try {
                // Old rows are deleted before the reply is parsed, so a reply that fails to parse
                // or holds no marks still leaves the store empty.
                marksEntryAdapter.deleteEntry();
                JSONObject jsonObj = new JSONObject(result);
                // The reply's "marks" is an array of groups, each with theory and practical full
                // and pass marks and a "data" array of student rows.
                JSONArray students = jsonObj.getJSONArray("marks");
                if (students != null && students.length() != 0) {
                    // Each group overwrites these values, so the header shows the last group's
                    // marks while each student takes the practical full mark of its own group.
                    String fmt="",pmt="",fmp="",pmp="";
                    for (int i = 0; i < students.length(); i++) {
                        JSONObject json_data = students.getJSONObject(i);
                        fmt = json_data.getString("full_mark");
                        pmt = json_data.getString("pass_mark");
                        fmp = json_data.getString("full_mark(pr)");
                        pmp = json_data.getString("pass_mark(pr)");
                        JSONArray marks = json_data.getJSONArray("data");
                        for (int j = 0; j < marks.length(); j++) {
                            DataMarks dataMarks = new DataMarks();
                            JSONObject marks_data = marks.getJSONObject(j);
                            dataMarks.roll_no = marks_data.getString("roll_no");
                            dataMarks.name = marks_data.getString("name");
                            dataMarks.obtained_th = marks_data.getString("marks_obtained");
                            dataMarks.obtained_pr = marks_data.getString("marks_obtained(pr)");
                            dataMarks.marks_id = marks_data.getString("mark_id");
                            // Copied onto each row so AdapterMarksEntry can disable the practical
                            // field when it is "0" or "0.00".
                            dataMarks.full_practical = fmp;
                            data.add(dataMarks);
                        }
                    }
                    // With fmt "100", fmp "25", pmt "40" and pmp "10" this shows "Full Mark: 100
                    // Full Mark(Pr): 25" above "Pass Mark: 40   Pass Mark(Pr): 10".
                    full_mark.setText("Full Mark: "+ fmt +"   Full Mark(Pr): "+fmp+"\nPass Mark: "+ pmt +"   Pass Mark(Pr): "+pmp);
                    // The same list is stored and handed to the adapter, so the screen and the
                    // store start from the same values.
                    marksEntryAdapter.insertDetails(data);
                    mAdapter = new AdapterMarksEntry(Marks_Entry.this, data);
                    recyclerView.setAdapter(mAdapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(Marks_Entry.this));
                    // Header, list and upload button are made visible here after a non-empty load;
                    // a successful upload hides them again.
                    table.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    btnEntry.setVisibility(View.VISIBLE);
                } else {
                    public_section.ShowToast("No Data to Load !!!");
                }
            } catch (JSONException e) {
                public_section.ShowToast("No Data to Load !!!");
            }
        }
    }

    /**
     * Fetches the exams with a GET to api/exam/entry, adds each name after the prompt and maps it
     * to its id, with no dialog shown. A reply that fails to parse is passed over silently and the
     * spinner keeps what it had.
     */
    private class ExamFetch extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {
            AuthorizedWebRequest webreq = new AuthorizedWebRequest(getApplicationContext());
            String url = getResources().getString(R.string.url)+"api/exam/entry";
            // request type 1: GET
            String result = webreq.makeWebServiceCall(url, WebRequest.GET);
            Log.d("Response: ", "> " + result);
            return result.toString();
        }
        @Override
        protected void onPostExecute(String result) {
            try {
                JSONObject jsonObj = new JSONObject(result);
                JSONArray exams = jsonObj.getJSONArray("exams");
                if (exams != null && exams.length() != 0) {
                    for (int i = 0; i < exams.length(); i++) {
                        JSONObject json_data = exams.getJSONObject(i);
                        String id=json_data.getString("exam_id");
                        String name=json_data.getString("exam_name");
                        // A repeated exam name keeps the id of its last occurrence, while the list
                        // shows it twice.
                        hash_exam.put(name,id);
                        arr_exam.add(name);
                    }
                    examAdapter = new ArrayAdapter<String>(Marks_Entry.this, R.layout.spinner_item, arr_exam);
                    examAdapter.setDropDownViewResource(R.layout.spinner_item);
                    sp_exam.setAdapter(examAdapter);
                } else {
                    public_section.ShowToast("No Data to Load !!!");
                }
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Fetches the teacher's classes with their sections and subjects by GET to
     * api/teacher-details/list, writes them to the three local tables and fills the class spinner.
     * Sections and subjects go only to the tables, where LoadSections and LoadSubjects read them
     * once a class is picked.
     */
    private class Fetch_Details extends AsyncTask<String, String, String> {
        ProgressDialog pdLoading = new ProgressDialog(Marks_Entry.this);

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
            String url = getResources().getString(R.string.url)+"api/teacher-details/list";
            String result = webreq.makeWebServiceCall(url, WebRequest.GET);
            Log.d("Response: ", "> " + result);
            return result.toString();
        }
        @Override
        protected void onPostExecute(String result) {
            try {
                // Parsed before the dialog is dismissed, so a parse failure jumps to the catch,
                // which dismisses it there.
                JSONObject jsonObj = new JSONObject(result);
                ArrayList<DataClass> dataClass = new ArrayList<DataClass>();
                ArrayList<DataSection> dataSection = new ArrayList<DataSection>();
                ArrayList<DataSubject> dataSubject = new ArrayList<DataSubject>();
                pdLoading.dismiss();
                JSONArray teacher = jsonObj.getJSONArray("teacher");
                // Tables are cleared only once "teacher" is found, so a reply without it keeps the
                // stored classes, sections and subjects.
                staffClassAdapter.deleteEntry();
                staffSectionAdapter.deleteEntry();
                staffSubjectAdapter.deleteEntry();
                if (teacher != null && teacher.length() != 0) {
                    for (int i = 0; i < teacher.length(); i++) {
                        JSONObject json_data = teacher.getJSONObject(i);
                        DataClass classData = new DataClass();
                        // Ids are read with getInt and kept as strings: class_id 7 becomes "7",
                        // the value hash_clas later hands to LoadSections.
                        classData.class_id = Integer.toString(json_data.getInt("class_id"));
                        classData.class_name = json_data.getString("name");
                        hash_clas.put(classData.class_name,classData.class_id);
                        arr_class.add(classData.class_name);
                        dataClass.add(classData);
                        JSONArray section = json_data.getJSONArray("sections");
                        for (int j = 0; j < section.length(); j++) {
                            DataSection sectionData = new DataSection();
                            JSONObject section_data = section.getJSONObject(j);
                            // Every section and subject carries its class id so the local tables
                            // can be queried per class.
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
                    // Rows are inserted only after the whole reply has parsed; a failure midway
                    // leaves the tables empty, since they were cleared above.
                    staffClassAdapter.insertDetails(dataClass);
                    staffSectionAdapter.insertDetails(dataSection);
                    staffSubjectAdapter.insertDetails(dataSubject);
                    // A new adapter over arr_class, which now holds the prompt and every class
                    // name, makes the spinner show them.
                    classAdapter = new ArrayAdapter<String>(Marks_Entry.this, R.layout.spinner_item, arr_class);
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
}
