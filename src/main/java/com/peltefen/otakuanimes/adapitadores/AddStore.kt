package com.peltefen.otakuanimes.adapitadores

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.webkit.MimeTypeMap
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.inputmethod.EditorInfoCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import com.bumptech.glide.Glide
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.abretro.LINK15
import com.peltefen.otakuanimes.base.DadosBase
import com.peltefen.otakuanimes.main.WebViewPostGet
import com.peltefen.otakuanimes.testar.Upload
import io.github.rockerhieu.emojicon.EmojiconEditText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.io.File
import java.net.URLEncoder
import java.util.Date

// Adicionar um status (store): texto, imagem, video ou audio, enviado para enviardadosstores.php
class AddStore : AppCompatActivity() {

    var loading2: View? = null
    var pegarValor: Int = 0
    var mVideos: Boolean = false
    var mAudios: Boolean = false
    private var mensagemEdit: EmojiconEditText? = null
    private var anexo: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_store)
        videosPegar = null
        musics = null
        imagemEnviar = null
        myTumbnail = null
        fundoImagemView = findViewById(R.id.fundoImagem)
        loading2 = findViewById(R.id.loading2)
        anexo = findViewById(R.id.anexo)
        mensagemEdit = EditTextComImagens(
            this, arrayOf("image/gif", "image/png", "image/jpeg", "image/webp")
        )
        mensagemEdit!!.hint = getString(R.string.tela_store_hint)
        findViewById<FrameLayout>(R.id.mensagemLayout).addView(mensagemEdit)
        findViewById<View>(R.id.addImagem).setOnClickListener { escolher(2, "image/*") }
        findViewById<View>(R.id.addVideo).setOnClickListener { escolher(1, "video/*") }
        findViewById<View>(R.id.addAudio).setOnClickListener { escolher(3, "audio/*") }
        findViewById<Button>(R.id.enviar).setOnClickListener { publicar() }
        AtualizarAnexos(this).execute()
    }

    private fun escolher(valor: Int, tipo: String) {
        pegarValor = valor
        mVideos = valor == 1
        mAudios = valor == 3
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType(tipo)
        startActivityForResult(Intent.createChooser(intent, null), PEGAR_ARQUIVO)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != PEGAR_ARQUIVO || resultCode != RESULT_OK) return
        val caminho = copiarArquivoCache(this, data?.data)
        if (caminho == null) {
            Toast.makeText(this, "ERROR 999", Toast.LENGTH_LONG).show()
            return
        }
        if (pegarValor == 1) {
            val thumb: Bitmap? = try {
                ThumbnailUtils.createVideoThumbnail(caminho, MediaStore.Images.Thumbnails.MINI_KIND)
            } catch (e: Exception) {
                null
            }
            if (thumb != null) {
                val arquivo = File(cacheDir, "thumb_" + Date().time + ".jpg")
                arquivo.outputStream().use { thumb.compress(Bitmap.CompressFormat.JPEG, 80, it) }
                GlobalScope.launch(block = EnviarMiniatura(arquivo.path, this))
            }
        }
        loading2!!.visibility = View.VISIBLE
        fazerUploads()
        GlobalScope.launch(block = EnviarArquivo(Upload(), caminho, this))
    }

    // Mostra o que ja foi anexado
    fun fazerUploads() {
        val partes = ArrayList<String>()
        if (imagemEnviar != null) partes.add(getString(R.string.tela_imagem))
        if (videosPegar != null) partes.add(getString(R.string.tela_video))
        if (musics != null) partes.add(getString(R.string.tela_audio))
        anexo!!.text = partes.joinToString(" + ")
    }

    fun onCommitContent(inputContentInfo: InputContentInfoCompat, flags: Int, opts: Bundle?, contentMimeTypes: Array<String>): Boolean {
        val link = inputContentInfo.linkUri ?: return false
        if (contentMimeTypes.none { inputContentInfo.description.hasMimeType(it) }) return false
        imagemEnviar = link.toString()
        Glide.with(this).load(link).into(fundoImagemView!!)
        fazerUploads()
        return true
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
        val corpo = "email=" + cod(email) + "&nome=" + cod(dados.myDados("nome")) +
                "&foto=" + cod(dados.myDados("foto")) + "&mensagem=" + cod(texto) +
                "&imagem=" + cod(imagemEnviar) + "&video=" + cod(videosPegar) +
                "&audio=" + cod(musics) + "&videothumbnail=" + cod(myTumbnail) +
                "&comentarios=0&likes=" + cod("[]") + "&visualizados=" + cod("[]")
        WebViewPostGet().Post_Get(corpo, LINK15, this)
        Toast.makeText(this, getString(R.string.com_sucesso), Toast.LENGTH_LONG).show()
        finish()
    }

    private fun cod(s: String?): String = URLEncoder.encode(s ?: "", "UTF-8")

    companion object {
        private const val PEGAR_ARQUIVO = 7
        var myTumbnail: String? = null
        var videosPegar: String? = null
        var musics: String? = null
        var imagemEnviar: String? = null
        var fundoImagemView: ImageView? = null
    }

    class EditTextComImagens(private val store: AddStore, private val mimeTypes: Array<String>) : EmojiconEditText(store) {

        override fun onCreateInputConnection(editorInfo: EditorInfo): InputConnection {
            val ic = super.onCreateInputConnection(editorInfo)

            EditorInfoCompat.setContentMimeTypes(editorInfo, mimeTypes)
            val callback = InputConnectionCompat.OnCommitContentListener { inputContentInfo, flags, opts ->
                store.onCommitContent(inputContentInfo, flags, opts, mimeTypes)
            }
            return InputConnectionCompat.createWrapper(ic!!, editorInfo, callback)
        }

    }

    class AtualizarAnexos(val store: AddStore): AsyncTask<Void?, Void?, Void?>() {

        override fun doInBackground(vararg params: Void?): Void? {
            store.runOnUiThread {
                store.fazerUploads()
            }
            return null
        }
    }

    internal class EnviarMiniatura(private val filePath: String, private val store: AddStore) : suspend (CoroutineScope) -> Unit {

        override suspend fun invoke(scope: CoroutineScope) {
            val upload = Upload()
            scope.async {

                val link = upload.uploadVideo(filePath)

                store.runOnUiThread {
                    if(link != null) {
                        try {

                            Log.e("LINK", link)

                            AddStore.myTumbnail = link


                        } catch (e: Exception) {
                            Toast.makeText(store, "ERROR 760", Toast.LENGTH_LONG).show()
                        }

                    }
                }
            }
        }
    }

    internal class EnviarArquivo(private val upload: Upload, private val filePath: String, private val store: AddStore) : suspend (CoroutineScope) -> Unit {

        override suspend fun invoke(scope: CoroutineScope) {
            val link = upload.uploadVideo(filePath)
            store.runOnUiThread {
                try {

                    if(link != null) {

                        store.loading2!!.visibility = View.GONE

                        Log.e("LINK", link)

                        if(store.pegarValor == 1) {
                            AddStore.videosPegar = link
                            AddStore.musics = null


                            if(!store.mVideos) {
                                AddStore.videosPegar = null
                                AddStore.musics = null
                            }
                            store.fazerUploads()
                        } else if(store.pegarValor == 3) {
                            AddStore.musics = link
                            AddStore.videosPegar = null


                            if(!store.mAudios) {
                                AddStore.videosPegar = null
                                AddStore.musics = null
                            }


                            store.fazerUploads()
                        } else {

                            Glide.with(store).load(link).into(AddStore.fundoImagemView!!)
                            AddStore.imagemEnviar = link
                            store.fazerUploads()
                        }

                    } else {
                        store.loading2!!.visibility = View.GONE
                        Toast.makeText(store, "ERROR 999", Toast.LENGTH_LONG).show()
                    }

                } catch (e: Exception) {
                    Toast.makeText(store, "ERROR 760", Toast.LENGTH_LONG).show()
                }

            }
        }
    }
}

// Copia o arquivo escolhido para o cache do app (mantendo a extensao) e devolve o caminho para o Upload
internal fun copiarArquivoCache(context: Context, uri: Uri?): String? {
    if (uri == null) return null
    return try {
        val ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.contentResolver.getType(uri)) ?: "bin"
        val arquivo = File(context.cacheDir, "upload_" + Date().time + "." + ext)
        context.contentResolver.openInputStream(uri)!!.use { entrada ->
            arquivo.outputStream().use { entrada.copyTo(it) }
        }
        arquivo.path
    } catch (e: Exception) {
        null
    }
}
