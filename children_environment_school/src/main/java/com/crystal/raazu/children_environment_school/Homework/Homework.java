/*
 * Offers two buttons, each starting another activity, and goes back to the previous screen from
 * the action bar's up arrow.
 */
package com.crystal.raazu.children_environment_school.Homework;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.crystal.raazu.children_environment_school.R;

// The teacher's homework screen: add a new homework (Homework_Entry) or edit a given one
// (Homework_Edit).
public class Homework extends AppCompatActivity {

    Button btnAdd, btnEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homework);

        // Up is handled in onOptionsItemSelected below, which maps it to a back press instead of a
        // parent activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Homework");

        btnAdd = (Button) findViewById(R.id.btn_add);
        btnEdit = (Button) findViewById(R.id.btn_edit);

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new Homework_Entry; nothing is passed to it and no result is
                // awaited.
                Intent i = new Intent(getApplicationContext(), Homework_Entry.class);
                startActivity(i);
            }
        });

        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Homework_Edit likewise gets no extras, so it must find the homework to edit on
                // its own.
                Intent i = new Intent(getApplicationContext(), Homework_Edit.class);
                startActivity(i);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // android.R.id.home is the id sent by the up arrow. Mapping it to a back press shows
            // the screen below again.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
