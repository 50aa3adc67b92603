/*
 * The teacher's homework screen, opened by the "Homework +" tile: one button opens Homework_Entry to
 * give new homework, the other Homework_Edit to change or delete given homework.
 */
package com.crystal.school.heritage.Homework;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.crystal.school.heritage.R;

/**
 * Only starts the two screens; it keeps no state and reads no result back from either.
 */
public class Homework extends AppCompatActivity {

    Button btn_entry, btn_edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homework);
        // getSupportActionBar returns null when the activity's theme has no action bar, so these
        // calls rely on the theme providing one.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Homework");
        btn_entry = (Button) findViewById(R.id.btn_entry);
        btn_edit = (Button) findViewById(R.id.btn_edit);
        btn_entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Homework.this, Homework_Entry.class);
                startActivity(intent);
            }
        });
        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Homework.this, Homework_Edit.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow behaves like Back, returning to the screen that opened this one
                // instead of relaunching a parent activity.
                onBackPressed();
                return true;
        }
        // Any other menu id gets the default handling.
        return super.onOptionsItemSelected(item);
    }
}
