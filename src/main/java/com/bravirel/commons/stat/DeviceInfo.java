/*
 * Static helpers that read device and app facts for the statistics code: identifiers, screen size,
 * manifest meta-data, version and debug flags. Most results are cached in static fields for the
 * life of the process, and an empty or unset value causes a fresh lookup on the next call. It also
 * builds the request objects used by a flush, taking the server address from meta-data and the
 * proxy from NetUtils.
 */
package com.bravirel.commons.stat;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.bravirel.commons.utils.AppUtils;
import com.bravirel.commons.utils.NetUtils;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

class DeviceInfo {
    private static final String UNKNOWN_USER_ID = "UNKOWN_ANDROID_USER";
    private static String imei;
    private static String resolution;
    private static String macAddress;
    private static int versionCode = 0;
    private static String versionName = null;
    private static Map channelCache = new HashMap();
    /**
     * -1 means not yet read, while 0 and 1 cache false and true; buildConfigDebug uses the same
     * encoding.
     */
    private static int appDebuggable = -1;
    private static int buildConfigDebug = -1;

    static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * A non-empty entry in channelCache is returned directly. Otherwise the value comes from the
     * manifest meta-data, and a missing key, an absent bundle or a missing package all give ""
     * instead of null. Any stored object is turned into text with toString, so a numeric meta-data
     * value comes back as its digits.
     */
    static String readMetaData(Context context, String key) {
        String value = (String) channelCache.get(key);
        if (TextUtils.isEmpty(value)) {
            try {
                ApplicationInfo ai = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(),
                                PackageManager.GET_META_DATA);
                Object obj = ai.metaData == null ? null : ai.metaData.get(key);
                if (obj != null) {
                    value = obj.toString();
                } else {
                    value = "";
                }
                return value;
            } catch (PackageManager.NameNotFoundException e) {
                value = "";
            }
        }

        return value;
    }

    static boolean isBuildConfigDebug(Context context) {
        boolean debug;
        if (-1 != buildConfigDebug) {
            debug = 0 != buildConfigDebug;
            return debug;
        } else {
            try {
                // The class is looked up by name from the package name, so an app whose
                // BuildConfig lives in another package falls into the catch.
                Class buildConfigClass = Class.forName(context.getPackageName() + ".BuildConfig");
                Field buildConfigDebugField = buildConfigClass.getDeclaredField("DEBUG");
                debug = ((Boolean) buildConfigDebugField.get(null)).booleanValue();
                buildConfigDebug = debug ? 1 : 0;
                return debug;
            } catch (Exception e1) {
                // Caching 0 on failure means the reflective lookup is tried only once per process.
                buildConfigDebug = 0;
                Logger.error(e1);
                return false;
            }
        }
    }

    /**
     * 简单任务运行状态
     * 在设置flush的时候,希望处于未运行,或者已结束状态的,才允许flush操作
     */
    static boolean isTaskRunning(AsyncTask task) {
        // A PENDING task counts as running as well, so only a null or FINISHED task lets a new
        // flush start.
        return task != null
                && task.getStatus() != AsyncTask.Status.FINISHED;
    }

    static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * 判断当前是否在Log调试模式
     * <p>
     * 只要AndroidManifest.xml中未<application>节点设置debuggable或者
     * BuildConfig.DEBUG中未设置true,就认为不是调试状态
     */
    static boolean isDebugMode(Context context) {
        boolean debugMode = false;

        try {
            // application debuggble setting
            if (-1 == appDebuggable) {
                appDebuggable = ((context.getApplicationInfo().flags
                        & ApplicationInfo.FLAG_DEBUGGABLE) != 0) ? 1 : 0;
            }

            debugMode = isBuildConfigDebug(context) && 1 == appDebuggable;
        } catch (Throwable e) {
            Logger.error(e);
            debugMode = false;
        }

        return debugMode;
    }

    static RequestBatch newBatch(Context context) {
        return new RequestBatchImpl(context);
    }

    static RequestBuilder newRequestBuilder(Context context) {
        InetSocketAddress address = NetUtils.getProxyAddress(context);
        // The server base URL comes from the STAT_SERVER meta-data and the proxy from the current
        // network settings, and the app's version code goes into every request.
        return new RequestBuilder(AppUtils.getMetaDataString(context, "STAT_SERVER"), address, getVersionCode(context));
    }

    /**
     * Sources are tried in order: IMEI, then Wi-Fi MAC, then ANDROID_ID, then a fixed fallback.
     * The chosen string goes through SignUtil.md5Hex, so devices on the fallback all share one id.
     */
    static String generateUuid(Context context) {
        String imei = getImei(context);
        String userId;
        if (TextUtils.isEmpty(imei)) {
            Logger.debug("Failed to take IMEI as UUID. Try to use MAC instead.");
            imei = getMacAddress(context);
            if (TextUtils.isEmpty(imei)) {
                Logger.debug("Failed to take mac as UUID. Try to use Secure.ANDROID_ID instead.");
                userId = getAndroidId(context);
                if (!TextUtils.isEmpty(userId)) {
                    imei = userId;
                } else {
                    Logger.info("NO ANDROID_ID,USE DEFAULT UUID!");
                    imei = UNKNOWN_USER_ID;
                }
            }
        }

        userId = SignUtil.md5Hex(imei);
        return userId;
    }

    /**
     * The random part is 0 to 9999 formatted with "%4d", which pads with spaces to width four, so
     * 42 becomes "  42" and the suffix is always four characters.
     */
    static String createSessionId(Context context) {
        return getImei(context) + getManufacturer()
                + String.format("%4d", new Random().nextInt(10000));
    }

    static String getMacAddress(Context context) {
        // Only a non-empty address is kept, so a failed or empty lookup is retried next time; an
        // exception is logged and leaves the field as it was.
        if (TextUtils.isEmpty(macAddress)) {
            try {
                WifiManager wifiManager = (WifiManager) context.getSystemService(
                        Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                macAddress = wifiInfo.getMacAddress();
            } catch (Exception e1) {
                Logger.error(e1);
            }
        }

        return macAddress;
    }

    static String getImei(Context context) {
        // Same caching as the MAC address: any exception from the telephony service is logged, and
        // the cached value, possibly null, is returned.
        if (TextUtils.isEmpty(imei)) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
                        Context.TELEPHONY_SERVICE);
                imei = telephonyManager.getDeviceId();
            } catch (Exception e1) {
                Logger.error(e1);
            }
        }

        return imei;
    }

    static String getAndroidId(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Logger.debug("getDeviceId: Secure.ANDROID_ID: " + deviceId);
        return deviceId;
    }

    static String getResolution(Context context) {
        if (TextUtils.isEmpty(resolution)) {
            WindowManager wm =
                    (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            // Height comes first, so a portrait screen 1080 wide and 1920 high gives "1920X1080";
            // the value is computed once, so a later rotation does not change it.
            resolution = metrics.heightPixels + "X" + metrics.widthPixels;
        }

        return resolution;
    }

    /**
     * first umeng channel of app installed.
     */
    static String getOriginalChannel(Context context) {
        // The first channel read is persisted through StatPreferences, so later app updates with a
        // different channel keep reporting the first one; an empty channel is stored as empty and
        // read again on the next call.
        String originalChannel = StatPreferences
                .getOriginalUmengChannel(context);
        if (TextUtils.isEmpty(originalChannel)) {
            originalChannel = getChannel(context);
            StatPreferences.setOriginalUmengChannel(context, originalChannel);
        }

        return originalChannel;
    }

    static String getChannel(Context context) {
        return readMetaData(context, "UMENG_CHANNEL");
    }

    static String getVersionName(Context context) {
        // versionCode 0 doubles as "not loaded", and either getter fills both fields, so the
        // package lookup runs once unless the real version code is 0 or the lookup failed.
        if (0 == versionCode) {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();

            try {
                PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
                versionCode = packageInfo.versionCode;
                versionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                versionCode = 0;
                versionName = null;
            }
        }

        return versionName;
    }

    static int getVersionCode(Context context) {
        if (0 == versionCode) {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();

            try {
                PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
                versionCode = packageInfo.versionCode;
                versionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                versionCode = 0;
            }
        }

        return versionCode;
    }
}
