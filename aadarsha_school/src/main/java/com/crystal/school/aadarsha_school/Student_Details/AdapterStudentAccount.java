/*
 * Shows a list of student records as rows, each giving serial number, student id, name and due
 * amount. onCreateViewHolder inflates one row layout and wraps it in MyHolder, which finds the
 * four TextViews once per row view. onBindViewHolder then copies the matching Data_Student fields
 * into those views for each position. getItemCount gives the list size, so the list passed to the
 * constructor decides how many rows appear.
 */
package com.crystal.school.aadarsha_school.Student_Details;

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

public class AdapterStudentAccount extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Public_Section public_section;
    private LayoutInflater inflater;
   /**
    * Starts empty, but the constructor always replaces it with the caller's list, so a null list
    * would make getItemCount throw.
    */
   List< Data_Student> data= Collections.emptyList();

    private Context context;
    private int lastPosition = -1;

    public AdapterStudentAccount(Context context,List<Data_Student> data){
        this.context=context;
        inflater= LayoutInflater.from(context);
        this.data=data;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row gets its layout params, while attachToRoot is false
        // because RecyclerView adds the view itself.
        View view=inflater.inflate(R.layout.container_student_account,parent,false);
        MyHolder holder=new MyHolder(view);
        return holder;
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The cast holds because onCreateViewHolder returns a MyHolder for every view type.
        final  MyHolder myHolder=(MyHolder)holder;


       final Data_Student current=data.get(position);

        myHolder.sn.setText(current.sn);
        myHolder.sid.setText(current.sid);
        myHolder.name.setText(current.name);
        // The due amount is shown exactly as the stored string, with no number formatting.
        myHolder.due_amount.setText(current.amount);




    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyHolder extends RecyclerView.ViewHolder{



        TextView sn;
        TextView sid;
        TextView name;
        TextView due_amount;



        public MyHolder(View itemView) {
            super(itemView);

            sn=(TextView)itemView.findViewById(R.id.sn);
            sid=(TextView)itemView.findViewById(R.id.sid);
            name=(TextView)itemView.findViewById(R.id.name);
            // The due amount field is bound to the view with id amount.
            due_amount=(TextView)itemView.findViewById(R.id.amount);

        }
    }

}
