package com.peltefen.otakuanimes.mqtt

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ChatPrivadoMqttDadosMyAdapter3OnBindViewHolderClosure6(private val holder: ChatPrivadoMqttDados.MyAdapter3.ViewHolder) :
    RequestListener<Drawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        return false
    }

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        // Hide the loading indicator once the image is ready
        holder.progressbb.visibility = View.GONE

        return false
    }
}
