// Stand-in for the Youdao base SDK's logger (com.youdao.sdk.common.YouDaoLog).
package com.youdao.sdk.common;

import android.util.Log;

public class YouDaoLog {
    private static final String TAG = "YouDaoLog";

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void w(String message) {
        Log.w(TAG, message);
    }
}
