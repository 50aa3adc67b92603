/*
 * Shows one staff member's details, looked up in the local staff table through StaffAdapter by the
 * staff_id intent extra. onCreate reads the row into string fields, fills the views, loads the
 * photo and sets up the email and phone taps. The click listeners read those fields when tapped.
 * Tapping the email opens a mail app. Tapping the phone opens a dialog that offers the dialer or a
 * messaging app. The action bar's up arrow behaves like the back button.
 */
package com.crystal.school.heritage.Staffs;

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
import com.crystal.school.heritage.R;

public class Staff_Description extends AppCompatActivity {
    ImageView image;
    TextView email, name, address, post, txtPhn;
    StaffAdapter adapter;
    /**
     * These fields hold the row's values so the click listeners, which run later, can read them.
     */
    String em, nm, addr, po, img, nt;
    Cursor cursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.staff_description);
         adapter = new StaffAdapter(getApplicationContext());

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Null when the launching intent has no such extra.
        String  staff_id = getIntent().getStringExtra("staff_id");

        email = findViewById(R.id.txtEmail);
        txtPhn = findViewById(R.id.txtPhone);
        name = findViewById(R.id.name);
        address = findViewById(R.id.address);
        post = findViewById(R.id.post);
        image = findViewById(R.id.image);
        // The indexes below follow queryAllStaff's column order: 2 name, 3 address, 4 image, 5
        // post, 6 email, 7 contact number.
        cursor=adapter.queryAllStaff(staff_id);

        // If several rows share the id, the last row's values remain. If none match, all the
        // fields stay null.
        while (cursor.moveToNext()) {
            nm = cursor.getString(2);
            addr = cursor.getString(3);
            img = cursor.getString(4);
            po = cursor.getString(5);
            em = cursor.getString(6);
            nt = cursor.getString(7);
        }
        cursor.close();

        name.setText(nm);
        address.setText(addr);
        post.setText(po);
        // The spaces pad the text. Concatenating a null email gives "   null", which the check
        // below hides.
        email.setText("   " + em);
        txtPhn.setText("   " + nt);

        // Hides the email view when no address is stored, so it cannot be tapped to send a mailto
        // with no address.
        if (em == null || em.equals("")) {
            email.setVisibility(View.GONE);
        }

        getSupportActionBar().setTitle(nm);
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.no_image);
        requestOptions.error(R.drawable.no_image);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        // The URL is the url string resource followed by the stored image value, and the loaded
        // image is cropped to a circle.
        Glide.with(this).load(getString(R.string.url) + img).apply(RequestOptions.circleCropTransform()).into(image);

        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent Email = new Intent(Intent.ACTION_VIEW);
                // ACTION_VIEW with a mailto URI opens whichever mail app handles it. em is read
                // when the view is tapped.
                Uri emailUri = Uri.parse("mailto:" + em);
                Email.setData(emailUri);
                startActivity(Email);

            }
        });

        txtPhn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                LayoutInflater li = LayoutInflater.from(Staff_Description.this);
                // With a null parent, the layout root's layout params are not applied; the dialog
                // sets its own.
                View promptsView = li.inflate(R.layout.message_dial, null);

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Staff_Description.this);

                // set message_dial layout to alertdialog builder
                alertDialogBuilder.setView(promptsView);
                alertDialogBuilder.setCancelable(true);
                final TextView call = promptsView.findViewById(R.id.call);
                call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Uri callUri = Uri.parse("tel:" + nt);
                        // ACTION_DIAL only opens the dialer with the number filled in, so no call
                        // permission is needed.
                        Intent call = new Intent(Intent.ACTION_DIAL, callUri);

                        startActivity(call);

                    }
                });
                final TextView message = promptsView.findViewById(R.id.message);
                message.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // ACTION_VIEW with an sms URI opens a messaging app addressed to the same
                        // number.
                        Uri message = Uri.parse("sms:" + nt);
                        Intent msg = new Intent(Intent.ACTION_VIEW, message);

                        startActivity(msg);

                    }
                });

                AlertDialog alertDialog = alertDialogBuilder.create();

                // show it
                alertDialog.show();
            }

        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res;
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate arrives as android.R.id.home. Treating it as back
            // returns to the previous screen.
            case android.R.id.home:
                onBackPressed();
                res = true;
                break;
            default:
                res = super.onOptionsItemSelected(item);
                break;
        }
        return res;
    }
}
