package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the KS ad SDK's loader: every request gets one ad, posted to the main looper. The
 * last listener handed in is kept in {@link #listener}, so a test can play a request error.
 */
public class KsLoadManager {
    public static RewardVideoAdListener listener;

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener adListener) {
        listener = adListener;
        new Handler(Looper.getMainLooper()).post(
                () -> adListener.onRewardVideoAdLoad(Collections.singletonList(new KsRewardVideoAd())));
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> list);
    }
}
