/*
 * Forwards the footer pull of the PullToRefreshView to CreditsListActivity.loadList with false;
 * the view passed in is not used.
 */
package com.bravirel.creditsearcher;

import com.bravirel.commons.views.pulltorefresh.OnFooterRefreshListener;
import com.bravirel.commons.views.pulltorefresh.PullToRefreshView;

/**
 * A pull-up reveals the next page.
 */
class FooterRefreshListener implements OnFooterRefreshListener {
	final CreditsListActivity activity;

	FooterRefreshListener(CreditsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		activity.loadList(false);
	}
}
