// Stand-in for InMobi (served 7.2.7 predates AdMetaInfo): load reports fetched and loaded on the main thread; show reports will display, displayed, rewards unlocked, then dismissed. No network.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import java.util.HashMap;
import java.util.Map;

public class InMobiInterstitial {
    private final InterstitialAdEventListener listener;
    private final AdMetaInfo adMetaInfo = new AdMetaInfo(0.0);
    private boolean ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            listener.onAdFetchSuccessful(this, adMetaInfo);
            listener.onAdLoadSucceeded(this, adMetaInfo);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdWillDisplay(this);
            listener.onAdDisplayed(this, adMetaInfo);
            Map<Object, Object> rewards = new HashMap<>();
            rewards.put("coins", 100);
            listener.onRewardsUnlocked(this, rewards);
            listener.onAdDismissed(this);
        });
    }
}
