package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for Unity Ads: no ad service here. Init makes {@link #PLACEMENT} ready, and a shown ad
 * plays through to its completed finish, each callback posted to the main looper. The listeners
 * added are kept in {@link #listeners}, so a test can play an error or another finish.
 */
public class UnityAds {
    public static final String PLACEMENT = "rewardedVideo";
    public static final Set<IUnityAdsListener> listeners = new CopyOnWriteArraySet<>();

    private static final Handler main = new Handler(Looper.getMainLooper());
    private static boolean initialized;

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, INITIALIZE_FAILED, SHOW_ERROR }

    public static boolean isSupported() {
        return true;
    }

    public static void addListener(IUnityAdsListener listener) {
        listeners.add(listener);
    }

    public static void initialize(Activity activity, String gameId) {
        main.post(() -> {
            initialized = true;
            for (IUnityAdsListener l : listeners) {
                l.onUnityAdsReady(PLACEMENT);
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isReady() {
        return initialized;
    }

    public static void show(Activity activity, String placementId) {
        main.post(() -> {
            for (IUnityAdsListener l : listeners) {
                l.onUnityAdsStart(placementId);
            }
        });
        main.post(() -> {
            for (IUnityAdsListener l : listeners) {
                l.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            }
        });
    }
}
