package com.peltefen.otakuanimes.testar

import android.util.Log
import com.peltefen.otakuanimes.abretro.LINK57
import java.io.DataOutputStream
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

// Envia um arquivo (foto, vídeo, áudio) ao servidor de mídia; o servidor responde com o link do arquivo salvo.
// Roda fora da thread principal (os chamadores usam GlobalScope/async).
class Upload {

    fun uploadVideo(file: String): String? {
        val arquivo = File(file)
        if (!arquivo.isFile) return null
        val boundary = "*****" + System.currentTimeMillis() + "*****"
        var conn: HttpURLConnection? = null
        try {
            conn = URL(UPLOAD_URL).openConnection() as HttpURLConnection
            conn.doInput = true
            conn.doOutput = true
            conn.useCaches = false
            conn.requestMethod = "POST"
            conn.connectTimeout = 15000
            conn.readTimeout = 60000
            conn.setChunkedStreamingMode(64 * 1024)
            conn.setRequestProperty("Connection", "Keep-Alive")
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=$boundary")

            DataOutputStream(conn.outputStream).use { dos ->
                dos.writeBytes("--$boundary\r\n")
                dos.writeBytes("Content-Disposition: form-data; name=\"myFile\";filename=\"${arquivo.name}\"\r\n")
                dos.writeBytes("Content-Type: application/octet-stream\r\n\r\n")
                arquivo.inputStream().use { it.copyTo(dos) }
                dos.writeBytes("\r\n--$boundary--\r\n")
                dos.flush()
            }

            val serverResponseCode = conn.responseCode
            if (serverResponseCode != HttpURLConnection.HTTP_OK) {
                Log.e("UPLOAD", "HTTP $serverResponseCode")
                return null
            }
            val link = conn.inputStream.bufferedReader().use { it.readText() }.trim()
            return if (link.startsWith("http")) link else null
        } catch (e: Exception) {
            Log.e("UPLOAD", e.toString())
            return null
        } finally {
            conn?.disconnect()
        }
    }

    companion object {
        // LINK57: pasta de uploads do servidor de mídia (o unlink.php de LINK58 fica nela também)
        val UPLOAD_URL = LINK57 + "upload.php"
    }
}
