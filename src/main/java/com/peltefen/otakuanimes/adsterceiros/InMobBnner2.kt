package com.peltefen.otakuanimes.adsterceiros

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import com.android.volley.Request
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.Volley
import com.inmobi.ads.InMobiBanner
import com.peltefen.otakuanimes.abretro.LINK1

// Banner InMobi no container dado; o id do banner vem do gerenciador de anúncios (LINK1, "inmobibannerid").
class InMobBnner2 {
    fun runAdsInMobi(context: Context, container: RelativeLayout) {
        container.visibility = View.VISIBLE
        val queue = Volley.newRequestQueue(context)
        queue.add(JsonArrayRequest(Request.Method.GET, LINK1, null,
            { response ->
                try {
                    val placementId = response.getJSONObject(0).optString("inmobibannerid").toLong()
                    val banner = InMobiBanner(context, placementId)
                    if (container.childCount > 0) container.removeAllViews()
                    container.addView(banner)
                    banner.load()
                } catch (e: Exception) {
                    container.visibility = View.GONE
                }
            },
            { error -> Log.e("LALALALA26", error.toString()) }))
    }
}
