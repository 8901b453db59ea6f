package com.peltefen.otakuanimes

import android.app.Activity
import com.peltefen.otakuanimes.adsterceiros.InterstitialPremiadoAdColony
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class AdsTelaCheiaLoadAdsTimelineJsObjRequest5Closure1x2(val cheia: AdsTelaCheia) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        delay(120000L)
        (cheia.context as Activity).runOnUiThread {
            InterstitialPremiadoAdColony().rodarAdColonyAd(cheia.context)
        }

    }

}
