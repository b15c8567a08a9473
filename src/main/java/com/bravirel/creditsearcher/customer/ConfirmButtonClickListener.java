/*
 * Reports the positive button of a confirm dialog to the host's DialogListener under the
 * fragment's configured id; the listener's return value is not used.
 */
package com.bravirel.creditsearcher.customer;

import android.content.DialogInterface;

class ConfirmButtonClickListener implements DialogInterface.OnClickListener {
    final ConfirmDialogFragment owner;

    ConfirmButtonClickListener(ConfirmDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.listener != null) {
            owner.listener.onDialogBtnYesClicked(owner.dialogId);
        }
    }
}
