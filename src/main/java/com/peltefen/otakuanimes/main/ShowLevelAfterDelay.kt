package com.peltefen.otakuanimes.main

import android.app.AlertDialog
import android.content.Intent
import android.provider.Settings
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.makeramen.roundedimageview.RoundedImageView
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.Variaveis
import com.peltefen.otakuanimes.abretro.LINK16
import com.peltefen.otakuanimes.abretro.LINK80
import com.peltefen.otakuanimes.salvos.Nivel
import com.peltefen.otakuanimes.salvos.PreferenciasSalvarDados
import com.peltefen.otakuanimes.salvos.TempoAds
import com.peltefen.otakuanimes.todoapp.ui.main.ModelPerfil
import io.github.rockerhieu.emojicon.EmojiconTextView
import java.util.Date
import kotlinx.coroutines.delay

internal suspend fun showLevelAfterDelay(
    game: MamoryGame,
    perfil: ModelPerfil,
    view: RoundedImageView,
    view1: EmojiconTextView,
    adapter: MamoryGame.UsuariosAdapter,
    nivel3: Int
) {
    game.runOnUiThread {
        if (game.isDestroyed) return@runOnUiThread
        Glide.with(game).load(perfil.foto).diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(
                true
            ).override(300, 300).error(R.mipmap.ic_launcher).into(view)
        view1.text = perfil.nome
    }
    delay(1000)
    game.runOnUiThread {
        if (game.isDestroyed) return@runOnUiThread
        adapter.dataSet!!.removeAt(game.deletePosition!!)
        if (game.deletePosition!! < game.deletePosition2!!) {
            adapter.dataSet!!.removeAt(game.deletePosition2!! - 1)
        } else {
            adapter.dataSet!!.removeAt(game.deletePosition2!!)
        }
        game.pegarProgresso22 = adapter.dataSet
        adapter.notifyDataSetChanged()
        if (game.contar != null && game.contar == nivel3) {
            if (Variaveis.nivelados != null && nivel3 == Variaveis.nivelados) {
                game.nivel!!.salvarMensagemPreferencia((nivel3 + 1).toString())
                val context = game
                val dados = PreferenciasSalvarDados(context)
                var email2 = dados.dadosUsuario["id"]
                var nomes = dados.dadosUsuario["nome"]
                var perfil = dados.dadosUsuario["imagemperfil"]
                if (nomes == null) {
                    nomes = "OTAKU USER"
                }
                if (perfil == null) {
                    perfil = LINK80
                }
                if (email2 == null) {
                    email2 = Settings.Secure.getString(
                        game.applicationContext.contentResolver, Settings.Secure.ANDROID_ID
                    )
                    dados.salvarUsuarioPreferencia(null, email2, null)
                }

                val mData = "email=10102020&mensagem=" +
                        (game.getString(R.string.parabenss) + " "+nomes + "!! " + game.getString(R.string.parabenss1) + " " +
                                (nivel3 + 1).toString() + " " + game.getString(R.string.parabenss2)).replace(" ", "%20") +
                        " &emojinlike=0 &emojindislike=0&emojincoracao=0&emojinzangado=0&emojinrindo=0&emojinolhocora=0&comentarios=0" +
                        "&ads=ativo&imagem=https://media.example/sonofficones/juntado.jpg&video=&videothumbnail=&nome=" +
                        "Otaku%20Animes%20Chat&mensagemcomparti=&audio=&foto=https://lh3.googleusercontent.com/" +
                        "M3rfimeij_3eD19-KSg8CylotL_hwRbl_lPa9QziACljlBdzDozhdLW1zI9nwZdveUQ&minhafoto=" + perfil +
                        "&emaildestinatario=" + email2 + "&meunome=" + nomes

                if (nivel3 + 1 == 5 || nivel3 + 1 == 10 || nivel3 + 1 == 15 || nivel3 + 1 == 20 || nivel3 + 1 == 25) {
                    WebViewPostGet().Post_Get(mData, LINK16, context)
                }
            }
            val builder = AlertDialog.Builder(game, 2)
                .setTitle(game.getString(R.string.alerta2))
                .setMessage(game.getString(R.string.nivel2) + " " + (nivel3 + 1) + "!")
                .setCancelable(false)
                .setNegativeButton(
                    game.getString(R.string.nivel) + " " + (nivel3 + 1)
                ) { _, _ ->
                    Variaveis.nivelados = Variaveis.nivelados!! + 1
                    val context = game
                    TempoAds(context).salvarMensagemPreferencia((Date().time - 3600000).toString())
                    context.startActivity(Intent(context, MamoryGame::class.java))
                    game.finish()
                }
                .setPositiveButton(
                    game.getString(R.string.nivel3)
                ) { _, _ ->
                    val builder = AlertDialog.Builder(game, 2)
                        .setTitle(game.getString(R.string.alerta2))
                        .setMessage(game.getString(R.string.nivel4))
                        .setCancelable(false)
                        .setNegativeButton(
                            game.getString(R.string.cancelar)
                        ) { _, _ ->
                            game.startActivity(Intent(game, MamoryGame::class.java))
                            game.finish()
                        }
                        .setPositiveButton(
                            game.getString(R.string.sim)
                        ) { _, _ ->
                            game.nivel!!.salvarMensagemPreferencia("1")
                            Variaveis.nivelados = 1
                            game.startActivity(Intent(game, MamoryGame::class.java))
                            game.finish()
                        }
                    builder.create().show()
                }
            builder.create().show()
        } else if (game.contar == Variaveis.nivelados) {
            val builder = AlertDialog.Builder(game, 2)
                .setTitle(game.getString(R.string.alerta2))
                .setMessage(game.getString(R.string.nivel2) + " " + (Variaveis.nivelados!! + 1) + "!")
                .setCancelable(false)
                .setNegativeButton(
                    game.getString(R.string.nivel) + " " + (Variaveis.nivelados!! + 1)
                ) { _, _ ->
                    Variaveis.nivelados = Variaveis.nivelados!! + 1
                    val context = game
                    TempoAds(context).salvarMensagemPreferencia((Date().time - 3600000).toString())
                    context.startActivity(Intent(context, MamoryGame::class.java))
                    game.finish()
                }
                .setPositiveButton(
                    game.getString(R.string.nivel3)
                ) { _, _ ->
                    val builder = AlertDialog.Builder(game, 2)
                        .setTitle(game.getString(R.string.alerta2))
                        .setMessage(game.getString(R.string.nivel4))
                        .setCancelable(false)
                        .setNegativeButton(
                            game.getString(R.string.cancelar)
                        ) { _, _ ->
                            game.startActivity(Intent(game, MamoryGame::class.java))
                            game.finish()
                        }
                        .setPositiveButton(
                            game.getString(R.string.sim)
                        ) { _, _ ->
                            game.nivel!!.salvarMensagemPreferencia("1")
                            Variaveis.nivelados = 1
                            game.startActivity(Intent(game, MamoryGame::class.java))
                            game.finish()
                        }
                    builder.create().show()
                }
            builder.create().show()
        }
    }
}
