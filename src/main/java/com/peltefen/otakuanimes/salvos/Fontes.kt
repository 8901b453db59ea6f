/*
 * Keeps a color string and a font string under the keys "cor" and "fonte".
 * salvarMensagemPreferencia saves both together, and getDadosUsuario returns both in one map.
 */
package com.peltefen.otakuanimes.salvos

import android.content.Context
import android.content.SharedPreferences

class Fontes(private val context: Context) {
    private val NOME_ARQUIVO = "Fontes.xml"
    private var MODE: Int = Context.MODE_PRIVATE
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(NOME_ARQUIVO, MODE)
    private val editor: SharedPreferences.Editor = sharedPreferences.edit()
    private val CHAVE_COR = "cor"
    private val CHAVE_FONTE = "fonte"

    fun salvarMensagemPreferencia(cor: String?,fonte: String?) {
        editor.putString(CHAVE_COR, cor)
        editor.putString(CHAVE_FONTE,fonte)
        // A single commit covers both puts, so the two values are saved as a pair; passing null
        // for either one removes that key.
        editor.commit()
    }

    fun getDadosUsuario(): HashMap<String,String?> {
        val user = HashMap<String, String?>()
        user[CHAVE_COR] = sharedPreferences.getString(CHAVE_COR,null)
        // Each key reads null on its own if absent.
        user[CHAVE_FONTE] = sharedPreferences.getString(CHAVE_FONTE,null)

        return user
    }
}
