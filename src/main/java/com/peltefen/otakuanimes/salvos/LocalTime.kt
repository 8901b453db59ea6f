/*
 * Keeps two nullable strings under the keys "local1" and "local2" in a private preferences file.
 * salvarNotifacacao writes both in one commit, and getDadosUsuario returns both in a map.
 */
package com.peltefen.otakuanimes.salvos

import android.content.Context
import android.content.SharedPreferences

class LocalTime(private val context: Context) {

    private val NOME_ARQUIVO = "local.xml"
    private var MODE: Int = Context.MODE_PRIVATE
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(NOME_ARQUIVO, MODE)
    private val editor: SharedPreferences.Editor = sharedPreferences.edit()
    private val CHAVE_LOCAL = "local1"
    private val CHAVE_LOCAL2 = "local2"



    fun salvarNotifacacao(local: String?,local2: String?) {
        editor.putString(CHAVE_LOCAL, local)
        editor.putString(CHAVE_LOCAL2,local2)
        // A single commit saves both values together. Passing null for either one removes that key
        // instead of storing it.
        editor.commit()
    }

    fun getDadosUsuario(): HashMap<String,String?> {
        val user = HashMap<String, String?>()
        user[CHAVE_LOCAL] = sharedPreferences.getString(CHAVE_LOCAL,null)
        // Each key falls back to null on its own, so the map can hold one value and one null.
        user[CHAVE_LOCAL2] = sharedPreferences.getString(CHAVE_LOCAL2,null)

        return user
    }
}
