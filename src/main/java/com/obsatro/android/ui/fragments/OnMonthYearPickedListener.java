/*
 * Callback from MonthYearPickerFragment's OK button, given a one-based month and the year.
 */
package com.obsatro.android.ui.fragments;

public interface OnMonthYearPickedListener {

    public void onMonthYearPicked(int month, int year);
}
