/*
 * Changes an item's follow-up status on the server with an optimistic update. onPreExecute puts
 * the new status on the item and redraws it before the request, and submitStatus sends the item's
 * status in the background. On success the status is written to the local list; on failure the old
 * value is restored and the error is shown. onComplete then redraws the status text and hides the
 * loading dialog.
 */
package com.bravirel.creditsearcher;

import com.bravirel.commons.api.SetStatusRequest;
import com.bravirel.commons.credit.CreditListDao;
import com.bravirel.commons.exceptions.HttpBadRequestException;
import com.bravirel.commons.exceptions.HttpForbiddenException;
import com.bravirel.commons.exceptions.HttpInternalErrorException;
import com.bravirel.commons.exceptions.HttpNotFoundException;
import com.bravirel.commons.exceptions.HttpUnauthorizedException;
import com.bravirel.commons.exceptions.HttpUnknownException;
import com.bravirel.commons.utils.ApiExecutor;
import com.bravirel.commons.utils.ApiResult;
import com.bravirel.commons.utils.AppUtils;
import com.bravirel.commons.utils.BaseAsyncTask;

import java.io.IOException;

import org.json.JSONException;

class SetStatusTask extends BaseAsyncTask {

    final CreditDetailActivity activity;

    /**
     * Holds the requested status until onPreExecute runs, then the previous one. For example, with
     * the item at 2 and the task built with 5, the item shows 5, this field becomes 2, and an
     * error sets the item back to 2.
     */
    private int status;

    public SetStatusTask(CreditDetailActivity activity, int status) {
        this.activity = activity;
        this.status = status;
    }

    @Override
    protected void onPreExecute() {
        // apply the new status right away and keep the old one for a rollback on failure
        int previous = activity.creditItem.getStatus();
        activity.creditItem.setStatus(status);
        status = previous;
        activity.updateStatusText();
        activity.showDialog(1);
    }

    @Override
    protected Void runTask(Object... params) throws HttpBadRequestException, HttpForbiddenException,
            HttpInternalErrorException, HttpNotFoundException, HttpUnauthorizedException, HttpUnknownException,
            IOException, JSONException {
        return submitStatus((Void[]) params);
    }

    protected Void submitStatus(Void... params) throws HttpBadRequestException, HttpForbiddenException,
            HttpInternalErrorException, HttpNotFoundException, HttpUnauthorizedException, HttpUnknownException,
            IOException, JSONException {
        ApiExecutor executor = AppUtils.getApiExecutor(activity.getBaseContext());
        // The status read here is already the new one, because onPreExecute ran first.
        executor.send(new SetStatusRequest(activity.creditItem.getApplyId(), activity.creditItem.getStatus()));
        executor.refresh();
        return null;
    }

    @Override
    protected void onSuccess(Object data) {
        persistStatus((Void) data);
    }

    protected void persistStatus(Void data) {
        CreditListDao listDao = new CreditListDao(activity.getBaseContext());
        // The DAO stores the status currently on the item, which is the new value.
        listDao.updateStatus(activity.creditItem);
        listDao.close();
    }

    @Override
    protected void onError(ApiResult reason) {
        activity.creditItem.setStatus(status);
        AppUtils.showError(activity.getBaseContext(), reason);
    }

    /**
     * Runs from onComplete, after success and failure alike; it hides the loading dialog and
     * redraws the status text.
     */
    protected void onSubmitComplete(Void data, ApiResult reason) {
        activity.updateStatusText();
        activity.removeDialog(1);
    }

    @Override
    protected void onComplete(Object data, ApiResult reason) {
        onSubmitComplete((Void) data, reason);
    }
}
