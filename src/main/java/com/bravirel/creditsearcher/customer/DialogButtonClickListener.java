/*
 * Sends a dialog button press with its which value to the host's DialogListener and dismisses the
 * owning fragment only when the listener returns true.
 */
package com.bravirel.creditsearcher.customer;

import android.content.DialogInterface;

class DialogButtonClickListener implements DialogInterface.OnClickListener {
    final BaseDialogFragment owner;

    DialogButtonClickListener(BaseDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.listener != null && owner.listener.onDialogClicked(owner.getDialogId(), which)) {
            owner.dismiss();
        }
    }
}
