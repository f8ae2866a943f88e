// Stand-in for the vendor app framework's config requests (com.bafenyi.zh.bafenyilib.request.BFYRequest).
package com.bafenyi.zh.bafenyilib.request;

import android.os.Handler;
import android.os.Looper;

/**
 * There is no vendor server: both calls answer unsuccessful, later, on the main thread.
 */
public class BFYRequest {
    public static void getTimeStamp(BFYRequestListener.TimeStampResult callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(false, ""));
    }

    public static void getParams(String timeStamp, String lastUpdateTime, BFYRequestListener.GetParamsResult callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(false));
    }
}
