package com.peltefen.otakuanimes.salvos

import android.content.Context
import android.content.SharedPreferences

class Admin(private var context: Context) {
    //Constantes
    private var MODE = 0
    private val NOME_ARQUIVO = "Admin.xml"
    //Criar e Editar arquivo de preferencias

    //Cor Chave para salvar os dados no arquivo xml
    private val CHAVE_ADMIN = "admin"
    private var sharedPreferences: SharedPreferences? = null
    private var editor: SharedPreferences.Editor? = null

    fun salvarMensagemPreferencia(admin: String?) {

        //Salvar as alterações no arquivo
        editor!!.putString(CHAVE_ADMIN, admin)
        editor!!.commit()
    }

    //Devolver um Hashmap com as informações do usuario
    fun getDadosUsuario(): HashMap<String, String?> {
        val dados = HashMap<String, String?>()
        dados[CHAVE_ADMIN] = sharedPreferences!!.getString(CHAVE_ADMIN, null)
        return dados
    }

    init {
        //Preferencias
        sharedPreferences = context.getSharedPreferences(NOME_ARQUIVO, MODE)
        editor = sharedPreferences!!.edit()
    }
}
