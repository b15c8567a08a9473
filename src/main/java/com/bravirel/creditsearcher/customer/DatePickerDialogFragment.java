/*
 * Shows the platform date picker starting at a date passed in the arguments, taking a 1-based
 * month and using a 0-based one inside, and falls back to today when any part is missing or zero.
 * DatePickerListener returns the chosen date to the host listener with the month made 1-based
 * again.
 */
package com.bravirel.creditsearcher.customer;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import java.util.Calendar;

public class DatePickerDialogFragment extends BaseDialogFragment {
    private static final String YEAR_KEY = "com.bravirel.creditsearcher.DatePickerDialogFragment.year";
    private static final String MONTH_KEY = "com.bravirel.creditsearcher.DatePickerDialogFragment.month";
    private static final String DAY_KEY = "com.bravirel.creditsearcher.DatePickerDialogFragment.day";

    private int year;
    private int month;
    private int day;

    /**
     * month is 1 to 12; passing 0 for any field starts the picker at today.
     */
    public static DatePickerDialogFragment newInstance(int year, int month, int day) {
        DatePickerDialogFragment fragment = new DatePickerDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(YEAR_KEY, year);
        arguments.putInt(MONTH_KEY, month);
        arguments.putInt(DAY_KEY, day);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getDialogId() {
        return 12;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.year = arguments.getInt(YEAR_KEY);
            // Converts to Calendar's 0-based month: 3 becomes 2.
            this.month = arguments.getInt(MONTH_KEY) - 1;
            this.day = arguments.getInt(DAY_KEY);
        }
        // A missing argument reads as 0, so a missing month becomes -1; any such zero replaces all
        // three fields with today, e.g. (y, 0, d) opens at today's date.
        if (year == 0 || month == -1 || day == 0) {
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new DatePickerDialog(getActivity(), new DatePickerListener(this), year, month, day);
    }
}
