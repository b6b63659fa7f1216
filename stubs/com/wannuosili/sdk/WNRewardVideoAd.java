package com.wannuosili.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for a WN reward video: a shown ad plays through to its close, each callback posted to
 * the main looper. The last listener set is kept in {@link #listener}, so a test can play a click.
 */
public class WNRewardVideoAd {
    public static InteractionListener listener;

    public void setInteractionListener(InteractionListener interactionListener) {
        listener = interactionListener;
    }

    public void showRewardVideoAd(Activity activity) {
        final InteractionListener l = listener;
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> l.onAdShow());
        main.post(() -> l.onVideoComplete());
        main.post(() -> l.onRewardVerify(true, 1, "reward"));
        main.post(() -> l.onAdClose());
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onLoad(WNRewardVideoAd ad);
    }

    public interface InteractionListener {
        void onAdShow();

        void onAdClick();

        void onVideoComplete();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onAdClose();
    }
}
