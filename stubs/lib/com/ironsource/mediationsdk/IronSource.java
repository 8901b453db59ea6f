// Stand-in for IronSource (not served): the activity lifecycle hooks the app calls; nothing to do without the SDK.
package com.ironsource.mediationsdk;

import android.app.Activity;

public class IronSource {
    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }
}
