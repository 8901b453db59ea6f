/*
 * Keeps one string under the key "senha" in the private preferences file Senha.xml, saving it
 * synchronously through a reused editor and reading it back as a one-entry map.
 */
package com.peltefen.otakuanimes.salvos

import android.content.Context
import android.content.SharedPreferences

class Senha(private val context: Context){

    private val NOME_ARQUIVO = "Senha.xml"
    private var MODE: Int = Context.MODE_PRIVATE
    private val CHAVE_SENHA: String = "senha"

    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(NOME_ARQUIVO, MODE)
    private val editor = sharedPreferences.edit()

    fun salvarMensagemPreferencia(senha: String?){
        // Passing null removes the key, so a later read returns null in the map.
        editor.putString(CHAVE_SENHA, senha)
        editor.commit()
    }

    fun getDadosUsuario(): HashMap<String, String?>{
        val senhaSalva = HashMap<String, String?>()
        senhaSalva[CHAVE_SENHA] = sharedPreferences.getString(CHAVE_SENHA, null)
        return senhaSalva
    }
}
