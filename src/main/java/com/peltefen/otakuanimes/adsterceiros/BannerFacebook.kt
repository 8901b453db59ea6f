/*
 * Shows a Facebook Audience Network banner in the Activity's banner container, using ad settings
 * fetched from LINK1. The container is made visible first. The response's first JSON object gives
 * the banner id and type, and the id is cached in Variaveis.facebookIdBanner for BannerFacebook2.
 * The type chooses the banner height, and the new AdView is added to the container and loaded. Any
 * exception while parsing the reply or building the ad is swallowed.
 */
package com.peltefen.otakuanimes.adsterceiros

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import com.android.volley.Request
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.Volley
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.Variaveis
import com.peltefen.otakuanimes.abretro.LINK1
import org.json.JSONArray

class BannerFacebook {
    private var adviewFacebook: AdView? = null
    private var banner_container_facebook: LinearLayout? = null

    /**
     * The context must be an Activity whose layout contains banner_container_facebook, because it
     * is cast and searched here.
     */
    fun runAdsFacebook(context: Context) {
        banner_container_facebook = (context as Activity).findViewById(R.id.banner_container_facebook)
        // Made visible before the request, so the container shows even when no ad ever loads.
        banner_container_facebook!!.setVisibility(View.VISIBLE)

        val url = LINK1
        val queue = Volley.newRequestQueue(context)
        val jsonArrayRequest = JsonArrayRequest(
            Request.Method.GET,
            url,
            null,
            { response ->
                val jsonArray = JSONArray(response.toString())
                // This block covers JSON access, where an empty array makes getJSONObject(0)
                // throw, and ad creation, and it drops any exception without logging it.
                try {
                    // Create an ad.
                    val idbannerfacebook = jsonArray.getJSONObject(0).optString("bannerfacebookid")
                    val tipobannerfacebook = jsonArray.getJSONObject(0).optString("bannerfacebooktipo")
                    val interstfacebookid = jsonArray.getJSONObject(0).optString("interstfacebookid")
                    val premiadofacebookid = jsonArray.getJSONObject(0).optString("premiadofacebookid")

                    // Cached before the type check, so BannerFacebook2 gets the id even when the
                    // type is not recognised.
                    Variaveis.facebookIdBanner = idbannerfacebook

                    // "banner1" gives a 50dp banner and "banner2" a 90dp one. Any other value
                    // leaves adviewFacebook unchanged, and on a first call it is still null, so
                    // addView and the !! below throw into the catch.
                    if(tipobannerfacebook == "banner1"){
                        adviewFacebook = AdView(context, idbannerfacebook, AdSize.BANNER_HEIGHT_50)
                    }else if(tipobannerfacebook == "banner2"){
                        adviewFacebook = AdView(context, idbannerfacebook, AdSize.BANNER_HEIGHT_90)
                    }

                    // Add the ad view to your activity layout
                    banner_container_facebook!!.addView(adviewFacebook)

                    // Request an ad
                    val adListener: AdListener = object : AdListener {
                        // Load errors are ignored, so the container stays visible and empty.
                        override fun onError(ad: Ad?, adError: AdError) {
                            // Ad error callback

                        }

                        override fun onAdLoaded(ad: Ad?) {
                            // Ad loaded callback
                        }

                        override fun onAdClicked(ad: Ad?) {
                            // Ad clicked callback
                        }

                        override fun onLoggingImpression(ad: Ad?) {
                            // Ad impression logged callback
                        }
                    }

                    // The listener is attached through the load config, and loadAd then fetches
                    // the ad asynchronously.
                    val loadAdConfig = adviewFacebook!!.buildLoadAdConfig().withAdListener(adListener).build()
                    adviewFacebook!!.loadAd(loadAdConfig)

                }catch (error: Exception){

                }
            },
            { error ->

                Log.e("LALALALA26", error.toString())
            }
        )
        // The request is queued and runs asynchronously, so runAdsFacebook returns before any ad
        // is created.
        queue.add(jsonArrayRequest)



    }
}
