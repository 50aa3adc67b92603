/*
 * Lists students for attendance entry, each row showing roll number and name with Present, Absent
 * and Leave radio buttons. The stored status decides which button starts checked. A click checks
 * the chosen button, unchecks the other two, keeps the new status in the row's DataAttendance and
 * writes it for that student through AttendanceEntryAdapter.updateDetails, so a row bound again
 * shows the chosen status.
 */
package com.crystal.raazu.children_environment_school.Attendance;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.crystal.raazu.children_environment_school.Public_Section;
import com.crystal.raazu.children_environment_school.R;

import java.util.Collections;
import java.util.List;

public class AdapterAttendanceEntry extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<DataAttendance> data = Collections.emptyList();
    private LayoutInflater inflater;
    private int lastPosition = -1;
    Public_Section public_section;
    private Context context;

    /**
     * Shared by all rows and replaced on every bind. The click listeners read it when clicked, so
     * they use the most recently created instance.
     */
    AttendanceEntryAdapter attendanceEntryAdapter;

    public AdapterAttendanceEntry(Context context, List<DataAttendance> data){
        this.context=context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = inflater.inflate(R.layout.container_attendance_entry, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;

    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder h, final int position) {
        final MyHolder myHolder = (MyHolder) h;
        final DataAttendance current = data.get(position);

        myHolder.roll.setText(current.roll);
        myHolder.name.setText(current.name);

        // Only exact uppercase "PRESENT" and "ABSENT" are recognised. Any other value, including
        // "LEAVE", checks the leave button. All three are cleared first, as a recycled holder may
        // still show another student's status.
        myHolder.present.setChecked(false);
        myHolder.absent.setChecked(false);
        myHolder.leave.setChecked(false);
        if (current.status.equals("PRESENT")){
            myHolder.present.setChecked(true);
        }
        else if (current.status.equals("ABSENT")){
            myHolder.absent.setChecked(true);
        }
        else {
            myHolder.leave.setChecked(true);
        }

        // Every instance is built from the same context given to the constructor.
        attendanceEntryAdapter = new AttendanceEntryAdapter(context);

        // Each listener unchecks the other two buttons itself, so exactly one of the three stays
        // checked after a click.
        myHolder.present.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myHolder.absent.setChecked(false);
                myHolder.leave.setChecked(false);
                // current is captured at bind time. Listeners are set again on every bind, so a
                // recycled holder writes for the student it now shows.
                current.status = "PRESENT";
                attendanceEntryAdapter.updateDetails(current.student_id, "PRESENT");

            }
        });

        myHolder.absent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myHolder.present.setChecked(false);
                myHolder.leave.setChecked(false);
                current.status = "ABSENT";
                attendanceEntryAdapter.updateDetails(current.student_id, "ABSENT");
            }
        });

        myHolder.leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myHolder.present.setChecked(false);
                myHolder.absent.setChecked(false);
                // The three values written are "PRESENT", "ABSENT" and "LEAVE". When the row is
                // bound again, these reselect the same buttons.
                current.status = "LEAVE";
                attendanceEntryAdapter.updateDetails(current.student_id, "LEAVE");
            }
        });

    }



    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Holds the two labels and three radio buttons looked up once for each inflated row.
     */
    class MyHolder extends RecyclerView.ViewHolder {

        TextView roll,name;
        RadioButton absent,present,leave;

        public MyHolder(View itemView) {
            super(itemView);
           roll = (TextView) itemView.findViewById(R.id.roll_no);
           name = (TextView) itemView.findViewById(R.id.name);

           absent = (RadioButton) itemView.findViewById(R.id.absent);
           present = (RadioButton) itemView.findViewById(R.id.present);
           leave = (RadioButton) itemView.findViewById(R.id.leave);

        }
    }

}
