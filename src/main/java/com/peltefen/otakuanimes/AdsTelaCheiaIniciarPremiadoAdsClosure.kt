package com.peltefen.otakuanimes

import android.util.Log
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

class AdsTelaCheiaIniciarPremiadoAdsClosure: RewardedAdLoadCallback() {

    override fun onAdFailedToLoad(adError: LoadAdError) {
        Variaveis.mRewardedAd = null
    }

    override fun onAdLoaded(rewardedAd: RewardedAd) {
        Variaveis.mRewardedAd = rewardedAd
        Log.d("ERRORESS11", "Ad was loaded.")
    }

}
