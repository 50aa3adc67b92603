/*
 * Binds DataRoutine items to RecyclerView rows that show each caption. Tapping a row sends an
 * ACTION_VIEW intent for the base url resource followed by that item's url, and the system opens
 * it in whatever app handles that address.
 */
package com.crystal.school.aadarsha_school.Routine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
* Adapter - Routine List; a tapped routine opens its file
* */
public class AdapterRoutine extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Replaced in the constructor by the caller's list, which is held by reference, so changes to
     * that list show after a refresh.
     */
    List<DataRoutine> data = Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;

    public AdapterRoutine(Context context, List<DataRoutine> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.container_routine, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        // Final so the click listener can capture the item bound at this position.
        final DataRoutine current = data.get(position);
        myHolder.caption.setText(current.caption);
        // The listener is set again on every bind, so a recycled row opens the item it shows now,
        // not an earlier one.
        myHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getResources().getString(R.string.url) + current.url));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView caption;

        public MyHolder(View itemView) {
            super(itemView);
            caption = (TextView) itemView.findViewById(R.id.caption);
        }
    }
}
