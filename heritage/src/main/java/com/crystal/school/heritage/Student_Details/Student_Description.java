/*
 * Shows one student's full profile, read from the stored student table by the "sid" extra of the
 * launching intent. All fields are loaded in onCreate and put into the text views and the title.
 * The photo is fetched from the server base URL plus the stored image path. Tapping the email
 * opens a mailto view. Tapping the phone opens a dialog whose two entries dial or text the mobile
 * number. The Up button returns to the previous screen.
 */
package com.crystal.school.heritage.Student_Details;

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

public class Student_Description extends AppCompatActivity {

    StudentAdapter adapter;
    Cursor cursor;
    TextView name, address, email, class_sec, txtPhn, others;
    ImageView image;
    /**
     * Values of the row's columns, kept as fields so the click listeners can still read em and
     * mobile after onCreate returns.
     */
    String nm, clas, sec, em, roll, per, temp, father, mother, dob, cast, gender, religion, mobile, phone, img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.staff_description_admin);
        adapter = new StudentAdapter(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        String sid = getIntent().getStringExtra("sid");

        email = (TextView) findViewById(R.id.txtEmail);
        txtPhn = (TextView) findViewById(R.id.txtPhone);
        name = (TextView) findViewById(R.id.name);
        address = (TextView) findViewById(R.id.address);
        class_sec = (TextView) findViewById(R.id.post);
        others = (TextView) findViewById(R.id.txtOthers);
        image = (ImageView) findViewById(R.id.image);

        // Columns 1 to 16 are copied in fixed order and column 0 is not read; if several rows
        // match, the last one wins, and if none match, the fields stay null.
        cursor = adapter.queryByID(sid);
        while (cursor.moveToNext()) {
            nm = cursor.getString(1);
            clas = cursor.getString(2);
            sec = cursor.getString(3);
            dob = cursor.getString(4);
            roll = cursor.getString(5);
            em = cursor.getString(6);
            temp = cursor.getString(7);
            per = cursor.getString(8);
            father = cursor.getString(9);
            mother = cursor.getString(10);
            cast = cursor.getString(11);
            religion = cursor.getString(12);
            phone = cursor.getString(13);
            mobile = cursor.getString(14);
            gender = cursor.getString(15);
            img = cursor.getString(16);
        }
        cursor.close();

        name.setText(nm);
        // Both addresses go into one view on separate lines, temporary first.
        address.setText("Address(Temp): " + temp + "\nAddress(Per): " + per);
        class_sec.setText("CLASS : " + clas + " " + sec + "   ROLL NO. " + roll);
        // An empty landline shows just the mobile; otherwise both appear, e.g. mobile 111 and
        // phone 222 give "   111 / 222".
        if (phone.equals("")) {
            txtPhn.setText("   " + mobile);
        } else {
            txtPhn.setText("   " + mobile + " / " + phone);
        }
        others.setText("Father Name: " + father + "\n\nMother Name: " + mother +
                "\n\nDate of Birth: " + dob + "\n\nGender: " + gender + "\n\nEthnicity: " + cast +
                "\n\nReligion: " + religion);
        // With no email the view is hidden entirely, so there is nothing to tap for mailto.
        if (em.equals("")) {
            email.setVisibility(View.GONE);
        } else {
            email.setText("   " + em);
        }
        getSupportActionBar().setTitle(nm);
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // img is a path relative to the server base URL; the picture is cropped to a circle.
        Glide.with(this).load(getString(R.string.url) + img).apply(RequestOptions.circleCropTransform()).into(image);

        email.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // ACTION_VIEW on a mailto: URI lets a mail app open a draft addressed to em.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri data = Uri.parse("mailto:" + em);
                intent.setData(data);
                startActivity(intent);
            }
        });
        txtPhn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                LayoutInflater li = LayoutInflater.from(Student_Description.this);
                // The dialog's layout supplies two tappable entries, call and message, wired below
                // before the dialog is created.
                View promptsView = li.inflate(R.layout.message_dial, null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        Student_Description.this);

                alertDialogBuilder.setView(promptsView);
                alertDialogBuilder.setCancelable(true);

                TextView call = (TextView) promptsView.findViewById(R.id.call);
                call.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL opens the dialer with the mobile number filled in; the call
                        // is placed only if the user confirms it there.
                        Uri call = Uri.parse("tel:" + mobile);
                        Intent surf = new Intent(Intent.ACTION_DIAL, call);
                        startActivity(surf);
                    }
                });

                TextView message = (TextView) promptsView
                        .findViewById(R.id.message);
                message.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // An sms: URI with ACTION_VIEW opens a messaging app addressed to the
                        // mobile number; neither dialog entry uses the landline.
                        Uri call = Uri.parse("sms:" + mobile);
                        Intent surf = new Intent(Intent.ACTION_VIEW, call);
                        startActivity(surf);

                    }
                });

                AlertDialog alertDialog = alertDialogBuilder.create();

                alertDialog.show();

            }
        });
    }

    /**
     * Up is treated as Back; anything else goes to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean eventreturn;
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:

                onBackPressed();
                eventreturn = true;
                break;

            default:
                eventreturn = super.onOptionsItemSelected(item);
                break;
        }
        return eventreturn;
    }
}
