/*
 * Shows the developer's description and email from string resources, with an action bar whose Up
 * arrow behaves like Back.
 */
package com.crystal.raazu.children_environment_school;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

// Who made the app and how to reach them; tapping the email opens a mail to the developer.
public class About_Developer extends AppCompatActivity {

    TextView about, email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_developer);

        // These calls need a theme that provides an action bar, because getSupportActionBar
        // returns null otherwise.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("About Developer");

        about = (TextView) findViewById(R.id.description);
        email = (TextView) findViewById(R.id.txtEmail);

        about.setText(getResources().getString(R.string.developer_about));
        email.setText(getResources().getString(R.string.developer_email));

        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address comes from the same resource shown in the text, so changing
                // developer_email updates both. ACTION_VIEW lets the system choose a mail app, and
                // startActivity throws ActivityNotFoundException if none can handle it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" + getResources().getString(R.string.developer_email)));
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // android.R.id.home is the Up arrow enabled in onCreate.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
