/*
 * Keeps one colour string under the key cor in a private preferences file and reads it back as a
 * single-entry map, writing through one editor created in the constructor.
 */
package com.peltefen.otakuanimes

import android.content.Context
import android.content.SharedPreferences

import java.util.HashMap

public class Cores {

    private val context: Context
    private val NOME_ARQUIVO = "Cores.xml"
    private var MODE =Context.MODE_PRIVATE
    private val sharedPreferences: SharedPreferences
    private val editor: SharedPreferences.Editor
    private val CHAVE_COR = "cor"

    constructor(contextParam: Context){
        context = contextParam
        sharedPreferences = context.getSharedPreferences(NOME_ARQUIVO,MODE)
        editor = sharedPreferences.edit()
    }

    fun salvarMensagemPreferencia(cor: String?){

        editor.putString(CHAVE_COR, cor)
        // commit writes synchronously and its result is ignored; passing null for cor removes the
        // key, so getDadosUsuario then maps cor to null.
        editor.commit()
    }

    fun getDadosUsuario():  HashMap<String,String?> {

        val dados: HashMap<String,String?> = HashMap<String,String?>();
        dados.put(CHAVE_COR, sharedPreferences.getString(CHAVE_COR, null))
        return dados
    }
}
