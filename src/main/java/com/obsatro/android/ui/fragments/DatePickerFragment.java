/*
 * Wraps a DatePickerDialog that opens on a given date and reports the picked date to the supplied
 * listener. The latest pickable date is set minAge years before now.
 */
package com.obsatro.android.ui.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import java.util.Calendar;
import java.util.Date;

public class DatePickerFragment extends DialogFragment {

    /**
     * This value is static and public, so a change affects each dialog created afterwards. With
     * 18, the latest pickable date is the same day and time 18 years back.
     */
    public static int minAge = 18;
    private DatePickerDialog.OnDateSetListener dateSetListener;
    private Date initialDate;

    public static DatePickerFragment newInstance(DatePickerDialog.OnDateSetListener dateSetListener, Date date) {
        DatePickerFragment f = new DatePickerFragment();
        f.dateSetListener = dateSetListener;

        // A null date falls back to the current moment.
        if (date == null) {
            date = new Date();
        }
        f.initialDate = date;
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(initialDate);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(getActivity(), dateSetListener, year, month, day);
        Calendar maxDateCalendar = Calendar.getInstance();
        maxDateCalendar.set(Calendar.YEAR, (maxDateCalendar.get(Calendar.YEAR) - minAge));

        dialog.getDatePicker().setMaxDate(maxDateCalendar.getTimeInMillis());

        return dialog;
    }

}
