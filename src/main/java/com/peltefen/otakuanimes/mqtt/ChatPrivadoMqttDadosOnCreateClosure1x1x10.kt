package com.peltefen.otakuanimes.mqtt

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.widget.Toast

import com.peltefen.otakuanimes.Variaveis

import java.nio.charset.Charset
import java.util.concurrent.atomic.AtomicReference

import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.json.JSONObject

class ChatPrivadoMqttDadosOnCreateClosure1x1x10(private val dados: ChatPrivadoMqttDados, private val paraDigiat: AtomicReference<String?>, private val paraDigiat2: AtomicReference<String?>) :TextWatcher{
    override fun afterTextChanged(s: Editable) {

    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        val textEmpty = dados.mensagemEdit!!.text.isEmpty()
        try {


            if (textEmpty) {
                val chatMessage: MqttMessage
                val publishMessage = JSONObject()
                publishMessage.put("nome", ChatPrivadoMqttDados.nome)
                publishMessage.put("foto", ChatPrivadoMqttDados.imagem)
                publishMessage.put("mensagem", "vazio")
                publishMessage.put("email", ChatPrivadoMqttDados.email)
                publishMessage.put("myemail", dados.emailPrivado)

                chatMessage = MqttMessage(publishMessage.toString().toByteArray(Charset.forName("UTF-8")))

                chatMessage.setQos(2);
                chatMessage.setRetained(true);



                Variaveis.client!!.publish("digitando/${ChatPrivadoMqttDados.email}${dados.emailPrivado}".lowercase(), chatMessage, null, object : IMqttActionListener {
                    override fun onSuccess(asyncActionToken: IMqttToken?) {
                        Log.e("TAGA", "Entregue")
                    }

                    override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                        Log.e("TAGA", "ERRO MQTT 777")
                        Toast.makeText(dados, "Error Internet", Toast.LENGTH_LONG).show();
                    }
                })
            } else {
                val chatMessage: MqttMessage
                val publishMessage = JSONObject()

                if (paraDigiat.get() ==  "\uD83D\uDE04") {

                    paraDigiat.set("\uD83D\uDE42")

                } else if (paraDigiat.get() ==  "\uD83D\uDE42") {

                    paraDigiat.set("\uD83D\uDE03")


                } else if (paraDigiat.get() ==  "\uD83D\uDE03") {


                    paraDigiat.set("\uD83D\uDE10");



                } else if (paraDigiat.get() ==  "\uD83D\uDE10") {


                    paraDigiat.set("\uD83D\uDE04")





                }


                if (dados.mensagemEdit!!.text.length < 60) {
                        paraDigiat2.set(dados.mensagemEdit!!.text.toString())
                    publishMessage.put("nome", ChatPrivadoMqttDados.nome)
                    publishMessage.put("foto", ChatPrivadoMqttDados.imagem)
                    publishMessage.put("mensagem", "${paraDigiat.get()} ${paraDigiat2.get()}")
                    publishMessage.put("email", ChatPrivadoMqttDados.email)
                    publishMessage.put("myemail", dados.emailPrivado)
                } else {
                    publishMessage.put("nome", ChatPrivadoMqttDados.nome)
                    publishMessage.put("foto", ChatPrivadoMqttDados.imagem)
                    publishMessage.put("mensagem", "${paraDigiat.get()} ${paraDigiat2.get()}")
                    publishMessage.put("email", ChatPrivadoMqttDados.email)
                    publishMessage.put("myemail", dados.emailPrivado)
                }

                chatMessage = MqttMessage(publishMessage.toString().toByteArray(Charset.forName("UTF-8")))

                chatMessage.setQos(2);
                chatMessage.setRetained(true);


                Variaveis.client!!.publish("digitando/${ChatPrivadoMqttDados.email}${dados.emailPrivado}".lowercase(), chatMessage, null, object : IMqttActionListener {
                    override fun onSuccess(asyncActionToken: IMqttToken?) {
                        Log.e("TAGA", "Entregue")
                    }

                    override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                        Log.e("TAGA", "ERRO MQTT 777")
                        Toast.makeText(dados, "Error Internet", Toast.LENGTH_LONG).show();
                    }
                })
            }
        } catch (ex: Exception) {
            // Errors while publishing the typing status are ignored
        }
    }
}
