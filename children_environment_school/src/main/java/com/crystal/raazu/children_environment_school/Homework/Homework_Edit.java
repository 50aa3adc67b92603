/*
 * Lets a user look up one stored homework entry by class, section, subject and date, then change
 * its title and details or delete it through the school web service. When the screen opens and a
 * connection exists, Fetch_Details downloads every class with its sections and subjects, replaces
 * the three local tables with them and fills the class spinner. Choosing a class rebuilds the
 * section and subject spinners from those local tables, and Load_Data posts the chosen ids and
 * date to fetch the entry. Load_Data stores the returned id in hid, and Update and Delete refuse
 * to run while hid is empty. The name-to-id maps and the spinner lists are shared state that each
 * step reads back when it builds its request.
 */
package com.crystal.raazu.children_environment_school.Homework;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import android.widget.RelativeLayout;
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

public class Homework_Edit extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
    Spinner sp_class, sp_section, sp_subject;
    /**
     * Map each display name to its server id so a spinner's selected text can be turned back into
     * an id; two entries with the same name keep only the id put last.
     */
    HashMap<String, String> hash_clas, hash_section, hash_subject;
    /**
     * Back the three spinners; index 0 always holds the "Select ..." placeholder text, which the
     * listeners and validation compare against to detect no choice.
     */
    ArrayList<String> arr_class, arr_section, arr_subject;
    TextView edt_date;
    ArrayAdapter<String> classAdapter, sectionAdapter, subjectAdapter;
    Public_Section public_section;
    EditText title, details;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    StaffClassAdapter staffClassAdapter;
    StaffSectionAdapter staffSectionAdapter;
    StaffSubjectAdapter staffSubjectAdapter;
    Cursor cursor_sec, cursor_sub;
    /**
     * Id of the homework currently shown; the empty string means nothing is loaded, and that
     * blocks the Update and Delete buttons.
     */
    String hid = "";
    Button btnLoad, btnUpdate, btnDelete;
    RelativeLayout relat_details;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homework_edit);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Homework View/Edit");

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

        btnLoad = (Button) findViewById(R.id.btn_Load);
        btnUpdate = (Button) findViewById(R.id.btn_update);
        btnDelete = (Button) findViewById(R.id.btn_delete);

        relat_details = (RelativeLayout) findViewById(R.id.relat_details);

        // Placeholders go in before the adapters are built so each spinner starts showing its
        // prompt at position 0.
        arr_class.add("Select Class");
        arr_section.add("Select Section");
        arr_subject.add("Select Subject");
        LoadAdapters();

        // Without a connection no class data is fetched, so the class spinner holds only its
        // placeholder until the screen is reopened.
        isInternetPresent = cd.isConnectingToInternet();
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

        sp_class.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Selecting the placeholder does nothing; any real class rebuilds both dependent
                // spinners, which also resets them to their placeholders.
                if (!sp_class.getSelectedItem().equals("Select Class")) {
                    LoadSections(hash_clas.get(sp_class.getSelectedItem()));
                    LoadSubjects(hash_clas.get(sp_class.getSelectedItem()));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        btnLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    // Checks run in a fixed order, class, section, subject, then date, so only the
                    // first missing field is reported each tap.
                    if (sp_class.getSelectedItem().toString().equals("Select Class")) {
                        public_section.ShowToast("Please Select Class !");
                    } else if (sp_section.getSelectedItem().toString().equals("Select Section")) {
                        public_section.ShowToast("Please Select Section !");
                    } else if (sp_subject.getSelectedItem().toString().equals("Select Subject")) {
                        public_section.ShowToast("Please Select Subject !");
                    } else if (edt_date.getText().toString().equals("")) {
                        public_section.ShowToast("Please Enter Date !");
                    } else {
                        new Load_Data().execute();
                    }
                } else {
                    public_section.ShowToast("Internet Connection Required !");
                }

            }
        });

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    // hid is set only by a Load_Data response that parsed, so this asks the user
                    // to load an entry before changing it.
                    if (hid.equals("")) {
                        public_section.ShowToast("Please Load Data to Update !");
                    } else {
                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The request starts only on Yes; No just closes the dialog and
                                // leaves the form as it is.
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        new Update().execute();
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:

                                        break;
                                }
                            }
                        };
                        AlertDialog.Builder builder = new AlertDialog.Builder(Homework_Edit.this);
                        builder.setMessage("Do you to Update Homework?").setPositiveButton("Yes", dialogClickListener)
                                .setNegativeButton("No", dialogClickListener).show();
                    }
                } else {
                    public_section.ShowToast("Internet Connection Required !");
                }

            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    // Same guard as Update: deleting needs an id from a parsed Load_Data response.
                    if (hid.equals("")) {
                        public_section.ShowToast("Please Load Data to Delete !");
                    } else {
                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        new Delete().execute();
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:

                                        break;
                                }
                            }
                        };
                        AlertDialog.Builder builder = new AlertDialog.Builder(Homework_Edit.this);
                        builder.setMessage("Do you to Delete Homework?").setPositiveButton("Yes", dialogClickListener)
                                .setNegativeButton("No", dialogClickListener).show();
                    }
                } else {
                    public_section.ShowToast("Internet Connection Required !");
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow behaves like the back button; other items go to the default
        // handling.
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Opens a date picker that starts on today's date; the result comes back through onDateSet
     * rather than being returned here.
     */
    public void loadDate(final TextView editText) {
        // The field is cleared first, so if the picker is dismissed without a choice the date
        // stays empty and the Load button reports it as missing.
        editText.setText("");
        Calendar now = Calendar.getInstance();

        DatePickerDialog dpd = com.hornet.dateconverter.DatePicker.DatePickerDialog.newInstance(this, now.get(Calendar.YEAR), now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH));
        dpd.setAccentColor(Color.parseColor("#9C27B0"));
        dpd.setTitle("DatePicker Title");
        dpd.show(getSupportFragmentManager(), "DatePicker");
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        String mon, day, date;

        // The month arrives zero-based, so one is added before padding; for example, monthOfYear 2
        // becomes 3, which is one digit long and is written as "03".
        if (Integer.toString(monthOfYear + 1).length() == 1) {
            mon = "0" + (monthOfYear + 1);
        } else {
            mon = Integer.toString(monthOfYear + 1);
        }

        // The day is already one-based and only needs padding; dayOfMonth 7 becomes "07" while 17
        // stays "17".
        if (Integer.toString(dayOfMonth).length() == 1) {
            day = "0" + dayOfMonth;
        } else {
            day = Integer.toString(dayOfMonth);
        }

        // Hyphens join the parts, so year, month 3 and day 7 give year followed by "-03-07".
        date = year + "-" + mon + "-" + day;

        if (edt_date.getText().toString().equals("")) {
            edt_date.setText(date);
        } else {
            edt_date.setText(date);
        }
    }

    /**
     * Rebuilds the section spinner for one class id from the local section table filled by
     * Fetch_Details.
     */
    public void LoadSections(String cid) {
        // The map and list are cleared first so sections from a previously chosen class do not
        // linger.
        hash_section.clear();
        arr_section.clear();

        arr_section.add("Select Section");
        // Column 0 of the returned cursor is read as the section id and column 1 as its name.
        cursor_sec = staffSectionAdapter.queryName(cid);

        while (cursor_sec.moveToNext()) {
            String sec_id, sec_name;
            sec_id = cursor_sec.getString(0);
            sec_name = cursor_sec.getString(1);
            hash_section.put(sec_name, sec_id);
            arr_section.add(sec_name);
        }
        cursor_sec.close();
        // A new adapter is attached rather than reusing the old one, so the spinner falls back to
        // position 0, the placeholder.
        sectionAdapter = new ArrayAdapter<String>(getApplicationContext(),
                R.layout.spinner_item, arr_section);
        sectionAdapter.setDropDownViewResource(R.layout.spinner_item);
        sp_section.setAdapter(sectionAdapter);
    }

    /**
     * Rebuilds the subject spinner for one class id from the local subject table, following the
     * same steps as LoadSections.
     */
    public void LoadSubjects(String cid) {
        hash_subject.clear();
        arr_subject.clear();

        arr_subject.add("Select Subject");
        // Column 0 of the returned cursor is read as the subject id and column 1 as its name.
        cursor_sub = staffSubjectAdapter.queryName(cid);

        while (cursor_sub.moveToNext()) {
            String sub_id, sub_name;
            sub_id = cursor_sub.getString(0);
            sub_name = cursor_sub.getString(1);
            hash_subject.put(sub_name, sub_id);
            arr_subject.add(sub_name);
        }
        subjectAdapter = new ArrayAdapter<String>(getApplicationContext(),
                R.layout.spinner_item, arr_subject);
        subjectAdapter.setDropDownViewResource(R.layout.spinner_item);
        sp_subject.setAdapter(subjectAdapter);
    }

    /**
     * Attaches adapters to all three spinners while their lists hold only the placeholders, so the
     * screen shows prompts before any data arrives.
     */
    public void LoadAdapters() {
        classAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, arr_class);
        classAdapter.setDropDownViewResource(R.layout.spinner_item);
        sp_class.setAdapter(classAdapter);

        sectionAdapter = new ArrayAdapter<String>(getApplicationContext(),
                R.layout.spinner_item, arr_section);
        sectionAdapter.setDropDownViewResource(R.layout.spinner_item);
        sp_section.setAdapter(sectionAdapter);

        subjectAdapter = new ArrayAdapter<String>(getApplicationContext(),
                R.layout.spinner_item, arr_subject);
        subjectAdapter.setDropDownViewResource(R.layout.spinner_item);
        sp_subject.setAdapter(subjectAdapter);
    }

    /**
     * Asks the server to remove the homework whose id is in hid, showing a modal progress dialog
     * until the reply comes back.
     */
    private class Delete extends AsyncTask<String, String, String> {

        ProgressDialog pdLoading = new ProgressDialog(Homework_Edit.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading.setMessage("Deleting Homework, Please Wait... !");
            // Not cancelable, so the user cannot act on the form while the request is in flight.
            pdLoading.setCancelable(false);
            pdLoading.show();
        }

        @Override
        protected String doInBackground(String... args) {
            AuthorizedWebRequest webreq = new AuthorizedWebRequest(getApplicationContext());
            String url = getResources().getString(R.string.url) + "api/homework/delete";

            HashMap<String, String> param = new HashMap<>();
            // Only the homework id is sent; the class, section, subject and date are not needed to
            // delete.
            param.put("homework_id", hid);

            String result = webreq.makeWebServiceCall(url, WebRequest.POST, param);
            Log.d("Response: ", "> " + result);
            return result.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed before parsing so it closes on every outcome, including the
            // error branches.
            pdLoading.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(result);
                int success = jsonObject.getInt("success");

                // Only a success value of 1 counts as deleted; any other number shows the error
                // alert.
                if (success == 1) {

                    public_section.ShowAlert("Homework Deleted Successfully !");
                    // On success the form goes back to its starting state: placeholders selected,
                    // text fields emptied and the detail panel hidden.
                    sp_class.setSelection(0);
                    sp_section.setSelection(0);
                    sp_subject.setSelection(0);
                    edt_date.setText("");
                    title.setText("");
                    details.setText("");
                    relat_details.setVisibility(View.GONE);
                } else {
                    public_section.ShowAlert("Error while deleting homework data... !!!");
                }

            } catch (JSONException e) {
                public_section.ShowAlert("Error while deleting homework data... !!!");
            }
        }
    }

    /**
     * Sends the edited title and details for the loaded homework id and resets the form when the
     * server reports success.
     */
    private class Update extends AsyncTask<String, String, String> {

        ProgressDialog pdLoading = new ProgressDialog(Homework_Edit.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading.setMessage("Updating Homework, Please Wait... !");
            pdLoading.setCancelable(false);
            pdLoading.show();
        }

        @Override
        protected String doInBackground(String... args) {
            AuthorizedWebRequest webreq = new AuthorizedWebRequest(getApplicationContext());
            String url = getResources().getString(R.string.url) + "api/homework/update";

            HashMap<String, String> param = new HashMap<>();
            param.put("homework_id", hid);
            // The text is taken from the edit fields at the moment the request is built, so edits
            // made after Yes is tapped may or may not be included.
            param.put("homework_title", title.getText().toString());
            param.put("homework_details", details.getText().toString());

            String result = webreq.makeWebServiceCall(url, WebRequest.POST, param);
            Log.d("Response: ", "> " + result);
            return result.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            pdLoading.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(result);
                int success = jsonObject.getInt("success");

                // Only a success value of 1 is treated as saved; the form is cleared the same way
                // as after a delete.
                if (success == 1) {

                    public_section.ShowAlert("Homework Updated Successfully !");
                    sp_class.setSelection(0);
                    sp_section.setSelection(0);
                    sp_subject.setSelection(0);
                    edt_date.setText("");
                    title.setText("");
                    details.setText("");
                    relat_details.setVisibility(View.GONE);
                } else {
                    public_section.ShowAlert("Error while updating homework data... !!!");
                }

            } catch (JSONException e) {
                public_section.ShowAlert("Error while updating homework data... !!!");
            }
        }
    }

    /**
     * Fetches the single homework matching the chosen class, section, subject and date, and on
     * success shows its title and details in the editable panel.
     */
    private class Load_Data extends AsyncTask<String, String, String> {

        ProgressDialog pdLoading = new ProgressDialog(Homework_Edit.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading.setMessage("Loading Details, Please Wait... !");
            pdLoading.setCancelable(false);
            pdLoading.show();
        }

        @Override
        protected String doInBackground(String... args) {
            AuthorizedWebRequest webreq = new AuthorizedWebRequest(getApplicationContext());
            String url = getResources().getString(R.string.url) + "api/homework/load";

            HashMap<String, String> param = new HashMap<>();
            // The spinner texts are mapped back to ids through the name maps; the Load button's
            // checks guarantee none of these is a placeholder.
            param.put("class_id", hash_clas.get(sp_class.getSelectedItem().toString()));
            param.put("sec_id", hash_section.get(sp_section.getSelectedItem().toString()));
            param.put("subject_id", hash_subject.get(sp_subject.getSelectedItem().toString()));
            param.put("date", edt_date.getText().toString());

            String result = webreq.makeWebServiceCall(url, WebRequest.POST, param);
            Log.d("Response: ", "> " + result);
            return result.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            pdLoading.dismiss();
            // hid is cleared before parsing so that a failed or empty reply leaves no stale id
            // from an earlier load for Update or Delete to use.
            hid = "";
            try {
                JSONObject jsonObject = new JSONObject(result);
                // The reply must hold a "homework" object with "homework_id", "title" and
                // "description"; if any of them is absent, getJSONObject or getString throws and
                // the catch branch hides the panel.
                JSONObject homeworkJson = jsonObject.getJSONObject("homework");

                hid = homeworkJson.getString("homework_id");
                String tit = homeworkJson.getString("title");
                String des = homeworkJson.getString("description");
                title.setText(tit);
                details.setText(des);
                relat_details.setVisibility(View.VISIBLE);

            } catch (JSONException e) {
                // The panel is hidden on failure so fields from a previous load are not shown as
                // if they matched the new selection.
                relat_details.setVisibility(View.GONE);
                public_section.ShowToast("No Data to Load !!!");
            }
        }
    }

    /**
     * Downloads the class list with each class's sections and subjects, replaces the local tables
     * with it, and fills the class spinner.
     */
    private class Fetch_Details extends AsyncTask<String, String, String> {

        ProgressDialog pdLoading = new ProgressDialog(Homework_Edit.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading.setMessage("Loading Details, Please Wait... !");
            pdLoading.setCancelable(false);
            pdLoading.show();
        }

        @Override
        protected String doInBackground(String... args) {
            AuthorizedWebRequest webreq = new AuthorizedWebRequest(getApplicationContext());
            String url = getResources().getString(R.string.url) + "api/homework-details/list";
            // A plain GET with no parameters; the reply is expected to be a JSON object with a
            // "data" array.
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

                pdLoading.dismiss();

                // getJSONArray throws when "data" is absent or not an array, which sends control
                // to the catch branch.
                JSONArray teacher = jsonObj.getJSONArray("data");
                // The three local tables are wiped before anything is inserted, so each successful
                // fetch replaces the stored classes, sections and subjects instead of adding to
                // them; if parsing later fails, the tables stay empty.
                staffClassAdapter.deleteEntry();
                staffSectionAdapter.deleteEntry();
                staffSubjectAdapter.deleteEntry();
                // An empty array leaves the tables empty and the class spinner showing only its
                // placeholder.
                if (teacher == null || teacher.length() == 0) {
                    public_section.ShowToast("No Data to Load !!!");
                } else {

                // Each element carries "class_id", "name", and two nested arrays, "sections" and
                // "subjects"; a missing key or wrong type in any element throws and skips the
                // inserts below.
                for (int i = 0; i < teacher.length(); i++) {
                    JSONObject json_data = teacher.getJSONObject(i);

                    DataClass d = new DataClass();
                    // The class id is read as an integer and stored as text so it matches the
                    // string keys and values used by the maps and the local tables.
                    d.class_id = Integer.toString(json_data.getInt("class_id"));
                    d.class_name = json_data.getString("name");
                    // The class name becomes both the spinner text and the map key that turns a
                    // selection back into its id.
                    hash_clas.put(d.class_name, d.class_id);
                    arr_class.add(d.class_name);
                    dataClass.add(d);

                    JSONArray section = json_data.getJSONArray("sections");
                    for (int j = 0; j < section.length(); j++) {
                        DataSection s = new DataSection();
                        JSONObject subjson_data = section.getJSONObject(j);

                        // Each section keeps its parent class id, which is the value LoadSections
                        // later passes to queryName when a class is chosen.
                        s.class_id = d.class_id;
                        s.sec_id = Integer.toString(subjson_data.getInt("sec_id"));
                        s.sec_name = subjson_data.getString("sec_name");
                        dataSection.add(s);
                    }

                    JSONArray subject = json_data.getJSONArray("subjects");
                    for (int k = 0; k < subject.length(); k++) {
                        DataSubject sub = new DataSubject();
                        JSONObject subjectjson_data = subject.getJSONObject(k);

                        // Subjects are tagged with the parent class id the same way, for
                        // LoadSubjects to query.
                        sub.class_id = d.class_id;
                        sub.sub_id = Integer.toString(subjectjson_data.getInt("sub_id"));
                        sub.sub_name = subjectjson_data.getString("sub_name");
                        dataSubject.add(sub);
                    }

                }

                    // The inserts run only after the whole array has parsed, so a malformed
                    // element leaves none of the new rows stored.
                    staffClassAdapter.insertDetails(dataClass);
                    staffSectionAdapter.insertDetails(dataSection);
                    staffSubjectAdapter.insertDetails(dataSubject);

                // A fresh adapter makes the spinner show the class names now in arr_class, with
                // the placeholder still first.
                classAdapter = new ArrayAdapter<String>(Homework_Edit.this, R.layout.spinner_item, arr_class);
                classAdapter.setDropDownViewResource(R.layout.spinner_item);
                sp_class.setAdapter(classAdapter);
                }
            } catch (JSONException e) {
                // the dialog may still be showing when parsing failed early
                pdLoading.dismiss();
                // Any parse failure is reported the same way as an empty list.
                public_section.ShowToast("No Data to Load !!!");
            }
        }
    }

}
