package com.peltefen.otakuanimes.mqtt

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.abretro.LINK26
import com.peltefen.otakuanimes.base.DadosBase
import com.peltefen.otakuanimes.base.activities.ChatFrameLayout
import com.peltefen.otakuanimes.base.activities.PrivadoChatFrameLayout
import com.peltefen.otakuanimes.todoapp.ui.main.ModelMensagem2
import io.github.rockerhieu.emojicon.EmojiconEditText
import io.github.rockerhieu.emojicon.EmojiconTextView
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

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
        mensagemEdit!!.addTextChangedListener(ChatPrivadoMqttDadosOnCreateClosure1x1x10(this, AtomicReference("\uD83D\uDE04"), AtomicReference("")))
        chat!!.usarEditText(ChatPrivadoMqttDadosCreateEditTextWithContentMimeTypesClosure(this, arrayOf("image/gif", "image/png", "image/jpeg", "image/webp")))

        GlobalScope.launch(block = ChatPrivadoMqttDadosOnCreateClosure1x1x2(this))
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
            GlobalScope.launch(block = ChatPrivadoMqttDadosSocketListenerOnFailureClosure(webSocket, activity, this))
        }
    }

    class SocketListenerDigitando(val activity: ChatPrivadoMqttDados) : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, text: String) {
            activity.runOnUiThread { activity.chat?.mostrarDigitando(text) }
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            GlobalScope.launch(block = ChatPrivadoMqttDadosSocketListenerDigitandoOnFailureClosure1x1(activity, this))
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
                    .listener(ChatPrivadoMqttDadosMyAdapter3OnBindViewHolderClosure6(holder)).into(holder.imagemMensagem)
            }
        }

        override fun getItemCount(): Int = lista.size
    }
}
