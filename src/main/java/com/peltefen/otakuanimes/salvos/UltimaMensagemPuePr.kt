/*
 * Keeps two strings, under the keys "publica" and "privada", in the private preferences file
 * MensagensRece.xml; the save method writes both at once through a reused editor, and the read
 * method returns both in a two-entry map.
 */
package com.peltefen.otakuanimes.salvos

import android.content.Context
import android.content.SharedPreferences

class UltimaMensagemPuePr(private val context: Context){

    private val NOME_ARQUIVO = "MensagensRece.xml"
    private var MODE: Int = Context.MODE_PRIVATE
    private val MENSAGEM_PU: String = "publica"
    private val MENSAGEM_PR: String = "privada"


    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(NOME_ARQUIVO, MODE)
    private val editor = sharedPreferences.edit()

    fun salvarMensagemPreferencia(publica: String?, privada: String?){
        editor.putString(MENSAGEM_PU, publica)
        editor.putString(MENSAGEM_PR, privada)
        // Both puts go out in a single commit, so the two values are written together.
        editor.commit()
    }

    fun getDadosUsuario(): HashMap<String, String?>{
        val mensagensSalvas = HashMap<String, String?>()
        // Either entry is null when its key was never saved or was last saved as null.
        mensagensSalvas[MENSAGEM_PU] = sharedPreferences.getString(MENSAGEM_PU, null)
        mensagensSalvas[MENSAGEM_PR] = sharedPreferences.getString(MENSAGEM_PR, null)
        return mensagensSalvas
    }
}
