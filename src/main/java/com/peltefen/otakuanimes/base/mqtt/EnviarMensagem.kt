/*
 * Publishes chat messages over MQTT through the shared client held in Variaveis.client. The
 * private method builds its topic from two users' emails, and the group method builds its topic
 * from a group id. Both encode the text as UTF-8 and publish with QoS 2 and the retained flag.
 * They send only when the client reports it is connected, and otherwise show a toast. Publishing
 * is asynchronous: the listener logs a success, and on failure it logs and shows a toast.
 */
package com.peltefen.otakuanimes.base.mqtt

import android.content.Context
import android.util.Log
import android.widget.Toast
import com.peltefen.otakuanimes.Variaveis
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage
import java.nio.charset.Charset
import java.util.Locale

class EnviarMensagem {



    fun enviarMensagemMqtt(context: Context,mensagemCriar: String) {

        // Spaces are stripped from both emails before they are joined into a topic name.
        val emailUser = com.peltefen.otakuanimes.base.DadosBase(context).myDados("email")!!.replace(" ", "")
        val emailOutroUser = com.peltefen.otakuanimes.base.DadosBase(context).dadosOutroUsuarioPegar( "email")!!.replace(" ", "")


        val cr = emailUser + emailOutroUser


        val crs = emailOutroUser + emailUser


        val charset = Charset.forName("UTF-8")


        val byteMensagem = mensagemCriar.toByteArray(charset)


       val message =  MqttMessage(byteMensagem)

        // QoS 2 asks for exactly-once delivery; retained makes the broker keep this message as the
        // topic's last one and hand it to new subscribers.
        message.qos = 2
        message.isRetained = true
        // Variaveis.client must be set before this call, since the !! throws a
        // NullPointerException when it is null.
        if (Variaveis.client!!.isConnected) {


            // publish returns before delivery, so the method finishes without knowing the outcome;
            // the outcome is reported only through the listener.
            Variaveis.client!!.publish("mensagensprivada/$crs".lowercase(Locale.ROOT),message,null,object: IMqttActionListener{
                override fun onSuccess(asyncActionToken: IMqttToken?) {
                    Log.e("TAGA","Entregue")
                }

                override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                    Log.e("TAGA","ERRO MQTT 777")
                    Toast.makeText( context, "Error Internet", Toast.LENGTH_LONG).show()
                }

            })
        } else {
            Toast.makeText( context, "Error Client Desconnected   444", Toast.LENGTH_LONG).show()
        }

    }

    /**
     * Declares MqttException for Java callers, because publish can throw it synchronously.
     */
    @Throws(MqttException::class)
    fun enviarMensagemMqttGrupos( context: Context, mensagemCriar: String, idGrupo: String) {




        val charset = Charset.forName("UTF-8")


        val byteMQtt = mensagemCriar.toByteArray(charset)

       val message = MqttMessage(byteMQtt)
        message.qos = 2
        message.isRetained = true
        if (Variaveis.client!!.isConnected) {
            // The group id is inserted into the topic as it is, then lowercased with Locale.ROOT
            // so the topic does not depend on the device locale.
            Variaveis.client!!.publish("mensagenspublica/${idGrupo}".lowercase(Locale.ROOT),message,null,object: IMqttActionListener{
                override fun onSuccess(asyncActionToken: IMqttToken?) {
                    Log.e("TAGA","Entregue")
                }

                override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                    Log.e("TAGA","ERRO MQTT 777")
                    Toast.makeText( context, "Error Internet", Toast.LENGTH_LONG).show()
                }

            })

        } else {
            Toast.makeText( context, "Error Client Desconnected   444", Toast.LENGTH_LONG).show()
        }






    }



}
