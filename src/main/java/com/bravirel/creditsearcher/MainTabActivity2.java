/*
 * Hosts three tabs, the nearby credit list, the contact-filtered customers and the user center,
 * each as an activity inside a TabHost. onCreate records app-open statistics, builds the tabs with
 * custom indicators, cancels the app notification when launched with the START_MAIN action, and
 * checks for updates. onNewIntent handles the same actions while the activity is already running,
 * switching tabs through switchTab, which posts the change to the UI thread. The analytics agent
 * is told about each pause and resume.
 */
package com.bravirel.creditsearcher;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.bravirel.commons.constants.PrefKeys;
import com.bravirel.commons.stat.StatManager;
import com.bravirel.commons.utils.DialogUtils;
import com.bravirel.commons.utils.NotificationUtils;
import com.bravirel.commons.utils.UpdateHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * The main activity with the nearby credits, bookings and personal center tabs.
 */
@Deprecated
public class MainTabActivity2 extends TabActivity {
	/**
	 * The tab tags only need to be distinct within the TabHost.
	 */
	private String nearbyTabTag = "nearby_credits";
	private String bookingsTabTag = "my_bookings";
	private String personalTabTag = "personal_center";
	private TabHost tabHost;

	
	private void configureTab(TabSpec tab, ViewGroup parent, int titleId, int iconId) {
		// The indicator is inflated against the tab widget without being attached, so
		// TabSpec.setIndicator can add it later.
		View indicator = LayoutInflater.from(this).inflate(R.layout.tab_widget, parent, false);
		indicator.findViewById(android.R.id.icon).setBackgroundResource(iconId);
		TextView tv = (TextView) indicator.findViewById(android.R.id.title);
		tv.setText(titleId);
		tab.setIndicator(indicator);
	}
	
	/**
	 * Switch to the specified tab.
	 * 
	 * @param tabIndex The tab index to switch to.
	 */
	public void switchTab(int tabIndex) {
		final TabHost tabHost = getTabHost();
		// The switch is posted with runOnUiThread, so switchTab can be called off the UI thread.
		runOnUiThread(new SwitchTabRunnable(this, tabHost, tabIndex));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatManager.getInstance(this).trackAppOpen();
		MobclickAgent.onError(this);
		setContentView(R.layout.tab_main);
		tabHost = getTabHost();

		// Tabs are added in index order: 0 nearby list, 1 customers, 2 user center. switchTab
		// indexes refer to this order.
		Intent nearbyIntent = new Intent().setClass(this, CreditsListActivity.class);
		TabSpec nearbyTabSpec = tabHost
				.newTabSpec(nearbyTabTag)
				.setContent(nearbyIntent);
		configureTab(nearbyTabSpec, tabHost.getTabWidget(), R.string.tab_browse, R.drawable.home_sel);
		tabHost.addTab(nearbyTabSpec);

		Intent customersIntent = new Intent()
				.setClass(this, ContactFilterActivity.class);
		TabSpec customersTabSpec = tabHost
				.newTabSpec(bookingsTabTag)
				.setContent(customersIntent);
		configureTab(customersTabSpec, tabHost.getTabWidget(), R.string.tab_follows, R.drawable.find_sel);
		tabHost.addTab(customersTabSpec);

		Intent settingsIntent = new Intent().setClass(this,
				UserCenterActivity.class);
		TabSpec settingsTabSpec = tabHost
				.newTabSpec(personalTabTag)
				.setContent(settingsIntent);
		configureTab(settingsTabSpec, tabHost.getTabWidget(), R.string.tab_personal, R.drawable.me_sel);
		tabHost.addTab(settingsTabSpec);

		String action = getIntent().getAction();
		// Opening through the notification action clears that notification.
		if ("com.bravirel.creditsearcher.action.START_MAIN".equals(action)) {
			NotificationUtils.cancelNotification(this, NotificationUtils.NOTIFICATION_ID);
		}
		
		UpdateHelper.checkUpdate(this);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// Dialog 2 is the quit confirmation; choosing confirm finishes the activity through
		// MainTabDialogListener.
		case 2:
			dialog = DialogUtils.createConfirmDialog(this, R.string.hint, R.string.hint_quit, new MainTabDialogListener(this));
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String action = intent.getAction();
		if ("com.bravirel.creditsearcher.action.SWITCH_TAB".equals(action)) {
			// A SWITCH_TAB intent without a tab index goes to tab 0.
			switchTab(intent.getIntExtra(PrefKeys.tabIndexKey, 0));
		} else if ("com.bravirel.creditsearcher.action.START_MAIN".equals(action)) {
			NotificationUtils.cancelNotification(this, NotificationUtils.NOTIFICATION_ID);
			// A START_MAIN intent while already running clears the notification and returns to the
			// first tab.
			switchTab(0);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
