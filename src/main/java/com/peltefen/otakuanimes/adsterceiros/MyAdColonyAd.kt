/*
 * Shows an AdColony view of banner or leaderboard size inside the activity's ad_container
 * RelativeLayout. rodarAdColonyAd makes the container visible and removes any view kept from an
 * earlier fill. It then configures the SDK for the zone and builds the listener before calling
 * requestBannerAd, which reads that listener with !!, so the listener has to exist first. When a
 * request is filled, the listener adds the returned view to the container and keeps it in adView,
 * so the next call can remove it.
 */
package com.peltefen.otakuanimes.adsterceiros

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import com.adcolony.sdk.AdColony
import com.adcolony.sdk.AdColonyAdOptions
import com.adcolony.sdk.AdColonyAdSize
import com.adcolony.sdk.AdColonyAdView
import com.adcolony.sdk.AdColonyAdViewListener
import com.adcolony.sdk.AdColonyAppOptions
import com.adcolony.sdk.AdColonyZone
import com.peltefen.otakuanimes.R

class MyAdColonyAd() {
    private var listener: AdColonyAdViewListener? = null
    private var adOptions: AdColonyAdOptions? = null
    private var adView: AdColonyAdView? = null

    private val APP_ID = "YOUR_ADCOLONY_APP_ID"

    private val TAG = "AdColonyBannerDemo"

    fun rodarAdColonyAd(
        context: Context,
        zoneId: String?,
        type: String?
    ) {
        // context must be an Activity whose layout holds ad_container as a RelativeLayout, or the
        // cast throws before any request is made.
        val adContainer = (context as Activity).findViewById<View>(R.id.ad_container) as RelativeLayout
        adContainer.visibility = View.VISIBLE

        // Only the view stored from the last filled request is removed; any other children of the
        // container stay in place.
        if (adContainer.getChildCount() > 0) {
            adContainer.removeView(adView)
        }

        val appOptions = AdColonyAppOptions()

        AdColony.configure(context, appOptions, APP_ID, zoneId)

        // The listener captures this call's adContainer, so a filled ad is added to the container
        // found on this call.
        listener = object: AdColonyAdViewListener() {
            override fun onRequestFilled(ad: AdColonyAdView) {
                Log.d(TAG, "onRequestFilled")
                resetUI()
                adContainer.addView(ad)
                adView = ad
            }

            override fun onRequestNotFilled(zone: AdColonyZone) {
                super.onRequestNotFilled(zone)

                Log.d(TAG, "onRequestNotFilled")
                resetUI()
            }

            override fun onOpened(ad: AdColonyAdView) {
                super.onOpened(ad)

                Log.d(TAG, "onOpened")
            }

            override fun onClosed(ad: AdColonyAdView) {
                super.onClosed(ad)

                Log.d(TAG, "onClosed")
            }

            override fun onClicked(ad: AdColonyAdView) {
                super.onClicked(ad)

                Log.d(TAG, "onClicked")
            }

            override fun onLeftApplication(ad: AdColonyAdView) {
                super.onLeftApplication(ad)

                Log.d(TAG, "onLeftApplication")
            }
        }

        requestBannerAd(zoneId, type)
    }

    private fun requestBannerAd(zoneId: String?, type: String?) {
        adOptions = AdColonyAdOptions()

        // "banner" selects BANNER, and any other non-null value, for example "leaderboard" or
        // "Banner", selects LEADERBOARD. A null type or zoneId throws NullPointerException through
        // !!.
        if (type!! == "banner") {
            AdColony.requestAdView(zoneId!!,
                listener!!,
                AdColonyAdSize.BANNER,
                adOptions)
        } else {
            AdColony.requestAdView(zoneId!!,
                listener!!,
                AdColonyAdSize.LEADERBOARD,
                adOptions)
        }


    }

    private fun resetUI() {

    }
}
