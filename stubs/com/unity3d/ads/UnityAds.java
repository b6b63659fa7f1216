package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for Unity Ads: no ad service here. Init, once, makes each of {@link #PLACEMENTS} ready
 * in turn; a shown ad plays through to its completed finish, after which that placement is ready
 * again, and showing a placement that is not ready is a show error, each callback posted to the
 * main looper. The listeners added are kept in {@link #listeners}, so a test can play an error or
 * another finish.
 */
public class UnityAds {
    /** The game's placements: the default one, then the reward placement that U3DReward shows. */
    public static final String[] PLACEMENTS = {"video", "123456789"};
    public static final Set<IUnityAdsListener> listeners = new CopyOnWriteArraySet<>();

    private static boolean initializing;
    private static boolean initialized;
    private static final Set<String> ready = new CopyOnWriteArraySet<>();

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, INITIALIZE_FAILED, SHOW_ERROR }

    public static boolean isSupported() {
        return true;
    }

    public static void addListener(IUnityAdsListener listener) {
        listeners.add(listener);
    }

    public static void initialize(Activity activity, String gameId) {
        if (!initializing) {
            initializing = true;
            post(() -> {
                initialized = true;
                for (String placement : PLACEMENTS) {
                    becomeReady(placement);
                }
            });
        }
    }

    private static void becomeReady(String placementId) {
        ready.add(placementId);
        for (IUnityAdsListener l : listeners) {
            l.onUnityAdsReady(placementId);
        }
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** Whether the default placement is ready. */
    public static boolean isReady() {
        return isReady(PLACEMENTS[0]);
    }

    public static boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public static void show(Activity activity, String placementId) {
        if (!ready.remove(placementId)) {
            post(() -> {
                for (IUnityAdsListener l : listeners) {
                    l.onUnityAdsError(UnityAdsError.SHOW_ERROR, "Placement " + placementId + " is not ready");
                }
            });
            return;
        }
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
        post(() -> becomeReady(placementId));
    }
}
