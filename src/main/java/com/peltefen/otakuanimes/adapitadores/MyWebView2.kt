package com.peltefen.otakuanimes.adapitadores

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.peltefen.otakuanimes.R

// O WebView (R.id.webrstapp) em que o feed toca vídeos de fora do app.
class MyWebView2 {
    @SuppressLint("SetJavaScriptEnabled")
    fun runWebView(context: Context, v: View) {
        val web = v.findViewById<WebView>(R.id.webrstapp) ?: return
        web.webChromeClient = WebChromeClient()
        web.webViewClient = object : WebViewClient() {
            override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
                view.loadUrl("file:///android_asset/internetoff.html")
            }
        }
        val webSettings = web.settings
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webrstapp = web
    }

    companion object {
        var webrstapp: WebView? = null
    }
}
