/*
 * Holds the form parameters for one server request in a map that subclasses fill through putParam
 * and putIfNotEmpty, and turns the response string into a value through the subclass's parseValue.
 */
package com.bravirel.commons.stat;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

abstract class BaseParams implements ApiRequest {
    static final int DEFAULT_VERSION = 0;

    private Map params = new HashMap();
    private final int version;

    public BaseParams(int version) {
        this.version = version;
    }

    public final Object getValue(String response) throws JSONException {
        return this.parseValue(response);
    }

    protected abstract Object parseValue(String response) throws JSONException;

    public final Map getParams() {
        return this.params;
    }

    protected final void putParam(String key, String value) {
        this.params.put(key, value);
    }

    /**
     * Null and empty values are skipped, so the key is left out of the form entirely.
     */
    protected final void putIfNotEmpty(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            this.putParam(key, value);
        }
    }

    public final int getVersion() {
        return this.version;
    }
}
