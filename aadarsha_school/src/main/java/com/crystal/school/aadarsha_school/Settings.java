package com.crystal.school.aadarsha_school;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.Switch;

/*
*
* App settings: whether notices are shown as notifications (kept in the preferences)
* */
public class Settings extends AppCompatActivity {
    public static final String PREFERENCE = "SETTINGS";
    public static final String NOTIFICATION = "notification";
    Switch notification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Settings");
        notification = (Switch) findViewById(R.id.notification_switch);
        notification.setChecked(getSharedPreferences(PREFERENCE, MODE_PRIVATE).getBoolean(NOTIFICATION, true));
        notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getSharedPreferences(PREFERENCE, MODE_PRIVATE).edit().putBoolean(NOTIFICATION, isChecked).apply();
            }
        });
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
