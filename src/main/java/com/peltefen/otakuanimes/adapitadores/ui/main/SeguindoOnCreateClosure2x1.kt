package com.peltefen.otakuanimes.adapitadores.ui.main

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Stops the swipe refresh indicator after a fixed delay
internal class SeguindoOnCreateClosure2x1(
    private val seguindo: Seguindo,
    private val swipe: SwipeRefreshLayout
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        delay(4000)

        seguindo.runOnUiThread {
            swipe.isRefreshing = false

        }
    }
}
