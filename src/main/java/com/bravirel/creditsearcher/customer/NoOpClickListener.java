/*
 * Click listener whose onClick does nothing; CustomerManageFragment attaches it to its message
 * view.
 */
package com.bravirel.creditsearcher.customer;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {

    final CustomerManageFragment fragment;

    NoOpClickListener(CustomerManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    }
}
