package com.peltefen.otakuanimes.todoapp.ui.main.grupos

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.abretro.LINK84
import com.peltefen.otakuanimes.abretro.LINK91
import com.peltefen.otakuanimes.adapitadores.copiarArquivoCache
import com.peltefen.otakuanimes.main.WebViewPostGet
import com.peltefen.otakuanimes.testar.Upload
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.net.URLEncoder
import java.util.Date

// Criar uma sala publica (grupo tipo) que aparece na lista de base/activities/Grupos
class Grupos2 : AppCompatActivity() {

    var loading2: View? = null
    var fundoImagemGrupo: ImageView? = null
    var imagem: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_grupos2)
        loading2 = findViewById(R.id.loading2)
        fundoImagemGrupo = findViewById(R.id.fundoImagemGrupo)
        fundoImagemGrupo!!.setOnClickListener {
            startActivityForResult(Intent.createChooser(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), null), PEGAR_IMAGEM)
        }
        findViewById<View>(R.id.criar).setOnClickListener { criarSala() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != PEGAR_IMAGEM || resultCode != RESULT_OK) return
        val caminho = copiarArquivoCache(this, data?.data) ?: return
        loading2!!.visibility = View.VISIBLE
        GlobalScope.launch(block = EnviarImagem(Upload(), caminho, this))
    }

    private fun criarSala() {
        val nome = findViewById<EditText>(R.id.nomeGrupo).text.toString().trim()
        if (nome.isEmpty()) {
            Toast.makeText(this, getString(R.string.tela_grupo_nome), Toast.LENGTH_LONG).show()
            return
        }
        if (loading2!!.visibility == View.VISIBLE) {
            Toast.makeText(this, getString(R.string.espere), Toast.LENGTH_LONG).show()
            return
        }
        val nomegrupoid = nome.lowercase().replace(Regex("[^a-z0-9]"), "") + Date().time
        val corpo = "nome=" + cod(nome) + "&foto=" + cod(imagem ?: LINK84) +
                "&nomegrupoid=" + cod(nomegrupoid) + "&quantidade=0"
        WebViewPostGet().Post_Get(corpo, LINK91, this)
        Toast.makeText(this, getString(R.string.com_sucesso), Toast.LENGTH_LONG).show()
        finish()
    }

    private fun cod(s: String?): String = URLEncoder.encode(s ?: "", "UTF-8")

    companion object {
        private const val PEGAR_IMAGEM = 10
    }

    // Uploads the file, then shows the resulting image (or an error) on the UI thread.
    internal class EnviarImagem(
        private val upload: Upload,
        private val filePath: String,
        private val grupos: Grupos2
    ) : suspend (CoroutineScope) -> Unit {

        override suspend fun invoke(scope: CoroutineScope) {
            val url = upload.uploadVideo(filePath)

            grupos.runOnUiThread {
                try {
                    if (url != null) {
                        grupos.loading2!!.visibility = View.GONE
                        Glide.with(grupos).load(url)
                            .into(grupos.fundoImagemGrupo!!)

                        grupos.imagem = url
                    } else {
                        grupos.loading2!!.visibility = View.GONE
                        Toast.makeText(grupos, "ERROR 999", Toast.LENGTH_LONG)
                            .show()
                    }
                } catch (e: Exception) {
                    Toast.makeText(grupos, "ERROR 761", Toast.LENGTH_LONG)
                        .show()
                }
            }
        }
    }
}
