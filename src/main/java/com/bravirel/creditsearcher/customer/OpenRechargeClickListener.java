/*
 * Click listener that passes every click on its view to the ClaimedCustomersFragment it was built
 * with, by calling that fragment's openRecharge.
 */
package com.bravirel.creditsearcher.customer;

import android.view.View;

class OpenRechargeClickListener implements View.OnClickListener {
    final ClaimedCustomersFragment owner;

    OpenRechargeClickListener(ClaimedCustomersFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Every click delegates to the owning fragment's openRecharge.
        owner.openRecharge();
    }
}
