/*
 * Keeps one nullable color string under "coresmensagem". salvarMensagemPreferencia writes it, and
 * getDadosUsuario reads it back as a one-entry map.
 */
package com.peltefen.otakuanimes.salvos

import android.content.Context
import android.content.SharedPreferences

class CoresFundoMensagem(private val context: Context) {
    private val NOME_ARQUIVO = "CoresM.xml"
    private var MODE: Int = Context.MODE_PRIVATE
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(NOME_ARQUIVO, MODE)
    /**
     * One editor is reused for every save, and each commit writes synchronously on the calling
     * thread.
     */
    private val editor: SharedPreferences.Editor = sharedPreferences.edit()
    private val CHAVE_COR = "coresmensagem"

    fun salvarMensagemPreferencia(cor: String?) {
        editor.putString(CHAVE_COR, cor)
        editor.commit()
    }

    fun getDadosUsuario(): HashMap<String,String?> {
        val user = HashMap<String, String?>()
        // Reads null when nothing has been stored.
        user[CHAVE_COR] = sharedPreferences.getString(CHAVE_COR,null)

        return user
    }
}
