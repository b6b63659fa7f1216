package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for Unity Ads: no ad service here. Init, once, makes {@link #PLACEMENT} ready; a shown ad plays
 * through to its completed finish, after which the next ad is ready again, each callback posted to
 * the main looper. The listeners added are kept in {@link #listeners}, so a test can play an error
 * or another finish.
 */
public class UnityAds {
    public static final String PLACEMENT = "rewardedVideo";
    public static final Set<IUnityAdsListener> listeners = new CopyOnWriteArraySet<>();

    private static boolean initialized;
    private static boolean ready;

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, INITIALIZE_FAILED, SHOW_ERROR }

    public static boolean isSupported() {
        return true;
    }

    public static void addListener(IUnityAdsListener listener) {
        listeners.add(listener);
    }

    public static void initialize(Activity activity, String gameId) {
        if (!initialized) {
            post(() -> {
                initialized = true;
                becomeReady();
            });
        }
    }

    private static void becomeReady() {
        ready = true;
        for (IUnityAdsListener l : listeners) {
            l.onUnityAdsReady(PLACEMENT);
        }
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isReady() {
        return ready;
    }

    public static void show(Activity activity, String placementId) {
        ready = false;
        post(() -> {
            for (IUnityAdsListener l : listeners) {
                l.onUnityAdsStart(placementId);
            }
        });
        post(() -> {
            for (IUnityAdsListener l : listeners) {
                l.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            }
        });
        post(UnityAds::becomeReady);
    }
}
