package com.peltefen.otakuanimes.todoapp.ui.main.grupos

import android.view.View
import android.widget.Toast
import com.bumptech.glide.Glide
import com.peltefen.otakuanimes.testar.Upload
import kotlinx.coroutines.CoroutineScope

// Uploads the file, then shows the resulting image (or an error) on the UI thread.
internal class Grupos2UploadFileClosure1x2(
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
