/*
 * Loads and shows Google Mobile Ads full-screen ads (interstitial, rewarded, rewarded interstitial
 * and app open) and pays the user in points and otacoins when they click an ad or earn a reward.
 * Loaded ads are kept in shared Variaveis fields, so one call or instance loads an ad and a later
 * call, often on a different instance, shows it. A millisecond timestamp kept in TempoAds spaces
 * the ads out: the show callbacks refresh it, and loadAdsTimeline loads nothing until the
 * configured number of minutes has passed. loadAdsTimeline is the main entry point: it shows an ad
 * that is already loaded, or, once the esperarMais flag allows, fetches remote settings and picks
 * which ad unit to load next. The nested classes are load callbacks and delayed suspend blocks
 * that set flags back to true or start third-party ads after a wait.
 */
package com.peltefen.otakuanimes

import android.app.Activity
import android.content.Context
import android.provider.Settings
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.widget.RelativeLayout
import android.widget.Toast
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.Volley
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import com.peltefen.otakuanimes.abretro.LINK1
import com.peltefen.otakuanimes.abretro.LINK19
import com.peltefen.otakuanimes.abretro.LINK20
import com.peltefen.otakuanimes.abretro.LINK64
import com.peltefen.otakuanimes.abretro.LINK8
import com.peltefen.otakuanimes.adsterceiros.InterstitialPremiadoAdColony
import com.peltefen.otakuanimes.adsterceiros.PremiadoFacebook
import com.peltefen.otakuanimes.main.WebViewPostGet
import com.peltefen.otakuanimes.salvos.AdmobPais
import com.peltefen.otakuanimes.salvos.EscolherAdsTelaCheia
import com.peltefen.otakuanimes.salvos.Interst
import com.peltefen.otakuanimes.salvos.InterstPremiado
import com.peltefen.otakuanimes.salvos.PreferenciasSalvarDados
import com.peltefen.otakuanimes.salvos.Premiado
import com.peltefen.otakuanimes.salvos.TempoAds
import com.peltefen.otakuanimes.salvos.TempoAds4
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONArray

/**
 * The context must be an Activity: the show calls, findViewById and runOnUiThread all cast it.
 * Each instance has its own timestamp stores and points value, but loaded ads live in Variaveis,
 * so an ad loaded through a throwaway instance inside loadAdsTimeline can be shown by any other
 * instance.
 */
class AdsTelaCheia(val context: Context) {

    /**
     * Store whose "ads" entry holds a millisecond timestamp as a string.
     * wasLoadTimeMoreThanNMinutesAgo reassigns it before every read, so the show callbacks that
     * call that helper and then use ads!! always find it set.
     */
    private var ads: TempoAds? = null
    /**
     * Separate store with its own "ads" timestamp, read and written only through isAdAvailableAds.
     */
    private var ads4: TempoAds4? = null
    /**
     * Latest points total returned by maisPontos, kept as text. ganharPontos parses it with
     * toLong, so an empty or non-numeric server value throws there.
     */
    private var pontos: String? = "0"

    /**
     * Set by the app open load callback and cleared when the ad is dismissed; showAdIfAvailable
     * dereferences it with !!, so it may only run after a successful load.
     */
    private var appOpenAd: AppOpenAd? = null
    /**
     * Kept in a field so the app open callback object stays referenced while the load is in
     * progress.
     */
    private var loadCallback: AppOpenAd.AppOpenAdLoadCallback? = null
    /**
     * Scratch value written by both timestamp helpers, which share it.
     */
    private var loadTime: Long? = null

    companion object {
        var LOG_TAG: String = "AppOpenManager"
        @JvmField
        var isShowingAd: Boolean = false
    }

    /**
     * True once more than tempo minutes have passed since the TempoAds timestamp. If no timestamp
     * exists, the helper stores the current time, so the first call returns false. Example: stored
     * 10:00:00, now 10:05:30, tempo 5 gives 330000 > 300000, so true.
     */
    fun isAdAvailable(tempo: Int): Boolean {
        return wasLoadTimeMoreThanNMinutesAgo(tempo)
    }

    /**
     * Same test as isAdAvailable, but against the independent TempoAds4 timestamp, so the two
     * intervals never reset each other.
     */
    fun isAdAvailableAds(tempo: Int): Boolean {
        return wasLoadTimeMoreThanNMinutesAgoAds(tempo)
    }

    /**
     * Starts an asynchronous interstitial load for the given ad unit id. Nothing is shown here;
     * the result only lands in Variaveis.mInterstitialAd, where iniciarInterst and loadAdsTimeline
     * look for it later.
     */
    fun iniciarInterstitialAds(interst: String) {
        ads = TempoAds(context)
        val adRequest = AdRequest.Builder().build()
        // On failure the shared field is set to null, so later checks see no interstitial.
        val adLoadCallback = object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                Variaveis.mInterstitialAd = interstitialAd
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                Variaveis.mInterstitialAd = null
            }
        }
        // Returns right away; one of the two callbacks runs later on the main thread.
        InterstitialAd.load(context, interst, adRequest, adLoadCallback)
    }

    /**
     * Precondition: Variaveis.mInterstitialAd must already be loaded, because the callback is
     * attached through !! and a null ad throws at once. The callback clears the shared ad once it
     * is shown, fails or is dismissed, so the same ad object is never shown twice.
     */
    fun iniciarInterst() {
        Variaveis.mInterstitialAd!!.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                Variaveis.mInterstitialAd = null
                // The timestamp is refreshed only when it is more than one minute old, which
                // restarts the interval that isAdAvailable measures. The helper also sets ads, so
                // the ads!! on the next line cannot be null.
                if (wasLoadTimeMoreThanNMinutesAgo(1)) {
                    ads!!.salvarMensagemPreferencia(Date().time.toString())
                }
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                super.onAdFailedToShowFullScreenContent(adError)
                Variaveis.mInterstitialAd = null
            }

            override fun onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent()
                Variaveis.mInterstitialAd = null
            }

            // A click pays twice: maisPontos adds 1000 to 20999 points through the server, and
            // ganharOtacoins(100) grants 10 to 109 otacoins.
            override fun onAdClicked() {
                maisPontos()
                ganharOtacoins(100)
                super.onAdClicked()
            }
        }
        // The cast to Activity throws ClassCastException when the instance was built with a
        // non-Activity context.
        if (Variaveis.mInterstitialAd != null) {
            Variaveis.mInterstitialAd!!.show((context as Activity?)!!)
        }
    }

    /**
     * Asynchronous rewarded ad load; the result lands in Variaveis.mRewardedAd, or null on
     * failure, and loadAds or loadAdsTimeline shows it later.
     */
    fun iniciarPremiadoAds(premiado: String) {
        ads = TempoAds(context)
        val adRequest = AdRequest.Builder().build()
        val adLoadCallback = object : RewardedAdLoadCallback() {
            override fun onAdLoaded(rewardedAd: RewardedAd) {
                Variaveis.mRewardedAd = rewardedAd
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                Variaveis.mRewardedAd = null
            }
        }
        // Returns at once; the ad is stored only when the callback fires.
        RewardedAd.load(context, premiado, adRequest, adLoadCallback)
    }

    /**
     * Asynchronous rewarded interstitial load into Variaveis.rewardedInterstitialAd, which
     * loadAdsInterst shows later.
     */
    fun iniciarInterstPremiadoAds(interstPremiado: String) {
        ads = TempoAds(context)
        val adRequest = AdRequest.Builder().build()
        val adLoadCallback = object : RewardedInterstitialAdLoadCallback() {
            override fun onAdLoaded(rewardedInterstitialAd: RewardedInterstitialAd) {
                Variaveis.rewardedInterstitialAd = rewardedInterstitialAd
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                Variaveis.rewardedInterstitialAd = null
            }
        }
        RewardedInterstitialAd.load(context, interstPremiado, adRequest, adLoadCallback)
    }

    /**
     * Shows the stored rewarded ad if there is one and does nothing otherwise. The ad is cleared
     * only on dismissal, so after a failed show it stays stored and a later call tries it again.
     */
    fun loadAds() {
        if (Variaveis.mRewardedAd != null) {
            // The callback is attached before show so the first show event is caught.
            Variaveis.mRewardedAd!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdShowedFullScreenContent() {
                    if (wasLoadTimeMoreThanNMinutesAgo(1)) {
                        ads!!.salvarMensagemPreferencia(Date().time.toString())
                    }
                }

                override fun onAdDismissedFullScreenContent() {
                    Variaveis.mRewardedAd = null
                }

                // A show failure leaves Variaveis.mRewardedAd as it is.
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                }
            }
        }
        // The cast and show need an Activity context.
        if (Variaveis.mRewardedAd != null) {
            // The reward lambda runs only when the SDK reports the reward as earned, not when the
            // ad merely opens.
            Variaveis.mRewardedAd!!.show((context as Activity?)!!) { rewardItem ->
                val rewardAmount = rewardItem.amount
                val rand = Random()
                // Draws a number from 1 to rewardAmount; Random.nextInt throws
                // IllegalArgumentException for an amount of zero or less. Example: amount 10 draws
                // 4, and ganharOtacoins(4) then grants 10 to 13 otacoins.
                val amountOfPoints = rand.nextInt(rewardAmount) + 1
                maisPontos()
                ganharOtacoins(amountOfPoints)
            }
        }
    }

    /**
     * Same flow as loadAds for the rewarded interstitial, except the stored ad is cleared on both
     * a show failure and a dismissal.
     */
    fun loadAdsInterst() {
        if (Variaveis.rewardedInterstitialAd != null) {
            Variaveis.rewardedInterstitialAd!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdShowedFullScreenContent() {
                    if (wasLoadTimeMoreThanNMinutesAgo(1)) {
                        ads!!.salvarMensagemPreferencia(Date().time.toString())
                    }
                }

                // Clearing the ad on failure means the next loadAdsTimeline call takes its loading
                // path instead of retrying this ad.
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    Variaveis.rewardedInterstitialAd = null
                }

                override fun onAdDismissedFullScreenContent() {
                    Variaveis.rewardedInterstitialAd = null
                }
            }
        }
        if (Variaveis.rewardedInterstitialAd != null) {
            // Uses the same reward arithmetic as loadAds: 1 to amount drawn here, then
            // ganharOtacoins adds its own 10 to amount+9 draw.
            Variaveis.rewardedInterstitialAd!!.show((context as Activity?)!!) { rewardItem ->
                val rewardAmount = rewardItem.amount
                val rand = Random()
                val amountOfPoints = rand.nextInt(rewardAmount) + 1
                maisPontos()
                ganharOtacoins(amountOfPoints)
            }
        }
    }

    /**
     * Loads an app open ad in portrait and shows it as soon as it arrives. A successful load goes
     * straight to showAdIfAvailable; a failed load hides the paraLogo layout and sets
     * Variaveis.redirecionar to false, so the screen is not left waiting.
     */
    fun iniciarAberturaAds(abertura: String) {
        ads = TempoAds(context)
        // One-shot guard: the first call consumes Variaveis.umaVezAds and later calls return
        // before loading until something sets it back to true; LiberarAbertura does that after
        // five seconds.
        if (Variaveis.umaVezAds){
            Variaveis.umaVezAds = false
        } else {
            return
        }
        // Started on GlobalScope before the load, so it runs while the ad is still being fetched.
        GlobalScope.launch { Variaveis.runAberturaAds() }
        loadCallback = object : AppOpenAd.AppOpenAdLoadCallback() {
            // Runs on the main thread, so the show call inside showAdIfAvailable can use the
            // Activity directly.
            override fun onAdLoaded(ad: AppOpenAd) {
                appOpenAd = ad
                // The result is thrown away; the call only makes sure a TempoAds timestamp exists,
                // writing the current time if none does.
                wasLoadTimeMoreThanNMinutesAgo(1)
                Log.d("ERRORESS1", "Ad was loaded.")
                showAdIfAvailable()

            }

            // Failing to load has the same effect on the screen as a dismissal: the logo overlay
            // goes away and the redirect flag is cleared.
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                (context as Activity?)!!.findViewById<RelativeLayout>(R.id.paraLogo).visibility = View.GONE
                Log.d("ERRORESS11", "Ad was Failed.")
                Variaveis.redirecionar = false
            }
        }
        // adRequest is a getter, so this load gets a newly built request.
        AppOpenAd.load(
            context, abertura, adRequest,
            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback!!
        )

    }

    /**
     * Builds a new AdRequest on every access instead of caching one.
     */
    private val adRequest: AdRequest
        get() = AdRequest.Builder().build()

    /**
     * Shared core of the spacing rule. It reads the TempoAds "ads" timestamp, creating it with the
     * current time if missing, and compares its age with time minutes. It also reassigns the ads
     * field and loadTime as side effects.
     */
    private fun wasLoadTimeMoreThanNMinutesAgo(time: Int): Boolean {
        ads = TempoAds(context)
        // First use: the timestamp is stored as now, so this call returns false for any time of
        // zero or more.
        if (ads!!.getDadosUsuario()["ads"] == null) {
            ads!!.salvarMensagemPreferencia(Date().time.toString())
        }
        // The stored text must parse as a Long; otherwise toLong throws NumberFormatException.
        loadTime = ads!!.getDadosUsuario()["ads"]!!.toLong()
        if (loadTime == null) {
            loadTime = Date().time
        }
        val dateDifference = Date().time - loadTime!!
        val numMilliSecondsPerMinute: Long = 60000
        // The minute count is widened to Long before the comparison. Example: time 60 gives a
        // threshold of 3600000 ms, so the result is true only once the timestamp is over an hour
        // old.
        return dateDifference > numMilliSecondsPerMinute * time
    }

    /**
     * Same algorithm as wasLoadTimeMoreThanNMinutesAgo, applied to TempoAds4 and reassigning ads4
     * instead of ads.
     */
    private fun wasLoadTimeMoreThanNMinutesAgoAds(time: Int): Boolean {
        ads4 = TempoAds4(context)

        if (ads4!!.getDadosUsuario()["ads"] == null) {
            ads4!!.salvarMensagemPreferencia(Date().time.toString())
        }
        // As above, a stored value that is not numeric throws here.
        loadTime = ads4!!.getDadosUsuario()["ads"]!!.toLong()

        if (loadTime == null) {
            loadTime = Date().time
        }

        val dateDifference = Date().time - loadTime!!
        val numMilliSecondsPerMinute: Long = 60000
        return dateDifference > numMilliSecondsPerMinute * time
    }

    /**
     * Attaches the full-screen callback and shows the app open ad. It requires appOpenAd to be
     * loaded and the context to be an Activity, since both are dereferenced with !!.
     */
    fun showAdIfAvailable() {
        val fullScreenContentCallback: FullScreenContentCallback =
            object : FullScreenContentCallback() {
                // Dismissal clears the ad, clears the redirect flag and hides the paraLogo layout,
                // which the load-failure path also hides.
                override fun onAdDismissedFullScreenContent() {
                    appOpenAd = null
                    Variaveis.redirecionar = false
                    (context as Activity?)!!.findViewById<RelativeLayout>(R.id.paraLogo).visibility = View.GONE
                    // These calls only make sure the timestamp exists and never refresh an
                    // existing one, so a dismissed app open ad does not restart the interval that
                    // isAdAvailable measures.
                    wasLoadTimeMoreThanNMinutesAgo(1)
                    wasLoadTimeMoreThanNMinutesAgo(1)

                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                }

                override fun onAdShowedFullScreenContent() {
                }

                // Clicking the app open ad pays out the same way as clicking an interstitial.
                override fun onAdClicked() {
                    maisPontos()
                    ganharOtacoins(100)
                    super.onAdClicked()
                }
            }
        // Must be set before show so that the dismiss and click events are delivered.
        appOpenAd!!.fullScreenContentCallback = fullScreenContentCallback
        appOpenAd!!.show((context as Activity?)!!)
    }

    /**
     * Grants a random otacoin amount and writes the new total to the server. premio must be
     * positive for nextInt. The flow is: read the stored id, GET the user's current otacoins
     * record, then load a URL that carries the new value.
     */
    fun ganharOtacoins(premio: Int) {
        val rand = Random()
        // The range is 10 to premio+9. Example: premio 100 gives 10 to 109.
        val amountOfPoints = rand.nextInt(premio) + 10
        Toast.makeText(context, context.getString(R.string.parabens44) + " " + amountOfPoints + " OTACOINS!!", Toast.LENGTH_LONG).show()
        Toast.makeText(context, context.getString(R.string.parabens44) + " " + amountOfPoints + " OTACOINS!!", Toast.LENGTH_LONG).show()
        val preferenciasSalvarDados = PreferenciasSalvarDados(context)
        // The server lookup is keyed by the locally stored user id.
        val varaId = preferenciasSalvarDados.dadosUsuario["id"]
        // With no id, the device's ANDROID_ID is saved as the id and the method returns, so that
        // call credits nothing; the next call finds the id.
        if (varaId == null) {
            val Id = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            preferenciasSalvarDados.salvarUsuarioPreferencia(null, Id, null)
            return
        }
        // The id is appended directly to the base URL.
        val url = LINK19 + varaId
        val requestQueue = Volley.newRequestQueue(context)
        // Each call builds its own queue, and this listener stops it after its request finishes,
        // so the queue does not keep running.
        requestQueue.addRequestFinishedListener<Any> { requestQueue.stop() }
        val jsonObjectRequest = JsonArrayRequest(Request.Method.GET, url, null,
            { response ->
                var valor: String
                var valorId: String
                val jsonArray = JSONArray(response.toString())
                // An empty array means the server has no record for this id, so the drawn amount
                // is sent as the starting balance and no record id is included.
                if (jsonArray.length() == 0) {
                    val web = WebView(context)
                    WebViewPostGet().webLoad(context, LINK20 + varaId + "&otacoins=" + amountOfPoints)
                } else {
                    valor = jsonArray.getJSONObject(0).optString("otacoins")
                    valorId = jsonArray.getJSONObject(0).optString("id")
                    // The server's otacoins value must parse as a Long. Example: stored 250 plus a
                    // drawn 37 sends 287, together with the record's id.
                    val amountOfPointsVaras = valor.toLong() + amountOfPoints
                    val web = WebView(context)
                    WebViewPostGet().webLoad(context, LINK20 + varaId + "&id=" + valorId + "&otacoins=" + amountOfPointsVaras)
                }
            }
        ) { error -> Log.e("LALALALA26", error.toString()) }
        requestQueue.add(jsonObjectRequest)
    }

    /**
     * Adds 1000 to 20999 points to the pontos value from the last maisPontos fetch and posts the
     * new total. A direct call before any fetch starts from "0".
     */
    fun ganharPontos() {
        // nextInt(20000) gives 0 to 19999; adding 1000 shifts the range to 1000 to 20999.
        val amountOfPoints = kotlin.random.Random.nextInt(20000) + 1000
        Toast.makeText(context, context.getString(R.string.ganhouadm2) + " + " + amountOfPoints + " " + context.getString(R.string.ganhouadm3), Toast.LENGTH_LONG).show()
        Toast.makeText(context, context.getString(R.string.ganhouadm2) + " + " + amountOfPoints + " " + context.getString(R.string.ganhouadm3), Toast.LENGTH_LONG).show()
        val preferenciasSalvarDados = PreferenciasSalvarDados(context)
        val varaEmail = preferenciasSalvarDados.dadosUsuario["id"]
        // Example: pontos "5000" and a draw of 1234 post 6234.
        val generoVaras = (pontos!!.toLong() + amountOfPoints).toString()
        // The stored user id is what is sent under the email key.
        val urlVaras = "pontos=$generoVaras&email=$varaEmail"
        val varaUrlJson = LINK64
        val webPost = WebViewPostGet()
        webPost.Post_Get(urlVaras, varaUrlJson, context)
    }

    /**
     * Fetches the user's current points and then calls ganharPontos, so points are added on top of
     * the server's latest value. Without a stored id it returns at once.
     */
    fun maisPontos() {
        val preferenciasSalvarDados = PreferenciasSalvarDados(context)
        // The Elvis return skips the whole request when no id has been saved yet.
        val varaId = preferenciasSalvarDados.dadosUsuario["id"] ?: return
        val url = LINK8 + varaId
        val requestQueue = Volley.newRequestQueue(context)
        val jsonObjectRequest = JsonArrayRequest(Request.Method.GET, url, null,
            { response ->
                try {
                    // An empty array, a missing field or a failure inside ganharPontos is
                    // swallowed by the catch, and then nothing is awarded.
                    val jsonArray = JSONArray(response.toString())
                    pontos = jsonArray.getJSONObject(0).optString("pontos")
                    ganharPontos()
                } catch (e: Exception) {
                }
            }
        ) { error -> Log.e("LALALALA21", error.toString()) }
        // Ten-second timeout, one retry and a backoff multiplier of 1.0, so the retry waits the
        // same ten seconds.
        jsonObjectRequest.retryPolicy = DefaultRetryPolicy(10000, 1, 1.0f)
        requestQueue.add(jsonObjectRequest)
    }

    /**
     * Main ad step. It shows the first loaded ad in the order interstitial, rewarded interstitial,
     * rewarded, then returns. Otherwise, when esperarMais allows, it fetches remote settings from
     * LINK1 and loads one ad for a later call to show.
     */
    fun loadAdsTimeline() {
        // Showing takes priority; a call that shows an ad never starts a new load.
        if (Variaveis.mInterstitialAd != null) {
            iniciarInterst()
            return
        }
        if (Variaveis.rewardedInterstitialAd != null) {
            loadAdsInterst()
            return
        }
        if (Variaveis.mRewardedAd != null) {
            loadAds()
            return
        }
        if (Variaveis.mInterstitialAd != null){
            return
        }
        if (Variaveis.rewardedInterstitialAd != null){
            return
        }
        if (Variaveis.mRewardedAd != null){
            return
        }
        // Consumes the esperarMais flag. Loading runs once and then waits until something sets the
        // flag back to true; LiberarTimeline does that after 30 seconds.
        if (Variaveis.esperarMais) {
            Variaveis.esperarMais = false
        } else {
            return
        }

        // Two-digit day of the month, for example "07". The per-format markers below store this
        // value, which limits the first three formats to one round each per day.
        val dateFormat = SimpleDateFormat("dd")
        val day = dateFormat.format(Date().time)

        // The stored country value defaults to "nada" and is matched by substring against the
        // server's country lists.
        val preferenciasAdmob = AdmobPais(context)
        // Missing markers default to "day", which never equals a two-digit day, so a fresh install
        // starts at the first step of the daily sequence.
        val varaPais: String = if (preferenciasAdmob.getDadosUsuario()["admob"] == null) {
            "nada"
        } else {
            preferenciasAdmob.getDadosUsuario()["admob"] as String
        }

        val interstAdmob = Interst(context)
        val interstDia: String = if (interstAdmob.getDadosUsuario()["interst"] == null) {
            "day"
        } else {
            interstAdmob.getDadosUsuario()["interst"] as String
        }

        val interstPremiadoAdmob = InterstPremiado(context)
        val interstPremiadoDia: String = if (interstPremiadoAdmob.getDadosUsuario()["interstp"] == null) {
            "day"
        } else {
            interstPremiadoAdmob.getDadosUsuario()["interstp"] as String
        }

        val premiadinhoInterst = Premiado(context)
        val premiadoInterst: String = if (premiadinhoInterst.dadosUsuario["premiado"] == null) {
            "day"
        } else {
            premiadinhoInterst.dadosUsuario["premiado"] as String
        }

        // Remote settings request; the handler reads only the first element of the returned array.
        val urlVaras = LINK1
        val requestQueue = Volley.newRequestQueue(context)
        // Everything after the array parse sits inside a try whose catch is empty, so a missing
        // element or a tempoaip value that is not an integer ends the handler and loads nothing.
        val jsonObjectRequest = JsonArrayRequest(Request.Method.GET, urlVaras, null,
            { response ->
            val jsonArray = JSONArray(response.toString())
            // The JSONArray is built outside this try, so a parse failure there is not caught by
            // it.
            try {
                val varaInterstPais = jsonArray.getJSONObject(0).optString("interstpais")
                val varaPremiadoPais = jsonArray.getJSONObject(0).optString("premiadopais")
                val varaInterstPremiadoPais = jsonArray.getJSONObject(0).optString("interstpremiadopais")

                // Makes sure the spacing timestamp exists; if reading it throws, it is overwritten
                // with the current time.
                val ads = TempoAds(context)
                try {
                    if (ads.getDadosUsuario()["ads"] == null) {
                        ads.salvarMensagemPreferencia(Date().time.toString())
                    }
                } catch (e: Exception) {
                    ads.salvarMensagemPreferencia(Date().time.toString())
                }
                val adsActive = jsonArray.getJSONObject(0).optString("premiadofac")
                val adsAdmob = jsonArray.getJSONObject(0).optString("premiadoadm")
                val adsAdColony = jsonArray.getJSONObject(0).optString("premiadocol")
                val varaInterstTipo = jsonArray.getJSONObject(0).optString("intersttipo");
                val varaInterstPremiadoTipo = jsonArray.getJSONObject(0).optString("interspremiadottipo");
                val premiadoTipo = jsonArray.getJSONObject(0).optString("premiadotipo");
                val ivAds1 = jsonArray.getJSONObject(0).optString("inters1")
                val ivAds2 = jsonArray.getJSONObject(0).optString("inters2")
                val ivAds10 = jsonArray.getJSONObject(0).optString("premi1")
                val ivAds20 = jsonArray.getJSONObject(0).optString("premi2")
                val ivAds30 = jsonArray.getJSONObject(0).optString("interspremi1")
                val ivAds40 = jsonArray.getJSONObject(0).optString("interspremi2")
                val varaTempoAip = jsonArray.getJSONObject(0).optString("tempoaip")
                val varaAbertura = AdsTelaCheia(context)
                // Spacing gate: nothing loads until tempoaip minutes have passed since the
                // TempoAds timestamp, which the show callbacks refresh. Example: tempoaip "5" and
                // a timestamp three minutes old returns here.
                if (!varaAbertura.isAdAvailable(varaTempoAip.toInt())) {
                    return@JsonArrayRequest
                }
                // The Facebook and AdColony rewarded starts depend only on their own flags, not on
                // the AdMob flag checked below.
                if (adsActive == "ativo") {
                    GlobalScope.launch { Variaveis.runPremiadoFacebook(this@AdsTelaCheia) }
                }
                if (adsAdColony == "ativo") {
                    GlobalScope.launch { Variaveis.runPremiadoAdColony(this@AdsTelaCheia) }
                }
                // AdMob daily sequence. First the interstitial runs and marks Interst with today's
                // date. The next pass loads a rewarded interstitial and marks InterstPremiado,
                // then a rewarded ad that marks Premiado, and after that the telaads mode. When
                // the user's country appears in a step's server list, that step's condition fails
                // and an earlier format loads instead.
                if (adsAdmob == "ativo"){
                    val telaAds = jsonArray.getJSONObject(0).optString("telaads")
                    // Example: day "14", Interst "14", InterstPremiado "13" and a country not in
                    // interstpais loads a rewarded interstitial and stores "14".
                    if (day == interstDia) {
                        // Country in the interstitial list: control falls to the interstitial
                        // block at the end, even though today's interstitial is already marked.
                        if (!varaInterstPais.contains(varaPais)) {
                            if (interstPremiadoDia == day) {
                                if (!varaInterstPremiadoPais.contains(varaPais)) {
                                    if (premiadoInterst == day) {
                                        if (!varaPremiadoPais.contains(varaPais)) {
                                            // After all three daily steps: tela1 loads an
                                            // interstitial, tela2 a rewarded interstitial chosen
                                            // by premiadotipo, tela3 a rewarded ad, and tela4
                                            // rotates. Any other value loads nothing, and none of
                                            // these update a day marker.
                                            if (telaAds == "tela1"){
                                                if (varaInterstTipo == "1"){
                                                    val ads = AdsTelaCheia(context)
                                                    ads.iniciarInterstitialAds(ivAds1)
                                                } else if (varaInterstTipo == "2"){
                                                    val ads = AdsTelaCheia(context)
                                                    ads.iniciarInterstitialAds(ivAds2)
                                                } else {
                                                    val ads = AdsTelaCheia(context)
                                                    ads.iniciarInterstitialAds(ivAds1)
                                                }
                                            } else if (telaAds == "tela2") {
                                                if (premiadoTipo == "1"){
                                                    val ads = AdsTelaCheia(context)
                                                    ads.iniciarInterstPremiadoAds(ivAds30)
                                                } else if (premiadoTipo == "2") {
                                                    val ads = AdsTelaCheia(context)
                                                    ads.iniciarInterstPremiadoAds(ivAds40)
                                                } else {
                                                    val ads = AdsTelaCheia(context)
                                                    ads.iniciarInterstPremiadoAds(ivAds30)
                                                }
                                            } else if (telaAds == "tela3") {
                                                if (premiadoTipo == "1"){
                                                    val ads = AdsTelaCheia(context)
                                                    ads.iniciarPremiadoAds(ivAds10)
                                                } else if (premiadoTipo == "2") {
                                                    val ads = AdsTelaCheia(context)
                                                    ads.iniciarPremiadoAds(ivAds20)
                                                } else {
                                                    val ads = AdsTelaCheia(context)
                                                    ads.iniciarPremiadoAds(ivAds10)
                                                }
                                            } else if (telaAds == "tela4"){
                                                // The rotation state persists in
                                                // EscolherAdsTelaCheia and starts at "interst" when
                                                // missing.
                                                val escolherAdsTelaCheia = EscolherAdsTelaCheia(context)
                                                var varaEscolherAds = escolherAdsTelaCheia.getDadosUsuario()["tela"]
                                                if (varaEscolherAds == null){
                                                    escolherAdsTelaCheia.salvarMensagemPreferencia("interst")
                                                    varaEscolherAds = "interst"
                                                }
                                                // Each call loads one format and saves the next
                                                // state: interst, interst2, premiado, premiado2,
                                                // interstpremiado1, then any other value loads
                                                // ivAds40 and wraps back to interst.
                                                when (varaEscolherAds) {
                                                    "interst" -> {
                                                        val ads = AdsTelaCheia(context)
                                                        ads.iniciarInterstitialAds(ivAds1)
                                                        escolherAdsTelaCheia.salvarMensagemPreferencia("interst2")
                                                    }
                                                    "interst2" -> {
                                                        val ads = AdsTelaCheia(context)
                                                        ads.iniciarInterstitialAds(ivAds2)
                                                        escolherAdsTelaCheia.salvarMensagemPreferencia("premiado")
                                                    }
                                                    "premiado" -> {
                                                        val ads = AdsTelaCheia(context)
                                                        ads.iniciarPremiadoAds(ivAds10)
                                                        escolherAdsTelaCheia.salvarMensagemPreferencia("premiado2")
                                                    }
                                                    "premiado2" -> {
                                                        val ads = AdsTelaCheia(context)
                                                        ads.iniciarPremiadoAds(ivAds20)
                                                        escolherAdsTelaCheia.salvarMensagemPreferencia("interstpremiado1")
                                                    }
                                                    "interstpremiado1" -> {
                                                        val ads = AdsTelaCheia(context)
                                                        ads.iniciarInterstPremiadoAds(ivAds30)
                                                        escolherAdsTelaCheia.salvarMensagemPreferencia("interstpremiado2")
                                                    }
                                                    else -> {
                                                        val ads = AdsTelaCheia(context)
                                                        ads.iniciarInterstPremiadoAds(ivAds40)
                                                        escolherAdsTelaCheia.salvarMensagemPreferencia("interst")
                                                    }
                                                }
                                            }
                                            return@JsonArrayRequest
                                        }
                                    }
                                    // Third daily step: a rewarded ad from unit premi1 or premi2
                                    // by premiadotipo, with premi1 for unknown types, then today
                                    // is recorded in Premiado.
                                    if (premiadoTipo == "1"){
                                        val ads = AdsTelaCheia(context)
                                        ads.iniciarPremiadoAds(ivAds10)
                                        Premiado(context).salvarMensagemPreferencia(day)
                                    } else if (premiadoTipo == "2") {
                                        val ads = AdsTelaCheia(context)
                                        ads.iniciarPremiadoAds(ivAds20)
                                        Premiado(context).salvarMensagemPreferencia(day)
                                    } else {
                                        val ads = AdsTelaCheia(context)
                                        ads.iniciarPremiadoAds(ivAds10)
                                        Premiado(context).salvarMensagemPreferencia(day)
                                    }
                                    return@JsonArrayRequest
                                }
                            }

                            // Second daily step: intersttipo-style selection by
                            // interspremiadottipo, where any value other than "1" or "2" uses
                            // ivAds40; today is then recorded in InterstPremiado.
                            if (varaInterstPremiadoTipo == "1"){
                                val ads = AdsTelaCheia(context)
                                ads.iniciarInterstPremiadoAds(ivAds30)
                                InterstPremiado(context).salvarMensagemPreferencia(day)
                            } else if (varaInterstPremiadoTipo == "2") {
                                val ads = AdsTelaCheia(context)
                                ads.iniciarInterstPremiadoAds(ivAds40)
                                InterstPremiado(context).salvarMensagemPreferencia(day)
                            } else {
                                val ads = AdsTelaCheia(context)
                                ads.iniciarInterstPremiadoAds(ivAds40)
                                InterstPremiado(context).salvarMensagemPreferencia(day)
                            }
                            return@JsonArrayRequest
                        }
                    }

                    // First daily step, and the fallback for the country checks: an interstitial
                    // from inters1 or inters2, with inters1 for unknown types, then today is
                    // recorded in Interst.
                    if (varaInterstTipo == "1"){
                        val ads = AdsTelaCheia(context)
                        ads.iniciarInterstitialAds(ivAds1)
                        Interst(context).salvarMensagemPreferencia(day)
                    } else if (varaInterstTipo == "2") {
                        val ads = AdsTelaCheia(context)
                        ads.iniciarInterstitialAds(ivAds2)
                        Interst(context).salvarMensagemPreferencia(day)
                    } else {
                        val ads = AdsTelaCheia(context)
                        ads.iniciarInterstitialAds(ivAds1)
                        Interst(context).salvarMensagemPreferencia(day)
                    }
                }
            } catch (e: Exception) {
            }
        }
        ) { error ->
            Log.e("LALALALA26", error.toString())
            // When the settings request fails, an interstitial with a fixed unit id still loads,
            // but only once the timestamp is more than 60 minutes old.
            val varaAbertura = AdsTelaCheia(context)
            if (varaAbertura.isAdAvailable(60)){
                val ads = AdsTelaCheia(context)
                ads.iniciarInterstitialAds("ca-app-pub-0000000000000000/0000000000")
            }
        }
        requestQueue.add(jsonObjectRequest)
        // Started right after the request is queued, only on calls that passed the esperarMais
        // gate.
        GlobalScope.launch { Variaveis.runLoadAdsTimeline() }
    }

    // Enables the opening ads again after a short wait.
    class LiberarAbertura : suspend (CoroutineScope) -> Unit {

        /**
         * Waits five seconds and then sets umaVezAds back to true, so the next iniciarAberturaAds
         * call gets past its guard.
         */
        override suspend fun invoke(scope: CoroutineScope) {
            delay(5000L)
            Variaveis.umaVezAds = true
        }

    }

    /**
     * Reusable interstitial load callback that writes to the same shared field as the inline
     * callback in iniciarInterstitialAds and also logs the failure message.
     */
    class CarregarInterstitial : InterstitialAdLoadCallback() {

        override fun onAdLoaded(interstitialAd: InterstitialAd) {
            Variaveis.mInterstitialAd = interstitialAd
        }

        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            Log.d("ERRORESS1", loadAdError.message)
            Variaveis.mInterstitialAd = null
        }
    }

    /**
     * Reusable rewarded load callback with the same store-or-clear rule for Variaveis.mRewardedAd.
     */
    class CarregarPremiado: RewardedAdLoadCallback() {

        override fun onAdFailedToLoad(adError: LoadAdError) {
            Variaveis.mRewardedAd = null
        }

        override fun onAdLoaded(rewardedAd: RewardedAd) {
            Variaveis.mRewardedAd = rewardedAd
            Log.d("ERRORESS11", "Ad was loaded.")
        }

    }

    /**
     * Reusable rewarded interstitial load callback that stores the ad or clears the shared field.
     */
    class CarregarInterstPremiado : RewardedInterstitialAdLoadCallback() {

        override fun onAdFailedToLoad(adError: LoadAdError) {
            Variaveis.rewardedInterstitialAd = null
        }
        override fun onAdLoaded(rewardedAd: RewardedInterstitialAd) {
            Variaveis.rewardedInterstitialAd = rewardedAd
        }

    }

    /**
     * Suspend block used to time the reloads.
     */
    class LiberarTimeline : suspend (CoroutineScope) -> Unit {

        override suspend fun invoke(scope: CoroutineScope) {
            // After 30 seconds esperarMais is set to true again, so the next loadAdsTimeline call
            // can take its loading path.
            delay(30000L)
            Variaveis.esperarMais = true
        }



    }

    /**
     * Takes the AdsTelaCheia explicitly, since a nested class has no outer instance; its context
     * must be an Activity for the cast.
     */
    class PremiadoFacebookAposEspera(val cheia: AdsTelaCheia) : suspend (CoroutineScope) -> Unit {

        override suspend fun invoke(scope: CoroutineScope) {

            // The wait is one minute. runOnUiThread then hands the start to the Activity's main
            // thread, whichever thread the coroutine resumes on.
            delay(60000L)
            (cheia.context as Activity).runOnUiThread {
                PremiadoFacebook().runAdsFacebook(cheia.context)
            }
        }
    }

    /**
     * Same pattern as PremiadoFacebookAposEspera for AdColony, with a two-minute wait.
     */
    class PremiadoAdColonyAposEspera(val cheia: AdsTelaCheia) : suspend (CoroutineScope) -> Unit {

        override suspend fun invoke(scope: CoroutineScope) {

            // The 120000 ms delay doubles the Facebook wait, so when both are started together the
            // two ads do not begin at the same time.
            delay(120000L)
            (cheia.context as Activity).runOnUiThread {
                InterstitialPremiadoAdColony().rodarAdColonyAd(cheia.context)
            }

        }

    }
}
