package com.peltefen.otakuanimes.base

import android.content.Context
import com.peltefen.otakuanimes.salvos.PreferenciasSalvarDados
import com.peltefen.otakuanimes.salvos.PreferenciasSalvarDadosOutroUsuario

// Meus dados e os do outro usuário escolhido (perfil/chat), com as chaves "email", "nome", "foto".
class DadosBase(private val context: Context) {

    private fun chave(key: String): String = when (key) {
        "email" -> "id"
        "foto" -> "imagemperfil"
        else -> key
    }

    fun myDados(key: String): String? = PreferenciasSalvarDados(context).dadosUsuario[chave(key)]

    fun salvarMeusDados(id: String?, nome: String?, foto: String?) {
        PreferenciasSalvarDados(context).salvarUsuarioPreferencia(nome, id, foto)
    }

    fun salvarDadosOutroUsuario(email: String?, nome: String?, foto: String?) {
        PreferenciasSalvarDadosOutroUsuario(context).salvarUsuarioPreferencia(nome, email, foto)
    }

    fun dadosOutroUsuarioPegar(key: String): String? =
        PreferenciasSalvarDadosOutroUsuario(context).dadosUsuario[chave(key)]
}
