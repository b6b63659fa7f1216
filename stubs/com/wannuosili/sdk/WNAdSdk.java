package com.wannuosili.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the WN ad SDK: no ad service here. A load always brings an ad, posted to the main
 * looper; the last load listener is kept in {@link #listener}, so a test can play a load error.
 */
public class WNAdSdk {
    public static WNRewardVideoAd.RewardVideoAdListener listener;
    public static String oaid;

    private static final Loader loader = new Loader();

    public static void initialize(WNAdConfig config) {
        System.out.println("WN initialized for app " + config.appId);
    }

    public static Loader getAdManager() {
        return loader;
    }

    public static void setOaid(String deviceOaid) {
        oaid = deviceOaid;
    }

    public static class Loader {
        public void loadRewardVideoAd(WNAdSlot slot, WNRewardVideoAd.RewardVideoAdListener adListener) {
            listener = adListener;
            new Handler(Looper.getMainLooper()).post(() -> adListener.onLoad(new WNRewardVideoAd()));
        }
    }
}
