/*
 * Queues each request with its own result holder. On execute, posts them one after another through
 * a single RequestBuilder and fills each holder in turn.
 */
package com.bravirel.commons.stat;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;

final class RequestBatchImpl implements RequestBatch {
	private final ArrayList batchItems = new ArrayList();
	/**
	 * Held weakly so a queued batch does not keep its context alive; if the context is gone,
	 * execute only logs.
	 */
	private final WeakReference contextRef;

	RequestBatchImpl(Context context) {
		contextRef = new WeakReference(context);
	}

	public void execute() throws JSONException {
		Context context = (Context) this.contextRef.get();
		if (context == null) {
			Logger.info("api called from ghost activity");
		} else {
			RequestBuilder rb = DeviceInfo.newRequestBuilder(context);
			if (this.batchItems.size() < 1) {
				throw new IllegalStateException("no request");
			} else {
				Iterator iterator = this.batchItems.iterator();
				while (iterator.hasNext()) {
					PendingRequest item = (PendingRequest) iterator.next();
					String response = rb.buildRequest(item.request, item.request.getVersion());
					// A JSONException from parsing stops the loop, so later requests are not sent
					// and their holders stay empty.
					item.load(response);
				}

			}
		}
	}

	public Result addRequest(ApiRequest request) {
		ResultHolder result = new ResultHolder();
		this.batchItems.add(new PendingRequest(request, result));
		return result;
	}

	public int size() {
		return this.batchItems.size();
	}
}
