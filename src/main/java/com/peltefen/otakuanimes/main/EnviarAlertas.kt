/*
 * Builds URL-encoded form bodies from one message and sends them as POST requests: to a fixed
 * topic through WebViewPostGet, optionally to a given key, and as a fuller record with many zeroed
 * counters to a second endpoint. Each value is encoded through the local helper before being
 * joined with = and &. No response is read.
 */
package com.peltefen.otakuanimes.main

import android.content.Context
import android.os.Handler
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.peltefen.otakuanimes.abretro.LINK63
import com.peltefen.otakuanimes.abretro.LINK78
import java.net.URLEncoder

class EnviarAlertas {
    fun enviarAlerta(
        context: Context, nome: String?, pegarMensa: String?, imagem: String?, email: String?,
        videosPegar: String?, pegarPontos: String?, musics: String?, imagemEnviar: String?,
        idGrupo: String?, datas: String?, key: String?
    ) {
        // cada valor vai codificado no corpo do formulário (+, %, = e & chegam como foram escritos)
        fun c(valor: String?) = URLEncoder.encode("" + valor, "UTF-8")
        var webView = WebView(context)
        webView.webChromeClient = WebChromeClient()
        webView = WebView(context)
        webView.webChromeClient = WebChromeClient()
        val webView2 = WebView(context)
        webView2.webChromeClient = WebChromeClient()
        // The non-null assertion on pegarMensa throws before any request is sent. Because the
        // helper encodes "" + valor, a null field is sent as the text null, so a null nome becomes
        // nome=null.
        val mData =
            "mensagem=" + c(pegarMensa!!.replace("&", "PP258GG")) + "&nome=" + c(nome) + "&imagem=" + c(imagem) + "&keyortopics=/topics/otaku"
        // The extra request, addressed to the key instead of the topic, is sent only for a
        // non-null, non-empty key.
        if (key != null && key != "") {
            val mData2 =
                "mensagem=" + c(pegarMensa.replace("&", "PP258GG")) + "&nome=" + c(nome) + "&imagem=" + c(imagem) + "&keyortopics=" + c(key)
            webView.postUrl(LINK63, mData2.toByteArray())
        }
        WebViewPostGet().Post_Get(mData, LINK63, context)
        // The non-null assertion on nome throws when it is null. Here & is removed from the name,
        // not replaced. The email field fills both email and emaildestinatario.
        val mData3 =
            "mensagem=" + c(pegarMensa.replace("&", "PP258GG")) + "&email=" + c(email) + "&foto=" + c(imagem) +
                    "&video=" + c(videosPegar) + "&pontos=" + c(pegarPontos) + "&nome=" + c(nome!!.replace("&", "")) + "&likes=0&mensagemcompart=&audio=" + c(musics) + "&imagem=" +
                    c(imagemEnviar) + "&emaildestinatario=" + c(email) + "&alerta=" + "null" + "&idgrupo=" + c(idGrupo) + "&fontemensagem=&corfundo=&adminis=0&datas=" + c(datas) + "&reserva=null&escudoprata=" + "0" +
                    "&escudoouro=" + "0" + "&escudobronze=" + "0" +
                    "&escudotriplo=" + "0" + "&escudocomespadas=" + "0" + "&zumbi6=" + "0" + "&zumbi7=" + "0" +
                    "&bomb2=" + "0" + "&fonte3=" + "0" + "&cobra=" + "0" + "&vampiro=" + "0" + "&rato=" + "0" +
                    "&barata=" + "0" + "&esfera1=" + "0" + "&esfera2=" + "0" + "&esfera3=" + "0" + "&esfera4=" + "0" +
                    "&esfera5=" + "0" + "&esfera6=" + "0" + "&esfera7=" + "0"
        // The replacement scans the whole body, so a %27 coming from any field is changed.
        var myData = mData3.replace("%27", "3d6") // o ' já codificado
        webView2.postUrl(LINK78, myData.toByteArray())
        val handler = Handler()

        handler.postDelayed({
        }, 1000)
    }
}
