/*
 * Dismisses the FeedbackDialogFragment it was built with, whatever button index arrives. The
 * DialogInterface passed in is not used, so the fragment does the dismissing.
 */
package com.bravirel.creditsearcher.customer;

import android.content.DialogInterface;

/**
 * Negative button of FeedbackDialogFragment: dismisses the dialog.
 */
class CancelClickListener implements DialogInterface.OnClickListener {
    final FeedbackDialogFragment dialogFragment;

    CancelClickListener(FeedbackDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialogFragment.dismiss();
    }
}
