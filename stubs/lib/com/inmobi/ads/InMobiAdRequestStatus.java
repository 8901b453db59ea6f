// Stand-in for InMobi (served 7.2.7 predates AdMetaInfo): the status handed to onAdLoadFailed.
package com.inmobi.ads;

public class InMobiAdRequestStatus {
    private final String message;

    InMobiAdRequestStatus(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
