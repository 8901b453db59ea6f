/*
 * Keeps strings as small files named "<id>.json" in the app's private storage. gravarFile writes
 * one and lerFile reads it back whole. Amigos uses the pair under the id "amigos" to keep its last
 * fetched list. criarPasta only makes sure a directory named hiddenFolder2 exists in the same
 * storage.
 */
package com.peltefen.otakuanimes.main

import android.content.Context
import android.util.Log

import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter

class DadosOffline {

    /**
     * MODE_PRIVATE replaces any earlier contents, so the file holds only the latest write; errors
     * are logged and not passed on to the caller.
     */
    fun gravarFile(id: String, dados: String, context: Context) {
        try {
            val outputStreamWriter = OutputStreamWriter(
                context.openFileOutput(
                    "$id.json",
                    Context.MODE_PRIVATE
                )
            )
            outputStreamWriter.write(dados)
            outputStreamWriter.close()
        } catch (e: Exception) {
            e.printStackTrace()
            Log.i("TESTE", e.toString())
        }
    }

    fun lerFile(id: String, context: Context): String {

        var dados: String? = null
        try {
            val inputStream: InputStream = context.openFileInput("$id.json")
            val bufferedReader = BufferedReader(InputStreamReader(inputStream))
            // readText reads to the end of the stream, so the whole file comes back as one string.
            dados = bufferedReader.readText()
            bufferedReader.close()
        } catch (e: IOException) {
            e.printStackTrace()
            Log.i("TESTE","FILE - false")
        }
        // Nunca gravado: volta vazio, que o JSON de quem chama recusa como recusa um arquivo vazio
        return dados ?: ""
    }


    fun criarPasta(id: String, dados: String, context: Context) {
        try {
            val folder = File(context.filesDir.absolutePath.toString(), "hiddenFolder2")
            // The directory is created only when absent, so repeated calls leave an existing one
            // alone.
            if (!folder.exists()) {
                folder.mkdir()
            }


        } catch (e: Exception) {
            e.printStackTrace()
            Log.i("TESTE", e.toString())
        }
    }
}
