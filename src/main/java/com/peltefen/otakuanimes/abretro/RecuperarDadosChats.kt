/*
 * Fetches chat data over Socket.IO and saves the replies as local files through DadosOffline. Each
 * method first creates the shared socket stored on MyApplication, or reconnects it if it is not
 * connected: socketprivado for private chats and contacts, socket for groups. It then listens on
 * an event name built from the user or group and emits a request, and the listener writes the
 * server's reply to a file. Any exception is caught and ignored, so a failure leaves no file and
 * no error.
 */
package com.peltefen.otakuanimes.abretro

import android.content.Context
import com.github.nkzawa.socketio.client.IO
import com.peltefen.otakuanimes.MyApplication
import com.peltefen.otakuanimes.main.DadosOffline
import org.json.JSONArray

class RecuperarDadosChats(val context: Context) {

    fun chatPrivado(email: String?, emailOutro: String?) {
        try {
            if(MyApplication.socketprivado == null) {
                MyApplication.socketprivado = IO.socket(LINK4)
                if(!MyApplication.socketprivado!!.connected()) {
                    MyApplication.socketprivado!!.connect()
                }
            } else {
                if(!MyApplication.socketprivado!!.connected()) {
                    MyApplication.socketprivado!!.connect()
                }
            }

            // The event name joins email then emailOutro, while the file name reverses them: with
            // "a" and "b" it listens on "ab" and writes the file "ba".
            MyApplication.socketprivado!!.on(email + emailOutro,  {
                try {
                    val data = it[0] as JSONArray
                    DadosOffline().gravarFile(emailOutro + email,
                        data.toString(), context)

                } catch (e: Exception) {

                }
            })

            // Spaces are removed from both emails only in this request, not in the event or file
            // names; the limit travels as the string "20".
            MyApplication.socketprivado!!.emit("recuperarMensagens",
                email!!.replace(" ", ""),
                emailOutro!!.replace(" ", ""), "20")
        } catch (e: Exception) {

        }
    }



    fun chatPublico(grupo: String?) {
        try {
            if(MyApplication.socket == null) {
                MyApplication.socket = IO.socket(LINK5)
                if(!MyApplication.socket!!.connected()) {
                    MyApplication.socket!!.connect()
                }
            } else {
                if(!MyApplication.socket!!.connected()) {
                    MyApplication.socket!!.connect()
                }
            }

            MyApplication.socket!!.on("grupo" + grupo) {
                try {
                    val data = it[0] as JSONArray
                    val json = data.toString()
                    val dados = DadosOffline()
                    // The file is named by the bare group value, without the "grupo" prefix used
                    // for the event.
                    dados.gravarFile(grupo!!, json, context)
                } catch (e: Exception) {

                }
            }

            MyApplication.socket!!.emit("recuperar", grupo, "50")
        } catch (e: Exception) {

        }

    }

    fun conversas(email: String?) {
        try {
            if(MyApplication.socketprivado == null) {
                MyApplication.socketprivado = IO.socket(LINK4)
                if(!MyApplication.socketprivado!!.connected()) {
                    MyApplication.socketprivado!!.connect()
                }
            } else {
                if(!MyApplication.socketprivado!!.connected()) {
                    MyApplication.socketprivado!!.connect()
                }
            }
            MyApplication.socketprivado!!.on("contatos" + email) {
                try {
                    // The first payload is converted to text whatever its type, and it overwrites
                    // the fixed file "conversas" for any email.
                    DadosOffline().gravarFile("conversas", it[0].toString(), context)
                } catch (e: Exception) {

                }
            }
            MyApplication.socketprivado!!.emit("recuperarcontatos", email, "contatos")
        } catch (e: Exception) {

        }
    }

}
