/*
 * Displays credit items on a map through BaiduMapHelper, either every item of a list or one item
 * next to the user's stored location. onCreate reads the mode and data from Intent extras,
 * defaulting to list mode, and attaches the helper to the MapView. showContent draws the content
 * once, on the first window focus. The pause, resume, save, restore and destroy callbacks are each
 * forwarded to the helper.
 */
package com.bravirel.creditsearcher;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.baidu.mapapi.map.MapView;
import com.bravirel.commons.constants.PrefKeys;
import com.bravirel.commons.map.BaiduMapHelper;
import com.bravirel.commons.map.MarkerItem;
import com.bravirel.commons.models.CreditItem;
import com.bravirel.commons.utils.AppLogger;
import com.bravirel.commons.utils.AppPreferences;

import java.io.Serializable;
import java.util.List;

public class BaiduMapActivity extends BaseActivity {

	/**
	 * Chooses which extra is read, whether up navigation shows, and whether the list menu item is
	 * offered.
	 */
	public enum MODE {
		MODE_APPLY_LIST, MODE_APPLY_DETAIL;
	}

	private static final int MENU_ID_LIST = Menu.FIRST;

	MODE                     mode;
	BaiduMapHelper           mapHelper;

	/**
	 * Guards showContent so that focus regained later does not redraw the map.
	 */
	private boolean          initialized  = false;
	private AppLogger        logger       = AppLogger.getLogger(this.getClass());

	List                     applyList;
	private CreditItem		        creditItem;

	private void showContent() {
		if (mode == MODE.MODE_APPLY_LIST) {
			showListMap();
		} else {
			showDetailMap();
		}
	}

	/**
	 * Clears markers, places the user's location from preferences, adds a pin and popup at the
	 * item, zooms to the user's location and refreshes; it does nothing without an item.
	 */
	private void showDetailMap() {
		if (creditItem != null) {
			mapHelper.clearMarkers();
			mapHelper.showMyLocation(AppPreferences.getLat(getBaseContext()), AppPreferences.getLon(getBaseContext()), false);

			MarkerItem pin = mapHelper.showPin(creditItem.getLat(), creditItem.getLon(), creditItem.getCardName(), false);
			mapHelper.addMarker(pin, false);
			mapHelper.zoomToMyLocation();

			mapHelper.showPopup(creditItem.getLat(), creditItem.getLon(), creditItem.getCardName());

			mapHelper.refresh();
		}
	}

	/**
	 * List mode draws through ApplyListMapTask; nothing is drawn when the list extra was missing.
	 */
	private void showListMap() {
		if (applyList != null) new ApplyListMapTask(this).execute(applyList);
	}

	@Override
	public void finish() {
		super.finish();

		// Called after super.finish() so the right-side animations replace the default exit
		// transition.
		overridePendingTransition(R.anim.animation_right_out, R.anim.animation_right_in);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mode = (MODE)getIntent().getSerializableExtra(PrefKeys.mapModeKey);
		// A missing mode extra falls back to list mode.
		if (mode == null) mode = MODE.MODE_APPLY_LIST;

		if (mode == MODE.MODE_APPLY_LIST) {
			applyList = (List)getIntent().getSerializableExtra(PrefKeys.creditListKey);
		} else {
			Serializable serializable = getIntent().getSerializableExtra(PrefKeys.creditItemKey);
			creditItem = (CreditItem)serializable;
		}

		// The helper is created before setContentView and attached to the MapView only after the
		// layout is inflated, once findViewById can return it.
		mapHelper = BaiduMapHelper.create(this);

		setContentView(R.layout.activity_baidu_map);
		if (mode == MODE.MODE_APPLY_DETAIL) {
			getSupportActionBar().setHomeAsUpEnabled(true);
		} else {
			getSupportActionBar().setHomeAsUpEnabled(false);
		}

		getSupportActionBar().setTitleRes(R.string.map_activity_title);
		MapView mapView = (MapView)findViewById(R.id.bmapsView);

		mapHelper.attach(mapView);
		mapHelper.setMarkerClickListener(new MapViewListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Only list mode offers the list item; selecting it goes back through onBackPressed.
		if (mode == MODE.MODE_APPLY_LIST)
			menu.add(Menu.NONE, MENU_ID_LIST, Menu.NONE, "列表模式").setIcon(R.drawable.btn_map_list);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapHelper.destroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		switch (item.getItemId()) {
			case MENU_ID_LIST: {
				onBackPressed();
				handled = true;
				break;
			}

			default: {
				handled = super.onOptionsItemSelected(item);
			}
		}

		return handled;
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapHelper.pause(this);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		mapHelper.restoreState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();

		mapHelper.resume(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		mapHelper.saveState(outState);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		logger.debug("onWindowFocusChanged");

		// Drawing waits for the first gain of focus rather than running in onCreate, and the flag
		// limits it to once per activity instance.
		if (hasFocus) {
			mapHelper.enableAutoZoom(hasFocus);

			if (!initialized) {
				initialized = true;
				showContent();
			}
		}
	}
}
