/*
 * Saves and loads one string under "novo" in "novovelho.xml". Saving commits at once, so a
 * dadosUsuario read right after sees the new value.
 */
package com.peltefen.otakuanimes.salvos

import android.content.Context
import android.content.SharedPreferences

class NovoVelho(private val context: Context) {
    private var MODE = Context.MODE_PRIVATE
    private val NOME_ARQUIVO = "novovelho.xml"
    private val CHAVE_NOVO = "novo"
    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(NOME_ARQUIVO, MODE)
    private val editor: SharedPreferences.Editor = sharedPreferences.edit()

    fun salvarMensagemPreferencia(novo: String?) {
        editor.putString(CHAVE_NOVO, novo)
        editor.commit()
    }

    val dadosUsuario: HashMap<String, String?>
        get() {
            val usuario = HashMap<String, String?>()
            // Returns null when nothing was saved or a null was saved, since the default passed is
            // null.
            usuario[CHAVE_NOVO] = sharedPreferences.getString(CHAVE_NOVO, null)
            return usuario
        }
}
