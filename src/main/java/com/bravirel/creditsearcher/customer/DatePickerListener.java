/*
 * Passes the picked date to the host's DialogListener as year, 1-based month and day under the
 * owning fragment's id, so picker month 11 is sent as 12.
 */
package com.bravirel.creditsearcher.customer;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DatePickerListener implements DatePickerDialog.OnDateSetListener {
    final DatePickerDialogFragment owner;

    DatePickerListener(DatePickerDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        if (owner.listener != null) {
            owner.listener.onDialogBtnYesClicked(owner.getDialogId(), year, monthOfYear + 1, dayOfMonth);
        }
    }
}
