package com.sigmob.windad.rewardedVideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Sigmob SDK's reward video: a load always succeeds and a shown ad plays through to
 * its close, each callback posted to the main looper. The listener set is kept in
 * {@link #listener}, so a test can play a click or an error.
 */
public class WindRewardedVideoAd {
    private static final WindRewardedVideoAd instance = new WindRewardedVideoAd();

    public WindRewardedVideoAdListener listener;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Set<String> ready = new HashSet<>();

    public static WindRewardedVideoAd sharedInstance() {
        return instance;
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener adListener) {
        listener = adListener;
    }

    public void loadAd(Activity activity, WindRewardAdRequest request) {
        final String id = request.getPlacementId();
        main.post(() -> {
            ready.add(id);
            listener.onVideoAdLoadSuccess(id);
        });
    }

    public boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public void show(Activity activity, WindRewardAdRequest request) {
        final String id = request.getPlacementId();
        if (!ready.remove(id)) {
            throw new IllegalArgumentException("placement not ready: " + id);
        }
        main.post(() -> listener.onVideoAdPlayStart(id));
        main.post(() -> listener.onVideoAdPlayEnd(id));
        main.post(() -> listener.onVideoAdClosed(new WindRewardInfo(true), id));
    }
}
