package com.peltefen.otakuanimes.mqtt

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.core.view.inputmethod.EditorInfoCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputConnectionCompat.OnCommitContentListener
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.Request.Method
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.Volley
import com.github.nkzawa.emitter.Emitter
import com.google.android.gms.ads.AdListener
import com.peltefen.otakuanimes.MyApplication
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.Variaveis
import com.peltefen.otakuanimes.abretro.AdmobNewView
import com.peltefen.otakuanimes.abretro.LINK26
import com.peltefen.otakuanimes.abretro.LINK1
import com.peltefen.otakuanimes.adapitadores.MyExoplayer2
import com.peltefen.otakuanimes.adsterceiros.BannerFacebook
import com.peltefen.otakuanimes.adsterceiros.InMobBnner
import com.peltefen.otakuanimes.adsterceiros.MyAdColonyAd
import com.peltefen.otakuanimes.salvos.AdmobPais
import com.peltefen.otakuanimes.salvos.Banner1
import com.peltefen.otakuanimes.salvos.Banner2
import com.peltefen.otakuanimes.salvos.Banner3
import com.peltefen.otakuanimes.salvos.Banner4
import com.peltefen.otakuanimes.salvos.EscolherAdsBanner
import com.peltefen.otakuanimes.salvos.Fontes
import com.peltefen.otakuanimes.testar.Upload
import io.github.rockerhieu.emojicon.EmojiconEditText
import io.github.rockerhieu.emojicon.EmojiconTextView
import com.peltefen.otakuanimes.base.activities.ChatFrameLayout
import com.peltefen.otakuanimes.base.activities.PublicoChatFrameLayout
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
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
        chat!!.recyclerView!!.addOnScrollListener(CarregarAoRolar(this))
        mensagemEdit!!.addTextChangedListener(AvisoDigitando(this))
        chat!!.usarEditText(EditTextComImagens(this, arrayOf("image/gif", "image/png", "image/jpeg", "image/webp")))
        val radioGrupo = raiz.findViewById<RadioGroup>(R.id.radioGrupo)
        radioGrupo.visibility = View.VISIBLE
        radioGrupo.setOnCheckedChangeListener(EscolherLetra(this))

        GlobalScope.launch(block = PegarMusicas(this))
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
                    GlobalScope.launch(block = FecharAvisoEntrada(this, entrada, quem, uniu))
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
                GlobalScope.launch(block = MostrarBanners(this,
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
        GlobalScope.launch(block = EnviarArquivo(Upload(), filePath, this))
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
            GlobalScope.launch(block = Reconectar(webSocket, activity, this))
        }

        // Waits before reopening the chat socket after a failure.
        internal class Reconectar(
            private val webSocket: WebSocket?,
            private val mqtt: ChatPublicoMqtt,
            private val listener: ChatPublicoMqtt.SocketListener
        ) : suspend (CoroutineScope) -> Unit {
            override suspend fun invoke(scope: CoroutineScope) {
                delay(5000)
                if (webSocket != null) {
                    mqtt.instantiateWebSocket(listener.activity)
                }
                mqtt.conectarNovo = true
            }
        }
    }

    class SocketListenerDigitando(val activity: ChatPublicoMqtt) : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, text: String) {
            activity.runOnUiThread { activity.chat?.mostrarDigitando(text) }
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            GlobalScope.launch(block = Reconectar(activity, this))
        }

        // Waits before reopening the typing-indicator socket after a failure.
        internal class Reconectar(
            private val mqtt: ChatPublicoMqtt,
            private val digitando: ChatPublicoMqtt.SocketListenerDigitando
        ) : suspend (CoroutineScope) -> Unit {
            override suspend fun invoke(scope: CoroutineScope) {
                delay(5000)
                if (mqtt.webSocketDigitando != null) {
                    mqtt.instantiateWebSocketDigitando(digitando.activity)
                }
                mqtt.conectarNovo2 = true
            }
        }
    }

    class CarregarAoRolar(private val chat: ChatPublicoMqtt): RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (dy < 0) {
                if (chat.linearLayoutManager!!.findFirstCompletelyVisibleItemPosition() + 1 == 1) {
                    if (chat.mAdapter2!!.itemCount < chat.limite!!) return
                    chat.limite = chat.limite!! + 100
                    chat.loadMensagens(ChatPublicoMqtt.idGrupo!!)
                }
            }
        }
    }

    class AvisoDigitando(private val chat: ChatPublicoMqtt): TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (chat.mensagemEdit!!.text!!.length == 0) {
                chat.runOnUiThread {
                    try {
                        val json = JSONObject()
                        json.put("nome", chat.nome)
                        json.put("foto", chat.foto)
                        json.put("mensagem", "otakus")
                        json.put("nomegrupo", ChatPublicoMqtt.nomegrupo)
                        MyApplication.socket?.emit("digitando", ChatPublicoMqtt.idGrupo, json.toString())
                    } catch (e: Exception) {
                    }
                }
            } else {
                try {
                    val json = JSONObject()
                    if (ChatPublicoMqtt.nomegrupo == null) ChatPublicoMqtt.nomegrupo = "Chat Otaku"
                    json.put("nome", chat.nome)
                    json.put("foto", chat.foto)
                    json.put("mensagem", chat.mensagemEdit!!.text.toString())
                    json.put("nomegrupo", ChatPublicoMqtt.nomegrupo)
                    if (chat.mensagemEdit!!.text!!.length < 60) {
                        MyApplication.socket?.emit("digitando", ChatPublicoMqtt.idGrupo, json.toString())
                    }
                } catch (e: Exception) {
                }
            }
        }

        override fun afterTextChanged(s: Editable) {}
    }

    // Edit text that accepts rich content (images, stickers) of the given mime types.
    class EditTextComImagens internal constructor(private val mqtt: ChatPublicoMqtt, mimeTypes: Array<String>) :
        EmojiconEditText(mqtt) {
        private val mimeTypes: Array<String>
        override fun onCreateInputConnection(editorInfo: EditorInfo): InputConnection {
            val ic: InputConnection? = super.onCreateInputConnection(editorInfo)
            EditorInfoCompat.setContentMimeTypes(editorInfo, mimeTypes)
            val callback: OnCommitContentListener =
                OnCommitContentListener { inputContentInfo, flags, opts -> mqtt.onCommitContent( inputContentInfo, flags, opts,mimeTypes)
                }
            return InputConnectionCompat.createWrapper(ic!!, editorInfo,callback)
        }

        init {
            this.mimeTypes = mimeTypes
        }
    }

    class EscolherLetra(private val chat: ChatPublicoMqtt): RadioGroup.OnCheckedChangeListener {
        override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
            when (checkedId) {
                R.id.normal -> chat.fontes!!.salvarMensagemPreferencia("black", "")
                R.id.italic -> chat.fontes!!.salvarMensagemPreferencia(
                    chat.fontes!!.getDadosUsuario()["cor"],
                    "i"
                )

                R.id.bold -> chat.fontes!!.salvarMensagemPreferencia(
                    chat.fontes!!.getDadosUsuario()["cor"],
                    "b"
                )

                R.id.sobrinhado -> chat.fontes!!.salvarMensagemPreferencia("black", "u")
                R.id.riscado -> chat.fontes!!.salvarMensagemPreferencia("black", "strike")
            }
        }

    }

    // Waits five seconds, then loads the music list on the UI thread
    internal class PegarMusicas(private val chat: ChatPublicoMqtt) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            delay(5000)
            chat.runOnUiThread {MyExoplayer2().pegarMusicas(chat) }
        }
    }

    // Hides the entry banner after five seconds and shows the join notice
    internal class FecharAvisoEntrada(
        private val chat: ChatPublicoMqtt,
        private val entrada: LinearLayout,
        private val nome: String,
        private val uniu: String
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            delay(5000)
            chat.runOnUiThread {
                entrada.visibility = View.GONE
                Toast.makeText(chat, "$nome $uniu", Toast.LENGTH_SHORT).apply {
                    setGravity(Gravity.TOP,0,0); }.show()
            }
        }
    }

    // Shows the configured ad network banner on the UI thread.
    internal class MostrarBanners(
        private val mqtt: ChatPublicoMqtt,
        private val inmobi: String,
        private val adschatpublico: String,
        private val adInmob: RelativeLayout,
        private val facebook: String,
        private val bannerContainerFacebook: LinearLayout,
        private val adcolony: String,
        private val zona: String,
        private val tipo: String,
        private val adContainer: RelativeLayout,
        private val admob: String,
        private val banner1: String?,
        private val day: String,
        private val banner1pais: String?,
        private val meuPais: String?,
        private val banner01: String?,
        private val banner2: String?,
        private val banner2pais: String?,
        private val banner02: String?,
        private val banner3: String?,
        private val banner3pais: String?,
        private val banner03: String?,
        private val banner4: String?,
        private val banner4pais: String?,
        private val banner04: String?,
        private val adsAll: String
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            mqtt.runOnUiThread {
                ChatPublicoMqtt.desativarLayout = true
                if (inmobi == "ativo" && adschatpublico == "inmobi") {
                    ChatPublicoMqtt.adViewMS!!.visibility = View.VISIBLE
                    if(adInmob.childCount>0) adInmob.removeViewAt(0)
                    InMobBnner().runAdsInMobi(mqtt)
                } else {
                    adInmob.visibility = View.GONE
                }
                if (facebook == "ativo" && adschatpublico == "facebook") {
                    ChatPublicoMqtt.adViewMS!!.visibility = View.VISIBLE
                    if(bannerContainerFacebook.childCount>0) bannerContainerFacebook.removeViewAt(0)
                    BannerFacebook().runAdsFacebook(mqtt)
                } else {
                    bannerContainerFacebook.visibility = View.GONE
                }
                if (adcolony == "ativo" && adschatpublico == "adcolony") {
                    MyAdColonyAd().rodarAdColonyAd(mqtt,zona,tipo)
                    Variaveis.ads4Enabeld = false
                    ChatPublicoMqtt.adViewMS!!.visibility = View.VISIBLE
                    adContainer.visibility = View.VISIBLE
                } else {
                    Variaveis.ads4Enabeld = true
                    adContainer.visibility = View.GONE
                }
                if (admob == "ativo" && adschatpublico == "admob") {
                    ChatPublicoMqtt.adViewMS!!.visibility = View.VISIBLE
                    if(banner1 != day || banner1pais!!.contains(meuPais.toString())) {
                        Banner1(mqtt).salvarMensagemPreferencia(day)
                        AdmobNewView(mqtt).iniciarAdmob(banner01!!)
                        AdmobNewView.bannerView!!.adListener = mqtt.banersListerner//1
                    } else if(banner2 != day || banner2pais!!.contains(meuPais.toString())) {
                        Banner2(mqtt).salvarMensagemPreferencia(day)
                        AdmobNewView(mqtt).iniciarAdmob(banner02!!)
                        AdmobNewView.bannerView!!.adListener = mqtt.banersListerner//2
                    } else if(banner3 != day || banner3pais!!.contains(meuPais.toString())) {
                        Banner3(mqtt).salvarMensagemPreferencia(day)
                        AdmobNewView(mqtt).iniciarAdmob(banner03!!)
                        AdmobNewView.bannerView!!.adListener = mqtt.banersListerner//3
                    } else if(banner4 != day || banner4pais!!.contains(meuPais.toString())) {
                        Banner4(mqtt).salvarMensagemPreferencia(day)
                        AdmobNewView(mqtt).iniciarAdmob(banner04!!)
                        AdmobNewView.bannerView!!.adListener = mqtt.banersListerner//4
                    } else if(adsAll == "my5") {
                        val banner = EscolherAdsBanner(mqtt)
                        var banners = banner.getDadosUsuario()["banner"]
                        if (banners == null) {
                            banner.salvarMensagemPreferencia("ads1")
                            banners = "ads1"
                        }
                        when (banners) {
                            "ads1" -> {
                                banner.salvarMensagemPreferencia("ads2")
                                AdmobNewView(mqtt).iniciarAdmob(banner01!!)
                                AdmobNewView.bannerView!!.adListener =
                                    mqtt.banersListerner//1
                            }
                            "ads2" -> {
                                banner.salvarMensagemPreferencia("ads3")
                                AdmobNewView(mqtt).iniciarAdmob(banner02!!)
                                AdmobNewView.bannerView!!.adListener =
                                    mqtt.banersListerner//2
                            }
                            "ads3" -> {
                                banner.salvarMensagemPreferencia("ads4")
                                AdmobNewView(mqtt).iniciarAdmob(banner03!!)
                                AdmobNewView.bannerView!!.adListener =
                                    mqtt.banersListerner//3
                            }
                            "ads4" -> {
                                banner.salvarMensagemPreferencia("ads1")
                                AdmobNewView(mqtt).iniciarAdmob(banner04!!)
                                AdmobNewView.bannerView!!.adListener =
                                    mqtt.banersListerner//4
                            }
                        }
                    } else {
                        mqtt.mAdView2!!.visibility = View.GONE
                        mqtt.mAdView1!!.visibility = View.GONE
                        mqtt.mAdView4!!.visibility = View.GONE
                        mqtt.mAdView3!!.visibility = View.GONE
                    }
                }
            }
        }
    }

    // Uploads the file, then applies the result on the UI thread
    internal class EnviarArquivo(
        private val upload: Upload,
        private val filePath: String,
        private val chat: ChatPublicoMqtt
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            val s = upload.uploadVideo(filePath)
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
}
