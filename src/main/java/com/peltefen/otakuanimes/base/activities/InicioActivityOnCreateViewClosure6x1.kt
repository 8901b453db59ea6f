package com.peltefen.otakuanimes.base.activities

import android.app.Activity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class InicioActivityOnCreateViewClosure6x1(private val inicio: InicioActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Aguarda 4 segundos
        delay(4000) // Usando corrotina para não bloquear a UI

        // Executando a parte que modifica a UI no thread principal
        (inicio.context as Activity).runOnUiThread {
            inicio.pegarValorDados(inicio.root3!!)
            inicio.myDatabase2(inicio.recyclerView2!!)
            inicio.myDatabase(inicio.requireContext(), inicio.recyclerView!!, inicio.progresso!!)
            inicio.sweep!!.isRefreshing = false
        }
    }
}
