package com.bravirel.commons.views.pulltorefresh;

/**
 * A thread designed to take care of contentView animation.
 */
class ScrollAnimationThread extends Thread {
	final PullToRefreshView view;
	private boolean running = true;
	private int targetPosition;
	private int step;
	private int currentPosition;
	private int messageWhat;

	/**
	 * @param startPosition
	 *            startPosition
	 * @param targetPosition
	 *            the target to stop the animation thread
	 * @param messageWhat
	 *            the message send to main view to notify runnable the position
	 */
	ScrollAnimationThread(PullToRefreshView pullToRefreshView, int startPosition, int targetPosition, int messageWhat) {
		this.view = pullToRefreshView;
		this.targetPosition = targetPosition;

		// The needed step is per 20ms
		this.step = (int) ((targetPosition - startPosition) / 200.0f * 20);

		this.currentPosition = startPosition;
		this.messageWhat = messageWhat;

		// Step is a tenth of the distance, cut toward zero. For 100 to 105 it is (5 / 200 * 20) =
		// 0.5, which becomes 0. No step means no loop, and only the final message is sent.
		this.running = Math.abs(this.step) > 0;
	}

	private boolean hasNotReachedTarget() {
		// The sign of the step picks the comparison. A zero step counts as already reached.
		return this.step > 0 ? (this.targetPosition > this.currentPosition) : this.step < 0 ? (this.targetPosition < this.currentPosition)
				: false;
	}

	/**
	 * Run the thread,periodically send the message to notify the position of
	 * contentView changed
	 */
	public void run() {
		try {
			while (running && hasNotReachedTarget() && !Thread.interrupted()) {
				// Send message to runnable,notify position
				this.view.handler.sendMessage(this.view.handler.obtainMessage(this.messageWhat, this.currentPosition, 0));
				// Only positions from before this add are sent, so an overshoot on the last step
				// is never sent. The message below then sends the exact target with arg2 = 1.
				this.currentPosition += this.step;
				// Sleep and continue
				sleep(20);
			}

			// Send message for last, we want to change the position
			// exactly,then stop at the target
			this.view.handler.sendMessage(this.view.handler.obtainMessage(this.messageWhat, this.targetPosition, 1));
		} catch (InterruptedException ex) {
			// An interrupt during sleep skips the final target message. An interrupt caught by the
			// loop check still sends it.
			this.view.logger.info("animation cleared");
		}
	}
}
