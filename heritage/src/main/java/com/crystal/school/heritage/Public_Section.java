/*
 * Shared helpers of the app's screens: the logged-in user (the id kept in the preferences and the
 * rows that Login saved through UserAdapter: role, token, ids by name), and the alert and toast that
 * every screen shows.
 */
package com.crystal.school.heritage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.Html;
import android.widget.Toast;

import com.crystal.school.heritage.ACL.UserAdapter;

public class Public_Section {
    public static final String PREF_NAME = "USER_PREF";
    public static final String PREF_USER_ID = "user_id";
    Context context;
    UserAdapter userAdapter;

    public Public_Section(Context context) {
        this.context = context;
        userAdapter = new UserAdapter(context);
    }

    public void SaveIdToPreference(String user_id) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(PREF_USER_ID, user_id);
        editor.apply();
    }

    public String getIdFromPreference() {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(PREF_USER_ID, "");
    }

    // A user is logged in while the saved id still has its row among the users that Login stored.
    public boolean CheckLogin() {
        Cursor cursor = userAdapter.queryDetailById(getIdFromPreference());
        boolean found = cursor.moveToNext();
        cursor.close();
        return found;
    }

    public String getRole() {
        String role = "";
        Cursor cursor = userAdapter.queryDetailById(getIdFromPreference());
        if (cursor.moveToNext()) {
            role = cursor.getString(8);
        }
        cursor.close();
        return role;
    }

    public String getToken() {
        String token = "";
        Cursor cursor = userAdapter.queryUserToken(getIdFromPreference());
        if (cursor.moveToNext()) {
            token = cursor.getString(0);
        }
        cursor.close();
        return token;
    }

    public String getUserId(String name) {
        String user_id = "";
        Cursor cursor = userAdapter.queryUserId(name);
        if (cursor.moveToNext()) {
            user_id = cursor.getString(0);
        }
        cursor.close();
        return user_id;
    }

    public void ShowAlert(String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(Html.fromHtml("<font color='" + "#FF7F27" + "'>" + context.getResources().getString(R.string.app_name) + " !</font>"));
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    public void ShowToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
