package com.peltefen.otakuanimes.base.activities

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.inputmethod.EditorInfoCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.github.nkzawa.socketio.client.IO
import com.makeramen.roundedimageview.RoundedImageView
import com.peltefen.otakuanimes.MyApplication
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.Variaveis
import com.peltefen.otakuanimes.abretro.LINK4
import com.peltefen.otakuanimes.adapitadores.MyExoplayer2
import com.peltefen.otakuanimes.base.DadosBase
import com.peltefen.otakuanimes.base.mqtt.EnviarMensagem
import com.peltefen.otakuanimes.base.mqtt.InscreverMqtt
import com.peltefen.otakuanimes.main.DadosOffline
import com.peltefen.otakuanimes.adapitadores.Notifi
import com.peltefen.otakuanimes.mqtt.ChatPrivadoMqtt
import com.peltefen.otakuanimes.mqtt.deletarMensagemChat
import com.peltefen.otakuanimes.mqtt.conectarMqttChat
import com.peltefen.otakuanimes.mqtt.criarMensagemChat
import com.peltefen.otakuanimes.mqtt.mostrarMensagemChat
import com.peltefen.otakuanimes.salvos.Fontes
import com.peltefen.otakuanimes.todoapp.ui.main.ModelMensagem2
import io.github.rockerhieu.emojicon.EmojiconEditText
import io.github.rockerhieu.emojicon.EmojiconTextView
import io.github.rockerhieu.emojicon.EmojiconsFragment
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.json.JSONObject

// O chat privado (o único): em PrinciapalActivityInicio (R.id.mqttchatFragment, tag "mychatpri<email>") e dentro de
// mqtt.ChatPrivadoMqtt / ChatPrivadoMqttDados, que o mostram no mesmo id e ligam nele os seus closures.
class PrivadoChatFrameLayout : ChatFrameLayout() {

    var emailPrivado: String? = null

    companion object {
        var nome: String? = null
        var imagem: String? = null
        var email: String? = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        root1 = inflater.inflate(R.layout.chat_privado, container, false)
        val dados = DadosBase(requireContext())
        email = dados.myDados("email")?.replace(" ", "")
        nome = dados.myDados("nome")
        imagem = dados.myDados("foto")
        emailPrivado = dados.dadosOutroUsuarioPegar("email")?.replace(" ", "")
        root1!!.findViewById<EmojiconTextView>(R.id.nomeChat).text = dados.dadosOutroUsuarioPegar("nome")
        Glide.with(this).load(dados.dadosOutroUsuarioPegar("foto")).placeholder(R.drawable.perfil)
            .into(root1!!.findViewById<RoundedImageView>(R.id.fotoChat))
        digitando = root1!!.findViewById(R.id.digitandoChat)
        loading2 = root1!!.findViewById(R.id.loading2)

        recyclerView = root1!!.findViewById(R.id.recyclerMensagens)
        linearLayoutManager = LinearLayoutManager(requireContext())
        linearLayoutManager!!.stackFromEnd = true
        mAdapter2 = MyAdapter3(requireContext(), listaMensagens)
        recyclerView!!.layoutManager = linearLayoutManager
        recyclerView!!.adapter = mAdapter2
        recyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy < 0 && linearLayoutManager!!.findFirstCompletelyVisibleItemPosition() == 0 && mAdapter2!!.itemCount >= limite!!) {
                    limite = limite!! + 100
                    loadMensagens(emailPrivado!!)
                }
            }
        })

        mensagemEdit = root1!!.findViewById(R.id.editEmojicon)
        mensagemEdit!!.addTextChangedListener(AvisoDigitando(this, AtomicReference("\uD83D\uDE04"), AtomicReference("")))
        paraEditText = root1!!.findViewById(R.id.paraEditText)
        createEditTextWithContentMimeTypes(arrayOf("image/gif", "image/png", "image/jpeg", "image/webp"))

        // O painel: opções do chat (MenuChat, com os seletores de imagens) e o teclado de emojis, cujos cliques
        // chegam pela Activity (onEmojiconClicked).
        root1!!.findViewById<View>(R.id.radioGrupo).visibility = View.GONE
        paraMenuChat = root1!!.findViewById(R.id.paraMenuChat)
        root1!!.findViewById<ImageButton>(R.id.menuChat).setOnClickListener {
            if (childFragmentManager.findFragmentById(R.id.menuChatFragment) == null) {
                childFragmentManager.beginTransaction().add(R.id.menuChatFragment, MenuChat.newInstance(1))
                    .add(R.id.emojinsChatFragment, EmojiconsFragment.newInstance(false)).commit()
            }
            childFragmentManager.popBackStack() // um seletor aberto volta às opções
            paraMenuChat!!.visibility = if (paraMenuChat!!.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        imagemShareLayout = root1!!.findViewById(R.id.imagemShareLayout)
        root1!!.findViewById<ImageButton>(R.id.fecharShare).setOnClickListener { limparShare() }
        root1!!.findViewById<ImageButton>(R.id.enviar).setOnClickListener { enviar() }

        GlobalScope.launch(block = PegarMusicas(this))
        if (emailPrivado != null) {
            loadMensagens(emailPrivado!!)
            conectarMqttChat(requireContext(), { activity?.runOnUiThread { inscrever() } },
                { topico, dados2 -> activity?.runOnUiThread { receberMqtt(topico, dados2) } })
        }
        return root1
    }

    override fun onResume() {
        super.onResume()
        // Imagem escolhida num seletor que é Activity (EmojinsVer, FromApp, Tenor do todoapp), que fecha ao escolher.
        if (Notifi.imagerEmojis_e_Gifs != null) {
            mostrarImagensShare(Notifi.imagerEmojis_e_Gifs)
        }
    }

    // Mensagens guardadas (DadosOffline, também gravadas por RecuperarDadosChats) e as do servidor privado socket.io.
    fun loadMensagens(emailOutro: String) {
        val arquivo = emailOutro + email
        try {
            mostrarMensagens(DadosOffline().lerFile(arquivo, requireContext()))
        } catch (e: Exception) {
        }
        try {
            if (MyApplication.socketprivado == null) MyApplication.socketprivado = IO.socket(LINK4)
            val socket = MyApplication.socketprivado!!
            if (!socket.connected()) socket.connect()
            socket.off(email + emailOutro)
            socket.on(email + emailOutro) {
                val dados = it[0].toString()
                val ctx = context ?: return@on
                DadosOffline().gravarFile(arquivo, dados, ctx)
                activity?.runOnUiThread { mostrarMensagens(dados) }
            }
            socket.emit("recuperarMensagens", email, emailOutro, limite.toString())
        } catch (e: Exception) {
        }
    }

    private fun inscrever() {
        try {
            InscreverMqtt().inscrever(requireContext())
        } catch (e: Exception) {
        }
    }

    fun mostrarDigitando(dados: String) {
        try {
            val json = JSONObject(dados)
            if (json.optString("email") == email) return
            val texto = json.optString("mensagem")
            digitando!!.text = if (texto == "vazio") "" else json.optString("nome") + ": " + texto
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

    override fun enviarPeloHost(arquivo: String): Boolean {
        val host = activity as? ChatPrivadoMqtt ?: return false
        host.mVideos = video1 != null
        host.mAudios = audio1 != null
        host.pegarValor = if (imagem1 != null) 5 else if (video1 != null) 1 else 3
        host.uploadFile(arquivo)
        return true
    }

    // Publica a mensagem no MQTT (mensagensprivada/<outro+eu>), mostra na lista e devolve o JSON enviado (null se vazia).
    override fun fazerUploadTodos(imagemLink: String?, videoLink: String?, audioLink: String?, tumbnailLink: String?): String? {
        val texto = mensagemEdit!!.text.toString()
        if (texto.isEmpty() && imagemLink == null && videoLink == null && audioLink == null) {
            Toast.makeText(root1!!.context, getString(R.string.digite_algo), Toast.LENGTH_SHORT).show()
            return null
        }
        val json = criarMensagemChat(nome, email, imagem, texto, imagemLink, videoLink, audioLink, tumbnailLink,
            emailPrivado, "", Fontes(requireContext()).getDadosUsuario()["fonte"])
        if (Variaveis.client != null) {
            EnviarMensagem().enviarMensagemMqtt(requireContext(), json.toString())
        }
        adicionarMensagem(json.toString())
        editText!!.setText("")
        mensagemEdit!!.setText("")
        limparShare()
        return json.toString()
    }

    override fun limparShare() {
        super.limparShare()
        Notifi.imagerEmojis_e_Gifs = null
    }

    private fun createEditTextWithContentMimeTypes(mimeTypes: Array<String>): EmojiconEditText {
        return usarEditText(EditTextComImagens(mimeTypes, this, requireContext()))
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
    }

    class PegarMusicas(private val layout: PrivadoChatFrameLayout) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            delay(5000) // Espera 5 segundos
            val activity = layout.root1!!.context as Activity
            activity.runOnUiThread {
                MyExoplayer2().pegarMusicas(layout.root1!!.context)
            }
        }
    }

    class AvisoDigitando(
        private val layout: PrivadoChatFrameLayout,
        private val emojiDigitando: AtomicReference<String?>,
        private val textoDigitando: AtomicReference<String?>
    ) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (layout.mensagemEdit!!.text.isEmpty()) {
                try {
                    val json = JSONObject()
                    json.put("nome", PrivadoChatFrameLayout.nome)
                    json.put("foto", PrivadoChatFrameLayout.imagem)
                    json.put("mensagem", "vazio")
                    json.put("email", PrivadoChatFrameLayout.email)
                    json.put("myemail", layout.emailPrivado)
                    val encoded = json.toString()
                    val message = MqttMessage(encoded.toByteArray(charset("UTF-8")))
                    message.qos = 2
                    message.isRetained = true
                    Variaveis.client!!.publish("digitando/${PrivadoChatFrameLayout.email + layout.emailPrivado}".lowercase(Locale.ROOT), message, null, TypingStatusEmptyListener(layout))
                } catch (e: Exception) {}
            } else {
                try {
                    val json = JSONObject()
                    // Alterna o emoji de digitação
                    if (emojiDigitando.get() == "\uD83D\uDE04") {
                        emojiDigitando.set("\uD83D\uDE42") // sorriso leve
                    } else if (emojiDigitando.get() == "\uD83D\uDE42") {
                        emojiDigitando.set("\uD83D\uDE03") // sorriso aberto
                    } else if (emojiDigitando.get() == "\uD83D\uDE03") {
                        emojiDigitando.set("\uD83D\uDE10") // neutro
                    } else if (emojiDigitando.get() == "\uD83D\uDE10") {
                        emojiDigitando.set("\uD83D\uDE04") // sorriso com olhos sorridentes
                    }

                    if (layout.mensagemEdit!!.text.length < 60) {
                        textoDigitando.set(layout.mensagemEdit!!.text.toString())
                        json.put("nome", PrivadoChatFrameLayout.nome)
                        json.put("foto", PrivadoChatFrameLayout.imagem)
                        json.put("mensagem", "${emojiDigitando.get()} ${textoDigitando.get()}")
                        json.put("email", PrivadoChatFrameLayout.email)
                        json.put("myemail", layout.emailPrivado)
                    } else {
                        json.put("nome", PrivadoChatFrameLayout.nome)
                        json.put("foto", PrivadoChatFrameLayout.imagem)
                        json.put("mensagem", "${emojiDigitando.get()} ${textoDigitando.get()}")
                        json.put("email", PrivadoChatFrameLayout.email)
                        json.put("myemail", layout.emailPrivado)
                    }

                    val encoded = json.toString()
                    val message = MqttMessage(encoded.toByteArray(charset("UTF-8")))
                    message.qos = 2
                    message.isRetained = true
                    Variaveis.client!!.publish("digitando/${PrivadoChatFrameLayout.email + layout.emailPrivado}".lowercase(Locale.ROOT), message, null, TypingStatusListener(layout))
                } catch (e: Exception) {}
            }
        }

        override fun afterTextChanged(s: Editable) {}
    }

    class EditTextComImagens(
        private val mimeTypes: Array<String>,
        private val layout: PrivadoChatFrameLayout,
        context: Context
    ) : EmojiconEditText(context) {

        // Cria a conexão e define o MIME type
        override fun onCreateInputConnection(editorInfo: EditorInfo): InputConnection {
            val inputConnection = super.onCreateInputConnection(editorInfo)
            EditorInfoCompat.setContentMimeTypes(editorInfo, mimeTypes)

            // Listener para o commit de conteúdo
            val callback = InputConnectionCompat.OnCommitContentListener { inputContentInfo, flags, opts ->
                layout.onCommitContent(inputContentInfo, flags, opts, mimeTypes)
            }
            return InputConnectionCompat.createWrapper(inputConnection!!, editorInfo, callback)
        }
    }

    class EsconderProgresso(private val holder: PrivadoChatFrameLayout.MyAdapter3.ViewHolder) : RequestListener<Drawable> {
        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            // Esconde o progresso quando a imagem está pronta
            holder.progressbb.visibility = View.GONE
            return false
        }

        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
            return false
        }
    }
}
