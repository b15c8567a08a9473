/*
 * Forwards a tap on an item of a dialog's adapter-backed list to the owning fragment's
 * DialogListener with the dialog id, position and the adapter's item, and dismisses the dialog
 * only when the listener returns true.
 */
package com.bravirel.creditsearcher.customer;

import android.content.DialogInterface;
import android.widget.BaseAdapter;

class AdapterItemClickListener implements DialogInterface.OnClickListener {
    final BaseDialogFragment owner;
    private final BaseAdapter adapter;

    AdapterItemClickListener(BaseDialogFragment owner, BaseAdapter adapter) {
        this.owner = owner;
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Taps are ignored when no listener is attached or the position lies outside 0 to
        // getCount()-1.
        if (owner.listener != null && which >= 0 && which < adapter.getCount()) {
            Object item = adapter.getItem(which);
            if (owner.listener.onDialogClicked(owner.getDialogId(), which, item)) {
                owner.dismiss();
            }
        }
    }
}
