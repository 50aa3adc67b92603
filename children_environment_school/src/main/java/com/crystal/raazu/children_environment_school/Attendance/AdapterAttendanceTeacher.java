/*
 * Shows each student's monthly attendance totals for a teacher: roll number, name, and the absent,
 * present and leave counts. Any absent count above zero is drawn in red. Tapping the leave count
 * opens Attendance_Details_Teacher for that student and month.
 */
package com.crystal.raazu.children_environment_school.Attendance;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.crystal.raazu.children_environment_school.Public_Section;
import com.crystal.raazu.children_environment_school.R;

import java.util.Collections;
import java.util.List;

public class AdapterAttendanceTeacher extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<DataAttendance> data = Collections.emptyList();
    private LayoutInflater inflater;
    private int lastPosition = -1;
    Public_Section public_section;
    private Context context;


    public AdapterAttendanceTeacher(Context context, List<DataAttendance> data){
        this.context=context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = inflater.inflate(R.layout.container_attendance_teacher, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;

    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder h, int position) {
        final MyHolder myHolder = (MyHolder) h;
        final DataAttendance current = data.get(position);

        myHolder.roll.setText(current.roll);
        myHolder.name.setText(current.name);
        myHolder.absent.setText(current.absent);
        myHolder.present.setText(current.present);
        myHolder.leave.setText(current.leave);
        // absent must be a decimal integer string, because a null or non-numeric value makes
        // parseInt throw NumberFormatException. For example, "3" becomes 3 and is coloured red,
        // while "0" gets the plain colour of the other counts back.
        int ab = Integer.parseInt(current.absent);

        if (ab>0){
            myHolder.absent.setTextColor(context.getResources().getColor(R.color.Red));
        } else {
            myHolder.absent.setTextColor(myHolder.present.getTextColors());
        }

        // Only the leave count responds to clicks. The listener is replaced on every bind, so it
        // always carries the data of the row currently shown.
        myHolder.leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is started from the constructor's context.
                Intent intent = new Intent(context, Attendance_Details_Teacher.class);
                // The extras go out under the keys "month", "month_name", "sid" and "name", all
                // taken from the tapped row.
                intent.putExtra("month",current.month);
                intent.putExtra("month_name",current.month_name);
                intent.putExtra("sid",current.student_id);
                intent.putExtra("name",current.name);
                context.startActivity(intent);
            }
        });


    }



    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Looks up the five TextViews once per inflated row.
     */
    class MyHolder extends RecyclerView.ViewHolder {

        TextView roll,name,absent,present,leave;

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
