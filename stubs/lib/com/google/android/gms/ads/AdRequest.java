// Stand-in for Google Mobile Ads (not served in a usable version): an ad request, built and passed to the loads.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
