/*
 * Binds DataAttendance records to container_attendance rows showing serial number, date, day and
 * status. The status text is coloured green for present, red for absent and the primary colour for
 * anything else. The adapter keeps the list reference passed to the constructor instead of a copy.
 * Rows have no click handling.
 */
package com.crystal.raazu.children_environment_school.Attendance;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.crystal.raazu.children_environment_school.Public_Section;
import com.crystal.raazu.children_environment_school.R;

import java.util.Collections;
import java.util.List;

public class AdapterAttendance extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor always replaces this empty default with the list it receives.
     */
    List<DataAttendance> data = Collections.emptyList();
    private LayoutInflater inflater;
    private int lastPosition = -1;
    Public_Section public_section;
    private Context context;

    public AdapterAttendance(Context context, List<DataAttendance> data){
        this.context=context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = inflater.inflate(R.layout.container_attendance, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;

    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder h, int position) {
        final MyHolder myHolder = (MyHolder) h;
        final DataAttendance current = data.get(position);

        // The match is exact: only "Present" or "PRESENT" counts. For example, "present" in
        // lowercase falls through to the primary colour. status must not be null, or equals would
        // throw here.
        if (current.status.equals("Present")|| current.status.equals("PRESENT")){
            // Holders are recycled, and every branch sets a colour, so a reused row never keeps
            // the previous row's colour.
            myHolder.status.setTextColor(context.getResources().getColor(R.color.Green));
        }
        else if (current.status.equals("Absent")|| current.status.equals("ABSENT")){
            myHolder.status.setTextColor(context.getResources().getColor(R.color.Red));
        }
        else {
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
     * Looks up the four TextViews once per inflated row so binding can skip findViewById.
     */
    class MyHolder extends RecyclerView.ViewHolder {

        TextView date,day,status,sn;

        public MyHolder(View itemView) {
            super(itemView);

           sn = (TextView) itemView.findViewById(R.id.sn);
           date = (TextView) itemView.findViewById(R.id.date);
           status = (TextView) itemView.findViewById(R.id.status);
           day = (TextView) itemView.findViewById(R.id.day);

        }
    }

}
