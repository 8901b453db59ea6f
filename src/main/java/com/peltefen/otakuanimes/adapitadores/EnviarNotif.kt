/*
 * Sends a comment notification as JSON over the shared private socket, throttled by the shared
 * MyApplication.esperar flag. The flag is cleared before emitting and set back ten seconds later,
 * so calls made during that wait are dropped, not queued.
 */
package com.peltefen.otakuanimes.adapitadores

import com.peltefen.otakuanimes.MyApplication
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class EnviarNotif {
    @Throws(JSONException::class)
    fun enviar(
        nome: String,
        outroEmails: String,
        foto: String,
        mensagem: String,
        email: String
    ){

            val dados = JSONObject()
            dados.put("nome", nome)
            dados.put("mensagem", mensagem)
            dados.put("imagem", foto)
            // The idpost key carries the outroEmails argument.
            dados.put("idpost", outroEmails)

            // The !! throws if esperar was never set. A failed emit is ignored, but the wait still
            // runs.
            if (MyApplication.esperar!!) {
                MyApplication.esperar = false

                try {
                    val socket = MyApplication.socketprivado
                    socket!!.emit("notificarcomentarios", dados.toString(), email)

                } catch (ignored: Exception) {
                }

                // Allow the next notification only after 10 seconds
                GlobalScope.launch {
                    delay(10*1000L)
                    MyApplication.esperar = true
                }
            }
    }
}
