/*
 * Fetches a rewarded-video placement id from a remote JSON array, then loads a Facebook Audience
 * Network rewarded video with that id and shows it as soon as it loads. When the video completes,
 * the listener records the time through TempoAds and credits 100 otacoins. To credit them, it
 * resolves a user id from saved preferences and falls back to the device ANDROID_ID. It then asks
 * the server for the current balance and loads an add URL through WebViewPostGet. Every step runs
 * in nested asynchronous callbacks, in this order: config fetch, ad load, show, completion,
 * balance query, credit submission.
 */
package com.peltefen.otakuanimes.adsterceiros

import android.content.Context
import android.provider.Settings
import android.util.Log
import android.webkit.WebView
import android.widget.Toast
import com.android.volley.Request
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.Volley
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AudienceNetworkAds
import com.facebook.ads.RewardedVideoAd
import com.facebook.ads.RewardedVideoAdListener
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.main.WebViewPostGet
import com.peltefen.otakuanimes.salvos.PreferenciasSalvarDados
import com.peltefen.otakuanimes.salvos.TempoAds
import java.util.Date
import org.json.JSONArray

class PremiadoFacebook() {
  var TAG = "Facebook"
  /**
   * Assigned inside the config response callback, so it stays null until that response arrives and
   * is replaced on each runAdsFacebook call.
   */
  var rewardedVideoAd: RewardedVideoAd? = null

  fun runAdsFacebook(context: Context) {
    AudienceNetworkAds.initialize(context)

    val queue = Volley.newRequestQueue(context)
    var request = JsonArrayRequest(
      Request.Method.GET,
      "https://webserver.example/dashboard/php/openfire/adsmanagerotaku.json",
      null,
      { response ->
        val dados = JSONArray("$response")

        try {
          // Only the first element is read. An empty array throws JSONException, which the catch
          // below absorbs, so no ad is created or loaded.
          val premiadofacebookid = dados.getJSONObject(0).optString("premiadofacebookid")

          rewardedVideoAd = RewardedVideoAd(context, premiadofacebookid)

          // Create listeners for the Rewarded Video Ad
          val rewardedVideoAdListener: RewardedVideoAdListener = object : RewardedVideoAdListener {
            override fun onError(ad: Ad?, error: AdError) {
              // Rewarded Video View failed to load
              Log.e(TAG, "Rewarded video ad failed to load: " + error.errorMessage)
            }

            // Calling show() here plays the video as soon as loading finishes, with no separate
            // step from the caller.
            override fun onAdLoaded(ad: Ad) {
              // Rewarded Video View is loaded and ready to be displayed
              Log.d(TAG, "Rewarded video ad is loaded and ready to be displayed!")
              // show it immediately.
              rewardedVideoAd!!.show()
            }

            override fun onAdClicked(ad: Ad) {
              // Rewarded Video View clicked
              Log.d(TAG, "Rewarded video ad clicked!")
            }

            override fun onLoggingImpression(ad: Ad) {
              // Rewarded Video View impression logged
              Log.d(TAG, "Rewarded video ad impression logged!")
            }

            override fun onRewardedVideoCompleted() {
              // Rewarded Video View complete
              Log.d(TAG, "Rewarded video completed!")
              // Record when the last reward was earned
              val timePreferencias = TempoAds(context)
              // The completion time is stored as a string of epoch milliseconds from Date().time.
              timePreferencias.salvarMensagemPreferencia(Date().time.toString())
              Toast.makeText(context, context.getString(R.string.parabens44) + " 100 OTACOINS!!", Toast.LENGTH_LONG).show()
              val title = context.getString(R.string.parabens44) + " 100 OTACOINS!!"
              Toast.makeText(context, title, Toast.LENGTH_LONG).show()

              val preferencias = PreferenciasSalvarDados(context)
              val dadosUsuario = preferencias.dadosUsuario
              // Recupera o usuário autenticado no SharedPreferences
              var email = dadosUsuario["id"]
              if (email == null) {
                email =
                  Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                // The ANDROID_ID fallback is passed to salvarUsuarioPreferencia as its second
                // argument.
                preferencias.salvarUsuarioPreferencia(null, email, null)
              }
              // When both the saved id and ANDROID_ID are null, the method returns here and no
              // otacoins are credited.
              if (email == null) return
              val queue = Volley.newRequestQueue(context)
              val request = JsonArrayRequest(
                Request.Method.GET,
                "https://webserver.example/dashboard/php/openfire/recuperarotacoins.php?email=$email",
                null,
                { dados ->
                  val dados = JSONArray("$dados")
                  // An empty balance array takes the first-credit branch: the add URL carries only
                  // email and otacoins=100, with no id.
                  if (dados.length() == 0) {
                    val webview = WebView(context)
                    val webPostGet = WebViewPostGet()
                    webPostGet.webLoad(
                      context,
                      ("https://webserver.example/dashboard/php/openfire/addotacoins.php?" +
                              "email=" + (email) +
                              "&otacoins=" + (100)
                              )
                    )
                  } else {
                    val otacoins: String =  dados.getJSONObject(0).optString("otacoins")
                    val id: String =  dados.getJSONObject(0).optString("id")
                    // Worked example: a stored balance of "250" gives Higher = 350, which is sent
                    // together with the row's id. A non-numeric balance throws
                    // NumberFormatException inside this callback.
                    val Higher = otacoins.toLong() + 100
                    val webview1 = WebView(context)
                    val webPostGet = WebViewPostGet()
                    val url = "https://webserver.example/dashboard/php/openfire/addotacoins.php?" +
                            "email=" + (email) +
                            "&id=" + (id) +
                            "&otacoins=" + (Higher)
                    webPostGet.webLoad(context, url)
                    Log.e("LALALALA16", url)

                  }
                }) { error -> Log.e("LALALALA26", "$error") }

              // The balance request is queued on its own new queue, and the credit URL is loaded
              // only when its response arrives.
              queue.add(request)
            }

            override fun onRewardedVideoClosed() {
              // The Rewarded Video ad was closed
              Log.d(TAG, "Rewarded video ad closed!")
            }
          }

          // Load the ad and an ad listener
          rewardedVideoAd!!.loadAd(
            rewardedVideoAd!!.buildLoadAdConfig().withAdListener(rewardedVideoAdListener).build()
          )
        } catch(e: Exception){}
      },
      { error -> Log.e("LALALALA26", "$error") })

    // This queues the config request, and every later step runs from its response callback, after
    // runAdsFacebook has already returned.
    queue.add(request)
  }
}
