/*
 * Handles a tap on a claimed row. An item with a phone number that was never first-contacted
 * (value 0 or less) goes to the owner's claim submission, and one already contacted is called
 * directly. Without a number, only an error is logged.
 */
package com.bravirel.creditsearcher.adapters;

import android.text.TextUtils;
import android.view.View;

import com.bravirel.commons.models.CreditItem;
import com.bravirel.commons.utils.AppUtils;

class ClaimedItemClickListener implements View.OnClickListener {
    /**
     * Package-visible so onClick can reach the adapter's activity, logger and submitClaim.
     */
    final ClaimedCreditAdapter owner;
    private final CreditItem item;

    ClaimedItemClickListener(ClaimedCreditAdapter owner, CreditItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (!TextUtils.isEmpty(item.getTel())) {
            if (item.getFirst_contacted() <= 0) {
                owner.submitClaim(item);
            } else {
                AppUtils.callContact(owner.activity, item.getApplyId(), item.getTel());
            }
        } else {
            owner.logger.error("invalid data");
        }
    }
}
