// Stand-in for the vendor billing SDK (com.bafenyi.zh.bafenyipaylib.PayUtil).
package com.bafenyi.zh.bafenyipaylib;

import android.app.Activity;
import android.app.Application;
import android.widget.Toast;

/**
 * Billing that answers unpaid: pay and restore show a failure toast and never call back, and the
 * home order check finds no order. Only a test's own call to setNextPaySucceeds lets one payment
 * through.
 */
public class PayUtil {
    private static boolean nextPaySucceeds;

    public interface PaySuccessCallback {
        void onSuccess();
    }

    /**
     * For tests only: the next pay or restorePay call succeeds, once.
     */
    public static void setNextPaySucceeds(boolean succeeds) {
        nextPaySucceeds = succeeds;
    }

    private static boolean takePass() {
        boolean pass = nextPaySucceeds;
        nextPaySucceeds = false;
        return pass;
    }

    /** The product the next payment is for. */
    public static void setGoodInfo(String goodId, String goodName) {
    }

    public static void pay(Activity activity, String money, PaySuccessCallback callback) {
        if (takePass()) {
            callback.onSuccess();
        } else {
            Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
        }
    }

    public static void restorePay(Activity activity, PaySuccessCallback callback) {
        if (takePass()) {
            callback.onSuccess();
        } else {
            Toast.makeText(activity, "没有可恢复的购买", Toast.LENGTH_SHORT).show();
        }
    }

    /** Looks for a paid order of the two products: none is ever found. */
    public static void checkOrderForHome(Application application, Activity activity, String appId, String appSecret,
                                         String productName, String secondProductName, String money,
                                         boolean showDialog, PaySuccessCallback callback) {
    }
}
