// Stand-in for AdColony (not served): configure keeps the activity; requests hand a new ad to onRequestFilled on the main thread, no network.
package com.adcolony.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AdColony {
    private static Context context;
    static AdColonyRewardListener rewardListener;

    public static boolean configure(Context activity, AdColonyAppOptions appOptions, String appId, String... zoneIds) {
        context = activity;
        return true;
    }

    public static boolean setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
        return true;
    }

    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener, AdColonyAdOptions adOptions) {
        if (context == null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onRequestNotFilled(new AdColonyZone()));
            return false;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onRequestFilled(new AdColonyInterstitial(listener, adOptions)));
        return true;
    }

    public static boolean requestAdView(String zoneId, AdColonyAdViewListener listener, AdColonyAdSize adSize, AdColonyAdOptions adOptions) {
        if (context == null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onRequestNotFilled(new AdColonyZone()));
            return false;
        }
        Context viewContext = context;
        new Handler(Looper.getMainLooper()).post(() -> listener.onRequestFilled(new AdColonyAdView(viewContext)));
        return true;
    }
}
