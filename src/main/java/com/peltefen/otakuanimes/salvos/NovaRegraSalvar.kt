/*
 * Keeps one string under the key "nova" in "nova.xml". salvarNotifacacao writes and commits it,
 * and dadosUsuario returns it in a single-entry map.
 */
package com.peltefen.otakuanimes.salvos

import android.content.Context
import android.content.SharedPreferences

class NovaRegraSalvar(private val context: Context) {
    private var MODE = Context.MODE_PRIVATE
    private val NOME_ARQUIVO = "nova.xml"
    private val NOVA = "nova"
    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(NOME_ARQUIVO, MODE)
    private val editor: SharedPreferences.Editor = sharedPreferences.edit()

    fun salvarNotifacacao(nova: String?) {
        editor.putString(NOVA, nova)
        // commit writes synchronously before returning, and its Boolean result is ignored here.
        editor.commit()
    }

    val dadosUsuario: HashMap<String, String?>
        get() {
            val usuario = HashMap<String, String?>()
            usuario[NOVA] = sharedPreferences.getString(NOVA, null)
            return usuario
        }
}
