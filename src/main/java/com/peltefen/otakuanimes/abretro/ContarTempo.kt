package com.peltefen.otakuanimes.abretro

import android.content.Context
import com.peltefen.otakuanimes.Variaveis
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ContarTempo(val context: Context) {

    fun iniciarTempo(){
        if (!Variaveis.paraPararTempo) return
        GlobalScope.launch {
            contarTempo(this@ContarTempo)
        }

    }
}
