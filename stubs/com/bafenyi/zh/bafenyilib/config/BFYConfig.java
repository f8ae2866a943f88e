// Stand-in for the vendor app framework's remote configuration (com.bafenyi.zh.bafenyilib.config.BFYConfig).
package com.bafenyi.zh.bafenyilib.config;

import android.app.Application;

/**
 * Keeps the init values the app reads back. There is no config server, so every remote parameter answers
 * the caller's default, and the published version is the app's own (no update).
 */
public class BFYConfig {
    private static String appName;
    private static String appId;
    private static String appSecret;
    private static String versionCode;
    private static Application application;

    public static void init(String appName, String packageName, String appId, String appSecret,
                            String versionName, String versionCode, String channel, Application application) {
        BFYConfig.appName = appName;
        BFYConfig.appId = appId;
        BFYConfig.appSecret = appSecret;
        BFYConfig.versionCode = versionCode;
        BFYConfig.application = application;
    }

    /** The Application given to init (used by PreferenceUtil and BFYMethod). */
    public static Application getApplication() {
        return application;
    }

    public static String getAppName() {
        return appName;
    }

    public static String getOtherParamsForKey(String key, String defValue) {
        return defValue;
    }

    /** No remote ad server is configured. */
    public static String getAdServer() {
        return "";
    }

    public static String getStaticticalAppid() {
        return appId;
    }

    public static String getStatisticalAppSecret() {
        return appSecret;
    }

    /** The newest published version code: the app's own, so no update is offered. */
    public static String getUpdateVersion() {
        return versionCode;
    }

    public static String getAppVersionCode() {
        return versionCode;
    }

    /** Time of the last remote config fetch: never. */
    public static String getLastUpdateTime() {
        return "0";
    }

    /** No banned city. */
    public static boolean getTenseCity() {
        return false;
    }
}
