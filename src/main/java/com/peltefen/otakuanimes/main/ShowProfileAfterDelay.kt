package com.peltefen.otakuanimes.main

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.makeramen.roundedimageview.RoundedImageView
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.todoapp.ui.main.ModelPerfil
import io.github.rockerhieu.emojicon.EmojiconTextView
import kotlinx.coroutines.delay

private suspend fun showProfileAfterDelay(
    game: MamoryGame,
    perfil: ModelPerfil,
    view: RoundedImageView,
    view1: EmojiconTextView,
    adapter: MamoryGame.UsuariosAdapter
) {
    game.runOnUiThread {
        Glide.with(game).load(perfil.foto).diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(
                true
            ).override(300, 300).error(R.mipmap.ic_launcher).into(view)
        view1.text = perfil.nome
    }
    delay(1000)
    game.runOnUiThread {
        adapter.notifyDataSetChanged()
    }
}
