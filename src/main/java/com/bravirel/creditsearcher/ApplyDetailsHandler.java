/*
 * Draws the countdown held on the apply-details activity into its extra text view when a message
 * with what == 1 arrives; it ignores every other message code.
 */
package com.bravirel.creditsearcher;

import android.os.Handler;
import android.os.Message;

class ApplyDetailsHandler extends Handler {

    final ApplyDetailsNewActivity activity;

    ApplyDetailsHandler(ApplyDetailsNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // show the remaining countdown time
            case 1:
                // Minutes and seconds are joined without padding, so 5 minutes 7 seconds shows as
                // 5:7.
                activity.extraTextView.setText("剩余时间" + activity.countdownMinutes + ":" + activity.countdownSeconds);
                break;
        }
    }
}
