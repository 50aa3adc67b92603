/*
 * Backs the attendance-taking list. Each row shows roll and name with three radio buttons,
 * PRESENT, ABSENT and LEAVE, preset from the row's status. Tapping a button clears the other two
 * by hand and writes the new status for that student straight to local storage through
 * AttendanceEntryAdapter.updateDetails, and into the row, so a rebound row shows it.
 */
package com.crystal.school.heritage.Attendance;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.crystal.school.heritage.Public_Section;
import com.crystal.school.heritage.R;

import java.util.Collections;
import java.util.List;

public class AdapterAttendanceEntry extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Public_Section public_section;
    AttendanceEntryAdapter attendanceEntryAdapter;
    private LayoutInflater inflater;
    List<DataAttendance> data = Collections.emptyList();
    private Context context;
    private int lastPosition = -1;

    public AdapterAttendanceEntry(Context context, List<DataAttendance> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.container_attendance_entry, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final MyHolder myHolder = (MyHolder) holder;
        final DataAttendance current = data.get(position);
        myHolder.roll.setText(current.roll);
        myHolder.name.setText(current.name);
        // Comparison is exact; any status other than "PRESENT" or "ABSENT", including "Present" or
        // an empty string, checks leave. All three are cleared first, as a recycled holder may show
        // the previous student's status.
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
        // A new AttendanceEntryAdapter replaces the field on every bind; listeners read the field
        // when clicked, so they use the most recent instance.
        attendanceEntryAdapter = new AttendanceEntryAdapter(context);
        // Listeners are replaced on each bind and capture current, so a click always updates the
        // student last bound to this holder.
        myHolder.present.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myHolder.absent.setChecked(false);
                myHolder.leave.setChecked(false);
                // These status strings are the same ones matched on bind, so a stored status maps
                // back to the right button.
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
     * Finds the roll and name labels and the three status buttons once per inflated item.
     */
    class MyHolder extends RecyclerView.ViewHolder {

        TextView roll, name;
        RadioButton absent, present, leave;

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
