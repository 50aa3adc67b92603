/*
 * Signs a user in against the school server and caches the returned accounts locally. A click on
 * the login button checks connectivity and that both fields are filled, then asks OneSignal for
 * this device's id. Only a non-empty id starts AsyncFetch, which posts the username, the password
 * and that id to api/login-check. On the main thread the reply's "data" array replaces the user
 * table row by row through UserAdapter, the first user's id is saved as a preference, and the
 * activity finishes. A JSON error shows a failure alert and keeps the screen open.
 */
package com.crystal.school.aadarsha_school.ACL;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.crystal.school.aadarsha_school.ConnectionDetector;
import com.crystal.school.aadarsha_school.Public_Section;
import com.crystal.school.aadarsha_school.R;
import com.crystal.school.aadarsha_school.WebRequest;
import com.google.android.gms.common.SignInButton;
import com.onesignal.OneSignal;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Login extends AppCompatActivity {
    EditText username,password;
    CheckBox checkBox;
    Cursor cursor;
    Button btnlogin;
    ConnectionDetector cd;
    Public_Section public_section;
    UserAdapter adapter;
    /**
     * Refreshed on every login click, so the check uses connectivity at that moment rather than at
     * creation.
     */
    Boolean isInternetPresent = false;
    SignInButton signInButton;
    String role = "1";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        cd = new ConnectionDetector(getApplicationContext());
        adapter = new UserAdapter(getApplicationContext());
        public_section = new Public_Section(Login.this);

        btnlogin = (Button)findViewById(R.id.login);
        username = (EditText) findViewById(R.id.email);
        password = (EditText) findViewById(R.id.password);
        checkBox = (CheckBox)findViewById(R.id.checkbox);

        signInButton = (SignInButton) findViewById(R.id.google_button);
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Google sign-in is not performed here; the button only shows this alert.
                public_section.ShowAlert("Sorry, Couldn't Sign in with Gmail !");
            }
        });

        checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Checked shows the password as plain text and unchecked masks it again. Swapping
                // the transformation method can move the caret, so both branches put it back at
                // the end of the text.
                if(isChecked){
                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    password.setSelection(password.length());
                } else {
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    password.setSelection(password.length());

                }
            }
        });

        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isInternetPresent = cd.isConnectingToInternet();
                if(isInternetPresent){
                    String un = username.getText().toString();
                    String pass = password.getText().toString();
                    // If either field is empty the click stops here with an alert, and no
                    // OneSignal or network call is made. Whitespace-only input is not empty and
                    // passes this check.
                    if((un.equals("") || pass.equals(""))){
                        public_section.ShowAlert("Username or Password didn't match !");
                    }else {
                        // The request is sent only from the OneSignal callback, because the device
                        // id it supplies is one of the login parameters.
                        getOneSignalId();
                    }
                }else {
                    public_section.ShowAlert("Internet Connection Required !");
                }
            }
        });
    }

    public void getOneSignalId() {
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String userId, String registrationId) {
                // A null or empty user id refuses the login rather than sending it without a
                // device_id.
                if (userId != null && !userId.equals("")) {
                    new AsyncFetch().execute(userId);
                }else {
                    public_section.ShowAlert("Login Failed, Unable to Register User !");
                }
            }
        });
    }

    //-----------------------------------------------------------ASYNCTASK------------------------------------------------
    private class AsyncFetch extends AsyncTask<String, String, String> {

        /**
         * Built when the task object is created, shown in onPreExecute, and dismissed in
         * onPostExecute on both outcomes.
         */
        ProgressDialog pdLoading = new ProgressDialog(Login.this);
        HttpURLConnection conn;
        URL url = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            //this method will be running on UI thread
            pdLoading.setMessage("Logging In... Please Wait !");
            // Not cancelable, so Back cannot dismiss it while the request runs.
            pdLoading.setCancelable(false);
            pdLoading.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // params[0] is the OneSignal user id passed in by getOneSignalId.
            String token = params[0];
            WebRequest webreq = new WebRequest();

            String url = getResources().getString(R.string.url)+"api/login-check";
            HashMap<String, String> param = new HashMap<>();
            // The fields are read again here when the background work runs, so they hold the text
            // at send time rather than at click time.
            String un = username.getText().toString();
            String pass = password.getText().toString();

            param.put("username", un);
            param.put("password", pass);
            param.put("device_id", token);

            // Sent as a POST with the three form values username, password and device_id.
            String result = webreq.makeWebServiceCall(url, WebRequest.POSTRequest, param);
            // the response carries user tokens, so only its size is logged
            Log.d("Response: ", "> " + (result != null ? result.length() : 0) + " chars");

            return result.toString();
        }
        @Override
        protected void onPostExecute(String result) {

            pdLoading.dismiss();
            try {
                JSONObject jsonObj = new JSONObject(result);
                // Stored users are deleted as soon as the body parses as a JSON object, before
                // "data" is read. A body without "data", or an entry missing a key, then throws
                // after the table is already cleared and possibly partly refilled.
                adapter.deleteEntry();
                // Getting JSON Array node
                JSONArray users = jsonObj.getJSONArray("data");
                for (int i = 0; i < users.length(); i++) {
                    JSONObject json_data = users.getJSONObject(i);
                    String user_id = json_data.getString("user_id");
                    String name = json_data.getString("name");
                    String token = json_data.getString("token");
                    String image = json_data.getString("image");
                    String role = json_data.getString("role");
                    // Entries with a "class" key must also carry "section" and "roll". An entry
                    // with only user_id, name, token, image and role is stored with "", "", "" for
                    // class, section and roll.
                    if(json_data.has("class")){
                        String clas = json_data.getString("class");
                        String sec = json_data.getString("section");
                        String roll = json_data.getString("roll");
                        adapter.insertDetails(user_id,name,token,clas,sec,roll,image,role);
                    }else {
                        adapter.insertDetails(user_id,name,token,"","","",image,role);
                    }
                    // Only the first entry's user_id is saved. With two users in the reply, the
                    // one listed first becomes the stored id.
                    if(i==0){
                        public_section.SaveIdToPreference(user_id);
                    }
                }
                Toast.makeText(getApplicationContext(), "Login Successful !", Toast.LENGTH_SHORT).show();
                // Closing the activity returns to the screen that started it.
                finish();
            } catch (JSONException e) {
                pdLoading.dismiss();
                public_section.ShowAlert("Login Failed, Username or Password Didn't Match !");
            }
        }
    }
    //----------------------------------------------------------ASYNCTASK ENDS----------------------------------------------
}
