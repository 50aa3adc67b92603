/*
 * Shows the developer text from resources and the installed app's version name, with an Up button
 * that goes back.
 */
package com.crystal.school.aadarsha_school;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

/*
*
* Who made the app, and its version
* */
public class About_Developer extends AppCompatActivity {
    TextView developer, version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_developer);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("About Developer");
        developer = (TextView) findViewById(R.id.developer);
        version = (TextView) findViewById(R.id.version);
        developer.setText(getResources().getString(R.string.developer));
        version.setText("Version " + getVersionName());
    }

    String getVersionName() {
        try {
            // Looks up this app's own package with no flags. If the lookup fails, the empty string
            // is returned, so the label reads "Version " with nothing after it.
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        // Items other than home fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
