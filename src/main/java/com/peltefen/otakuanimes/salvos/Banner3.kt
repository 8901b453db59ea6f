package com.peltefen.otakuanimes.salvos

import android.content.Context
import android.content.SharedPreferences

class Banner3(private var context: Context) {
    //Constantes
    private var MODE = Context.MODE_PRIVATE
    private val NOME_ARQUIVO = "Banner3.xml"
    //Criar e Editar arquivo de preferencias

    //Cor Chave para salvar os dados no arquivo xml
    private val CHAVE_BANNER3 = "banner3"
    private var sharedPreferences: SharedPreferences? = null
    private var editor: SharedPreferences.Editor? = null


    fun salvarMensagemPreferencia(banner3: String?) {

        //Salvar as alterações no arquivo
        editor!!.putString(CHAVE_BANNER3, banner3)
        editor!!.commit()
    }

    //Devolver um Hashmap com as informações do usuario
    fun getDadosUsuario(): HashMap<String, String?> {
        val dados = HashMap<String, String?>()
        dados[CHAVE_BANNER3] = sharedPreferences!!.getString(CHAVE_BANNER3, null)
        return dados
    }

    init {
        //Preferencias
        sharedPreferences = context.getSharedPreferences(NOME_ARQUIVO, MODE)
        editor = sharedPreferences!!.edit()
    }
}
