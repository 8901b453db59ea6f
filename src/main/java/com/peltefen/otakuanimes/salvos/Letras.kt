/*
 * Keeps one nullable string under the key "letras" in a private preferences file. It is written by
 * salvarMensagemPreferencia and returned as a single-entry map by getDadosUsuario.
 */
package com.peltefen.otakuanimes.salvos

import android.content.Context
import android.content.SharedPreferences

class Letras(private val context: Context) {
    private val NOME_ARQUIVO = "Letras.xml"
    private var MODE: Int = Context.MODE_PRIVATE
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(NOME_ARQUIVO, MODE)
    /**
     * One editor serves every save made by this instance.
     */
    private val editor: SharedPreferences.Editor = sharedPreferences.edit()
    private val CHAVE_LETRAS = "letras"

    fun salvarMensagemPreferencia(letras: String?) {
        editor.putString(CHAVE_LETRAS, letras)
        editor.commit()
    }

    fun getDadosUsuario(): HashMap<String,String?> {
        val user = HashMap<String, String?>()
        // Reads null when the key is absent.
        user[CHAVE_LETRAS] = sharedPreferences.getString(CHAVE_LETRAS,null)

        return user
    }
}
