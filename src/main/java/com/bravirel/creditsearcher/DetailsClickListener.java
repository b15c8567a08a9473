package com.bravirel.creditsearcher;

import android.view.View;

/**
 * Click listener bound to the apply-details activity; its onClick has an empty body.
 */
class DetailsClickListener implements View.OnClickListener {

    final ApplyDetailsNewActivity activity;

    DetailsClickListener(ApplyDetailsNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }
}
