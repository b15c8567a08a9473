/*
 * Counts down on a background thread, posting each remaining second as arg1 of a what-0 message to
 * the activity's countdownHandler. It stops early when that handler is null or the thread is
 * interrupted.
 */
package com.bravirel.creditsearcher;

import android.os.Handler;

/**
 * Sends the seconds left to the activity's countdownHandler once a second, down to 0.
 */
class CountdownThread extends Thread {
	final RegisterActivity activity;
	private final int seconds;

	CountdownThread(RegisterActivity activity, int seconds) {
		this.activity = activity;
		this.seconds = seconds;
	}

	@Override
	public void run() {
		for (int left = seconds; left >= 0; left--) {
			Handler handler = activity.countdownHandler;
			if (handler == null) {
				return;
			}
			handler.obtainMessage(0, left, 0).sendToTarget();
			try {
				// No sleep follows the final 0 message, so the thread ends right after sending it.
				if (left > 0) {
					sleep(1000);
				}
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
