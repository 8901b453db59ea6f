/*
 * Stores one string in "Postspro.xml" under the key "progresso", while the field holding that key
 * is named CHAVE_POSTS. Writes go through the shared editor and commit synchronously.
 */
package com.peltefen.otakuanimes.salvos

import android.content.Context
import android.content.SharedPreferences

class PostsProgresso(private val context: Context) {
    private var MODE = Context.MODE_PRIVATE
    private val NOME_ARQUIVO = "Postspro.xml"
    private val CHAVE_POSTS = "progresso"
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(NOME_ARQUIVO, MODE)
    private val editor: SharedPreferences.Editor = sharedPreferences.edit()

    fun salvarMensagemPreferencia(progresso: String?) {
        editor.putString(CHAVE_POSTS, progresso)
        editor.commit()
    }

    val dadosUsuario: HashMap<String, String?>
        get() {
            val usuario = HashMap<String, String?>()
            // The map key is the text "progresso", so callers look the value up with that key.
            usuario[CHAVE_POSTS] = sharedPreferences.getString(CHAVE_POSTS, null)
            return usuario
        }
}
