/*
 * Builds a two-line label from the app_name resource and the versionName the package manager
 * reports for this app's own package, and treats the action bar's Up arrow as Back.
 */
package com.crystal.school.heritage;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

// The app's settings screen: shows the app's name and version.
public class Settings extends AppCompatActivity {

    TextView version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Settings");

        version = (TextView) findViewById(R.id.version);

        // This stays empty if the lookup throws, so the label then ends with "Version " and
        // nothing after. A versionName of 2.0 gives the second line "Version 2.0".
        String versionName = "";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        version.setText(getResources().getString(R.string.app_name) + "\nVersion " + versionName);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
