package com.peltefen.otakuanimes.adsterceiros

import android.app.Activity
import android.content.Context
import kotlinx.coroutines.delay

suspend fun rodarAdInMobi3(
    context: Context,
    mobi: InterstitialPremiadoInMobi
) {

    // Wait 10 seconds before showing the interstitial
    delay(10_000)

    (context as Activity).runOnUiThread {
        if (mobi.mInterstitialAd!!.isReady()) mobi.mInterstitialAd!!.show()
    }
}
