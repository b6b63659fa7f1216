package com.bun.miitmdid.core;

import android.content.Context;

/** Stand-in for the device-id SDK's loader: there is no native library to load here. */
public class JLibrary {
    public static void InitEntry(Context context) {
        System.out.println("device-id SDK loaded for " + context.getPackageName());
    }
}
