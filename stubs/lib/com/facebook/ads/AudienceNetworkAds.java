// Stand-in for Facebook Audience Network (served versions predate buildLoadAdConfig): SDK start-up, nothing to do here.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
