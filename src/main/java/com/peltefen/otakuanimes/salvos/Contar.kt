/*
 * Keeps one integer counter under the key "contar" in a private preferences file.
 * salvarMensagemPreferencia writes it, and getDadosUsuario returns it in a map.
 */
package com.peltefen.otakuanimes.salvos

import android.content.Context
import android.content.SharedPreferences

class Contar(private val context: Context) {
    private val NOME_ARQUIVO = "contar.xml"
    private var MODE: Int = Context.MODE_PRIVATE
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(NOME_ARQUIVO, MODE)
    private val editor: SharedPreferences.Editor = sharedPreferences.edit()
    private val CHAVE_CONTAR = "contar"

    fun salvarMensagemPreferencia(contar: Int?) {
        // A null argument throws NullPointerException at !! before anything is stored.
        editor.putInt(CHAVE_CONTAR, contar!!)
        editor.commit()
    }

    fun getDadosUsuario(): HashMap<String,Int> {
        val user = HashMap<String, Int>()
        // Before any save, this reads 0, so the map is never missing the value.
        user[CHAVE_CONTAR] = sharedPreferences.getInt(CHAVE_CONTAR,0)

        return user
    }
}
