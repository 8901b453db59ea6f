/*
 * Persists a single string under the key "mensagem" in the private preferences file
 * "mensagens.xml" and reads it back. salvarMensagemPreferencia writes through the one editor
 * created at construction, and dadosUsuario builds a fresh map on each read.
 */
package com.peltefen.otakuanimes.salvos

import android.content.Context
import android.content.SharedPreferences

class Mensagensquantidade(private val context: Context) {
    private var MODE = Context.MODE_PRIVATE
    private val NOME_ARQUIVO = "mensagens.xml"
    private val CHAVE_MENSAGEM = "mensagem"
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(NOME_ARQUIVO, MODE)
    private val editor: SharedPreferences.Editor = sharedPreferences.edit()

    fun salvarMensagemPreferencia(mensagem: String?) {
        // A null argument removes the key, so a later read yields null.
        editor.putString(CHAVE_MENSAGEM, mensagem)
        editor.commit()
    }

    val dadosUsuario: HashMap<String, String?>
        get() {
            val usuario = HashMap<String, String?>()
            usuario[CHAVE_MENSAGEM] = sharedPreferences.getString(CHAVE_MENSAGEM, null)
            return usuario
        }
}
