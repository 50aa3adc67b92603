/*
 * Fills recycled row views from a list of DataMarks and copies each typed mark back. The two text
 * listeners are attached once per holder when it is created. They find their row through the
 * holder's current field, which onBindViewHolder clears while it fills the fields and sets again
 * afterwards. Each edit then lands on the DataMarks object in memory and on the MarksEntryAdapter
 * record keyed by its marks_id.
 */
package com.crystal.raazu.children_environment_school.Marks;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.crystal.raazu.children_environment_school.R;

import java.util.Collections;
import java.util.List;

// Lists the students of a class for marks entry: roll number, name and the obtained theory and
// practical marks, editable. Each edit is written for that mark id through MarksEntryAdapter, from
// where Marks_Entry uploads the marks.
public class AdapterMarksEntry extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor swaps this for the caller's list, keeping the same list object, so edits
     * below change the caller's DataMarks rows.
     */
    List<DataMarks> data = Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;
    /**
     * This adapter's own instance, built from the same context; both listeners write every change
     * through it.
     */
    MarksEntryAdapter marksEntryAdapter;

    public AdapterMarksEntry(Context context, List<DataMarks> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
        marksEntryAdapter = new MarksEntryAdapter(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.container_marks_entry, parent, false);
        final MyHolder holder = new MyHolder(view);

        // Attached here, once per holder, rather than on each bind, so a recycled view never
        // collects a second watcher for another row.
        holder.theory.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // current is null while onBindViewHolder fills the fields, so the text it sets is
                // not written back.
                if (holder.current != null) {
                    holder.current.obtained_th = s.toString();
                    marksEntryAdapter.updateTheory(holder.current.marks_id, s.toString());
                }
            }
        });

        holder.practical.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (holder.current != null) {
                    holder.current.obtained_pr = s.toString();
                    marksEntryAdapter.updatePractical(holder.current.marks_id, s.toString());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        DataMarks current = data.get(position);
        // Cleared first because setText fires afterTextChanged; with the old row still attached,
        // the new row's marks would be written into the old row and its record.
        myHolder.current = null;
        myHolder.roll.setText(current.roll_no);
        myHolder.name.setText(current.name);
        myHolder.theory.setText(current.obtained_th);
        myHolder.practical.setText(current.obtained_pr);
        // A subject without practical marks takes none.
        myHolder.practical.setEnabled(!"0".equals(current.full_practical) && !"0.00".equals(current.full_practical));
        // Set only after the fields hold this row's values, so from now on typing updates this
        // row.
        myHolder.current = current;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds one row's four views plus the DataMarks shown in it, which the listeners read.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        TextView roll, name;
        EditText theory, practical;
        DataMarks current;

        public MyHolder(View itemView) {
            super(itemView);
            roll = (TextView) itemView.findViewById(R.id.roll_no);
            name = (TextView) itemView.findViewById(R.id.name);
            theory = (EditText) itemView.findViewById(R.id.obtained_th);
            practical = (EditText) itemView.findViewById(R.id.obtained_pr);
        }
    }
}
