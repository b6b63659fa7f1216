package com.callarex.ad.listener;

/**
 * Called by AdManager once the server has named the platform and its settings.
 */
public interface IRewardListener {
    void onAdLoad();
}
