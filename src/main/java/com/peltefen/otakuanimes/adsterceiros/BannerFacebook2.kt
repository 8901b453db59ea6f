/*
 * Shows a 50dp Facebook Audience Network banner in a container passed in by the caller, without
 * fetching any settings. It reuses the banner id that BannerFacebook cached in
 * Variaveis.facebookIdBanner, so that fetch must have finished first for the cached id to be in
 * place. Each call makes the container visible, adds a fresh AdView and starts loading it.
 */
package com.peltefen.otakuanimes.adsterceiros

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.peltefen.otakuanimes.Variaveis

class BannerFacebook2 {
    private var adviewFacebook: AdView? = null
    private var banner_container_facebook: LinearLayout? = null

    fun runAdsFacebook(context: Context, banner_container_facebook: LinearLayout) {
        // The container is made visible before loading, so it shows even if the ad fails.
        banner_container_facebook.setVisibility(View.VISIBLE)


        // Create an ad.
        adviewFacebook = AdView(context, Variaveis.facebookIdBanner, AdSize.BANNER_HEIGHT_50)

        val hasBananerAd = banner_container_facebook.childCount > 0

        // Add the ad view to your activity layout
        banner_container_facebook.addView(adviewFacebook)

        // Request an ad
        val adListener: AdListener = object : AdListener {
            // Errors are ignored, so a failed load leaves an empty banner in place.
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

        // The listener is attached through the load config, and loadAd fetches the ad
        // asynchronously.
        val loadAdConfig = adviewFacebook!!.buildLoadAdConfig().withAdListener(adListener).build()
        adviewFacebook!!.loadAd(loadAdConfig)



    }
}
