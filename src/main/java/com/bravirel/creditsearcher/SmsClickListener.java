/*
 * Opens SMS for a claimed item (claimed == 2) with a phone number on the apply-details screen; an
 * item that has already been contacted goes to SMS straight away.
 */
package com.bravirel.creditsearcher;

import android.text.TextUtils;
import android.view.View;

import com.bravirel.commons.utils.AppUtils;

class SmsClickListener implements View.OnClickListener {

    final ApplyDetailsNewActivity activity;

    SmsClickListener(ApplyDetailsNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Any other claimed value, or an empty tel, ends the tap with only a warning logged.
        if (activity.creditItem.getClaimed() != 2 || TextUtils.isEmpty(activity.creditItem.getTel())) {
            activity.logger.warn("data not valid!");
            return;
        }
        if (activity.creditItem.getFirst_contacted() <= 0) {
            // not contacted yet: verify the order first, then send an SMS
            activity.checkOrder(1);
        } else {
            AppUtils.sendSms(activity, activity.creditItem.getApplyId(), activity.creditItem.getTel());
        }
    }
}
