package com.peltefen.otakuanimes

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

// Caminho de arquivo para o Uri escolhido (galeria, câmera, recorte); conteúdo sem caminho é copiado para uma pasta do
// cacheDir.
object RealPathUtil {

    @JvmStatic
    fun getRealPath(context: Context, uri: Uri?): String? {
        if (uri == null) return null
        if (uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE) return uri.path
        return try {
            var nome: String? = null
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { c ->
                if (c.moveToFirst()) nome = c.getString(0)
            }
            val destino = File(File(context.cacheDir, "escolhidos.midia").apply { mkdirs() }, System.currentTimeMillis().toString() + "_" +
                    (nome ?: uri.lastPathSegment ?: "arquivo").replace("/", "_"))
            context.contentResolver.openInputStream(uri)!!.use { entrada ->
                destino.outputStream().use { entrada.copyTo(it) }
            }
            destino.path
        } catch (e: Exception) {
            null
        }
    }
}
