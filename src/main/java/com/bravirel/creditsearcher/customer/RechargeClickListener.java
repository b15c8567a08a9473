/*
 * Click listener that forwards clicks on the empty-list recharge text to
 * CheckOrderFragment.onRechargeClicked.
 */
package com.bravirel.creditsearcher.customer;

import android.view.View;

class RechargeClickListener implements View.OnClickListener {
    final CheckOrderFragment fragment;

    RechargeClickListener(CheckOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.onRechargeClicked();
    }
}
