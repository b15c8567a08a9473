/*
 * Counts the apply-details countdown down by one second per run, then sends message 1 so the
 * handler redraws it.
 */
package com.bravirel.creditsearcher;

import java.util.TimerTask;

class CountdownTimerTask extends TimerTask {

    final ApplyDetailsNewActivity activity;

    CountdownTimerTask(ApplyDetailsNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.countdownSeconds != 0) {
            activity.countdownSeconds--;
        } else if (activity.countdownMinutes > 0) {
            activity.countdownMinutes--;
            activity.countdownSeconds = 59;
        }
        activity.handler.sendEmptyMessage(1);
    }
}
