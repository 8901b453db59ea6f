// Stand-in for Facebook Audience Network (served versions predate buildLoadAdConfig): an ad, as handed to listeners.
package com.facebook.ads;

public interface Ad {
}
