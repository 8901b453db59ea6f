package com.peltefen.otakuanimes.salvos

import android.content.Context
import android.content.SharedPreferences

class Banner2(private var context: Context) {

    //Constantes
    private var MODE = Context.MODE_PRIVATE
    private val NOME_ARQUIVO = "Banner2.xml"
    //Criar e Editar arquivo de preferencias

    //Cor Chave para salvar os dados no arquivo xml
    private val CHAVE_BANNER2 = "banner2"
    private var sharedPreferences: SharedPreferences? = null
    private var editor: SharedPreferences.Editor? = null


    fun salvarMensagemPreferencia(banner2: String?) {

        //Salvar as alterações no arquivo
        editor!!.putString(CHAVE_BANNER2, banner2)
        editor!!.commit()
    }

    //Devolver um Hashmap com as informações do usuario
    fun getDadosUsuario(): HashMap<String, String?> {
        val dados = HashMap<String, String?>()
        dados[CHAVE_BANNER2] = sharedPreferences!!.getString(CHAVE_BANNER2, null)
        return dados
    }

    init {
        //Preferencias
        sharedPreferences = context.getSharedPreferences(NOME_ARQUIVO, MODE)
        editor = sharedPreferences!!.edit()
    }
}
