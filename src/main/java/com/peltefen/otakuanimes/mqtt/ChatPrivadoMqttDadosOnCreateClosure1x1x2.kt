package com.peltefen.otakuanimes.mqtt

import com.peltefen.otakuanimes.adapitadores.MyExoplayer2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class ChatPrivadoMqttDadosOnCreateClosure1x1x2(private val dados: ChatPrivadoMqttDados) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(5000)
        dados.runOnUiThread(Runnable {
            MyExoplayer2().pegarMusicas(dados)
        })

    }
}
