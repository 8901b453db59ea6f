/*
 * Keeps one string under the key "videos" in the private preferences file videos3.xml: the save
 * method writes it synchronously through a reused editor, and the read method returns it in a
 * one-entry map.
 */
package com.peltefen.otakuanimes.salvos

import android.content.Context
import android.content.SharedPreferences

class SalvarProgressoVideos(private val context: Context){

    private val NOME_ARQUIVO = "videos3.xml"
    private var MODE: Int = Context.MODE_PRIVATE
    private val CHAVE_VIDEOS: String = "videos"

    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(NOME_ARQUIVO, MODE)
    private val editor = sharedPreferences.edit()

    fun salvarMensagemPreferencia(videos: String?){
        // A null argument throws NullPointerException before anything is stored or committed.
        editor.putString(CHAVE_VIDEOS, videos!!)
        editor.commit()
    }

    fun getDadosUsuario(): HashMap<String, String?>{
        val videosSalvos = HashMap<String, String?>()
        videosSalvos[CHAVE_VIDEOS] = sharedPreferences.getString(CHAVE_VIDEOS, null)
        return videosSalvos
    }
}
