package com.peltefen.otakuanimes.mqtt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class ChatPrivadoMqttDadosSocketListenerDigitandoOnFailureClosure1x1(
    private val dados: ChatPrivadoMqttDados,
    private val digitando: ChatPrivadoMqttDados.SocketListenerDigitando
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(5000)
        if (dados.webSocketDigitando != null) {
            dados.instantiateWebSocketDigitando(digitando.activity)
        }
        dados.conectarNovo2 = true
    }
}
