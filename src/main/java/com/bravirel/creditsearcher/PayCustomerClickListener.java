/*
 * Click listener for ApplyDetailsNewActivity that reads the apply id from the activity's
 * creditItem at click time, so it follows any later change to that item.
 */
package com.bravirel.creditsearcher;

import android.view.View;

class PayCustomerClickListener implements View.OnClickListener {

    final ApplyDetailsNewActivity activity;

    PayCustomerClickListener(ApplyDetailsNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Buys the customer for the current application's apply id.
        activity.fetchCustomer(activity.creditItem.getApplyId(), "apply detail pay customer");
    }
}
