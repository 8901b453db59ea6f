package com.peltefen.otakuanimes.salvos

import android.content.Context
import android.content.SharedPreferences

class AdmobPais(private var context: Context) {
    //Constantes
    private var MODE = Context.MODE_PRIVATE
    private val NOME_ARQUIVO = "Admobpais.xml"
    //Criar e Editar arquivo de preferencias

    //Cor Chave para salvar os dados no arquivo xml
    private val CHAVE_ADMOB = "admob"
    private var sharedPreferences: SharedPreferences? = null
    private var editor: SharedPreferences.Editor? = null

    fun salvarMensagemPreferencia(admob: String?) {

        //Salvar as alterações no arquivo
        editor!!.putString(CHAVE_ADMOB, admob)
        editor!!.commit()
    }

    //Devolver um Hashmap com as informações do usuario
    fun getDadosUsuario(): HashMap<String, String?> {
        val dados = HashMap<String, String?>()
        dados[CHAVE_ADMOB] = sharedPreferences!!.getString(CHAVE_ADMOB, null)
        return dados
    }

    init {
        //Preferencias
        sharedPreferences = context.getSharedPreferences(NOME_ARQUIVO, MODE)
        editor = sharedPreferences!!.edit()
    }
}
