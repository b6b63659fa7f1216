/*
 * Static helpers that read device and app facts from a Context for the game reports. Both phone
 * ids go through telephony(), which throws SecurityException when READ_PHONE_STATE is missing; the
 * callers turn that, and a null id, into "". isNewUser keeps a per-key flag in the same
 * preferences file that Utils reads.
 */
package com.qq.e.o.utils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Device and app facts for the game reports. A phone id that can't be read is "".
 */
public class TInfoUtil {

    public static String getPhoneImei(Context context) {
        try {
            return valueOf(telephony(context).getDeviceId());
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getIMSI(Context context) {
        try {
            return valueOf(telephony(context).getSubscriberId());
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * The ConnectivityManager type of the active network, or -1 when there is none.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but isn't connected also gives -1.
        return info == null || !info.isConnected() ? -1 : info.getType();
    }

    public static int getPackageVersionCode(Context context) {
        try {
            // The integer versionCode; a package that can't be found gives 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * True the first time it is asked for a key; the key is stored then.
     */
    public static boolean isNewUser(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(Utils.PREFS, Context.MODE_PRIVATE);
        // Only the key's presence is checked, never its stored value.
        if (prefs.contains("new_user_" + key)) {
            return false;
        }
        // apply writes to disk later, but the in-memory preferences see the key at once, so a
        // second call in the same process returns false.
        prefs.edit().putBoolean("new_user_" + key, true).apply();
        return true;
    }

    private static TelephonyManager telephony(Context context) {
        // Checked up front so that a missing permission surfaces as a SecurityException, which
        // both callers catch.
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("no " + Manifest.permission.READ_PHONE_STATE);
        }
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String valueOf(String id) {
        return id == null ? "" : id;
    }
}
