/*
 * Keeps one nullable group string under the key "grupo" in a private preferences file. It is saved
 * by salvarMensagemPreferencia and returned in a map by getDadosUsuario.
 */
package com.peltefen.otakuanimes.salvos

import android.content.Context
import android.content.SharedPreferences

class GrupoNome(private val context: Context) {
    private val NOME_ARQUIVO = "Grupo.xml"
    private var MODE: Int = Context.MODE_PRIVATE
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(NOME_ARQUIVO, MODE)
    private val editor: SharedPreferences.Editor = sharedPreferences.edit()
    private val CHAVE_GRUPO = "grupo"

    fun salvarMensagemPreferencia(grupo: String?) {
        editor.putString(CHAVE_GRUPO, grupo)
        // The write reaches storage synchronously on the calling thread.
        editor.commit()
    }

    fun getDadosUsuario(): HashMap<String,String?> {
        val user = HashMap<String, String?>()
        // Absent values come back as null.
        user[CHAVE_GRUPO] = sharedPreferences.getString(CHAVE_GRUPO,null)

        return user
    }
}
