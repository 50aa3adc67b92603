/*
 * Binds a list of DataAttendance records to container_attendance rows, showing the serial number,
 * date, day and status of each. onBindViewHolder casts the recycled holder to MyHolder, then
 * colours the status text by its value before setting the four texts.
 */
package com.crystal.school.aadarsha_school.Attendance;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.crystal.school.aadarsha_school.Public_Section;
import com.crystal.school.aadarsha_school.R;

import java.util.Collections;
import java.util.List;

public class AdapterAttendance extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    /**
     * Starts empty, and the constructor replaces it with the caller's list itself, so later
     * changes to that list appear after the adapter is notified.
     */
    List<DataAttendance> data = Collections.emptyList();
    private int lastPosition = -1;
    private Context context;
    Public_Section public_section;


    public AdapterAttendance(Context context, List<DataAttendance> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.container_attendance, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        final DataAttendance current = data.get(position);

        // Only the exact spellings "Present"/"PRESENT" and "Absent"/"ABSENT" get green and red.
        // For example, "present" or "Leave" fall through to colorPrimary. A null status throws
        // here.
        if (current.status.equals("Present") || current.status.equals("PRESENT")) {
            myHolder.status.setTextColor(context.getResources().getColor(R.color.Green));

        } else if (current.status.equals("Absent") || current.status.equals("ABSENT")) {
            myHolder.status.setTextColor(context.getResources().getColor(R.color.Red));

        } else {
            // Every branch sets a colour, so a recycled holder never keeps the colour of the row
            // it showed before.
            myHolder.status.setTextColor(context.getResources().getColor(R.color.colorPrimary));

        }
        myHolder.sn.setText(current.sn);
        myHolder.date.setText(current.date);
        myHolder.status.setText(current.status);
        myHolder.day.setText(current.day);

    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the four TextViews once per inflated row, so binding does no view search.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        TextView sn,date,status,day;
        public MyHolder(View itemView) {
            super(itemView);
            sn=itemView.findViewById(R.id.sn);
            date=itemView.findViewById(R.id.date);
            status=itemView.findViewById(R.id.status);
            day=itemView.findViewById(R.id.day);

        }
    }
}
