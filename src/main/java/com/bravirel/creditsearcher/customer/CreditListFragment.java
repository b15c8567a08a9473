/*
 * Shows the credit applications for one city and area. A pull-down first settles on a city: the
 * saved one, a fresh location, or the last saved location. It then requests the list over the API
 * bus under the tag "credit list". The raw result is kept, and applyFilters filters it by
 * availability, computes distances and sorts it. showPage then reveals it ten rows at a time, and
 * footer pulls add the next page after a one-second delay. Bus subscriptions re-run the filter on
 * selector changes, reload on login or area changes, and update rows when an application is
 * claimed or expires. The handler created in onCreate carries both delayed page loads and location
 * results, and it is cleared when the fragment is destroyed or a new pull starts.
 */
package com.bravirel.creditsearcher.customer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bravirel.commons.api.CheckBalanceRequest;
import com.bravirel.commons.api.GetUsersRequest;
import com.bravirel.commons.constants.AppFlags;
import com.bravirel.commons.constants.PrefKeys;
import com.bravirel.commons.credit.CreditListDao;
import com.bravirel.commons.models.CitySelection;
import com.bravirel.commons.models.CreditItem;
import com.bravirel.commons.models.CreditItems;
import com.bravirel.commons.models.Location;
import com.bravirel.commons.stat.StatEvent;
import com.bravirel.commons.utils.ApiBus.API_EVENT;
import com.bravirel.commons.utils.ApiResult;
import com.bravirel.commons.utils.AppPreferences;
import com.bravirel.commons.utils.AppUtils;
import com.bravirel.commons.utils.Event;
import com.bravirel.commons.utils.EventListener;
import com.bravirel.commons.utils.GeoUtils;
import com.bravirel.commons.utils.Registration;
import com.bravirel.commons.views.pulltorefresh.OnFooterRefreshListener;
import com.bravirel.commons.views.pulltorefresh.PullStateListener;
import com.bravirel.commons.views.pulltorefresh.PullToRefreshView;
import com.bravirel.creditsearcher.ApplyDetailsNewActivity;
import com.bravirel.creditsearcher.R;
import com.bravirel.creditsearcher.adapters.CreditListAdapter;
import com.bravirel.creditsearcher.functions.LocationFunctions;
import com.bravirel.creditsearcher.functions.LocationFunctions.LOCATION_STATUS;
import com.bravirel.creditsearcher.functions.SelectorFunctions;
import com.bravirel.creditsearcher.functions.SelectorFunctions.AREA_CLICKED;
import com.bravirel.creditsearcher.functions.SelectorFunctions.SELECTOR_AVAILABILITY;
import com.bravirel.creditsearcher.functions.SelectorFunctions.SELECTOR_SORT;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 信用卡消息列表
 */
public class CreditListFragment extends BaseFragment implements AdapterView.OnItemClickListener, EventListener,
        OnFooterRefreshListener, PullStateListener {

    /**
     * Request code passed when opening the application detail screen from onItemClick.
     */
    public static final int REQUEST_APPLY_DETAIL = 1;
    private static final int REFRESH_DELAY_MS = 1000;
    /**
     * Rows revealed per page by showPage; for example, 22 filtered items show as pages of 10, 10
     * and 2.
     */
    private static final int PAGE_SIZE = 10;
    SelectorFunctions selectorFunctions;
    /**
     * Null or empty means the whole city; it is sent with the city in GetUsersRequest.
     */
    String area;
    /**
     * Loaded from preferences in onCreate. When it is null, a pull-down tries to locate the user
     * before requesting.
     */
    String city;
    PullToRefreshView refreshView;
    private Handler handler;
    /**
     * The full filtered and sorted list; the adapter only holds the pages revealed so far.
     */
    private List<CreditItem> items = new ArrayList<CreditItem>();
    private CreditListAdapter adapter;
    private View emptyView;
    /**
     * The last unfiltered server result, kept so filter and sort changes can be reapplied without
     * a new request; null before the first success.
     */
    private List<CreditItem> rawItems;
    /**
     * Zero-based index of the last revealed page; showPage(true) resets it to 0 before any page is
     * shown, so the initial 1 is never used for paging.
     */
    private int page = 1;
    /**
     * Kept so a new location toast can cancel the one still showing.
     */
    private Toast toast;
    private LocationFunctions locationFunctions;
    /**
     * The registration for the current locate attempt; it is unregistered before a new one is made
     * so only one is active.
     */
    private Registration locationListener;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActionBar().setTitleRes(R.string.credit_card_msg);
        getActionBar().setHomeAsUpEnabled(false);
        View view = inflater.inflate(R.layout.fragment_credit_list1, container, false);
        // The empty placeholder is wrapped in a FrameLayout and added as a list header, so it sits
        // inside the list and showPage can toggle it.
        FrameLayout layout = new FrameLayout(getActivity());
        emptyView = inflater.inflate(R.layout.empty_apply, layout, false);
        layout.addView(emptyView);
        refreshView = (PullToRefreshView) view.findViewById(R.id.list_view);
        refreshView.setOnItemClickedListener(this);
        refreshView.addListHeaderView(layout);
        // Stays visible until showPage has rows to show.
        emptyView.setVisibility(View.VISIBLE);
        adapter = new CreditListAdapter(this);
        refreshView.setAdapter(adapter);
        selectorFunctions = SelectorFunctions.create(view);
        locationFunctions = AppUtils.getLocationFunctions(getActivity());

        // The fragment handles both pulls itself: onStateChanged runs for the header and
        // onFooterRefresh for the footer.
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The availability selector is only offered to logged-in users.
        selectorFunctions.setAvailabilityVisible(AppUtils.isUserLoggedIn(getActivity()));
        if (TextUtils.isEmpty(city)) {
            selectorFunctions.setAreaText("全部区域");
        } else {
            selectorFunctions.setAreaText(city);
        }
        // The footer stays locked until showPage finds more rows than are already shown.
        refreshView.setFooterLocked(true);
        refreshView.triggerHeaderRefresh();
    }

    @Override
    public void onResume() {
        // Repeats the setup and refresh from onActivityCreated() once, then clears the flag so later calls skip
        // it.
        if (AppFlags.offlineMode) {
            selectorFunctions.setAvailabilityVisible(AppUtils.isUserLoggedIn(getActivity()));
            if (TextUtils.isEmpty(city)) {
                selectorFunctions.setAreaText("全部区域");
            } else {
                selectorFunctions.setAreaText(city);
            }
            refreshView.setFooterLocked(true);
            refreshView.triggerHeaderRefresh();
            AppFlags.offlineMode = false;
        }
        super.onResume();
        // Acquired here and released in onPause, so location updates are only taken while the page
        // is in front.
        locationFunctions.acquire();
    }

    @Override
    public void onPause() {
        super.onPause();
        locationFunctions.release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending page load or location result so none runs after the fragment is gone.
        handler.removeCallbacksAndMessages(null);
    }

    public String getCity() {
        return city;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        // Null here makes the first pull-down go through location.
        city = AppPreferences.getMyCity(getActivity());
    }

    public boolean shouldAcceptLocation(Location location, LOCATION_STATUS status) {
        // shouldRemove delegates here, so it answers true for every event.
        return true;
    }

    public void onLocationUpdated(Location location, LOCATION_STATUS status) {
        // Posted rather than run inline, so the result is handled on the thread that created the
        // handler in onCreate.
        handler.post(new LocationResultRunnable(this, status));
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        FragmentActivity activity = getHostActivity();
        if (activity != null) {
            // Clears earlier posts so repeated footer pulls schedule only one page load.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new RefreshRunnable(this), REFRESH_DELAY_MS);
            StatEvent statEvent = new StatEvent("flip_up_refresh");
            statEvent.put("banker_id", AppPreferences.getBankerId(activity));
            statEvent.send(activity);
        }
    }

    @Override
    public void dispatch(Object subject, Event event) {
        // The subject and event are cast to the location types, because only location results come
        // through here.
        onLocationUpdated((Location)subject, (LOCATION_STATUS)event);
    }

    @Override
    public boolean shouldRemove(Object subject, Event event) {
        return shouldAcceptLocation((Location)subject, (LOCATION_STATUS)event);
    }

    @Subscribe
    public void areaClicked(AREA_CLICKED click) {
        showDialog(7);
    }

    public String getArea() {
        return area;
    }

    @Override
    public void onStateChanged(PullToRefreshView view) {
        // Set to false only when locating fails, so the toast tells the user the last saved city
        // is being used.
        boolean located = true;
        // A new pull cancels a pending footer page load, locks the footer and ends any footer
        // animation, so a stale page is not added to a list about to be replaced.
        handler.removeCallbacksAndMessages(null);
        refreshView.setFooterLocked(true);
        if (refreshView.isFooterRefreshing()) {
            refreshView.finishFooterRefresh();
        }

        FragmentActivity activity = getHostActivity();
        if (activity != null) {
            StatEvent statEvent = new StatEvent("pull_down_refresh");
            statEvent.put("banker_id", AppPreferences.getBankerId(activity));
            statEvent.send(activity);

            // Only a null city triggers location. An empty string goes straight to
            // requestCreditList, which stops without a request.
            if (city == null) {
                if (locationListener != null) {
                    locationListener.unregister();
                }
                locationListener = locationFunctions.register(this);
                // There are three outcomes. FAILED and JUST_LOCATED continue below. Any other
                // status means locating is still in progress: the method returns with the listener
                // still registered and the header still refreshing, and the result arrives later
                // through onLocationUpdated.
                LOCATION_STATUS status = locationFunctions.locate();
                if (status == LOCATION_STATUS.FAILED) {
                    logger.warn("location failed");
                    locationListener.unregister();
                    located = false;
                } else if (status == LOCATION_STATUS.JUST_LOCATED) {
                    locationListener.unregister();
                } else {
                    Toast.makeText(activity, "定位中...", Toast.LENGTH_SHORT).show();
                    return;
                }

                // fall back to the last saved city when locating failed
                city = AppPreferences.getCity(activity);
                // The area is cleared so the request covers the whole newly chosen city.
                area = null;
                // With no saved city either, the refresh stops and the area label reads "定位失败".
                if (TextUtils.isEmpty(city)) {
                    showLocationToast(false);
                    refreshView.finishHeaderRefresh();
                    selectorFunctions.setAreaText("定位失败");
                } else {
                    showLocationToast(located);
                    selectorFunctions.setAreaText(city);
                    requestCreditList();
                }
            } else {
                requestCreditList();
            }
        }
    }

    final void requestCreditList() {
        final FragmentActivity activity = getHostActivity();
        if (activity != null) {
            // Without a city no request is made, and the header refresh is ended here because no
            // "credit list" POST event will arrive to end it.
            if (TextUtils.isEmpty(city)) {
                logger.warn("city is empty");
                refreshView.finishHeaderRefresh();
            } else {
                // Results come back through the "credit list" subscribers: onApiProgress ends the
                // header refresh at POST, onApiSuccess stores the list, and onApiFailed reports
                // errors.
                AppUtils.createApiBus(activity)
                        .tag("credit list")
                        .request(new GetUsersRequest(city, area))
                        .execute();
            }
        }
    }

    @Subscribe
    public void availabilityChanged(SELECTOR_AVAILABILITY selector) {
        logger.debug("availabilityChanged" + selector);
        FragmentActivity activity = getHostActivity();
        if (activity != null) {
            StatEvent statEvent = new StatEvent("Choose_availability");
            statEvent.put("availability", selector.statName);
            statEvent.send(activity);
            applyFilters();
        }
    }

    /**
     * For example, 25 raw items of which 3 fail the availability check leave 22 sorted items, and
     * showPage(true) then shows items 0 to 9.
     */
    private void applyFilters() {
        SELECTOR_SORT sort = selectorFunctions.getSort();
        SELECTOR_AVAILABILITY availability = selectorFunctions.getAvailability();
        items.clear();
        if (rawItems != null) {
            // Filters a copy so rawItems stays complete for later selector changes.
            List<CreditItem> filtered = new ArrayList<CreditItem>(rawItems);
            for (Iterator<CreditItem> it = filtered.iterator(); it.hasNext(); ) {
                CreditItem item = it.next();
                if (!availability.has(item)) {
                    it.remove();
                } else {
                    // Distances are set only on kept items and before sorting, so any order based
                    // on distance sees current values.
                    computeDistance(item);
                }
            }
            Collections.sort(filtered, sort);
            items.addAll(filtered);
        }

        // Runs even when rawItems is null, which clears the adapter and shows the empty
        // placeholder.
        showPage(true);
    }

    private void computeDistance(CreditItem item) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The distance runs from the item's stored latitude and longitude strings to the
            // user's saved position. When the fragment is detached the item keeps its previous
            // distance.
            double distance = GeoUtils.haversineDistance(Double.parseDouble(item.getLat()),
                    Double.parseDouble(item.getLon()), AppPreferences.getLat(activity),
                    AppPreferences.getLon(activity));
            item.setDistance(distance);
        }
    }

    private void showLocationToast(boolean success) {
        FragmentActivity activity = getHostActivity();
        if (activity != null) {
            // Cancels the previous toast so location messages do not queue up.
            if (toast != null) {
                toast.cancel();
            }
            if (success) {
                toast = Toast.makeText(activity, "定位成功", Toast.LENGTH_LONG);
            } else {
                toast = Toast.makeText(activity, "定位失败，将尝试使用上次定位的结果", Toast.LENGTH_LONG);
            }
            toast.show();
        }
    }

    /**
     * Toast for the locate result and the city as area label ("定位失败" when there is none).
     */
    void setCityAndArea(boolean located) {
        showLocationToast(located);
        selectorFunctions.setAreaText(TextUtils.isEmpty(city) ? "定位失败" : city);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Subscribe("credit list")
    public void onApiProgress(API_EVENT event) {
        // Only POST is handled: the header refresh ends once the request finishes, whether it
        // succeeded or failed.
        switch (event) {
            case POST:
                refreshView.finishHeaderRefresh();
                break;
        }
    }

    @Subscribe("credit list")
    public void onApiSuccess(CreditItems creditItems) {
        // Replaces the previous result entirely, then refilters and shows the first page.
        rawItems = creditItems.getResArry();
        applyFilters();
    }

    /**
     * Failures from both the list request and the customer request are reported the same way.
     */
    @Subscribe({"credit list", "credit list get customer"})
    public void onApiFailed(ApiResult result) {
        FragmentActivity activity = getHostActivity();
        if (activity != null) {
            AppUtils.handleApiFailure(activity, result);
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        FragmentActivity activity = getHostActivity();
        if (activity != null) {
            Object object = parent.getItemAtPosition(position);
            // The empty placeholder is a header row, so the type check skips taps on it and on
            // anything else that is not an item.
            if (object instanceof CreditItem) {
                CreditItem item = (CreditItem)object;
                StatEvent statEvent = new StatEvent("enter_apply_detail");
                statEvent.send(activity);

                Intent intent = new Intent(activity, ApplyDetailsNewActivity.class);
                // The tapped item is passed whole as an extra to the detail screen.
                intent.putExtra(PrefKeys.creditItemKey, item);
                startActivityForResult(intent, REQUEST_APPLY_DETAIL);
            }
        }
    }

    @Subscribe
    public void sortChanged(SELECTOR_SORT sort) {
        FragmentActivity activity = getHostActivity();
        if (activity != null) {
            StatEvent statEvent = new StatEvent("Switching_sorting");
            statEvent.put("order_style", sort.statName);
            statEvent.send(activity);
            applyFilters();
        }
    }

    @Subscribe("credit list get customer")
    public void onGetProgress(API_EVENT event) {
        // The same dialog id is shown at PRE and dismissed at POST, so the dialog covers exactly
        // the request's duration.
        switch (event) {
            case PRE:
                showDialog(9);
                break;
            case POST:
                dismissDialog(9);
                break;
        }
    }

    @Subscribe("credit list get customer")
    public void onGetSuccess(CreditItem item) {
        FragmentActivity activity = getHostActivity();
        if (activity != null) {
            // A claim that succeeds triggers a balance check, saves the item locally, shows a
            // toast, logs a stat and finally broadcasts "apply claimed". This fragment receives
            // that broadcast itself in onApplyClaimed.
            AppUtils.createApiBus(activity).tag("customer msg").request(new CheckBalanceRequest()).execute();
            CreditListDao dao = new CreditListDao(activity);
            dao.save(item);
            dao.release();

            Toast.makeText(activity, R.string.claim_success, Toast.LENGTH_LONG).show();

            StatEvent statEvent = new StatEvent("claim_user_index");
            statEvent.put("banker_id", AppPreferences.getBankerId(activity));
            statEvent.send(activity);

            Bus.getDef().post(item.getApplyId(), "apply claimed");
        }
    }

    @Subscribe("login_changed")
    public void onLoginChanged(Boolean success) {
        FragmentActivity activity = getHostActivity();
        if (activity != null) {
            // On login the city resets to the user's saved city for the whole area. On logout only
            // the availability selector is hidden.
            if (success) {
                city = AppPreferences.getMyCity(activity);
                area = null;
                selectorFunctions.setAvailabilityVisible(true);
                selectorFunctions.setAreaText(city);
            } else {
                selectorFunctions.setAvailabilityVisible(false);
            }
            // Skips the trigger when a refresh is already running, so two header refreshes do not
            // overlap.
            if (!refreshView.isHeaderRefreshing()) {
                refreshView.triggerHeaderRefresh();
            }
        }
    }

    @Subscribe("apply claimed")
    public void onApplyClaimed(String applyId) {
        // Marks the row for this apply id with claim state 2; onApplyExpired sets it back to 0.
        adapter.updateClaimed(applyId, 2);
    }

    @Subscribe("apply expired")
    public void onApplyExpired(String applyId) {
        adapter.updateClaimed(applyId, 0);
    }

    @Subscribe
    public void onAreaSelectionChanged(CitySelection citySelection) {
        FragmentActivity activity = getHostActivity();
        if (activity != null) {
            // The toast only warns: the new city and area are still applied and a refresh is
            // triggered anyway.
            if (refreshView.isHeaderRefreshing()) {
                Toast.makeText(activity, "正在刷新，请稍候再试", Toast.LENGTH_SHORT).show();
            }

            city = citySelection.getCity();
            area = citySelection.getArea();
            refreshView.triggerHeaderRefresh();
            // The stat label joins city and area; for example, city "Hangzhou" with area "Xihu"
            // gives "Hangzhou/Xihu", and with no area gives "Hangzhou/全部区域".
            String label = city;
            if (TextUtils.isEmpty(area)) {
                selectorFunctions.setAreaText(city);
                label = label + "/全部区域";
            } else {
                selectorFunctions.setAreaText(area);
                label = label + "/" + area;
            }

            StatEvent statEvent = new StatEvent("Choose_region");
            statEvent.put("region_name", label);
            statEvent.send(activity);
        }
    }

    /**
     * For example, with 22 items a reset shows page 0 as rows 0 to 10. The next call shows page 1
     * as rows 10 to 20, and the one after shows page 2 as rows 20 to 22, where end reaches the
     * size and the footer locks.
     */
    void showPage(boolean reset) {
        if (reset) {
            page = 0;
            adapter.clear();
        } else {
            ++page;
        }

        int start = page * PAGE_SIZE;
        int end = Math.min((page + 1) * PAGE_SIZE, items.size());
        // Guards against a page past the end, where start would be at or beyond end.
        if (start < end) {
            adapter.addAll(items.subList(start, end));
        }
        adapter.notifyDataSetChanged();

        if (adapter.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

        // The footer stays usable only while unrevealed rows remain.
        refreshView.setFooterLocked(end >= items.size());
    }
}
