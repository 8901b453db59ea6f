package com.peltefen.otakuanimes.main

import android.content.Context
import android.util.Log
import android.webkit.WebView
import androidx.lifecycle.ViewModel

class WebViewPostGet : ViewModel() {


    /* Efetuar solicitação POST de carga útil de string
 @Param url O URL para o qual a solicitação foi enviada.
 @Param urlMensagem A carga da solicitação POST, neste caso, uma string.
     */
    fun Post_Get(urlMensagem: String, url: String, context: Context) {
        val myWebView: WebView = WebView(context)


        myWebView.getSettings().javaScriptEnabled
        myWebView.getSettings().domStorageEnabled = true

        val postData = urlMensagem.toByteArray()
        myWebView.postUrl(url, postData)
        Log.e("JSONS", url+"/"+urlMensagem)
    }
    fun webLoad(context: Context, url:String) {
        val myWebView: WebView = WebView(context)
        myWebView.getSettings().javaScriptEnabled
        myWebView.getSettings().domStorageEnabled = true

        myWebView.loadUrl(url)


        Log.e("JSONS", url)
    }


}
