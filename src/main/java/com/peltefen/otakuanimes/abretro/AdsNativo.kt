package com.peltefen.otakuanimes.abretro

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

// Anúncio no meio do feed (posts "#@ads1"/"#@ads2"): um banner Admob com o id dado, dentro do ad_frame.
class AdsNativo(val context: Context, private val adFrame: FrameLayout, private val adUnitId: String) {
    fun refreshAd() {
        val adView = AdView(context)
        adView.adUnitId = adUnitId
        adView.setAdSize(AdSize.SMART_BANNER)
        adFrame.removeAllViews()
        adFrame.addView(adView)
        adFrame.visibility = View.VISIBLE
        adView.loadAd(AdRequest.Builder().build())
    }
}
