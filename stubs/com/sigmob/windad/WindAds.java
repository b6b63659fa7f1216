package com.sigmob.windad;

import android.content.Context;

/** Stand-in for the Sigmob SDK's entry point: no ad service here, a start always succeeds. */
public class WindAds {
    private static final WindAds ads = new WindAds();

    public static WindAds sharedAds() {
        return ads;
    }

    public boolean startWithOptions(Context context, WindAdOptions options) {
        System.out.println("Sigmob started for app " + options.appId);
        return true;
    }
}
