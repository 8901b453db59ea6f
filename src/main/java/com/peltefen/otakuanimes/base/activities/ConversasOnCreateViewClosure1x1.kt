package com.peltefen.otakuanimes.base.activities

import android.app.Activity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Waits a moment, then drops the request queue and reloads the data on the UI thread. */
internal class ConversasOnCreateViewClosure1x1(
    private val conversas: Conversas
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(3000)
        (conversas.context as Activity).runOnUiThread {
            conversas.queue2 = null
            conversas.pegarValorDados(
                conversas.requireContext(),
                conversas.root1!!,
                conversas.recyclerView!!,
                conversas.progresso!!
            )
        }
    }
}
