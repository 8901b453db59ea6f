package com.peltefen.otakuanimes.base.activities

import android.text.Editable
import android.text.TextWatcher

import com.peltefen.otakuanimes.Variaveis

import java.util.Locale
import java.util.concurrent.atomic.AtomicReference

import org.eclipse.paho.client.mqttv3.MqttMessage
import org.json.JSONObject

class PrivadoChatFrameLayoutOnCreateViewClosure3x1x10(
    private val layout: PrivadoChatFrameLayout,
    private val paraDigiat: AtomicReference<String?>,
    private val paraDigiat2: AtomicReference<String?>
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (layout.mensagemEdit!!.text.isEmpty()) {
            try {
                val json = JSONObject()
                json.put("nome", PrivadoChatFrameLayout.nome)
                json.put("foto", PrivadoChatFrameLayout.imagem)
                json.put("mensagem", "vazio")
                json.put("email", PrivadoChatFrameLayout.email)
                json.put("myemail", layout.emailPrivado)
                val encoded = json.toString()
                val message = MqttMessage(encoded.toByteArray(charset("UTF-8")))
                message.qos = 2
                message.isRetained = true
                Variaveis.client!!.publish("digitando/${PrivadoChatFrameLayout.email + layout.emailPrivado}".lowercase(Locale.ROOT), message, null, TypingStatusEmptyListener(layout))
            } catch (e: Exception) {}
        } else {
            try {
                val json = JSONObject()
                // Alterna o emoji de digitação
                if (paraDigiat.get() == "\uD83D\uDE04") {
                    paraDigiat.set("\uD83D\uDE42") // sorriso leve
                } else if (paraDigiat.get() == "\uD83D\uDE42") {
                    paraDigiat.set("\uD83D\uDE03") // sorriso aberto
                } else if (paraDigiat.get() == "\uD83D\uDE03") {
                    paraDigiat.set("\uD83D\uDE10") // neutro
                } else if (paraDigiat.get() == "\uD83D\uDE10") {
                    paraDigiat.set("\uD83D\uDE04") // sorriso com olhos sorridentes
                }

                if (layout.mensagemEdit!!.text.length < 60) {
                    paraDigiat2.set(layout.mensagemEdit!!.text.toString())
                    json.put("nome", PrivadoChatFrameLayout.nome)
                    json.put("foto", PrivadoChatFrameLayout.imagem)
                    json.put("mensagem", "${paraDigiat.get()} ${paraDigiat2.get()}")
                    json.put("email", PrivadoChatFrameLayout.email)
                    json.put("myemail", layout.emailPrivado)
                } else {
                    json.put("nome", PrivadoChatFrameLayout.nome)
                    json.put("foto", PrivadoChatFrameLayout.imagem)
                    json.put("mensagem", "${paraDigiat.get()} ${paraDigiat2.get()}")
                    json.put("email", PrivadoChatFrameLayout.email)
                    json.put("myemail", layout.emailPrivado)
                }

                val encoded = json.toString()
                val message = MqttMessage(encoded.toByteArray(charset("UTF-8")))
                message.qos = 2
                message.isRetained = true
                Variaveis.client!!.publish("digitando/${PrivadoChatFrameLayout.email + layout.emailPrivado}".lowercase(Locale.ROOT), message, null, TypingStatusListener(layout))
            } catch (e: Exception) {}
        }
    }

    override fun afterTextChanged(s: Editable) {}
}
