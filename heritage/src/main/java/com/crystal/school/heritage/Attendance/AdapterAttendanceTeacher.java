/*
 * Lists monthly attendance totals per student for a teacher: roll, name and the absent, present
 * and leave counts. A nonzero absent count is shown in red. Tapping the leave count opens
 * Attendance_Details_Teacher for that student and month. It passes month, month_name, sid and name
 * as extras.
 */
package com.crystal.school.heritage.Attendance;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.crystal.school.heritage.Public_Section;
import com.crystal.school.heritage.R;

import java.util.Collections;
import java.util.List;

public class AdapterAttendanceTeacher extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Public_Section public_section;
    private LayoutInflater inflater;
    List<DataAttendance> data = Collections.emptyList();
    private Context context;
    private int lastPosition = -1;

    public AdapterAttendanceTeacher(Context context, List<DataAttendance> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.container_attendance_teacher, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final MyHolder myHolder = (MyHolder) holder;
        final DataAttendance current = data.get(position);
        myHolder.roll.setText(current.roll);
        myHolder.name.setText(current.name);
        myHolder.absent.setText(current.absent);
        myHolder.present.setText(current.present);
        myHolder.leave.setText(current.leave);
        // absent must be a decimal integer string. For example, "3" turns the text red and "0"
        // keeps the layout colour, while "" or "n/a" throws NumberFormatException during binding.
        int ab = Integer.parseInt(current.absent);
        if (ab > 0) {
            myHolder.absent.setTextColor(context.getResources().getColor(R.color.Red));
        } else {
            myHolder.absent.setTextColor(myHolder.present.getTextColors());
        }
        // Only the leave TextView gets a click listener; the listener captures current, so it
        // always opens the student last bound to this holder.
        myHolder.leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * Finds the five TextViews once per inflated item.
     */
    class MyHolder extends RecyclerView.ViewHolder {

        TextView roll, name, absent, present, leave;

        public MyHolder(View itemView) {
            super(itemView);
            roll = (TextView) itemView.findViewById(R.id.roll);
            name = (TextView) itemView.findViewById(R.id.name);
            absent = (TextView) itemView.findViewById(R.id.absent);
            present = (TextView) itemView.findViewById(R.id.present);
            leave = (TextView) itemView.findViewById(R.id.leave);
        }
    }
}
