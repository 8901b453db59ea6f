/*
 * Supplies profile data and display measurements for the card screens. loadProfiles builds a list
 * of ModelPerfil objects in one of two ways. If a cached memory.json file exists, it reads from
 * the file, starting at the saved card index. Otherwise it fetches the profiles over HTTP with
 * Volley, caches the response and passes the parsed list to the carregados callback. The read
 * position is stored in SalvarProgressoCards under the key "cards" as a decimal string, set to "0"
 * when absent and reset to "0" once the index reaches the end of the cache. getDisplaySize reports
 * the screen in pixels, and dpToPx converts density-independent units to pixels.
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
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.Volley
import com.google.gson.GsonBuilder
import com.peltefen.otakuanimes.main.DadosOffline
import com.peltefen.otakuanimes.salvos.SalvarProgressoCards
import com.peltefen.otakuanimes.todoapp.ui.main.ModelPerfil

import java.io.File
import java.io.IOException
import java.nio.charset.Charset
import java.util.ArrayList

import org.json.JSONArray

object Utils {
    private const val TAG = "Utils"

    /**
     * In the cached branch the list is filled before returning and carregados is never invoked. In
     * the network branch the same profileList is returned before the request completes, and the
     * Volley callbacks append to it later, so callers needing that data must use carregados.
     * Exceptions thrown before returning, such as malformed cache content or a non-numeric saved
     * index, make the method return null.
     */
    fun loadProfiles(context: Context, carregados: ((List<ModelPerfil>) -> Unit)? = null): List<ModelPerfil>? {
        return try {
            val profileList = ArrayList<ModelPerfil>()
            val gson = GsonBuilder().create()
            // Whether this file exists is the only thing that chooses between the cache and the
            // network.
            val file = File(context.filesDir.toString() + "/memory.json")
            Log.e("VALORES", file.exists().toString())

            val cardador = SalvarProgressoCards(context)
            if (cardador.dadosUsuario["cards"] == null) {
                // Sem progresso salvo: começa do primeiro card
                cardador.salvarMensagemPreferencia("0")
            }

            if (file.exists()) {
                val data = DadosOffline().lerFile("memory", context)
                val array = JSONArray(data)

                val salvarProgressoCards = SalvarProgressoCards(context)
                // The saved index is the first array entry loaded. For example, with index 2 and
                // five cached entries, entries 2, 3 and 4 are parsed. An index past the end makes
                // the loop add nothing.
                val pagina = Integer.parseInt(salvarProgressoCards.dadosUsuario["cards"]!!)
                for (p in pagina until array.length()) {
                    val progressStr = array.getString(p)
                    val model = gson.fromJson(progressStr, ModelPerfil::class.java)
                    profileList.add(model)
                }

                // Se chegou ao fim do arquivo, reinicia progresso e remove o arquivo
                if (pagina >= array.length()) {
                    // When the index equals or exceeds the array length, this call returns an
                    // empty list. Deleting the file sends the next call to the network.
                    salvarProgressoCards.salvarMensagemPreferencia("0")
                    file.delete()
                }

                return profileList
            } else {
                // Volley é assíncrono; a lista é preenchida depois pelos callbacks, que a passam a carregados
                val queue = Volley.newRequestQueue(context)
                val dados = "[" +
                        "{\"nome\":\"Usuaria Alfa\",\"email\":\"a000000000000001\",\"foto\":\"http:\\/\\/profiles-server.example:8080\\/dashboard\\/php\\/uploads\\/otaku_anime_ultimate_chat\\/publicoImagens\\/cropped-484210899.jpg\",\"pontos\":\"492399\",\"imagemfundo\":\"http:\\/\\/profiles-server.example:8080\\/dashboard\\/php\\/uploads\\/otaku_anime_ultimate_chat\\/publicoImagens\\/cropped-5299983.jpg\",\"posts\":\"362\",\"mensagens\":\"3147\"}," +
                        "{\"nome\":\"Usuario Beta\",\"email\":\"a000000000000002\",\"foto\":\"http:\\/\\/media-host.example\\/files\\/uploads\\/imagenspublicas\\/1634251644760.jpg\",\"pontos\":\"159999\",\"imagemfundo\":\"http:\\/\\/profiles-server.example:8080\\/dashboard\\/php\\/uploads\\/otaku_anime_ultimate_chat\\/publicoImagens\\/27e0b61618257727905mylinha.png\",\"posts\":\"315\",\"mensagens\":\"0\"}," +
                        "{\"nome\":\"Usuario Beta\",\"email\":\"a000000000000002\",\"foto\":\"http:\\/\\/media-host.example\\/files\\/uploads\\/imagenspublicas\\/1634251644760.jpg\",\"pontos\":\"159999\",\"imagemfundo\":\"http:\\/\\/profiles-server.example:8080\\/dashboard\\/php\\/uploads\\/otaku_anime_ultimate_chat\\/publicoImagens\\/27e0b61618257727905mylinha.png\",\"posts\":\"315\",\"mensagens\":\"0\"}," +
                        "{\"nome\":\"\ud83c\udf3cUsuario Gama\ud83c\udf3c\",\"email\":\"a000000000000003\",\"foto\":\"http:\\/\\/media-host.example\\/files\\/uploads\\/imagenspublicas\\/1630872706704.jpg\",\"pontos\":\"1445925\",\"imagemfundo\":\"http:\\/\\/media-host.example\\/files\\/uploads\\/imagenspublicas\\/1630512921568.jpg\",\"posts\":\"308\",\"mensagens\":\"27\"}," +
                        "{\"nome\":\"\ud83d\udc96 Usuaria Delta \ud83d\udc96\",\"email\":\"a000000000000004\",\"foto\":\"http:\\/\\/media-host.example\\/files\\/uploads\\/imagenspublicas\\/1633907227239.jpg\",\"pontos\":\"784395\",\"imagemfundo\":\"http:\\/\\/media-host.example\\/files\\/uploads\\/imagenspublicas\\/1633817364302.jpg\",\"posts\":\"279\",\"mensagens\":\"0\"}," +
                        "{\"nome\":\"\u2764\ufe0f\ud83d\udd25Usuaria Epsilon\ud83d\udd25\u2764\ufe0f\",\"email\":\"a000000000000005\",\"foto\":\"http:\\/\\/media-host.example\\/files\\/uploads\\/imagenspublicas\\/1634079553782.jpg\",\"pontos\":\"1020434\",\"imagemfundo\":\"http:\\/\\/media-host.example\\/files\\/uploads\\/imagenspublicas\\/1633710758179.jpg\",\"posts\":\"120\",\"mensagens\":\"6015\"}" +
                        "]"
                // Passing null as the body sends a plain GET, and the success listener receives
                // the response already parsed as a JSONArray.
                val request = JsonArrayRequest(
                    com.android.volley.Request.Method.GET,
                    "https://profiles-server.example/dashboard/php/openfire/recuperarusuario.php",
                    null,
                    { array ->
                        Log.e("LALALALA27", array.toString())
                        Log.e("LALALALA27", array.length().toString())
                        // Caching the response makes the next call take the file branch. The index
                        // is not reset here, so that branch resumes from whatever "cards" already
                        // holds.
                        DadosOffline().gravarFile("memory", array.toString(), context)
                        // A resposta fica salva e a lista recebe os perfis dela
                        val fixos = array
                        // This parses every entry from index 0, regardless of the saved progress,
                        // unlike the cached and error paths.
                        for (p in 0 until fixos.length()) {
                            val model = gson.fromJson(fixos.getString(p), ModelPerfil::class.java)
                            profileList.add(model)
                        }
                        carregados?.invoke(profileList)
                    },
                    { error ->
                        Log.e("LALALALA26", error.toString())
                        // On failure this falls back to the cached file from the saved index. If
                        // the cache is missing or cannot be parsed, the catch leaves carregados
                        // uncalled.
                        try {
                            Log.e("RESPONSES", "That didn't work!")
                            val data = DadosOffline().lerFile("memory", context)
                            val array = JSONArray(data)

                            val pagina = Integer.parseInt(SalvarProgressoCards(context).dadosUsuario["cards"]!!)
                            for (p in pagina until array.length()) {
                                val progressStr = array.getString(p)
                                val model = gson.fromJson(progressStr, ModelPerfil::class.java)
                                profileList.add(model)
                            }
                            carregados?.invoke(profileList)
                        } catch (ae: Exception) { }
                    }
                )
                // Each attempt gets a ten-second timeout, with Volley's default retry count and
                // backoff multiplier.
                request.retryPolicy = DefaultRetryPolicy(
                    10000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
                )
                queue.add(request)
                return  profileList
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Decodes the asset bytes as UTF-8. An IOException while opening or reading returns null
     * instead of propagating.
     */
    private fun loadJSONFromAsset(context: Context, jsonFileName: String): String? {
        return try {
            val manager = context.assets
            Log.d(TAG, "path $jsonFileName")
            val inputStream = manager.open(jsonFileName)
            val buffer = ByteArray(inputStream.available())
            inputStream.read(buffer)
            inputStream.close()
            val charset = Charset.forName("UTF-8")
            String(buffer, charset)
        } catch (ex: IOException) {
            ex.printStackTrace()
            null
        }
    }

    /**
     * On API levels above JELLY_BEAN (16) this returns the default display's width and height in
     * pixels from DisplayMetrics. It returns Point(0, 0) on older devices or when reading the
     * metrics throws, so a zero size means the size could not be read.
     */
    fun getDisplaySize(windowManager: WindowManager): Point {
        return try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                val display = windowManager.defaultDisplay
                val displayMetrics = DisplayMetrics()
                display.getMetrics(displayMetrics)
                Point(displayMetrics.widthPixels, displayMetrics.heightPixels)
            } else {
                Point(0, 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Point(0, 0)
        }
    }

    @JvmStatic
    fun dpToPx(dp: Int): Int {
        return (dp * Resources.getSystem().displayMetrics.density).toInt()
    }
}
