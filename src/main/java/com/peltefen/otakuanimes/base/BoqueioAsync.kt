package com.peltefen.otakuanimes.base

import android.content.Context
import com.android.volley.Request
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.Volley
import com.peltefen.otakuanimes.abretro.LINK24
import com.peltefen.otakuanimes.salvos.Bloqueios

// "sim" quando o usuário está bloqueado. Responde com o valor salvo em Bloqueios
// e atualiza esse valor em segundo plano pela lista de bloqueados (LINK24, a mesma da DetailActivity).
class BoqueioAsync(private val context: Context) {

    fun pegarBlock(): String? {
        val bloqueios = Bloqueios(context)
        val email = DadosBase(context).myDados("email")
        if (email != null) {
            Volley.newRequestQueue(context).add(JsonArrayRequest(Request.Method.GET, LINK24 + email, null,
                { response ->
                    bloqueios.salvarMensagemPreferencia(if (response.length() != 0) "sim" else "não")
                },
                { }))
        }
        return bloqueios.getDadosUsuario()["block"]
    }
}
