package com.peltefen.otakuanimes.abretro

import com.peltefen.otakuanimes.Variaveis
import kotlinx.coroutines.delay

// Conta os segundos de uso em Variaveis.cantarTempo até Variaveis.paraPararTempo ficar false.
suspend fun contarTempo(contar: ContarTempo) {
    while (Variaveis.paraPararTempo) {
        delay(1000L)
        Variaveis.cantarTempo = (Variaveis.cantarTempo ?: 0) + 1
    }
}
