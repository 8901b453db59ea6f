package com.peltefen.otakuanimes.mqtt

import android.view.View
import android.widget.Toast
import com.peltefen.otakuanimes.testar.Upload
import kotlinx.coroutines.CoroutineScope

internal class ChatPrivadoMqttUploadFileClosure1x2(
    private val u: Upload,
    private val filePath: String,
    private val mqtt: ChatPrivadoMqtt
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val s = u.uploadVideo(filePath)
        mqtt.runOnUiThread {
            try {

                if(s!=null) {
                    mqtt.loading2!!.visibility = View.GONE
                    if (mqtt.pegarValor == 1) {
                        ChatPrivadoMqtt.videosPegar = s
                        ChatPrivadoMqtt.musics = null

                        if(!mqtt.mVideos){
                            ChatPrivadoMqtt.videosPegar = null
                            ChatPrivadoMqtt.musics = null
                        }

                        mqtt.fazerUploadTodos()

                    } else if (mqtt.pegarValor == 3) {
                        ChatPrivadoMqtt.musics = s
                        ChatPrivadoMqtt.videosPegar = null

                        if(!mqtt.mAudios){
                            ChatPrivadoMqtt.videosPegar = null
                            ChatPrivadoMqtt.musics = null
                        }

                        mqtt.fazerUploadTodos()

                    } else if (mqtt.pegarValor == 4) {
                        ChatPrivadoMqtt.myTumbnail = s
                        mqtt.fazerUploadTodos()
                    } else if (mqtt.pegarValor == 5) {
                        mqtt.escolher="Fotos"
                        ChatPrivadoMqtt.imagemEnviar = s
                        mqtt.fazerUploadTodos()
                    }
                }else{

                    mqtt.loading2!!.visibility = View.GONE
                    Toast.makeText(mqtt, "ERROR 999", Toast.LENGTH_LONG).show()

                }

            }catch (e: Exception){
                Toast.makeText(mqtt, "ERROR 760", Toast.LENGTH_LONG).show()
            }


        }

    }
}
