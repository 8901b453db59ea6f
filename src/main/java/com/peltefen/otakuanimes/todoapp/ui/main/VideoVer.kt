/*
 * Shows the media link that callers put in the companion fields, full screen in a WebView.
 * onCreate chooses how to load it: the URL is opened directly when imagerPegar is set or the link
 * looks like an image, and otherwise it is wrapped in an HTML5 video page. A WebViewClient calls
 * play() after each page load and swaps in a bundled offline page when loading fails. Immersive
 * mode is applied whenever the window gains focus. Each touch shows the system bars and schedules
 * them to hide again after five seconds.
 */
package com.peltefen.otakuanimes.todoapp.ui.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_IMMERSIVE
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import com.peltefen.otakuanimes.R

class VideoVer : AppCompatActivity() {
    /**
     * Video element markup built in onCreate from linkVideo, then embedded in the page that
     * loadData renders.
     */
    private lateinit var html_file: String
    private lateinit var webviw: WebView
    /**
     * Static state that callers must set before starting the activity; it outlives each instance,
     * so onDestroy clears imagerPegar to keep the next launch off the direct-load branch.
     */
    companion object {
        @JvmField
        var linkVideo: String? = null
        var imagerPegar: String? = null
    }
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Re-applies the immersive flags every time the window regains focus.
        if (hasFocus) {
            hideSystemUI()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        imagerPegar = null
        webviw.loadUrl("")
    }

    private fun hideSystemUI() {
        // IMMERSIVE keeps the bars hidden until the user swipes from an edge, and the LAYOUT_*
        // flags lay content out as if the bars were absent, so the video is not resized when they
        // toggle.
        window.decorView
            .systemUiVisibility = (SYSTEM_UI_FLAG_IMMERSIVE
                or SYSTEM_UI_FLAG_LAYOUT_STABLE
                or SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                or SYSTEM_UI_FLAG_FULLSCREEN)
    }
    private fun showSystemUI() {
        // Keeps the same LAYOUT_* flags as hideSystemUI, so the bars reappear over the content
        // instead of shrinking it.
        window.decorView
            .systemUiVisibility = (SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or SYSTEM_UI_FLAG_LAYOUT_STABLE)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_ver)
        // Stops the screen from dimming during playback.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // htmlEncode escapes quotes and ampersands, so a link containing ' cannot close the src
        // attribute early; for example a&b becomes a&amp;b. A null linkVideo becomes the text
        // "null".
        html_file = "<video controls autoplay loop " +
                " style='width:100%' id='video'><source type='video/mp4'" +
                " src='${TextUtils.htmlEncode(linkVideo.toString())}'></video>"
        val stringHtml = "<html><head><meta name='viewport' content='width=device-width, initial-scale=1'></head><body onload='myFunction()'>$html_file</body></html>"
        webviw = findViewById(R.id.mywebvideo)
        webviw.webChromeClient = WebChromeClient()
        webviw.webViewClient = object : WebViewClient() {
            // Runs after every finished load, including the offline page and direct image loads,
            // and starts playback explicitly in addition to the autoplay attribute.
            override fun onPageFinished(webView: WebView?, str: String?) {
                webviw.loadUrl("javascript:(function() { " +
                        "document.getElementById('video').play(); " +
                        "})()")
            }

            override fun onReceivedError(
                webView: WebView,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                // Stops the failing load before redirecting; any exception from stopping is
                // ignored.
                try {
                    webView.stopLoading()
                } catch (e: Exception) {
                }
                if (webView.canGoBack()) {
                    webView.goBack()
                }
                // Replaces the failed page with the bundled offline asset.
                webView.loadUrl("file:///android_asset/internetoff.html")
                super.onReceivedError(webView, errorCode, description, failingUrl)
            }
        }
        val webSettings = webviw.settings
        webSettings.javaScriptEnabled = true
        webSettings.minimumFontSize = 12
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.domStorageEnabled = true
        webSettings.pluginState = WebSettings.PluginState.ON
        webSettings.savePassword = true
        webSettings.setAppCacheEnabled(true)
        webSettings.setAppCachePath(cacheDir.path)
        webSettings.saveFormData = true
        webSettings.databaseEnabled = true
        webSettings.loadWithOverviewMode = true
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        webSettings.useWideViewPort = true
        webSettings.defaultTextEncodingName = "utf-8"
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = false
        // Uses a cached copy even when it is stale, and goes to the network only on a cache miss.
        webSettings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        webviw.isScrollbarFadingEnabled = false
        webviw.isVerticalScrollBarEnabled = false
        webviw.isHorizontalScrollBarEnabled = false
        webviw.isVerticalScrollBarEnabled = false
        webviw.isHorizontalScrollBarEnabled = false
        webviw.settings.displayZoomControls = false
        // Ignores the download URL the WebView reports and hands linkVideo to an external
        // ACTION_VIEW handler.
        webviw.setDownloadListener { _, _, _, _, _ ->
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(linkVideo)
            startActivity(intent)
        }
        // Three-way choice. For example, ".../cover.jpg" matches the extension test and loads
        // directly, while ".../ep1.mp4" gets the HTML player. contains matches anywhere in the
        // string, so ".png?x" also counts. linkVideo must be non-null here, or !! throws.
        if (imagerPegar != null) {
            webviw.loadUrl(linkVideo!!)
        } else if (linkVideo!!.contains(".png") or linkVideo!!.contains(".jpeg") or linkVideo!!.contains(".gif") or linkVideo!!.contains(".jpg")) {
            webviw.loadUrl(linkVideo!!)
        } else {
            webviw.loadData(stringHtml, "text/html; charset='utf-8'", null)
        }
    }

    /**
     * Every interaction posts its own five-second hide, and earlier posts are not cancelled.
     * Touches at 0 s and 4 s therefore hide the bars at 5 s and again at 9 s.
     */
    override fun onUserInteraction() {
        showSystemUI()
        val handlers = Handler()
        handlers.postDelayed({
            hideSystemUI()
        }, 5000)
        super.onUserInteraction()
    }


}
