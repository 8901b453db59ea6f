/*
 * Fetches an ad configuration array from a remote server and picks an InMobi placement from its
 * first object. It loads an interstitial for that placement and, ten seconds later, shows it if it
 * is ready. The "telatipo" value chooses between two listeners: "int" grants coins when the ad is
 * dismissed, and any other value grants them when InMobi reports rewards unlocked. Granting
 * records the current time, works out a user id, reads the user's coin count from the server and
 * sends the new total through WebViewPostGet. The mInterstitialAd field is the only state shared
 * between the request callback and the delayed show, and the context passed in must be an Activity
 * because mostrarDepoisDaEspera casts it.
 */
package com.peltefen.otakuanimes.adsterceiros

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.provider.Settings
import android.util.Log
import android.webkit.WebView
import android.widget.Toast

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.Volley
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.listeners.InterstitialAdEventListener
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.main.WebViewPostGet
import com.peltefen.otakuanimes.salvos.PreferenciasSalvarDados
import com.peltefen.otakuanimes.salvos.TempoAds

import java.util.Date

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONArray

/**
 * Each call to rodarAdInMobi creates a new InMobiInterstitial and replaces the one held in
 * mInterstitialAd, so only the most recent load can be shown.
 */
class InterstitialPremiadoInMobi {
    val TAG = "ANALIZAR"
    /**
     * Stays null until the config response arrives and a placement id parses.
     * mostrarDepoisDaEspera reads it after its delay.
     */
    var mInterstitialAd: InMobiInterstitial? = null

    /**
     * Builds a fresh Volley queue for each call and starts the config GET. The listener below runs
     * when the response is delivered, and every later step, including scheduling the show, happens
     * inside it.
     */
    fun rodarAdInMobi(context: Context) {
        val requestQueue = Volley.newRequestQueue(context)
        val jsonArrayRequest: JsonArrayRequest =
            object : JsonArrayRequest(Request.Method.GET, "https://otaku-server.example/dashboard/php/openfire/adsmanagerotaku.json", null,
                Response.Listener<JSONArray> { response ->
                    val jsonArray = JSONArray(response.toString())
                    var tela: String
                    try {
                        // getJSONObject(0) throws JSONException on an empty array, which the catch
                        // below handles. optString returns an empty string for a missing key, so
                        // an absent "telatipo" falls into the else branch.
                        tela = jsonArray.getJSONObject(0).optString("telatipo")
                        val inmobibannerid = jsonArray.getJSONObject(0).optString("inmobibannerid")
                        val inmobipremiadoid = jsonArray.getJSONObject(0).optString("inmobipremiadoid")
                        val inmobiinterstid = jsonArray.getJSONObject(0).optString("inmobiinterstid")

                        // Only the exact value "int" selects the interstitial placement. An empty
                        // string or any other text selects the rewarded placement.
                        if(tela == "int"){
                            Log.e("ANALIZAR1", "$inmobibannerid $inmobiinterstid")
                            // parseLong throws NumberFormatException for an empty or non-numeric
                            // id, for example "" from a missing key. Control then jumps to the
                            // catch, so no ad is created and the delayed show at the end of the
                            // try is never scheduled.
                            val placementId = java.lang.Long.parseLong(inmobiinterstid)
                            val interstitialAdEventListener: InterstitialAdEventListener = object : InterstitialAdEventListener() {
                                // A successful load only logs here. Displaying the ad is left to
                                // the coroutine launched after load() is called.
                                override fun onAdLoadSucceeded(ad: InMobiInterstitial, adMetaInfo: AdMetaInfo) {
                                    Log.d(TAG, "onAdLoadSuccessful with bid " + adMetaInfo.bid)
                                    if (!ad.isReady) {
                                        Log.d(TAG, "onAdLoadSuccessful inMobiInterstitial not ready")
                                    }
                                }

                                override fun onAdLoadFailed(ad: InMobiInterstitial, status: InMobiAdRequestStatus) {
                                    Log.d(TAG, "Unable to load interstitial ad (error message: " + status.message)
                                }

                                override fun onAdFetchSuccessful(ad: InMobiInterstitial, adMetaInfo: AdMetaInfo) {
                                    Log.d(TAG, "onAdFetchSuccessful with bid " + adMetaInfo.bid)
                                }

                                override fun onAdClicked(ad: InMobiInterstitial, params: Map<Any, Any>) {
                                    Log.d(TAG, "onAdClicked " + params.size)
                                }

                                override fun onAdWillDisplay(ad: InMobiInterstitial) {
                                    Log.d(TAG, "onAdWillDisplay")
                                }

                                override fun onAdDisplayed(ad: InMobiInterstitial, info: AdMetaInfo) {
                                    Log.d(TAG, "onAdDisplayed")
                                }

                                override fun onAdDisplayFailed(ad: InMobiInterstitial) {
                                    Log.d(TAG, "onAdDisplayFailed")
                                }

                                // In this branch the reward is tied to the user closing the ad,
                                // not to any reward callback, which only logs below.
                                override fun onAdDismissed(ad: InMobiInterstitial) {
                                    Log.d(TAG, "onAdDismissed")

                                    // Stores epoch milliseconds as a decimal string through
                                    // TempoAds, before any network call, so the timestamp is saved
                                    // even if the id lookup or coin update later fails.
                                    val tempoAds = TempoAds(context)
                                    tempoAds.salvarMensagemPreferencia(Date().time.toString())

                                    Toast.makeText(context, context.getString(R.string.parabens44)+" 100 OTACOINS!!", Toast.LENGTH_LONG).show()

                                    Toast.makeText(context, context.getString(R.string.parabens44)+" 100 OTACOINS!!", Toast.LENGTH_LONG).show()


                                    //PEGAR DADOS USUARIO
                                    val preferenciasDadosUsuario = PreferenciasSalvarDados(context)
                                    // A saved "id" from preferences takes precedence. The device
                                    // id below is used only when no id is stored.
                                    var id: String? = preferenciasDadosUsuario.dadosUsuario["id"]

                                    //USUARIO SEM LOGIN
                                    if (id ==null){
                                        // Settings.Secure.getString can return null, which the
                                        // check after this block handles.
                                        @SuppressLint("HardwareIds") val id2 = Settings.Secure.getString(
                                            context.contentResolver, Settings.Secure.ANDROID_ID)
                                        id = id2
                                        preferenciasDadosUsuario.salvarUsuarioPreferencia(null, id,null)
                                    }

                                    // When both the stored id and ANDROID_ID are null, the method
                                    // returns without contacting the server, after the timestamp
                                    // and toasts above have already run.
                                    if(id == null){
                                        return
                                    }

                                    // o id pode ser um e-mail, por isso vai codificado na URL
                                    val idUrl = Uri.encode(id)

                                    val url5 = "https://otaku-server.example/dashboard/php/openfire/recuperarotacoins.php?email=$idUrl"

                                    // A separate queue is used for the coin lookup, created only
                                    // when a reward is granted.
                                    val requestQueueVivo = Volley.newRequestQueue(context)
                                    val jsonArrayRequestVivo: JsonArrayRequest =
                                        object : JsonArrayRequest(Request.Method.GET, url5, null,
                                            Response.Listener { response ->
                                                val jsonArray =
                                                    JSONArray(response.toString())

                                                // An empty array means the server has no coin row
                                                // for this id. In that case only the email and a
                                                // starting value of 100 are sent, with no row id.
                                                if(jsonArray.length()==0){
                                                    val webView = WebView(context)
                                                    WebViewPostGet().webLoad(context, "https://otaku-server.example/dashboard/php/openfire/addotacoins.php?email=$idUrl&otacoins=100")


                                                }else {
                                                    val otacoins = jsonArray.getJSONObject(0).optString("otacoins")
                                                    val idv = jsonArray.getJSONObject(0).optString("id")
                                                    // The new total is computed on the device and sent
                                                    // as an absolute value. A stored "250" becomes 350,
                                                    // and the update carries both the encoded email and
                                                    // the server row id read above.
                                                    val otacoinsfinal = otacoins.toLong() + 100
                                                    val webView = WebView(context)
                                                    WebViewPostGet().webLoad(context, "https://otaku-server.example/dashboard/php/openfire/addotacoins.php?email=$idUrl&id=$idv&otacoins=$otacoinsfinal")
                                                    Log.e("LALALALA16", "https://otaku-server.example/dashboard/php/openfire/addotacoins.php?email=$idUrl&id=$idv&otacoins=$otacoinsfinal")
                                                }
                                            }, Response.ErrorListener {
                                                // If the lookup fails, the error is logged and no
                                                // coin update is sent. The timestamp and toasts from
                                                // this grant remain.
                                                Log.e("LALALALA26", it.toString())
                                            }){}
                                    requestQueueVivo.add(jsonArrayRequestVivo)
                                }

                                override fun onUserLeftApplication(ad: InMobiInterstitial) {
                                    Log.d(TAG, "onUserWillLeaveApplication")
                                }

                                // In this branch the rewards map is only logged, and coins are
                                // granted in onAdDismissed instead.
                                override fun onRewardsUnlocked(ad: InMobiInterstitial, rewards: Map<Any, Any>) {
                                    Log.d(TAG, "onRewardsUnlocked $rewards")
                                }
                            }
                            // The constructor ties the placement id to the listener above, and
                            // load() works asynchronously, reporting through those callbacks.
                            mInterstitialAd = InMobiInterstitial(context, placementId, interstitialAdEventListener)
                            mInterstitialAd!!.load()

                        }else {
                            Log.e("ANALIZAR2", "$inmobibannerid $inmobiinterstid")
                            // The rewarded branch reads the "inmobipremiadoid" key. The log line
                            // above prints the banner and interstitial ids, not this one.
                            val placementId = java.lang.Long.parseLong(inmobipremiadoid)
                            val interstitialAdEventListener: InterstitialAdEventListener = object : InterstitialAdEventListener() {
                                override fun onAdLoadSucceeded(ad: InMobiInterstitial, adMetaInfo: AdMetaInfo) {
                                    Log.d(TAG, "onAdLoadSuccessful with bid " + adMetaInfo.bid)
                                    if (!ad.isReady) {
                                        Log.d(TAG, "onAdLoadSuccessful inMobiInterstitial not ready")
                                    }
                                }

                                override fun onAdLoadFailed(ad: InMobiInterstitial, status: InMobiAdRequestStatus) {
                                    Log.d(TAG, "Unable to load interstitial ad (error message: " + status.message)
                                }

                                override fun onAdFetchSuccessful(ad: InMobiInterstitial, adMetaInfo: AdMetaInfo) {
                                    Log.d(TAG, "onAdFetchSuccessful with bid " + adMetaInfo.bid)
                                }

                                override fun onAdClicked(ad: InMobiInterstitial, params: Map<Any, Any>) {
                                    Log.d(TAG, "onAdClicked " + params.size)
                                }

                                override fun onAdWillDisplay(ad: InMobiInterstitial) {
                                    Log.d(TAG, "onAdWillDisplay")
                                }

                                override fun onAdDisplayed(ad: InMobiInterstitial, info: AdMetaInfo) {
                                    Log.d(TAG, "onAdDisplayed")
                                }

                                override fun onAdDisplayFailed(ad: InMobiInterstitial) {
                                    Log.d(TAG, "onAdDisplayFailed")
                                }

                                // Closing the ad only logs here. The grant in this branch comes
                                // from onRewardsUnlocked.
                                override fun onAdDismissed(ad: InMobiInterstitial) {
                                    Log.d(TAG, "onAdDismissed")
                                }

                                override fun onUserLeftApplication(ad: InMobiInterstitial) {
                                    Log.d(TAG, "onUserWillLeaveApplication")
                                }

                                // Runs the same grant sequence as the interstitial branch's
                                // onAdDismissed: timestamp, toasts, id resolution, coin lookup and
                                // update. A change to one copy needs the same change in the other.
                                override fun onRewardsUnlocked(ad: InMobiInterstitial, rewards: Map<Any, Any>) {
                                    Log.d(TAG, "onRewardsUnlocked $rewards")

                                    val tempoAds = TempoAds(context)
                                    tempoAds.salvarMensagemPreferencia(Date().time.toString())

                                    Toast.makeText(context, context.getString(R.string.parabens44)+" 100 OTACOINS!!", Toast.LENGTH_LONG).show()

                                    Toast.makeText(context, context.getString(R.string.parabens44)+" 100 OTACOINS!!", Toast.LENGTH_LONG).show()


                                    //PEGAR DADOS USUARIO
                                    val preferenciasDadosUsuario = PreferenciasSalvarDados(context)
                                    var id: String? = preferenciasDadosUsuario.dadosUsuario["id"]

                                    //USUARIO SEM LOGIN
                                    if (id ==null){
                                        @SuppressLint("HardwareIds") val id2 = Settings.Secure.getString(
                                            context.contentResolver, Settings.Secure.ANDROID_ID)
                                        id = id2
                                        preferenciasDadosUsuario.salvarUsuarioPreferencia(null, id,null)
                                    }

                                    if(id == null){
                                        return
                                    }

                                    // o id pode ser um e-mail, por isso vai codificado na URL
                                    val idUrl = Uri.encode(id)

                                    val url5 = "https://otaku-server.example/dashboard/php/openfire/recuperarotacoins.php?email=$idUrl"

                                    val requestQueueVivo = Volley.newRequestQueue(context)
                                    val jsonArrayRequestVivo: JsonArrayRequest =
                                        object : JsonArrayRequest(Request.Method.GET, url5, null,
                                            Response.Listener { response ->
                                                val jsonArray =
                                                    JSONArray(response.toString())

                                                if(jsonArray.length()==0){
                                                    val webView = WebView(context)
                                                    WebViewPostGet().webLoad(context, "https://otaku-server.example/dashboard/php/openfire/addotacoins.php?email=$idUrl&otacoins=100")


                                                }else {
                                                    val otacoins = jsonArray.getJSONObject(0).optString("otacoins")
                                                    val idv = jsonArray.getJSONObject(0).optString("id")
                                                    val otacoinsfinal = otacoins.toLong() + 100
                                                    val webView = WebView(context)
                                                    WebViewPostGet().webLoad(context, "https://otaku-server.example/dashboard/php/openfire/addotacoins.php?email=$idUrl&id=$idv&otacoins=$otacoinsfinal")
                                                    Log.e("LALALALA16", "https://otaku-server.example/dashboard/php/openfire/addotacoins.php?email=$idUrl&id=$idv&otacoins=$otacoinsfinal")
                                                }
                                            }, Response.ErrorListener {
                                                Log.e("LALALALA26", it.toString())
                                            }){}
                                    requestQueueVivo.add(jsonArrayRequestVivo)
                                }
                            }
                            mInterstitialAd = InMobiInterstitial(context, placementId, interstitialAdEventListener)
                            mInterstitialAd!!.load()

                        }
                        // Launched right after load() in either branch. The ten-second wait begins
                        // now and does not depend on when the load callbacks fire.
                        GlobalScope.launch {
                            mostrarDepoisDaEspera(context, this@InterstitialPremiadoInMobi)
                        }

                    }catch (e: java.lang.Exception) {
                        // Catches JSON and number-parsing errors from the config. After logging,
                        // no ad is loaded and no show is scheduled.
                        Log.e("ANALIZAR", e.toString())
                    }
                }, Response.ErrorListener {
                    // A failed config request is only logged, so nothing is loaded or shown for
                    // this call.
                    Log.e("LALALALA26", it.toString())
                }){}
        requestQueue.add(jsonArrayRequest)
    }
}

/**
 * Suspends for a fixed delay, then switches to the UI thread to show the ad held in the given
 * instance. There is no retry, so an ad that finishes loading after the delay is never shown by
 * this code.
 */
suspend fun mostrarDepoisDaEspera(
    context: Context,
    mobi: InterstitialPremiadoInMobi
) {

    // Wait 10 seconds before showing the interstitial
    delay(10_000)

    (context as Activity).runOnUiThread {
        // isReady() is checked at the moment of the call. A load that is still pending or has
        // failed leaves it false, and show() is skipped.
        if (mobi.mInterstitialAd!!.isReady()) mobi.mInterstitialAd!!.show()
    }
}
