/*
 * Handles a tap on the detail screen. It acts only on a claimed item (claimed == 2) that has a
 * phone number, and it opens SMS directly once the item has been contacted before.
 */
package com.bravirel.creditsearcher;

import android.text.TextUtils;
import android.view.View;

import com.bravirel.commons.utils.AppUtils;

class ApplyCallClickListener implements View.OnClickListener {

    final CreditDetailActivity activity;

    ApplyCallClickListener(CreditDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Any other claimed value, or an empty tel, ends the tap here with only a warning logged.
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
