/*
 * Passes a vibration length in milliseconds straight to VibrateUtils.
 */
package app.util;

import com.blankj.utilcode.util.VibrateUtils;

/**
 * Short vibrations through UtilCode's VibrateUtils, which uses the application's system Vibrator
 * (needs the VIBRATE permission).
 */
public class Haptics {

    public static void vibrate(long millis) {
        VibrateUtils.vibrate(millis);
    }
}
