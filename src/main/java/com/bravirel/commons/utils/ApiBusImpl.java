/*
 * Collects API requests, runs them in order inside a background task and posts each parsed result
 * on an event bus, tagged with an action. Callers chain configuration calls and add requests with
 * send or withRequest, each of which returns an empty ParsedResponse. They then call callAsync
 * once, and the ApiTask it starts calls refresh, which executes every PendingCall with retries and
 * fills its ParsedResponse. The static runningTasks map, keyed by action, is shared by all
 * instances, so a new task can detect or replace a running one with the same action. Requests are
 * wrapped with the banker id read at construction when one is stored.
 */
package com.bravirel.commons.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bravirel.commons.api.ParamProvider;
import com.bravirel.commons.api.Request;
import com.bravirel.commons.exceptions.HttpBadRequestException;
import com.bravirel.commons.exceptions.HttpForbiddenException;
import com.bravirel.commons.exceptions.HttpInternalErrorException;
import com.bravirel.commons.exceptions.HttpNotFoundException;
import com.bravirel.commons.exceptions.HttpUnauthorizedException;
import com.bravirel.commons.exceptions.HttpUnknownException;
import com.squareup.otto.Bus;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

final class ApiBusImpl implements ApiBus
{
    private static AppLogger logger = AppLogger.getLogger(ApiBusImpl.class);

    /**
     * Shared by all instances; maps an action to the ApiTask running for it. ApiTask adds itself
     * in onPreExecute and removes itself on completion.
     */
    static HashMap runningTasks = new HashMap();
    /**
     * PendingCall entries in the order send added them; refresh executes them and ApiTask delivers
     * their results in this same order.
     */
    final ArrayList requests = new ArrayList();
    /**
     * Held weakly so this object does not keep the Context alive; refresh fails if the Context has
     * been collected.
     */
    private final WeakReference contextRef;
    /**
     * Set by callAsync; a non-null value means callAsync was already used on this instance.
     */
    private AsyncTask currentTask;
    private String bankerId;
    /**
     * Number of retries after the first attempt, so a value of 1 gives up to two calls per
     * request.
     */
    private int retryCount = 1;
    String action = null;
    /**
     * Kept in step with action by setAction. It stays true until a non-empty action is set, and
     * while it is true no results, errors or PRE/POST events are posted.
     */
    boolean actionEmpty = true;
    boolean allowDuplicate = false;
    /**
     * Only read when allowDuplicate is false: a new task then marks a running task with the same
     * action as replaced instead of skipping itself.
     */
    boolean replaceDuplicate = false;
    Bus bus;

    ApiBusImpl(Context context)
    {
        contextRef = new WeakReference(context);
        // The banker id is read once here, so a later change in preferences does not affect
        // requests added to this instance.
        bankerId = AppPreferences.getBankerId(context);
        bus = Bus.getDef();
    }

    /**
     * Called when a request parsed to null. It unwraps any BankerRequestDecorator layers, reads
     * the single generic type argument of the request's superclass and only logs whether it is
     * Void; it changes no state.
     */
    static void checkResponseType(Request request)
    {
        Request r;
        for (r = request; r instanceof BankerRequestDecorator; r = ((BankerRequestDecorator) r).request) ;
        // super class type
        Type superClass = r.getClass().getGenericSuperclass();
        if (superClass instanceof ParameterizedType)
        {
            Type[] types = ((ParameterizedType) superClass).getActualTypeArguments();
            if (types == null || types.length != 1)
            {
                logger.error("[ApiBus] request class's actual type args.length is not 1, that's impossible!");
                return;
            }
            if (Void.class.equals(types[0]))
                logger.debug("[ApiBus] " + r.getClass().getSimpleName() + "<T> is actually Void, a Nil is posted to otto");
            else
                logger.warn("[ApiBus] " + r.getClass().getSimpleName() + "<T> is not Void but you are returning null! You would probably miss the Nil event.");
        } else
        {
            logger.error("[ApiBus] request class's super class is not ParameterizedType, that's impossible");
        }
    }

    @Override
    public ParamProvider send(Request request)
    {
        // The returned placeholder stays empty (getValue gives null) until refresh parses this
        // request's response.
        ParsedResponse response = new ParsedResponse();
        // With no stored banker id the request is sent unchanged; otherwise banker_id is added to
        // its params.
        if (!TextUtils.isEmpty(bankerId))
            request = BankerRequestDecorator.wrap(request, bankerId);
        requests.add(new PendingCall(request, response));
        return response;
    }

    @Override
    public ApiBus setAction(String action)
    {
        this.action = action;
        actionEmpty = TextUtils.isEmpty(action);
        return this;
    }

    @Override
    public void refresh() throws HttpBadRequestException, HttpForbiddenException, HttpInternalErrorException,
            HttpNotFoundException, HttpUnauthorizedException, HttpUnknownException, IOException, JSONException
    {
        // refresh runs inside the task, so the Context may already be gone by then.
        Context context = (Context) contextRef.get();
        if (context == null)
            throw new IllegalStateException("api called from ghost activity");

        ApiClient client = AppUtils.createApiClient(context);
        // An empty batch is rejected instead of finishing with nothing to deliver.
        if (requests.size() < 1)
            throw new IllegalStateException("no request");

        // Requests run one after another. An exception that uses up the retries stops the loop, so
        // later requests are not executed while earlier ones keep their parsed values.
        for (Object object : requests)
        {
            PendingCall call = (PendingCall) object;
            Request request = call.request;
            int i = 0;
            do
            {
                String result;
                try
                {
                    result = client.execute(request, request.getVersion());
                } catch (Exception e)
                {
                    logger.warn("failed " + i + " time(s)", e);
                    // Trace with retryCount 1: the first failure logs 0, the check 0 >= 1 is false
                    // and i becomes 1; the second failure checks 1 >= 1 and rethrows. With
                    // retryCount 0 the first failure is rethrown.
                    if (i++ >= retryCount)
                        throw e;
                    continue;
                }
                // Only the network call sits inside the try, so a JSONException from parsing is
                // thrown at once and is not retried.
                call.parseResponse(result);
                break;
            } while (true);
        }
    }

    @Override
    public void setRetryCount(int retryCount)
    {
        this.retryCount = retryCount;
    }

    @Override
    public int getRequestCount()
    {
        return requests.size();
    }

    @Override
    public ApiBus withRequest(Request request)
    {
        send(request);
        return this;
    }

    @Override
    public ApiBus allowDuplicate()
    {
        allowDuplicate = true;
        return this;
    }

    @Override
    public ApiBus replaceDuplicate()
    {
        replaceDuplicate = true;
        return this;
    }

    @Override
    public void callAsync()
    {
        // Each instance runs at most one task.
        if (currentTask != null)
        {
            throw new IllegalStateException("you should not callAsync again.");
        }
        // Without an action, results cannot be tagged and duplicate detection has no key, so an
        // empty action is allowed only together with allowDuplicate.
        if (actionEmpty)
        {
            if (allowDuplicate)
                logger.warn("you called callAsync without specifying an action.");
            else
                throw new IllegalStateException("you should specify an action or call allowDuplicate()");
        }
        // ApiTask's onPreExecute may still skip this task if another task with the same action is
        // running.
        currentTask = (new ApiTask(this)).execute(new Void[0]);
    }

    // The names callers use, each for one of the methods above.
    public ApiBus tag(String tag) { return setAction(tag); }
    public ApiBus setTag(String tag) { return setAction(tag); }
    public ApiBus request(Request request) { return withRequest(request); }
    public ApiBus setRequest(Request request) { return withRequest(request); }
    public ApiBus addRequest(Request request) { return withRequest(request); }
    public ApiBus addLast(Request request) { return withRequest(request); }
    public ParamProvider add(Request request) { return send(request); }
    public ParamProvider then(Request request) { return send(request); }
    public ApiBus cancelPrevious() { return replaceDuplicate(); }
    public ApiBus silent() { return replaceDuplicate(); }
    public void execute() { callAsync(); }
    /**
     * Returns the number of queued requests.
     */
    public int getStatus() { return getRequestCount(); }
    /**
     * Passes the value straight through as the retry count.
     */
    public void setMode(int mode) { setRetryCount(mode); }

}
