/*
 * Loads the video posts the app shows, either from a JSON cache in the app's files directory or,
 * when that file is absent, from a remote endpoint through Volley, and also offers small
 * display-size helpers. loadProfiles keeps a start offset under the "videos" key of
 * SalvarProgressoVideos. Cached entries are read from that offset onward. Once the offset reaches
 * the end of the cache, the offset is reset and the file deleted, so the next call downloads
 * again. A successful download rewrites the cache, so the file and the offset together decide
 * which posts a caller gets.
 */
package com.peltefen.otakuanimes.cards

import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.os.Build
import android.util.DisplayMetrics
import android.util.Log
import android.view.WindowManager

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.Volley
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.peltefen.otakuanimes.main.DadosOffline
import com.peltefen.otakuanimes.salvos.SalvarProgressoVideos
import com.peltefen.otakuanimes.todoapp.ui.main.ModelPosts

import java.io.File
import java.io.IOException
import java.nio.charset.Charset
import java.util.ArrayList

import org.json.JSONArray

object UtilsVideos {

    private const val TAG = "Utils"

    //CARREGA OS POSTS DE VIDEOS DO ARQUIVO LOCAL OU DO SERVIDOR

    fun loadProfiles(context: Context, carregados: ((List<ModelPosts>) -> Unit)? = null): List<ModelPosts>? {
        // Returns the cached posts directly, or an empty list when it has to download; in that
        // case carregados gets the filled list later, on the success or the error path. Any
        // exception thrown here, such as a cache that is not a JSON array or a "videos" value that
        // is not an integer, makes the call return null.
        return try {
            val gson: Gson = GsonBuilder().create()
            // Whether this file exists is the only thing that chooses between the cache branch and
            // the network branch.
            val jsonFile = File(context.filesDir.toString() + "/" + "videosfiles" + ".json")
            Log.e("VALORES", "" + jsonFile.exists())
            val preferenciasSalvarDados = SalvarProgressoVideos(context)
            // The !! reads of "videos" further down rely on a value being present, so "0" is
            // stored when none exists yet.
            if (preferenciasSalvarDados.getDadosUsuario().get("videos") == null) {
                preferenciasSalvarDados.salvarMensagemPreferencia("0")
            }
            if (jsonFile.exists()) {
                val dadosOffline = DadosOffline()
                val jsonFileString = dadosOffline.lerFile("videosfiles", context)
                val profilesArray = JSONArray(jsonFileString)
                val profileList: MutableList<ModelPosts> = ArrayList()
                val preferenciasSalvarDados2 = SalvarProgressoVideos(context)

                // Start index into the cached array. With 300 cached posts and an offset of 120,
                // the loop adds entries 120 to 299, which is 180 posts; with an offset of 300 or
                // more it adds none.
                val interationMin: Int =  preferenciasSalvarDados2.getDadosUsuario()["videos"]!!.toInt()
                Log.e("VERVIDEOS", "" + profilesArray.length())
                var i = interationMin
                val len: Int = profilesArray.length()
                while (i < len) {
                    // Each element is taken as its JSON text and mapped onto ModelPosts by Gson.
                    val profile = gson.fromJson(
                        profilesArray.getString(i),
                        ModelPosts::class.java
                    )
                    profileList.add(profile)
                    i += 1
                }
                // An offset at or past the end means the cache is used up. This call returns an
                // empty list, the offset goes back to "0" and the file is deleted, so the next
                // call takes the network branch.
                if (interationMin >= profilesArray.length()) {
                    preferenciasSalvarDados2.salvarMensagemPreferencia("0")
                    jsonFile.delete()
                }
                profileList
            } else {
                val profileList: MutableList<ModelPosts> = ArrayList()
                val queue = Volley.newRequestQueue(context)
                val urly = "https://api.example/dashboard/php/openfire/recuperardadospostsvideos.php?limite=300"
                val getRequest = JsonArrayRequest(
                    Request.Method.GET,
                    urly, null, { response ->
                        Log.e("LALALALA27", "" + response)
                        Log.e("LALALALA27", "" + response.length())
                        val dadosOffline1 = DadosOffline()
                        val conteudo: String = response.toString()
                        // The raw response is written before parsing, so later calls read it
                        // through the cache branch at the saved offset.
                        dadosOffline1.gravarFile("videosfiles", conteudo, context)
                            val ar: JSONArray =  response
                            // A fresh download is always parsed from index 0, whatever offset is
                            // saved.
                            val interationMin: Int =  0
                            var i = interationMin
                            val len: Int = ar.length()
                            while (i < len) {
                                val profile = gson.fromJson(
                                    ar.getString(i),
                                    ModelPosts::class.java
                                )
                                profileList.add(profile)
                                i += 1
                            }
                            // a lista é devolvida antes da resposta: quem chama a recebe cheia aqui
                            carregados?.invoke(profileList)
                    }
                ) { error ->
                    Log.e("LALALALA26",""+error)
                    // When the request fails, falls back to the cache file from the saved offset;
                    // if that read or parse throws, the exception is swallowed and carregados is
                    // never called.
                    try {
                        Log.e("RESPONSES", "That didn't work!")
                        val dadosOffline = DadosOffline()
                        val jsonFileString = dadosOffline.lerFile("videosfiles", context)
                        val profilesArray = JSONArray(jsonFileString)
                        val preferenciasSalvarDados2 = SalvarProgressoVideos(context)
                        val interationMin: Int =  preferenciasSalvarDados2.getDadosUsuario()["videos"]!!.toInt()
                        var i = interationMin
                        val len: Int = profilesArray.length()
                        while (i < len) {
                            val profile = gson.fromJson(
                                profilesArray.getString(i),
                                ModelPosts::class.java
                            )
                            profileList.add(profile)
                            i += 1
                        }
                        carregados?.invoke(profileList)
                    } catch (e: Exception) {
                    }
                }
                // The first attempt waits 10000 ms, with Volley's default retry count and a
                // backoff multiplier of 1.
                getRequest.retryPolicy = DefaultRetryPolicy(
                    10000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    1f
                )
                queue.add(getRequest)
                profileList
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
    }

    private fun loadJSONFromAsset(context: Context, jsonFileName: String): String? {
        var json: String?
        json = try {
            val mngr = context.assets
            Log.d(TAG, "path " + jsonFileName)
            val `is` = mngr.open(jsonFileName)
            val size = `is`.available()
            val buffer = ByteArray(size)
            `is`.read(buffer)
            `is`.close()
            val charset = Charset.forName("UTF-8")
            String(buffer, charset)
        } catch (ex: IOException) {
            ex.printStackTrace()
            return null
        }
        return json
    }

    //GET DEVICE SIZE HELPERS

    fun getDisplaySize(windowManager: WindowManager): Point {
        return try {
            // Only API levels above Jelly Bean read real metrics; older levels, and any exception,
            // give Point(0, 0).
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                val display = windowManager.defaultDisplay
                val metrics = DisplayMetrics()
                display.getMetrics(metrics)
                Point(metrics.widthPixels, metrics.heightPixels)
            } else {
                Point(0, 0)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            Point(0, 0)
        }
    }

    @JvmStatic
    fun dpToPx(dp: Int): Int {
        // Uses the system density, not a Context's, and truncates: at density 2.75, 10 dp gives
        // 27.5 and returns 27.
        val displayMetrics = Resources.getSystem().displayMetrics
        return (dp * displayMetrics.density).toInt()
    }
}
