/*
 * Turns a DialogInterface click listener into a view click listener: a click calls the listener
 * with the held dialog and button value 0, then dismisses that dialog.
 */
package com.bravirel.commons.utils;

import android.content.DialogInterface;
import android.view.View;

class DialogClickWrapper implements View.OnClickListener {
    DialogInterface dialog;
    DialogInterface.OnClickListener listener;

    @Override
    public void onClick(View v) {
        // Either field may be null: with no listener the click only dismisses, and with no dialog
        // it only calls the listener.
        if (this.listener != null) {
            this.listener.onClick(this.dialog, 0);
        }
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    static DialogClickWrapper create(DialogInterface.OnClickListener onClickListener, DialogInterface dialog) {
        DialogClickWrapper wrapper = new DialogClickWrapper();
        wrapper.listener = onClickListener;
        wrapper.dialog = dialog;
        return wrapper;
    }
}
