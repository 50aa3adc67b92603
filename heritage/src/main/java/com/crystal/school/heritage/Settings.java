/*
 * The settings screen, opened from the toolbar's overflow menu: the app's version and the user it
 * runs for (name and role of the logged-in user, or none).
 */
package com.crystal.school.heritage;

import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

import com.crystal.school.heritage.ACL.UserAdapter;

public class Settings extends AppCompatActivity {

    TextView version, user;
    Public_Section public_section;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Settings");
        public_section = new Public_Section(this);
        version = (TextView) findViewById(R.id.version);
        user = (TextView) findViewById(R.id.user);
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        version.setText("Version: " + versionName);
        if (public_section.CheckLogin()) {
            Cursor cursor = new UserAdapter(this).queryDetailById(public_section.getIdFromPreference());
            if (cursor.moveToNext()) {
                user.setText("Logged in as: " + cursor.getString(3) + " (" + cursor.getString(8) + ")");
            }
            cursor.close();
        } else {
            user.setText("Not logged in");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
