/*
 * Consumes every key event for a blocking dialog by returning true, so Back and other keys never
 * reach the dialog.
 */
package com.bravirel.creditsearcher.customer;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BlockingKeyListener implements DialogInterface.OnKeyListener {
    final BlockingDialogFragment owner;

    BlockingKeyListener(BlockingDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }
}
