/*
 * Loads a fresh copy of one credit item from the server, using the apply id given as the first
 * parameter, and shows it on the detail screen. fetchCreditItem runs in the background and records
 * success or failure in status. onItemLoaded reads that status to decide whether to store and
 * display the item or show the error. The loading dialog is removed in both cases.
 */
package com.bravirel.creditsearcher;

import com.bravirel.commons.api.CreditInfoRequest;
import com.bravirel.commons.api.ParamProvider;
import com.bravirel.commons.credit.CreditListDao;
import com.bravirel.commons.models.CreditItem;
import com.bravirel.commons.utils.ApiExecutor;
import com.bravirel.commons.utils.ApiResult;
import com.bravirel.commons.utils.AppLogger;
import com.bravirel.commons.utils.AppUtils;
import com.bravirel.commons.utils.AsyncTask;

class LoadCreditItemTask extends AsyncTask {

    final CreditDetailActivity activity;

    LoadCreditItemTask(CreditDetailActivity activity) {
        this.activity = activity;
    }

    private ApiResult status;

    @Override
    protected void onPreExecute() {
        activity.showDialog(1);
    }

    @Override
    protected CreditItem doInBackground(Object... params) {
        return fetchCreditItem((String[]) params);
    }

    @Override
    protected void onPostExecute(Object creditItem) {
        onItemLoaded((CreditItem) creditItem);
    }

    protected CreditItem fetchCreditItem(String... strings) {
        CreditItem item = null;
        try {
            ApiExecutor executor = AppUtils.getApiExecutor(activity.getBaseContext());
            ParamProvider request = executor.send(new CreditInfoRequest(strings[0]));
            executor.refresh();
            // Success is set before the cast, but a failing cast lands in the catch and overwrites
            // it with a failure.
            status = ApiResult.success();
            item = (CreditItem) request.getValue();
        } catch (Exception ex) {
            AppLogger.logError(ex);
            status = ApiResult.failure(ex);
        }
        return item;
    }

    protected void onItemLoaded(CreditItem creditItem) {
        if (status.isSuccess()) {
            // Only claimed items (claimed == 2) are saved to the local list; all other items are
            // shown without being stored.
            if (creditItem.getClaimed() == 2) {
                CreditListDao listDao = new CreditListDao(activity.getBaseContext());
                listDao.save(creditItem);
                listDao.close();
            }
            activity.creditItem = creditItem;
            activity.refreshViews();
        } else {
            AppUtils.showError(activity.getBaseContext(), status);
        }
        activity.removeDialog(1);
    }

}
