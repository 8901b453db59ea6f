/*
 * Stores and reads back one string under "nivel" in "Nivel.xml". The editor is created once at
 * construction and reused for every save.
 */
package com.peltefen.otakuanimes.salvos

import android.content.Context
import android.content.SharedPreferences

class Nivel(private val context: Context) {
    /**
     * 0 is the value of Context.MODE_PRIVATE, so the file is private to the app.
     */
    private var MODE = 0
    private val NOME_ARQUIVO = "Nivel.xml"
    private val CHAVE_NIVEL = "nivel"
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(NOME_ARQUIVO, MODE)
    private val editor: SharedPreferences.Editor = sharedPreferences.edit()

    fun salvarMensagemPreferencia(nivel: String?) {
        editor.putString(CHAVE_NIVEL, nivel)
        editor.commit()
    }

    val dadosUsuario: HashMap<String, String?>
        get() {
            val usuario = HashMap<String, String?>()
            usuario[CHAVE_NIVEL] = sharedPreferences.getString(CHAVE_NIVEL, null)
            return usuario
        }
}
