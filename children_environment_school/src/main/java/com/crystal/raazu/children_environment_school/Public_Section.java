/*
 * Wraps a Context to give screens short toasts, a modal alert titled with the app name, and
 * lookups of the current user. SaveIdToPreference stores the user id, and getIdFromPreference
 * reads it back. CheckLogin, getRole and getToken all use that id as their UserAdapter key. Until
 * an id is saved, those three return false or an empty string.
 */
package com.crystal.raazu.children_environment_school;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.Html;
import android.widget.Toast;

import com.crystal.raazu.children_environment_school.ACL.UserAdapter;

// Helpers that every screen shares: toasts and alerts, and the logged-in user kept by UserAdapter
// with the chosen user's id in the shared preferences.
public class Public_Section {

    /**
     * File name and key under which the user id is stored; they are public so other classes can
     * reach the same value.
     */
    public static final String PREFERENCE = "USER_PREFERENCE";
    public static final String USER_ID = "user_id";

    Context context;
    UserAdapter userAdapter;
    SharedPreferences preferences;

    public Public_Section(Context c) {
        context = c;
        userAdapter = new UserAdapter(c);
        // MODE_PRIVATE keeps the file to this app; every instance opens the same file, so an id
        // saved through one instance is read by all.
        preferences = c.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
    }

    public void ShowToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public void ShowAlert(String msg) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        // The title is the app name followed by " !", coloured through Html.fromHtml.
        alertDialog.setTitle(Html.fromHtml("<font color='#FF7F27'>" + context.getResources().getString(R.string.app_name) + " !</font>"));
        alertDialog.setMessage(msg);
        // Not cancelable, so back or an outside tap won't close it; only OK dismisses it.
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    // A user is logged in while UserAdapter holds the user whose id is saved in the preferences.
    public boolean CheckLogin() {
        Cursor cursor = userAdapter.queryDetailById(getIdFromPreference());
        boolean login = cursor.getCount() > 0;
        cursor.close();
        return login;
    }

    public String getRole() {
        String role = "";
        Cursor cursor = userAdapter.queryDetailById(getIdFromPreference());
        while (cursor.moveToNext()) {
            // Column 8 of the detail row holds the role; if several rows match, the last one wins,
            // and no match leaves the empty string.
            role = cursor.getString(8);
        }
        cursor.close();
        return role;
    }

    public String getToken() {
        String token = "";
        Cursor cursor = userAdapter.queryUserToken(getIdFromPreference());
        while (cursor.moveToNext()) {
            // Token comes from the first column of the token query; an id with no row gives the
            // empty string.
            token = cursor.getString(0);
        }
        cursor.close();
        return token;
    }

    public String getUserId(String name) {
        String user_id = "";
        Cursor cursor = userAdapter.queryUserId(name);
        while (cursor.moveToNext()) {
            user_id = cursor.getString(0);
        }
        cursor.close();
        return user_id;
    }

    public void SaveIdToPreference(String user_id) {
        // apply() writes to disk in the background, but the new value is visible to
        // getIdFromPreference right away.
        preferences.edit().putString(USER_ID, user_id).apply();
    }

    public String getIdFromPreference() {
        return preferences.getString(USER_ID, "");
    }
}
