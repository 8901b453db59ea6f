/*
 * Holds the same three fields as PreferenciasSalvarDados (name, id and profile image), but keeps
 * them in its own file "DalvarDadosOutrousuario.xml". Saving here never touches that other file,
 * and reads return a new three-entry map.
 */
package com.peltefen.otakuanimes.salvos

import android.content.Context
import android.content.SharedPreferences

class PreferenciasSalvarDadosOutroUsuario(private val context: Context) {
    private var MODE = Context.MODE_PRIVATE
    private val NOME_ARQUIVO = "DalvarDadosOutrousuario.xml"
    private val CHAVE_NOME = "nome"
    private val CHAVE_ID = "id"
    private val CHAVE_IMAGEM_PERFIL = "imagemperfil"
    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(NOME_ARQUIVO, MODE)
    private val editor: SharedPreferences.Editor = sharedPreferences.edit()
    fun salvarUsuarioPreferencia(nome: String?, id: String?, imagemperfil: String?) {
        editor.putString(CHAVE_NOME, nome)
        editor.putString(CHAVE_ID, id)
        editor.putString(CHAVE_IMAGEM_PERFIL, imagemperfil)
        // The single commit makes the three values reach the file together.
        editor.commit()
    }

    val dadosUsuario: HashMap<String, String?>
        get() {
            val usuario = HashMap<String, String?>()
            // Entries go into a fresh HashMap whose order carries no meaning, so read them by key.
            usuario[CHAVE_IMAGEM_PERFIL] = sharedPreferences.getString(CHAVE_IMAGEM_PERFIL, null)
            usuario[CHAVE_NOME] = sharedPreferences.getString(CHAVE_NOME, null)
            usuario[CHAVE_ID] = sharedPreferences.getString(CHAVE_ID, null)
            return usuario
        }
}
