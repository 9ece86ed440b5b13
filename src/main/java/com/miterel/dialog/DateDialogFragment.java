package com.miterel.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.miterel.listener.DateListener;
import com.miterel.util.AndroidUtils;

import java.util.Calendar;

/**
 * Date picker that opens on today's date and hands the picked date to the DateListener as year,
 * two-digit month and two-digit day.
 */
public class DateDialogFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private DateListener listener;

    public void setDateListener(DateListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        return new DatePickerDialog(getActivity(), this, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // DatePicker months count from 0.
        listener.onDateChange(String.valueOf(year), AndroidUtils.format2Digit(month + 1),
                AndroidUtils.format2Digit(day));
    }
}
