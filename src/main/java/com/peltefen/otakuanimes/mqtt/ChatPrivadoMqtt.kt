package com.peltefen.otakuanimes.mqtt

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.abretro.LINK26
import com.peltefen.otakuanimes.base.DadosBase
import com.peltefen.otakuanimes.base.activities.ChatFrameLayout
import com.peltefen.otakuanimes.base.activities.PrivadoChatFrameLayout
import com.peltefen.otakuanimes.salvos.Fontes
import com.peltefen.otakuanimes.testar.Upload
import io.github.rockerhieu.emojicon.EmojiconEditText
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

// O chat privado aberto de um perfil ou de uma lista (depois de DadosBase.salvarDadosOutroUsuario): mostra o chat
// (PrivadoChatFrameLayout, em R.id.mqttchatFragment) e liga nele o que esta tela faz: "digitando" pelo socket.io,
// mensagens antigas ao rolar, estilo da letra, envio de arquivos e os WebSockets do chat (:2222).
open class ChatPrivadoMqtt : ChatHostActivity() {

    var chat: PrivadoChatFrameLayout? = null
    override val chatAberto: ChatFrameLayout? get() = chat
    var fontes: Fontes? = null
    var conectarNovo = false
    var conectarNovo2 = false
    var mVideos = false
    var mAudios = false
    var escolher: String? = null
    private val cliente = OkHttpClient()

    val mensagemEdit: EmojiconEditText? get() = chat?.mensagemEdit
    val emailPrivado: String? get() = chat?.emailPrivado
    val linearLayoutManager: LinearLayoutManager? get() = chat?.linearLayoutManager
    val mAdapter2: RecyclerView.Adapter<*>? get() = chat?.mAdapter2
    val loading2: ProgressBar? get() = chat?.loading2
    var limite: Int?
        get() = chat?.limite
        set(valor) {
            chat?.limite = valor
        }
    var pegarValor: Int
        get() = chat?.valorPegar ?: 0
        set(valor) {
            chat?.setPegarValor(valor)
        }

    companion object {
        var nome: String? = null
        var imagem: String? = null
        var email: String? = null
        var videosPegar: String? = null
        var musics: String? = null
        var myTumbnail: String? = null
        var imagemEnviar: String? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val emailOutro = DadosBase(this).dadosOutroUsuarioPegar("email")
        if (emailOutro == null || emailOutro.replace(" ", "") == "") {
            Toast.makeText(this, getString(R.string.naoencontrado), Toast.LENGTH_LONG).show()
            finish()
            return
        }
        setContentView(R.layout.chat_privado_mqtt)
        chat = supportFragmentManager.findFragmentById(R.id.mqttchatFragment) as PrivadoChatFrameLayout
        nome = PrivadoChatFrameLayout.nome
        imagem = PrivadoChatFrameLayout.imagem
        email = PrivadoChatFrameLayout.email
        fontes = Fontes(this)
        val raiz = chat!!.root1!!

        chat!!.recyclerView!!.clearOnScrollListeners()
        chat!!.recyclerView!!.addOnScrollListener(ChatPrivadoMqttOnCreateClosure1x1x5(this))
        mensagemEdit!!.addTextChangedListener(ChatPrivadoMqttOnCreateClosure1x1x11(this, AtomicReference("\uD83D\uDE04"), AtomicReference("")))
        chat!!.usarEditText(ChatPrivadoMqttCreateEditTextWithContentMimeTypesClosure(this, arrayOf("image/gif", "image/png", "image/jpeg", "image/webp")))
        val radioGrupo = raiz.findViewById<RadioGroup>(R.id.radioGrupo)
        radioGrupo.visibility = View.VISIBLE
        radioGrupo.setOnCheckedChangeListener(ChatPrivadoMqttOnCreateClosure1x1x8x1(this))

        GlobalScope.launch(block = ChatPrivadoMqttOnCreateClosure1x1x2(this))
        instantiateWebSocket(this)
        instantiateWebSocketDigitando(this)
    }

    fun loadMensagens(emailOutro: String) {
        chat!!.loadMensagens(emailOutro)
    }

    fun uploadFile(filePath: String) {
        loading2!!.visibility = View.VISIBLE
        GlobalScope.launch(block = ChatPrivadoMqttUploadFileClosure1x2(Upload(), filePath, this))
    }

    // Envia o texto com a mídia já enviada (imagemEnviar, videosPegar, musics) pelo chat (MQTT) e pelo WebSocket.
    fun fazerUploadTodos() {
        val json = chat!!.fazerUploadTodos(imagemEnviar, videosPegar, musics, myTumbnail)
        if (json != null) webSocket?.send(json)
        imagemEnviar = null
        videosPegar = null
        musics = null
        myTumbnail = null
    }

    fun instantiateWebSocket(activity: ChatPrivadoMqtt) {
        if (activity.isFinishing) return
        val request = Request.Builder().url(LINK26.replace("http", "ws") + "/mensagens/" + email + emailPrivado).build()
        webSocket = cliente.newWebSocket(request, SocketListener(activity))
    }

    fun instantiateWebSocketDigitando(activity: ChatPrivadoMqtt) {
        if (activity.isFinishing) return
        val request = Request.Builder().url(LINK26.replace("http", "ws") + "/digitando/" + email + emailPrivado).build()
        webSocketDigitando = cliente.newWebSocket(request, SocketListenerDigitando(activity))
    }

    class SocketListener(val activity: ChatPrivadoMqtt) : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, text: String) {
            activity.runOnUiThread { activity.chat?.adicionarMensagem(text) }
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            GlobalScope.launch(block = ChatPrivadoMqttSocketListenerOnFailureClosure(webSocket, activity, this))
        }
    }

    class SocketListenerDigitando(val activity: ChatPrivadoMqtt) : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, text: String) {
            activity.runOnUiThread { activity.chat?.mostrarDigitando(text) }
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            GlobalScope.launch(block = ChatPrivadoMqttSocketListenerDigitandoOnFailureClosure1x1(activity, this))
        }
    }
}
