/*
 * Keeps one long under the key "noti" in the private preferences file TimeNoti.xml, saving it
 * synchronously through a reused editor and reading it back as a one-entry map.
 */
package com.peltefen.otakuanimes.salvos

import android.content.Context
import android.content.SharedPreferences

class TimeNoti(private val context: Context){

    private val NOME_ARQUIVO = "TimeNoti.xml"
    private var MODE: Int = Context.MODE_PRIVATE
    private val TIMENOTI: String = "noti"

    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(NOME_ARQUIVO, MODE)
    private val editor = sharedPreferences.edit()

    fun salvarMensagemPreferencia(noti: Long?){
        // A null argument throws NullPointerException before anything is stored.
        editor.putLong(TIMENOTI, noti!!)
        editor.commit()
    }

    fun getDadosUsuario(): HashMap<String, Long>{
        val timeNoti = HashMap<String, Long>()
        // A missing key reads as 0, so a value that was never saved looks the same as a saved 0.
        timeNoti[TIMENOTI] = sharedPreferences.getLong(TIMENOTI, 0)
        return timeNoti
    }
}
