/*
 * Teacher's attendance menu with two buttons that each open another screen: btn_entry starts
 * Attendance_Entry and btn_report starts Attendance_View_Teacher. The action bar's home arrow is
 * turned on here and handled in onOptionsItemSelected.
 */
package com.crystal.school.aadarsha_school.Attendance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.crystal.school.aadarsha_school.R;

/*
*
* Teacher's Attendance menu: take attendance (Attendance_Entry) or view the monthly report (Attendance_View_Teacher)
* */
public class Attendance extends AppCompatActivity {
    Button btn_entry, btn_report;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attendance);
        // Turning on home-as-up makes a tap on the arrow arrive in onOptionsItemSelected as
        // android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Attendance");
        btn_entry = (Button) findViewById(R.id.btn_entry);
        btn_report = (Button) findViewById(R.id.btn_report);
        btn_entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Intent is built with the application context but started from this activity,
                // so the new screen opens on top of this one.
                Intent intent = new Intent(getApplicationContext(), Attendance_Entry.class);
                startActivity(intent);
            }
        });
        btn_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Attendance_View_Teacher.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow acts like the back button and returns true to mark the event handled;
            // every other item goes to the superclass.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
