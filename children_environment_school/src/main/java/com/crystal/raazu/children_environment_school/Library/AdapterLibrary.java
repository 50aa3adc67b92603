/*
 * Shows each library issue record as a RecyclerView row inflated from container_library, filling
 * in the serial number, book id, issue date, title and status. The status text turns purple when
 * it equals "ISSUED" and green otherwise. Tapping the status opens a Public_Section alert with the
 * record's full details, including the due date, return date and fine. The list given to the
 * constructor is used directly for both binding and counting rows.
 */
package com.crystal.raazu.children_environment_school.Library;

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

public class AdapterLibrary extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    List<DataLibrary> data = Collections.emptyList();
    private Context context;
    Public_Section public_section;
    private int lastPosition = -1;

    /**
     * The list must not be null, since getItemCount calls size on it; changes made to it later
     * appear only after the adapter is notified.
     */
    public AdapterLibrary(Context context, List<DataLibrary> data){
        this.context=context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.container_library, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        // Declared final so the click listener below can read this row's record; rebinding a
        // recycled view sets a new listener, so a tap always shows the current record.
        final DataLibrary current = data.get(position);
        myHolder.sn.setText(current.sn);
        myHolder.issue_no.setText(current.book_id);
        myHolder.issue_date.setText(current.issued_on);
        myHolder.book_title.setText(current.title);
        myHolder.status.setText(current.status);

        // The match is exact and case-sensitive, so "Issued" or "RETURNED" both get green; a null
        // status would throw here.
        if(current.status.equals("ISSUED")){
            myHolder.status.setTextColor(context.getResources().getColor(R.color.Purple));
        }
        else{
            myHolder.status.setTextColor(context.getResources().getColor(R.color.Green));
        }

        myHolder.status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new Public_Section is created on each tap and stored in the shared field.
                public_section = new Public_Section(context);
                public_section.ShowAlert("Issue No: "+ current.issue_no + "\n\nBook Id: " + current.book_id + "\n\nBook Title: " + current.title +
                 "\n\nIssued On: "+ current.issued_on + "\n\nDue On: " + current.due_on + "\n\nReturned On: " + current.returned_on +
                "\n\nFine Amount: " + current.fine);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyHolder extends RecyclerView.ViewHolder{

        TextView sn;
        TextView issue_no;
        TextView issue_date;
        TextView book_title;
        TextView status;

        // create constructor to get widget reference
        public MyHolder(View itemView) {
            super(itemView);
            sn = (TextView) itemView.findViewById(R.id.sn);
            issue_no = (TextView) itemView.findViewById(R.id.issue_no);
            issue_date = (TextView) itemView.findViewById(R.id.issue_on);
            book_title = (TextView) itemView.findViewById(R.id.book_title);
            status = (TextView) itemView.findViewById(R.id.status);
        }
    }
}
