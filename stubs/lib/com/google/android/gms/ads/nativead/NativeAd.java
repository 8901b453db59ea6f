// Stand-in for Google Mobile Ads (not served in a usable version): a loaded native ad with the assets of Google's test native ad.
package com.google.android.gms.ads.nativead;

public class NativeAd {
    public String getHeadline() {
        return "Test Ad : Google Ads";
    }

    public String getBody() {
        return "Stay up to date with your Ads Check how your ads are performing";
    }

    public String getCallToAction() {
        return "INSTALL";
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
