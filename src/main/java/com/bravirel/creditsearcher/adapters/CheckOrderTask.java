/*
 * Background task that checks an order with the server before a first call to a claimed customer.
 * onPreExecute shows dialog 1, and runTask sends a CheckOrderRequest and returns the CheckOrder.
 * onSuccess or onError removes that dialog. A successful check stores the first contact time
 * locally and dials the customer. A failed check deletes the local record, shows dialog 6 and
 * removes the row from the owning ClaimedCreditAdapter.
 */
package com.bravirel.creditsearcher.adapters;

import com.bravirel.commons.api.ApiResponse;
import com.bravirel.commons.api.CheckOrderRequest;
import com.bravirel.commons.credit.CreditListDao;
import com.bravirel.commons.exceptions.HttpBadRequestException;
import com.bravirel.commons.exceptions.HttpForbiddenException;
import com.bravirel.commons.exceptions.HttpInternalErrorException;
import com.bravirel.commons.exceptions.HttpNotFoundException;
import com.bravirel.commons.exceptions.HttpUnauthorizedException;
import com.bravirel.commons.exceptions.HttpUnknownException;
import com.bravirel.commons.models.CheckOrder;
import com.bravirel.commons.models.CreditItem;
import com.bravirel.commons.utils.ApiExecutor;
import com.bravirel.commons.utils.ApiResult;
import com.bravirel.commons.utils.AppUtils;
import com.bravirel.commons.utils.BaseAsyncTask;

import java.io.IOException;

import org.json.JSONException;

class CheckOrderTask extends BaseAsyncTask {
	final ClaimedCreditAdapter owner;
	
	private CreditItem creditItem;
	
	public CheckOrderTask(ClaimedCreditAdapter adapter, CreditItem item) {
		owner = adapter;
		creditItem = item;
	}
	
	protected CheckOrder fetchCheckOrder(Void... params) throws HttpBadRequestException, HttpForbiddenException, HttpInternalErrorException, HttpNotFoundException, HttpUnauthorizedException, HttpUnknownException, IOException, JSONException {
		ApiExecutor executor = AppUtils.getApiExecutor(owner.context);
		
		ApiResponse response = executor.send(new CheckOrderRequest(creditItem.getApplyId()));
		
		// refresh() is called after send returns, so it runs only when no exception was thrown.
		executor.refresh();
		
		return (CheckOrder) response.getValue();
	}
	
	@Override
	protected Object runTask(Object... params) throws HttpBadRequestException, HttpForbiddenException, HttpInternalErrorException, HttpNotFoundException, HttpUnauthorizedException, HttpUnknownException, IOException, JSONException {
		return fetchCheckOrder((Void[]) params);
	}
	
	protected void handleCheckOrder(CheckOrder result) {
		owner.activity.removeDialog(1);
		
		CreditListDao creditDao = new CreditListDao(owner.context);
		
		if (result.isSuccess()) {
			// The same timestamp is set on the in-memory item and written to the DAO, so the row
			// and the stored record agree.
			creditItem.setFirst_contacted(System.currentTimeMillis());

			// 更新本地客户
			creditDao.updateFirstContacted(creditItem.getApplyId(), creditItem.getFirst_contacted(), 0);
			
			AppUtils.callContact(owner.activity, creditItem.getApplyId(), creditItem.getTel());
		} else {
			// A failed check removes the customer from the local store and from the list, so it
			// cannot be dialled again from this screen.
			creditDao.deleteByApplyId(creditItem.getApplyId());

			owner.activity.showDialog(6);
			
			owner.removeItemByApplyId(creditItem.getApplyId());
		}
		
		// Released in both branches. If callContact or showDialog throws, the DAO is not released.
		creditDao.release();
	}
	
	protected void handleCheckError(CheckOrder result, ApiResult error) {
		super.onWarning(result, error);
	}
	
	@Override
	protected void onError(ApiResult error) {
		// Errors are reported through AppUtils before the progress dialog is closed.
		AppUtils.handleApiError(owner.context, error);

		owner.activity.removeDialog(1);
	}
	
	@Override
	protected void onSuccess(Object result) {
		handleCheckOrder((CheckOrder) result);
	}
	
	@Override
	protected void onWarning(Object result, ApiResult error) {
		handleCheckError((CheckOrder) result, error);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		owner.activity.showDialog(1);
	}
}
