package com.peltefen.otakuanimes.mqtt

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.inputmethod.EditorInfoCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.makeramen.roundedimageview.RoundedImageView
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.Variaveis
import com.peltefen.otakuanimes.abretro.LINK26
import com.peltefen.otakuanimes.adapitadores.MyExoplayer2
import com.peltefen.otakuanimes.base.DadosBase
import com.peltefen.otakuanimes.base.activities.ChatFrameLayout
import com.peltefen.otakuanimes.base.activities.PrivadoChatFrameLayout
import com.peltefen.otakuanimes.todoapp.ui.main.ModelMensagem2
import io.github.rockerhieu.emojicon.EmojiconEditText
import io.github.rockerhieu.emojicon.EmojiconTextView
import java.nio.charset.Charset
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
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.json.JSONObject

// O mesmo chat privado (PrivadoChatFrameLayout) numa Activity; aqui o "digitando" vai pelo MQTT, a lista usa o
// adaptador desta tela e as mensagens chegam também pelos WebSockets do chat (:2222).
class ChatPrivadoMqttDados : ChatHostActivity() {

    var chat: PrivadoChatFrameLayout? = null
    override val chatAberto: ChatFrameLayout? get() = chat
    var conectarNovo = false
    var conectarNovo2 = false
    private val cliente = OkHttpClient()

    val mensagemEdit: EmojiconEditText? get() = chat?.mensagemEdit
    val emailPrivado: String? get() = chat?.emailPrivado

    companion object {
        var nome: String? = null
        var imagem: String? = null
        var email: String? = null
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

        val adaptador = MyAdapter3(this, chat!!.listaMensagens)
        chat!!.mAdapter2 = adaptador
        chat!!.recyclerView!!.adapter = adaptador
        mensagemEdit!!.addTextChangedListener(AvisoDigitando(this, AtomicReference("\uD83D\uDE04"), AtomicReference("")))
        chat!!.usarEditText(EditTextComImagens(this, arrayOf("image/gif", "image/png", "image/jpeg", "image/webp")))

        GlobalScope.launch(block = PegarMusicas(this))
        instantiateWebSocket(this)
        instantiateWebSocketDigitando(this)
    }

    fun instantiateWebSocket(activity: ChatPrivadoMqttDados) {
        if (activity.isFinishing) return
        val request = Request.Builder().url(LINK26.replace("http", "ws") + "/mensagens/" + email + emailPrivado).build()
        webSocket = cliente.newWebSocket(request, SocketListener(activity))
    }

    fun instantiateWebSocketDigitando(activity: ChatPrivadoMqttDados) {
        if (activity.isFinishing) return
        val request = Request.Builder().url(LINK26.replace("http", "ws") + "/digitando/" + email + emailPrivado).build()
        webSocketDigitando = cliente.newWebSocket(request, SocketListenerDigitando(activity))
    }

    class SocketListener(val activity: ChatPrivadoMqttDados) : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, text: String) {
            activity.runOnUiThread { activity.chat?.adicionarMensagem(text) }
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            GlobalScope.launch(block = Reconectar(webSocket, activity, this))
        }

        internal class Reconectar(
            private val webSocket: WebSocket?,
            private val dados: ChatPrivadoMqttDados,
            private val listener: ChatPrivadoMqttDados.SocketListener
        ) : suspend (CoroutineScope) -> Unit {
            override suspend fun invoke(scope: CoroutineScope) {
                delay(5000)
                if (webSocket != null) {
                    dados.instantiateWebSocket(listener.activity)
                }
                dados.conectarNovo = true
            }
        }
    }

    class SocketListenerDigitando(val activity: ChatPrivadoMqttDados) : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, text: String) {
            activity.runOnUiThread { activity.chat?.mostrarDigitando(text) }
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            GlobalScope.launch(block = Reconectar(activity, this))
        }

        internal class Reconectar(
            private val dados: ChatPrivadoMqttDados,
            private val digitando: ChatPrivadoMqttDados.SocketListenerDigitando
        ) : suspend (CoroutineScope) -> Unit {
            override suspend fun invoke(scope: CoroutineScope) {
                delay(5000)
                if (dados.webSocketDigitando != null) {
                    dados.instantiateWebSocketDigitando(digitando.activity)
                }
                dados.conectarNovo2 = true
            }
        }
    }

    class MyAdapter3(private val context: Context, private val lista: MutableList<ModelMensagem2>) : RecyclerView.Adapter<MyAdapter3.ViewHolder>() {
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
            holder.progressbb.visibility = holder.imagemMensagem.visibility
            holder.itemView.setOnLongClickListener { deletarMensagemChat(context, lista, holder.adapterPosition, this) }
            if (holder.imagemMensagem.visibility == View.VISIBLE) {
                Glide.with(context).load(model.imagem)
                    .listener(EsconderProgresso(holder)).into(holder.imagemMensagem)
            }
        }

        override fun getItemCount(): Int = lista.size

        class EsconderProgresso(private val holder: ChatPrivadoMqttDados.MyAdapter3.ViewHolder) :
            RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                return false
            }

            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                // Hide the loading indicator once the image is ready
                holder.progressbb.visibility = View.GONE

                return false
            }
        }
    }

    class AvisoDigitando(private val dados: ChatPrivadoMqttDados, private val emojiDigitando: AtomicReference<String?>, private val textoDigitando: AtomicReference<String?>) :TextWatcher{
        override fun afterTextChanged(s: Editable) {

        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            val textEmpty = dados.mensagemEdit!!.text.isEmpty()
            try {


                if (textEmpty) {
                    val chatMessage: MqttMessage
                    val publishMessage = JSONObject()
                    publishMessage.put("nome", ChatPrivadoMqttDados.nome)
                    publishMessage.put("foto", ChatPrivadoMqttDados.imagem)
                    publishMessage.put("mensagem", "vazio")
                    publishMessage.put("email", ChatPrivadoMqttDados.email)
                    publishMessage.put("myemail", dados.emailPrivado)

                    chatMessage = MqttMessage(publishMessage.toString().toByteArray(Charset.forName("UTF-8")))

                    chatMessage.setQos(2);
                    chatMessage.setRetained(true);



                    Variaveis.client!!.publish("digitando/${ChatPrivadoMqttDados.email}${dados.emailPrivado}".lowercase(), chatMessage, null, object : IMqttActionListener {
                        override fun onSuccess(asyncActionToken: IMqttToken?) {
                            Log.e("TAGA", "Entregue")
                        }

                        override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                            Log.e("TAGA", "ERRO MQTT 777")
                            Toast.makeText(dados, "Error Internet", Toast.LENGTH_LONG).show();
                        }
                    })
                } else {
                    val chatMessage: MqttMessage
                    val publishMessage = JSONObject()

                    if (emojiDigitando.get() ==  "\uD83D\uDE04") {

                        emojiDigitando.set("\uD83D\uDE42")

                    } else if (emojiDigitando.get() ==  "\uD83D\uDE42") {

                        emojiDigitando.set("\uD83D\uDE03")


                    } else if (emojiDigitando.get() ==  "\uD83D\uDE03") {


                        emojiDigitando.set("\uD83D\uDE10");



                    } else if (emojiDigitando.get() ==  "\uD83D\uDE10") {


                        emojiDigitando.set("\uD83D\uDE04")





                    }


                    if (dados.mensagemEdit!!.text.length < 60) {
                            textoDigitando.set(dados.mensagemEdit!!.text.toString())
                        publishMessage.put("nome", ChatPrivadoMqttDados.nome)
                        publishMessage.put("foto", ChatPrivadoMqttDados.imagem)
                        publishMessage.put("mensagem", "${emojiDigitando.get()} ${textoDigitando.get()}")
                        publishMessage.put("email", ChatPrivadoMqttDados.email)
                        publishMessage.put("myemail", dados.emailPrivado)
                    } else {
                        publishMessage.put("nome", ChatPrivadoMqttDados.nome)
                        publishMessage.put("foto", ChatPrivadoMqttDados.imagem)
                        publishMessage.put("mensagem", "${emojiDigitando.get()} ${textoDigitando.get()}")
                        publishMessage.put("email", ChatPrivadoMqttDados.email)
                        publishMessage.put("myemail", dados.emailPrivado)
                    }

                    chatMessage = MqttMessage(publishMessage.toString().toByteArray(Charset.forName("UTF-8")))

                    chatMessage.setQos(2);
                    chatMessage.setRetained(true);


                    Variaveis.client!!.publish("digitando/${ChatPrivadoMqttDados.email}${dados.emailPrivado}".lowercase(), chatMessage, null, object : IMqttActionListener {
                        override fun onSuccess(asyncActionToken: IMqttToken?) {
                            Log.e("TAGA", "Entregue")
                        }

                        override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                            Log.e("TAGA", "ERRO MQTT 777")
                            Toast.makeText(dados, "Error Internet", Toast.LENGTH_LONG).show();
                        }
                    })
                }
            } catch (ex: Exception) {
                // Errors while publishing the typing status are ignored
            }
        }
    }

    class EditTextComImagens(private val dados: ChatPrivadoMqttDados, private val mimeTypes: Array<String>) : EmojiconEditText(dados) {

        override fun onCreateInputConnection(editorInfo: EditorInfo): InputConnection {
            // Wrap the returned InputConnection to support rich content. We will declare
            // supported MIME types on EditorInfo#contentMimeTypes below and provide the data
            // via CommitContentListener.
            val ic = super.onCreateInputConnection(editorInfo)

            EditorInfoCompat.setContentMimeTypes(editorInfo, mimeTypes)

            val callback = InputConnectionCompat.OnCommitContentListener { inputContentInfo, flags, opts ->
                dados.onCommitContent(inputContentInfo, flags, opts, mimeTypes)
            }

            return InputConnectionCompat.createWrapper(ic!!, editorInfo, callback)
        }
    }

    internal class PegarMusicas(private val dados: ChatPrivadoMqttDados) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            delay(5000)
            dados.runOnUiThread(Runnable {
                MyExoplayer2().pegarMusicas(dados)
            })

        }
    }
}
