// Stand-in for the date converter library's date picker, which no registry here serves: a support
// DialogFragment that opens on the given date and hands the picked one (month zero-based) to its listener.
package com.hornet.dateconverter.DatePicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

public class DatePickerDialog extends DialogFragment {

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth);
    }

    private OnDateSetListener listener;
    private int year, month, day;
    private Integer accentColor;
    private String title;
    private DatePicker picker;

    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.listener = listener;
        dialog.year = year;
        dialog.month = monthOfYear;
        dialog.day = dayOfMonth;
        return dialog;
    }

    public void setAccentColor(int color) {
        accentColor = color;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public DatePicker getDatePicker() {
        return picker;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        picker = new DatePicker(getActivity());
        picker.init(year, month, day, null);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setView(picker)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onDateSet(DatePickerDialog.this, picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
        if (accentColor != null) {
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface d) {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(accentColor);
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(accentColor);
                }
            });
        }
        return dialog;
    }
}
