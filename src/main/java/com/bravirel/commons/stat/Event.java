/*
 * Builds a named statistics event with a timestamp, a type and JSON parameters added through
 * chained put calls, then hands it to StatManager through send. EventTable uses the
 * package-private constructor and fields to rebuild stored events, and valuesJson gives the
 * parameter text it stores.
 */
package com.bravirel.commons.stat;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Event {
	static final String DEFAULT_EVENT_NAME = "default_event";
	int id;
	long timeStamp;
	String key;
	JSONObject params = new JSONObject();
	int type;

	/**
	 * Left bare for EventTable.toEvent, which sets id, key, type, params and timeStamp from a
	 * database row.
	 */
	Event() {
	}

	public Event(String key) {
		this(key, 0);
	}

	public Event(String key, int type) {
		super();
		this.type = type;
		// Null or empty keys become DEFAULT_EVENT_NAME, so events built here never have an empty
		// name.
		this.key = (TextUtils.isEmpty(key) ? DEFAULT_EVENT_NAME : key);
		// The timestamp is taken at construction, not when the event is sent.
		this.timeStamp = System.currentTimeMillis();
	}

	public int getType() {
		return type;
	}

	/**
	 * 不要同时存储相同的<String, ?>，虽然这样的操作不会报错
	 * 
	 */
	public Event putDouble(String key, double value) {
		// JSON numbers can't hold NaN or infinities, so these throw at once instead of being
		// logged like the JSONException below.
		if (Double.isInfinite(value) || Double.isNaN(value)) {
			throw new IllegalArgumentException(
					"value may not be INFINITY or NAN");
		}
		try {
			params.put(key, value);
		} catch (JSONException e) {
			Logger.logException(e);
		}

		return this;
	}

	/**
	 * 不要同时存储相同的<String, ?>，虽然这样的操作不会报错
	 * 
	 */
	public Event putInt(String key, int value) {
		try {
			// A later put with the same key replaces the earlier value; a JSONException is logged,
			// and the builder still returns this.
			params.put(key, value);
		} catch (JSONException e) {
			Logger.logException(e);
		}
		return this;
	}

	/**
	 * 不要同时存储相同的<String, ?>，虽然这样的操作不会报错
	 * 
	 */
	public Event putLong(String key, long value) {
		try {
			params.put(key, value);
		} catch (JSONException e) {
			Logger.logException(e);
		}
		return this;
	}

	/**
	 * 不要同时存储相同的<String, ?>，虽然这样的操作不会报错
	 * 
	 */
	public Event putString(String key, String value) {
		try {
			params.put(key, value);
		} catch (JSONException e) {
			Logger.logException(e);
		}
		return this;
	}

	/**
	 * 不要同时存储相同的<String, ?>，虽然这样的操作不会报错
	 * 
	 */
	public Event putBoolean(String key, boolean value) {
		try {
			params.put(key, value);
		} catch (JSONException e) {
			Logger.logException(e);
		}
		return this;
	}

	/**
	 * 发送资源统计事件，等同于 send(context, false)
	 * @param context 应用的Context
	 */
	public void send(Context context) {
		send(context, false);
	}

	/**
	 * 资源统计事件，交给StatManager处理
	 * @param context 应用的Context
	 * @param immediate 是否立即发送
	 */
	public void send(Context context, boolean immediate) {
		StatManager.getInstance(context).saveEvent(this, immediate);
	}

	// The names the app's callers use for putString and send.
	public Event put(String key, String value) { return putString(key, value); }
	public Event addParam(String key, String value) { return putString(key, value); }
	public void report(Context context) { send(context); }

	public boolean hasKey(String key) {
		return params.has(key);
	}

	public int getInt(String key) {
		return params.optInt(key, 0);
	}

	String valuesJson() {
		// Returns the JSON text of the parameters, e.g. {"count":3} after putInt("count", 3).
		return params == null ? null : params.toString();
	}

	public String getString(String key) {
		// Missing keys give null here, while getInt, getLong and getDouble give 0 and getBoolean
		// gives false.
		return params.optString(key, null);
	}

	public boolean getBoolean(String key) {
		return params.optBoolean(key, false);
	}

	public long getLong(String key) {
		return params.optLong(key, 0);
	}

	public double getDouble(String key) {
		return params.optDouble(key, 0);
	}

	@Override
	public String toString() {
		return "StatEvent [id=" + id + ", timeStamp=" + timeStamp + ", key="
				+ key + ", values=" + params.toString() + "]";
	}
}
