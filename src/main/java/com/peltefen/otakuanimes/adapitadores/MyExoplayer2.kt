/*
 * Loads a list of audio tracks from a JSON feed and plays them in the PlayerView with id
 * video_view2. pegarMusicas either rebinds the player already held in the companion object or
 * requests the feed with Volley. The success callback hands the response text to rodar25, which
 * builds the player, queues the matching tracks and prepares it. Since the player is static, it
 * outlives the Activity, and the feed is requested only while no player exists.
 */
package com.peltefen.otakuanimes.adapitadores

import android.app.Activity
import android.content.Context
import android.util.Log
import android.widget.Toast
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.Volley
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.abretro.LINK22
import com.peltefen.otakuanimes.todoapp.ui.main.ModelPosts
import org.json.JSONArray

class MyExoplayer2 {
    /**
     * Appended to LINK22 to form the URL, and also the number of array positions rodar25 scans.
     */
    private var contarPosts2: Int? = 500
    private var musicasListar = JSONArray()

    fun pegarMusicas(context: Context) {
        // The context must be an Activity; an existing player is only attached to the current
        // view, with no new request.
        if (player != null) {
            val playerView = (context as Activity).findViewById<PlayerView>(R.id.video_view2)
                ?: return
            playerView.player = player
            return
        }
        val UrlJason = LINK22 + contarPosts2
        val rQueue = Volley.newRequestQueue(context)
        val jsArrayRequest = JsonArrayRequest(Request.Method.GET, UrlJason, null,
                Response.Listener<JSONArray> { response: JSONArray ->
                    Log.e("LALALALA27", response.toString())
                    Log.e("LALALALA27", response.length().toString())

                    rodar25(response.toString(), context)
                }
        ) { e: com.android.volley.VolleyError ->
            Log.e("LALALALA26", e.toString())
            Toast.makeText(context, "ERROR INTERNET!!!", Toast.LENGTH_LONG).show()
        }
        // 10 s timeout, one retry, backoff multiplier 1, so the retry also waits 10 s.
        jsArrayRequest.retryPolicy = DefaultRetryPolicy(10000, 1, 1f)
        rQueue.add(jsArrayRequest)
    }
    fun rodar25(dados: String, context: Context) {
        // Replaces the static player before any track is added; rodar25 runs as a Volley callback
        // on the main thread.
        player = SimpleExoPlayer.Builder(context).build()
        // converter o json recebido para um JSONArray
        val array = JSONArray(dados)
        Log.e("AVER", array.toString())

        var mediaItem: MediaItem

        // criar um inteiro para receber a quantidade de informacoes da lista
        val iCount = contarPosts2!! - 1

        // resgatar cada informação um por um
        for (i in 0..iCount) {
            // Positions 0..499 are scanned whatever the array length; missing positions or a
            // non-integer id make getJSONObject or parseInt throw, and the catch skips that entry.
            try {
                // Only entries whose audio URL contains "webrstapp" are queued, in feed order.
                if (array.getJSONObject(i).optString("audio").contains("webrstapp")) {
                    val modelPosts = ModelPosts()
                    modelPosts.foto = array.getJSONObject(i).optString("foto")
                    modelPosts.id =
                        Integer.parseInt(array.getJSONObject(i).optString("id"))
                    modelPosts.audio = array.getJSONObject(i).optString("audio")
                    mediaItem = MediaItem.fromUri(modelPosts.audio!!)
                    player!!.addMediaItem(mediaItem)

                }
            }catch (e: Exception){
            }
        }
        // "R.id.video_view2" tem que ter este id para que o player funcione
        var playerView = (context as Activity).findViewById<PlayerView>(R.id.video_view2)
            ?: return
        playerView.player = player

        // Reached only when video_view2 was found; otherwise the function returns before prepare.
        player!!.prepare()
    }

    companion object {
        var listaComponentes: MutableList<Componentes>? = null
        var simpleCache: SimpleCache? = null
        var leastRecentlyUsedCacheEvictor: LeastRecentlyUsedCacheEvictor? = null
        var exoDatabaseProvider: ExoDatabaseProvider? = null
        var exoPlayerCacheSize = (90 * 1024 * 1024).toLong()
        @JvmField
        var player: SimpleExoPlayer? = null
        var usPlayer: SimpleExoPlayer? = null
    }
}
