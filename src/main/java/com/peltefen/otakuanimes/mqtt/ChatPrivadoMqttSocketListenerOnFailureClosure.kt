package com.peltefen.otakuanimes.mqtt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import okhttp3.WebSocket

internal class ChatPrivadoMqttSocketListenerOnFailureClosure(
    private val webSocket: WebSocket?,
    private val mqtt: ChatPrivadoMqtt,
    private val listener: ChatPrivadoMqtt.SocketListener
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {

        // Waits before trying to reconnect the socket
        delay(5000)
        if (webSocket != null) {
            mqtt.instantiateWebSocket(listener.activity)
        }
        mqtt.conectarNovo = true

    }
}
