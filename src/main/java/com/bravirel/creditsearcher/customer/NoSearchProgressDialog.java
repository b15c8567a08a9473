/*
 * Progress dialog that returns false from onSearchRequested so the search key opens no search
 * while it shows.
 */
package com.bravirel.creditsearcher.customer;

import android.app.ProgressDialog;
import android.content.Context;

class NoSearchProgressDialog extends ProgressDialog {
    final ProgressDialogFragment owner;

    NoSearchProgressDialog(ProgressDialogFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    // 忽略搜索键
    @Override
    public boolean onSearchRequested() {
        return false;
    }
}
