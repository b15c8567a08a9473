/*
 * Click handler that submits the feedback form through the feedback activity.
 */
package com.bravirel.creditsearcher;

import android.view.View;

class FeedBackSubmitListener implements View.OnClickListener {
	final FeedBackActivity activity;

	FeedBackSubmitListener(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submitFeedback();
	}
}
