/*
 * Keeps one nullable string under the key "fundopeixe" in a private preferences file.
 * salvarMensagemPreferencia overwrites it, and getDadosUsuario reads it into a one-entry map.
 */
package com.peltefen.otakuanimes.salvos

import android.content.Context
import android.content.SharedPreferences

class FundoPeixe(private val context: Context) {
    private val NOME_ARQUIVO = "FundoPeixe.xml"
    private var MODE: Int = Context.MODE_PRIVATE
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(NOME_ARQUIVO, MODE)
    /**
     * The editor is created once per instance and reused by every save.
     */
    private val editor: SharedPreferences.Editor = sharedPreferences.edit()
    private val CHAVE_FUNDO_PEIXE= "fundopeixe"

    fun salvarMensagemPreferencia(fundopeixe: String?) {
        editor.putString(CHAVE_FUNDO_PEIXE, fundopeixe)
        editor.commit()
    }

    fun getDadosUsuario(): HashMap<String,String?> {
        val user = HashMap<String, String?>()
        // A key that was never written yields null here.
        user[CHAVE_FUNDO_PEIXE] = sharedPreferences.getString(CHAVE_FUNDO_PEIXE,null)

        return user
    }
}
