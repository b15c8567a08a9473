/*
 * Wraps a Request and forwards each call to it unchanged, except getParams, which adds a banker_id
 * entry. ApiBusImpl.send applies it when a banker id is stored, and checkResponseType follows the
 * request field back to the wrapped request.
 */
package com.bravirel.commons.utils;

import com.bravirel.commons.api.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

@Deprecated
class BankerRequestDecorator implements Request
{
    Request request;
    String bankerId;

    static BankerRequestDecorator wrap(Request request, String bankerId)
    {
        BankerRequestDecorator decorator = new BankerRequestDecorator();
        decorator.request = request;
        decorator.bankerId = bankerId;
        return decorator;
    }

    @Override
    public String getPath()
    {
        return request.getPath();
    }

    @Override
    public boolean isSecure()
    {
        return request.isSecure();
    }

    @Override
    public Object parseResponse(String response) throws JSONException
    {
        return request.parseResponse(response);
    }

    @Override
    public Map getParams()
    {
        Map<String, String> params = request.getParams();
        // A null map from the wrapped request becomes an empty one, so the result always holds
        // banker_id; an existing banker_id entry is overwritten.
        if (params == null)
            params = new HashMap<String, String>();
        params.put("banker_id", bankerId);
        return params;
    }

    @Override
    public int getVersion()
    {
        return request.getVersion();
    }

}
