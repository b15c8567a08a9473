package com.bravirel.creditsearcher.customer;

import android.content.DialogInterface;

/**
 * Negative button of FeedbackDialogFragment: dismisses the dialog.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
    final FeedbackDialogFragment dialogFragment;

    ConfirmClickListener(FeedbackDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialogFragment.dismiss();
    }
}
