/*
 * Stores one string under "salvar" in "Salvar.xml" and returns it, keyed by "salvar", in a new map
 * on each read.
 */
package com.peltefen.otakuanimes.salvos

import android.content.Context
import android.content.SharedPreferences

class SalvarProgresso(private val context: Context) {
    private var MODE = Context.MODE_PRIVATE
    private val NOME_ARQUIVO = "Salvar.xml"
    private val CHAVE_SALVAR = "salvar"
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(NOME_ARQUIVO, MODE)
    private val editor: SharedPreferences.Editor = sharedPreferences.edit()

    fun salvarMensagemPreferencia(salvar: String?) {
        // Null removes the key, so after the commit getString returns its null default.
        editor.putString(CHAVE_SALVAR, salvar)
        editor.commit()
    }

    val dadosUsuario: HashMap<String, String?>
        get() {
            val usuario = HashMap<String, String?>()
            usuario[CHAVE_SALVAR] = sharedPreferences.getString(CHAVE_SALVAR, null)
            return usuario
        }
}
