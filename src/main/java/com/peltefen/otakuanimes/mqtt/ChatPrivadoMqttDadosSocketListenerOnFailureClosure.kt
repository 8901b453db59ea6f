package com.peltefen.otakuanimes.mqtt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import okhttp3.WebSocket

internal class ChatPrivadoMqttDadosSocketListenerOnFailureClosure(
    private val webSocket: WebSocket?,
    private val dados: ChatPrivadoMqttDados,
    private val listener: ChatPrivadoMqttDados.SocketListener
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(5000)
        if (webSocket != null) {
            dados.instantiateWebSocket(listener.activity)
        }
        dados.conectarNovo = true
    }
}
