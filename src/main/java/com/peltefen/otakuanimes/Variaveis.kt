/*
 * Keeps screen navigation, ad, comment, coin and messaging-client values as static members of one
 * companion object, so any screen can read or overwrite them without passing references. There is
 * no setup order: each value starts from its initializer when the class loads. After that it holds
 * whatever the last writer stored.
 */
package com.peltefen.otakuanimes

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.peltefen.otakuanimes.todoapp.ui.main.ModelMensagem2

import org.eclipse.paho.android.service.MqttAndroidClient

import kotlinx.coroutines.coroutineScope

// App-wide mutable state shared between screens.
class Variaveis {
    companion object {
        @JvmField
        var myTagName: String? = "iniciofragment"
        /**
         * One shared instance, so keys put here by one screen are visible to every later reader
         * until overwritten.
         */
        var paraSalvar: Bundle = Bundle()
        var getValuesIntent: Intent = Intent()
        var myRecyclerView: RecyclerView? = null
        var mContentFragment: Fragment? = null
        var paraPararTempo = true
        var tempoContado: Int? = 0
        var client: MqttAndroidClient? = null
        var desativarAds = true
        var fecharvideoaudio = true
        var comentairosL: Boolean? = true
        /**
         * The 10 is only initial capacity, so the list starts empty. Because the type is read-only
         * List, callers replace the whole list rather than add to it.
         */
        var listaMensagemComentarios: List<ModelMensagem2> = ArrayList(10)
        var dadosComentaris: String? = null
        var saldoP: String? = null
        var ativarBotao: Boolean? = false
        var contarPosts: Int? = 100
        var myOtacoins: Int? = null
        var LOAD_VIEW_SET_COUNT = 10
        var adsEnable: String? = "disabled"
        var ads4Enabeld = true
        var adsValor: String? = "ads1"
        var admob1: String? = "admob"
        var inmobi1: String? = "inmobi"
        var facebook1: String? = "facebook"
        var timelineads1: String? = "timelineads"
        var timelineadstipo1: String? = "1admob"
        var adColony1: String? = "adColony"
        var zona1: String? = "YOUR_ADCOLONY_ZONE_ID"
        var tipo1: String? = "banner"
        var paraCurtidas = true
        var facebookIdBanner: String? = "YOUR_FACEBOOK_BANNER_PLACEMENT_ID"
        var umaVezAds = true
        @JvmField
        var redirecionar = true
        /**
         * The three ad objects stay null until something assigns them, so each reader needs a null
         * check.
         */
        var mRewardedAd: RewardedAd? = null
        var mInterstitialAd: InterstitialAd? = null
        var rewardedInterstitialAd: RewardedInterstitialAd? = null
        var nivelados: Int? = null
        var dadosID: String? = null
        var mudarUpload: String? = null
        var nomeID: String? = null
        var esperarMais = true
        /**
         * Kept as text, so readers must parse it before using it as a number.
         */
        var myTime: String = "60"
        var idItem: Int? = null
        var emailID: String? = null
        /**
         * This is the four-letter string, not a null reference, so a null check never matches it.
         */
        var paraAPPblo: String? = "null"
        var nomesGrupos: String? = "No Name"

        // esperas dos anúncios do AdsTelaCheia, rodadas em GlobalScope.launch
        suspend fun runAberturaAds() = coroutineScope { AdsTelaCheia.LiberarAbertura().invoke(this) }
        /**
         * coroutineScope suspends the caller until the invoked block and every child coroutine it
         * starts in that scope finish. A failure in any child cancels the rest and is rethrown
         * here.
         */
        suspend fun runLoadAdsTimeline() = coroutineScope { AdsTelaCheia.LiberarTimeline().invoke(this) }
        /**
         * The given instance is handed to the wrapped object, which then acts on it inside the
         * scope.
         */
        suspend fun runPremiadoFacebook(cheia: AdsTelaCheia) =
            coroutineScope { AdsTelaCheia.PremiadoFacebookAposEspera(cheia).invoke(this) }
        suspend fun runPremiadoAdColony(cheia: AdsTelaCheia) =
            coroutineScope { AdsTelaCheia.PremiadoAdColonyAposEspera(cheia).invoke(this) }
    }
}
