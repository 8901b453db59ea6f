package com.peltefen.otakuanimes.main

import kotlinx.coroutines.delay

private suspend fun enableAfterDelay(game: MamoryGame) {
        delay(1500)
        game.esperar = true
}
