/*
 * Backs the marks-entry list. Each row shows roll and name with two fields, theory and practical
 * marks, preset from the row. Every change is written at once for that mark id to local storage
 * through MarksEntryAdapter, from which Marks_Entry builds its upload. The practical field is
 * disabled when the exam has no practical full mark.
 */
package com.crystal.school.heritage.Marks;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.crystal.school.heritage.R;

import java.util.Collections;
import java.util.List;

public class AdapterMarksEntry extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    /**
     * Defaults to an empty list; the constructor replaces it with the caller's list, whose row
     * objects the watchers then edit in place.
     */
    List<DataMarks> data = Collections.emptyList();
    private Context context;
    /**
     * Each update call on this store opens and closes the database itself, so nothing here needs
     * closing.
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
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = inflater.inflate(R.layout.container_marks_entry, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MyHolder myHolder = (MyHolder) holder;
        final DataMarks current = data.get(position);
        // Cleared before the setText calls because each setText fires the watchers; with current
        // still set, they would write this row's values under the previously bound row's mark id.
        myHolder.current = null;
        myHolder.roll_no.setText(current.roll_no);
        myHolder.name.setText(current.name);
        myHolder.obtained_th.setText(current.obtained_th);
        myHolder.obtained_pr.setText(current.obtained_pr);
        // Example: "0", "0.00", "" or null give false and the practical field is greyed out; "20"
        // gives true.
        boolean practical = current.full_practical != null && !current.full_practical.equals("")
                && !current.full_practical.equals("0") && !current.full_practical.equals("0.00");
        myHolder.obtained_pr.setEnabled(practical);
        // Set last, so only edits made after binding reach the store.
        myHolder.current = current;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        TextView roll_no, name;
        EditText obtained_th, obtained_pr;
        /**
         * The row bound to this holder, or null while it is being rebound; both watchers read it.
         */
        DataMarks current;

        public MyHolder(View itemView) {
            super(itemView);
            roll_no = (TextView) itemView.findViewById(R.id.roll_no);
            name = (TextView) itemView.findViewById(R.id.name);
            obtained_th = (EditText) itemView.findViewById(R.id.obtained_th);
            obtained_pr = (EditText) itemView.findViewById(R.id.obtained_pr);
            // The watchers follow the row last bound to this holder; binding itself writes nothing.
            obtained_th.addTextChangedListener(new Watcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    if (current != null) {
                        // The row object is updated too, so a row scrolled off and back shows the
                        // edited value rather than the loaded one.
                        current.obtained_th = s.toString();
                        marksEntryAdapter.updateTheory(current.marks_id, current.obtained_th);
                    }
                }
            });
            obtained_pr.addTextChangedListener(new Watcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    if (current != null) {
                        current.obtained_pr = s.toString();
                        marksEntryAdapter.updatePractical(current.marks_id, current.obtained_pr);
                    }
                }
            });
        }
    }

    /**
     * Empty before and on callbacks, so each watcher above only needs afterTextChanged.
     */
    abstract static class Watcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
