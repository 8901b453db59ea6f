package com.peltefen.otakuanimes.base

import android.content.Context
import com.peltefen.otakuanimes.abretro.LINK24
import com.peltefen.otakuanimes.salvos.Bloqueios
import org.json.JSONArray
import java.net.URL
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

// "sim" quando o usuário está bloqueado. Como um AsyncTask.get(): pergunta à lista de bloqueados (LINK24, a mesma
// da DetailActivity) numa thread de fundo e espera a resposta, que fica salva em Bloqueios; sem resposta, vale o valor salvo.
class BoqueioAsync(private val context: Context) {

    fun pegarBlock(): String? {
        val bloqueios = Bloqueios(context)
        val email = DadosBase(context).myDados("email")
        if (email != null) {
            val fila = Executors.newSingleThreadExecutor()
            try {
                val resposta = fila.submit(Callable { URL(LINK24 + email).readText() }).get(10, TimeUnit.SECONDS)
                bloqueios.salvarMensagemPreferencia(if (JSONArray(resposta).length() != 0) "sim" else "não")
            } catch (e: Exception) {
            } finally {
                fila.shutdown()
            }
        }
        return bloqueios.getDadosUsuario()["block"]
    }
}
