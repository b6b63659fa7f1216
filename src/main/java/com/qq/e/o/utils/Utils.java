package com.qq.e.o.utils;

import android.content.Context;

/**
 * Reads the app's stored settings.
 */
public class Utils {
    static final String PREFS = "o_settings";

    /**
     * The value stored under the key as given, or "" when none is stored.
     */
    public static String getString(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
    }
}
