/*
 * Keeps one string under the key "adsp" in the private preferences file Adsp.xml, written
 * synchronously through a reused editor and returned by the read method in a one-entry map.
 */
package com.peltefen.otakuanimes.salvos

import android.content.Context
import android.content.SharedPreferences

class TempoAdsPrincipal(private val context: Context){

    private val NOME_ARQUIVO = "Adsp.xml"
    private var MODE: Int = Context.MODE_PRIVATE
    private val ADS: String = "adsp"

    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(NOME_ARQUIVO, MODE)
    private val editor = sharedPreferences.edit()

    fun salvarMensagemPreferencia(ads: String?){
        editor.putString(ADS, ads!!)
        editor.commit()
    }

    fun getDadosUsuario(): HashMap<String, String?>{
        val adsSalvos = HashMap<String, String?>()
        // The map holds null when nothing has been saved yet.
        adsSalvos[ADS] = sharedPreferences.getString(ADS, null)
        return adsSalvos
    }
}
