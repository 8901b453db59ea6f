package com.peltefen.otakuanimes.base.activities

import android.graphics.drawable.Drawable
import android.view.View

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class GruposGruposAdapterGetViewClosure(adapter: Grupos.GruposAdapter) :
    RequestListener<Drawable?> {
    private var adapter: Grupos.GruposAdapter? = null
    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable?>,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        adapter!!.holder!!.progresso!!.visibility = View.GONE
        return false
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable?>,
        isFirstResource: Boolean
    ): Boolean {
        return false
    }

    init {
        this.adapter = adapter
    }

}
