/*
 * Binds a list of DataSalary ledger rows into container_salary views for a RecyclerView.
 * onCreateViewHolder inflates a row, and MyHolder looks up its six text views once.
 * onBindViewHolder then fills those views from the entry at the given position and colours the
 * debit and credit columns. The list passed to the constructor is used as given, and getItemCount
 * reports its size.
 */
package com.crystal.school.aadarsha_school.Staff_Account;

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

public class AdapterSalary extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Public_Section public_section;
    List<DataSalary> data= Collections.emptyList();
    private LayoutInflater inflater;
    private int lastPosition = -1;
    private Context context;

    public AdapterSalary(Context context, List<DataSalary> data)
    {
        this.context=context;
        inflater = LayoutInflater.from(context);
        this.data= data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= inflater.inflate(R.layout.container_salary,parent,false);
        MyHolder holder=new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyHolder myHolder= (MyHolder) holder;
        DataSalary current= data.get(position);
        // Colours are set in both branches because holders are recycled and would otherwise keep
        // the previous row's colour. The tests compare strings, so "0.0" is not treated as zero.
        // For debit "0" and credit "5000", credit is red and debit black; for debit "1200" and
        // credit "0", credit is black and debit green.
        if(current.debit.equals("0"))
            myHolder.credit.setTextColor(context.getResources().getColor(R.color.Red));
        else
            myHolder.credit.setTextColor(context.getResources().getColor(R.color.black));
        if(current.credit.equals("0"))
            myHolder.debit.setTextColor(context.getResources().getColor(R.color.Green));
        else
            myHolder.debit.setTextColor(context.getResources().getColor(R.color.black));
        myHolder.balance.setTextColor(context.getResources().getColor(R.color.Purple));
        myHolder.sn.setText(current.sn);
        myHolder.date.setText(current.date);
        myHolder.particulars.setText(current.particulars);
        myHolder.debit.setText(current.debit);
        myHolder.credit.setText(current.credit);
        myHolder.balance.setText(current.balance);

    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Keeps the six looked-up views so that binding does not search the layout again.
     */
    class MyHolder extends RecyclerView.ViewHolder{
        TextView sn,date,particulars,debit,credit,balance;
        public MyHolder(View itemView) {
            super(itemView);
            sn= (TextView) itemView.findViewById(R.id.sn);
            date= (TextView) itemView.findViewById(R.id.date);
            particulars= (TextView) itemView.findViewById(R.id.particulars);
            debit= (TextView) itemView.findViewById(R.id.debit);
            credit= (TextView) itemView.findViewById(R.id.credit);
            balance= (TextView) itemView.findViewById(R.id.balance);
        }
    }

}
