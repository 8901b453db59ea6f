/*
 * Shows a grid of GIF or sticker images fetched from the Giphy search API, with a text search box
 * and two buttons that switch between the two types. onCreateView inflates the layout once, keeps
 * the views in fields and starts a first load; each button changes pesquisa or mudarGifis and then
 * calls carregarImagens again. carregarImagens builds the request URL from those two fields,
 * queues a Volley GET on queue2, saves each successful response through DadosOffline under the key
 * "giphy", and on error reads that saved copy back instead. Both paths hand the JSON text to
 * rodar, which collects one image URL per result and binds them to the grid through
 * RecipeAdapterGiphy.
 */
package com.peltefen.otakuanimes.base.activities

import android.content.Context
import android.media.MediaPlayer
import android.os.Bundle
import android.os.StrictMode
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.GridView
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.fragment.app.Fragment

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.google.android.gms.ads.AdView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.peltefen.otakuanimes.FundoImagem
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.main.DadosOffline
import com.peltefen.otakuanimes.todoapp.ui.main.giphy.RecipeAdapterGiphy

import io.github.rockerhieu.emojicon.EmojiconEditText

import java.net.URLEncoder

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class Giphy : Fragment() {
    private var queue2: RequestQueue? = null
    private var myGridView: GridView? = null
    private var fundoImagem: FundoImagem? = null
    private var editEmojicon: EmojiconEditText? = null
    private var listContents: MutableList<String>? = null
    private var pesquisa: String? = ""
    private var fundoImagemView:ImageView? = null
    private var gifs: FloatingActionButton? = null
    private var sticks: FloatingActionButton? = null
    private var root1: View? = null
    private var url: String? = null
    private var mAdView: AdView? = null
    private var progresso: ProgressBar? = null
    private var pesquisar: FloatingActionButton? = null
    /**
     * Used as a path segment of the request URL; only "gifs" and "stickers" are assigned in this
     * class.
     */
    private var mudarGifis: String = "gifs"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // root1 survives view recreation, so inflating, the view lookups and the first load happen
        // once per fragment instance, while the click listeners below are attached again on every
        // call.
        if (root1 == null) {

            root1 = inflater.inflate(R.layout.activity_emojins_ver, container, false)
            myGridView = root1!!.findViewById<View>(R.id.myGridView) as GridView
            progresso = root1!!.findViewById(R.id.progresso)
            mAdView = root1!!.findViewById(R.id.adView)

            gifs = root1!!.findViewById(R.id.gifs)
            sticks = root1!!.findViewById(R.id.sticks)

            gifs!!.visibility = View.VISIBLE
            sticks!!.visibility = View.VISIBLE

            pesquisar = root1!!.findViewById(R.id.pesquisar)
            editEmojicon = root1!!.findViewById(R.id.editEmojicon)
            fundoImagemView = root1!!.findViewById<View>(R.id.fundoImagem) as ImageView

            // The calling thread's StrictMode policy is replaced with one that permits all
            // operations, and the first load then runs on a new thread.
            val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
            StrictMode.setThreadPolicy(policy)
            Thread {
                carregarImagens()
            }.start()
        }

        // The ad view is hidden every time the view is returned, including when the cached root1
        // is reused.
        mAdView!!.visibility = View.GONE

        gifs!!.setOnClickListener {

            // Each tap creates a new player for the click sound, and the completion listener
            // releases it once the sound ends.
            var mediaPlayer: MediaPlayer? = MediaPlayer.create(root1!!.context, R.raw.double_pop2)
            mediaPlayer!!.start()
            mediaPlayer.setOnCompletionListener {
                mediaPlayer!!.release()
                mediaPlayer = null
            }

            // An empty pesquisa makes carregarImagens search for the default term "animes" in the
            // chosen type.
            pesquisa = ""
            mudarGifis = "gifs"
            carregarImagens()
        }

        sticks!!.setOnClickListener {

            var mediaPlayer: MediaPlayer? = MediaPlayer.create(root1!!.context, R.raw.double_pop2)
            mediaPlayer!!.start()
            mediaPlayer!!.setOnCompletionListener {
                mediaPlayer!!.release()
                mediaPlayer = null
            }

            pesquisa = ""
            mudarGifis = "stickers"
            carregarImagens()
        }

        pesquisar!!.setOnClickListener { //esconder o teclado

            val inputMethodManager = root1!!.context
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(editEmojicon!!.windowToken,
                InputMethodManager.RESULT_UNCHANGED_SHOWN)

            // The old queue is stopped and dropped, so requests still waiting in it are not
            // dispatched, and carregarImagens then creates a fresh queue for the new search.
            pesquisa = editEmojicon!!.text.toString()
            queue2?.stop()
            queue2 = null
            carregarImagens()
        }

        fundoImagemView!!.setBackgroundResource(R.drawable.fundo_chat)

        return root1
    }

    //////////////////////////////////////
    ////////////////CONSULTA AO GIF////
    ////////////////////////////////////
    fun carregarImagens() {

        // For example, pesquisa "one piece" with mudarGifis "stickers" gives
        // .../v1/stickers/search?...&q=one+piece&limit=50, because URLEncoder uses form encoding
        // and turns spaces into +.
        if(pesquisa!!.isNotEmpty() && (pesquisa != null)) {

            url = "https://api.giphy.com/v1/"+mudarGifis+"/search?api_key=YOUR_GIPHY_API_KEY&q="+URLEncoder.encode(pesquisa, "UTF-8")+"&limit=50"
            Log.e("CERTO2", pesquisa!!)

        }else{

            Log.e("CERTO", pesquisa!!)

            url = "https://api.giphy.com/v1/"+mudarGifis+"/search?api_key=YOUR_GIPHY_API_KEY&q="+"animes"+"&limit=50"
        }

            // The queue is created lazily, and requireContext() throws if the fragment is not
            // attached at that moment.
            if (queue2 == null) {
                queue2 = Volley.newRequestQueue(requireContext())
            }

            //cria uma nova requisição que vai ser utilizada no objeto para requisição da api
            val jsonObjectRequest = JsonObjectRequest(

                Request.Method.GET, url, null,

                //listener de resposta sucesso!
                { response ->

                    var dados: DadosOffline = DadosOffline()
                    // Every success overwrites the single "giphy" entry, whatever the query or
                    // type, so the offline fallback shows the last successful result.
                    dados.gravarFile("giphy", response.toString(), root1!!.context)


                    rodar(response.toString())

                },

                //listener de resposta de erro!
                { error ->
                    Log.e("LALALALA26", error.toString())
                    try {

                        // Handle Error
                        Log.e("RESPONSES", "That didn't work!")

                        var dados: DadosOffline = DadosOffline()

                        // If reading or parsing the saved copy throws, the exception is swallowed
                        // and the grid keeps its current content.
                        rodar(dados.lerFile("giphy", root1!!.context))

                    } catch (e: Exception) {
                    }
                })

            //possibilita a fila de requisição da API
            jsonObjectRequest.retryPolicy = DefaultRetryPolicy(
                10000,
                1,
                1f
            )
            queue2!!.add(jsonObjectRequest)
    }

    //////////////////////////////////////
    ////////////////CONSULTA AO GIF////
    ////////////////////////////////////
    fun rodar(dados: String) {

        try {

            // Get top-level JSON Object - a Map
            val responseObject = JSONObject(dados)

            // Get array of gifs
            val gifsArray =
                JSONArray(responseObject.optString("data"))

            // Iterate through each JSON object to retrive url
            val numero = gifsArray.length()
            // The list is rebuilt on each call, so the adapter only ever receives the current
            // result set.
            listContents = ArrayList<String>(numero)
            for (i in 0 until numero) {
                // A missing "images" or "original" key yields an empty string, and JSONObject("")
                // throws. The catch below then abandons the whole update, so the previous grid and
                // the progress bar stay as they were.
                val gifImages =
                    JSONObject(gifsArray.getJSONObject(i).optString("images"))

                // Get the original image
                val gifImage =
                    JSONObject(gifImages.optString("original"))

                // Get the url
                val gifUrl = gifImage.optString("url")

                // A missing "url" adds an empty string rather than skipping the item.
                listContents!!.add(gifUrl)
            }
            // Set the adapter for the grid view
            val adapter1 = RecipeAdapterGiphy(root1!!.context, listContents!!)
            myGridView!!.adapter = adapter1
            progresso!!.visibility = View.GONE

        } catch (e2: JSONException) {

        }
    }

    override fun onResume() {
        super.onResume()
    }


    companion object {
        /**
         * The fragment argument representing the section number for the
         * fragment.
         */
        private val ARG_SECTION_NUMBER = "section_number"

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        @JvmStatic
        fun newInstance(sectionNumber: Int): Giphy {
            // The section number is stored in the arguments bundle under ARG_SECTION_NUMBER.
            val fragment = Giphy()

            val args = Bundle()
            args.putInt(ARG_SECTION_NUMBER, sectionNumber)
            fragment.arguments = args

            return fragment
        }
    }

}
