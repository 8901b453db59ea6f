package com.peltefen.otakuanimes.base.activities

import android.app.Activity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Waits a moment, then stops the swipe refresh indicator on the UI thread. */
internal class ConversasOnCreateViewClosure4x1(
    private val conversas: Conversas
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(4000)
        (conversas.context as Activity).runOnUiThread {
            conversas.swipe!!.isRefreshing = false
        }
    }
}
