/*
 * Before the first contact a tap shows a short toast; once first_contacted is positive, it opens
 * dialog fragment 10 on the apply-details screen.
 */
package com.bravirel.creditsearcher;

import android.view.View;
import android.widget.Toast;

class StatusTextClickListener implements View.OnClickListener {

    final ApplyDetailsNewActivity activity;

    StatusTextClickListener(ApplyDetailsNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(activity.creditItem.getFirst_contacted() <= 0){
            Toast.makeText(activity.getBaseContext(),R.string.toast_first_contact,Toast.LENGTH_SHORT).show();
        }else{
            activity.showDialogFragment(10);
        }
    }
}
