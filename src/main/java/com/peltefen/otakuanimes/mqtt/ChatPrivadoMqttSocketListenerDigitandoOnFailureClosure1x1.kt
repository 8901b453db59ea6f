package com.peltefen.otakuanimes.mqtt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class ChatPrivadoMqttSocketListenerDigitandoOnFailureClosure1x1(
    private val mqtt: ChatPrivadoMqtt,
    private val digitando: ChatPrivadoMqtt.SocketListenerDigitando
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {

        // Waits before trying to reconnect the typing socket
        delay(5000)
        if (mqtt.webSocketDigitando != null) {
            mqtt.instantiateWebSocketDigitando(digitando.activity)
        }
        mqtt.conectarNovo2 = true

    }
}
