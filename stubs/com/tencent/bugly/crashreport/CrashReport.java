// Stand-in for Tencent Bugly's CrashReport: crash reporting does nothing here.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    /** Does nothing: no crash reports are sent. */
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
