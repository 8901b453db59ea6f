/*
 * Reacts to the outcome of a full-screen ad shown from GanharPontos. Whether the ad closes, fails
 * or is shown, the stored interstitial is cleared so the same ad is not shown twice. When the user
 * closes the ad, a random reward appears in a snackbar and in the points label. The reward is
 * added to the current points, sent to the server through WebViewPostGet, and the screen is
 * reloaded.
 */
package com.peltefen.otakuanimes.todoapp.ui.main.model

import android.util.Log

import androidx.core.content.ContextCompat

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.material.snackbar.Snackbar
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.abretro.LINK64
import com.peltefen.otakuanimes.main.WebViewPostGet

import kotlin.random.Random

class GanharPontosAdCallback(private val ganharPontos: GanharPontos) : FullScreenContentCallback() {

  override fun onAdDismissedFullScreenContent() {
    super.onAdDismissedFullScreenContent()
    ganharPontos.mInterstitialAd = null
    // nextInt(20000) gives 0 to 19999, so the reward is between 1000 and 20999.
    val number = Random.nextInt(20000) + 1000
    val mySnackbar = Snackbar.make(ganharPontos.findViewById(android.R.id.content), ganharPontos.getString(R.string.ganhouadm2) + " + $number " + ganharPontos.getString(R.string.ganhouadm3), 5000)
    val view = mySnackbar.getView()
    view.setBackgroundColor(ContextCompat.getColor(ganharPontos, R.color.colorAccent))
    mySnackbar.show()
    val nome = ganharPontos.dadosLocal!!.dadosUsuario["nome"]
    val usuario = ganharPontos.dadosLocal!!.dadosUsuario["imagemperfil"]
    val fundo = ganharPontos.fundoImagem!!.getDadosUsuario()["fundo"]
    val id = ganharPontos.dadosLocal!!.dadosUsuario["id"]
    // pontos is parsed as a Long; for example "500" plus 1000 sends 1500. A non-numeric value
    // throws here.
    val pontosTotal = (ganharPontos.pontos!!.toLong() + number).toString()
    ganharPontos.ganharpontos2!!.text = ganharPontos.getString(R.string.pontos) +" : " + ganharPontos.pontos + " + " + number
    // The email parameter carries the saved user id.
    val stringRequest2 = "pontos=$pontosTotal&email=$id"
    val link = LINK64
    Log.e("VERIFICAR", "$link?$stringRequest2")
    WebViewPostGet().Post_Get(stringRequest2, link, ganharPontos)
    // reload runs right after Post_Get is called.
    ganharPontos.reload()
  }

  override fun onAdFailedToShowFullScreenContent(adError: AdError) {
    super.onAdFailedToShowFullScreenContent(adError)
    ganharPontos.mInterstitialAd = null
  }

  override fun onAdShowedFullScreenContent() {
    super.onAdShowedFullScreenContent()
    ganharPontos.mInterstitialAd = null
  }

}
