package com.peltefen.otakuanimes.mqtt

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Hides the entry banner after five seconds and shows the join notice
internal class ChatPublicoMqttSocketConectionClosure2x1x1(
    private val chat: ChatPublicoMqtt,
    private val entrada: LinearLayout,
    private val nome: String,
    private val uniu: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(5000)
        chat.runOnUiThread {
            entrada.visibility = View.GONE
            Toast.makeText(chat, "$nome $uniu", Toast.LENGTH_SHORT).apply {
                setGravity(Gravity.TOP,0,0); }.show()
        }
    }
}
