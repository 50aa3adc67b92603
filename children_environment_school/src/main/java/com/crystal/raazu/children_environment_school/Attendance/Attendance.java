/*
 * Menu screen with two buttons that each open another attendance screen through a plain intent
 * with no extras: one goes to Attendance_Entry, the other to Attendance_View_Teacher. The action
 * bar's up arrow behaves like the back key.
 */
package com.crystal.raazu.children_environment_school.Attendance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.crystal.raazu.children_environment_school.R;

// The teacher's attendance screen: take a day's attendance (Attendance_Entry) or see the monthly
// report of the class (Attendance_View_Teacher).
public class Attendance extends AppCompatActivity {

    /**
     * Both buttons are bound in onCreate, after setContentView; before that, findViewById would
     * find nothing.
     */
    Button btnAdd, btnEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attendance);

        // Showing the up arrow is what makes android.R.id.home reach onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Attendance");

        btnAdd = (Button) findViewById(R.id.btn_add);
        btnEdit = (Button) findViewById(R.id.btn_edit);

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), Attendance_Entry.class);
                startActivity(i);
            }
        });

        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), Attendance_View_Teacher.class);
                startActivity(i);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up is handled as back, so it returns to whichever screen opened this one.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
