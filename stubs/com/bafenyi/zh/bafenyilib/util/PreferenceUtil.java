// Stand-in for the vendor app framework's preference store (com.bafenyi.zh.bafenyilib.util.PreferenceUtil).
package com.bafenyi.zh.bafenyilib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;

/**
 * Key/value store over SharedPreferences of the Application given to BFYConfig.init.
 */
public class PreferenceUtil {
    private static SharedPreferences prefs() {
        return BFYConfig.getApplication().getSharedPreferences("bfy_preference", Context.MODE_PRIVATE);
    }

    public static void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }
}
