/*
 * Keeps one string under the key "ran" in "Ranking.xml". salvarMensagemPreferencia replaces
 * whatever was stored before.
 */
package com.peltefen.otakuanimes.salvos

import android.content.Context
import android.content.SharedPreferences

class Ranking(private val context: Context) {
    private var MODE = Context.MODE_PRIVATE
    private val NOME_ARQUIVO = "Ranking.xml"
    private val CHAVE_RAN = "ran"
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(NOME_ARQUIVO, MODE)
    /**
     * Created once and reused. Since every save commits right away, no change stays pending
     * between calls.
     */
    private val editor: SharedPreferences.Editor = sharedPreferences.edit()

    fun salvarMensagemPreferencia(ran: String?) {
        editor.putString(CHAVE_RAN, ran)
        editor.commit()
    }

    val dadosUsuario: HashMap<String, String?>
        get() {
            val usuario = HashMap<String, String?>()
            usuario[CHAVE_RAN] = sharedPreferences.getString(CHAVE_RAN, null)
            return usuario
        }
}
