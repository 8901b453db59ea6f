package com.peltefen.otakuanimes.mqtt

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.Request.Method
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.Volley
import com.github.nkzawa.emitter.Emitter
import com.google.android.gms.ads.AdListener
import com.peltefen.otakuanimes.MyApplication
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.abretro.LINK26
import com.peltefen.otakuanimes.abretro.LINK1
import com.peltefen.otakuanimes.salvos.AdmobPais
import com.peltefen.otakuanimes.salvos.Banner1
import com.peltefen.otakuanimes.salvos.Banner2
import com.peltefen.otakuanimes.salvos.Banner3
import com.peltefen.otakuanimes.salvos.Banner4
import com.peltefen.otakuanimes.salvos.Fontes
import com.peltefen.otakuanimes.testar.Upload
import io.github.rockerhieu.emojicon.EmojiconEditText
import io.github.rockerhieu.emojicon.EmojiconTextView
import com.peltefen.otakuanimes.base.activities.ChatFrameLayout
import com.peltefen.otakuanimes.base.activities.PublicoChatFrameLayout
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONObject

// O chat público aberto de Conversas ou de um grupo (RecipeAdapterGrupos): mostra o chat (PublicoChatFrameLayout, em
// R.id.mqttchatFragment, grupo ChatPublicoMqtt.idGrupo) e liga nele o que esta tela faz: "digitando" pelo socket.io,
// mensagens antigas ao rolar, estilo da letra, música, anúncios, envio de arquivos, o aviso de quem entrou e os WebSockets (:2222).
class ChatPublicoMqtt : ChatHostActivity() {

    var chat: PublicoChatFrameLayout? = null
    override val chatAberto: ChatFrameLayout? get() = chat
    var fontes: Fontes? = null
    var conectarNovo = false
    var conectarNovo2 = false
    var mVideos = false
    var mAudios = false
    var escolher: String? = null
    var mAdView1: View? = null
    var mAdView2: View? = null
    var mAdView3: View? = null
    var mAdView4: View? = null
    var banersListerner: AdListener = object : AdListener() {
        override fun onAdLoaded() {
            adViewMS?.visibility = View.VISIBLE
        }
    }

    private var entrouNoChat: Emitter.Listener? = null
    private val cliente = OkHttpClient()

    val nome: String? get() = chat?.nome
    val foto: String? get() = chat?.foto
    val mensagemEdit: EmojiconEditText? get() = chat?.mensagemEdit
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
        var idGrupo: String? = null
        var nomegrupo: String? = null
        var grupoSelecionado = false
        var adViewMS: View? = null
        var desativarLayout = false
        var videosPegar: String? = null
        var musics: String? = null
        var myTumbnail: String? = null
        var imagemEnviar: String? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (idGrupo == null) idGrupo = "otaku_animes"
        if (intent.getStringExtra("nomegrupo") != null) nomegrupo = intent.getStringExtra("nomegrupo")
        PublicoChatFrameLayout.idGrupo = idGrupo
        PublicoChatFrameLayout.nomegrupo = nomegrupo
        setContentView(R.layout.chat_publico_mqtt)
        chat = supportFragmentManager.findFragmentById(R.id.mqttchatFragment) as PublicoChatFrameLayout
        val raiz = chat!!.root1!!
        raiz.findViewById<EmojiconTextView>(R.id.nomeChat).text = nomegrupo ?: idGrupo
        fontes = Fontes(this)
        adViewMS = raiz.findViewById(R.id.adViewMS)
        mAdView1 = raiz.findViewById(R.id.paraAdview)
        mAdView2 = raiz.findViewById(R.id.banner_container_facebook)
        mAdView3 = raiz.findViewById(R.id.ad_container)
        mAdView4 = raiz.findViewById(R.id.ad_container_inmobi)

        chat!!.recyclerView!!.clearOnScrollListeners()
        chat!!.recyclerView!!.addOnScrollListener(ChatPublicoMqttOnCreateClosure1x1x3(this))
        mensagemEdit!!.addTextChangedListener(ChatPublicoMqttOnCreateClosure1x1x9(this))
        chat!!.usarEditText(ChatPublicoMqttCreateEditTextWithContentMimeTypesClosure(this, arrayOf("image/gif", "image/png", "image/jpeg", "image/webp")))
        val radioGrupo = raiz.findViewById<RadioGroup>(R.id.radioGrupo)
        radioGrupo.visibility = View.VISIBLE
        radioGrupo.setOnCheckedChangeListener(ChatPublicoMqttOnCreateClosure1x1x6x1(this))

        GlobalScope.launch(block = ChatPublicoMqttOnCreateClosure1x1x1(this))
        socketConection()
        instantiateWebSocket(this)
        instantiateWebSocketDigitando(this)
        looperAds()
    }

    override fun onDestroy() {
        if (entrouNoChat != null) MyApplication.socket?.off("userjoinedthechatgeral", entrouNoChat)
        grupoSelecionado = false
        super.onDestroy()
    }

    fun loadMensagens(grupo: String) {
        chat!!.loadMensagens(grupo)
    }

    // Aviso "fulano entrou no chat" (socket.io LINK5).
    fun socketConection() {
        entrouNoChat = Emitter.Listener {
            try {
                val json = JSONObject(it[0].toString())
                val quem = json.optString("nome")
                val uniu = json.optString("uniu")
                runOnUiThread {
                    val entrada = findViewById<LinearLayout>(R.id.entrada)
                    findViewById<EmojiconTextView>(R.id.entradaTexto).text = "$quem $uniu ${json.optString("chatnome")}"
                    entrada.visibility = View.VISIBLE
                    GlobalScope.launch(block = ChatPublicoMqttSocketConectionClosure2x1x1(this, entrada, quem, uniu))
                }
            } catch (e: Exception) {
            }
        }
        MyApplication.socket?.on("userjoinedthechatgeral", entrouNoChat)
    }

    // Banner do chat público conforme a configuração de anúncios (LINK1).
    fun looperAds() {
        val request = JsonArrayRequest(Method.GET, LINK1, null, { response ->
            try {
                val obj = response.getJSONObject(0)
                val day = SimpleDateFormat("dd").format(Date())
                GlobalScope.launch(block = ChatPublicoMqttLooperAdsJsObjRequest5Closure1x1(this,
                    obj.optString("inmobi"), obj.optString("adschatpublico"), findViewById(R.id.ad_container_inmobi),
                    obj.optString("facebook"), findViewById(R.id.banner_container_facebook),
                    obj.optString("adcolony"), obj.optString("zona"), obj.optString("tipo"), findViewById(R.id.ad_container),
                    obj.optString("admob"),
                    Banner1(this).getDadosUsuario()["banner1"], day, obj.optString("banner1pais"), AdmobPais(this).getDadosUsuario()["admob"], obj.optString("banner01"),
                    Banner2(this).getDadosUsuario()["banner2"], obj.optString("banner2pais"), obj.optString("banner02"),
                    Banner3(this).getDadosUsuario()["banner3"], obj.optString("banner3pais"), obj.optString("banner03"),
                    Banner4(this).getDadosUsuario()["banner4"], obj.optString("banner4pais"), obj.optString("banner04"),
                    obj.optString("ads")))
            } catch (e: Exception) {
            }
        }, { erro -> Log.e("CHATPUBLICO", erro.toString()) })
        Volley.newRequestQueue(this).add(request)
    }

    fun uploadFile(filePath: String) {
        loading2!!.visibility = View.VISIBLE
        GlobalScope.launch(block = ChatPublicoMqttUploadFileClosure1x2(Upload(), filePath, this))
    }

    // Envia o texto com a mídia já enviada (imagemEnviar, videosPegar, musics) pelo chat (MQTT e servidor) e pelo WebSocket.
    fun fazerUploadTodos() {
        val json = chat!!.fazerUploadTodos(imagemEnviar, videosPegar, musics, myTumbnail)
        if (json != null) webSocket?.send(json)
        imagemEnviar = null
        videosPegar = null
        musics = null
        myTumbnail = null
    }

    fun instantiateWebSocket(activity: ChatPublicoMqtt) {
        if (activity.isFinishing) return
        val request = Request.Builder().url(LINK26.replace("http", "ws") + "/mensagens/" + idGrupo).build()
        webSocket = cliente.newWebSocket(request, SocketListener(activity))
    }

    fun instantiateWebSocketDigitando(activity: ChatPublicoMqtt) {
        if (activity.isFinishing) return
        val request = Request.Builder().url(LINK26.replace("http", "ws") + "/digitando/" + idGrupo).build()
        webSocketDigitando = cliente.newWebSocket(request, SocketListenerDigitando(activity))
    }

    class SocketListener(val activity: ChatPublicoMqtt) : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, text: String) {
            activity.runOnUiThread { activity.chat?.adicionarMensagem(text) }
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            GlobalScope.launch(block = ChatPublicoMqttSocketListenerOnFailureClosure(webSocket, activity, this))
        }
    }

    class SocketListenerDigitando(val activity: ChatPublicoMqtt) : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, text: String) {
            activity.runOnUiThread { activity.chat?.mostrarDigitando(text) }
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            GlobalScope.launch(block = ChatPublicoMqttSocketListenerDigitandoOnFailureClosure1x1(activity, this))
        }
    }
}
