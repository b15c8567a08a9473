/*
 * Singleton entry point of the statistics library. Events are saved to the event table unless the
 * app is in debug mode. A FlushTask starts when a save asks for one or when the stored count
 * reaches the threshold, and the flush adds the common params plus an optional city name from the
 * provider. It also installs a chained default uncaught-exception handler that records crashes as
 * events. Common params are computed once, when the instance is created.
 */
package com.bravirel.commons.stat;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.lang.Thread.UncaughtExceptionHandler;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class StatManager {
    /**
     * !!! 只代表sdk自身版本, 与应用版本无关!!!
     */
    public static final int sdkVersion = 3;
    private static final String platformName = "Android";
    public static final int defaultFlushNum = 10;
    public static final int flushNumManually = -1;

    /**
     * 客户端返回城市接口最大超时毫秒数
     */
    private static final int cityTimeoutMillis = 10000;

    private static volatile StatManager instance;
    private static final ThreadLocal handlerStore = new ThreadLocal();
    Context context;
    EventTable eventStore;
    EventHandler eventHandler;
    private GlobalParamsProvider globalParamsProvider;
    private Map commonParams;
    private String uuid;
    private String appName;

    /**
     * The guard's finalizer closes eventStore once this manager becomes unreachable along with it.
     */
    private FinalizerGuard finalizerGuard = new FinalizerGuard(this);
    /**
     * Threshold of stored events that triggers a flush; -1 (flushNumManually) turns the count
     * check off, leaving only saves with autoFlush and direct flush() calls.
     */
    private int flushNum = defaultFlushNum;

    private AsyncTask flushTask;
    private final UncaughtExceptionHandler uncaughtHandler =
            new UncaughtExceptionReporter(this);

    private StatManager(Context context) {
        this.context = context.getApplicationContext();
        this.eventStore = new EventTable(this.context);

        this.initCommonParams();
    }

    /**
     * Only the first caller's context is used; later calls return the same instance whatever
     * context they pass.
     */
    public static StatManager getInstance(Context context) {
        StatManager statAgent;
        if (instance != null) {
            statAgent = instance;
        } else {
            synchronized (StatManager.class) {
                if (instance != null) {
                    statAgent = instance;
                } else {
                    instance = new StatManager(context);
                    statAgent = instance;
                }
            }
        }
        return statAgent;
    }

    /**
     * 设置log输出
     *
     * @param enable true, 设置全局log输出
     *               false(default), 不支持log
     */
    public static void setDebugMode(boolean enable) {
        Logger.enabled = enable;
    }

    /**
     * The values are read once here, so a channel or version change during the process is not
     * reflected; getUuid and getAppName also cache their results.
     */
    private void initCommonParams() {
        this.commonParams = new HashMap();
        this.commonParams.put("uid", getUuid());
        this.commonParams.put("original channel", DeviceInfo.getOriginalChannel(context));
        this.commonParams.put("channel", DeviceInfo.getChannel(context));
        this.commonParams.put("app version", DeviceInfo.getVersionName(context));
        this.commonParams.put("platform", platformName);
        this.commonParams.put("app name", this.getAppName());
        this.commonParams.put("OS", Integer.toString(DeviceInfo.getSdkVersion()));
        this.commonParams.put("sdk version", Integer.toString(sdkVersion));
    }

    /**
     * Reads the app name from the RONG_APP meta-data, falling back to "developing app".
     */
    public synchronized String getAppName() {
        if (TextUtils.isEmpty(this.appName)) {
            this.appName = DeviceInfo.readMetaData(this.context, "RONG_APP");

            if (TextUtils.isEmpty(this.appName)) {
                this.appName = "developing app";
            }
        }

        return this.appName;
    }

    /**
     * 设置flush的触发条件，设置时必须为FLUSH_NUM_MANUALLY或者>=1
     */
    public void setFlushNum(int num)
            throws IllegalArgumentException {
        // For example, 0 or -5 is rejected, while -1 and any value of 1 or more are accepted.
        if (num < 1 && num != flushNumManually) {
            throw new IllegalArgumentException("num must be FLUSH_NUM_MANUALLY" +
                    " or >=1 !");
        } else {
            this.flushNum = num;
        }
    }

    void saveEvent(Event event, boolean autoFlush) {
        if (DeviceInfo.isDebugMode(this.context)) {
            Logger.debug(" in debug mode! do not actually track event:" + event);
        } else {
            this.eventStore.save(event);
            Logger.debug(event.toString());

            // Saving before the count check means the new event is counted, so with flushNum 10
            // the save that brings the stored count to 10 triggers a flush.
            if (autoFlush || this.shouldFlush()) {
                this.flush();
            }
        }
    }

    public void setEventHandler(EventHandler handler) {
        this.eventHandler = handler;
    }

    /**
     * set global params provider for getting city name
     */
    public void setGlobalParamsProvider(GlobalParamsProvider provider) {
        this.globalParamsProvider = provider;
    }

    public void trackPageEntrance(String pageName) {
        Event event = new Event("Page Entrance");
        event.putString("page name", pageName);
        event.send(this.context);
    }

    /**
     * The id is looked up in memory, then in StatPreferences, and is generated and persisted only
     * when both are empty, so it stays the same across restarts.
     */
    public synchronized String getUuid() {
        if (TextUtils.isEmpty(this.uuid)) {
            this.uuid = StatPreferences.getUuid(context);
            if (TextUtils.isEmpty(this.uuid)) {
                this.uuid = DeviceInfo.generateUuid(context);
                Logger.debug("getting new UUID:" + this.uuid);
                StatPreferences.setUuid(context, this.uuid);
            }
        }
        return this.uuid;
    }

    public void trackPageExit(String pageName) {
        Event event = new Event("Page Exit");
        event.putString("page name", pageName);
        event.send(this.context);
    }

    public void installUncaughtHandler() {
        ChainedExceptionHandler curr =
                (ChainedExceptionHandler) handlerStore.get();
        // handlerStore is thread-local, so each calling thread keeps its own
        // ChainedExceptionHandler; calling again on the same thread finds it already installed as
        // the default and only refreshes the report handler.
        if (null == curr) {
            curr = new ChainedExceptionHandler();
            handlerStore.set(curr);
        }

        UncaughtExceptionHandler preHandler = Thread.getDefaultUncaughtExceptionHandler();
        curr.chain(preHandler, this.uncaughtHandler);
        Thread.setDefaultUncaughtExceptionHandler(curr);
    }

    /**
     * Tracks that the app has been opened.
     */
    public void trackAppOpen() {
        long lastLogin = StatPreferences.getLastLogin(this.context);
        Event openAppEvent;

        // A stored value of 0 or below is treated as a first launch; otherwise the previous time
        // goes into LAST_LOGIN.
        if (lastLogin <= 0L) {
            // 用户首次启动app
            openAppEvent = new Event("New User Open app");
        } else {
            openAppEvent = new Event("Open app");
            openAppEvent.putLong("LAST_LOGIN", lastLogin);
        }

        // 处理 last_login
        StatPreferences.setLastLogin(this.context, System.currentTimeMillis());

        // 扩展信息
        openAppEvent.putString("RESOLUTION",
                DeviceInfo.getResolution(this.context));
        openAppEvent.putString("MANUFATURER", DeviceInfo.getManufacturer());
        // autoFlush is true, so an app-open event starts a flush at once unless one is already
        // pending or running.
        this.saveEvent(openAppEvent, true);
    }

    public void flush() {
        // A new task starts only when there is none or the last one has finished, so repeated
        // calls do not overlap flushes.
        if (!DeviceInfo.isTaskRunning(this.flushTask)) {
            Logger.debug("flush");
            this.flushTask = (new FlushTask(this)).execute(new Void[0]);
        }
    }

    /**
     * judge record number meet threshold
     *
     * @return true if should flush
     */
    boolean shouldFlush() {
        return (flushNumManually != this.flushNum)
                && (this.eventStore.count() >= this.flushNum);
    }

    /**
     * Returns a fresh copy of the common params with city_name added. city_name is null when there
     * is no provider, the provider returns no future, or the future fails, is interrupted or takes
     * longer than 10000 ms. It is called from the flush task's background thread, so this wait
     * does not block the caller of flush.
     */
    Map getGlobalParams() {
        Map params = new HashMap(this.commonParams);
        String city = null;

        if (this.globalParamsProvider != null) {
            Future future = this.globalParamsProvider
                    .provideCityFuture(this.context);
            if (null != future) {
                try {
                    city = (String) future.get(cityTimeoutMillis,
                            TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    Logger.debug("getGlobalParams interrupted");
                } catch (TimeoutException e) {
                    Logger.warn("客户端未能在指定时间返回结果");
                } catch (ExecutionException e) {
                    Logger.error(e);
                }
            } else {
                Logger.warn("客户端没有返回CityFuture");
            }
        }

        params.put("city_name", city);
        return params;
    }
}
