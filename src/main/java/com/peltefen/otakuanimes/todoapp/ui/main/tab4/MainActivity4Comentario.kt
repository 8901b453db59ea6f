package com.peltefen.otakuanimes.todoapp.ui.main.tab4

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.Request
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.abretro.LINK65
import com.peltefen.otakuanimes.abretro.LINK66
import com.peltefen.otakuanimes.base.DadosBase
import com.peltefen.otakuanimes.main.DadosOffline
import com.peltefen.otakuanimes.main.WebViewPostGet
import com.peltefen.otakuanimes.mqtt.criarMensagemChat
import com.peltefen.otakuanimes.mqtt.lerMensagensChat
import com.peltefen.otakuanimes.mqtt.mostrarMensagemChat
import com.peltefen.otakuanimes.todoapp.ui.main.ModelMensagem2
import io.github.rockerhieu.emojicon.EmojiconEditText
import io.github.rockerhieu.emojicon.EmojiconTextView
import org.json.JSONArray

// Comentários de um post (aberto pela notificação de Notifi com o extra "comentarios" = id do post).
class MainActivity4Comentario : AppCompatActivity() {

    private var idPost: String? = null
    private var mensagemEdit: EmojiconEditText? = null
    private var progresso: ProgressBar? = null
    private var recyclerView: RecyclerView? = null
    private val listaComentarios = ArrayList<ModelMensagem2>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_comentarios)
        idPost = intent.getStringExtra("comentarios")
        if (idPost == null) {
            finish()
            return
        }
        progresso = findViewById(R.id.progresso2)
        mensagemEdit = findViewById(R.id.editEmojicon)
        recyclerView = findViewById(R.id.recyclerMensagens)
        recyclerView!!.layoutManager = LinearLayoutManager(this)
        recyclerView!!.adapter = ComentariosAdapter(this, listaComentarios)
        findViewById<ImageButton>(R.id.enviar).setOnClickListener { comentar() }
        try {
            mostrarComentarios(DadosOffline().lerFile("comentarios$idPost", this))
        } catch (e: Exception) {
        }
        pegarComentarios(null)
    }

    // GET LINK65: o post com "mensagemcomparti" (a lista de comentários em JSON).
    // Com um comentário novo, ele é somado à lista e gravado com POST LINK66.
    private fun pegarComentarios(novo: String?) {
        val request = JsonArrayRequest(Request.Method.GET, LINK65 + idPost, null, { response ->
            progresso!!.visibility = View.GONE
            try {
                var comentarios = response.getJSONObject(0).optString("mensagemcomparti")
                if (novo != null) {
                    val array = if (comentarios == "" || comentarios == "null") JSONArray() else JSONArray(comentarios)
                    val json = criarMensagemChat(DadosBase(this).myDados("nome"), DadosBase(this).myDados("email"),
                        DadosBase(this).myDados("foto"), novo, null, null, null, null,
                        response.getJSONObject(0).optString("email"), null, null)
                    json.put("ads", "inativo")
                    array.put(json)
                    comentarios = array.toString()
                    WebViewPostGet().Post_Get("id=$idPost&mensagemcomparti=$comentarios", LINK66, this)
                }
                DadosOffline().gravarFile("comentarios$idPost", comentarios, this)
                mostrarComentarios(comentarios)
            } catch (e: Exception) {
                Log.e("COMENTARIOS", e.toString())
            }
        }, { erro ->
            progresso!!.visibility = View.GONE
            Log.e("COMENTARIOS", erro.toString())
        })
        Volley.newRequestQueue(this).add(request)
    }

    private fun mostrarComentarios(dados: String?) {
        listaComentarios.clear()
        listaComentarios.addAll(lerMensagensChat(dados))
        recyclerView!!.adapter!!.notifyDataSetChanged()
        if (listaComentarios.isNotEmpty()) recyclerView!!.scrollToPosition(listaComentarios.size - 1)
    }

    private fun comentar() {
        val texto = mensagemEdit!!.text.toString()
        if (texto.isEmpty()) {
            Toast.makeText(this, getString(R.string.digite_algo), Toast.LENGTH_SHORT).show()
            return
        }
        mensagemEdit!!.setText("")
        progresso!!.visibility = View.VISIBLE
        pegarComentarios(texto)
    }

    class ComentariosAdapter(private val context: Context, private val lista: List<ModelMensagem2>) : RecyclerView.Adapter<ComentariosAdapter.ViewHolder>() {
        class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val nome: EmojiconTextView = view.findViewById(R.id.nome)
            val mensagem: EmojiconTextView = view.findViewById(R.id.mensagem)
            val imagemperfil: RoundedImageView = view.findViewById(R.id.imagemperfil)
            val imagemMensagem: ImageView = view.findViewById(R.id.imagemMensagem)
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
