/*
 * Click listener that only dismisses its MessageDialog, installed as the left button's default
 * listener.
 */
package com.bravirel.commons.utils;

import android.view.View;

 class LeftDismissListener implements View.OnClickListener{
    final MessageDialog dialog;

    LeftDismissListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
