// Stand-in for AdColony (not served): the listener given to AdColony.setRewardListener.
package com.adcolony.sdk;

public interface AdColonyRewardListener {
    void onReward(AdColonyReward reward);
}
