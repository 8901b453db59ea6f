// Stand-in for InMobi (served 7.2.7 predates AdMetaInfo): a banner view (used by the app's InMobBnner2); load fetches nothing, no network.
package com.inmobi.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class InMobiBanner extends RelativeLayout {
    public InMobiBanner(Context context, long placementId) {
        super(context);
    }

    public void load() {
    }
}
