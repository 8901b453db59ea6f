/*
 * Shows another user's profile from the intent extras "nome", "foto", "email" and "activities".
 * Each tap plays a short pop sound and then opens a follow-up screen: the image viewer, a
 * friend-request dialog, the friends list, a detail screen or a private chat. Before most
 * launches, the other user's email, name and photo are stored through
 * DadosBase.salvarDadosOutroUsuario. For Painel and DetailActivity, the needed values are also
 * written into their static fields first, because those screens read them from there rather than
 * from the intent.
 */
package com.peltefen.otakuanimes.adapitadores

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.makeramen.roundedimageview.RoundedImageView
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.abretro.LINK9
import com.peltefen.otakuanimes.base.DadosBase
import com.peltefen.otakuanimes.main.Amigos
import com.peltefen.otakuanimes.main.DetailActivity
import com.peltefen.otakuanimes.main.WebViewPostGet
import com.peltefen.otakuanimes.mqtt.ChatPrivadoMqtt
import com.peltefen.otakuanimes.salvos.PreferenciasSalvarDados
import com.peltefen.otakuanimes.todoapp.ui.main.ImagemVer
import io.github.rockerhieu.emojicon.EmojiconTextView
import java.net.URLEncoder

class PerfilDialogo : Activity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.profile_dialog)
        val profileImageView = findViewById<RoundedImageView>(R.id.profile_image)
        val nome =   findViewById<EmojiconTextView>(R.id.nome)
        val perfilActivites = findViewById<LinearLayout>(R.id.perfil)
        val privadoActiviti = findViewById<LinearLayout>(R.id.privado)
        val adicionarAmigos = findViewById<LinearLayout>(R.id.addamigos)


        nome.text= intent.getStringExtra("nome")

        // The panel icon is made visible and given a click handler only when the stored email
        // equals this fixed value. Otherwise this code leaves the icon untouched.
        if (DadosBase(this).myDados("email") == "b32f9d9a887af327"){
            findViewById<ImageView>(R.id.paraPainel).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.paraPainel).setOnClickListener {
                // Copies the image, email and name into Painel's companion fields before launch,
                // since Painel reads them from there in onCreate.
                Painel.perfilImagem = intent.getStringExtra("foto")
                Painel.paraEmail = intent.getStringExtra("email")
                Painel.nome = intent.getStringExtra("nome")
                startActivity(Intent(this, Painel::class.java ))
            }

        }

        // The perfil drawable is shown as a placeholder while the photo loads.
        Glide.with(this)
            .load(intent.getStringExtra("foto"))
            .apply(RequestOptions().placeholder(R.drawable.perfil))
            .into(profileImageView)
            profileImageView.setOnClickListener {
                // A new MediaPlayer is created on every tap and released in its completion
                // callback. Clearing the local variable then drops the reference.
                // MediaPlayer.create returns null on failure, which makes the !! throw.
                var mediaPlayer: MediaPlayer? = MediaPlayer.create(this, R.raw.double_pop2)
                mediaPlayer!!.start()
                mediaPlayer!!.setOnCompletionListener {
                    mediaPlayer!!.release()
                    mediaPlayer = null
                }
            // Opens the same photo URL in ImagemVer.
            val imagem = ImagemVer()
            imagem.verImagem(this, intent.getStringExtra("foto"))
        }


        adicionarAmigos.setOnClickListener {
            var mediaPlayer: MediaPlayer? = MediaPlayer.create(this, R.raw.double_pop2)
            mediaPlayer!!.start()
            mediaPlayer!!.setOnCompletionListener {
                mediaPlayer!!.release()
                mediaPlayer = null
            }
            val context      = this
            // The dialog has three outcomes. Cancel does nothing, the positive button sends a
            // friend request, and the neutral button saves the user and opens Amigos.
            AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK)
                .setTitle(getString(R.string.alerta2))
                .setMessage(getString(R.string.aviso2))
                .setCancelable(true)
                .setNegativeButton(getString(R.string.cancelar)) { _, _
                    ->
                }

                .setPositiveButton(getString(R.string.aviso3)) { _, _ ->
                    val myEmail =  PreferenciasSalvarDados(context).dadosUsuario["id"]
                    val emailOutro =  intent.getStringExtra("email")
                    val nome = intent.getStringExtra("nome")
                    val image = intent.getStringExtra("foto")
                    // The form body URL-encodes the name, photo and other email as UTF-8, while
                    // myEmail is appended raw. For example, "Ana Lu" is sent as "Ana+Lu". The "$x"
                    // templates turn a null extra into "null" before encoding.
                    val data = "nome=" + URLEncoder.encode("$nome", "UTF-8") + "&foto=" + URLEncoder.encode("$image", "UTF-8") + "&email=$myEmail&emailoutro=" + URLEncoder.encode("$emailOutro", "UTF-8")

                    WebViewPostGet().Post_Get(data,LINK9,context)
                    // Hiding the button after sending prevents a second request from this instance
                    // of the activity.
                    adicionarAmigos.visibility = View.GONE
                    Toast.makeText(context, context.getString(R.string.adicionado3), Toast.LENGTH_LONG).show()
                }
                .setNeutralButton(getString(R.string.aviso4)) { _, _ ->


                    DadosBase(context).salvarDadosOutroUsuario(intent.getStringExtra("email"),intent.getStringExtra("nome"),intent.getStringExtra("foto"))
                    val amigos = Intent(context, Amigos::class.java)
                    startActivity(amigos)
                }
                .create().show()
        }
        perfilActivites.setOnClickListener {
            var mediaPlayer: MediaPlayer? = MediaPlayer.create(this, R.raw.double_pop2)
            mediaPlayer!!.start()
            mediaPlayer!!.setOnCompletionListener {
                mediaPlayer!!.release()
                mediaPlayer = null
            }
            // Sets DetailActivity's static flag and activities value before it starts, so that
            // screen finds them on launch.
            DetailActivity.perfilDialog= true
            DetailActivity.activities = intent.getStringExtra("activities")
            DadosBase(this).salvarDadosOutroUsuario(intent.getStringExtra("email"),intent.getStringExtra("nome"),intent.getStringExtra("foto"))
            val main = Intent(this,DetailActivity::class.java)
            startActivity(main)
        }

        privadoActiviti.setOnClickListener {
            var mediaPlayer: MediaPlayer? = MediaPlayer.create(this, R.raw.double_pop2)
            mediaPlayer!!.start()
            mediaPlayer!!.setOnCompletionListener {
                mediaPlayer!!.release()
                mediaPlayer = null
            }
            // Saves the other user's email, name and photo through DadosBase right before
            // ChatPrivadoMqtt is started.
            DadosBase(this).salvarDadosOutroUsuario(intent.getStringExtra("email"),intent.getStringExtra("nome"),intent.getStringExtra("foto"))
            DadosBase(this).salvarDadosOutroUsuario(intent.getStringExtra("email"),intent.getStringExtra("nome"),intent.getStringExtra("foto"))
            val priva = Intent(this, ChatPrivadoMqtt::class.java)
            startActivity(priva)

        }

    }

}
