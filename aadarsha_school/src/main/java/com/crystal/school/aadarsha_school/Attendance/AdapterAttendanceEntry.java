/*
 * Lets each student in a container_attendance_entry row be marked present, absent or on leave.
 * Binding checks one of three RadioButtons from the record's status. Each button's click listener
 * unchecks the other two and writes the new status for the record's student_id through
 * AttendanceEntryAdapter.updateDetails and into the DataAttendance in the list, so a row bound
 * again shows the status the user chose.
 */
package com.crystal.school.aadarsha_school.Attendance;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.crystal.school.aadarsha_school.Public_Section;
import com.crystal.school.aadarsha_school.R;

import java.util.Collections;
import java.util.List;

public class AdapterAttendanceEntry extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    List<DataAttendance> data = Collections.emptyList();
    private int lastPosition = -1;
    private Context context;
    Public_Section public_section;
    AttendanceEntryAdapter attendanceEntryAdapter;



    public AdapterAttendanceEntry(Context context, List<DataAttendance> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.container_attendance_entry, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MyHolder myHolder = (MyHolder) holder;
        final DataAttendance current = data.get(position);
        myHolder.roll.setText(current.roll);
        myHolder.name.setText(current.name);

        // Only the exact values "PRESENT" and "ABSENT" pick those buttons. Any other value, such
        // as "LEAVE" or "Present", checks leave. All three are cleared first, as a recycled holder
        // may still show the previous student's status.
        myHolder.present.setChecked(false);
        myHolder.absent.setChecked(false);
        myHolder.leave.setChecked(false);
        if (current.status.equals("PRESENT")) {
            myHolder.present.setChecked(true);
        } else if (current.status.equals("ABSENT")) {
            myHolder.absent.setChecked(true);
        } else {
            myHolder.leave.setChecked(true);
        }

        // A new AttendanceEntryAdapter is made on each bind and stored in the shared field. The
        // listeners read that field when clicked, so they use whichever instance was created last.
        attendanceEntryAdapter = new AttendanceEntryAdapter(context);
        // The three buttons are handled one by one here, so each listener clears the other two by
        // hand to keep a single choice checked.
        myHolder.present.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myHolder.absent.setChecked(false);
                myHolder.leave.setChecked(false);
                // The stored values are exactly PRESENT, ABSENT and LEAVE, so a status written
                // here is read back by the checks above to the same button.
                attendanceEntryAdapter.updateDetails(current.student_id, "PRESENT");
                current.status = "PRESENT";
            }
        });

        myHolder.absent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myHolder.present.setChecked(false);
                myHolder.leave.setChecked(false);
                attendanceEntryAdapter.updateDetails(current.student_id, "ABSENT");
                current.status = "ABSENT";
            }
        });
        myHolder.leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myHolder.present.setChecked(false);
                myHolder.absent.setChecked(false);
                attendanceEntryAdapter.updateDetails(current.student_id, "LEAVE");
                current.status = "LEAVE";
            }
        });

    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds one row's roll and name text and its three status buttons, found once when the row is
     * inflated.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        TextView roll, name;
        RadioButton absent, present, leave;

        public MyHolder(View itemView) {
            super(itemView);
            roll = itemView.findViewById(R.id.roll_no);
            name = itemView.findViewById(R.id.name);
            absent = itemView.findViewById(R.id.absent);
            present = itemView.findViewById(R.id.present);
            leave = itemView.findViewById(R.id.leave);

        }
    }
}
