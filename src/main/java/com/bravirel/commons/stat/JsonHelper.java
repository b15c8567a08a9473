/*
 * Builds the JSON text for a batch of events and checks a JSON reply for success, using the
 * org.json library. buildEventsJson copies the given parameters to the top level and adds an
 * events array whose entries hold each event's key, time stamp, id and params. isSuccess parses a
 * reply and reads its errno field through the lenient getters.
 */
package com.bravirel.commons.stat;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class JsonHelper
{
  private JsonHelper()
  {
  }

  public static String buildEventsJson(Map<String, String> parameters, List<Event> events)
    throws JSONException
  {
    JSONObject rootObject = new JSONObject();

    if (parameters != null) {
      for (Map.Entry entry : parameters.entrySet()) {
        // Later entries overwrite earlier ones with the same key, and a parameter called "events"
        // is replaced by the array put below.
        rootObject.put((String)entry.getKey(), entry.getValue());
      }
    }

    JSONArray eventsArray = new JSONArray();
    // A null events list throws NullPointerException here; an empty list gives an empty array.
    for (Event event : events) {
      JSONObject anEvent = new JSONObject();
      anEvent.put("event_name", event.key);
      anEvent.put("time_stamp", event.timeStamp);
      anEvent.put("id", event.id);
      anEvent.put("params", event.params);
      eventsArray.put(anEvent);
    }
    rootObject.put("events", eventsArray);

    return rootObject.toString();
  }

  public static boolean isSuccess(String response) throws JSONException {
    JSONObject resultObject = new JSONObject(response);
    // A missing or non-numeric errno reads as 0, so such a reply counts as success; malformed JSON
    // throws JSONException.
    return getInt(resultObject, "errno") == 0;
  }

  private static boolean getBoolean(JSONObject jsonObject, String key) {
    return jsonObject.has(key) ? jsonObject.optBoolean(key, false) : false;
  }

  private static double getDouble(JSONObject jsonObject, String key) {
    return jsonObject.has(key) ? jsonObject.optDouble(key, 0.0D) : 0.0D;
  }

  private static int getInt(JSONObject jsonObject, String key) {
    return jsonObject.has(key) ? jsonObject.optInt(key, 0) : 0;
  }

  private static long getLong(JSONObject jsonObject, String key) {
    return jsonObject.has(key) ? jsonObject.optLong(key, 0L) : 0L;
  }

  private static String getString(JSONObject jsonObject, String key) {
    // Unlike the other getters, a missing or JSON-null key gives null rather than a default.
    return (jsonObject.has(key)) && (!jsonObject.isNull(key)) ? jsonObject.optString(key, "") : null;
  }
}
