/*
 * Builds the parameters for the authenticate call from setters: text fields are stored only when
 * non-empty, images are turned into strings by FormatUtils, and the three expiry parts are always
 * stored as decimal text. Whatever body comes back is discarded and parsed as null.
 */
package com.bravirel.commons.api;

import android.graphics.Bitmap;

import com.bravirel.commons.utils.FormatUtils;

public class AuthenticateRequest extends BaseRequest {

	public AuthenticateRequest() {
		super(1);
	}

	@Override
	public String getPath() {
		return "credit/user/authenticate";
	}


	/**
	 * Stored even when zero or negative, unlike the text setters; for example 2030 becomes "2030".
	 */
	public void setExpireYear(int year) {
		putParam("expire_year", Integer.toString(year));
	}

	/**
	 * A null bitmap leaves head_pic unset, and a converted value that is null or empty is also
	 * dropped by putParamIfPresent.
	 */
	public void setHeadPic(Bitmap headPic) {
		if (headPic != null) {
			putParamIfPresent("head_pic", FormatUtils.bitmapToBase64(headPic));
		}
	}

	public void setIdCardNumber(String idCardNumber) {
		putParamIfPresent("id_card_number", idCardNumber);
	}

	@Override
	protected Object parseBody(String body) {
		return parseEmpty(body);
	}

	public void setExpireMonth(int month) {
		putParam("expire_month", Integer.toString(month));
	}

	public void setIdCardFront(Bitmap idCardFront) {
		if (idCardFront != null) {
			putParamIfPresent("id_card_front",
					FormatUtils.bitmapToBase64(idCardFront));
		}
	}


	public void setExpireDay(int day) {
		putParam("expire_day", Integer.toString(day));
	}

	public void setBusinessCard(Bitmap businessCard) {
		if (businessCard != null) {
			putParamIfPresent("business_card",
					FormatUtils.bitmapToBase64(businessCard));
		}
	}

	public void setTimeCard(Bitmap timeCard) {
		if (timeCard != null) {
			putParamIfPresent("time_card", FormatUtils.bitmapToBase64(timeCard));
		}
	}

	public void setBankerName(String bankerName) {
		putParamIfPresent("banker_name", bankerName);
	}

	public void setProvince(String province) {
		putParamIfPresent("province", province);
	}

	public void setCity(String city) {
		putParamIfPresent("city", city);
	}

	public void setCompanyName(String companyName) {
		putParamIfPresent("company_name", companyName);
	}

	public void setTelephone(String telephone) {
		putParamIfPresent("telephone", telephone);
	}

	public void setCompanyAddress(String companyAddress) {
		putParamIfPresent("company_address", companyAddress);
	}

	/**
	 * Returns null whatever the body holds, so callers get no result object.
	 */
	protected Void parseEmpty(String src) {
		return null;
	}

}
