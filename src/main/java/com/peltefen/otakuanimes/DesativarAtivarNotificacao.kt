/*
 * Keeps one notification setting as text under the key notificacao in a private preferences file,
 * saving through a single editor opened in the constructor and reading back as a one-entry map.
 */
package com.peltefen.otakuanimes

import android.content.Context
import android.content.SharedPreferences

import java.util.HashMap

public class DesativarAtivarNotificacao {

    private val context: Context
    private val NOME_ARQUIVO = "Notificacao.xml"
    private var MODE =Context.MODE_PRIVATE
    private val sharedPreferences: SharedPreferences
    private val editor: SharedPreferences.Editor
    private val CHAVE_NOTIFICACAO = "notificacao"

    constructor(contextParam: Context){
        context = contextParam
        sharedPreferences = context.getSharedPreferences(NOME_ARQUIVO,MODE)
        editor = sharedPreferences.edit()
    }

    fun salvarNotifacacao(notificacao: String?){

        editor.putString(CHAVE_NOTIFICACAO, notificacao)
        // commit blocks until the write finishes and its boolean result is discarded; the text is
        // stored as given and nothing here interprets it.
        editor.commit()
    }

    fun getDadosUsuario():  HashMap<String,String?> {

        val dados: HashMap<String,String?> = HashMap<String,String?>();
        // The value is null when nothing was ever saved, so callers must handle a missing setting.
        dados.put(CHAVE_NOTIFICACAO, sharedPreferences.getString(CHAVE_NOTIFICACAO, null))
        return dados
    }
}
