package com.peltefen.otakuanimes.adapitadores

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.makeramen.roundedimageview.RoundedImageView
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.abretro.LINK25
import com.peltefen.otakuanimes.main.DadosOffline
import com.peltefen.otakuanimes.todoapp.ui.main.ModelPosts
import io.github.rockerhieu.emojicon.EmojiconTextView
import org.json.JSONArray
import java.io.File

// Ver os status (stores) a partir da posicao tocada na lista do InicioActivity
class VisualizarStore : AppCompatActivity() {

    private var stores: MutableList<ModelPosts> = ArrayList()
    private var player: SimpleExoPlayer? = null
    private var imagem: ImageView? = null
    private var perfilImagem: RoundedImageView? = null
    private var nome: EmojiconTextView? = null
    private var mensagem: EmojiconTextView? = null
    private var contar: TextView? = null
    private var videoView: PlayerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_visualizar_store)
        imagem = findViewById(R.id.fundoImagem)
        perfilImagem = findViewById(R.id.perfilImagem)
        nome = findViewById(R.id.nome)
        mensagem = findViewById(R.id.mensagem)
        contar = findViewById(R.id.contar)
        videoView = findViewById(R.id.video_view)
        findViewById<View>(R.id.proximo).setOnClickListener { mostrar(paracontarStrory + 1) }
        findViewById<View>(R.id.anterior).setOnClickListener { mostrar(paracontarStrory - 1) }
        // O InicioActivity grava "stories"; as posicoes batem com a lista que o usuario tocou
        if (File("$filesDir/stories.json").exists()) {
            rodar(DadosOffline().lerFile("stories", this))
        } else {
            pegarStores()
        }
    }

    private fun pegarStores() {
        val jsonArrayRequest = JsonArrayRequest(Request.Method.GET, LINK25 + "30", null, { response ->
            DadosOffline().gravarFile("stories", response.toString(), this)
            rodar(response.toString())
        }, { error -> Log.e("LALALALA26", error.toString()) })
        jsonArrayRequest.retryPolicy = DefaultRetryPolicy(10000, 1, 1f)
        Volley.newRequestQueue(this).add(jsonArrayRequest)
    }

    private fun rodar(dados: String) {
        stores = ArrayList()
        try {
            val json = JSONArray(dados)
            for (i in 0 until json.length()) {
                val obj = json.getJSONObject(i)
                val email = obj.optString("email")
                if (email.isEmpty() || email == "null") continue
                val store = ModelPosts()
                store.email = email
                store.nome = obj.optString("nome")
                store.foto = obj.optString("foto")
                store.imagem = obj.optString("imagem")
                store.mensagem = obj.optString("mensagem")
                store.audio = obj.optString("audio")
                store.video = obj.optString("video")
                stores.add(store)
            }
        } catch (e: Exception) {
            Log.e("CERTO", e.toString())
        }
        mostrar(paracontarStrory)
    }

    private fun mostrar(posicao: Int) {
        if (posicao < 0 || posicao >= stores.size) {
            finish()
            return
        }
        paracontarStrory = posicao
        val store = stores[posicao]
        contar!!.text = "${posicao + 1}/${stores.size}"
        nome!!.text = store.nome
        mensagem!!.text = store.mensagem
        Glide.with(this).load(store.foto).error(R.drawable.perfil).into(perfilImagem!!)
        Glide.with(this).load(store.imagem).into(imagem!!)
        player?.release()
        player = null
        val midia = if (valido(store.video)) store.video else if (valido(store.audio)) store.audio else null
        videoView!!.visibility = if (midia != null) View.VISIBLE else View.GONE
        if (midia != null) {
            player = SimpleExoPlayer.Builder(this).build()
            videoView!!.player = player
            player!!.setMediaItem(MediaItem.fromUri(midia))
            player!!.prepare()
            player!!.playWhenReady = true
        }
    }

    private fun valido(s: String?) = s != null && s != "" && s != "null"

    override fun onDestroy() {
        player?.release()
        player = null
        super.onDestroy()
    }

    companion object {
        var paracontarStrory: Int = 0
    }
}
