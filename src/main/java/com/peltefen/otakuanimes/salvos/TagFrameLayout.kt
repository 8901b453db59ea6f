/*
 * Keeps one string under the key "tag" in the private preferences file tags.xml, saving it
 * synchronously through a reused editor and reading it back as a one-entry map.
 */
package com.peltefen.otakuanimes.salvos

import android.content.Context
import android.content.SharedPreferences

class TagFrameLayout(private val context: Context){

    private val NOME_ARQUIVO = "tags.xml"
    private var MODE: Int = Context.MODE_PRIVATE
    private val CHAVE_TAG: String = "tag"

    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(NOME_ARQUIVO, MODE)
    private val editor = sharedPreferences.edit()

    fun salvarMensagemPreferencia(tags: String?){
        // A null argument removes the key instead of storing a value.
        editor.putString(CHAVE_TAG, tags)
        editor.commit()
    }

    fun getDadosUsuario(): HashMap<String, String?>{
        val tagsSalvas = HashMap<String, String?>()
        tagsSalvas[CHAVE_TAG] = sharedPreferences.getString(CHAVE_TAG, null)
        return tagsSalvas
    }
}
