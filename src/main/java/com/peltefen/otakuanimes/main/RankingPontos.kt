/*
 * Shows a ranking of user profiles fetched with Volley as a JSON array, under an ad banner and a
 * background image chosen from saved preferences. onCreate wires the views and starts the first
 * fetch. pegarValorDados writes a successful response to a file named "ranking", and on error it
 * reads that file back instead; both paths hand the text to rodar. rodar turns each object into a
 * ModelPerfil, keeps the list in listContents, installs a RankingAdapter and hides the progress
 * bar. Pulling to refresh repeats the fetch.
 */
package com.peltefen.otakuanimes.main

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.peltefen.otakuanimes.FundoImagem
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.abretro.LINK79
import com.peltefen.otakuanimes.salvos.PreferenciasSalvarDados
import com.peltefen.otakuanimes.todoapp.ui.main.ModelPerfil
import com.peltefen.otakuanimes.todoapp.ui.main.RankingAdapter
import org.json.JSONArray

class RankingPontos : AppCompatActivity() {
    private var recyclerView: RecyclerView? = null
    private var jsonString6: String? = null
    private var progresso: ProgressBar? = null
    private var fundoImagem: FundoImagem? = null

    private var fundoImagemView: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main2)

        val mAdView: AdView = findViewById<View>(R.id.adView) as AdView
        mAdView.visibility=View.VISIBLE
        val adRequest: AdRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)

        fundoImagem = FundoImagem(this)
        fundoImagemView = findViewById<View>(R.id.fundoImagem) as ImageView

        val fundo = fundoImagem!!.getDadosUsuario().get("fundo")
        // With no saved "fundo" entry, a default image URL is shown and passed to
        // salvarUsuarioPreferencia; otherwise the stored value is parsed as a Uri.
        if (fundo == null) {
            Glide
                    .with(this)
                    .load("https://i.pinimg.com/474x/95/30/80/9530801dd668641efbb6676e4820e9e7.jpg")
                    .into(fundoImagemView!!)
            fundoImagem!!.salvarUsuarioPreferencia("https://i.pinimg.com/474x/95/30/80/9530801dd668641efbb6676e4820e9e7.jpg")
        } else {
            Glide
                    .with(this)
                    .load(Uri.parse(fundo))
                    .into(fundoImagemView!!)
        }
        val swipe = findViewById<View>(R.id.swipe) as SwipeRefreshLayout
        // The spinner is cleared by a fixed 4000 ms timer, not by the request completing, so it
        // can stop before or after the new data arrives.
        swipe.setOnRefreshListener { pegarValorDados();
            (Handler()).postDelayed({
                swipe.isRefreshing = false
            }, 4000) }
        recyclerView = findViewById(R.id.recyclerView)
        progresso = findViewById(R.id.progresso2)

        pegarValorDados()


        val layoutmanager = LinearLayoutManager(this)
        layoutmanager.reverseLayout = false
        layoutmanager.stackFromEnd = false
        recyclerView!!.layoutManager = layoutmanager
    }

    fun pegarValorDados() {
        val link = LINK79
        val requestQueue = Volley.newRequestQueue(this)
        // A new queue is built for every fetch and stopped when a request on it finishes, so each
        // queue carries one request.
        requestQueue.addRequestFinishedListener<Any> { requestQueue.stop() }
        val stringResquest: JsonArrayRequest = JsonArrayRequest(Request.Method.GET, link, null, { response ->
            DadosOffline().gravarFile("ranking", response.toString(), this)
            rodar(response.toString())

        }, { error -> Log.e("LALALALA26", error.toString())
            // If the cached file is absent or cannot be parsed, the exception is dropped and the
            // progress bar stays visible.
            try {
                rodar(DadosOffline().lerFile("ranking", this))
            } catch (e: Exception) {
            }
        })

        // Allows 10 seconds per attempt, with Volley's default retry count and backoff multiplier.
        stringResquest.retryPolicy = DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        requestQueue.add(stringResquest)

    }

    fun rodar(dados : String) {

        val chatsArray = JSONArray(dados)
        val len = chatsArray.length()
        Log.e("EMAIL2", len.toString())
        // Capacity is set to len, but an entry that throws while mapping is logged and skipped, so
        // the list can end up shorter.
        listContents=ArrayList(len)
        val preferenciasSalvarDados = PreferenciasSalvarDados(this)
        val nome = preferenciasSalvarDados.dadosUsuario.get("nome")
        for (i in 0 until len) {
            val jObject = chatsArray.getJSONObject(i)
            try {
                val perfil = ModelPerfil()
                // optString gives an empty string for a missing key rather than throwing.
                perfil.email=jObject.optString("email")
                perfil.nome=jObject.optString("nome")
                perfil.foto=jObject.optString("foto")
                perfil.imagemfundo=jObject.optString("imagemfundo")
                perfil.pontos=jObject.optString("pontos")
                perfil.posts=jObject.optString("posts")
                perfil.mensagens=jObject.optString("mensagens")


                (listContents as ArrayList<ModelPerfil>).add(perfil)
            }catch (e: Exception){
                Log.e("CERTO", e.toString())
            }


        }
        // Each call builds a new adapter from the freshly parsed list, which is how a refresh
        // replaces what is on screen.
        val adapterListagem = RankingAdapter(this, listContents!!)
        recyclerView!!.adapter = adapterListagem
        progresso!!.visibility = View.GONE



    }

    var listContents: List<ModelPerfil>? = null
}
