package com.peltefen.otakuanimes.salvos

import android.content.Context
import android.content.SharedPreferences

class Banner1(private var context: Context) {
    //Constantes
    private var MODE = Context.MODE_PRIVATE
    private val NOME_ARQUIVO = "Banner1.xml"
    //Criar e Editar arquivo de preferencias

    //Cor Chave para salvar os dados no arquivo xml
    private val CHAVE_BANNER1 = "banner1"
    private var sharedPreferences: SharedPreferences? = null
    private var editor: SharedPreferences.Editor? = null


    fun salvarMensagemPreferencia(banner1: String?) {

        //Salvar as alterações no arquivo
        editor!!.putString(CHAVE_BANNER1, banner1)
        editor!!.commit()
    }

    //Devolver um Hashmap com as informações do usuario
    fun getDadosUsuario(): HashMap<String, String?> {
        val dados = HashMap<String, String?>()
        dados[CHAVE_BANNER1] = sharedPreferences!!.getString(CHAVE_BANNER1, null)
        return dados
    }

    init {
        //Preferencias
        sharedPreferences = context.getSharedPreferences(NOME_ARQUIVO, MODE)
        editor = sharedPreferences!!.edit()
    }

}
