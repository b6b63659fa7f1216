package com.sigmob.windad.rewardedVideo;

/** Stand-in for the Sigmob SDK's reward result. */
public class WindRewardInfo {
    public final boolean complete;

    public WindRewardInfo(boolean complete) {
        this.complete = complete;
    }
}
