// Stand-in for Facebook Audience Network (served versions predate buildLoadAdConfig): the listener of RewardedVideoAd.
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
