package com.peltefen.otakuanimes.base.activities

import android.app.Activity

import com.peltefen.otakuanimes.adapitadores.MyExoplayer2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class PublicoChatFrameLayoutOnCreateViewClosure2x1x1(private val chatLayout: PublicoChatFrameLayout) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(5000)
        val activity = chatLayout.root1!!.context as Activity
        val layout = chatLayout
        activity.runOnUiThread {
            val exoPlaer = MyExoplayer2()
            exoPlaer.pegarMusicas(layout.root1!!.context)
        }
    }
}
