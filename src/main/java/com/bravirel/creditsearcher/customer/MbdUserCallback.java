/*
 * Parses a successful server response body into an MbdUser. It then hands that object to the
 * handler of the LoadKeyTask's owner as message 0, so the object is processed on that handler's
 * thread.
 */
package com.bravirel.creditsearcher.customer;

import android.os.Message;

import com.bravirel.commons.chargenet.ICallServer;
import com.bravirel.commons.chargenet.MbdUser;
import com.bravirel.commons.utils.JsonTools;

class MbdUserCallback extends ICallServer {
    final LoadKeyTask owner;

    MbdUserCallback(LoadKeyTask owner) {
        this.owner = owner;
    }

    @Override
    public void callServerSuccess(String body) {
        MbdUser mbdUser = JsonTools.toSingleBean(body, MbdUser.class);
        // obtainMessage reuses a pooled Message bound to that same handler.
        Message msg = owner.owner.handler.obtainMessage();
        msg.obj = mbdUser;
        msg.what = 0;
        owner.owner.handler.sendMessage(msg);
    }
}
