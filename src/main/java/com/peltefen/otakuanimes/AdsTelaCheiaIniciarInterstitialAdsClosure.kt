package com.peltefen.otakuanimes

import android.util.Log
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class AdsTelaCheiaIniciarInterstitialAdsClosure : InterstitialAdLoadCallback() {

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        Variaveis.mInterstitialAd = interstitialAd
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        Log.d("ERRORESS1", loadAdError.message)
        Variaveis.mInterstitialAd = null
    }
}
