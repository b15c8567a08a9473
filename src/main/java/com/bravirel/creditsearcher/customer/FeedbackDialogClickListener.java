/*
 * Dialog button handler that posts the FeedbackDialogFragment class on "my customer feedback goto
 * detail". CustomerStatusFragment.onGotoDetail turns that post into opening the selected item's
 * details, and then the dialog is dismissed.
 */
package com.bravirel.creditsearcher.customer;

import android.content.DialogInterface;

import com.squareup.otto.Bus;

class FeedbackDialogClickListener implements DialogInterface.OnClickListener {
    final FeedbackDialogFragment dialogFragment;

    FeedbackDialogClickListener(FeedbackDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Bus.getDef().post(FeedbackDialogFragment.class, "my customer feedback goto detail");
        this.dialogFragment.dismiss();
    }
}
