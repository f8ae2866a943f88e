// Stand-in for the Youdao base SDK's setup class (com.youdao.sdk.app.YouDaoApplication).
package com.youdao.sdk.app;

import android.content.Context;

/**
 * Keeps the app key and the application context for the OCR client.
 */
public class YouDaoApplication {
    public static String mAppKey;
    private static Context context;

    public static void init(Context ctx, String appKey) {
        context = ctx.getApplicationContext();
        mAppKey = appKey;
    }

    public static Context getApplicationContext() {
        return context;
    }

    /** The domestic build: requests go to the domestic host. */
    public static boolean isForeignVersion() {
        return false;
    }
}
