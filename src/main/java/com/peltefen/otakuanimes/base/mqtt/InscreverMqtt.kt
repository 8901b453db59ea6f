package com.peltefen.otakuanimes.base.mqtt

import android.content.Context
import android.widget.Toast
import com.peltefen.otakuanimes.Variaveis
import com.peltefen.otakuanimes.base.DadosBase
import java.util.Locale
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttToken

/**
 * O Mqt pede para inscrever o topico de um chat conforme o ID.
 */
class InscreverMqtt() {

    fun inscreverChatPublico(context: Context, topico: String) {
        //Chat digitando
        val checkChatDigitando = "digitando/${topico}".lowercase(Locale.ROOT)
        // this is the ACTUAL subscription action (which is, in essence, asynchronous)
        val sndChatQos0 = 1 //0,1,2 menor pro maior consumo de bateria
        Variaveis.client!!.subscribe(checkChatDigitando, sndChatQos0)
        //FIM Chat Digitando
        //Chat de mensagens
        val checkChatMensagem = "mensagenspublica/${topico}".lowercase(Locale.ROOT)
        val mqttChatQos0 = 1 //0,1,2 menor pro maior consumo de bateria
        Variaveis.client!!.subscribe(checkChatMensagem, mqttChatQos0)
        //FIM Chat Mensagens

    }

    fun inscrever(context: Context) {
        val usuario: String? = DadosBase(context).myDados("email")
        val outroUsuario: String? = DadosBase(context).dadosOutroUsuarioPegar("email")
        val usuarioFormatado: String = usuario!!.replace(" ", "")
        val outroUsuarioFormatado: String = outroUsuario!!.replace(" ", "")
        val chatId1 = "$usuarioFormatado$outroUsuarioFormatado"
        val chatId2 = "$outroUsuarioFormatado$usuarioFormatado"

        //Mensagens
        if (Variaveis.client!!.isConnected) {
            //Verificar se esse client esta conectado
            val actionToken: IMqttToken =
                Variaveis.client!!.subscribe("mensagensprivada/$chatId1".lowercase(Locale.ROOT), 1)

            val qos = 1 //0,1,2 menor pro maior consumo de bateria
            //FIM Verificar mensagens

            //Chat digitando
            val checkChatDigitando = "digitando/$chatId1".lowercase(Locale.ROOT)
            // this is the ACTUAL subscription action (which is, in essence, asynchronous)
            val sndChatQos0 = 1 //0,1,2 menor pro maior consumo de bateria
            Variaveis.client!!.subscribe(checkChatDigitando, sndChatQos0)
            //FIM Chat Digitando
            val checkChatDigitando2 = "digitando/$chatId2".lowercase(Locale.ROOT)
            // this is the ACTUAL subscription action (which is, in essence, asynchronous)
            val sndChatQos02 = 1 //0,1,2 menor pro maior consumo de bateria
            Variaveis.client!!.subscribe(checkChatDigitando2, sndChatQos02)
            //FIM Chat Digitando
            Variaveis.client!!.subscribe("mensagensprivada", sndChatQos02)
                .actionCallback =
                object : IMqttActionListener {
                    override fun onSuccess(asyncActionToken: IMqttToken?) {
                    }

                    override fun onFailure(
                        asyncActionToken: IMqttToken?,
                        exception: Throwable?
                    ) {
                        Toast.makeText(
                            context,
                            "ERROR MQTT 8888",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }

            actionToken.actionCallback =
                object : IMqttActionListener {
                    override fun onSuccess(asyncActionToken: IMqttToken?) {

                    }

                    override fun onFailure(
                        asyncActionToken: IMqttToken?,
                        exception: Throwable?
                    ) {
                        Toast.makeText(
                            context,
                            "ERROR MQTT 8888",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }


            Variaveis.client!!.subscribe(
                "mensagensprivada/$chatId2".lowercase(Locale.ROOT),
                qos
            ).actionCallback =
                object : IMqttActionListener {
                    override fun onSuccess(asyncActionToken: IMqttToken?) {
                    }

                    override fun onFailure(
                        asyncActionToken: IMqttToken?,
                        exception: Throwable?
                    ) {
                        Toast.makeText(
                            context,
                            "ERROR MQTT 8888",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            //FIM Verificar mensagens


        } else {
            Toast.makeText(
                context,
                "Error Client Desconnected  444",
                Toast.LENGTH_LONG
            ).show()
        }


    }

}
