package com.peltefen.otakuanimes.mqtt

import com.peltefen.otakuanimes.adapitadores.MyExoplayer2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class ChatPrivadoMqttOnCreateClosure1x1x2(private val mqtt: ChatPrivadoMqtt) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(5000)
        mqtt.runOnUiThread {
            MyExoplayer2().pegarMusicas(mqtt)
        }
    }
}
