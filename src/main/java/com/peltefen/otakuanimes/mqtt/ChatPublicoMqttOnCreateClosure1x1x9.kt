package com.peltefen.otakuanimes.mqtt

import android.text.Editable
import android.text.TextWatcher
import com.peltefen.otakuanimes.MyApplication
import org.json.JSONObject

class ChatPublicoMqttOnCreateClosure1x1x9(private val chat: ChatPublicoMqtt): TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (chat.mensagemEdit!!.text!!.length == 0) {
            chat.runOnUiThread {
                try {
                    val json = JSONObject()
                    json.put("nome", chat.nome)
                    json.put("foto", chat.foto)
                    json.put("mensagem", "otakus")
                    json.put("nomegrupo", ChatPublicoMqtt.nomegrupo)
                    MyApplication.socket?.emit("digitando", ChatPublicoMqtt.idGrupo, json.toString())
                } catch (e: Exception) {
                }
            }
        } else {
            try {
                val json = JSONObject()
                if (ChatPublicoMqtt.nomegrupo == null) ChatPublicoMqtt.nomegrupo = "Chat Otaku"
                json.put("nome", chat.nome)
                json.put("foto", chat.foto)
                json.put("mensagem", chat.mensagemEdit!!.text.toString())
                json.put("nomegrupo", ChatPublicoMqtt.nomegrupo)
                if (chat.mensagemEdit!!.text!!.length < 60) {
                    MyApplication.socket?.emit("digitando", ChatPublicoMqtt.idGrupo, json.toString())
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun afterTextChanged(s: Editable) {}
}
