/*
 * Keeps one nullable string under the key "interst" in a private preferences file.
 * salvarMensagemPreferencia saves it, and getDadosUsuario reads it back as a single-entry map.
 */
package com.peltefen.otakuanimes.salvos

import android.content.Context
import android.content.SharedPreferences

class Interst(private val context: Context) {
    private val NOME_ARQUIVO = "Interst.xml"
    private var MODE: Int = Context.MODE_PRIVATE
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(NOME_ARQUIVO, MODE)
    private val editor: SharedPreferences.Editor = sharedPreferences.edit()
    private val CHAVE_INTERST = "interst"

    fun salvarMensagemPreferencia(interst: String?) {
        editor.putString(CHAVE_INTERST, interst)
        // commit blocks until the value is written to storage.
        editor.commit()
    }

    fun getDadosUsuario(): HashMap<String,String?> {
        val user = HashMap<String, String?>()
        // Yields null when nothing has been saved or null was saved.
        user[CHAVE_INTERST] = sharedPreferences.getString(CHAVE_INTERST,null)

        return user
    }
}
