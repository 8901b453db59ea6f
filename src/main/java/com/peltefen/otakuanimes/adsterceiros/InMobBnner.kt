package com.peltefen.otakuanimes.adsterceiros

import android.app.Activity
import android.content.Context
import android.widget.RelativeLayout
import com.peltefen.otakuanimes.R

// Banner InMobi no R.id.ad_container_inmobi da tela.
class InMobBnner {
    fun runAdsInMobi(context: Context) {
        val container = (context as Activity).findViewById<RelativeLayout>(R.id.ad_container_inmobi) ?: return
        InMobBnner2().runAdsInMobi(context, container)
    }
}
