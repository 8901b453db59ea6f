package com.peltefen.otakuanimes.salvos

import android.content.Context
import android.content.SharedPreferences

class AlertaMenu(private var context: Context) {

    //Constantes
    private var MODE = Context.MODE_PRIVATE
    private val NOME_ARQUIVO = "alerta.xml"

    //Criar e Editar arquivo de preferencias
    //Cor Chave para salvar os dados no arquivo xml
    private val CHAVE_MENU = "menu"
    private var sharedPreferences: SharedPreferences? = null
    private var editor: SharedPreferences.Editor? = null

    fun salvarMensagemPreferencia(menu: String?) {

        //Salvar as alterações no arquivo
        editor!!.putString(CHAVE_MENU, menu)
        editor!!.commit()
    }

    //Devolver um Hashmap com as informações do usuario
    fun getDadosUsuario(): HashMap<String, String?> {
        val dados = HashMap<String, String?>()
        dados[CHAVE_MENU] = sharedPreferences!!.getString(CHAVE_MENU, null)
        return dados
    }

    init {
        //Preferencias
        sharedPreferences = context.getSharedPreferences(NOME_ARQUIVO, MODE)
        editor = sharedPreferences!!.edit()
    }
}
