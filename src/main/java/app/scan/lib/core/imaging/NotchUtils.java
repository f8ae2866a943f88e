/*
 * Checks for a display cutout according to the API level: Android 10 and later ask the default
 * display, Android 9 asks the decor view's root insets, and older versions always answer false.
 */
package app.scan.lib.core.imaging;

import android.app.Activity;
import android.os.Build;
import android.view.WindowInsets;

/**
 * Tells whether the screen has a notch (display cutout).
 */
public class NotchUtils {

    /**
     * Reads the display's cutout (Android 10+), or on Android 9 the window insets, which exist
     * only once the window is attached. Older versions report no notch.
     */
    public static boolean hasNotch(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return activity.getWindowManager().getDefaultDisplay().getCutout() != null;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return false;
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        // Before the window is attached the insets are null, so the answer is false.
        return insets != null && insets.getDisplayCutout() != null;
    }
}
