package com.peltefen.otakuanimes.salvos

import android.content.Context
import android.content.SharedPreferences

class Abertura(private var context: Context) {

    //Constantes
    private var MODE = Context.MODE_PRIVATE
    private val NOME_ARQUIVO = "Abertura.xml"

    //Cor Chave para salvar os dados no arquivo xml
    private val CHAVE_ABERTURA = "abertura"

    //Criar e Editar arquivo de preferencias
    private var sharedPreferences: SharedPreferences? = null
    private var editor: SharedPreferences.Editor? = null

    init {
        sharedPreferences = context.getSharedPreferences(NOME_ARQUIVO, MODE)
        editor = sharedPreferences!!.edit()
    }

    fun salvarMensagemPreferencia(abertura: String?) {
        editor!!.putString(CHAVE_ABERTURA, abertura)
        editor!!.commit()
    }

    //Devolver um Hashmap com as informações do usuario
    fun getDadosUsuario(): HashMap<String, String?> {
        val dados: HashMap<String, String?> = HashMap()
        dados[CHAVE_ABERTURA] = sharedPreferences!!.getString(CHAVE_ABERTURA, null)
        return dados
    }

}
