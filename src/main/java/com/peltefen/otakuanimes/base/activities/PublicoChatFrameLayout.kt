package com.peltefen.otakuanimes.base.activities

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.inputmethod.EditorInfoCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.android.volley.Request.Method
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.Volley
import com.google.android.gms.ads.AdListener
import com.makeramen.roundedimageview.RoundedImageView
import com.peltefen.otakuanimes.MyApplication
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.Variaveis
import com.peltefen.otakuanimes.abretro.AdmobNewView
import com.peltefen.otakuanimes.abretro.LINK1
import com.peltefen.otakuanimes.abretro.LINK87
import com.peltefen.otakuanimes.abretro.RecuperarDadosChats
import com.peltefen.otakuanimes.adapitadores.MyExoplayer2
import com.peltefen.otakuanimes.adsterceiros.BannerFacebook
import com.peltefen.otakuanimes.adsterceiros.InMobBnner
import com.peltefen.otakuanimes.adsterceiros.MyAdColonyAd
import com.peltefen.otakuanimes.base.DadosBase
import com.peltefen.otakuanimes.base.mqtt.EnviarMensagem
import com.peltefen.otakuanimes.base.mqtt.InscreverMqtt
import com.peltefen.otakuanimes.main.DadosOffline
import com.peltefen.otakuanimes.main.EnviarAlertas
import com.peltefen.otakuanimes.mqtt.ChatPublicoMqtt
import com.peltefen.otakuanimes.salvos.AdmobPais
import com.peltefen.otakuanimes.salvos.Banner1
import com.peltefen.otakuanimes.salvos.Banner2
import com.peltefen.otakuanimes.salvos.Banner3
import com.peltefen.otakuanimes.salvos.Banner4
import com.peltefen.otakuanimes.salvos.EscolherAdsBanner
import com.peltefen.otakuanimes.salvos.Pontos
import com.peltefen.otakuanimes.mqtt.conectarMqttChat
import com.peltefen.otakuanimes.mqtt.criarMensagemChat
import com.peltefen.otakuanimes.mqtt.mostrarMensagemChat
import com.peltefen.otakuanimes.salvos.Fontes
import com.peltefen.otakuanimes.todoapp.ui.main.ModelMensagem2
import io.github.rockerhieu.emojicon.EmojiconEditText
import io.github.rockerhieu.emojicon.EmojiconTextView
import io.github.rockerhieu.emojicon.EmojiconsFragment
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.json.JSONObject

// O chat público (o único): grupo PublicoChatFrameLayout.idGrupo, em PrinciapalActivityInicio (R.id.mqttchatFragment,
// tag "mychatpu<grupo>") e dentro de mqtt.ChatPublicoMqtt, que o mostra no mesmo id e liga nele os seus closures.
class PublicoChatFrameLayout : ChatFrameLayout() {

    var nome: String? = null
    var foto: String? = null
    var banersListerner: AdListener = object : AdListener() {
        override fun onAdLoaded() {
            root1?.findViewById<View>(R.id.adViewMS)?.visibility = View.VISIBLE
        }
    }

    private var email: String? = null

    companion object {
        var idGrupo: String? = null
        var idGrupoTipo: String? = null
        var nomegrupo: String? = null
        var desativarLayout = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        root1 = inflater.inflate(R.layout.chat_publico, container, false)
        if (idGrupo == null) idGrupo = "otaku_animes"
        val dados = DadosBase(requireContext())
        email = dados.myDados("email")?.replace(" ", "")
        nome = dados.myDados("nome")
        foto = dados.myDados("foto")
        root1!!.findViewById<EmojiconTextView>(R.id.nomeChat).text = if (idGrupo == "otaku_animes") "Chat Otaku" else Variaveis.nomesGrupos
        Glide.with(this).load(R.drawable.grupoimagem).into(root1!!.findViewById<RoundedImageView>(R.id.fotoChat))
        digitando = root1!!.findViewById(R.id.digitandoChat)
        loading2 = root1!!.findViewById(R.id.loading2)

        recyclerView = root1!!.findViewById(R.id.recyclerMensagens)
        linearLayoutManager = LinearLayoutManager(requireContext())
        linearLayoutManager!!.stackFromEnd = true
        mAdapter2 = MyAdapter3(requireContext(), listaMensagens)
        recyclerView!!.layoutManager = linearLayoutManager
        recyclerView!!.adapter = mAdapter2
        recyclerView!!.addOnScrollListener(CarregarAoRolar(this))

        mensagemEdit = root1!!.findViewById(R.id.editEmojicon)
        mensagemEdit!!.addTextChangedListener(AvisoDigitandoMqtt(this))
        // Em ChatPublicoMqtt a Activity liga os seus: "digitando" pelo socket.io, a música e os anúncios.
        val naActivity = activity is ChatPublicoMqtt
        if (!naActivity) mensagemEdit!!.addTextChangedListener(AvisoDigitandoSocket(this))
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

        if (!naActivity) GlobalScope.launch(block = PegarMusicas(this))
        RecuperarDadosChats(requireContext()).chatPublico(idGrupo)
        loadMensagens(idGrupo!!)
        conectarMqttChat(requireContext(), { activity?.runOnUiThread { inscrever() } },
            { topico, dados2 -> activity?.runOnUiThread { receberMqtt(topico, dados2) } })
        if (!naActivity) looperAds()
        return root1
    }

    // Mensagens guardadas (DadosOffline, também gravadas por RecuperarDadosChats) e as do servidor (Volley).
    fun loadMensagens(grupo: String) {
        try {
            mostrarMensagens(DadosOffline().lerFile(grupo, requireContext()))
        } catch (e: Exception) {
        }
        val request = JsonArrayRequest(Method.GET, LINK87 + grupo + "&limite=" + limite, null, { response ->
            val ctx = context
            if (ctx != null) {
                DadosOffline().gravarFile(grupo, response.toString(), ctx)
                mostrarMensagens(response.toString())
            }
        }, { erro -> Log.e("CHATPUBLICO", erro.toString()) })
        Volley.newRequestQueue(requireContext()).add(request)
    }

    // Banner do chat público conforme a configuração de anúncios (LINK1).
    fun looperAds() {
        val request = JsonArrayRequest(Method.GET, LINK1, null, { response ->
            try {
                val ctx = root1!!.context
                val obj = response.getJSONObject(0)
                val day = SimpleDateFormat("dd").format(Date())
                GlobalScope.launch(block = MostrarBanners(this,
                    obj.optString("inmobi"), obj.optString("adschatpublico"), root1!!.findViewById(R.id.ad_container_inmobi),
                    obj.optString("facebook"), root1!!.findViewById(R.id.banner_container_facebook),
                    obj.optString("adcolony"), obj.optString("zona"), obj.optString("tipo"), root1!!.findViewById(R.id.ad_container),
                    obj.optString("admob"),
                    Banner1(ctx).getDadosUsuario()["banner1"] ?: "day", day, obj.optString("banner1pais"),
                    AdmobPais(ctx).getDadosUsuario()["admob"], obj.optString("banner01"),
                    Banner2(ctx).getDadosUsuario()["banner2"] ?: "day", obj.optString("banner2pais"), obj.optString("banner02"),
                    Banner3(ctx).getDadosUsuario()["banner3"] ?: "day", obj.optString("banner3pais"), obj.optString("banner03"),
                    Banner4(ctx).getDadosUsuario()["banner4"] ?: "day", obj.optString("banner4pais"), obj.optString("banner04"),
                    obj.optString("ads")))
            } catch (e: Exception) {
            }
        }, { erro -> Log.e("CHATPUBLICO", erro.toString()) })
        Volley.newRequestQueue(requireContext()).add(request)
    }

    private fun inscrever() {
        try {
            InscreverMqtt().inscreverChatPublico(requireContext(), idGrupo!!)
        } catch (e: Exception) {
        }
    }

    fun mostrarDigitando(dados: String) {
        try {
            val json = JSONObject(dados)
            if (json.optString("nome") == nome) return
            val texto = json.optString("mensagem")
            digitando!!.text = if (texto == "otakus") "" else json.optString("nome") + ": " + texto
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

    override fun enviarPeloHost(arquivo: String): Boolean {
        val host = activity as? ChatPublicoMqtt ?: return false
        host.mVideos = video1 != null
        host.mAudios = audio1 != null
        host.pegarValor = if (imagem1 != null) 5 else if (video1 != null) 1 else 3
        host.uploadFile(arquivo)
        return true
    }

    // Publica no MQTT (mensagenspublica/<grupo>), grava no servidor (EnviarAlertas: LINK78, aviso LINK63), mostra na lista
    // e devolve o JSON enviado (null se vazia).
    override fun fazerUploadTodos(imagemLink: String?, videoLink: String?, audioLink: String?, tumbnailLink: String?): String? {
        val texto = mensagemEdit!!.text.toString()
        if (texto.isEmpty() && imagemLink == null && videoLink == null && audioLink == null) {
            Toast.makeText(root1!!.context, getString(R.string.digite_algo), Toast.LENGTH_SHORT).show()
            return null
        }
        val json = criarMensagemChat(nome, email, foto, texto, imagemLink, videoLink, audioLink, tumbnailLink,
            email, idGrupo, Fontes(requireContext()).getDadosUsuario()["fonte"])
        if (Variaveis.client != null) {
            EnviarMensagem().enviarMensagemMqttGrupos(requireContext(), json.toString(), idGrupo!!)
        }
        EnviarAlertas().enviarAlerta(requireContext(), nome, texto, foto, email, videoLink, Pontos(requireContext()).dadosUsuario["pontos"],
            audioLink, imagemLink, idGrupo, json.optString("datas"), "")
        adicionarMensagem(json.toString())
        editText!!.setText("")
        mensagemEdit!!.setText("")
        limparShare()
        return json.toString()
    }

    private fun createEditTextWithContentMimeTypes(mimeTypes: Array<String>): EmojiconEditText {
        return usarEditText(EditTextComImagens(mimeTypes, this, requireContext()))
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

    class PegarMusicas(private val chatLayout: PublicoChatFrameLayout) :
        suspend (CoroutineScope) -> Unit {

        override suspend fun invoke(scope: CoroutineScope) {
            delay(5000)
            val activity = chatLayout.root1!!.context as Activity
            activity.runOnUiThread {
                MyExoplayer2().pegarMusicas(chatLayout.root1!!.context)
            }
        }
    }

    class CarregarAoRolar(private val chatLayout: PublicoChatFrameLayout) :
        RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (dy < 0) {
                val pos = chatLayout.linearLayoutManager!!.findFirstCompletelyVisibleItemPosition()
                // Scrolled up to the top: load 100 more messages
                if (pos + 1 == 1) {
                    if (chatLayout.mAdapter2!!.itemCount < chatLayout.limite!!) {
                        return
                    }
                    chatLayout.limite = chatLayout.limite!! + 100
                    chatLayout.loadMensagens(PublicoChatFrameLayout.idGrupo!!)
                }
            }
        }
    }

    class AvisoDigitandoMqtt internal constructor(private val layout: PublicoChatFrameLayout) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (layout.mensagemEdit!!.text!!.length == 0) {
                // Empty field: publish the fixed "otakus" message on the typing topic
                try {
                    val obj = JSONObject()
                    obj.put("nome", layout.nome)
                    obj.put("foto", layout.foto)
                    obj.put("mensagem", "otakus")
                    obj.put("nomegrupo", PublicoChatFrameLayout.nomegrupo)
                    val msg = obj.toString()

                    val encoded: ByteArray = msg.toByteArray(charset("UTF-8"))


                    val message = MqttMessage(encoded)
                    message.qos = 2
                    message.isRetained = true
                    Variaveis.client!!.publish(
                        "digitando/${PublicoChatFrameLayout.idGrupo}".lowercase(Locale.ROOT),
                        message,
                        null,
                        object : IMqttActionListener {
                            override fun onSuccess(asyncActionToken: IMqttToken?) {
                                Log.e("TAGA", "Entregue")
                            }

                            override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                                Log.e("TAGA", "ERRO MQTT 777")
                                Toast.makeText( layout.root1!!.context, "Error Internet", Toast.LENGTH_LONG).show()
                            }
                        }
                    );
                } catch (e: Exception) {

                }
            }else{
                val obj = JSONObject()
                try {
                    if (PublicoChatFrameLayout.nomegrupo == null) {
                        PublicoChatFrameLayout.nomegrupo = "Chat Otaku"
                    }
                    obj.put("nome", layout. nome)
                    obj.put("foto", layout.foto)
                    obj.put("mensagem", layout.mensagemEdit!!.text.toString())
                    obj.put("nomegrupo", PublicoChatFrameLayout.nomegrupo)
                    // Only texts shorter than 60 characters are published
                    if (layout.mensagemEdit!!.text!!.length < 60) {
                        val msg = obj.toString()

                        val encoded: ByteArray = msg.toByteArray(charset("UTF-8"))


                        val message = MqttMessage(encoded)
                        message.qos = 2
                        message.isRetained = true
                        Variaveis.client!!.publish(
                            "digitando/${PublicoChatFrameLayout.idGrupo}".lowercase(Locale.ROOT),
                            message,
                            null,
                            object : IMqttActionListener {
                                override fun onSuccess(asyncActionToken: IMqttToken?) {
                                    Log.e("TAGA", "Entregue")
                                }

                                override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                                    Log.e("TAGA", "ERRO MQTT 777")
                                    Toast.makeText( layout.root1!!.context, "Error Internet", Toast.LENGTH_LONG).show()
                                }
                            }
                        );
                    }
                } catch (e: Exception) {
                }

            }
        }

        override fun afterTextChanged(s: Editable) {

        }
    }

    class AvisoDigitandoSocket internal constructor(private val layout: PublicoChatFrameLayout): TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
         }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (layout.mensagemEdit!!.text!!.length == 0) {
                // Empty field: emit the fixed "otakus" message on the UI thread
                (layout.root1!!.context as Activity).runOnUiThread {
                    try {
                        val obj = JSONObject()
                        obj.put("nome", layout.nome)
                        obj.put("foto", layout.foto)
                        obj.put("mensagem", "otakus")
                        obj.put("nomegrupo", PublicoChatFrameLayout.nomegrupo)
                        MyApplication.socket?.emit(
                            "digitando",
                            PublicoChatFrameLayout.idGrupo,
                            obj.toString()
                        )
                    } catch (e: Exception) {
                    }
                }
            }else{
                try {
                    val obj = JSONObject()
                    if (PublicoChatFrameLayout.nomegrupo == null) {
                        PublicoChatFrameLayout.nomegrupo = "Chat Otaku"
                    }
                    obj.put("nome", layout.nome)
                    obj.put("foto", layout.foto)
                    obj.put("mensagem", layout.mensagemEdit!!.text.toString())
                    obj.put("nomegrupo", PublicoChatFrameLayout.nomegrupo)
                    // Only texts shorter than 60 characters are emitted
                    if (layout.mensagemEdit!!.text!!.length < 60) {
                        MyApplication.socket?.emit(
                            "digitando",
                            PublicoChatFrameLayout.idGrupo,
                            obj.toString()
                        )
                    }
                } catch (e: Exception) {
                }


            }

        }

        override fun afterTextChanged(s: Editable) {
         }
    }

    class EditTextComImagens(
        private val mimeTypes: Array<String>,
        private val chatLayout: PublicoChatFrameLayout,
        context: Context
    ) : EmojiconEditText(context) {

        override fun onCreateInputConnection(editorInfo: EditorInfo): InputConnection {
            val ic = super.onCreateInputConnection(editorInfo)
            EditorInfoCompat.setContentMimeTypes(editorInfo, mimeTypes)
            val callback = InputConnectionCompat.OnCommitContentListener { inputContentInfo, flags, opts ->
                chatLayout.onCommitContent(inputContentInfo, flags, opts, mimeTypes)
            }
            return InputConnectionCompat.createWrapper(ic!!, editorInfo, callback)
        }
    }

    class MostrarBanners(
        private val chatLayout: PublicoChatFrameLayout,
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
        private val banner1: String,
        private val day: String,
        private val banner1pais: String,
        private val meuPais: String?,
        private val banner01: String,
        private val banner2: String,
        private val banner2pais: String,
        private val banner02: String,
        private val banner3: String,
        private val banner3pais: String,
        private val banner03: String,
        private val banner4: String,
        private val banner4pais: String,
        private val banner04: String,
        private val adsAll: String
    ) : suspend (CoroutineScope) -> Unit {

        override suspend fun invoke(scope: CoroutineScope) {
            val activity = chatLayout.root1!!.context as Activity
            activity.runOnUiThread {
                PublicoChatFrameLayout.desativarLayout = true
                if (inmobi == "ativo" && adschatpublico == "inmobi") {
                    if (adInmob.childCount > 0) {
                        adInmob.removeViewAt(0)
                    }
                    val inMob = InMobBnner()
                    inMob.runAdsInMobi(chatLayout.root1!!.context)
                } else {
                    adInmob.visibility = View.GONE
                }

                if (facebook == "ativo" && adschatpublico == "facebook") {
                    if (bannerContainerFacebook.childCount > 0) {
                        bannerContainerFacebook.removeViewAt(0)
                    }
                    val bf = BannerFacebook()
                    bf.runAdsFacebook(chatLayout.root1!!.context)
                } else {
                    bannerContainerFacebook.visibility = View.GONE
                }

                if (adcolony == "ativo" && adschatpublico == "adcolony") {
                    val adc = MyAdColonyAd()
                    adc.rodarAdColonyAd(chatLayout.root1!!.context, zona, tipo)
                    Variaveis.ads4Enabeld = false
                    adContainer.visibility = View.VISIBLE
                } else {
                    Variaveis.ads4Enabeld = true
                    adContainer.visibility = View.GONE
                }

                if (admob == "ativo" && adschatpublico == "admob") {
                    // The first banner not already shown today (or blocked for this country) is used
                    if (banner1 != day || banner1pais.contains(meuPais.toString())) {
                        Banner1(chatLayout.root1!!.context).salvarMensagemPreferencia(day)
                        AdmobNewView(chatLayout.root1!!.context).iniciarAdmob(banner01)
                        AdmobNewView.bannerView!!.setAdListener(chatLayout.banersListerner)
                    } else if (banner2 != day || banner2pais.contains(meuPais.toString())) {
                        Banner2(chatLayout.root1!!.context).salvarMensagemPreferencia(day)
                        AdmobNewView(chatLayout.root1!!.context).iniciarAdmob(banner02)
                        AdmobNewView.bannerView!!.setAdListener(chatLayout.banersListerner)
                    } else if (banner3 != day || banner3pais.contains(meuPais.toString())) {
                        Banner3(chatLayout.root1!!.context).salvarMensagemPreferencia(day)
                        AdmobNewView(chatLayout.root1!!.context).iniciarAdmob(banner03)
                        AdmobNewView.bannerView!!.setAdListener(chatLayout.banersListerner)
                    } else if (banner4 != day || banner4pais.contains(meuPais.toString())) {
                        Banner4(chatLayout.root1!!.context).salvarMensagemPreferencia(day)
                        AdmobNewView(chatLayout.root1!!.context).iniciarAdmob(banner04)
                        AdmobNewView.bannerView!!.setAdListener(chatLayout.banersListerner)
                    } else if (adsAll == "my5") {
                        val gpb = EscolherAdsBanner(chatLayout.root1!!.context)
                        var bannerDaVez = gpb.getDadosUsuario()["banner"]

                        if (bannerDaVez == null) {
                            gpb.salvarMensagemPreferencia("ads1")
                            bannerDaVez = "ads1"
                        }

                        // Rotate through the four banners, remembering the next one
                        when (bannerDaVez) {
                            "ads1" -> {
                                gpb.salvarMensagemPreferencia("ads2")
                                AdmobNewView(chatLayout.root1!!.context).iniciarAdmob(banner01)
                                AdmobNewView.bannerView!!.setAdListener(chatLayout.banersListerner)
                            }
                            "ads2" -> {
                                gpb.salvarMensagemPreferencia("ads3")
                                AdmobNewView(chatLayout.root1!!.context).iniciarAdmob(banner02)
                                AdmobNewView.bannerView!!.setAdListener(chatLayout.banersListerner)
                            }
                            "ads3" -> {
                                gpb.salvarMensagemPreferencia("ads4")
                                AdmobNewView(chatLayout.root1!!.context).iniciarAdmob(banner03)
                                AdmobNewView.bannerView!!.setAdListener(chatLayout.banersListerner)
                            }
                            "ads4" -> {
                                gpb.salvarMensagemPreferencia("ads1")
                                AdmobNewView(chatLayout.root1!!.context).iniciarAdmob(banner04)
                                AdmobNewView.bannerView!!.setAdListener(chatLayout.banersListerner)
                            }
                        }
                    }
                }
            }
        }
    }
}
