/*
 * Keeps one string under the key "tradu" in the private preferences file Tradutor.xml, saving it
 * synchronously through a reused editor and reading it back as a one-entry map.
 */
package com.peltefen.otakuanimes.salvos

import android.content.Context
import android.content.SharedPreferences

class Tradutor(private val context: Context){

    private val NOME_ARQUIVO = "Tradutor.xml"
    private var MODE: Int = Context.MODE_PRIVATE
    private val CHAVE_TRADU: String = "tradu"

    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(NOME_ARQUIVO, MODE)
    private val editor = sharedPreferences.edit()

    fun salvarMensagemPreferencia(tradu: String?){
        // Passing null removes the key, so a later read returns null.
        editor.putString(CHAVE_TRADU, tradu)
        editor.commit()
    }

    fun getDadosUsuario(): HashMap<String, String?>{
        val traduSalva = HashMap<String, String?>()
        traduSalva[CHAVE_TRADU] = sharedPreferences.getString(CHAVE_TRADU, null)
        return traduSalva
    }
}
