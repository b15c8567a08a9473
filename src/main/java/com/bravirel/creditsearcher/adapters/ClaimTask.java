/*
 * Sends one claim request for an apply id. On success it saves the returned item to the list and
 * history stores, redraws its row, shows a toast and reports an event. Dialog 1 on the adapter's
 * activity is shown in onPreExecute and removed in onClaimResult on both outcomes, and the result
 * field set in the background step picks the outcome.
 */
package com.bravirel.creditsearcher.adapters;

import android.widget.Toast;

import com.bravirel.commons.api.ClaimRequest;
import com.bravirel.commons.api.ParamProvider;
import com.bravirel.commons.credit.CreditHistoryDao;
import com.bravirel.commons.credit.CreditListDao;
import com.bravirel.commons.models.CreditItem;
import com.bravirel.commons.stat.Event;
import com.bravirel.commons.utils.ApiExecutor;
import com.bravirel.commons.utils.ApiResult;
import com.bravirel.commons.utils.AppPreferences;
import com.bravirel.commons.utils.AppUtils;
import com.bravirel.commons.utils.AsyncTask;
import com.bravirel.creditsearcher.R;

class ClaimTask extends AsyncTask {
	private ApiResult result;
	final ClaimAdapter adapter;

	ClaimTask(ClaimAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Only the first param is read. Any exception inside becomes a failure result and a null item
	 * instead of escaping.
	 */
	protected CreditItem claimInBackground(String... params) {
		CreditItem item = null;
		try {
			String applyId = params[0];

			ApiExecutor exec = AppUtils.getApiExecutor(adapter.context);
			ParamProvider response = exec.send(new ClaimRequest(applyId));
			exec.refresh();

			item = (CreditItem) response.getValue();
			logger.info(response.getKey());
			result = ApiResult.success();
		} catch (Exception e) {
			result = ApiResult.failure(e);
			logger.error(e.getMessage(), e);
			item = null;
		}

		return item;
	}

	protected void onClaimResult(CreditItem claim) {
		if (result.isSuccess()) {
			CreditListDao clDao = new CreditListDao(adapter.context);
			clDao.save(claim);
			clDao.release();

			CreditHistoryDao chDao = new CreditHistoryDao(adapter.context);
			chDao.save(claim);
			chDao.release();

			// The row is redrawn with the claimed value returned by the request, not with a fixed
			// value.
			adapter.updateClaimed(claim.getApplyId(), claim.getClaimed());

			Toast.makeText(adapter.context, R.string.success_claim, Toast.LENGTH_LONG)
					.show();

			Event e = new Event("claim_user_index");
			e.addParam("banker_id", AppPreferences.getBankerId(adapter.context));
			e.report(adapter.context);
		} else {
			// The failure result carries the caught exception for showError.
			AppUtils.showError(adapter.context, result);
		}

		adapter.activity.removeDialog(1);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return claimInBackground((String[]) params);
	}

	@Override
	protected void onPostExecute(Object value) {
		onClaimResult((CreditItem) value);
	}

	@Override
	protected void onPreExecute() {
		adapter.activity.showDialog(1);
	}
}
