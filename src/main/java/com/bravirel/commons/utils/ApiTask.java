/*
 * Carries out one ApiBusImpl batch as a background task and turns its outcome into bus events
 * tagged with the owner's action. onPreExecute looks in runningTasks for a live task with the same
 * action and then marks this task skipped, marks the older one replaced, or goes ahead; it then
 * registers itself and posts PRE. runRequest calls refresh, success posts each request's value,
 * failure posts the ApiResult, and completion removes the entry and posts POST. A skipped or
 * replaced task does none of this, so only the newest task for an action reports.
 */
package com.bravirel.commons.utils;

import com.bravirel.commons.exceptions.HttpBadRequestException;
import com.bravirel.commons.exceptions.HttpForbiddenException;
import com.bravirel.commons.exceptions.HttpInternalErrorException;
import com.bravirel.commons.exceptions.HttpNotFoundException;
import com.bravirel.commons.exceptions.HttpUnauthorizedException;
import com.bravirel.commons.exceptions.HttpUnknownException;

import java.io.IOException;

import org.json.JSONException;

class ApiTask extends BaseAsyncTask
{
    final ApiBusImpl owner;
    /**
     * Set in onPreExecute when an earlier task with the same action is still running and
     * replacement was not asked for.
     */
    private boolean skipped = false;
    /**
     * Set by a newer task with the same action. After that, this task's results and completion are
     * dropped, and the newer task owns the runningTasks entry.
     */
    private boolean replaced = false;

    ApiTask(ApiBusImpl owner)
    {
        this.owner = owner;
    }

    @Override
    protected Object runTask(Object[] params) throws HttpBadRequestException,
            HttpForbiddenException, HttpInternalErrorException,
            HttpNotFoundException, HttpUnauthorizedException,
            HttpUnknownException, IOException, JSONException
    {
        return runRequest((Void[]) params);
    }

    protected Void runRequest(Void[] params) throws HttpBadRequestException,
            HttpForbiddenException, HttpInternalErrorException,
            HttpNotFoundException, HttpUnauthorizedException,
            HttpUnknownException, IOException, JSONException
    {
        // If replaced was already set by this point, the network calls are skipped as well.
        if (!skipped && !replaced)
            owner.refresh();
        return null;
    }

    @Override
    protected void onError(ApiResult result)
    {
        if (skipped || replaced)
            return;
        // Errors are only reported when there is an action to tag them with.
        if (!owner.actionEmpty)
        {
            owner.bus.post(result, owner.action);
        }
    }

    @Override
    protected void onSuccess(Object result)
    {
        deliverResults((Void) result);
    }

    protected void deliverResults(Void result)
    {
        if (skipped || replaced)
            return;
        for (Object o : owner.requests)
        {
            PendingCall call = (PendingCall) o;
            Object ret = call.response.getValue();
            // A null parse result is still posted, as SharedInstance.INSTANCE, so each request
            // gives one event; the type check only logs.
            if (ret == null)
            {
                ApiBusImpl.checkResponseType(call.request);
                ret = SharedInstance.INSTANCE;
            }
            if (!owner.actionEmpty)
            {
                owner.bus.post(ret, owner.action);
            }
        }
    }

    protected void finishTask(Void v, ApiResult result)
    {
        // Returning here leaves runningTasks untouched, which keeps a newer task's entry in place,
        // and no POST is posted for this task.
        if (skipped || replaced)
        {
            return;
        }
        super.onComplete(v, result);
        if (!owner.actionEmpty)
        {
            logger.debug("remove task from runningTasks:" + owner.action);
            ApiBusImpl.runningTasks.remove(owner.action);
            owner.bus.post(ApiBus.API_EVENT.POST, owner.action);
        }
    }

    @Override
    protected void onComplete(Object result, ApiResult apiResult)
    {
        finishTask((Void) result, apiResult);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        // avoid duplicate actions
        if (!owner.allowDuplicate)
        {
            ApiTask existTask = ((ApiTask) ApiBusImpl.runningTasks.get(owner.action));
            if (AppUtils.isTaskRunning(existTask))
            {
                logger.warn("duplicated task for action:" + owner.action);
                if (!owner.replaceDuplicate)
                {
                    skipped = true;
                    return;
                } else
                {
                    existTask.replaced = true;
                }
            }
        }
        if (!owner.actionEmpty)
        {
            logger.debug("put task to runningTasks:" + owner.action);
            // Overwrites any entry for the action, including one that was just marked replaced.
            ApiBusImpl.runningTasks.put(owner.action, this);
            owner.bus.post(ApiBus.API_EVENT.PRE, owner.action);
        }
    }
}
