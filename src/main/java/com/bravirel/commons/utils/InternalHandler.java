/*
 * Runs task callbacks on the Handler's looper thread. Each message's obj is a TaskMessage: code 1
 * passes its single result to handleResult, code 2 passes all its arguments to updateProgress, and
 * other codes are ignored.
 */
package com.bravirel.commons.utils;

import android.os.Handler;
import android.os.Message;

class InternalHandler extends Handler
{

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg)
    {
        TaskMessage message = (TaskMessage) msg.obj;
        switch (msg.what)
        {
        case 1:
            // post result: there is only one result
            message.task.handleResult(message.arguments[0]);
            break;
        case 2:
            // post progress
            message.task.updateProgress(message.arguments);
            break;
        default:
            break;
        }
    }
}
