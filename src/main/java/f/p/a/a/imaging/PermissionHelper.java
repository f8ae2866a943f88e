/*
 * Two static helpers: one checks that every listed runtime permission is granted, and the other
 * builds the consent dialog through a chain of calls on g_2.
 */
package f.p.a.a.imaging;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.util.Enum.UrlType;
import com.wz7.txr1.bqw.R;

import n.a.a.g_2;

/**
 * Runtime-permission check and the first-launch privacy consent dialog.
 */
public class PermissionHelper {

    /**
     * @return true when every permission in {@code permissions} is granted
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        // An empty array passes and returns true; the loop stops at the first permission that is
        // not granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shows the privacy consent dialog, which back and outside taps cannot close. Agree calls
     * {@code listener.onStart()}, disagree calls {@code listener.onFinish()}; either closes it.
     * Tapping the text opens the privacy policy.
     */
    public static void requestPrivacy(Activity activity, PrivacyListener listener) {
        g_2 builder = g_2.u(activity);
        builder.h(R.layout.dialog_privacy);
        builder.f(false);
        builder.e(false);
        builder.a(ContextCompat.getColor(activity, R.color.bg_90000));
        builder.n(R.id.tvPrivacyContent, (dialog, view) -> BFYMethod.openUrl(activity, UrlType.UrlTypePrivacy));
        // The listener is called straight from the button click, on the main thread and with no
        // result, so whether the app continues or quits is left to it.
        builder.p(R.id.tvAgree, (dialog, view) -> listener.onStart());
        builder.p(R.id.tvDisagree, (dialog, view) -> listener.onFinish());
        builder.t();
    }
}
