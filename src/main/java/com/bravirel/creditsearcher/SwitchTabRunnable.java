package com.bravirel.creditsearcher;

import android.widget.TabHost;

/**
 * Brings the TabHost to the front and selects the tab at the stored index; it is built by
 * switchTab and run on the UI thread.
 */
class SwitchTabRunnable implements Runnable {
	final MainTabActivity2 activity;
	private final TabHost tabHost;
	private final int tabIndex;

	SwitchTabRunnable(MainTabActivity2 activity, TabHost tabHost, int tabIndex) {
		this.activity = activity;
		this.tabHost = tabHost;
		this.tabIndex = tabIndex;
	}
	
	@Override
	public void run() {
		tabHost.bringToFront();
		tabHost.setCurrentTab(tabIndex);
	}
}
