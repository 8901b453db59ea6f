package com.peltefen.otakuanimes

import android.content.Context
import android.content.SharedPreferences

class SalvarMensagem(private val context: Context) {
    private val NOME_ARQUIVO = "UltimaMensagem.xml"
    private var MODE: Int = Context.MODE_PRIVATE
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(NOME_ARQUIVO, MODE)
    private val editor: SharedPreferences.Editor = sharedPreferences.edit()
    private val CHAVE_MENSAGEM = "mensagem"

    fun salvarMensagemPreferencia(mensagem: String?) {
        editor.putString(CHAVE_MENSAGEM, mensagem)
        editor.commit()
    }

    val dadosUsuario: HashMap<String, String?>
        get() {
            val user = HashMap<String, String?>()
            user[CHAVE_MENSAGEM] = sharedPreferences.getString(CHAVE_MENSAGEM, null)
            return user
        }
}
