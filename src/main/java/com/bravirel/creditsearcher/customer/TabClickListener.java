/*
 * Click listener for one tab button. It calls CustomerManageFragment.switchTab with the index
 * fixed at construction, which matches the button's position in tabViews.
 */
package com.bravirel.creditsearcher.customer;

import android.view.View;

class TabClickListener implements View.OnClickListener {

    private final int position;
    final CustomerManageFragment fragment;

    TabClickListener(CustomerManageFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        this.fragment.switchTab(this.position);
    }
}
