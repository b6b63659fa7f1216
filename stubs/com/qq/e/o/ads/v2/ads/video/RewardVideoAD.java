package com.qq.e.o.ads.v2.ads.video;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

/**
 * Stand-in for the HX ad SDK's reward video: a preload always succeeds and a shown ad plays through
 * to its close, each callback posted to the main looper. The last listener handed in is kept in
 * {@link #listener}, so a test can play a click, a failure or a skip.
 */
public class RewardVideoAD {
    public static RewardVideoADListener listener;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final RewardVideoADListener adListener;
    private boolean preloaded;
    private boolean shown;

    public RewardVideoAD(Context context, RewardVideoADListener adListener) {
        this.adListener = adListener;
        listener = adListener;
    }

    // There is no reward service here: the reward parameters are not used.
    public void setRewardParams(Map<String, String> rewardParams) {
    }

    public void preloadAD() {
        main.post(() -> adListener.onADLoad());
        main.post(() -> adListener.onVideoCached());
        main.post(() -> {
            preloaded = true;
            adListener.onPreload();
        });
    }

    public boolean isPreloaded() {
        return preloaded && !shown;
    }

    public void showAD(Activity activity) {
        shown = true;
        main.post(() -> adListener.onADShow());
        main.post(() -> adListener.onADExpose());
        main.post(() -> adListener.onVideoComplete());
        main.post(() -> adListener.onReward());
        main.post(() -> adListener.onADClosed());
    }
}
