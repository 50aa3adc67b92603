/*
 * Shows one staff member's stored details, looked up through StaffAdapter by the staff_id extra,
 * with a circular photo loaded by Glide. The photo address is the url string resource followed by
 * the stored image path. Tapping the email line opens a mailto link, and tapping the phone line
 * opens a dialog offering to dial or text the same number. All values are read once in onCreate
 * into fields, which the click listeners read later.
 */
package com.crystal.raazu.children_environment_school.Staffs;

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
import com.crystal.raazu.children_environment_school.R;

public class Staff_Description extends AppCompatActivity {

    Cursor cursor;
    /**
     * These hold the values of the matching row as fields so the listeners created in onCreate can
     * still read them after it returns.
     */
    String nm,addr,img,po,em,nt;
    TextView name,address,post,email,txtPhn;
    ImageView image;
    StaffAdapter adapter;

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.staff_description);

        adapter = new StaffAdapter(getApplicationContext());

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Intent in = getIntent();
        String staff_id = in.getStringExtra("staff_id");

        email = findViewById(R.id.txtEmail);
        txtPhn = findViewById(R.id.txtPhone);
        name = findViewById(R.id.name);
        address = findViewById(R.id.address);
        post = findViewById(R.id.post);
        image = findViewById(R.id.image);

        // Columns are read by position 2 to 7, so this relies on the column order queryAllStaff
        // returns. If several rows match, the loop keeps the last one's values; if none match,
        // every value stays null.
        cursor = adapter.queryAllStaff(staff_id);

        while (cursor.moveToNext()){
            nm = cursor.getString(2);
            addr = cursor.getString(3);
            img = cursor.getString(4);
            po = cursor.getString(5);
            em = cursor.getString(6);
            nt = cursor.getString(7);
        }
        // The cursor and database can be closed before the views are filled because every needed
        // value is already copied into fields.
        cursor.close();
        adapter.Close();

        name.setText(nm);
        address.setText(addr);
        post.setText(po);
        // The three spaces pad the text. With a null em the view would read "   null", and the
        // check below hides it in that case.
        email.setText("   "+em);
        txtPhn.setText("   "+nt);

        // A missing or empty address hides the email line entirely, so its mailto listener cannot
        // be reached; the phone line has no such check.
        if(em == null || em.equals("")){
            email.setVisibility(View.GONE);
        }

        getSupportActionBar().setTitle(nm);

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.no_image);
        requestOptions.error(R.drawable.no_image);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);

        // The photo is loaded into image with a circle crop; the request address is the url string
        // resource with img appended.
        Glide.with(this).load(getString(R.string.url)+img).apply(RequestOptions.circleCropTransform()).into(image);

        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri data = Uri.parse("mailto:"+em);
                intent.setData(data);
                startActivity(intent);
            }
        });

        txtPhn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LayoutInflater li = LayoutInflater.from(Staff_Description.this);
                View promptsView = li.inflate(R.layout.message_dial, null);

                // The dialog offers two actions from the message_dial layout, and both build their
                // URI from nt when tapped. ACTION_DIAL opens the dialer with the number filled in
                // rather than placing the call, and the sms: view intent opens a message to it.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Staff_Description.this);

                alertDialogBuilder.setView(promptsView);

                alertDialogBuilder.setCancelable(true);

                TextView call = promptsView.findViewById(R.id.call);
                call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uri call = Uri.parse("tel:"+ nt);
                        Intent surf = new Intent(Intent.ACTION_DIAL, call);
                        startActivity(surf);
                    }
                });

                TextView message = promptsView.findViewById(R.id.message);
                message.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uri call = Uri.parse("sms:"+ nt);
                        Intent surf = new Intent(Intent.ACTION_VIEW, call);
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
        // The home arrow enabled in onCreate acts as Back; any other item goes to the superclass.
        boolean nav = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                nav = true;
                break;
            default:
                nav =  super.onOptionsItemSelected(item);
                break;
        }
        return nav;
    }

}
