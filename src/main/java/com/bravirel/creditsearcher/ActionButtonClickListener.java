/*
 * Asks the apply-details activity to fetch the customer for the current item's apply id when the
 * action button is tapped, passing a fixed label string along.
 */
package com.bravirel.creditsearcher;

import android.view.View;

class ActionButtonClickListener implements View.OnClickListener {

    final ApplyDetailsNewActivity activity;

    ActionButtonClickListener(ApplyDetailsNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.fetchCustomer(activity.creditItem.getApplyId(), "apply detail get customer");
    }
}
