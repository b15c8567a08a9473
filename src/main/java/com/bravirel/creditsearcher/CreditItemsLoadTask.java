/*
 * Fetches the order list in the background with OrderListRequest. Then, on the main thread, it
 * replaces every stored credit in CreditListDao with the result and asks ContactFilterActivity to
 * reload. Progress dialog 1 is shown in onPreExecute and removed on both success and error.
 */
package com.bravirel.creditsearcher;

import com.bravirel.commons.api.OrderListRequest;
import com.bravirel.commons.api.ParamProvider;
import com.bravirel.commons.credit.CreditListDao;
import com.bravirel.commons.exceptions.HttpBadRequestException;
import com.bravirel.commons.exceptions.HttpForbiddenException;
import com.bravirel.commons.exceptions.HttpInternalErrorException;
import com.bravirel.commons.exceptions.HttpNotFoundException;
import com.bravirel.commons.exceptions.HttpUnauthorizedException;
import com.bravirel.commons.exceptions.HttpUnknownException;
import com.bravirel.commons.models.CreditItems;
import com.bravirel.commons.utils.ApiExecutor;
import com.bravirel.commons.utils.ApiResult;
import com.bravirel.commons.utils.AppUtils;
import com.bravirel.commons.utils.BaseAsyncTask;

import java.io.IOException;

import org.json.JSONException;

/**
 * Replaces the stored claimed credits with the server's order list, then shows them again.
 */
class CreditItemsLoadTask extends BaseAsyncTask {
	final ContactFilterActivity activity;

	CreditItemsLoadTask(ContactFilterActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.showDialog(1);
	}

	@Override
	protected Object runTask(Object... params) throws HttpBadRequestException, HttpForbiddenException,
			HttpInternalErrorException, HttpNotFoundException, HttpUnauthorizedException, HttpUnknownException,
			IOException, JSONException {
		ApiExecutor executor = AppUtils.getApiExecutor(activity.getBaseContext());
		ParamProvider param = executor.send(new OrderListRequest());
		// refresh runs only after send has returned; if send throws, it is skipped.
		executor.refresh();
		// The value must be a CreditItems, because onSuccess casts it to that type.
		return param.getValue();
	}

	@Override
	protected void onSuccess(Object items) {
		activity.removeDialog(1);
		CreditListDao creditDao = new CreditListDao(activity.getBaseContext());
		// Deleting before saving leaves the store holding exactly the server's list; an empty
		// response leaves it empty.
		creditDao.deleteAll();
		creditDao.saveAll(((CreditItems) items).getResArry());
		// The DAO is released before loadCredits runs, after the new rows are saved.
		creditDao.release();
		activity.loadCredits();
	}

	@Override
	protected void onError(ApiResult result) {
		activity.removeDialog(1);
		AppUtils.showError(activity, result);
	}
}
