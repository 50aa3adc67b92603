/*
 * Binds day book rows to a RecyclerView, one container_daybook view per Data_DayBook entry, in
 * list order. Each row shows serial number, particulars, voucher number, debit and credit, and
 * colours the amounts by which side is zero. Tapping the credit cell shows the row's narration in
 * an alert.
 */
package com.crystal.school.aadarsha_school.Day_Book;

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

public class AdapterDaybook extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /*For Displaying*/
    List<Data_DayBook> data = Collections.emptyList();
    /*Adapter Variables*/
    private int lastPosition = -1;
    private LayoutInflater inflater;
    private Context context;
    Public_Section public_section;
    /*
    *
    * Constructor
    * */
    public AdapterDaybook(Context context, List<Data_DayBook> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The list reference is kept as given and getItemCount reads its size, so the caller's
        // list is the row source.
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.container_daybook, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        final Data_DayBook current = data.get(position);
        /*For Display - All Other Rows*/
        myHolder.sn.setText(current.sn);
        myHolder.particulars.setText(current.particulars);
        myHolder.voucher_no.setText(current.voucher_no);
        myHolder.debit.setText(current.debit);
        myHolder.credit.setText(current.credit);
        // A debit of exactly "0.00" turns the credit red; a value written as "0" or "0.0" does not
        // match this text test. The else branches reset the colour to black because recycled
        // holders keep the colour from the row they showed last.
        if (current.debit.equals("0.00")) {
            myHolder.credit.setTextColor(context.getResources().getColor(R.color.Red));
        } else {
            myHolder.credit.setTextColor(context.getResources().getColor(R.color.black));
        }
        if (current.credit.equals("0.00")) {
            myHolder.debit.setTextColor(context.getResources().getColor(R.color.Green));
        } else {
            myHolder.debit.setTextColor(context.getResources().getColor(R.color.black));
        }
        // A new listener is set on every bind and replaces the one from the holder's previous row,
        // so the alert shows the narration of the row now bound.
        myHolder.credit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                public_section = new Public_Section(context);
                public_section.ShowAlert(current.narration);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        /*Row - Column Names*/
        TextView sn;
        TextView particulars;
        TextView voucher_no;
        TextView debit;
        TextView credit;

        public MyHolder(View itemView) {
            super(itemView);
            /*For Display - All Other Rows*/
            sn = (TextView) itemView.findViewById(R.id.sn);
            particulars = (TextView) itemView.findViewById(R.id.particulars);
            voucher_no = (TextView) itemView.findViewById(R.id.voucher_no);
            debit = (TextView) itemView.findViewById(R.id.debit);
            credit = (TextView) itemView.findViewById(R.id.credit);
        }
    }
}
