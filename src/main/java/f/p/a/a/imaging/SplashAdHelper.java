/*
 * Shows the launch ad through the ad library's static call and turns every way it can end into the
 * same skip call.
 */
package f.p.a.a.imaging;

import android.app.Activity;
import android.widget.FrameLayout;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.SplashAdCallBack;

/**
 * The launch (splash) ad.
 */
public class SplashAdHelper {

    /**
     * With {@code disableAd} the listener skips at once. Otherwise the ad SDK is asked for a
     * splash ad in {@code container}; the listener skips when the ad closes or none comes.
     */
    public static void show(Activity activity, FrameLayout container, boolean disableAd, SkipListener listener) {
        // Returns right after skipping, so no ad is requested.
        if (disableAd) {
            listener.skipNextPager();
            return;
        }
        BFYAdMethod.showSplashAd(activity, container, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), new SplashAdCallBack() {
            @Override
            public void OnClose() {
                listener.skipNextPager();
            }

            // The error's flag, message and code are ignored, and any failure is handled like a
            // close.
            @Override
            public void error(boolean z, String s, int i) {
                listener.skipNextPager();
            }
        });
    }
}
