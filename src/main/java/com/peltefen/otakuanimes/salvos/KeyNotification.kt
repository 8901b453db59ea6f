/*
 * Keeps one nullable string under the key "key" in a private preferences file.
 * salvarMensagemPreferencia overwrites it, and getDadosUsuario returns it in a map.
 */
package com.peltefen.otakuanimes.salvos

import android.content.Context
import android.content.SharedPreferences

class KeyNotification(private val context: Context) {
    private val NOME_ARQUIVO = "Key.xml"
    private var MODE: Int = Context.MODE_PRIVATE
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(NOME_ARQUIVO, MODE)
    private val editor: SharedPreferences.Editor = sharedPreferences.edit()
    private val CHAVE_KEY = "key"

    fun salvarMensagemPreferencia(key: String?) {
        editor.putString(CHAVE_KEY, key)
        // commit writes synchronously on the calling thread.
        editor.commit()
    }

    fun getDadosUsuario(): HashMap<String,String?> {
        val user = HashMap<String, String?>()
        // If nothing was stored, or null was stored, this entry is null.
        user[CHAVE_KEY] = sharedPreferences.getString(CHAVE_KEY,null)

        return user
    }
}
