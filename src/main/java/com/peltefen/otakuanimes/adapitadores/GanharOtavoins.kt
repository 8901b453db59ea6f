/*
 * Awards coins to the user identified by pegarEmail. It fetches the user's current record from
 * LINK19, picks a reward by content type, and passes a GET URL built on LINK20 to WebViewPostGet
 * to store the new total. Each call creates its own Volley queue and stops it when its one request
 * finishes. With no existing record, the URL carries only the award; otherwise it carries the
 * record's id and the stored amount plus the award.
 */
package com.peltefen.otakuanimes.adapitadores

import android.content.Context
import android.util.Log
import android.webkit.WebView
import com.android.volley.Request
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.Volley
import com.peltefen.otakuanimes.abretro.LINK19
import com.peltefen.otakuanimes.abretro.LINK20
import com.peltefen.otakuanimes.main.WebViewPostGet
import org.json.JSONArray

class GanharOtavoins {
    fun otacoins(
        context: Context,
        pegarEmail: String,
        ganharComAudio: String,
        ganharComVideo: String,
        ganharComGif: String
    ){
            val c = LINK19+pegarEmail
            val queue = Volley.newRequestQueue(context)
            // Stopping on finish keeps each per-call queue from holding its dispatcher threads
            // after the single request completes.
            queue.addRequestFinishedListener<Any> { queue.stop() }

            // Request a JSON array response from the provided URL.
            val solicitacao = JsonArrayRequest(Request.Method.GET, c, null,
                { response ->
                        val resposta = JSONArray(response.toString())


                        // An empty array means no row exists for this email, so the URL sends the
                        // award itself as the total, with no id.
                        if (resposta.length() == 0) {

                            val myWebView = WebView(context)

                            // Priority is audio 10, video 5, gif 3, else 1. A field counts as
                            // present unless it is empty or the literal text "null", and a gif
                            // also needs ".gif" in its value. Example: audio "null" and video
                            // "x.mp4" gives &otacoins=5.
                            if(!ganharComAudio.equals("null") && !ganharComAudio.equals("")){
                                val opcoins = "&otacoins=" + 10
                                val urlGet = LINK20+pegarEmail + opcoins
                                WebViewPostGet().webLoad(context, urlGet)
                            }else if(!ganharComVideo.equals("null") && !ganharComVideo.equals("")){
                                val opcoins = "&otacoins=" + 5
                                val urlGet = LINK20+pegarEmail + opcoins
                                WebViewPostGet().webLoad(context, urlGet)
                            }else if(!ganharComGif.equals("null") && !ganharComGif.equals("") && ganharComGif.contains(".gif")){
                                val opcoins = "&otacoins=" + 3
                                val urlGet = LINK20+pegarEmail+ opcoins
                                WebViewPostGet().webLoad(context, urlGet)
                            }else{
                                val opcoins = "&otacoins=" + 1
                                val urlGet = LINK20+pegarEmail + opcoins
                                WebViewPostGet().webLoad(context, urlGet)
                            }

                        } else {

                            // Only the first element is read. A missing otacoins field gives an
                            // empty string, which makes toLong throw inside the response callback.
                            val otacoins = resposta.getJSONObject(0).optString("otacoins")
                            val id = resposta.getJSONObject(0).optString("id")

                            val myWebView = WebView(context)
                            if(!ganharComAudio.equals("null") && !ganharComAudio.equals("")){
                                // Example: stored otacoins "20" with an audio post sends
                                // otacoins=30 with the row id, the new total rather than the
                                // increment.
                                val opcoins = otacoins.toLong()+ 10
                                val f = "&id=" + id + "&otacoins="+opcoins
                                val urlGet = LINK20+pegarEmail + f
                                WebViewPostGet().webLoad(context, urlGet)
                            }else if(!ganharComVideo.equals("null") && !ganharComVideo.equals("")){
                                val opcoins = otacoins.toLong()+ 5
                                val f = "&id=" + id + "&otacoins="+opcoins
                                val urlGet = LINK20+pegarEmail + f
                                WebViewPostGet().webLoad(context, urlGet)
                            }else if(!ganharComGif.equals("null") && !ganharComGif.equals("") && ganharComGif.contains(".gif")){
                                val opcoins = otacoins.toLong()+ 3
                                val f = "&id=" + id + "&otacoins="+opcoins
                                val urlGet = LINK20+pegarEmail + f
                                WebViewPostGet().webLoad(context, urlGet)
                            }else{
                                val opcoins = otacoins.toLong()+ 1
                                val f = "&id=" + id + "&otacoins="+opcoins
                                val urlGet = LINK20+pegarEmail + f
                                WebViewPostGet().webLoad(context, urlGet)
                            }

                        }


                },
                {  error ->

                    Log.e("LALALALA26", error.toString())
                })

            // Adding the request starts it, and Volley delivers the response or error on the main
            // thread.
            queue.add(solicitacao)
    }
}
