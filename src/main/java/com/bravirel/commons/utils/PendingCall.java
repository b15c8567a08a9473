package com.bravirel.commons.utils;

import com.bravirel.commons.api.Request;

import org.json.JSONException;

/**
 * Pairs a request with the ParsedResponse that send returned, which refresh fills in.
 */
class PendingCall
{
    final Request request;
    final ParsedResponse response;

    PendingCall(Request request, ParsedResponse response)
    {
        this.request = request;
        this.response = response;
    }

    void parseResponse(String res) throws JSONException
    {
        response.parse(request, res);
    }
}
