/*
 * Saves and reads one string under "cards" in "cards.xml". Unlike the sibling classes, saving
 * rejects null instead of clearing the key.
 */
package com.peltefen.otakuanimes.salvos

import android.content.Context
import android.content.SharedPreferences

class SalvarProgressoCards(private val context: Context) {
    private var MODE = Context.MODE_PRIVATE
    private val NOME_ARQUIVO = "cards.xml"
    private val CHAVE_CARDS = "cards"
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(NOME_ARQUIVO, MODE)
    private val editor: SharedPreferences.Editor = sharedPreferences.edit()

    fun salvarMensagemPreferencia(cards: String?) {
        // The !! throws NullPointerException on a null argument before anything is put or
        // committed.
        editor.putString(CHAVE_CARDS, cards!!)
        editor.commit()
    }

    val dadosUsuario: HashMap<String, String?>
        get() {
            val usuario = HashMap<String, String?>()
            usuario[CHAVE_CARDS] = sharedPreferences.getString(CHAVE_CARDS, null)
            return usuario
        }
}
