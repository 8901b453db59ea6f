/*
 * Persists one string under "regras" in "Regras.xml". A save commits synchronously on the calling
 * thread, and dadosUsuario copies the stored value into a new one-entry map.
 */
package com.peltefen.otakuanimes.salvos

import android.content.Context
import android.content.SharedPreferences

class Regras(private val context: Context) {
    private var MODE = Context.MODE_PRIVATE
    private val NOME_ARQUIVO = "Regras.xml"
    private val CHAVE_REGRAS = "regras"
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(NOME_ARQUIVO, MODE)
    private val editor: SharedPreferences.Editor = sharedPreferences.edit()

    fun salvarMensagemPreferencia(regras: String?) {
        editor.putString(CHAVE_REGRAS, regras)
        editor.commit()
    }

    val dadosUsuario: HashMap<String, String?>
        get() {
            val usuario = HashMap<String, String?>()
            // Yields null when the key is missing.
            usuario[CHAVE_REGRAS] = sharedPreferences.getString(CHAVE_REGRAS, null)
            return usuario
        }
}
