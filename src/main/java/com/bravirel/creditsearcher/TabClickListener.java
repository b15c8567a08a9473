package com.bravirel.creditsearcher;

import android.view.View;

/**
 * Click handler bound to one fixed tab index; it asks MainTabActivity to switch to that tab.
 */
class TabClickListener implements View.OnClickListener {
	final MainTabActivity activity;
	
	private final int tabIndex;
	
	TabClickListener(MainTabActivity activity, int tabIndex) {
		this.activity = activity;
		this.tabIndex = tabIndex;
	}
	
	@Override
	public void onClick(View v) {
		activity.switchTab(tabIndex);
	}

}
