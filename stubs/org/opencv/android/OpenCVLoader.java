// Stand-in for OpenCV's Android-only org.opencv.android.OpenCVLoader: loads the
// desktop natives of the real OpenCV jar (org.openpnp:opencv) instead of the Android libopencv_java4.so.
package org.opencv.android;

import android.util.Log;

public class OpenCVLoader {
    private static Boolean loaded;

    /** Loads the natives once (per class loader) and answers whether that worked. */
    public static synchronized boolean initDebug() {
        if (loaded == null) {
            loaded = load();
        }
        return loaded;
    }

    private static boolean load() {
        try {
            nu.pattern.OpenCV.loadLocally();
            return true;
        } catch (Throwable local) {
            Log.w("OpenCVLoader", "loadLocally failed, trying loadShared", local);
        }
        try {
            nu.pattern.OpenCV.loadShared();
            return true;
        } catch (Throwable shared) {
            Log.e("OpenCVLoader", "OpenCV natives not loaded", shared);
            return false;
        }
    }
}
