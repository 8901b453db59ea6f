/*
 * Keeps one nullable string under the key "banner" in a private preferences file.
 * salvarMensagemPreferencia overwrites it, and getDadosUsuario returns it in a map.
 */
package com.peltefen.otakuanimes.salvos

import android.content.Context
import android.content.SharedPreferences

class EscolherAdsBanner(private val context: Context) {
    private val NOME_ARQUIVO = "adsbanner.xml"
    private var MODE: Int = Context.MODE_PRIVATE
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(NOME_ARQUIVO, MODE)
    private val editor: SharedPreferences.Editor = sharedPreferences.edit()
    private val CHAVE_BANNER = "banner"

    fun salvarMensagemPreferencia(tela: String?) {
        // Putting null behaves like removing the key, so a later read gives null.
        editor.putString(CHAVE_BANNER, tela)
        editor.commit()
    }

    fun getDadosUsuario(): HashMap<String,String?> {
        val user = HashMap<String, String?>()
        // The returned map always holds exactly this one key, even when its value is null.
        user[CHAVE_BANNER] = sharedPreferences.getString(CHAVE_BANNER,null)

        return user
    }
}
