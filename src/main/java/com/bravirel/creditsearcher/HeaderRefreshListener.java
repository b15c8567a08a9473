/*
 * Every pull-state change of the refresh view calls CreditsListActivity.startLocating; the view
 * argument is ignored and the list reload is left to that method.
 */
package com.bravirel.creditsearcher;

import com.bravirel.commons.views.pulltorefresh.PullStateListener;
import com.bravirel.commons.views.pulltorefresh.PullToRefreshView;

/**
 * A pull-down refresh locates first, then reloads the list.
 */
class HeaderRefreshListener implements PullStateListener {
	final CreditsListActivity activity;

	HeaderRefreshListener(CreditsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStateChanged(PullToRefreshView view) {
		activity.startLocating();
	}
}
