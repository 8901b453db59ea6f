package com.peltefen.otakuanimes

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class AdsTelaCheiaLoadAdsTimelineClosure : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(30000L)
        Variaveis.esperarMais = true
    }



}
