/*
 * Binds group models into rows with the group name, the admin name, a lock icon when a password is
 * set, and a background image. Tapping a row plays a sound and then picks how to enter. A missing
 * id shows a toast, the owner enters directly, and a group with an empty password opens directly.
 * Otherwise a dialog asks for a numeric password or offers a private chat with the admin. Every
 * entry writes the group id into ChatPublicoMqtt's static idGrupo before starting that activity,
 * so the chat screen reads it from there.
 */
package com.peltefen.otakuanimes.todoapp.ui.main

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.media.MediaPlayer
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.base.DadosBase
import com.peltefen.otakuanimes.mqtt.ChatPrivadoMqtt
import com.peltefen.otakuanimes.mqtt.ChatPublicoMqtt
import com.peltefen.otakuanimes.salvos.PreferenciasSalvarDados
import com.peltefen.otakuanimes.todoapp.ui.main.grupos.Grupos

import io.github.rockerhieu.emojicon.EmojiconTextView

/**
 * Only the owner path avoids casting the context, so the adapter has to be created from a Grupos
 * activity.
 */
@SuppressLint("SetTextI18n")
class RecipeAdapterGrupos(private val context: Context, private val dataSet: List<ModelGrupos>?) :
    RecyclerView.Adapter<RecipeAdapterGrupos.ViewHolder?>() {
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(R.layout.gruposmodel, viewGroup, false)
        )
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // Every row gets the same perfil animation on each bind.
        viewHolder.quadro.startAnimation(AnimationUtils.loadAnimation(context, R.anim.perfil))
        val modelGrupos = dataSet!![position]
        // The stored user id is read at bind time and compared later with the group's email to
        // detect the owner.
        val idUsuario = viewHolder.prefer.dadosUsuario["id"]
        viewHolder.quadro.setOnClickListener {
            var mediaPlayer: MediaPlayer? = MediaPlayer.create(context, R.raw.double_pop2)
            mediaPlayer!!.start()
            mediaPlayer.setOnCompletionListener {
                mediaPlayer!!.release()
                mediaPlayer = null
            }
            // A fresh numeric EditText is built on each tap to serve as the password field in the
            // dialog.
            val editText = EditText(context)
            editText.setTextColor(Color.WHITE)
            editText.setHintTextColor(Color.WHITE)
            editText.hint = "*****"
            editText.inputType = InputType.TYPE_CLASS_NUMBER
            if (editText.parent != null) {
                (editText.parent as ViewGroup).removeView(editText)
            }
            // A null or empty group id stops the tap before any chat screen can open.
            if (modelGrupos.idgrupo == null || modelGrupos.idgrupo == "") {
                Toast.makeText(context, "No ID!", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            // The group's owner enters directly
            if (idUsuario == modelGrupos.email) {
                ChatPublicoMqtt.idGrupo = modelGrupos.idgrupo
                ChatPublicoMqtt.grupoSelecionado = true
                val intent = Intent(context, ChatPublicoMqtt::class.java)
                intent.putExtra("nomegrupo", modelGrupos.nomegrupo)
                context.startActivity(intent)
                return@setOnClickListener
            }
            // Groups without a password are opened directly, others ask for it
            if (modelGrupos.senha!!.length == 0) {
                ChatPublicoMqtt.idGrupo = modelGrupos.idgrupo
                val intent2 = Intent(context, ChatPublicoMqtt::class.java)
                intent2.putExtra("nomegrupo", modelGrupos.nomegrupo)
                (context as Grupos).startActivity(intent2)
                return@setOnClickListener
            }
            // The dialog cannot be cancelled by tapping outside, so it closes only through its
            // buttons; the negative button just closes it.
            AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK).setTitle(context.getString(R.string.alerta2))
                .setMessage(context.getString(R.string.senhachat)).setView(editText)
                .setCancelable(false).setNegativeButton(context.getString(R.string.cancelar)) { _: DialogInterface?, _: Int ->
                }.setNeutralButton(context.getString(R.string.entrar)) { _: DialogInterface?, _: Int ->
                    if (editText.text.toString() == modelGrupos.senha) {
                        ChatPublicoMqtt.idGrupo = modelGrupos.idgrupo
                        val intent3 = Intent(context, ChatPublicoMqtt::class.java)
                        intent3.putExtra("nomegrupo", modelGrupos.nomegrupo)
                        (context as Grupos).startActivity(intent3)
                        return@setNeutralButton
                    }
                    Toast.makeText(context, context.getString(R.string.senha_incorreta), Toast.LENGTH_LONG)
                        .show()
                }.setPositiveButton(context.getString(R.string.pedirsenha)) { _: DialogInterface?, _: Int ->
                    DadosBase(context).salvarDadosOutroUsuario(
                        modelGrupos.email, modelGrupos.nome, modelGrupos.imagem
                    )
                    // Asking for the password stores the admin's email, name and image, then opens
                    // the private chat with them.
                    context.startActivity(Intent(context, ChatPrivadoMqtt::class.java))
                }.create().show()
        }
        // The texts are bound after the listener is set; a null group or admin name shows "No
        // Name".
        if (modelGrupos.nomegrupo != null) {
            viewHolder.nomeGrupo.text = modelGrupos.nomegrupo
        } else {
            viewHolder.nomeGrupo.text = "No Name"
        }
        if (modelGrupos.nome != null) {
            viewHolder.nomeAdimin.text = "Admin: " + modelGrupos.nome
        } else {
            viewHolder.nomeAdimin.text = "No Name"
        }
        // The lock icon follows the same non-empty senha test that decides whether the click path
        // asks for a password.
        if (modelGrupos.senha!!.length > 0) {
            viewHolder.comSemSenha.visibility = View.VISIBLE
        } else {
            viewHolder.comSemSenha.visibility = View.GONE
        }
        // The background image is requested at 300x300 and falls back to noimage if loading fails.
        Glide.with(context).load(modelGrupos.imagem).override(300, 300).error(R.drawable.noimage)
            .into(viewHolder.fundoImagemGrupo)
    }

    override fun getItemCount(): Int {
        return dataSet!!.size
    }

    /**
     * Views are resolved once per inflated row; the holder also keeps its own preferences
     * instance, which onBindViewHolder uses to read the user id.
     */
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val fundoImagemGrupo: RoundedImageView = v.findViewById(R.id.fundoImagemGrupo)
        val quadro: RelativeLayout = v.findViewById(R.id.quadro4)
        val nomeGrupo: EmojiconTextView = v.findViewById(R.id.nomeGrupo)
        val nomeAdimin: EmojiconTextView = v.findViewById(R.id.nomeAdimin)
        val tempo: TextView = v.findViewById(R.id.tempo)
        val prefer: PreferenciasSalvarDados = PreferenciasSalvarDados(v.context)
        val comSemSenha: ImageView = v.findViewById(R.id.comSemSenha)

    }
}
