/*
 * Picasso request transformer that swaps an image URL for a bundled drawable when one matches.
 */
package com.bravirel.commons.utils;

import android.text.TextUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;

final class ResourceRequestTransformer implements Picasso.RequestTransformer{
	private AppLogger log = AppLogger.getLogger(getClass());

	@Override
	public Request transformRequest(Request request) {
		if (request != null && request.uri != null){
			String url = request.uri.toString();
			if (!TextUtils.isEmpty(url)){
				int resId = FormatUtils.getBankIconRes(url);
				// A positive id from FormatUtils.getBankIconRes means a local icon exists, so the
				// request is rebuilt to load that resource; null requests, null or empty URIs and
				// other URLs pass unchanged.
				if (resId > 0){
					Request.Builder builder = request.buildUpon();
					builder.setResourceId(resId);
					return builder.build();
				}else{
					return request;
				}
			}else{
				return request;
			}
		}else{
			return request;
		}
	}
}
