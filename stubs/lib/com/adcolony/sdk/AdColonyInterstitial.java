// Stand-in for AdColony (not served): show reports opened, the reward (rewarded zones), then closed, on the main thread; a shown ad is expired.
package com.adcolony.sdk;

import android.os.Handler;
import android.os.Looper;

public class AdColonyInterstitial {
    private final AdColonyInterstitialListener listener;
    private final AdColonyAdOptions adOptions;
    private boolean expired;

    AdColonyInterstitial(AdColonyInterstitialListener listener, AdColonyAdOptions adOptions) {
        this.listener = listener;
        this.adOptions = adOptions;
    }

    public boolean isExpired() {
        return expired;
    }

    public boolean show() {
        if (expired) {
            return false;
        }
        expired = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onOpened(this);
            if (adOptions != null && adOptions.rewarded && AdColony.rewardListener != null) {
                AdColony.rewardListener.onReward(new AdColonyReward(100));
            }
            listener.onClosed(this);
        });
        return true;
    }
}
