package com.peltefen.otakuanimes.openfire

import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.adapitadores.Niveis
import com.peltefen.otakuanimes.cards.MainActivity
import com.peltefen.otakuanimes.cards.MainActivityVideos

// Menu de jogos: jogo da memoria, cards de perfis e cards de videos
class Jogos : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jogos)
        findViewById<View>(R.id.jogoMemoria).setOnClickListener { abrir(Intent(this, Niveis::class.java)) }
        findViewById<View>(R.id.jogoCards).setOnClickListener { abrir(Intent(this, MainActivity::class.java)) }
        findViewById<View>(R.id.jogoVideos).setOnClickListener { abrir(Intent(this, MainActivityVideos::class.java)) }
    }

    private fun abrir(intent: Intent) {
        val som: MediaPlayer? = MediaPlayer.create(this, R.raw.double_pop2)
        som?.setOnCompletionListener { it.release() }
        som?.start()
        startActivity(intent)
    }
}
