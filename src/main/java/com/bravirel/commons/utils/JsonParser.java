/*
 * Turns JSON response text from the server into model objects, and builds JSON request text from
 * lists. Each parse method builds a JSONObject from the text, reads fields through the private opt
 * helpers, and fills a new model. Those helpers yield null, 0 or 0 ms for missing keys instead of
 * throwing, so only required containers such as "data" throw JSONException when absent. Timestamps
 * arrive in seconds and are stored in milliseconds, and buildCallTimeJson divides by 1000 to send
 * them back. checkResponse is a separate status check that turns a non-zero "errno" into a
 * ResponseCodeException.
 */
package com.bravirel.commons.utils;

import android.text.TextUtils;

import com.bravirel.commons.debug.DebugLog;
import com.bravirel.commons.exceptions.ResponseCodeException;
import com.bravirel.commons.models.ChangeStatusResult;
import com.bravirel.commons.models.CheckOrder;
import com.bravirel.commons.models.CityList;
import com.bravirel.commons.models.CreditItem;
import com.bravirel.commons.models.CreditItems;
import com.bravirel.commons.models.LoginResult;
import com.bravirel.commons.models.MyInfo;
import com.bravirel.commons.models.PushMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
	private static AppLogger log = AppLogger.getLogger(JsonParser.class);

	private JsonParser() {
	}

	public static LoginResult parseLoginResult(String content)
			throws JSONException {
		JSONObject json = new JSONObject(content);

		// getJSONObject throws JSONException when "data" is missing or not an object, so such a
		// response fails instead of giving an empty LoginResult; each id inside may still come
		// back null.
		JSONObject data = json.getJSONObject("data");

		LoginResult result = new LoginResult();
		result.setBanker_id(optString(data, "banker_id"));
		result.setBank_id(optString(data, "bank_id"));
		result.setCity_name(optString(data, "city_name"));

		return result;
	}

	public static void checkResponse(String content) throws JSONException {
		DebugLog.info("=====网络返回数据===" + content);
		JSONObject json = new JSONObject(content);
		// A missing "errno" reads as 0 and counts as success; e.g. {"errno":3,"errmsg":"x"} throws
		// with code 3 and message "x", and a missing "errmsg" passes null.
		int errno = optInt(json, "errno");
		// 非成功
		if (errno != 0) {
			String errmsg = JsonParser.optString(json,"errmsg");
			throw new ResponseCodeException(errno, errmsg);
		}
	}

	public static CheckOrder parseCheckOrder(String content)
			throws JSONException {
		JSONObject json = new JSONObject(content);

		int status = JsonParser.optInt(json, "status");

		CheckOrder result = new CheckOrder();
		// Any non-zero status means success, the opposite of errno in checkResponse; a missing
		// "status" reads 0, so the order check reports failure.
		result.setSuccess(status != 0);

		return result;
	}

	public static CityList parseCityList(String content) throws JSONException {
		JSONObject json = new JSONObject(content);
		CityList result = new CityList();
		// optJSONArray gives null for a missing or non-array key, and then the matching setter
		// below is skipped.
		JSONArray hot_list = json.optJSONArray("hot_cities");
		JSONArray city_list = json.optJSONArray("cities");
		if (hot_list != null) {
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < hot_list.length(); i++) {
				list.add(hot_list.getString(i));
			}
			result.setHotCities(list);
		}

		if (city_list != null) {
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < city_list.length(); i++) {
				list.add(city_list.getString(i));
			}
			result.setCities(list);
		}
		return result;
	}

	public static ArrayList parseNames(String content) throws JSONException {
		JSONObject json = new JSONObject(content);
		// Unlike the city lists, "data" is required here and each element must be an object with a
		// "name" string, or JSONException aborts the whole parse.
		JSONArray names = json.getJSONArray("data");
		ArrayList list = new ArrayList();
		for (int i = 0; i < names.length(); i++) {
			JSONObject name = names.getJSONObject(i);
			list.add(name.getString("name"));
		}
		return list;
	}

	public static MyInfo parseMyInfo(String content) throws JSONException {
		JSONObject json = new JSONObject(content);

		JSONObject data = json.getJSONObject("data");

		MyInfo result = new MyInfo();
		result.setName(optString(data, "name"));
		// Server keys differ from model names here: "bank_name" fills company and "announcement"
		// fills notification.
		result.setCompany(optString(data, "bank_name"));
		result.setHeadPic(optString(data, "head_pic"));
		result.setStatus(optInt(data, "status"));
		result.setNotification(optString(data, "announcement"));
		result.setProvince(optString(data, "province"));
		result.setCity(optString(data, "city"));
		return result;
	}

	public static String buildCallTimeJson(List newItems)
			throws JSONException {
		// Null or empty input gives null rather than "{}".
		if (null != newItems && newItems.size() >= 1) {
			JSONObject json = new JSONObject();
			Iterator iterator = newItems.iterator();
			while (iterator.hasNext()) {
				CreditItem next = (CreditItem) iterator.next();
				// Keys are apply ids and values are first-contact times turned from milliseconds
				// back to whole seconds by integer division, e.g. 1500999 becomes 1500; a repeated
				// apply id keeps the last item's time, and each element must be a CreditItem or
				// the cast fails.
				json.put(next.getApplyId(), next.getFirst_contacted() / 1000);
			}
			return json.toString();
		}
		return null;
	}

	public static PushMessage parsePushMessage(String content)
			throws JSONException {
		JSONObject json = new JSONObject(content);

		PushMessage result = new PushMessage();
		result.setInfo(optString(json, "info"));
		return result;
	}

	public static String toJsonArray(List values) {
		// Null gives null and an empty list gives "[]"; each element is cast to String, so a
		// non-String element throws ClassCastException.
		if (null != values) {
			JSONArray array = new JSONArray();
			Iterator iterator = values.iterator();
			while (iterator.hasNext()) {
				String next = (String) iterator.next();
				array.put(next);
			}
			return array.toString();
		}
		return null;
	}

	public static String toJson(List values) {
		// Gives the same output as toJsonArray.
		return toJsonArray(values);
	}

	public static ArrayList parseDetails(String json) {
		return parseStringList(json);
	}

	public static CreditItems parseCreditItems(String content)
			throws JSONException {
		JSONObject json = new JSONObject(content);

		CreditItems result = new CreditItems();
		result.setResNum(optInt(json, "res_num"));
		List array = new ArrayList();
		// optString returns the text of "info" whatever its type, so this skips only a missing,
		// null or empty-string value; an empty array still passes and yields no items, and a
		// non-array value then makes getJSONArray throw.
		if (!TextUtils.isEmpty(optString(json, "info"))) {
			JSONArray jsonInfo = json.getJSONArray("info");
			for (int i = 0; i < jsonInfo.length(); i++) {
				// Each element is read back as JSON text and parsed again by parseCreditItem, so
				// one malformed entry fails the whole list.
				array.add(parseCreditItem(jsonInfo.getString(i)));
			}
		}
		// The list is set even when empty, so callers get an empty list instead of null when
		// "info" is absent.
		result.setResArry(array);
		return result;
	}

	public static ChangeStatusResult parseChangeStatus(String content)
			throws JSONException {
		JSONObject json = new JSONObject(content);
		JSONObject data = json.getJSONObject("data");

		ChangeStatusResult result = new ChangeStatusResult();
		// feedback_time is given in seconds and optTimeMillis multiplies it by 1000; a missing
		// field gives 0.
		result.setTime(optTimeMillis(data, "feedback_time"));
		return result;
	}

	public static CreditItem parseCreditItemInfo(String content)
			throws JSONException {
		JSONObject json = new JSONObject(content);
		String info = optString(json, "info");
		// A missing or JSON-null "info" yields a blank CreditItem; otherwise its text, whether
		// from a string or a nested object, is parsed as a credit item.
		return info == null ? new CreditItem() : parseCreditItem(info);
	}

	public static String parseErrorMessage(String content) throws JSONException {
		JSONObject json = new JSONObject(content);

		// Returns null when "errmsg" is missing or JSON null.
		return optString(json, "errmsg");
	}

	/**
	 * Every field is read leniently, so a partial object still gives an item with nulls and zeros;
	 * only text that is not a JSON object throws.
	 */
	public static CreditItem parseCreditItem(String info) throws JSONException {
		JSONObject obj = new JSONObject(info);
		CreditItem item = new CreditItem();
		item.setApplyId(optString(obj, "apply_id"));
		item.setName(optString(obj, "name"));
		item.setCardName(optString(obj, "card_name"));
		item.setJob_addr(optString(obj, "unit_addr"));
		item.setJob_type(optString(obj, "unit_type"));
		item.setLat(optString(obj, "lat"));
		// The server's "lng" fills lon; lat and lon stay as strings.
		item.setLon(optString(obj, "lng"));
		item.setClaimed(optInt(obj, "is_claimed"));
		item.setPay(optInt(obj, "pay"));
		item.setDesc_count(optInt(obj, "desc_count"));
		item.setApplyTime(optTimeMillis(obj, "apply_time"));
		item.setTel(optString(obj, "mobile"));
		item.setCard_img(optString(obj, "card_img"));
		// "detail" holds a JSON array, either as text or as a nested array whose text optString
		// returns, and parseStringList turns it into strings or null.
		item.setDetails(parseStringList(optString(obj, "detail")));
		item.setClaim_time(optTimeMillis(obj, "claim_time"));
		item.setStatus(optInt(obj, "status"));
		// "call_time" in seconds becomes first_contacted in milliseconds, the value
		// buildCallTimeJson later converts back.
		item.setFirst_contacted(optTimeMillis(obj, "call_time"));
		item.setJobCity(optString(obj, "unit_addr_city"));
		item.setJobDist(optString(obj, "unit_addr_dist"));
		item.setLogoUrl(optString(obj,"logo_url"));
		item.setLastFeedback(optTimeMillis(obj, "feedback_time"));
		return item;
	}

	public static ArrayList parseStringList(String json) {
		// Null or empty text and malformed JSON both give null, not an empty list; "[]" gives an
		// empty list.
		if (!TextUtils.isEmpty(json)) {
			try {
				ArrayList list = new ArrayList();
				JSONArray array = new JSONArray(json);
				for (int i = 0; i < array.length(); i++) {
					list.add(array.getString(i));
				}
				return list;

			} catch (JSONException e) {
			}
		}

		// Reached for empty input and for a JSONException, which is swallowed above.
		return null;
	}

	private static long optTimeMillis(JSONObject json, String name) {
		if (json.has(name)) {
			// Seconds to milliseconds, e.g. 1700 becomes 1700000; a present but non-numeric value
			// also gives 0.
			return json.optLong(name, 0) * 1000;
		} else {
			return 0;
		}
	}

	private static String optString(JSONObject json, String name) {
		// Missing keys and JSON null both give null, while a number comes back as its text, e.g.
		// 12 as "12".
		if (json.has(name) && !json.isNull(name)) {
			return json.optString(name, "");
		} else {
			return null;
		}
	}

	private static boolean optBool(JSONObject json, String name) {
		if (json.has(name)) {
			return json.optBoolean(name, false);
		} else {
			return false;
		}
	}

	private static int optInt(JSONObject json, String name) {
		if (json.has(name)) {
			// Numeric text such as "7" is coerced by optInt; other values fall back to 0.
			return json.optInt(name, 0);
		} else {
			return 0;
		}
	}

	private static long optLong(JSONObject json, String name) {
		if (json.has(name)) {
			return json.optLong(name, 0);
		} else {
			return 0;
		}
	}

	private static double optDouble(JSONObject json, String name) {
		if (json.has(name)) {
			return json.optDouble(name, 0);
		} else {
			return 0;
		}
	}
}
