/*
 * Shows one editable row per student and writes every edit straight into the local MARKS table.
 * The list handed to the constructor is shared with the caller: each row's theory and practical
 * fields change the matching DataMarks object in place, then ask MarksEntryAdapter to update the
 * stored row that has the same marks_id. Binding detaches a holder from its DataMarks while it
 * fills the fields, so text set by the code is not taken for typing.
 */
package com.crystal.school.aadarsha_school.Marks;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.crystal.school.aadarsha_school.R;

import java.util.Collections;
import java.util.List;

/*
*
* Adapter - Marks Entry rows: marks typed in a row are kept in the MARKS table until uploaded
* */
public class AdapterMarksEntry extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Placeholder only; the constructor replaces it with the caller's own list, which is read by
     * position and not copied.
     */
    List<DataMarks> data = Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;
    MarksEntryAdapter marksEntryAdapter;

    public AdapterMarksEntry(Context context, List<DataMarks> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
        // One store helper serves every row; each update call opens and closes the database
        // itself, so nothing has to be opened here first.
        marksEntryAdapter = new MarksEntryAdapter(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.container_marks_entry, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        DataMarks current = data.get(position);
        // Clearing current first makes both watchers skip the setText calls below; on a recycled
        // holder they would otherwise write this row's values into the previous row's object and
        // its table entry.
        myHolder.current = null;
        myHolder.roll_no.setText(current.roll_no);
        myHolder.name.setText(current.name);
        myHolder.theory.setText(current.obtained_th);
        myHolder.practical.setText(current.obtained_pr);
        // Shows the practical full mark as a hint, e.g. full_practical "25" gives "/25" while the
        // field is empty.
        myHolder.practical.setHint("/" + current.full_practical);
        // A subject without practical marks takes none.
        myHolder.practical.setEnabled(!"0".equals(current.full_practical) && !"0.00".equals(current.full_practical));
        // Only from here on do changes in these fields count as edits of this row.
        myHolder.current = current;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView roll_no, name;
        EditText theory, practical;
        DataMarks current;

        public MyHolder(View itemView) {
            super(itemView);
            roll_no = (TextView) itemView.findViewById(R.id.roll_no);
            name = (TextView) itemView.findViewById(R.id.name);
            theory = (EditText) itemView.findViewById(R.id.theory);
            practical = (EditText) itemView.findViewById(R.id.practical);
            // Fires after every character change, so each keystroke becomes one UPDATE; the text
            // is stored as typed, with no number or range check.
            theory.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                public void onTextChanged(CharSequence s, int start, int before, int count) {}
                public void afterTextChanged(Editable s) {
                    if (current != null) {
                        current.obtained_th = s.toString();
                        marksEntryAdapter.updateTheory(current.marks_id, current.obtained_th);
                    }
                }
            });
            // Same path as the theory watcher, for the OBTAINED_PR column.
            practical.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                public void onTextChanged(CharSequence s, int start, int before, int count) {}
                public void afterTextChanged(Editable s) {
                    if (current != null) {
                        current.obtained_pr = s.toString();
                        marksEntryAdapter.updatePractical(current.marks_id, current.obtained_pr);
                    }
                }
            });
        }
    }
}
