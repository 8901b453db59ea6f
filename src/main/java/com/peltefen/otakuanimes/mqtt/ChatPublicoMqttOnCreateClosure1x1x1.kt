package com.peltefen.otakuanimes.mqtt

import com.peltefen.otakuanimes.adapitadores.MyExoplayer2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Waits five seconds, then loads the music list on the UI thread
internal class ChatPublicoMqttOnCreateClosure1x1x1(private val chat: ChatPublicoMqtt) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(5000)
        chat.runOnUiThread {MyExoplayer2().pegarMusicas(chat) }
    }
}
