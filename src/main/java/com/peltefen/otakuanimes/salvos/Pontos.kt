/*
 * Holds one string under "pontos" in "Pontos.xml". The value is stored as text, so reading it as a
 * number needs parsing.
 */
package com.peltefen.otakuanimes.salvos

import android.content.Context
import android.content.SharedPreferences

class Pontos(private val context: Context) {
    private var MODE = 0
    private val NOME_ARQUIVO = "Pontos.xml"
    private val CHAVE_PONTOS = "pontos"
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(NOME_ARQUIVO, MODE)
    private val editor: SharedPreferences.Editor = sharedPreferences.edit()

    fun salvarMensagemPreferencia(pontos: String?) {
        editor.putString(CHAVE_PONTOS, pontos)
        editor.commit()
    }

    val dadosUsuario: HashMap<String, String?>
        get() {
            // A new map is built on every access, so changes to it never reach the stored file.
            val usuario = HashMap<String, String?>()
            usuario[CHAVE_PONTOS] = sharedPreferences.getString(CHAVE_PONTOS, null)
            return usuario
        }
}
