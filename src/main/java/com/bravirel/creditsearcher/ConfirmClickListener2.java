package com.bravirel.creditsearcher;

import android.content.DialogInterface;

class ConfirmClickListener2 implements DialogInterface.OnClickListener {
    final CreditDetailActivity activity;

    ConfirmClickListener2(CreditDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Applies whatever pendingStatus holds, whichever button index arrives.
        activity.changeStatus(activity.pendingStatus);
    }
}
