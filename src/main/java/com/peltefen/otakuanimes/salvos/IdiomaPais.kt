/*
 * Keeps a language string and a country string under the keys "idioma" and "pais". Both are
 * written in a single commit, and getDadosUsuario returns both in one map whose values may be
 * null.
 */
package com.peltefen.otakuanimes.salvos

import android.content.Context
import android.content.SharedPreferences

class IdiomaPais(private val context: Context) {
    private val NOME_ARQUIVO = "idiomap.xml"
    private var MODE: Int = Context.MODE_PRIVATE
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(NOME_ARQUIVO, MODE)
    private val editor: SharedPreferences.Editor = sharedPreferences.edit()
    private val CHAVE_IDIOMA = "idioma"
    private val CHAVE_PAIS = "pais"

    fun salvarMensagemPreferencia(idioma: String?,pais: String?) {
        editor.putString(CHAVE_IDIOMA, idioma)
        editor.putString(CHAVE_PAIS, pais)
        // Committing once after both puts stores the pair together. A null argument removes that
        // key instead of storing it.
        editor.commit()
    }

    fun getDadosUsuario(): HashMap<String,String?> {
        val user = HashMap<String, String?>()
        user[CHAVE_IDIOMA] = sharedPreferences.getString(CHAVE_IDIOMA,null)
        // Each entry falls back to null on its own, so one can be set while the other is missing.
        user[CHAVE_PAIS] = sharedPreferences.getString(CHAVE_PAIS,null)

        return user
    }


}
