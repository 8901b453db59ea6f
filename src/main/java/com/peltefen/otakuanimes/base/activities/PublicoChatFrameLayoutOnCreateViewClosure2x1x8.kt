package com.peltefen.otakuanimes.base.activities

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.widget.Toast
import com.peltefen.otakuanimes.Variaveis
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.json.JSONObject
import java.util.Locale

class PublicoChatFrameLayoutOnCreateViewClosure2x1x8 internal constructor(private val layout: PublicoChatFrameLayout) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (layout.mensagemEdit!!.text!!.length == 0) {
            // Empty field: publish the fixed "otakus" message on the typing topic
            try {
                val obj = JSONObject()
                obj.put("nome", layout.nome)
                obj.put("foto", layout.foto)
                obj.put("mensagem", "otakus")
                obj.put("nomegrupo", PublicoChatFrameLayout.nomegrupo)
                val msg = obj.toString()

                val encoded: ByteArray = msg.toByteArray(charset("UTF-8"))


                val message = MqttMessage(encoded)
                message.qos = 2
                message.isRetained = true
                Variaveis.client!!.publish(
                    "digitando/${PublicoChatFrameLayout.idGrupo}".lowercase(Locale.ROOT),
                    message,
                    null,
                    object : IMqttActionListener {
                        override fun onSuccess(asyncActionToken: IMqttToken?) {
                            Log.e("TAGA", "Entregue")
                        }

                        override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                            Log.e("TAGA", "ERRO MQTT 777")
                            Toast.makeText( layout.root1!!.context, "Error Internet", Toast.LENGTH_LONG).show()
                        }
                    }
                );
            } catch (e: Exception) {

            }
        }else{
            val obj = JSONObject()
            try {
                if (PublicoChatFrameLayout.nomegrupo == null) {
                    PublicoChatFrameLayout.nomegrupo = "Chat Otaku"
                }
                obj.put("nome", layout. nome)
                obj.put("foto", layout.foto)
                obj.put("mensagem", layout.mensagemEdit!!.text.toString())
                obj.put("nomegrupo", PublicoChatFrameLayout.nomegrupo)
                // Only texts shorter than 60 characters are published
                if (layout.mensagemEdit!!.text!!.length < 60) {
                    val msg = obj.toString()

                    val encoded: ByteArray = msg.toByteArray(charset("UTF-8"))


                    val message = MqttMessage(encoded)
                    message.qos = 2
                    message.isRetained = true
                    Variaveis.client!!.publish(
                        "digitando/${PublicoChatFrameLayout.idGrupo}".lowercase(Locale.ROOT),
                        message,
                        null,
                        object : IMqttActionListener {
                            override fun onSuccess(asyncActionToken: IMqttToken?) {
                                Log.e("TAGA", "Entregue")
                            }

                            override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                                Log.e("TAGA", "ERRO MQTT 777")
                                Toast.makeText( layout.root1!!.context, "Error Internet", Toast.LENGTH_LONG).show()
                            }
                        }
                    );
                }
            } catch (e: Exception) {
            }

        }
    }

    override fun afterTextChanged(s: Editable) {

    }
}
