/*
 * Shows one staff member's details. onCreate reads a staff_id extra from the launching Intent,
 * copies the columns of the matching cursor rows from StaffAdapter into string fields, fills the
 * text views and loads a round photo with Glide. The click listeners read those same fields later.
 * Tapping the email opens a mailto: intent, and tapping the phone opens a small dialog offering to
 * dial or text the number. The action bar's up arrow behaves like back.
 */
package com.crystal.school.aadarsha_school.Staffs;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.crystal.school.aadarsha_school.R;

public class Staff_Description extends AppCompatActivity {

    TextView email,txtPhn,address,name,post;
    ImageView image;
    /**
     * Raw column values from the cursor. The listeners read em and nt only when tapped, so they
     * use the unpadded values set in onCreate.
     */
    String img,em,nm,nt,addr,po;
    StaffAdapter adapter;
    Cursor cursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.staff_description);

        adapter = new StaffAdapter(getApplicationContext());

        // Enables the up arrow; onOptionsItemSelected receives it as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Key supplied by the activity that started this screen; it selects which staff rows the
        // query below returns.
        String staff_id = getIntent().getStringExtra("staff_id");

        email = (TextView)findViewById(R.id.txtEmail);
        txtPhn = (TextView)findViewById(R.id.txtPhone);
        name = (TextView)findViewById(R.id.name);
        address = (TextView)findViewById(R.id.address);
        post = (TextView)findViewById(R.id.post);
        image = (ImageView)findViewById(R.id.image);

        // Each row returned overwrites the fields, so with several rows only the last is shown.
        // Columns 2 to 7 feed name, address, image path, post, email and phone in that order.
        cursor = adapter.queryAllStaff(staff_id);
        while (cursor.moveToNext())
        {
             nm = cursor.getString(2);
             addr = cursor.getString(3);
             img = cursor.getString(4);
             po = cursor.getString(5);
             em = cursor.getString(6);
             nt = cursor.getString(7);
        }
        name.setText(nm);
        address.setText(addr);
        post.setText(po);
        // The three leading spaces are display padding only; the mailto: and tel: URIs below are
        // built from em and nt without them.
        email.setText("   " + em);
        txtPhn.setText("   " + nt);

        // An empty email hides its row so there is nothing to tap, while the phone row stays
        // visible whatever nt holds.
        if(em.equals(""))
        {
            email.setVisibility(View.GONE);
        }


        getSupportActionBar().setTitle(nm);

        // The no_image drawable shows while loading and after a failed load, and ALL keeps both
        // the fetched and the transformed image in Glide's disk cache.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.no_image).error(R.drawable.no_image).diskCacheStrategy(DiskCacheStrategy.ALL);
        // The URL is the url string resource with the stored image path appended directly, so the
        // path must fit onto that base as is; the result is cropped to a circle.
        Glide.with(this).load(getString(R.string.url)+img).apply(RequestOptions.circleCropTransform()).apply(options).into(image);

        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Viewing a mailto: URI lets a mail app open a draft addressed to em.
                Uri data = Uri.parse("mailto:"+em);
                intent.setData(data);
                startActivity(intent);
            }
        });

        txtPhn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LayoutInflater layoutInflater = LayoutInflater.from(Staff_Description.this);
                // Inflated without a parent because setView makes the dialog its container.
                View promptsView = layoutInflater.inflate(R.layout.message_dial,null);

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Staff_Description.this);
                alertDialogBuilder.setView(promptsView);

                // Cancelable lets a back press or outside tap close the dialog without choosing
                // call or message.
                alertDialogBuilder.setCancelable(true);

                TextView call = (TextView)promptsView.findViewById(R.id.call);
                call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uri call = Uri.parse("tel:"+nt);
                        // ACTION_DIAL only puts the number into the dialer; the user still has to
                        // press call.
                        Intent surf = new Intent(Intent.ACTION_DIAL,call);
                        startActivity(surf);
                    }
                });

                TextView message = (TextView)promptsView.findViewById(R.id.message);
                message.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uri call = Uri.parse("sms:"+nt);
                        // Viewing an sms: URI opens a messaging app with nt as the recipient.
                        Intent surf = new Intent(Intent.ACTION_VIEW,call);
                        startActivity(surf);
                    }
                });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is the up arrow enabled in onCreate; returning true marks it handled, and other
        // items go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
