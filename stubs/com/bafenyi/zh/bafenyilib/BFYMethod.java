// Stand-in for the vendor app framework's service calls (com.bafenyi.zh.bafenyilib.BFYMethod).
package com.bafenyi.zh.bafenyilib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.bafenyi.zh.bafenyilib.activity.WebActivity;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.Enum.ShowUpdateType;
import com.bafenyi.zh.bafenyilib.util.Enum.UrlType;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * No vendor server: not in review, ads switched on, no banned city, no update, reports dropped.
 * Web pages open in WebActivity; score and share go out as system intents.
 * Callbacks arrive later on the main thread, as answers from a server would.
 */
public class BFYMethod {
    private static final String PAGES = "https://h5.appvendor.example/";
    private static final Pattern DEPENDENCY = Pattern.compile("'[^':]+:(Android_Bafenyi[^':]*):([^'@]+)");

    public static boolean isReviewState() {
        return false;
    }

    public static boolean isShowAdState() {
        return true;
    }

    /** Whether the SDK may read the phone state for its reports; there are no reports. */
    public static void setPhoneState(boolean granted) {
    }

    public static void report(Context context, String extra) {
    }

    public static void getTenseCity(String appId, String appSecret, String channel,
                                    BFYMethodListener.ITenseCityCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onShowResult(false, false, "", ""));
    }

    public static void getUpdateType(boolean showToast, boolean manual, BFYMethodListener.GetUpdateResult callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(ShowUpdateType.ShowUpdateTypeNone));
    }

    /** No update is ever published, so there is nothing to download. */
    public static void updateApk(Activity activity) {
    }

    public static void openUrl(Activity activity, UrlType type) {
        String appId = BFYConfig.getStaticticalAppid();
        String url;
        String title;
        switch (type) {
            case UrlTypeFeedBack:
                url = PAGES + "feedback/index.html?appId=" + appId;
                title = "意见反馈";
                break;
            case UrlTypeMoreApp:
                url = PAGES + "more-app/index.html?appId=" + appId;
                title = "更多应用";
                break;
            case UrlTypeUserAgreement:
                url = PAGES + "privacy/service-protocol.html";
                title = "用户协议";
                break;
            default:
                url = PAGES + "privacy/index-cn.html?appId=" + appId;
                title = "隐私政策";
                break;
        }
        activity.startActivity(new Intent(activity, WebActivity.class)
                .putExtra(WebActivity.EXTRA_URL, url)
                .putExtra(WebActivity.EXTRA_TITLE, title));
    }

    /** Opens the app's page in the store; nothing happens when no store is installed. */
    public static void score(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            // no store on this device
        }
    }

    public static void share(Activity activity) {
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, BFYConfig.getAppName()
                        + " market://details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(send, BFYConfig.getAppName()));
    }

    /**
     * The versions of the vendor's own libraries among the given Gradle lines, joined with "_",
     * e.g. "2.9.1_2.0.3_v3.0.15".
     */
    public static String getRelyVersion(String[] lines) {
        StringBuilder versions = new StringBuilder();
        for (String line : lines) {
            Matcher m = DEPENDENCY.matcher(line);
            if (line.contains("implementation") && m.find()) {
                versions.append(versions.length() == 0 ? "" : "_").append(m.group(2));
            }
        }
        return versions.toString();
    }
}
