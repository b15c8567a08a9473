package com.bravirel.creditsearcher;

/**
 * Shows the next page of credits, then ends the list's load-more state.
 */
class RefreshRunnable implements Runnable {
	final CreditsListActivity activity;

	RefreshRunnable(CreditsListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.showNextPage();
		activity.refreshView.onLoadMoreComplete();
	}		
}
