/*
 * Reports the user's presence by having WebViewPostGet load a LINK23 URL built from stored email,
 * name, photo, language and country, with modo set to online or offline. Both methods build the
 * same query and differ only in the mode value and in when a missing email stops the call.
 */
package com.peltefen.otakuanimes.adapitadores

import android.content.Context
import com.peltefen.otakuanimes.abretro.LINK23
import com.peltefen.otakuanimes.base.DadosBase
import com.peltefen.otakuanimes.main.WebViewPostGet
import com.peltefen.otakuanimes.salvos.IdiomaPais
import java.util.Date

class OnlineOffLine {
    // ############### status ##############

    fun online(context: Context) {
        val read = DadosBase(context)
        val email = read.myDados("email")
        // Without a stored email or language nothing is sent; the name must be stored, because
        // nome!! throws otherwise.
        if (email == null) return
        val foto = read.myDados("foto")
        val nome = read.myDados("nome")
        val idiomaPais = IdiomaPais(context)
        val pais = idiomaPais.getDadosUsuario()["pais"]
        val idioma = idiomaPais.getDadosUsuario()["idioma"] ?: return

        // Spaces are removed from the email and become %20 in the name, and no other character is
        // escaped; a null foto or pais is appended as the text "null". tempo is the current time
        // in milliseconds.
        WebViewPostGet().webLoad(
            context,
            LINK23 + email.replace(" ", "") + "&nome=" + nome!!.replace(
                " ",
                "%20"
            ) + "&foto=" + foto + "&modo=online&tempo=" + Date().time + "&idioma=" + idioma + "&pais=" + pais
        )
    }

    fun offline(context: Context) {
        val read = DadosBase(context)
        val email = read.myDados("email")
        val foto = read.myDados("foto")
        val nome = read.myDados("nome")
        val idiomaPais = IdiomaPais(context)
        val pais = idiomaPais.getDadosUsuario()["pais"]
        val idioma = idiomaPais.getDadosUsuario()["idioma"] ?: return

        // The email check comes after the profile reads, unlike online, but it stops the request
        // in the same way.
        if (email != null) {
            WebViewPostGet().webLoad(
                context,
                LINK23 + email.replace(" ", "") + "&nome=" + nome!!.replace(
                    " ",
                    "%20"
                ) + "&foto=" + foto + "&modo=offline&tempo=" + Date().time + "&idioma=" + idioma + "&pais=" + pais
            )
        }
    }
}
