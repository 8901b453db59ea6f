package com.peltefen.otakuanimes.mqtt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Waits before reopening the typing-indicator socket after a failure.
internal class ChatPublicoMqttSocketListenerDigitandoOnFailureClosure1x1(
    private val mqtt: ChatPublicoMqtt,
    private val digitando: ChatPublicoMqtt.SocketListenerDigitando
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(5000)
        if (mqtt.webSocketDigitando != null) {
            mqtt.instantiateWebSocketDigitando(digitando.activity)
        }
        mqtt.conectarNovo2 = true
    }
}
