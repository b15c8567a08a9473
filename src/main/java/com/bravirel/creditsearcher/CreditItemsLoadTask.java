package com.bravirel.creditsearcher;

import com.bravirel.commons.api.OrderListRequest;
import com.bravirel.commons.api.ParamProvider;
import com.bravirel.commons.credit.CreditListDao;
import com.bravirel.commons.models.CreditItems;
import com.bravirel.commons.utils.ApiExecutor;
import com.bravirel.commons.utils.ApiResult;
import com.bravirel.commons.utils.AppUtils;
import com.bravirel.commons.utils.AsyncTask;

/**
 * Replaces the stored claimed credits with the server's order list, then shows them again.
 */
class CreditItemsLoadTask extends AsyncTask {
	final ContactFilterActivity activity;
	private ApiResult result;

	CreditItemsLoadTask(ContactFilterActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.showDialog(1);
	}

	@Override
	protected Object doInBackground(Object... params) {
		CreditItems items = null;
		try {
			ApiExecutor executor = AppUtils.getApiExecutor(activity.getBaseContext());
			ParamProvider param = executor.send(new OrderListRequest());
			executor.refresh();
			items = (CreditItems) param.getValue();
			result = ApiResult.success();
		} catch (Exception e) {
			result = ApiResult.failure(e);
			logger.error(e.getMessage(), e);
		}
		return items;
	}

	@Override
	protected void onPostExecute(Object items) {
		activity.removeDialog(1);
		if (result.isSuccess()) {
			CreditListDao creditDao = new CreditListDao(activity.getBaseContext());
			creditDao.deleteAll();
			creditDao.saveAll(((CreditItems) items).getResArry());
			creditDao.release();
			activity.loadCredits();
		} else {
			AppUtils.showError(activity, result);
		}
	}
}
