/*
 * Loads credit items for a city from the server and shows them in the credits list activity.
 * onPreExecute picks the city on the UI thread. doInBackground sends the request and records
 * success or failure in result, leaving items null on any exception. onPostExecute reads that
 * result on the UI thread. On success it stores, sorts and pages the items, records them in the
 * history store and sends a refresh event. On failure it shows the error and ends the refresh.
 */
package com.bravirel.creditsearcher;

import android.text.TextUtils;

import com.bravirel.commons.api.GetUsersRequest;
import com.bravirel.commons.api.ParamProvider;
import com.bravirel.commons.credit.CreditHistoryDao;
import com.bravirel.commons.models.CreditItems;
import com.bravirel.commons.utils.ApiExecutor;
import com.bravirel.commons.utils.ApiResult;
import com.bravirel.commons.utils.AppPreferences;
import com.bravirel.commons.utils.AppUtils;
import com.bravirel.commons.utils.AsyncTask;
import com.bravirel.commons.utils.FormatUtils;
import com.bravirel.commons.stat.Event;

class LoadCreditsTask extends AsyncTask<Boolean, Void, CreditItems> {
	String city;
	/**
	 * Set in doInBackground and read in onPostExecute, so onPostExecute depends on doInBackground
	 * having run first.
	 */
	ApiResult result;
	final CreditsListActivity activity;

	LoadCreditsTask(CreditsListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected CreditItems doInBackground(Boolean... args) {
		CreditItems items = null;
		try {
			final ApiExecutor executor = AppUtils.getApiExecutor(activity.getBaseContext());
			// Uses the activity's selectedRegion at the time of the call, together with the city
			// from onPreExecute.
			logger.debug("city:" + city + " currentFilterArea:" + activity.selectedRegion);
			ParamProvider param = executor.send(new GetUsersRequest(city, activity.selectedRegion));
			executor.refresh();
			items = (CreditItems) param.getValue();
			result = ApiResult.success();
		} catch (Exception e) {
			// Any exception, network or parse, is caught here; the task returns null and
			// onPostExecute takes the error branch.
			result = ApiResult.failure(e);
			logger.error(e.getMessage(), e);
		}
		return items;		
	}

	@Override
	protected void onPostExecute(CreditItems items) {
		if (result.isSuccess()) {
			// Items are stored and sorted before the adapter is cleared and the first page is
			// shown, so showNextPage reads the sorted list.
			activity.items = items.getResArry();
			activity.sortItems(activity.sortOrder);
			activity.listAdapter.clear();
			CreditHistoryDao historyDao = new CreditHistoryDao(activity.getBaseContext());
			historyDao.markNewItems(items.getResArry());
			activity.showNextPage();
			activity.refreshView.onRefreshComplete();
			activity.refreshView.setLastUpdated(activity.getString(
					R.string.pref_updated_time,
					FormatUtils.formatShortDateTime(System.currentTimeMillis())));
			historyDao.saveAll(items.getResArry());
			// The history DAO is released after saveAll, its last use.
			historyDao.release();
			
			Event event = new Event("pull_down_refresh");
			event.put("banker_id",
					AppPreferences.getBankerId(activity.getBaseContext()));
			event.send(activity.getBaseContext());

		} else {
			AppUtils.showError(activity, result);
			activity.refreshView.onRefreshComplete();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		city = AppPreferences.getMyCity(activity.getBaseContext());
		// Without authorization, or with no own city set, the located city is used instead.
		if (AppPreferences.getAuthorization(activity.getBaseContext()) == null || TextUtils.isEmpty(city)) {
			city = AppPreferences.getCity(activity.getBaseContext());
		}
	}
}
