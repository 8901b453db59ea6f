package com.peltefen.otakuanimes.base.activities

import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.mqtt.lerMensagemChat
import com.peltefen.otakuanimes.mqtt.lerMensagensChat
import com.peltefen.otakuanimes.mqtt.temMensagemChat
import com.peltefen.otakuanimes.salvos.Fontes
import com.peltefen.otakuanimes.testar.Upload
import com.peltefen.otakuanimes.todoapp.ui.main.ModelMensagem2
import io.github.rockerhieu.emojicon.EmojiconEditText
import io.github.rockerhieu.emojicon.EmojiconsFragment
import io.github.rockerhieu.emojicon.emoji.Emojicon
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

// O que o chat privado e o público têm em comum: a caixa de texto, o painel de emojis e a mídia escolhida para enviar.
abstract class ChatFrameLayout : Fragment() {

    var root1: View? = null
    var mensagemEdit: EmojiconEditText? = null
    var editText: EmojiconEditText? = null
    var paraEditText: LinearLayout? = null
    var linearLayoutManager: LinearLayoutManager? = null
    var mAdapter2: RecyclerView.Adapter<*>? = null
    var limite: Int? = 100
    val listaMensagens = ArrayList<ModelMensagem2>()
    var recyclerView: RecyclerView? = null
    var loading2: ProgressBar? = null
    var valorPegar = 0

    protected var digitando: TextView? = null
    protected var paraMenuChat: LinearLayout? = null
    protected var imagemShareLayout: RelativeLayout? = null
    protected var imagem1: String? = null
    protected var tumbnail1: String? = null
    protected var video1: String? = null
    protected var audio1: String? = null
    protected var imagemEnviar: String? = null
    protected var videoEnviar: String? = null
    protected var audioEnviar: String? = null

    fun mostrarMensagens(dados: String?) {
        val novas = lerMensagensChat(dados)
        if (novas.isEmpty()) return
        val primeira = listaMensagens.isEmpty()
        listaMensagens.clear()
        listaMensagens.addAll(novas)
        mAdapter2!!.notifyDataSetChanged()
        if (primeira) recyclerView!!.scrollToPosition(listaMensagens.size - 1)
    }

    fun adicionarMensagem(dados: String) {
        try {
            val model = lerMensagemChat(JSONObject(dados))
            if (temMensagemChat(listaMensagens, model.id)) return
            listaMensagens.add(model)
            mAdapter2!!.notifyItemInserted(listaMensagens.size - 1)
            recyclerView!!.scrollToPosition(listaMensagens.size - 1)
        } catch (e: Exception) {
        }
    }

    // Envia a mídia escolhida (pela Activity que mostra o chat, se ela envia; senão por testar.Upload) e depois a mensagem.
    protected fun enviar() {
        val arquivo = imagem1 ?: video1 ?: audio1
        if (arquivo == null) {
            fazerUploadTodos()
            return
        }
        if (enviarPeloHost(arquivo)) return
        loading2!!.visibility = View.VISIBLE
        GlobalScope.launch {
            val link = Upload().uploadVideo(arquivo)
            activity?.runOnUiThread {
                loading2!!.visibility = View.GONE
                if (link == null) {
                    Toast.makeText(root1!!.context, "ERROR 999", Toast.LENGTH_LONG).show()
                    return@runOnUiThread
                }
                when {
                    imagem1 != null -> imagemEnviar = link
                    video1 != null -> videoEnviar = link
                    else -> audioEnviar = link
                }
                fazerUploadTodos()
            }
        }
    }

    protected abstract fun enviarPeloHost(arquivo: String): Boolean

    // Publica a mensagem, mostra na lista e devolve o JSON enviado (null se vazia).
    abstract fun fazerUploadTodos(imagemLink: String? = imagemEnviar, videoLink: String? = videoEnviar,
                                  audioLink: String? = audioEnviar, tumbnailLink: String? = null): String?

    protected open fun limparShare() {
        imagem1 = null
        tumbnail1 = null
        video1 = null
        audio1 = null
        imagemEnviar = null
        videoEnviar = null
        audioEnviar = null
        imagemShareLayout!!.visibility = View.GONE
    }

    fun mostrarImagensShare(imagemLink: String?) {
        if (imagemLink == null || root1 == null) return
        if (imagemLink.startsWith("http")) imagemEnviar = imagemLink else imagem1 = imagemLink
        imagemShareLayout!!.visibility = View.VISIBLE
        Glide.with(this).load(imagemLink).into(root1!!.findViewById<ImageView>(R.id.imagemShare))
    }

    fun setPegarValor(valor: Int) {
        valorPegar = valor
    }

    fun setPegarImagem1(imagem: String?) {
        imagem1 = imagem
    }

    fun setPegartumbnail1(tumbnail: String?) {
        tumbnail1 = tumbnail
    }

    fun setPegarVideo1(video: String?) {
        video1 = video
        if (video != null) imagemShareLayout!!.visibility = View.VISIBLE
    }

    fun setPegaraudio1(audio: String?) {
        audio1 = audio
        if (audio != null) imagemShareLayout!!.visibility = View.VISIBLE
    }

    // Volta: fecha o painel de emojis se aberto ("true"); senão "false" (a Activity sai do chat).
    fun showHiden(): String {
        if (paraMenuChat != null && paraMenuChat!!.visibility == View.VISIBLE) {
            paraMenuChat!!.visibility = View.GONE
            return "true"
        }
        return "false"
    }

    fun onEmojiconBackspaceClicked() {
        EmojiconsFragment.backspace(editText)
    }

    fun onEmojiconClicked(emojicon: Emojicon) {
        EmojiconsFragment.input(editText, emojicon)
    }

    // A caixa de texto do chat (a Activity que mostra o chat pode pôr a sua, que aceita GIFs do teclado do mesmo jeito).
    fun usarEditText(novo: EmojiconEditText): EmojiconEditText {
        if (editText != null) paraEditText!!.removeView(editText)
        editText = novo
        paraEditText!!.addView(editText, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        val fontes = Fontes(requireContext()).getDadosUsuario()
        editText!!.hint = Html.fromHtml("<font color='${fontes["cor"] ?: "black"}'>${getString(R.string.digitar)}</font>")
        editText!!.setEmojiconSize(36)
        editText!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                mensagemEdit!!.setText(editText!!.text.toString())
            }
            override fun afterTextChanged(s: Editable) {}
        })
        return editText!!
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
}
