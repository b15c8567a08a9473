/*
 * Starts a phone call for a claimed item (claimed == 2) that has a phone number; an item that has
 * already been contacted is called directly.
 */
package com.bravirel.creditsearcher;

import android.text.TextUtils;
import android.view.View;

import com.bravirel.commons.utils.AppUtils;

class ContactFirstClickListener implements View.OnClickListener {

    final ApplyDetailsNewActivity activity;

    ContactFirstClickListener(ApplyDetailsNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.creditItem.getClaimed() != 2 || TextUtils.isEmpty(activity.creditItem.getTel())) {
            // The log line carries the claimed value and tel, so a rejected tap can be traced.
            activity.logger.warn("data not valid! claimed:" + activity.creditItem.getClaimed() + " tel:" + activity.creditItem.getTel());
            return;
        }
        if (activity.creditItem.getFirst_contacted() <= 0) {
            // not contacted yet: verify the order first, then call
            activity.checkOrder(0);
        } else {
            AppUtils.callContact(activity, activity.creditItem.getApplyId(), activity.creditItem.getTel());
        }
    }
}
