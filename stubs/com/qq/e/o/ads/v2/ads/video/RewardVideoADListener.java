package com.qq.e.o.ads.v2.ads.video;

import com.qq.e.o.ads.v2.error.AdError;

/** Stand-in for the HX ad SDK's reward video callbacks. */
public interface RewardVideoADListener {
    void onSuccess(int type);

    void onADLoad();

    void onVideoCached();

    void onADShow();

    void onADExpose();

    void onReward();

    void onADClicked();

    void onVideoComplete();

    void onADClosed();

    void onFailed(int type, AdError adError);

    void onSkippedVideo();

    void onPreload();
}
