/*
 * Claims a credit item for the user. claimCreditItem runs a ClaimRequest for the apply id given as
 * the first parameter and records success or failure in status, which onClaimed then reads. A
 * successful claim is saved to both the list and history tables, returned to the caller as
 * RESULT_OK with the apply id and claimed value, shown on the detail screen and reported as an
 * event.
 */
package com.bravirel.creditsearcher;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.bravirel.commons.api.ClaimRequest;
import com.bravirel.commons.api.ParamProvider;
import com.bravirel.commons.credit.CreditHistoryDao;
import com.bravirel.commons.credit.CreditListDao;
import com.bravirel.commons.models.CreditItem;
import com.bravirel.commons.stat.Event;
import com.bravirel.commons.utils.ApiExecutor;
import com.bravirel.commons.utils.ApiResult;
import com.bravirel.commons.utils.AppLogger;
import com.bravirel.commons.utils.AppPreferences;
import com.bravirel.commons.utils.AppUtils;
import com.bravirel.commons.utils.AsyncTask;

class ClaimCreditTask extends AsyncTask {

    final CreditDetailActivity activity;

    ClaimCreditTask(CreditDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Written by claimCreditItem and read by onClaimed, so it is only meaningful after the
     * background step has run.
     */
    private ApiResult status;

    @Override
    protected void onPreExecute() {
        activity.showDialog(1);
    }

    @Override
    protected CreditItem doInBackground(Object... params) {
        return claimCreditItem((String[]) params);
    }

    /**
     * Any exception, including a missing first parameter, is caught; status becomes a failure and
     * null is returned.
     */
    protected CreditItem claimCreditItem(String... strings) {
        CreditItem item = null;
        try {
            String applyId = strings[0];
            ApiExecutor executor = AppUtils.getApiExecutor(activity.getBaseContext());
            ParamProvider request = executor.send(new ClaimRequest(applyId));
            executor.refresh();
            item = (CreditItem) request.getValue();
            // Success is recorded only after the value has been cast, so a response of the wrong
            // type also ends as a failure.
            status = ApiResult.success();
        } catch (Exception ex) {
            status = ApiResult.failure(ex);
            AppLogger.logError(ex.getMessage(), ex);
        }
        return item;
    }

    @Override
    protected void onPostExecute(Object creditItem) {
        onClaimed((CreditItem) creditItem);
    }

    protected void onClaimed(CreditItem creditItem) {
        if (status.isSuccess()) {
            CreditListDao listDao = new CreditListDao(activity.getBaseContext());
            listDao.save(creditItem);
            listDao.close();
            CreditHistoryDao historyDao = new CreditHistoryDao(activity.getBaseContext());
            historyDao.save(creditItem);
            historyDao.close();

            Intent intent = new Intent();
            // These extras let CreditHistoryActivity.onActivityResult update the claimed state of
            // the matching row in its list.
            intent.putExtra(com.bravirel.commons.constants.PrefKeys.applyIdKey, creditItem.getApplyId());
            intent.putExtra(com.bravirel.commons.constants.PrefKeys.claimedKey, creditItem.getClaimed());
            activity.setResult(Activity.RESULT_OK, intent);

            Toast.makeText(activity.getBaseContext(), R.string.toast_claimed, Toast.LENGTH_LONG).show();
            // The claimed item replaces the activity's copy before refreshViews, so the views draw
            // the new claimed state.
            activity.creditItem = creditItem;
            activity.refreshViews();

            Event event = new Event("claim_user_detail");
            event.putString("banker_id", AppPreferences.getBankerId(activity.getBaseContext()));
            event.send(activity.getBaseContext());
        } else {
            AppUtils.showError(activity.getBaseContext(), status);
        }
        // The loading dialog is removed on both outcomes.
        activity.removeDialog(1);
    }
}
