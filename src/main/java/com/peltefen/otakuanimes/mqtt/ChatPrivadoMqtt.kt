package com.peltefen.otakuanimes.mqtt

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.Toast
import androidx.core.view.inputmethod.EditorInfoCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.peltefen.otakuanimes.MyApplication
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.abretro.LINK26
import com.peltefen.otakuanimes.adapitadores.MyExoplayer2
import com.peltefen.otakuanimes.base.DadosBase
import com.peltefen.otakuanimes.base.activities.ChatFrameLayout
import com.peltefen.otakuanimes.base.activities.PrivadoChatFrameLayout
import com.peltefen.otakuanimes.salvos.Fontes
import com.peltefen.otakuanimes.testar.Upload
import io.github.rockerhieu.emojicon.EmojiconEditText
import java.util.concurrent.atomic.AtomicReference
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
        chat!!.recyclerView!!.addOnScrollListener(CarregarAoRolar(this))
        mensagemEdit!!.addTextChangedListener(AvisoDigitando(this, AtomicReference("\uD83D\uDE04"), AtomicReference("")))
        chat!!.usarEditText(EditTextComImagens(this, arrayOf("image/gif", "image/png", "image/jpeg", "image/webp")))
        val radioGrupo = raiz.findViewById<RadioGroup>(R.id.radioGrupo)
        radioGrupo.visibility = View.VISIBLE
        radioGrupo.setOnCheckedChangeListener(EscolherLetra(this))

        GlobalScope.launch(block = PegarMusicas(this))
        instantiateWebSocket(this)
        instantiateWebSocketDigitando(this)
    }

    fun loadMensagens(emailOutro: String) {
        chat!!.loadMensagens(emailOutro)
    }

    fun uploadFile(filePath: String) {
        loading2!!.visibility = View.VISIBLE
        GlobalScope.launch(block = EnviarArquivo(Upload(), filePath, this))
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
            GlobalScope.launch(block = Reconectar(webSocket, activity, this))
        }

        internal class Reconectar(
            private val webSocket: WebSocket?,
            private val mqtt: ChatPrivadoMqtt,
            private val listener: ChatPrivadoMqtt.SocketListener
        ) : suspend (CoroutineScope) -> Unit {
            override suspend fun invoke(scope: CoroutineScope) {

                // Waits before trying to reconnect the socket
                delay(5000)
                if (webSocket != null) {
                    mqtt.instantiateWebSocket(listener.activity)
                }
                mqtt.conectarNovo = true

            }
        }
    }

    class SocketListenerDigitando(val activity: ChatPrivadoMqtt) : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, text: String) {
            activity.runOnUiThread { activity.chat?.mostrarDigitando(text) }
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            GlobalScope.launch(block = Reconectar(activity, this))
        }

        internal class Reconectar(
            private val mqtt: ChatPrivadoMqtt,
            private val digitando: ChatPrivadoMqtt.SocketListenerDigitando
        ) : suspend (CoroutineScope) -> Unit {
            override suspend fun invoke(scope: CoroutineScope) {

                // Waits before trying to reconnect the typing socket
                delay(5000)
                if (mqtt.webSocketDigitando != null) {
                    mqtt.instantiateWebSocketDigitando(digitando.activity)
                }
                mqtt.conectarNovo2 = true

            }
        }
    }

    class CarregarAoRolar(private val mqtt: ChatPrivadoMqtt) :
        RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            // Loads older messages when scrolled up to the top
            if (dy < 0) {
                if (mqtt.linearLayoutManager!!.findFirstCompletelyVisibleItemPosition() + 1 == 1) {

                    if (mqtt.mAdapter2!!.itemCount < mqtt.limite!!) {
                        return
                    }

                    mqtt.limite = mqtt.limite!! + 100
                    mqtt.loadMensagens(mqtt.emailPrivado!!)

                }
            }
        }
    }

    class AvisoDigitando(private val mqtt: ChatPrivadoMqtt, private val emojiDigitando: AtomicReference<String?>, private val textoDigitando: AtomicReference<String?>) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            if (mqtt.mensagemEdit!!.text.isEmpty()) {

                try {

                    val jsonObject = JSONObject()

                    jsonObject.put("nome", ChatPrivadoMqtt.nome)
                    jsonObject.put("foto", ChatPrivadoMqtt.imagem)
                    jsonObject.put("mensagem", "vazio")
                    jsonObject.put("email", ChatPrivadoMqtt.email)
                    jsonObject.put("myemail", mqtt.emailPrivado)

                    MyApplication.socketprivado?.emit(
                        "digitando",
                        (ChatPrivadoMqtt.email + mqtt.emailPrivado),
                        jsonObject.toString()
                    )

                }catch (e: Exception){}

            }else{

                val jsonObject = JSONObject()

                try{

                    // Cycles the emoji shown as typing indicator
                    if (emojiDigitando.get() == "\ud83d\ude04"){
                        emojiDigitando.set("\ud83d\ude42")
                    } else if (emojiDigitando.get() == "\ud83d\ude42"){
                        emojiDigitando.set("\ud83d\ude03")
                    } else if (emojiDigitando.get() == "\ud83d\ude03"){
                        emojiDigitando.set("\ud83d\ude10")
                    } else if (emojiDigitando.get() == "\ud83d\ude10"){
                        emojiDigitando.set("\ud83d\ude04")
                    }

                    if (mqtt.mensagemEdit!!.text.length<60) {
                        textoDigitando.set(mqtt.mensagemEdit!!.text.toString())
                        jsonObject.put("nome", ChatPrivadoMqtt.nome)
                        jsonObject.put("foto", ChatPrivadoMqtt.imagem)
                        jsonObject.put("mensagem", emojiDigitando.get() + " " + textoDigitando.get())
                        jsonObject.put("email", ChatPrivadoMqtt.email)
                        jsonObject.put("myemail", mqtt.emailPrivado)
                    }else{
                        jsonObject.put("nome", ChatPrivadoMqtt.nome)
                        jsonObject.put("foto", ChatPrivadoMqtt.imagem)
                        jsonObject.put("mensagem", emojiDigitando.get()+" "+ textoDigitando.get())
                        jsonObject.put("email", ChatPrivadoMqtt.email)
                        jsonObject.put("myemail", mqtt.emailPrivado)
                    }

                    MyApplication.socketprivado?.emit(
                        "digitando",
                        (ChatPrivadoMqtt.email + mqtt.emailPrivado),
                        jsonObject.toString()
                    )

                }catch (e: Exception){}
            }

        }

        override fun afterTextChanged(s: Editable) {

        }

    }

    class EditTextComImagens(private val mqtt: ChatPrivadoMqtt, private val mimeTypes: Array<String>) : EmojiconEditText(mqtt)  {
        override fun onCreateInputConnection(editorInfo: EditorInfo): InputConnection {
            val ic = super.onCreateInputConnection(editorInfo)

            EditorInfoCompat.setContentMimeTypes(editorInfo, mimeTypes)

            val callback: InputConnectionCompat.OnCommitContentListener =
                InputConnectionCompat.OnCommitContentListener { inputContentInfo, flags, opts ->
                    mqtt.onCommitContent(
                        inputContentInfo,
                        flags,
                        opts,
                        mimeTypes
                    )
                }
            return InputConnectionCompat.createWrapper(ic!!, editorInfo, callback)
        }
    }

    class EscolherLetra(private val mqtt: ChatPrivadoMqtt) : RadioGroup.OnCheckedChangeListener {
        override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
            when (checkedId) {

                R.id.normal -> {
                    mqtt.fontes!!.salvarMensagemPreferencia("black", "")
                }

                R.id.riscado -> {
                    mqtt.fontes!!.salvarMensagemPreferencia("black", "strike")

                }

                R.id.sobrinhado -> {
                    mqtt.fontes!!.salvarMensagemPreferencia("black", "u")
                }

                R.id.bold -> {
                    mqtt.fontes!!.salvarMensagemPreferencia(mqtt.fontes!!.getDadosUsuario()["cor"], "b")
                }

                R.id.italic -> {
                    mqtt.fontes!!.salvarMensagemPreferencia(mqtt.fontes!!.getDadosUsuario()["cor"], "i")
                }

            }
        }
    }

    internal class PegarMusicas(private val mqtt: ChatPrivadoMqtt) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            delay(5000)
            mqtt.runOnUiThread {
                MyExoplayer2().pegarMusicas(mqtt)
            }
        }
    }

    internal class EnviarArquivo(
        private val upload: Upload,
        private val filePath: String,
        private val mqtt: ChatPrivadoMqtt
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            val s = upload.uploadVideo(filePath)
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
}
