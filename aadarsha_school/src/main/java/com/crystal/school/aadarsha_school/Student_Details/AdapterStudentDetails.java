/*
 * Shows one row per Data_Student in a RecyclerView, filling the roll, name and mobile text views
 * from the list passed in at construction. Each bound row gets a click listener that starts
 * Student_Description with the student's sid as the "sid" extra, which that screen uses to look up
 * the full record.
 */
package com.crystal.school.aadarsha_school.Student_Details;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.crystal.school.aadarsha_school.R;

import java.util.Collections;
import java.util.List;

/*
*
* Adapter - Students of a Class and Section; a tapped student opens Student_Description
* */
public class AdapterStudentDetails extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor replaces this empty list with the caller's own list, and both getItemCount
     * and binding read that list directly.
     */
    List<Data_Student> data = Collections.emptyList();
    private LayoutInflater inflater;
    /**
     * Kept so row clicks can start the description activity.
     */
    private Context context;

    public AdapterStudentDetails(Context context, List<Data_Student> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.container_student_details, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        // Final so the click listener below captures this row's student; when a holder is
        // recycled, the next bind replaces its listener with one for the new student.
        final Data_Student current = data.get(position);
        myHolder.roll.setText(current.roll);
        myHolder.name.setText(current.name);
        myHolder.mobile.setText(current.mobile);
        myHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Student_Description.class);
                intent.putExtra("sid", current.sid);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView roll, name, mobile;

        public MyHolder(View itemView) {
            super(itemView);
            roll = (TextView) itemView.findViewById(R.id.roll);
            name = (TextView) itemView.findViewById(R.id.name);
            mobile = (TextView) itemView.findViewById(R.id.mobile);
        }
    }
}
