/*
 * Asks the server whether an item's order is still valid before the first call or SMS. runTask
 * sends a CheckOrderRequest for the activity's apply id in the background, and onSuccess and
 * onComplete pass typed values on to the helper methods. On a valid order the first-contact time
 * is stamped and stored, and then the call or SMS opens. Otherwise the item is removed from the
 * local list and dialog 6 is shown. Loading dialog 1 is shown in onPreExecute and removed on both
 * result and error.
 */
package com.bravirel.creditsearcher;

import com.bravirel.commons.api.CheckOrderRequest;
import com.bravirel.commons.api.ParamProvider;
import com.bravirel.commons.credit.CreditListDao;
import com.bravirel.commons.exceptions.HttpBadRequestException;
import com.bravirel.commons.exceptions.HttpForbiddenException;
import com.bravirel.commons.exceptions.HttpInternalErrorException;
import com.bravirel.commons.exceptions.HttpNotFoundException;
import com.bravirel.commons.exceptions.HttpUnauthorizedException;
import com.bravirel.commons.exceptions.HttpUnknownException;
import com.bravirel.commons.models.CheckOrder;
import com.bravirel.commons.utils.ApiExecutor;
import com.bravirel.commons.utils.ApiResult;
import com.bravirel.commons.utils.AppUtils;
import com.bravirel.commons.utils.BaseAsyncTask;

import java.io.IOException;

import org.json.JSONException;

class CheckOrderTask extends BaseAsyncTask {
    final CreditDetailActivity activity;

    public CheckOrderTask(CreditDetailActivity activity, int callMode) {
        this.activity = activity;
        this.callMode = callMode;
    }

    /**
     * Field initializers run before the constructor body, so the callMode passed in is the value
     * that stays; 0 means call, and the SMS listeners pass 1.
     */
    private int callMode = 0;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.showDialog(1);
    }

    @Override
    protected CheckOrder runTask(Object... params) throws HttpBadRequestException, HttpForbiddenException,
            HttpInternalErrorException, HttpNotFoundException, HttpUnauthorizedException, HttpUnknownException,
            IOException, JSONException {
        return queryCheckOrder((Void[]) params);
    }

    /**
     * Sends the request, calls refresh on the executor, then casts the request's value to
     * CheckOrder; HTTP, IO and JSON failures propagate as the declared exceptions.
     */
    protected CheckOrder queryCheckOrder(Void... voids) throws HttpBadRequestException, HttpForbiddenException,
            HttpInternalErrorException, HttpNotFoundException, HttpUnauthorizedException, HttpUnknownException,
            IOException, JSONException {
        ApiExecutor executor = AppUtils.getApiExecutor(activity.getBaseContext());
        ParamProvider request = executor.send(new CheckOrderRequest(activity.creditItem.getApplyId()));
        executor.refresh();
        return (CheckOrder) request.getValue();
    }

    @Override
    protected void onSuccess(Object data) {
        onCheckOrderResult((CheckOrder) data);
    }

    protected void onCheckOrderResult(CheckOrder data) {
        activity.removeDialog(1);
        CreditListDao listDao = new CreditListDao(activity.getBaseContext());
        if (data.isSuccess()) {
            // The stamp is the current time in milliseconds, so later taps see a positive
            // first_contacted and skip this check.
            activity.creditItem.setFirst_contacted(System.currentTimeMillis());
            listDao.updateFirstContacted(activity.creditItem.getApplyId(), activity.creditItem.getFirst_contacted(), callMode);
            // mode 0 calls the customer, any other mode sends an SMS
            if (callMode == 0) {
                AppUtils.callContact(activity, activity.creditItem.getApplyId(), activity.creditItem.getTel());
            } else {
                AppUtils.sendSms(activity, activity.creditItem.getApplyId(), activity.creditItem.getTel());
            }
        } else {
            listDao.deleteByApplyId(activity.creditItem.getApplyId());
            activity.showDialog(6);
        }
        // The DAO is closed after either branch.
        listDao.close();
    }

    @Override
    protected void onError(ApiResult reason) {
        AppUtils.showError(activity.getBaseContext(), reason);
        activity.removeDialog(1);
    }

    protected void onCheckOrderComplete(CheckOrder data, ApiResult reason) {
        super.onComplete(data, reason);
    }

    @Override
    protected void onComplete(Object data, ApiResult reason) {
        onCheckOrderComplete((CheckOrder) data, reason);
    }
}
