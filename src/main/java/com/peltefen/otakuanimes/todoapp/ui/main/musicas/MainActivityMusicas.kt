package com.peltefen.otakuanimes.todoapp.ui.main.musicas

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.abretro.LINK22
import com.peltefen.otakuanimes.main.DadosOffline
import com.peltefen.otakuanimes.todoapp.ui.main.ModelPosts
import org.json.JSONArray
import java.io.File

// Lista das musicas publicadas; tocar uma segue pelas seguintes
class MainActivityMusicas : AppCompatActivity() {

    private var recyclerView: RecyclerView? = null
    private var progresso: ProgressBar? = null
    private var tocando: TextView? = null
    private var player: SimpleExoPlayer? = null
    private var musicas: MutableList<ModelPosts> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_musicas)
        recyclerView = findViewById(R.id.recyclerView)
        progresso = findViewById(R.id.progresso2)
        tocando = findViewById(R.id.tocando)
        recyclerView!!.layoutManager = LinearLayoutManager(this)
        if (File("$filesDir/musicas.json").exists()) {
            rodar(DadosOffline().lerFile("musicas", this))
        }
        pegarValorDados()
    }

    private fun pegarValorDados() {
        val jsonArrayRequest = JsonArrayRequest(Request.Method.GET, LINK22 + 500, null, { response ->
            DadosOffline().gravarFile("musicas", response.toString(), this)
            rodar(response.toString())
        }, { error ->
            Log.e("LALALALA26", error.toString())
            progresso!!.visibility = View.GONE
        })
        jsonArrayRequest.retryPolicy = DefaultRetryPolicy(10000, 1, 1f)
        Volley.newRequestQueue(this).add(jsonArrayRequest)
    }

    private fun rodar(dados: String) {
        val lista = ArrayList<ModelPosts>()
        try {
            val json = JSONArray(dados)
            for (i in 0 until json.length()) {
                val obj = json.getJSONObject(i)
                val audio = obj.optString("audio")
                if (audio.isEmpty() || audio == "null") continue
                val musica = ModelPosts()
                musica.audio = audio
                musica.foto = obj.optString("foto")
                musica.nome = obj.optString("nome")
                musica.mensagem = obj.optString("mensagem")
                lista.add(musica)
            }
        } catch (e: Exception) {
            Log.e("CERTO", e.toString())
        }
        musicas = lista
        recyclerView!!.adapter = MusicasAdapter()
        progresso!!.visibility = View.GONE
    }

    private fun tocar(posicao: Int) {
        if (player == null) {
            player = SimpleExoPlayer.Builder(this).build()
            findViewById<PlayerView>(R.id.video_view).player = player
        }
        player!!.setMediaItems(musicas.map { MediaItem.fromUri(it.audio!!) }, posicao, 0L)
        player!!.prepare()
        player!!.playWhenReady = true
        tocando!!.text = musicas[posicao].nome
    }

    override fun onDestroy() {
        player?.release()
        player = null
        super.onDestroy()
    }

    inner class MusicasAdapter : RecyclerView.Adapter<MusicasAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.musicas_item, parent, false))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val musica = musicas[position]
            holder.nome.text = if (musica.mensagem.isNullOrEmpty() || musica.mensagem == "null") musica.nome else musica.nome + ": " + musica.mensagem
            Glide.with(this@MainActivityMusicas).load(musica.foto).error(R.drawable.musicas2).into(holder.foto)
            holder.quadro.setOnClickListener { tocar(holder.adapterPosition) }
        }

        override fun getItemCount(): Int = musicas.size

        inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            val quadro: LinearLayout = v.findViewById(R.id.quadro)
            val foto: ImageView = v.findViewById(R.id.fotoMusica)
            val nome: TextView = v.findViewById(R.id.nomeMusica)
        }
    }
}
