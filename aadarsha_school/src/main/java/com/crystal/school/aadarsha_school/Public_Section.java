/*
 * Helpers that each screen builds with its own Context: short toasts, a one-button alert titled
 * with the app name, and the logged-in user's id stored in a private shared preference.
 * SaveIdToPreference writes the id. CheckLogin, getRole and getToken read it back and pass it to
 * UserAdapter queries. Each lookup reads the first row of the returned cursor and closes the
 * cursor before returning.
 */
package com.crystal.school.aadarsha_school;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.widget.Toast;

import com.crystal.school.aadarsha_school.ACL.UserAdapter;

/*
*
* Shared by the screens: messages, and the logged in user (its id kept in the preferences, its details in the USER table)
* */
public class Public_Section {
    /**
     * Preference file name and key for the saved id; SaveIdToPreference and getIdFromPreference
     * must use the same pair.
     */
    public static final String PREFERENCE = "USER_PREFERENCE";
    public static final String USER_ID = "user_id";
    Context context;
    UserAdapter userAdapter;

    public Public_Section(Context context) {
        this.context = context;
        userAdapter = new UserAdapter(context);
    }

    public void ShowToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void ShowAlert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(Html.fromHtml("<font color='#FF7F27'>" + context.getResources().getString(R.string.app_name) + " !</font>"));
        builder.setMessage(message);
        // Not cancelable, so the dialog closes only through the OK button.
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    public void SaveIdToPreference(String user_id) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE).edit();
        editor.putString(USER_ID, user_id);
        // apply() writes to disk in the background, but reads through getSharedPreferences in this
        // process see the new id at once.
        editor.apply();
    }

    public String getIdFromPreference() {
        // Returns an empty string when no id has been saved yet.
        return context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE).getString(USER_ID, "");
    }

    /*
    *
    * Logged in: the user kept in the preferences is one of the saved users
    * */
    public boolean CheckLogin() {
        Cursor cursor = userAdapter.queryDetailById(getIdFromPreference());
        boolean login = cursor.moveToFirst();
        cursor.close();
        return login;
    }

    public String getRole() {
        String role = "";
        Cursor cursor = userAdapter.queryDetailById(getIdFromPreference());
        if (cursor.moveToFirst()) {
            // Column index 8 of the first detail row; the role stays empty when no row matches.
            role = cursor.getString(8);
        }
        cursor.close();
        return role;
    }

    public String getToken() {
        String token = "";
        Cursor cursor = userAdapter.queryUserToken(getIdFromPreference());
        if (cursor.moveToFirst()) {
            token = cursor.getString(0);
        }
        cursor.close();
        return token;
    }

    /**
     * Looks up by name rather than by the stored id, and returns the first column of the first
     * matching row, or an empty string when none matches.
     */
    public String getUserId(String name) {
        String user_id = "";
        Cursor cursor = userAdapter.queryUserId(name);
        if (cursor.moveToFirst()) {
            user_id = cursor.getString(0);
        }
        cursor.close();
        return user_id;
    }
}
