/*
 * Binds a list of DataNotice objects to RecyclerView rows inflated from container_notice. Each
 * row's MyHolder finds its four TextViews once, and each bind copies title, date, notice_for and
 * description into them. The list given to the constructor is read on every bind and count.
 */
package com.crystal.school.aadarsha_school.Notice;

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
* Adapter - Notice List
* */
public class AdapterNotice extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor replaces this empty default, so the list it receives must be non-null, since
     * getItemCount calls size on it.
     */
    List<DataNotice> data = Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;

    public AdapterNotice(Context context, List<DataNotice> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the parent's layout params while leaving
        // RecyclerView to attach the row itself.
        View view = inflater.inflate(R.layout.container_notice, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates MyHolder, whatever viewType is.
        MyHolder myHolder = (MyHolder) holder;
        DataNotice current = data.get(position);
        myHolder.title.setText(current.title);
        myHolder.date.setText(current.date);
        myHolder.notice_for.setText(current.notice_for);
        myHolder.description.setText(current.description);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView title, date, notice_for, description;

        public MyHolder(View itemView) {
            super(itemView);
            // Lookups run once per inflated row, so rebinding only sets text.
            title = (TextView) itemView.findViewById(R.id.title);
            date = (TextView) itemView.findViewById(R.id.date);
            notice_for = (TextView) itemView.findViewById(R.id.notice_for);
            description = (TextView) itemView.findViewById(R.id.description);
        }
    }
}
