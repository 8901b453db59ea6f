package com.peltefen.otakuanimes.abretro

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAdView
import com.peltefen.otakuanimes.R

// Anúncio nativo no meio do feed (posts "#@ads1"/"#@ads2"): carrega o anúncio do id dado e mostra título,
// texto e botão no layout_ad, dentro do ad_frame.
class AdsNativo(val context: Context, private val adFrame: FrameLayout, private val adUnitId: String) {
    fun refreshAd() {
        val adLoader = AdLoader.Builder(context, adUnitId).forNativeAd { nativeAd ->
            val adView = NativeAdView(context)
            val layout = LayoutInflater.from(context).inflate(R.layout.layout_ad, adView, false)
            adView.addView(layout)
            adView.headlineView = layout.findViewById<TextView>(R.id.adTitle).apply { text = nativeAd.headline }
            adView.bodyView = layout.findViewById<TextView>(R.id.adDescription).apply { text = nativeAd.body }
            adView.callToActionView = layout.findViewById<Button>(R.id.adAction).apply { text = nativeAd.callToAction }
            adView.setNativeAd(nativeAd)
            adFrame.removeAllViews()
            adFrame.addView(adView)
            adFrame.visibility = View.VISIBLE
        }.build()
        adLoader.loadAd(AdRequest.Builder().build())
    }
}
