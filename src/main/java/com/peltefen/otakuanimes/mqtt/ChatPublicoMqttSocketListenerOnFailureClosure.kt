package com.peltefen.otakuanimes.mqtt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import okhttp3.WebSocket

// Waits before reopening the chat socket after a failure.
internal class ChatPublicoMqttSocketListenerOnFailureClosure(
    private val webSocket: WebSocket?,
    private val mqtt: ChatPublicoMqtt,
    private val listener: ChatPublicoMqtt.SocketListener
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(5000)
        if (webSocket != null) {
            mqtt.instantiateWebSocket(listener.activity)
        }
        mqtt.conectarNovo = true
    }
}
