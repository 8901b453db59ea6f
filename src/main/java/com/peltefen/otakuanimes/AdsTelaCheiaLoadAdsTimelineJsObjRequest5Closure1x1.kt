package com.peltefen.otakuanimes

import android.app.Activity
import com.peltefen.otakuanimes.adsterceiros.PremiadoFacebook
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class AdsTelaCheiaLoadAdsTimelineJsObjRequest5Closure1x1(val cheia: AdsTelaCheia) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        delay(60000L)
        (cheia.context as Activity).runOnUiThread {
            PremiadoFacebook().runAdsFacebook(cheia.context)
        }
    }
}
