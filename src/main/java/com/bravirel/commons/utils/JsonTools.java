/*
 * Parses JSON text with org.json and fills beans by reflection. Both public methods parse the text
 * and pass each object to toBean. Any exception becomes a logged error and a null return, so a
 * single bad element makes the whole list null.
 */
package com.bravirel.commons.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps JSON objects to beans by field name: each instance field takes the value of the key with
 * its name. String, int, long, double and boolean fields are filled; missing keys leave the field
 * as it is.
 */
public class JsonTools {
	private static final AppLogger logger = AppLogger.getLogger(JsonTools.class);

	/**
	 * Maps the top-level object. Null when the text is not a JSON object or the bean can't be made.
	 */
	public static <T> T toSingleBean(String json, Class<T> clazz) {
		try {
			return toBean(new JSONObject(json), clazz);
		} catch (Exception e) {
			logger.error(e);
			return null;
		}
	}

	/**
	 * Maps each object of the array under key. Null on any failure.
	 */
	public static <T> List<T> toListBean(String json, Class<T> clazz, String key) {
		try {
			JSONArray array = new JSONObject(json).getJSONArray(key);
			List<T> list = new ArrayList<T>();
			for (int i = 0; i < array.length(); i++) {
				list.add(toBean(array.getJSONObject(i), clazz));
			}
			return list;
		} catch (Exception e) {
			logger.error(e);
			return null;
		}
	}

	private static <T> T toBean(JSONObject json, Class<T> clazz) throws Exception {
		// Needs an accessible no-argument constructor; otherwise newInstance throws, and the
		// caller returns null.
		T bean = clazz.newInstance();
		// Only fields declared on clazz itself are filled; inherited fields are skipped.
		for (Field field : clazz.getDeclaredFields()) {
			String name = field.getName();
			// Static fields, absent keys and JSON nulls all leave the field at whatever the
			// constructor set.
			if (Modifier.isStatic(field.getModifiers()) || !json.has(name) || json.isNull(name)) {
				continue;
			}
			field.setAccessible(true);
			Class<?> type = field.getType();
			if (type == String.class) {
				// org.json coerces where it can: getString turns a number into text, and getInt
				// accepts a numeric string. A value that cannot convert throws and fails the whole
				// bean. Fields of other types are left untouched.
				field.set(bean, json.getString(name));
			} else if (type == int.class || type == Integer.class) {
				field.set(bean, json.getInt(name));
			} else if (type == long.class || type == Long.class) {
				field.set(bean, json.getLong(name));
			} else if (type == double.class || type == Double.class) {
				field.set(bean, json.getDouble(name));
			} else if (type == boolean.class || type == Boolean.class) {
				field.set(bean, json.getBoolean(name));
			}
		}
		return bean;
	}
}
