package com.peltefen.otakuanimes.mqtt

import android.text.Editable
import android.text.TextWatcher
import com.peltefen.otakuanimes.MyApplication
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONObject

class ChatPrivadoMqttOnCreateClosure1x1x11(private val mqtt: ChatPrivadoMqtt, private val paraDigiat: AtomicReference<String?>, private val paraDigiat2: AtomicReference<String?>) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        if (mqtt.mensagemEdit!!.text.isEmpty()) {

            try {

                val jsonObject = JSONObject()

                jsonObject.put("nome", ChatPrivadoMqtt.nome)
                jsonObject.put("foto", ChatPrivadoMqtt.imagem)
                jsonObject.put("mensagem", "vazio")
                jsonObject.put("email", ChatPrivadoMqtt.email)
                jsonObject.put("myemail", mqtt.emailPrivado)

                MyApplication.socketprivado?.emit(
                    "digitando",
                    (ChatPrivadoMqtt.email + mqtt.emailPrivado),
                    jsonObject.toString()
                )

            }catch (e: Exception){}

        }else{

            val jsonObject = JSONObject()

            try{

                // Cycles the emoji shown as typing indicator
                if (paraDigiat.get() == "\ud83d\ude04"){
                    paraDigiat.set("\ud83d\ude42")
                } else if (paraDigiat.get() == "\ud83d\ude42"){
                    paraDigiat.set("\ud83d\ude03")
                } else if (paraDigiat.get() == "\ud83d\ude03"){
                    paraDigiat.set("\ud83d\ude10")
                } else if (paraDigiat.get() == "\ud83d\ude10"){
                    paraDigiat.set("\ud83d\ude04")
                }

                if (mqtt.mensagemEdit!!.text.length<60) {
                    paraDigiat2.set(mqtt.mensagemEdit!!.text.toString())
                    jsonObject.put("nome", ChatPrivadoMqtt.nome)
                    jsonObject.put("foto", ChatPrivadoMqtt.imagem)
                    jsonObject.put("mensagem", paraDigiat.get() + " " + paraDigiat2.get())
                    jsonObject.put("email", ChatPrivadoMqtt.email)
                    jsonObject.put("myemail", mqtt.emailPrivado)
                }else{
                    jsonObject.put("nome", ChatPrivadoMqtt.nome)
                    jsonObject.put("foto", ChatPrivadoMqtt.imagem)
                    jsonObject.put("mensagem", paraDigiat.get()+" "+ paraDigiat2.get())
                    jsonObject.put("email", ChatPrivadoMqtt.email)
                    jsonObject.put("myemail", mqtt.emailPrivado)
                }

                MyApplication.socketprivado?.emit(
                    "digitando",
                    (ChatPrivadoMqtt.email + mqtt.emailPrivado),
                    jsonObject.toString()
                )

            }catch (e: Exception){}
        }

    }

    override fun afterTextChanged(s: Editable) {

    }

}
