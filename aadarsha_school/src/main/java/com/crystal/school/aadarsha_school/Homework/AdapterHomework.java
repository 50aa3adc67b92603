/*
 * Shows homework entries as a list. Each row fills five text views with the serial number, date,
 * subject, title and description, all held as text in a DataHomework. The caller builds the list
 * and passes it in, and Homework_Details creates a new adapter for each new list instead of
 * changing an existing one.
 */
package com.crystal.school.aadarsha_school.Homework;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.crystal.school.aadarsha_school.R;

import java.util.Collections;
import java.util.List;

/*
*
* Adapter - Student's Homework List
* */
public class AdapterHomework extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<DataHomework> data = Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;

    public AdapterHomework(Context context, List<DataHomework> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.container_homework, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        DataHomework current = data.get(position);
        // Every field is passed to setText unchanged, so the caller must already have turned the
        // serial number into text, as Homework_Details does with Integer.toString.
        myHolder.sn.setText(current.sn);
        myHolder.date.setText(current.date);
        myHolder.subject.setText(current.subject);
        myHolder.title.setText(current.title);
        myHolder.description.setText(current.description);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView sn, date, subject, title, description;

        public MyHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused on every bind.
            sn = (TextView) itemView.findViewById(R.id.sn);
            date = (TextView) itemView.findViewById(R.id.date);
            subject = (TextView) itemView.findViewById(R.id.subject);
            title = (TextView) itemView.findViewById(R.id.title);
            description = (TextView) itemView.findViewById(R.id.description);
        }
    }
}
