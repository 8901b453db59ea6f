package com.peltefen.otakuanimes.mqtt

import android.view.View
import android.widget.Toast
import com.peltefen.otakuanimes.testar.Upload
import kotlinx.coroutines.CoroutineScope

// Uploads the file, then applies the result on the UI thread
internal class ChatPublicoMqttUploadFileClosure1x2(
    private val u: Upload,
    private val filePath: String,
    private val chat: ChatPublicoMqtt
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val s = u.uploadVideo(filePath)
        chat.runOnUiThread {
            try {
                if (s != null) {
                    chat.loading2!!.visibility = View.GONE

                    if (chat.pegarValor == 1) {
                        ChatPublicoMqtt.videosPegar = s
                        ChatPublicoMqtt.musics = null
                        if(!chat.mVideos){
                            ChatPublicoMqtt.videosPegar = null
                            ChatPublicoMqtt.musics = null
                        }
                        chat.fazerUploadTodos()
                    } else if (chat.pegarValor == 3) {
                        ChatPublicoMqtt.musics = s
                        ChatPublicoMqtt.videosPegar = null
                        if(!chat.mAudios){
                            ChatPublicoMqtt.videosPegar = null
                            ChatPublicoMqtt.musics = null
                        }
                        chat.fazerUploadTodos()
                    } else if (chat.pegarValor == 4) {
                        ChatPublicoMqtt.myTumbnail = s
                        chat.fazerUploadTodos()
                    } else if (chat.pegarValor == 5) {
                        chat.escolher = "Fotos"
                        ChatPublicoMqtt.imagemEnviar = s
                        chat.fazerUploadTodos()
                    }
                } else {
                    chat.loading2!!.visibility = View.GONE
                    Toast.makeText(
                        chat,
                        "ERROR 999",
                        Toast.LENGTH_LONG
                    ).show()
                }
            } catch (e: Exception) {
                Toast.makeText(
                    chat,
                    "ERROR 760",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }
}
