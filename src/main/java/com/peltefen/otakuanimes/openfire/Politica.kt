/*
 * Persists a single string under the key "politica" in a private SharedPreferences file and reads
 * it back. The instance keeps one Editor for its whole lifetime.
 */
package com.peltefen.otakuanimes.openfire

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

class Politica  {

    private var sharedPreferences: SharedPreferences? = null
    private var editor: SharedPreferences.Editor? = null
    private val NOME_ARQUIVO = "Politica.txt"
    private var MODE = Context.MODE_PRIVATE
    private val POLITICA = "politica"
    private val context: Context?

    @SuppressLint("CommitPrefEdits")
    constructor(context: Context) {
        this.context = context
        sharedPreferences = this.context.getSharedPreferences(NOME_ARQUIVO, MODE)
        editor = sharedPreferences!!.edit()
    }

    /**
     * commit writes synchronously on the calling thread; its boolean result is ignored.
     */
    fun salvarUsuarioPreferencia(politica: String?) {
        editor!!.putString(POLITICA, politica)
        editor!!.commit()
    }

    /**
     * Returns a one-entry map whose value is null until salvarUsuarioPreferencia has been called
     * at least once.
     */
    fun getDadosUsuario(): HashMap<String, String?> {
        val usuarios = HashMap<String, String?>()
        usuarios[POLITICA] = sharedPreferences!!.getString(POLITICA, null)
        return usuarios
    }
}
