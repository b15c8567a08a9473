/*
 * When a dialog on the detail screen is dismissed, returns the item's apply id with result code 3
 * and closes the screen. Code 3 is not RESULT_OK, so callers that check for RESULT_OK skip it.
 */
package com.bravirel.creditsearcher;

import android.content.DialogInterface;
import android.content.Intent;

import com.bravirel.commons.constants.PrefKeys;

class DismissResultListener implements DialogInterface.OnDismissListener {

    final CreditDetailActivity activity;

    DismissResultListener(CreditDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        Intent intent = new Intent();
        intent.putExtra(PrefKeys.applyIdKey, activity.creditItem.getApplyId());
        activity.setResult(3, intent);
        activity.finish();
    }
}
