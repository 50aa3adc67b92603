/*
 * The developer's screen, opened from the drawer and the "About Developer" tile: who made the app and
 * how to reach them, from the string resources.
 */
package com.crystal.school.heritage;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

public class About_Developer extends AppCompatActivity {

    TextView name, description;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_developer);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("About Developer");
        name = (TextView) findViewById(R.id.name);
        description = (TextView) findViewById(R.id.description);
        name.setText(getResources().getString(R.string.developer_name));
        description.setText(getResources().getString(R.string.developer_details));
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
