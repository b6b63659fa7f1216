package com.kwad.sdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for a KS reward video: it can be shown once and plays through to its dismiss, each
 * callback posted to the main looper. The last listener set is kept in {@link #listener}, and the
 * last play options in {@link #playConfig}, so a test can play a click or an error.
 */
public class KsRewardVideoAd {
    public static RewardAdInteractionListener listener;
    public static KsVideoPlayConfig playConfig;

    private boolean shown;

    public boolean isAdEnable() {
        return !shown;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener interactionListener) {
        listener = interactionListener;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        shown = true;
        playConfig = config;
        final RewardAdInteractionListener l = listener;
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> l.onVideoPlayStart());
        main.post(() -> l.onVideoPlayEnd());
        main.post(() -> l.onRewardVerify());
        main.post(() -> l.onPageDismiss());
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onRewardVerify();
    }
}
