/*
 * Binds a list of DataAttendance rows to container_attendance items. Each item shows serial
 * number, date, day and status, with the status text coloured by its value. Rows are read by
 * position from the list passed to the constructor, which the adapter keeps by reference.
 */
package com.crystal.school.heritage.Attendance;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.crystal.school.heritage.Public_Section;
import com.crystal.school.heritage.R;

import java.util.Collections;
import java.util.List;

public class AdapterAttendance extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Public_Section public_section;
    private LayoutInflater inflater;
    List<DataAttendance> data = Collections.emptyList();
    private Context context;
    private int lastPosition = -1;

    public AdapterAttendance(Context context, List<DataAttendance> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.container_attendance, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final MyHolder myHolder = (MyHolder) holder;
        final DataAttendance current = data.get(position);
        // Matching is case-sensitive and accepts two spellings. "Present" and "PRESENT" give
        // green, "Absent" and "ABSENT" give red, and anything else, such as "present", gets
        // colorPrimary. Every branch sets a colour, so a recycled holder never keeps the previous
        // row's colour.
        if (current.status.equals("Present") || current.status.equals("PRESENT")) {
            myHolder.status.setTextColor(context.getResources().getColor(R.color.Green));
        } else if (current.status.equals("Absent") || current.status.equals("ABSENT")) {
            myHolder.status.setTextColor(context.getResources().getColor(R.color.Red));
        }else {
            myHolder.status.setTextColor(context.getResources().getColor(R.color.colorPrimary));

        }
        // All four fields are set on every bind, so recycled views show only the current row's
        // values.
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
     * Looks up the four TextViews once per inflated item, so binding does no view searches.
     */
    class MyHolder extends RecyclerView.ViewHolder {

        TextView sn, date,status,day;

        public MyHolder(View itemView) {
            super(itemView);
            sn = (TextView) itemView.findViewById(R.id.sn);
            date = (TextView) itemView.findViewById(R.id.date);
            status = (TextView) itemView.findViewById(R.id.status);
            day = (TextView) itemView.findViewById(R.id.day);
        }
    }
}
