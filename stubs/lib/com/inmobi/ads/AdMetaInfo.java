// Stand-in for InMobi (served 7.2.7 predates AdMetaInfo): the meta info handed to load and display callbacks.
package com.inmobi.ads;

public class AdMetaInfo {
    private final double bid;

    AdMetaInfo(double bid) {
        this.bid = bid;
    }

    public double getBid() {
        return bid;
    }
}
