// Stand-in for AdColony (not served): ad options; the reward pop-ups they enable belong to rewarded (V4VC) zones.
package com.adcolony.sdk;

public class AdColonyAdOptions {
    boolean rewarded;

    public AdColonyAdOptions enableConfirmationDialog(boolean enable) {
        rewarded |= enable;
        return this;
    }

    public AdColonyAdOptions enableResultsDialog(boolean enable) {
        rewarded |= enable;
        return this;
    }
}
