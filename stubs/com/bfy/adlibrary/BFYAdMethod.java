// Stand-in for the ad SDK (com.bfy.adlibrary.BFYAdMethod).
package com.bfy.adlibrary;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.bfy.adlibrary.impl.FullScreenVideoAdCallback;
import com.bfy.adlibrary.impl.RewardVideoAdCallBack;
import com.bfy.adlibrary.impl.SplashAdCallBack;

/**
 * No ad network: the SDK never gets ready and no ad is shown. Splash and video requests call back
 * an error (later, on the main thread), so the app's own timeouts and failure toasts run. Only a
 * test's own call to setNextRewardVideoCompletes lets one reward video play to the end.
 */
public class BFYAdMethod {
    private static boolean nextRewardVideoCompletes;

    /**
     * For tests only: the next showRewardVideoAd shows and completes its video, once.
     */
    public static void setNextRewardVideoCompletes(boolean completes) {
        nextRewardVideoCompletes = completes;
    }

    public static void initAd(Context context, String appName, boolean isFirst, String adJson, boolean debug) {
    }

    public static boolean isNotInitAd() {
        return true;
    }

    public static boolean isTTInit() {
        return false;
    }

    public static void showRewardVideoAd(Activity activity, boolean showToast, String adServer, String adJson,
                                         RewardVideoAdCallBack callback) {
        Handler main = new Handler(Looper.getMainLooper());
        if (nextRewardVideoCompletes) {
            nextRewardVideoCompletes = false;
            main.post(() -> {
                callback.onShowRewardVideo(true);
                callback.onGetReward(true, 0, "", 0, "");
                callback.onCloseRewardVideo(true);
            });
        } else {
            main.post(() -> callback.onErrorRewardVideo(false, "no ad", 0, true));
        }
    }

    public static void showFullScreenVideoAd(Activity activity, String adServer, String adJson,
                                             FullScreenVideoAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.error(false, "no ad", 0));
    }

    public static void showSplashAd(Activity activity, ViewGroup container, String adServer, String adJson,
                                    SplashAdCallBack callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.error(false, "no ad", 0));
    }

    /** No banner is ever placed in the container. */
    public static void showBannerAd(Activity activity, boolean isVip, String adServer, String adJson,
                                    ViewGroup container) {
    }
}
