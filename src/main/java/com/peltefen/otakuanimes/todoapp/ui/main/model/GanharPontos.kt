package com.peltefen.otakuanimes.todoapp.ui.main.model

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.peltefen.otakuanimes.FundoImagem
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.abretro.LINK1
import com.peltefen.otakuanimes.abretro.LINK8
import com.peltefen.otakuanimes.salvos.PreferenciasSalvarDados
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Ganhar pontos assistindo um anuncio de tela cheia; os pontos sao dados pelo GanharPontosAdCallback
class GanharPontos : AppCompatActivity() {

    var mInterstitialAd: InterstitialAd? = null
    var dadosLocal: PreferenciasSalvarDados? = null
    var fundoImagem: FundoImagem? = null
    var pontos: String? = null
    var ganharpontos2: TextView? = null
    private var assistir: Button? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ganhar_pontos)
        dadosLocal = PreferenciasSalvarDados(this)
        fundoImagem = FundoImagem(this)
        ganharpontos2 = findViewById(R.id.ganharpontos2)
        assistir = findViewById(R.id.assistir)
        val fundo = fundoImagem!!.getDadosUsuario()["fundo"]
        if (fundo != null) {
            Glide.with(this).load(Uri.parse(fundo)).into(findViewById<ImageView>(R.id.fundoImagem))
        }
        assistir!!.setOnClickListener { carregarAnuncio() }
        pegarPontos()
    }

    // Chamado depois do anuncio: espera o servidor gravar os pontos novos e le de novo
    fun reload() {
        assistir!!.isEnabled = false
        GlobalScope.launch {
            delay(3000)
            runOnUiThread { pegarPontos() }
        }
    }

    private fun pegarPontos() {
        val id = dadosLocal!!.dadosUsuario["id"]
        if (id == null) {
            Toast.makeText(this, getString(R.string.naoencontrado), Toast.LENGTH_LONG).show()
            return
        }
        assistir!!.isEnabled = false
        val jsonArrayRequest = JsonArrayRequest(Request.Method.GET, LINK8 + id, null, { response ->
            val valor = if (response.length() > 0) response.getJSONObject(0).optString("pontos") else "0"
            pontos = if (valor.toLongOrNull() == null) "0" else valor
            ganharpontos2!!.text = getString(R.string.pontos) + " : " + pontos
            assistir!!.isEnabled = true
        }, { error ->
            Log.e("LALALALA26", error.toString())
            ganharpontos2!!.text = getString(R.string.tela_sem_internet)
        })
        jsonArrayRequest.retryPolicy = DefaultRetryPolicy(10000, 1, 1f)
        Volley.newRequestQueue(this).add(jsonArrayRequest)
    }

    private fun carregarAnuncio() {
        if (pontos == null) return
        assistir!!.isEnabled = false
        val jsonArrayRequest = JsonArrayRequest(Request.Method.GET, LINK1, null, { response ->
            val id = if (response.length() > 0) response.getJSONObject(0).optString("inters1") else ""
            mostrarAnuncio(if (id.isEmpty()) "ca-app-pub-0000000000000000/0000000000" else id)
        }, { mostrarAnuncio("ca-app-pub-0000000000000000/0000000000") })
        jsonArrayRequest.retryPolicy = DefaultRetryPolicy(10000, 1, 1f)
        Volley.newRequestQueue(this).add(jsonArrayRequest)
    }

    private fun mostrarAnuncio(adUnitId: String) {
        InterstitialAd.load(this, adUnitId, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                mInterstitialAd = interstitialAd
                interstitialAd.fullScreenContentCallback = GanharPontosAdCallback(this@GanharPontos)
                interstitialAd.show(this@GanharPontos)
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                mInterstitialAd = null
                assistir!!.isEnabled = true
                Toast.makeText(this@GanharPontos, getString(R.string.tela_sem_anuncio), Toast.LENGTH_LONG).show()
            }
        })
    }
}
