// Stand-in for AdColony (not served): the banner sizes the app names.
package com.adcolony.sdk;

public class AdColonyAdSize {
    public static final AdColonyAdSize BANNER = new AdColonyAdSize(320, 50);
    public static final AdColonyAdSize LEADERBOARD = new AdColonyAdSize(728, 90);

    public AdColonyAdSize(int width, int height) {
    }
}
