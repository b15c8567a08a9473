/*
 * Confirm-dialog listener that applies CreditDetailActivity's pendingStatus through changeStatus.
 * It reads the field at click time, so onItemSelected must set it before the dialog shows.
 */
package com.bravirel.creditsearcher;

import android.content.DialogInterface;

class StatusConfirmClickListener implements DialogInterface.OnClickListener {
    final CreditDetailActivity activity;

    StatusConfirmClickListener(CreditDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Applies whatever pendingStatus holds, whichever button index arrives.
        activity.changeStatus(activity.pendingStatus);
    }
}
