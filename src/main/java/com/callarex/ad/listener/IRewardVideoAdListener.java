package com.callarex.ad.listener;

/**
 * Handed in by the host app with RewardVideoAd.
 */
public interface IRewardVideoAdListener {
    void onAdFailed(String message);

    void onAdSuccess();

    void onLandingPageClose();
}
