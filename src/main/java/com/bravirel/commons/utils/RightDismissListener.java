/*
 * Click listener that only dismisses its MessageDialog, installed as the right button's default
 * listener.
 */
package com.bravirel.commons.utils;

import android.view.View;

 class RightDismissListener implements View.OnClickListener {
    final MessageDialog dialog;

    RightDismissListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
