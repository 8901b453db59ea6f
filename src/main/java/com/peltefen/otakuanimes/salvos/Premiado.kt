/*
 * Saves one string under "premiado" in "Premiado.xml" and reads it back as a one-entry map. Every
 * instance opens the same named file, so a value saved through one is visible to the others.
 */
package com.peltefen.otakuanimes.salvos

import android.content.Context
import android.content.SharedPreferences

class Premiado(private val context: Context) {
    private var MODE = Context.MODE_PRIVATE
    private val NOME_ARQUIVO = "Premiado.xml"
    private val CHAVE_PREMIADO = "premiado"
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(NOME_ARQUIVO, MODE)
    private val editor: SharedPreferences.Editor = sharedPreferences.edit()

    fun salvarMensagemPreferencia(premiado: String?) {
        editor.putString(CHAVE_PREMIADO, premiado)
        editor.commit()
    }

    val dadosUsuario: HashMap<String, String?>
        get() {
            val usuario = HashMap<String, String?>()
            // The value is null until something non-null is saved.
            usuario[CHAVE_PREMIADO] = sharedPreferences.getString(CHAVE_PREMIADO, null)
            return usuario
        }
}
