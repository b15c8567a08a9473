/*
 * Click listener that PendingCreditAdapter binds to one CreditItem. An item whose first_contacted
 * is zero or less leads to dialog fragment 13, and any positive value leads to dialog fragment 10.
 * The adapter's context is the host that receives showDialogFragment.
 */
package com.bravirel.creditsearcher.adapters;

import android.view.View;

import com.bravirel.commons.models.CreditItem;
import com.bravirel.creditsearcher.BaseActivity;

class PendingItemClickListener implements View.OnClickListener {
    final PendingCreditAdapter owner;
    private final CreditItem item;

    PendingItemClickListener(PendingCreditAdapter owner, CreditItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // selectedItem is set before either dialog is shown and is exposed through
        // getSelectedItem. This branch casts without a type check, so context must be a
        // BaseActivity here.
        if (item.getFirst_contacted() <= 0) {
            // Example: first_contacted 0 takes this branch, 1 takes the else branch.
            owner.selectedItem = item;
            ((BaseActivity)owner.context).showDialogFragment(13);
        } else {
            // Contacted items open dialog 10 only when the context is a BaseActivity. Otherwise
            // the click does nothing.
            if (owner.context instanceof BaseActivity) {
                owner.selectedItem = item;
                ((BaseActivity)owner.context).showDialogFragment(10);
            }
        }
    }
}
