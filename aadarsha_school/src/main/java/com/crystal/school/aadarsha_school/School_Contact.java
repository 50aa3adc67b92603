/*
 * Shows the school's name, address, phone and email, each read from a string resource. The phone
 * and email tap handlers build their tel: and mailto: addresses from those same resources, not
 * from the text on screen.
 */
package com.crystal.school.aadarsha_school;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

/*
*
* The school's address, phone and email; tapping the phone dials it, tapping the email writes a mail
* */
public class School_Contact extends AppCompatActivity {
    TextView name, address, phone, email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.school_contact);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("School Contact");
        name = (TextView) findViewById(R.id.name);
        address = (TextView) findViewById(R.id.address);
        phone = (TextView) findViewById(R.id.txtPhone);
        email = (TextView) findViewById(R.id.txtEmail);
        name.setText(getResources().getString(R.string.school_name));
        address.setText(getResources().getString(R.string.school_address));
        phone.setText(getResources().getString(R.string.school_phone));
        email.setText(getResources().getString(R.string.email1));
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only fills in the dialer, so no call permission is needed and the
                // user places the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getResources().getString(R.string.school_phone)));
                startActivity(intent);
            }
        });
        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a mailto: address limits the choice to mail apps, and the
                // chooser asks which one to use each time.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getResources().getString(R.string.email1)));
                startActivity(Intent.createChooser(intent, "Send Email"));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow acts like Back, returning to the previous screen.
                onBackPressed();
                return true;
        }
        // Other items go to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
