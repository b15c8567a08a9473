/*
 * Placeholder returned by ApiBusImpl.send and filled by parse during refresh. getValue returns the
 * parsed object and getKey the raw response text; both stay null until parsing succeeds.
 */
package com.bravirel.commons.utils;

import com.bravirel.commons.api.ParamProvider;
import com.bravirel.commons.api.Request;

import org.json.JSONException;

class ParsedResponse implements ParamProvider
{
    Object result;
    String response;

    @Override
    public Object getValue()
    {
        return result;
    }

    void parse(Request request, String res) throws JSONException
    {
        // Secure requests skip the JsonParser check and go straight to their own parsing.
        if (!request.isSecure())
            JsonParser.checkResponse(res);
        result = request.parseResponse(res);
        response = res;
    }

    @Override
    public String getKey()
    {
        return response;
    }
}
