/*
 * Starts a background coroutine that adds one to Variaveis.tempoContado each second while
 * Variaveis.paraPararTempo stays true.
 */
package com.peltefen.otakuanimes.abretro

import android.content.Context
import com.peltefen.otakuanimes.Variaveis
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ContarTempo(val context: Context) {

    fun iniciarTempo(){
        // Each call that gets past this check launches another loop, so two calls count twice per
        // second.
        if (!Variaveis.paraPararTempo) return
        // GlobalScope ties the loop to no lifecycle; it ends only when the flag turns false.
        GlobalScope.launch {
            contarTempo(this@ContarTempo)
        }

    }
}

// Conta os segundos de uso em Variaveis.tempoContado até Variaveis.paraPararTempo ficar false.
suspend fun contarTempo(contar: ContarTempo) {
    while (Variaveis.paraPararTempo) {
        delay(1000L)
        Variaveis.tempoContado = (Variaveis.tempoContado ?: 0) + 1
    }
}
