package com.peltefen.otakuanimes.mqtt

import android.content.Context
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.Variaveis
import com.peltefen.otakuanimes.abretro.LINK13
import com.peltefen.otakuanimes.base.DadosBase
import com.peltefen.otakuanimes.base.mqtt.MqttConnectSever
import com.peltefen.otakuanimes.main.WebViewPostGet
import android.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import android.widget.Toast
import com.peltefen.otakuanimes.todoapp.ui.main.ModelMensagem2
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Random
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.json.JSONArray
import org.json.JSONObject

// Partes comuns das telas de chat (privado e público, Activity e Fragment).

// Lê a lista de mensagens que o servidor (Volley, socket.io ou cache DadosOffline) devolve.
fun lerMensagensChat(json: String?): MutableList<ModelMensagem2> {
    val lista = ArrayList<ModelMensagem2>()
    if (json == null || json == "" || json == "null") return lista
    val array = JSONArray(json)
    for (i in 0 until array.length()) {
        val obj = array.optJSONObject(i) ?: continue
        lista.add(lerMensagemChat(obj))
    }
    return lista
}

fun lerMensagemChat(obj: JSONObject): ModelMensagem2 {
    val m = ModelMensagem2()
    m.id = obj.optString("id")
    m.nome = obj.optString("nome")
    m.email = obj.optString("email")
    m.foto = obj.optString("foto")
    m.mensagem = obj.optString("mensagem")
    m.imagem = obj.optString("imagem")
    m.video = obj.optString("video")
    m.audio = obj.optString("audio")
    m.videothumbnail = obj.optString("videothumbnail")
    m.emaildestinatario = obj.optString("emaildestinatario")
    m.idgrupo = obj.optString("idgrupo")
    m.fontemensagem = obj.optString("fontemensagem")
    m.corfundo = obj.optString("corfundo")
    m.datas = obj.optString("datas")
    return m
}

// Monta a mensagem nova (as chaves de ModelMensagem2) que é publicada e mostrada.
fun criarMensagemChat(
    nome: String?, email: String?, foto: String?, mensagem: String, imagem: String?, video: String?,
    audio: String?, videothumbnail: String?, emaildestinatario: String?, idgrupo: String?, fonte: String?
): JSONObject {
    val json = JSONObject()
    json.put("id", "" + Date().time + Random().nextInt(1000))
    json.put("nome", nome)
    json.put("email", email)
    json.put("foto", foto)
    json.put("mensagem", mensagem)
    json.put("imagem", imagem ?: "")
    json.put("video", video ?: "")
    json.put("audio", audio ?: "")
    json.put("videothumbnail", videothumbnail ?: "")
    json.put("emaildestinatario", emaildestinatario)
    json.put("idgrupo", idgrupo ?: "")
    json.put("fontemensagem", fonte ?: "")
    json.put("corfundo", "")
    json.put("datas", SimpleDateFormat("dd/MM HH:mm").format(Date()))
    return json
}

fun temMensagemChat(lista: List<ModelMensagem2>, id: String?): Boolean {
    if (id == null || id == "") return false
    return lista.any { it.id == id }
}

// Preenche a linha de uma mensagem (R.layout.chat_mensagem_item).
fun mostrarMensagemChat(context: Context, model: ModelMensagem2, nome: TextView, mensagem: TextView, foto: ImageView, imagem: ImageView, tempo: TextView) {
    nome.text = model.nome
    var texto = model.mensagem ?: ""
    if (model.fontemensagem != null && model.fontemensagem != "") {
        texto = "<${model.fontemensagem}>$texto</${model.fontemensagem}>"
    }
    mensagem.text = Html.fromHtml(texto)
    if (model.video != null && model.video != "" && model.video != "null") mensagem.append("\n" + model.video)
    if (model.audio != null && model.audio != "" && model.audio != "null") mensagem.append("\n" + model.audio)
    tempo.text = model.datas
    Glide.with(context).load(model.foto).placeholder(R.drawable.perfil).into(foto)
    imagem.visibility = if (model.imagem != null && model.imagem != "" && model.imagem != "null") View.VISIBLE else View.GONE
}

// Toque longo numa mensagem minha do chat privado: pergunta e apaga (deletarMensagemprivada.php?id=<id da mensagem>).
fun deletarMensagemChat(context: Context, lista: MutableList<ModelMensagem2>, posicao: Int, adapter: RecyclerView.Adapter<*>): Boolean {
    if (posicao < 0 || posicao >= lista.size) return false
    val model = lista[posicao]
    if (model.email != DadosBase(context).myDados("email")?.replace(" ", "")) return false
    AlertDialog.Builder(context)
        .setTitle(context.getString(R.string.alerta2))
        .setMessage(context.getString(R.string.remover_mensagem_privado))
        .setPositiveButton(context.getString(R.string.sim)) { _, _ ->
            WebViewPostGet().webLoad(context, LINK13 + model.id)
            lista.remove(model)
            adapter.notifyDataSetChanged()
            Toast.makeText(context, context.getString(R.string.com_sucesso), Toast.LENGTH_LONG).show()
        }
        .setNeutralButton(context.getString(R.string.cancelar), null)
        .show()
    return true
}

// Liga o cliente MQTT global (Variaveis.client) e entrega à tela os tópicos que chegam.
fun conectarMqttChat(context: Context, inscrever: () -> Unit, receber: (String, String) -> Unit) {
    try {
        if (Variaveis.client == null) {
            MqttConnectSever().mqttIniciar(context.applicationContext)
        }
        Variaveis.client!!.setCallback(object : MqttCallbackExtended {
            override fun connectComplete(reconnect: Boolean, serverURI: String?) {
                inscrever()
            }

            override fun connectionLost(cause: Throwable?) {
            }

            override fun messageArrived(topic: String, message: MqttMessage) {
                receber(topic, String(message.payload, Charsets.UTF_8))
            }

            override fun deliveryComplete(token: IMqttDeliveryToken?) {
            }
        })
        if (Variaveis.client!!.isConnected) {
            inscrever()
        }
    } catch (e: Exception) {
    }
}
