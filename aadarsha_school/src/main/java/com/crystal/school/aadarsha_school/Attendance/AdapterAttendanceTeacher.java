/*
 * Shows a monthly attendance summary per student in container_attendance_teacher rows: roll, name,
 * and the absent, present and leave counts. A non-zero absent count is shown in red. Tapping the
 * leave count opens Attendance_Details_Teacher for that student and month.
 */
package com.crystal.school.aadarsha_school.Attendance;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.crystal.school.aadarsha_school.Public_Section;
import com.crystal.school.aadarsha_school.R;

import java.util.Collections;
import java.util.List;

public class AdapterAttendanceTeacher extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    List<DataAttendance> data = Collections.emptyList();
    private int lastPosition = -1;
    private Context context;
    Public_Section public_section;


    public AdapterAttendanceTeacher(Context context, List<DataAttendance> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.container_attendance_teacher, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        final DataAttendance current = data.get(position);
        myHolder.roll.setText(current.roll);
        myHolder.name.setText(current.name);
        // The counts are Strings and are set directly as text.
        myHolder.absent.setText(current.absent);
        myHolder.present.setText(current.present);
        myHolder.leave.setText(current.leave);
        // absent must parse as an integer. For example, "3" turns the text red and "0" sets the
        // layout colour back, while an empty or non-numeric value throws NumberFormatException.
        int ab = Integer.parseInt(current.absent);
        if (ab > 0) {
            myHolder.absent.setTextColor(context.getResources().getColor(R.color.Red));
        } else {
            myHolder.absent.setTextColor(context.getResources().getColor(R.color.black));
        }

        // Only the leave TextView gets a click listener. It passes month, month_name, sid (the
        // record's student_id) and name under those keys.
        myHolder.leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is started from the adapter's context.
                Intent intent = new Intent(context, Attendance_Details_Teacher.class);
                intent.putExtra("month", current.month);
                intent.putExtra("month_name", current.month_name);
                intent.putExtra("sid", current.student_id);
                intent.putExtra("name", current.name);
                context.startActivity(intent);
            }
        });


    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds the five TextViews of one row, found once when the row is inflated.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        TextView roll, name, absent, present, leave;

        public MyHolder(View itemView) {
            super(itemView);
            roll = itemView.findViewById(R.id.roll);
            name = itemView.findViewById(R.id.name);
            absent = itemView.findViewById(R.id.absent);
            present=itemView.findViewById(R.id.present);
            leave = itemView.findViewById(R.id.leave);

        }
    }
}
