package com.mintegral.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Mintegral SDK's reward video: a load always succeeds and a shown ad plays
 * through to its close, each callback posted to the main looper. The last listener set is kept in
 * {@link #listener}, so a test can play a click, a load failure or a show failure.
 */
public class MTGRewardVideoHandler {
    public static RewardVideoListener listener;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final String unitId;
    private boolean ready;

    public MTGRewardVideoHandler(Context context, String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public void playVideoMute(int mute) {
        System.out.println("Mintegral mute " + mute);
    }

    public void setRewardVideoListener(RewardVideoListener videoListener) {
        listener = videoListener;
    }

    public void load() {
        final RewardVideoListener l = listener;
        main.post(() -> l.onLoadSuccess(placementId, unitId));
        main.post(() -> {
            ready = true;
            l.onVideoLoadSuccess(placementId, unitId);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(String rewardId, String userId) {
        ready = false;
        final RewardVideoListener l = listener;
        main.post(() -> l.onAdShow());
        main.post(() -> l.onVideoComplete(placementId, unitId));
        main.post(() -> l.onEndcardShow(placementId, unitId));
        main.post(() -> l.onAdClose(true, rewardId, 1));
    }
}
