package com.peltefen.otakuanimes

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Enables the opening ads again after a short wait.
class AdsTelaCheiaIniciarAberturaAdsClosure : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(5000L)
        Variaveis.umaVezAds = true
    }

}
