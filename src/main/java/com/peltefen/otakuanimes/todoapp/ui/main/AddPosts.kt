package com.peltefen.otakuanimes.todoapp.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.abretro.LINK16
import com.peltefen.otakuanimes.adapitadores.copiarArquivoCache
import com.peltefen.otakuanimes.base.DadosBase
import com.peltefen.otakuanimes.main.WebViewPostGet
import com.peltefen.otakuanimes.testar.Upload
import io.github.rockerhieu.emojicon.EmojiconEditText
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.net.URLEncoder

// Criar uma publicacao (texto, imagem, video ou audio) no perfil guardado como "outro usuario" (ou no meu)
class AddPosts : AppCompatActivity() {

    private var mensagemEdit: EmojiconEditText? = null
    private var imagemPost: ImageView? = null
    private var loading2: ProgressBar? = null
    private var pegarValor: Int = 0
    private var imagemEnviar: String? = null
    private var videosPegar: String? = null
    private var musics: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_posts)
        mensagemEdit = findViewById(R.id.mensagem)
        imagemPost = findViewById(R.id.imagemPost)
        loading2 = findViewById(R.id.loading2)
        val paraNome = DadosBase(this).dadosOutroUsuarioPegar("nome") ?: DadosBase(this).myDados("nome")
        findViewById<TextView>(R.id.paraQuem).text = getString(R.string.tela_post_para) + " " + (paraNome ?: "")
        findViewById<View>(R.id.addImagem).setOnClickListener { escolher(2, "image/*") }
        findViewById<View>(R.id.addVideo).setOnClickListener { escolher(1, "video/*") }
        findViewById<View>(R.id.addAudio).setOnClickListener { escolher(3, "audio/*") }
        findViewById<View>(R.id.publicar).setOnClickListener { publicar() }
    }

    private fun escolher(valor: Int, tipo: String) {
        pegarValor = valor
        startActivityForResult(Intent.createChooser(Intent(Intent.ACTION_GET_CONTENT).setType(tipo), null), PEGAR_ARQUIVO)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != PEGAR_ARQUIVO || resultCode != RESULT_OK) return
        val caminho = copiarArquivoCache(this, data?.data)
        if (caminho == null) {
            Toast.makeText(this, "ERROR 999", Toast.LENGTH_LONG).show()
            return
        }
        val valor = pegarValor
        loading2!!.visibility = View.VISIBLE
        GlobalScope.launch {
            val link = Upload().uploadVideo(caminho)
            runOnUiThread {
                loading2!!.visibility = View.GONE
                if (link == null) {
                    Toast.makeText(this@AddPosts, "ERROR 999", Toast.LENGTH_LONG).show()
                } else if (valor == 1) {
                    videosPegar = link
                    imagemEnviar = null
                    musics = null
                    imagemPost!!.setImageResource(R.drawable.videos2)
                } else if (valor == 3) {
                    musics = link
                    imagemEnviar = null
                    videosPegar = null
                    imagemPost!!.setImageResource(R.drawable.videos2)
                } else {
                    imagemEnviar = link
                    videosPegar = null
                    musics = null
                    Glide.with(this@AddPosts).load(link).into(imagemPost!!)
                }
            }
        }
    }

    private fun publicar() {
        val dados = DadosBase(this)
        val email = dados.myDados("email")
        val texto = mensagemEdit!!.text.toString().trim()
        if (email == null) {
            Toast.makeText(this, getString(R.string.naoencontrado), Toast.LENGTH_LONG).show()
            return
        }
        if (loading2!!.visibility == View.VISIBLE) {
            Toast.makeText(this, getString(R.string.espere), Toast.LENGTH_LONG).show()
            return
        }
        if (texto.isEmpty() && imagemEnviar == null && videosPegar == null && musics == null) {
            Toast.makeText(this, getString(R.string.tela_store_vazio), Toast.LENGTH_LONG).show()
            return
        }
        // Dono do perfil onde a publicacao aparece (MenuDragable e DetailActivity o salvam antes)
        val destino = dados.dadosOutroUsuarioPegar("email") ?: email
        val destinoNome = dados.dadosOutroUsuarioPegar("nome") ?: dados.myDados("nome")
        val destinoFoto = dados.dadosOutroUsuarioPegar("foto") ?: dados.myDados("foto")
        val corpo = "email=" + cod(email) + "&mensagem=" + cod(texto) +
                "&emojinlike=0&emojindislike=0&emojincoracao=0&emojinzangado=0&emojinrindo=0&emojinolhocora=0&comentarios=0" +
                "&ads=&imagem=" + cod(imagemEnviar) + "&video=" + cod(videosPegar) + "&videothumbnail=" +
                "&nome=" + cod(dados.myDados("nome")) + "&mensagemcomparti=&audio=" + cod(musics) + "&foto=" + cod(dados.myDados("foto")) +
                "&minhafoto=" + cod(destinoFoto) + "&emaildestinatario=" + cod(destino) + "&meunome=" + cod(destinoNome)
        WebViewPostGet().Post_Get(corpo, LINK16, this)
        Toast.makeText(this, getString(R.string.com_sucesso), Toast.LENGTH_LONG).show()
        finish()
    }

    private fun cod(s: String?): String = URLEncoder.encode(s ?: "", "UTF-8")

    companion object {
        private const val PEGAR_ARQUIVO = 8
    }
}
