// Stand-in for AdColony (not served): the zone handed to onRequestNotFilled.
package com.adcolony.sdk;

public class AdColonyZone {
    AdColonyZone() {
    }
}
