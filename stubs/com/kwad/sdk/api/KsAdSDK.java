package com.kwad.sdk.api;

/** Stand-in for the KS ad SDK's entry point: no ad service here. */
public class KsAdSDK {
    private static final KsLoadManager loadManager = new KsLoadManager();

    public static KsLoadManager getLoadManager() {
        return loadManager;
    }
}
