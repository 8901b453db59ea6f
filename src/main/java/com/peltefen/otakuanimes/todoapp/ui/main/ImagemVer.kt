package com.peltefen.otakuanimes.todoapp.ui.main

import android.app.Activity
import android.content.Context
import android.content.Intent

// Mostra uma imagem em tela cheia no VideoVer (com imagerPegar ele carrega o link direto).
class ImagemVer {
    fun verImagem(context: Context, imagem: String?) {
        if (imagem.isNullOrEmpty() || imagem == "null") return
        VideoVer.linkVideo = imagem
        VideoVer.imagerPegar = imagem
        val intent = Intent(context, VideoVer::class.java)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
