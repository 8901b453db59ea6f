package com.peltefen.otakuanimes.adsterceiros

import android.content.Context
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import com.peltefen.otakuanimes.R

// Banner InMobi no R.id.ad_container_inmobi da tela que o pede: o fragment de cima (o chat, sobre o feed), senão a Activity.
class InMobBnner {
    fun runAdsInMobi(context: Context) {
        val telas = (context as FragmentActivity).supportFragmentManager.fragments.mapNotNull { it.view }.reversed() + context.window.decorView
        val container = telas.firstNotNullOfOrNull { it.findViewById<RelativeLayout>(R.id.ad_container_inmobi) } ?: return
        InMobBnner2().runAdsInMobi(context, container)
    }
}
