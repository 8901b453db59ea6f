package com.peltefen.otakuanimes.youtube

import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.peltefen.otakuanimes.R

// Toca o video do YouTube (id em pegarVideo, posto pelo FeedsAdapter) no player embutido
class PlayerViewYoutubeActivity : AppCompatActivity() {

    private var webView: WebView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player_youtube)
        val video = pegarVideo
        if (video == null) {
            finish()
            return
        }
        webView = findViewById(R.id.youtubeWeb)
        webView!!.settings.javaScriptEnabled = true
        webView!!.settings.mediaPlaybackRequiresUserGesture = false
        webView!!.webChromeClient = WebChromeClient()
        webView!!.webViewClient = WebViewClient()
        webView!!.loadUrl("https://www.youtube.com/embed/$video?autoplay=1")
    }

    override fun onDestroy() {
        webView?.destroy()
        super.onDestroy()
    }

    companion object {
        var pegarVideo: String? = null
    }
}
