package com.peltefen.otakuanimes.base

import android.app.Activity
import android.view.View
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.adapitadores.MyExoplayer

// O quadro do player (R.id.exoplay) das telas fora da PrinciapalActivityInicio; um toque pausa/continua.
class ExoplayInstance {
    fun iniciarExoplay(activity: Activity) {
        exoplay = activity.findViewById(R.id.exoplay)
        exoplay?.setOnClickListener {
            val player = MyExoplayer.usPlayer ?: return@setOnClickListener
            if (player.isPlaying) player.pause() else player.play()
        }
    }

    companion object {
        var exoplay: View? = null
    }
}
