package com.peltefen.otakuanimes.mqtt

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.android.volley.Request.Method
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.Volley
import com.github.nkzawa.emitter.Emitter
import com.google.android.gms.ads.AdListener
import com.makeramen.roundedimageview.RoundedImageView
import com.peltefen.otakuanimes.MyApplication
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.Variaveis
import com.peltefen.otakuanimes.abretro.LINK26
import com.peltefen.otakuanimes.abretro.LINK1
import com.peltefen.otakuanimes.abretro.LINK87
import com.peltefen.otakuanimes.abretro.RecuperarDadosChats
import com.peltefen.otakuanimes.base.DadosBase
import com.peltefen.otakuanimes.base.mqtt.EnviarMensagem
import com.peltefen.otakuanimes.base.mqtt.InscreverMqtt
import com.peltefen.otakuanimes.main.EnviarAlertas
import com.peltefen.otakuanimes.salvos.AdmobPais
import com.peltefen.otakuanimes.salvos.Banner1
import com.peltefen.otakuanimes.salvos.Banner2
import com.peltefen.otakuanimes.salvos.Banner3
import com.peltefen.otakuanimes.salvos.Banner4
import com.peltefen.otakuanimes.salvos.Pontos
import com.peltefen.otakuanimes.main.DadosOffline
import com.peltefen.otakuanimes.salvos.Fontes
import com.peltefen.otakuanimes.testar.Upload
import com.peltefen.otakuanimes.todoapp.ui.main.ModelMensagem2
import io.github.rockerhieu.emojicon.EmojiconEditText
import io.github.rockerhieu.emojicon.EmojiconTextView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONObject

// Chat público (grupo ChatPublicoMqtt.idGrupo): mensagens do servidor (Volley), MQTT e socket.io.
class ChatPublicoMqtt : AppCompatActivity() {

    var nome: String? = null
    var foto: String? = null
    var mensagemEdit: EmojiconEditText? = null
    var exitText: EmojiconEditText? = null
    var paraEditText: LinearLayout? = null
    var linearLayoutManager: LinearLayoutManager? = null
    var mAdapter2: MyAdapter3? = null
    var limite: Int? = 100
    var fontes: Fontes? = null
    var webSocket: WebSocket? = null
    var webSocketDigitando: WebSocket? = null
    var conectarNovo = false
    var conectarNovo2 = false
    var loading2: ProgressBar? = null
    var pegarValor = 0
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

    private var email: String? = null
    private val listaMensagens = ArrayList<ModelMensagem2>()
    private var recyclerView: RecyclerView? = null
    private var digitando: TextView? = null
    private var imagemShareLayout: RelativeLayout? = null
    private var pegarImagem1: String? = null
    private var pegarVideo1: String? = null
    private var pegarAudio1: String? = null
    private var entrouNoChat: Emitter.Listener? = null
    private val cliente = OkHttpClient()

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
        setContentView(R.layout.chat_publico)
        if (idGrupo == null) idGrupo = "otaku_animes"
        if (intent.getStringExtra("nomegrupo") != null) nomegrupo = intent.getStringExtra("nomegrupo")
        val dados = DadosBase(this)
        email = dados.myDados("email")?.replace(" ", "")
        nome = dados.myDados("nome")
        foto = dados.myDados("foto")
        findViewById<EmojiconTextView>(R.id.nomeChat).text = nomegrupo ?: idGrupo
        Glide.with(this).load(R.drawable.grupoimagem).into(findViewById<RoundedImageView>(R.id.fotoChat))
        digitando = findViewById(R.id.digitandoChat)
        loading2 = findViewById(R.id.loading2)
        fontes = Fontes(this)
        adViewMS = findViewById(R.id.adViewMS)
        mAdView1 = findViewById(R.id.paraAdview)
        mAdView2 = findViewById(R.id.banner_container_facebook)
        mAdView3 = findViewById(R.id.ad_container)
        mAdView4 = findViewById(R.id.ad_container_inmobi)

        recyclerView = findViewById(R.id.recyclerMensagens)
        linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager!!.stackFromEnd = true
        mAdapter2 = MyAdapter3(this, listaMensagens)
        recyclerView!!.layoutManager = linearLayoutManager
        recyclerView!!.adapter = mAdapter2
        recyclerView!!.addOnScrollListener(ChatPublicoMqttOnCreateClosure1x1x3(this))

        mensagemEdit = findViewById(R.id.editEmojicon)
        mensagemEdit!!.addTextChangedListener(ChatPublicoMqttOnCreateClosure1x1x9(this))
        paraEditText = findViewById(R.id.paraEditText)
        paraEditText!!.addView(createEditTextWithContentMimeTypes(arrayOf("image/gif", "image/png", "image/jpeg", "image/webp")),
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))

        findViewById<RadioGroup>(R.id.radioGrupo).setOnCheckedChangeListener(ChatPublicoMqttOnCreateClosure1x1x6x1(this))
        val paraMenuChat = findViewById<LinearLayout>(R.id.paraMenuChat)
        findViewById<ImageButton>(R.id.menuChat).setOnClickListener {
            paraMenuChat.visibility = if (paraMenuChat.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        imagemShareLayout = findViewById(R.id.imagemShareLayout)
        findViewById<ImageButton>(R.id.fecharShare).setOnClickListener { limparShare() }
        findViewById<ImageButton>(R.id.enviar).setOnClickListener { enviar() }

        GlobalScope.launch(block = ChatPublicoMqttOnCreateClosure1x1x1(this))
        RecuperarDadosChats(this).chatPublico(idGrupo)
        socketConection()
        loadMensagens(idGrupo!!)
        conectarMqttChat(this, { runOnUiThread { inscrever() } }, { topico, dados2 -> runOnUiThread { receberMqtt(topico, dados2) } })
        instantiateWebSocket(this)
        instantiateWebSocketDigitando(this)
        looperAds()
    }

    override fun onDestroy() {
        if (entrouNoChat != null) MyApplication.socket?.off("userjoinedthechatgeral", entrouNoChat)
        webSocketDigitando?.close(1000, null)
        webSocketDigitando = null
        webSocket?.close(1000, null)
        webSocket = null
        grupoSelecionado = false
        super.onDestroy()
    }

    // Mensagens guardadas (DadosOffline) e depois as do servidor (as últimas "limite").
    fun loadMensagens(grupo: String) {
        try {
            mostrarMensagens(DadosOffline().lerFile(grupo, this))
        } catch (e: Exception) {
        }
        val request = JsonArrayRequest(Method.GET, LINK87 + grupo + "&limite=" + limite, null, { response ->
            DadosOffline().gravarFile(grupo, response.toString(), this)
            mostrarMensagens(response.toString())
        }, { erro -> Log.e("CHATPUBLICO", erro.toString()) })
        Volley.newRequestQueue(this).add(request)
    }

    private fun mostrarMensagens(dados: String?) {
        val novas = lerMensagensChat(dados)
        if (novas.isEmpty()) return
        val primeira = listaMensagens.isEmpty()
        listaMensagens.clear()
        listaMensagens.addAll(novas)
        mAdapter2!!.notifyDataSetChanged()
        if (primeira) recyclerView!!.scrollToPosition(listaMensagens.size - 1)
    }

    private fun adicionarMensagem(dados: String) {
        try {
            val model = lerMensagemChat(JSONObject(dados))
            if (temMensagemChat(listaMensagens, model.id)) return
            listaMensagens.add(model)
            mAdapter2!!.notifyItemInserted(listaMensagens.size - 1)
            recyclerView!!.scrollToPosition(listaMensagens.size - 1)
        } catch (e: Exception) {
        }
    }

    private fun mostrarDigitando(dados: String) {
        try {
            val json = JSONObject(dados)
            if (json.optString("nome") == nome) return
            val texto = json.optString("mensagem")
            digitando!!.text = if (texto == "otakus") "" else json.optString("nome") + ": " + texto
        } catch (e: Exception) {
        }
    }

    private fun inscrever() {
        try {
            InscreverMqtt().inscreverChatPublico(this, idGrupo!!)
        } catch (e: Exception) {
        }
    }

    private fun receberMqtt(topico: String, dados: String) {
        val grupo = idGrupo!!.lowercase(Locale.ROOT)
        if (topico == "digitando/$grupo") {
            mostrarDigitando(dados)
        } else if (topico == "mensagenspublica/$grupo") {
            adicionarMensagem(dados)
        }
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
                    findViewById<EmojiconTextView>(R.id.entradaTexto).text = "$quem $uniu"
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

    private fun enviar() {
        if (pegarImagem1 != null) {
            pegarValor = 5
            uploadFile(pegarImagem1!!)
        } else if (pegarVideo1 != null) {
            pegarValor = 1
            mVideos = true
            uploadFile(pegarVideo1!!)
        } else if (pegarAudio1 != null) {
            pegarValor = 3
            mAudios = true
            uploadFile(pegarAudio1!!)
        } else {
            fazerUploadTodos()
        }
    }

    fun uploadFile(filePath: String) {
        loading2!!.visibility = View.VISIBLE
        GlobalScope.launch(block = ChatPublicoMqttUploadFileClosure1x2(Upload(), filePath, this))
    }

    // Publica no MQTT e no WebSocket e grava no servidor (EnviarAlertas: LINK78 e aviso LINK63).
    fun fazerUploadTodos() {
        val texto = mensagemEdit!!.text.toString()
        if (texto.isEmpty() && imagemEnviar == null && videosPegar == null && musics == null) {
            Toast.makeText(this, getString(R.string.digite_algo), Toast.LENGTH_SHORT).show()
            return
        }
        val json = criarMensagemChat(nome, email, foto, texto, imagemEnviar, videosPegar, musics, myTumbnail,
            email, idGrupo, fontes!!.getDadosUsuario()["fonte"])
        if (Variaveis.client != null) {
            EnviarMensagem().enviarMensagemMqttGrupos(this, json.toString(), idGrupo!!)
        }
        webSocket?.send(json.toString())
        EnviarAlertas().enviarAlerta(this, nome, texto, foto, email, videosPegar, Pontos(this).dadosUsuario["pontos"],
            musics, imagemEnviar, idGrupo, json.optString("datas"), "")
        adicionarMensagem(json.toString())
        exitText!!.setText("")
        mensagemEdit!!.setText("")
        limparShare()
    }

    private fun limparShare() {
        imagemEnviar = null
        videosPegar = null
        musics = null
        myTumbnail = null
        pegarImagem1 = null
        pegarVideo1 = null
        pegarAudio1 = null
        mVideos = false
        mAudios = false
        imagemShareLayout!!.visibility = View.GONE
    }

    fun mostrarImagensShare(imagemLink: String?) {
        if (imagemLink == null) return
        if (imagemLink.startsWith("http")) imagemEnviar = imagemLink else pegarImagem1 = imagemLink
        imagemShareLayout!!.visibility = View.VISIBLE
        Glide.with(this).load(imagemLink).into(findViewById<ImageView>(R.id.imagemShare))
    }

    private fun createEditTextWithContentMimeTypes(mimeTypes: Array<String>): EmojiconEditText {
        exitText = ChatPublicoMqttCreateEditTextWithContentMimeTypesClosure(this, mimeTypes)
        exitText!!.hint = Html.fromHtml("<font color='${fontes!!.getDadosUsuario()["cor"] ?: "black"}'>${getString(R.string.digitar)}</font>")
        exitText!!.setEmojiconSize(36)
        exitText!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                mensagemEdit!!.setText(exitText!!.text.toString())
            }
            override fun afterTextChanged(s: Editable) {}
        })
        return exitText!!
    }

    fun onCommitContent(inputContentInfo: InputContentInfoCompat, flags: Int, opts: Bundle?, contentMimeTypes: Array<String>): Boolean {
        if (flags and InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION != 0) {
            try {
                inputContentInfo.requestPermission()
            } catch (e: Exception) {
                return false
            }
        }
        val link = inputContentInfo.linkUri ?: return false
        mostrarImagensShare(link.toString())
        return true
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
            activity.runOnUiThread { activity.adicionarMensagem(text) }
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            GlobalScope.launch(block = ChatPublicoMqttSocketListenerOnFailureClosure(webSocket, activity, this))
        }
    }

    class SocketListenerDigitando(val activity: ChatPublicoMqtt) : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, text: String) {
            activity.runOnUiThread { activity.mostrarDigitando(text) }
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            GlobalScope.launch(block = ChatPublicoMqttSocketListenerDigitandoOnFailureClosure1x1(activity, this))
        }
    }

    class MyAdapter3(private val context: Context, private val lista: List<ModelMensagem2>) : RecyclerView.Adapter<MyAdapter3.ViewHolder>() {
        class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val nome: EmojiconTextView = view.findViewById(R.id.nome)
            val mensagem: EmojiconTextView = view.findViewById(R.id.mensagem)
            val imagemperfil: RoundedImageView = view.findViewById(R.id.imagemperfil)
            val imagemMensagem: ImageView = view.findViewById(R.id.imagemMensagem)
            val progressbb: ProgressBar = view.findViewById(R.id.progressbb)
            val tempo: TextView = view.findViewById(R.id.tempo)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(context).inflate(R.layout.chat_mensagem_item, parent, false))
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val model = lista[position]
            mostrarMensagemChat(context, model, holder.nome, holder.mensagem, holder.imagemperfil, holder.imagemMensagem, holder.tempo)
            if (holder.imagemMensagem.visibility == View.VISIBLE) {
                Glide.with(context).load(model.imagem).into(holder.imagemMensagem)
            }
        }

        override fun getItemCount(): Int = lista.size
    }
}
