/*
 * Fetches a JSON array from LINK1 with Volley and, based on the "telatipo" field of its first
 * object, configures AdColony for one of two zones. It then requests an interstitial, which is
 * shown as soon as the request fills. In the "int" branch, closing the ad credits a fixed 100
 * otacoins; in the other branch, the AdColony reward listener credits the reward amount. Crediting
 * takes the user id from saved preferences, or falls back to the device ANDROID_ID and saves it,
 * then reads the current balance from the server. It then loads an add URL through WebViewPostGet
 * with either the new amount or the old balance plus the reward. The ad, listener and adOptions
 * fields are only set inside the first response callback.
 */
package com.peltefen.otakuanimes.adsterceiros

import android.app.Activity
import android.content.Context
import android.provider.Settings
import android.util.Log
import android.webkit.WebView
import android.widget.Toast
import com.adcolony.sdk.AdColony
import com.adcolony.sdk.AdColonyAdOptions
import com.adcolony.sdk.AdColonyAppOptions
import com.adcolony.sdk.AdColonyInterstitial
import com.adcolony.sdk.AdColonyInterstitialListener
import com.adcolony.sdk.AdColonyZone
import com.android.volley.Request
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.Volley
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.abretro.LINK1
import com.peltefen.otakuanimes.main.WebViewPostGet
import com.peltefen.otakuanimes.salvos.PreferenciasSalvarDados
import com.peltefen.otakuanimes.salvos.TempoAds
import java.util.Date
import org.json.JSONArray

/**
 * Holds the state of one ad flow. rodarAdColonyAd must receive an Activity, because both branches
 * cast the context to Activity for AdColony.configure and for the isFinishing check.
 */
class InterstitialPremiadoAdColony {
    //YOUR APP AND ZONE ID's GO HERE...
    private val APP_ID = "ADCOLONY_APP_ID_PLACEHOLDER"
    /**
     * Stays null until a response picks a branch. onExpiring and the request at the end use !! on
     * it, so they depend on the branch having set it first.
     */
    var ZONE_ID: String? = null
    val TAG = "AdColonyDemo"

    /**
     * The most recently filled interstitial. While it is non-null and not expired, the check at
     * the end skips the request, so a later call neither requests a new ad nor shows this one
     * again.
     */
    var ad: AdColonyInterstitial? = null
    /**
     * Replaced with a new listener on every successful response, then passed with !! to
     * requestInterstitial.
     */
    private var listener: AdColonyInterstitialListener? = null
    /**
     * The second branch enables the confirmation and results dialogs; the "int" branch uses
     * default options.
     */
    var adOptions: AdColonyAdOptions? = null

    /**
     * Returns as soon as the first request is queued. Everything else happens later in the Volley
     * response callback, which reuses the single appOptions built here for whichever branch runs.
     */
    fun rodarAdColonyAd(context: Context){
        //Optional user metadata
        val appOptions = AdColonyAppOptions()
            .setUserID("unique_user_id")
            .setKeepScreenOn(true)

        // The first object of the JSON array at this address decides which zone is used.
        val url = LINK1
        // A new request queue is created on every call; the crediting code below also creates its
        // own queue.
        val queue = Volley.newRequestQueue(context)
        val jsonObjectRequest =
            JsonArrayRequest(
                Request.Method.GET,
                url,
                null,
                { response ->

                    val resposta = JSONArray(response.toString())

                    // Catches any exception thrown while handling the response, such as
                    // getJSONObject(0) on an empty array or a ClassCastException when the context
                    // is not an Activity. Nothing is logged, and no ad is requested in that case.
                    try {
                        // optString returns an empty string when "telatipo" is missing, so any
                        // value other than "int", including a missing one, leads to the
                        // reward-listener branch.
                        if (resposta.getJSONObject(0).optString("telatipo") == "int") {
                            ZONE_ID = "ADCOLONY_INTERSTITIAL_ZONE_ID_PLACEHOLDER"
                            /** O parâmetro de contexto deve ser uma atividade. */
                            /* no Android.  */
                            AdColony.configure(context as Activity, appOptions, APP_ID, ZONE_ID)

                            //add reference to ad options
                            adOptions = AdColonyAdOptions()
                            //Create a listener object.
                            listener = object : AdColonyInterstitialListener() {
                                // Called by AdColony when the request at the end, or the
                                // re-request in onExpiring, gets an ad.
                                override fun onRequestFilled(ad_zw: AdColonyInterstitial) {
                                    //Sets the interstitial returned from the request for use elsewhere
                                    ad = ad_zw
                                    // If the activity is finishing, the ad is kept in the field
                                    // but not shown.
                                    if (!(context as Activity).isFinishing) ad_zw.show()
                                    Log.d(TAG, "onRequestFilled")
                                }

                                override fun onRequestNotFilled(zone: AdColonyZone) {
                                    Log.d(TAG, "onRequestNotFilled")
                                }

                                override fun onOpened(ad: AdColonyInterstitial) {
                                    Log.d(TAG, "onOpened")
                                }

                                // Saves the current time in milliseconds as a string, shows the
                                // reward message and credits exactly 100 otacoins, whatever the ad
                                // itself offers.
                                override fun onClosed(ad: AdColonyInterstitial) {
                                    TempoAds(context).salvarMensagemPreferencia(Date().time.toString())
                                    Toast.makeText(context, context.getString(R.string.parabens44) + " 100 OTACOINS!!", Toast.LENGTH_LONG).show()
                                    Toast.makeText(context, context.getString(R.string.parabens44) + " 100 OTACOINS!!", Toast.LENGTH_LONG).show()
                                    //salva otacoins dinamicamente
                                    val dados = PreferenciasSalvarDados(context)
                                    // Reads the saved user data as a map; only its "id" entry is
                                    // used here.
                                    val objeto = dados.dadosUsuario
                                    var uid = objeto["id"]
                                    // When no id is saved, the ANDROID_ID is used instead and
                                    // saved, so later credits reuse the same value.
                                    if (objeto["id"] == null) {
                                        uid =
                                            Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
                                        dados.salvarUsuarioPreferencia(null, uid, null)
                                    }

                                    // uid can only be null here if the ANDROID_ID lookup returned
                                    // null; in that case nothing is credited.
                                    if (uid != null) {
                                        val chaveapi = uid
                                        // The user id is sent as the email query parameter without
                                        // URL encoding.
                                        val url = "https://server.example/dashboard/php/openfire/recuperarotacoins.php?email=$chaveapi"
                                        val queue = Volley.newRequestQueue(context)
                                        val jsonObjectRequest2 =
                                            JsonArrayRequest(
                                                Request.Method.GET,
                                                url,
                                                null,
                                                { response ->
                                                    val resposta = JSONArray(
                                                        response.toString()
                                                    )
                                                    // An empty array means the server holds no balance
                                                    // for this id, so the add request sends 100 as the
                                                    // starting amount and no id.
                                                    if (resposta.length() == 0) {
                                                        WebView(context)
                                                        WebViewPostGet().webLoad(
                                                            context,
                                                            "https://server.example/dashboard/php/openfire/addotacoins.php?email=$chaveapi&otacoins=100"
                                                        )
                                                    } else {
                                                        // The first object's "otacoins" field holds the
                                                        // current balance, and its "id" field is sent back
                                                        // in the add request.
                                                        val atual =
                                                            resposta.getJSONObject(0).optString("otacoins")
                                                        val id =
                                                            resposta.getJSONObject(0).optString("id")
                                                        // For example, a balance of "250" becomes 350. An
                                                        // empty or non-numeric value makes toLong throw a
                                                        // NumberFormatException inside this callback, which
                                                        // runs later and outside the try above.
                                                        val resultado = atual.toLong() + 100
                                                        WebView(context)
                                                        WebViewPostGet().webLoad(
                                                            context,
                                                            "https://server.example/dashboard/php/openfire/addotacoins.php?email=$chaveapi&id=$id&otacoins=" + resultado
                                                        )
                                                        // Logs the same add URL that was just loaded.
                                                        Log.e(
                                                            "LALALALA16",
                                                            "https://server.example/dashboard/php/openfire/addotacoins.php?email=$chaveapi&id=$id&otacoins=" + resultado
                                                        )
                                                    }
                                                },
                                                { error ->
                                                    Log.e("LALALALA26", error.toString())
                                                }
                                            )
                                        // Queues the balance lookup; the add request is only sent
                                        // once it responds.
                                        queue.add(jsonObjectRequest2)
                                    }
                                }

                                // Re-requests with this same listener, so the refilled ad is shown
                                // right away if the activity is still running.
                                override fun onExpiring(ad: AdColonyInterstitial) {
                                    //Request a new ad if ad is expiring
                                    AdColony.requestInterstitial(ZONE_ID!!, this, adOptions)
                                    Log.d(TAG, "onExpiring")
                                }
                            }
                        }else{
                            // Every response whose "telatipo" is not "int" ends up here.
                            ZONE_ID = "ADCOLONY_REWARDED_ZONE_ID_PLACEHOLDER"
                            /** O parâmetro de contexto deve ser uma atividade. */
                            /* no Android.  */
                            AdColony.configure(context as Activity, appOptions, APP_ID, ZONE_ID)
                            //add reference to ad options
                            adOptions =
                                AdColonyAdOptions().enableConfirmationDialog(true).enableResultsDialog(true)
                            //This will register a single listener to listen for all reward events for all zones
                            AdColony.setRewardListener { reward ->
                                Log.d(TAG, "onReward")
                                // Runs for each reward event. It saves the timestamp, then credits
                                // reward.rewardAmount instead of a fixed amount, using the same id
                                // fallback and balance lookup as the "int" branch.
                                TempoAds(context).salvarMensagemPreferencia(Date().time.toString())
                                Toast.makeText(context, context.getString(R.string.parabens44) + " " + reward.rewardAmount + " OTACOINS!!", Toast.LENGTH_LONG).show()
                                Toast.makeText(context, context.getString(R.string.parabens44) + " " + reward.rewardAmount + " OTACOINS!!", Toast.LENGTH_LONG).show()
                                //salva otacoins dinamicamente
                                val dados = PreferenciasSalvarDados(context)
                                val objeto = dados.dadosUsuario
                                var uid = objeto["id"]
                                if (objeto["id"] == null) {
                                    uid =
                                        Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
                                    dados.salvarUsuarioPreferencia(null, uid, null)
                                }

                                if (uid != null) {
                                    val chaveapi = uid
                                    val url = "https://server.example/dashboard/php/openfire/recuperarotacoins.php?email=$chaveapi"
                                    val queue = Volley.newRequestQueue(context)
                                    // Reward amount captured for both add URLs. For example, a
                                    // reward of 50 with a balance of 200 sends 250, and with no
                                    // record it sends 50.
                                    val valor = reward.rewardAmount
                                    val jsonObjectRequest2 =
                                        JsonArrayRequest(
                                            Request.Method.GET,
                                            url,
                                            null,
                                            { response ->
                                                val resposta = JSONArray(
                                                    response.toString()
                                                )
                                                // An empty array means there is no balance record,
                                                // so the reward amount alone is sent as the new
                                                // total.
                                                if (resposta.length() == 0) {
                                                    WebView(context)
                                                    WebViewPostGet().webLoad(
                                                        context,
                                                        "https://server.example/dashboard/php/openfire/addotacoins.php?email=$chaveapi&otacoins=$valor"
                                                    )
                                                } else {
                                                    val atual =
                                                        resposta.getJSONObject(0).optString("otacoins")
                                                    val id =
                                                        resposta.getJSONObject(0).optString("id")
                                                    // Adds the reward amount to the stored balance; it
                                                    // has the same NumberFormatException behaviour on a
                                                    // missing field as the "int" branch.
                                                    val resultado = atual.toLong() + valor
                                                    WebView(context)
                                                    WebViewPostGet().webLoad(
                                                        context,
                                                        "https://server.example/dashboard/php/openfire/addotacoins.php?email=$chaveapi&id=$id&otacoins=" + resultado
                                                    )
                                                    Log.e(
                                                        "LALALALA16",
                                                        "https://server.example/dashboard/php/openfire/addotacoins.php?email=$chaveapi&id=$id&otacoins=" + resultado
                                                    )
                                                }
                                            },
                                            { error ->
                                                Log.e("LALALALA26", error.toString())
                                            }
                                        )
                                    // Queues the balance lookup for this reward on a fresh queue.
                                    queue.add(jsonObjectRequest2)

                                }
                            }
                            //Create a listener object.
                            listener = object : AdColonyInterstitialListener() {
                                // Fill handling is the same as in the "int" branch: the ad is
                                // stored and shown unless the activity is finishing.
                                override fun onRequestFilled(ad_zw: AdColonyInterstitial) {
                                    //Sets the interstitial returned from the request for use elsewhere
                                    ad = ad_zw
                                    if (!(context as Activity).isFinishing) ad_zw.show()
                                    Log.d(TAG, "onRequestFilled")
                                }

                                override fun onRequestNotFilled(zone: AdColonyZone) {
                                    Log.d(TAG, "onRequestNotFilled")
                                }

                                override fun onOpened(ad: AdColonyInterstitial) {
                                    Log.d(TAG, "onOpened")
                                }

                                // Only saves the timestamp here; the crediting in this branch is
                                // done by the reward listener registered above.
                                override fun onClosed(ad: AdColonyInterstitial) {
                                    TempoAds(context).salvarMensagemPreferencia(
                                        Date().time.toString()
                                    )
                                }

                                // Re-requests on expiry with the rewarded options, so the dialogs
                                // stay enabled for the replacement ad.
                                override fun onExpiring(ad: AdColonyInterstitial) {
                                    //Request a new ad if ad is expiring
                                    AdColony.requestInterstitial(ZONE_ID!!, this, adOptions)
                                    Log.d(TAG, "onExpiring")
                                }
                            }
                        }
                        //Request an ad unless a valid one is already loaded; it is shown when filled
                        if (ad == null || ad!!.isExpired()) {
                            // Both branches have set ZONE_ID and listener by this point, so the !!
                            // operators hold on this path.
                            AdColony.requestInterstitial(ZONE_ID!!, listener!!, adOptions)

                        }
                    }catch (ex:Exception){

                    }

                },
                { error ->

                    Log.e("LALALALA26", error.toString())
                }
            )
        // Starts the configuration request; the method returns without waiting for the response.
        queue.add(jsonObjectRequest)

    }

}
