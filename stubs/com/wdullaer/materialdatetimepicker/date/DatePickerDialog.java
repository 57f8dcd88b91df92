// Stand-in for wdullaer's material DatePickerDialog: a DialogFragment wrapping the framework
// DatePickerDialog, reporting the chosen date to its OnDateSetListener.
package com.wdullaer.materialdatetimepicker.date;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import java.util.Calendar;

public class DatePickerDialog extends DialogFragment {

    public interface OnDateSetListener {
        /** monthOfYear is zero-based, as in Calendar. */
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth);
    }

    private OnDateSetListener callback;
    /**
     * Set only by newInstance and not kept in saved state, so a recreated dialog starts at today
     * with no listener, unlike the library's dialog, which saves the selected date in
     * onSaveInstanceState.
     */
    private final Calendar initial = Calendar.getInstance();
    private Calendar minDate;

    public DatePickerDialog() {
    }

    public static DatePickerDialog newInstance(OnDateSetListener callback, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.callback = callback;
        // Calendar is lenient, so an out-of-range day rolls over into the neighbouring months.
        dialog.initial.clear();
        dialog.initial.set(year, monthOfYear, dayOfMonth);
        return dialog;
    }

    public void setMinDate(Calendar calendar) {
        this.minDate = calendar;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(getActivity(),
                new android.app.DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
                        if (callback != null) {
                            callback.onDateSet(DatePickerDialog.this, year, month, dayOfMonth);
                        }
                    }
                },
                initial.get(Calendar.YEAR), initial.get(Calendar.MONTH), initial.get(Calendar.DAY_OF_MONTH));
        if (minDate != null) {
            Calendar min = (Calendar) minDate.clone();
            min.set(Calendar.HOUR_OF_DAY, 0);
            min.set(Calendar.MINUTE, 0);
            min.set(Calendar.SECOND, 0);
            min.set(Calendar.MILLISECOND, 0);
            dialog.getDatePicker().setMinDate(min.getTimeInMillis());
        }
        return dialog;
    }
}
