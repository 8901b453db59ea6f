package com.peltefen.otakuanimes.base.activities

import android.app.Activity

import com.peltefen.otakuanimes.adapitadores.MyExoplayer2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class PrivadoChatFrameLayoutOnCreateViewClosure3x1x1(private val layout: PrivadoChatFrameLayout) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(5000) // Espera 5 segundos
        val activity = layout.root1!!.context as Activity
        activity.runOnUiThread {
            MyExoplayer2().pegarMusicas(layout.root1!!.context)
        }
    }
}
