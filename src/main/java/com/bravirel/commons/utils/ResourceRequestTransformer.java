package com.bravirel.commons.utils;

import android.text.TextUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;

final class ResourceRequestTransformer implements Picasso.RequestTransformer{
	private AppLogger log = AppLogger.getLogger(getClass());

	@Override
	public Request transformRequest(Request request) {
		if (request != null && request.uri != null){
			String content = request.uri.toString();
			if (!TextUtils.isEmpty(content)){
				// A positive id from FormatUtils.getBankIconRes makes the request load that
				// resource instead of the URI. Any other value leaves the request unchanged.
				int code = FormatUtils.getBankIconRes(content);
				if (code > 0){
					Request.Builder builder = request.buildUpon();
					builder.setResourceId(code);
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
