/*
 * Keeps one nullable string under the key "block" in a private preferences file.
 * salvarMensagemPreferencia writes it, and getDadosUsuario returns it as a single-entry map.
 */
package com.peltefen.otakuanimes.salvos

import android.content.Context
import android.content.SharedPreferences

class Bloqueios(private val context: Context) {
    private val NOME_ARQUIVO = "Bloqueios.xml"
    /**
     * The mode value 0 equals Context.MODE_PRIVATE.
     */
    private var MODE: Int = 0
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(NOME_ARQUIVO, MODE)
    private val editor: SharedPreferences.Editor = sharedPreferences.edit()
    private val BLOQUEIOS = "block"

    fun salvarMensagemPreferencia(block: String?) {
        editor.putString(BLOQUEIOS, block)
        editor.commit()
    }

    fun getDadosUsuario(): HashMap<String,String?> {
        val user = HashMap<String, String?>()
        // A key that was never saved, or was saved as null, reads back as null.
        user[BLOQUEIOS] = sharedPreferences.getString(BLOQUEIOS,null)

        return user
    }
}
