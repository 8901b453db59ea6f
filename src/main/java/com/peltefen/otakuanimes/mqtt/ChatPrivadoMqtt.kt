package com.peltefen.otakuanimes.mqtt

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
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
import com.github.nkzawa.socketio.client.IO
import com.makeramen.roundedimageview.RoundedImageView
import com.peltefen.otakuanimes.MyApplication
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.Variaveis
import com.peltefen.otakuanimes.abretro.LINK26
import com.peltefen.otakuanimes.abretro.LINK4
import com.peltefen.otakuanimes.base.DadosBase
import com.peltefen.otakuanimes.base.mqtt.EnviarMensagem
import com.peltefen.otakuanimes.base.mqtt.InscreverMqtt
import com.peltefen.otakuanimes.main.DadosOffline
import com.peltefen.otakuanimes.salvos.Fontes
import com.peltefen.otakuanimes.testar.Upload
import com.peltefen.otakuanimes.todoapp.ui.main.ModelMensagem2
import io.github.rockerhieu.emojicon.EmojiconEditText
import io.github.rockerhieu.emojicon.EmojiconTextView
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

// Chat privado com um usuário (o outro usuário vem de DadosBase.dadosOutroUsuarioPegar).
class ChatPrivadoMqtt : AppCompatActivity() {

    var mensagemEdit: EmojiconEditText? = null
    var exitText: EmojiconEditText? = null
    var paraEditText: LinearLayout? = null
    var emailPrivado: String? = null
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

    private val listaMensagens = ArrayList<ModelMensagem2>()
    private var recyclerView: RecyclerView? = null
    private var digitando: TextView? = null
    private var imagemShareLayout: RelativeLayout? = null
    private var pegarImagem1: String? = null
    private var pegarVideo1: String? = null
    private var pegarAudio1: String? = null
    private val cliente = OkHttpClient()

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
        setContentView(R.layout.chat_privado)
        val dados = DadosBase(this)
        email = dados.myDados("email")?.replace(" ", "")
        nome = dados.myDados("nome")
        imagem = dados.myDados("foto")
        emailPrivado = dados.dadosOutroUsuarioPegar("email")?.replace(" ", "")
        if (emailPrivado == null || emailPrivado == "") {
            Toast.makeText(this, getString(R.string.naoencontrado), Toast.LENGTH_LONG).show()
            finish()
            return
        }
        findViewById<EmojiconTextView>(R.id.nomeChat).text = dados.dadosOutroUsuarioPegar("nome")
        Glide.with(this).load(dados.dadosOutroUsuarioPegar("foto")).placeholder(R.drawable.perfil)
            .into(findViewById<RoundedImageView>(R.id.fotoChat))
        digitando = findViewById(R.id.digitandoChat)
        loading2 = findViewById(R.id.loading2)
        fontes = Fontes(this)

        recyclerView = findViewById(R.id.recyclerMensagens)
        linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager!!.stackFromEnd = true
        mAdapter2 = MyAdapter3(this, listaMensagens)
        recyclerView!!.layoutManager = linearLayoutManager
        recyclerView!!.adapter = mAdapter2
        recyclerView!!.addOnScrollListener(ChatPrivadoMqttOnCreateClosure1x1x5(this))

        mensagemEdit = findViewById(R.id.editEmojicon)
        mensagemEdit!!.addTextChangedListener(ChatPrivadoMqttOnCreateClosure1x1x11(this, AtomicReference("\uD83D\uDE04"), AtomicReference("")))
        paraEditText = findViewById(R.id.paraEditText)
        paraEditText!!.addView(createEditTextWithContentMimeTypes(arrayOf("image/gif", "image/png", "image/jpeg", "image/webp")),
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))

        findViewById<RadioGroup>(R.id.radioGrupo).setOnCheckedChangeListener(ChatPrivadoMqttOnCreateClosure1x1x8x1(this))
        val paraMenuChat = findViewById<LinearLayout>(R.id.paraMenuChat)
        findViewById<ImageButton>(R.id.menuChat).setOnClickListener {
            paraMenuChat.visibility = if (paraMenuChat.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        imagemShareLayout = findViewById(R.id.imagemShareLayout)
        findViewById<ImageButton>(R.id.fecharShare).setOnClickListener { limparShare() }
        findViewById<ImageButton>(R.id.enviar).setOnClickListener { enviar() }

        GlobalScope.launch(block = ChatPrivadoMqttOnCreateClosure1x1x2(this))
        loadMensagens(emailPrivado!!)
        conectarMqttChat(this, { runOnUiThread { inscrever() } }, { topico, dados2 -> runOnUiThread { receberMqtt(topico, dados2) } })
        instantiateWebSocket(this)
        instantiateWebSocketDigitando(this)
    }

    override fun onDestroy() {
        webSocketDigitando?.close(1000, null)
        webSocketDigitando = null
        webSocket?.close(1000, null)
        webSocket = null
        super.onDestroy()
    }

    // Mensagens guardadas (DadosOffline) e depois as do servidor privado socket.io (as últimas "limite").
    fun loadMensagens(emailOutro: String) {
        val arquivo = emailOutro + email
        try {
            mostrarMensagens(DadosOffline().lerFile(arquivo, this))
        } catch (e: Exception) {
        }
        try {
            if (MyApplication.socketprivado == null) MyApplication.socketprivado = IO.socket(LINK4)
            val socket = MyApplication.socketprivado!!
            if (!socket.connected()) socket.connect()
            socket.off(email + emailOutro)
            socket.on(email + emailOutro) {
                val dados = it[0].toString()
                DadosOffline().gravarFile(arquivo, dados, this)
                runOnUiThread { mostrarMensagens(dados) }
            }
            socket.emit("recuperarMensagens", email, emailOutro, limite.toString())
        } catch (e: Exception) {
        }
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
            if (json.optString("email") == email) return
            val texto = json.optString("mensagem")
            digitando!!.text = if (texto == "vazio") "" else json.optString("nome") + ": " + texto
        } catch (e: Exception) {
        }
    }

    private fun inscrever() {
        try {
            InscreverMqtt().inscrever(this)
        } catch (e: Exception) {
        }
    }

    private fun receberMqtt(topico: String, dados: String) {
        val par1 = (email + emailPrivado).lowercase(Locale.ROOT)
        val par2 = (emailPrivado + email).lowercase(Locale.ROOT)
        if (topico == "digitando/$par1" || topico == "digitando/$par2") {
            mostrarDigitando(dados)
        } else if (topico == "mensagensprivada/$par1" || topico == "mensagensprivada/$par2") {
            adicionarMensagem(dados)
        }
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
        GlobalScope.launch(block = ChatPrivadoMqttUploadFileClosure1x2(Upload(), filePath, this))
    }

    // Envia o texto com a mídia já enviada (imagemEnviar, videosPegar, musics) pelo MQTT e pelo WebSocket.
    fun fazerUploadTodos() {
        val texto = mensagemEdit!!.text.toString()
        if (texto.isEmpty() && imagemEnviar == null && videosPegar == null && musics == null) {
            Toast.makeText(this, getString(R.string.digite_algo), Toast.LENGTH_SHORT).show()
            return
        }
        val json = criarMensagemChat(nome, email, imagem, texto, imagemEnviar, videosPegar, musics, myTumbnail,
            emailPrivado, "", fontes!!.getDadosUsuario()["fonte"])
        if (Variaveis.client != null) {
            EnviarMensagem().enviarMensagemMqtt(this, json.toString())
        }
        webSocket?.send(json.toString())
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
        exitText = ChatPrivadoMqttCreateEditTextWithContentMimeTypesClosure(this, mimeTypes)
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
            activity.runOnUiThread { activity.adicionarMensagem(text) }
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            GlobalScope.launch(block = ChatPrivadoMqttSocketListenerOnFailureClosure(webSocket, activity, this))
        }
    }

    class SocketListenerDigitando(val activity: ChatPrivadoMqtt) : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, text: String) {
            activity.runOnUiThread { activity.mostrarDigitando(text) }
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            GlobalScope.launch(block = ChatPrivadoMqttSocketListenerDigitandoOnFailureClosure1x1(activity, this))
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
