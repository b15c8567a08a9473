package com.bravirel.commons.utils;

import com.bravirel.commons.api.Request2;

import org.json.JSONException;

/**
 * Pairs a request with the ParsedResponse that send returned, which refresh fills in.
 */
class PendingCall
{
    final Request2 request;
    final ParsedResponse response;

    PendingCall(Request2 request, ParsedResponse response)
    {
        this.request = request;
        this.response = response;
    }

    void parseResponse(String res) throws JSONException
    {
        response.parse(request, res);
    }
}
