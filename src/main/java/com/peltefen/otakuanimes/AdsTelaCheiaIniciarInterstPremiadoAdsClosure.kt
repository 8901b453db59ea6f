package com.peltefen.otakuanimes

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback

class AdsTelaCheiaIniciarInterstPremiadoAdsClosure : RewardedInterstitialAdLoadCallback() {

    override fun onAdFailedToLoad(adError: LoadAdError) {
        Variaveis.rewardedInterstitialAd = null
    }
    override fun onAdLoaded(rewardedAd: RewardedInterstitialAd) {
        Variaveis.rewardedInterstitialAd = rewardedAd
    }

}
