/*
 * Binds a list of profile models into ranking rows that show a name, post, message and XP counts,
 * an avatar and a background image. A single adapter-wide flag alternates the entry animation
 * between binds. Tapping a row plays a short sound and then takes one of two routes. On API 21 and
 * newer it opens PerfilDialogo with a shared-element transition, carrying the profile's photo,
 * email and name. On older versions it shows a dialog offering private chat, adding a friend or
 * opening DetailActivity.
 */
package com.peltefen.otakuanimes.todoapp.ui.main

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityOptions
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.media.MediaPlayer
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.abretro.LINK9
import com.peltefen.otakuanimes.adapitadores.PerfilDialogo
import com.peltefen.otakuanimes.base.DadosBase
import com.peltefen.otakuanimes.main.DetailActivity
import com.peltefen.otakuanimes.main.WebViewPostGet
import com.peltefen.otakuanimes.mqtt.ChatPrivadoMqtt
import com.peltefen.otakuanimes.salvos.PreferenciasSalvarDados

import io.github.rockerhieu.emojicon.EmojiconTextView

import java.net.URLEncoder

/**
 * The context serves both for resources and for starting activities; on API 21+ the click handler
 * casts it to Activity, so the adapter has to be created with an Activity.
 */
@SuppressLint("SetTextI18n")
class RankingAdapter(private val context: Context, private val dataSet: List<ModelPerfil>?) :
    RecyclerView.Adapter<RankingAdapter.ViewHolder?>() {
    // Alternates the entry animation between consecutive items
    private var animacao = true
    /**
     * attachToRoot is false because RecyclerView attaches the inflated row itself.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.rankingmodel, viewGroup, false)
        )
    }

    /**
     * The flag flips on every bind, so binds in the order 0, 1, 2 get perfil, perfil2, perfil; the
     * choice follows bind order, not position, so a rebound row may get the other animation.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        if (animacao) {
            animacao = false
            viewHolder.quadro.startAnimation(AnimationUtils.loadAnimation(context, R.anim.perfil))
        } else {
            animacao = true
            viewHolder.quadro.startAnimation(AnimationUtils.loadAnimation(context, R.anim.perfil2))
        }
        val modelPerfil = dataSet!![position]
        val idUsuario = viewHolder.prefer.dadosUsuario["id"]
        if (modelPerfil.nome != null) {
            viewHolder.nomeAdimin.text = modelPerfil.nome
        } else {
            viewHolder.nomeAdimin.text = "No Name"
        }
        // With posts 3, mensagens 10 and pontos 250 the text reads the publicacao label plus 3, a
        // newline, the mensagens label plus 10, a newline, then "XP: 250".
        if (modelPerfil.pontos != null) {
            viewHolder.nomeGrupo.text =
                context.getString(R.string.publicacao) + modelPerfil.posts + "\n" + context.getString(
                    R.string.mensagens
                ) + modelPerfil.mensagens + "\nXP: " + modelPerfil.pontos
        } else {
            viewHolder.nomeGrupo.text = "No Name"
        }
        // Both images are requested at 300x300 and fall back to the noimage drawable if loading
        // fails.
        Glide.with(context).load(modelPerfil.foto).override(300, 300).error(R.drawable.noimage)
            .into(viewHolder.foto)
        Glide.with(context).load(modelPerfil.imagemfundo).override(300, 300)
            .error(R.drawable.noimage).into(viewHolder.fundoImagemGrupo)
        viewHolder.quadro.setOnClickListener { view ->
            var mediaPlayer: MediaPlayer? = MediaPlayer.create(context, R.raw.double_pop2)
            mediaPlayer!!.start()
            // Each tap creates its own player, and the completion listener releases it once the
            // sound ends.
            mediaPlayer.setOnCompletionListener {
                mediaPlayer!!.release()
                mediaPlayer = null
            }
            val intent = Intent(Intent(context, PerfilDialogo::class.java))
            // These four extras are what PerfilDialogo receives about the tapped profile.
            intent.putExtra("foto", modelPerfil.foto)
            intent.putExtra("email", modelPerfil.email)
            intent.putExtra("nome", modelPerfil.nome)
            intent.putExtra("activities", "usuarios")
            // The tapped row is the shared element under the name "transition"; the return means
            // the dialog below is only built on pre-Lollipop devices.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val bundle =
                    ActivityOptions.makeSceneTransitionAnimation(context as Activity, view, "transition")
                        .toBundle()
                context.startActivity(intent, bundle)
                return@setOnClickListener
            }
            // Older devices get a dialog with the profile actions instead of the transition
            AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK).setTitle(context.getString(R.string.alerta2))
                .setMessage(context.getString(R.string.aviso2)).setCancelable(true)
                .setNegativeButton(context.getString(R.string.chat_privado)) { _: DialogInterface?, _: Int ->
                    DadosBase(context).salvarDadosOutroUsuario(
                        modelPerfil.email, modelPerfil.nome, modelPerfil.foto
                    )
                    // The other user's email, name and photo are stored through DadosBase before
                    // the chat screen starts, the same step the positive button takes before
                    // DetailActivity.
                    context.startActivity(Intent(context, ChatPrivadoMqtt::class.java))
                }
                .setNeutralButton(context.getString(R.string.adda) + " " + context.getString(R.string.amigos)) { _: DialogInterface?, _: Int ->
                    val idUsuarioAtual = PreferenciasSalvarDados(context).dadosUsuario["id"]
                    // Name, photo and the other email are URL-encoded into a form body, the
                    // current user's id is appended as read, and the body is sent to LINK9; the
                    // toast follows without checking any result.
                    WebViewPostGet().Post_Get(
                        "nome=" + URLEncoder.encode(modelPerfil.nome, "UTF-8") + "&foto=" + URLEncoder.encode(modelPerfil.foto, "UTF-8") + "&email=" + idUsuarioAtual + "&emailoutro=" + URLEncoder.encode(modelPerfil.email, "UTF-8"),
                        LINK9,
                        context
                    )
                    Toast.makeText(context, context.getString(R.string.adicionado3), Toast.LENGTH_LONG).show()
                }.setPositiveButton(context.getString(R.string.myperfil)) { _: DialogInterface?, _: Int ->
                    DadosBase(context).salvarDadosOutroUsuario(
                        modelPerfil.email, modelPerfil.nome, modelPerfil.foto
                    )
                    val intent2 = Intent(context, DetailActivity::class.java)
                    // REORDER_TO_FRONT brings an existing DetailActivity instance to the top
                    // instead of stacking a new one.
                    intent2.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    context.startActivity(intent2)
                }.create().show()
        }
    }

    override fun getItemCount(): Int {
        return dataSet!!.size
    }

    /**
     * Views are looked up once per inflated row; each holder also creates its own
     * PreferenciasSalvarDados from the row's context.
     */
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val fundoImagemGrupo: RoundedImageView = v.findViewById(R.id.fundoImagemGrupo)
        val foto: RoundedImageView = v.findViewById(R.id.perfilImagem)
        val quadro: RelativeLayout = v.findViewById(R.id.quadro4)
        val nomeGrupo: EmojiconTextView = v.findViewById(R.id.nomeGrupo)
        val nomeAdimin: EmojiconTextView = v.findViewById(R.id.nome3)
        val tempo: TextView = v.findViewById(R.id.tempo)
        val prefer: PreferenciasSalvarDados = PreferenciasSalvarDados(v.context)
        val comSemSenha: ImageView = v.findViewById(R.id.comSemSenha)

    }
}
