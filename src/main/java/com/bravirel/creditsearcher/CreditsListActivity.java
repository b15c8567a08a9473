/*
 * Loads credit items, sorts them, and shows them in a pull-to-refresh list ten at a time, with
 * dropdown menus for sort order and location filter. onCreate triggers a header refresh.
 * startLocating registers a LocationCallback and calls loadList(true) once located, or when
 * locating fails but a stored city exists; loadList then runs LoadCreditsTask. showNextPage
 * appends the next slice of items on each call and locks the footer when nothing remains. The
 * items list is shared by sorting, paging and the map menu, and a reset load clears it along with
 * the page counter.
 */
package com.bravirel.creditsearcher;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bravirel.commons.constants.PrefKeys;
import com.bravirel.commons.credit.CityDatabase;
import com.bravirel.commons.models.CreditItem;
import com.bravirel.commons.utils.AppLogger;
import com.bravirel.commons.utils.AppPreferences;
import com.bravirel.commons.utils.AppUtils;
import com.bravirel.commons.utils.AsyncTask;
import com.bravirel.commons.utils.DialogUtils;
import com.bravirel.commons.utils.GeoUtils;
import com.bravirel.commons.utils.Registration;
import com.bravirel.commons.utils.UiUtils;
import com.bravirel.commons.views.DropdownItem;
import com.bravirel.commons.views.DropdownPopup;
import com.bravirel.commons.views.pulltorefresh.PullToRefreshView;
import com.bravirel.creditsearcher.adapters.ClaimAdapter;
import com.bravirel.creditsearcher.functions.DropDownBar;
import com.bravirel.creditsearcher.functions.LocationFunctions;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@Deprecated
public class CreditsListActivity extends Activity {

	/**
	 * apply list sort order
	 */
	public enum FILTER_SORT {

		/**
		 * Each order carries the id used for its dropdown entry, its label resource, a name string
		 * and the comparator that sortItems applies.
		 */
		NEWEST(0, R.string.sort_newest, "time", new ApplyTimeComparator()) {
		}, NEAREST(1, R.string.sort_nearest, "space", new DistanceComparator());

		final int        id;
		final int        strId;

		final String     statName;
		final Comparator comparator;

		FILTER_SORT(int id, int strId, String statName, Comparator comparator) {
			this.id = id;
			this.strId = strId;
			this.statName = statName;
			this.comparator = comparator;
		}

		public final Comparator getComparator() {
			return comparator;
		}
	}

	/**
	 * Items per page for showNextPage: page 1 covers indices 0 to 9, page 2 covers 10 to 19.
	 */
	private static final int PAGE_SIZE = 10;
	public static final int  REQUEST_CODE_SELECT = 1;
	private DropdownPopup    locationPopup;
	ClaimAdapter             listAdapter;
	TextView		        locationLabel;
	private View                  locationButton;
	/**
	 * Next page to show, counted from 1; a reset load sets it back to 1.
	 */
	int                      currentPage = 1;
	List                     items;
	String                   selectedRegion = null;
	boolean                  isRegionAll    = false;
	PullToRefreshView        refreshView;
	private DropdownPopup    sortPopup;
	private View                  sortButton;
	TextView                 sortLabel;
	private Toast            toast;
	private LocationFunctions      locationFunctions;
	private Registration locationRequest;
	/**
	 * 0 marks the "all" entry and 1 the user-city entry in showLocationMenu; district entries use
	 * item id 2.
	 */
	int                      selectedLocationType = 0;
	private DropDownBar      titleBar;
	private AppLogger        logger = AppLogger.getLogger(this.getClass());
	private Handler          handler;

	FILTER_SORT              sortOrder = FILTER_SORT.NEWEST;
	private AsyncTask loadTask;

	/**
	 * Haversine distance from the item's coordinate strings to the stored position; a non-numeric
	 * coordinate makes parseDouble throw NumberFormatException.
	 */
	private double distanceTo(CreditItem item) {
		return GeoUtils.haversineDistance(Double.parseDouble(item.getLat()), Double.parseDouble(item.getLon()), AppPreferences.getLat(this),
			AppPreferences.getLon(this));
	}

	/**
	 * Appends each id with a trailing comma and then cuts the last character, e.g. [a, b] gives
	 * "a,b"; a null or empty list gives null.
	 */
	private String joinIds(List<String> ids) {
		if (ids != null && ids.size() > 0) {
			StringBuilder builder = new StringBuilder();
			for (String id : ids) {
				builder.append(id);
				builder.append(',');
			}
			return builder.substring(0, builder.length() - 1);
		} else {
			return null;
		}
	}

	/**
	 * Any earlier registration is dropped before a new callback is registered, so only one
	 * callback listens at a time.
	 */
	final void startLocating() {
		if (locationRequest != null) locationRequest.unregister();
		LocationCallback callback = new LocationCallback(this);
		locationRequest = locationFunctions.register(callback);
		// FAILED and JUST_LOCATED are settled right away and unregister here; any other status
		// leaves the callback registered for a later result.
		LocationFunctions.LOCATION_STATUS status = locationFunctions.locate();
		if (status == LocationFunctions.LOCATION_STATUS.FAILED) {
			// locate failed
			logger.error("location failed");
			locationRequest.unregister();
			// With neither a current city nor a user city stored there is nothing to load by, so
			// only the header refresh is ended.
			if (TextUtils.isEmpty(AppPreferences.getCity(getBaseContext())) && TextUtils.isEmpty(AppPreferences.getMyCity(getBaseContext()))) {
				refreshView.finishHeaderRefresh();
			} else {
				loadList(true);
			}
		} else if (status == LocationFunctions.LOCATION_STATUS.JUST_LOCATED) {
			locationRequest.unregister();
			loadList(true);
		}
	}

	/**
	 * Cancels the previous toast so a new result replaces it instead of queuing behind it.
	 */
	void showLocationToast(boolean success) {
		if (toast != null) toast.cancel();
		if (success) {
			toast = Toast.makeText(getBaseContext(), "定位成功", Toast.LENGTH_LONG);
		} else {
			toast = Toast.makeText(getBaseContext(), "定位失败，请稍后再试", Toast.LENGTH_LONG);
		}
		toast.show();
	}

	/**
	 * While loadTask is still running only the header refresh is ended. A reset restarts paging
	 * and starts LoadCreditsTask. A non-reset call instead posts RefreshRunnable after 1000 ms,
	 * which is skipped once onDestroy has nulled the handler.
	 */
	final void loadList(boolean reset) {
		if (!AppUtils.isTaskRunning(loadTask)) {
			if (reset) {
				currentPage = 1;
				items = null;
				loadTask = new LoadCreditsTask(this).execute(reset);
			} else {
				if (handler != null) handler.postDelayed(new RefreshRunnable(this), 1000);
			}
		} else {
			refreshView.finishHeaderRefresh();
		}
	}

	/**
	 * Returns whether items remain after this page. With 23 items on page 3: start 20, end min(30,
	 * 23) = 23, so 3 items are added and it returns false with the footer locked. A null list, or
	 * a start past the end, adds nothing and locks the footer.
	 */
	final boolean showNextPage() {
		boolean result = false;
		if (items != null) {
			int startIndex = (currentPage - 1) * PAGE_SIZE;
			int endIndex = currentPage * PAGE_SIZE;

			if (startIndex < items.size()) {
				endIndex = Math.min(endIndex, items.size());
				listAdapter.addAll(items.subList(startIndex, endIndex));
				listAdapter.notifyDataSetChanged();
				currentPage++;
				result = endIndex < items.size();
				refreshView.setFooterLocked(!result);
			} else {
				refreshView.setFooterLocked(true);
			}
		} else {
			refreshView.setFooterLocked(true);
		}
		return result;
	}

	/**
	 * 初始化视图
	 */
	private void bindViews() {
		locationLabel = (TextView)findViewById(R.id.location_label);
		sortLabel = (TextView)findViewById(R.id.sort_label);

		sortButton = findViewById(R.id.sort_btn);
		locationButton = findViewById(R.id.location_btn);

		sortButton.setOnClickListener(new SortButtonClickListener(this));
		locationButton.setOnClickListener(new LocationButtonClickListener(this));

		// The sort label follows the default NEWEST order, and the location label starts on "all".
		sortLabel.setText(sortOrder.strId);
		locationLabel.setText(getString(R.string.location_option_all));
	}

	/**
	 * The popup is built once and reused, but its entries are rebuilt on every call so the checked
	 * one follows sortOrder.
	 */
	final void showSortMenu() {
		if (sortPopup == null) {
			sortPopup = new DropdownPopup(this, sortButton);
			sortPopup.setPopupWidth(UiUtils.getScreenWidth(this) / 2);
			sortPopup.setItemLayout(R.layout.item_dropdown1);
			sortPopup.setBackground(getResources().getDrawable(R.drawable.apply_list_dropdown_bg));
			sortPopup.setItemBackground(R.drawable.list_item_bg_pressed, getResources().getDrawable(R.drawable.filter_item_selected_bg));
			sortPopup.setOnItemSelectedListener(new SortSelectListener(this));
		}
		sortPopup.clearItems();

		for (FILTER_SORT item : FILTER_SORT.values()) {
			sortPopup.addItem(new DropdownItem(item.id).setText(getString(item.strId)).setSelected((sortOrder == item)));
		}

		sortPopup.show();
	}

	final void showLocationMenu() {
		if (locationPopup == null) {
			locationPopup = new DropdownPopup(this, locationButton);
			locationPopup.setPopupWidth(UiUtils.getScreenWidth(this) / 2);
			// The height spans from the button's bottom to the list's bottom and is measured only
			// when the popup is first built.
			locationPopup.setHeight(refreshView.getBottom() - locationButton.getBottom());
			locationPopup.setItemLayout(R.layout.item_dropdown1);

			locationPopup.setBackground(getResources().getDrawable(R.drawable.apply_list_dropdown_bg));
			locationPopup.setItemBackground(R.drawable.list_item_bg_pressed, getResources().getDrawable(R.drawable.filter_item_selected_bg));

			locationPopup.setOnItemSelectedListener(new LocationMenuListener(this));
		}
		locationPopup.clearItems();

		// init value
		boolean loggedIn = false;
		locationPopup.addItem(new DropdownItem(0).setText(getString(R.string.location_option_all)).setSelected((selectedLocationType == 0)));
		// The user-city entry appears only when a user city is stored and an authorization exists;
		// in that case the districts come from the user city instead of the current city.
		if (!TextUtils.isEmpty(AppPreferences.getMyCity(getBaseContext())) && AppPreferences.getAuthorization(getBaseContext()) != null) {
			loggedIn = true;
			locationPopup.addItem(new DropdownItem(1).setText(getString(R.string.user_city_tip)).setSelected((selectedLocationType == 1)));
		}

		String city = loggedIn ? AppPreferences.getMyCity(getBaseContext()) : AppPreferences.getCity(this);
		if (!TextUtils.isEmpty(city)) {
			CityDatabase database = new CityDatabase(this);
			List<String> regions = database.findDistricts(city);
			database.close();

			if (regions != null) {
				for (String region : regions) {
					// Every district shares item id 2, so ids alone do not tell districts apart;
					// one is checked only when not in "all" mode and its name equals
					// selectedRegion.
					locationPopup.addItem(new DropdownItem(2).setText(region).setSelected((!isRegionAll && region.equals(selectedRegion))));
				}
			}
		}

		locationPopup.show();
	}

	/**
	 * Sorts items in place. NEAREST first computes and stores each item's distance, and a null
	 * list is left alone.
	 */
	public void sortItems(FILTER_SORT sortBy) {
		if (items != null) {
			// bind distance to items;
			if (sortBy == FILTER_SORT.NEAREST) {
				for (CreditItem item : (List<CreditItem>)items) {
					item.setDistance(distanceTo(item));
				}
			}
			Collections.sort(items, sortBy.getComparator());
		}
	}

	/**
	 * Only REQUEST_CODE_SELECT results that carry data are handled. RESULT_OK updates the claimed
	 * value when both extras are present, with -1 marking a missing claimed extra; result code 3
	 * sets the value to 0.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_SELECT && data != null) {
			if (resultCode == Activity.RESULT_OK) {
				String applyId = data.getStringExtra(PrefKeys.applyIdKey);
				int claimed = data.getIntExtra(PrefKeys.claimedKey, -1);
				if (!TextUtils.isEmpty(applyId) && claimed != -1) {
					listAdapter.updateClaimed(applyId, claimed);
				}
			} else if (resultCode == 3) {
				String applyId = data.getStringExtra(PrefKeys.applyIdKey);
				if (!TextUtils.isEmpty(applyId)) {
					listAdapter.updateClaimed(applyId, 0);
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back asks for confirmation through dialog 2 instead of finishing at once.
		showDialog(2);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler();

		locationFunctions = AppUtils.getLocationFunctions(this);
		// acquire here is paired with release in onDestroy.
		locationFunctions.acquire();
		titleBar = DropDownBar.create(this);
		setContentView(titleBar.inflateContent(R.layout.activity_credits_main));
		titleBar.showDropDown();
		titleBar.setHomeAsUpEnabled(false);
		titleBar.setTitleRes(R.string.app_name);

		refreshView = (PullToRefreshView)findViewById(R.id.refresh_view);
		listAdapter = new ClaimAdapter(this);
		refreshView.setAdapter(listAdapter);
		refreshView.setOnHeaderRefreshListener(new HeaderRefreshListener(this));
		refreshView.setOnFooterRefreshListener(new FooterRefreshListener(this));
		refreshView.setOnItemClickedListener(new ItemClickListener(this));

		// The footer stays locked until showNextPage finds items left to show.
		refreshView.setFooterLocked(true);
		refreshView.triggerHeaderRefresh();

		bindViews();
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog dialog;
		switch (id) {
			case 1: {
				dialog = DialogUtils.createProgressDialog(this);
				break;
			}

			case 2: {
				dialog = DialogUtils.createConfirmDialog(this, R.string.title_exit_app, R.string.msg_exit_app, new FinishDialogListener(this));
				break;
			}

			default: {
				dialog = super.onCreateDialog(id);
			}
		}
		;

		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, R.id.action_map, Menu.NONE, R.string.menu_map).setIcon(R.drawable.ic_action_map);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		// Pending RefreshRunnable posts are removed and the handler is nulled, so loadList cannot
		// post after destruction.
		handler.removeCallbacksAndMessages(null);
		handler = null;
		locationFunctions.release();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		switch (item.getItemId()) {
			case R.id.action_map: {
				// The map opens only once items exist, and the whole list, not just the pages
				// shown, is passed as a Serializable extra.
				if (items != null) {
					Intent intent = new Intent(this, BaiduMapActivity.class);
					intent.putExtra(PrefKeys.creditListKey, (Serializable)items);
					intent.putExtra(PrefKeys.mapModeKey, BaiduMapActivity.MODE.MODE_APPLY_LIST);
					startActivity(intent);
					overridePendingTransition(R.anim.animation_left_out, R.anim.animation_left_in);
				}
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
	public void overridePendingTransition(int enterAnim, int exitAnim) {
		if (this.getParent() != null) {
			this.getParent().overridePendingTransition(enterAnim, exitAnim);
		} else {
			super.overridePendingTransition(enterAnim, exitAnim);
		}

	}
}
