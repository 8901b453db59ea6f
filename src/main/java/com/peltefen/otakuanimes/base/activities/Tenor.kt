/*
 * Searches Tenor for GIFs and shows the returned GIF URLs in a grid, falling back to the last
 * saved response when the request fails. onCreateView inflates the layout only once, caches it in
 * root1 and starts a first search with an empty query. After that, the search button stores the
 * typed text in pesquisa and calls carregarImagens again. carregarImagens sends a Volley GET
 * request. On success it saves the raw JSON under the key "tenor" through DadosOffline; on error
 * it reads that saved copy back. Either way the JSON string goes to rodar, which pulls out the
 * URLs, installs a RecipeAdapterTenor on the grid and hides the progress bar.
 */
package com.peltefen.otakuanimes.base.activities

import android.content.Context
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
import com.android.volley.RequestQueue
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.peltefen.otakuanimes.FundoImagem
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.main.DadosOffline
import com.peltefen.otakuanimes.todoapp.ui.main.tenor.RecipeAdapterTenor
import io.github.rockerhieu.emojicon.EmojiconEditText
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.net.URLEncoder

class Tenor : Fragment() {
    private var myGridView: GridView? = null
    private var progresso: ProgressBar? = null
    /**
     * Cached root view; because it is not null after the first onCreateView, later calls reuse the
     * same views instead of inflating again.
     */
    private var root1: View? = null
    private var queue2: RequestQueue? = null
    private var pesquisar: FloatingActionButton? = null
    private var mAdView: AdView? = null
    /**
     * Current search text; it starts empty, so the first load searches with an empty q parameter.
     */
    private var pesquisa: String = ""
    /**
     * GIF URLs from the most recent successful parse; rodar replaces this list on every call.
     */
    private var listContents: List<String>? = null
    private var editEmojicon: EmojiconEditText? = null
     private var fundoImagem: FundoImagem? = null
    private var fundoImagemView: ImageView? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {


        // Runs only for the first view creation, so the initial fetch happens once per fragment
        // instance.
        if (root1 == null) {

            root1 = inflater.inflate(R.layout.activity_emojins_ver, container, false)
            myGridView = root1!!.findViewById(R.id.myGridView)
            progresso = root1!!.findViewById(R.id.progresso)
            mAdView = root1!!.findViewById(R.id.adView)
            pesquisar = root1!!.findViewById(R.id.pesquisar)
            editEmojicon = root1!!.findViewById(R.id.editEmojicon)
            fundoImagemView = root1!!.findViewById<View>(R.id.fundoImagem) as ImageView




            StrictMode.setThreadPolicy( StrictMode.ThreadPolicy.Builder().permitAll().build())
            // The thread only enqueues a request; Volley's default delivery runs the response
            // callbacks on the main thread, where rodar touches the views.
            Thread {
                carregarImagens()

            }.start()

        }

        mAdView!!.setVisibility(View.GONE)
        AdRequest.Builder()
        // Set on every onCreateView; setOnClickListener replaces the previous listener, so only
        // one is active.
        pesquisar!!.setOnClickListener {
            val imm = root1!!.context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(editEmojicon!!.getWindowToken(), 0)
            // Stored before carregarImagens because that method builds its URL from pesquisa, not
            // from the edit field.
            pesquisa= editEmojicon!!.text.toString()
            carregarImagens()
        }
         fundoImagemView!!.setBackgroundResource( R.drawable.fundo_chat)
        return root1
    }
    fun carregarImagens() {
        // URLEncoder uses form encoding, so "naruto run" becomes q=naruto+run; limit=50 caps the
        // result count.
        val urlZ: String = "https://g.tenor.com/v1/search?q="+URLEncoder.encode(pesquisa, "UTF-8")+"&key=YOUR_TENOR_API_KEY&limit=50"


        // Created lazily on first use and reused for all later searches.
        if (queue2 == null) {
            queue2 = Volley.newRequestQueue(requireContext())
        }


        val stringRequest2: com.android.volley.toolbox.JsonRequest<JSONObject?> =
            JsonObjectRequest(
                com.android.volley.Request.Method.GET,
                urlZ,
                null,
                { s: JSONObject ->

                    // response
                    val dados = DadosOffline()
                    val context = requireNotNull(requireNotNull(root1).context)
                    // Saving the raw response before parsing lets the error branch redisplay the
                    // last successful result.
                    dados.gravarFile("tenor", s.toString(), context)


                    rodar(s.toString())

                },
                { s: VolleyError ->
                    Log.e("LALALALA26", s.toString())



                    // Any exception thrown while reading or parsing the saved copy is caught and
                    // dropped, leaving the grid as it was.
                    try {


                        Log.e("RESPONSES", "That didn't work!")


                    val dados = DadosOffline()
                    val context = requireNotNull(requireNotNull(root1).context)
                        rodar(dados.lerFile("tenor", context!!))

                    } catch (wq: java.lang.Exception){

                    }



                })
        // A 10 second timeout with one retry; with the default multiplier of 1, the retry waits 10
        // + 10 × 1 = 20 seconds, so at most two attempts are made.
        stringRequest2.setRetryPolicy(
            DefaultRetryPolicy(
                10 * 1000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
        )

        queue2!!.add(stringRequest2)

    }

    /**
     * Expects the shape {"results":[{"media":[{"gif":{"url":...}}]}]}. Fields read with optString
     * come back as "" when missing, and JSONArray("") throws, so one malformed entry ends the
     * whole parse: the adapter is not replaced and the progress bar stays visible.
     */
    fun rodar (dados: String){




        try {
            //get the json
            val json1 = JSONObject(dados)
            val results = json1.optString("results")
            val json = JSONArray(results)

            // process the json object
            val len: Int = json.length()
            // A fresh list is made on each call, so results from earlier searches do not pile up.
            listContents = ArrayList<String>(len)
            for (i in 0 until len) {
                val json2 = json.getJSONObject(i)
                val media = json2.optString("media")

                val jsonMEdia = JSONArray(media)
                // Only the first media entry of each result is used.
                val jsonConteduo = jsonMEdia.getJSONObject(0)

                val gif = jsonConteduo.optString("gif")

                val jsonConteudoGif = JSONObject(gif)
                val url = jsonConteudoGif.optString("url")


                (listContents as ArrayList<String>).add(url)

            }

            // A new adapter is built for each parse rather than updating the old one.
            val ata = RecipeAdapterTenor(root1!!.context, listContents!!)

            myGridView!!.adapter = ata

            progresso!!.setVisibility(View.GONE)


        } catch (ob: JSONException) {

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
        private const val ARG_SECTION_NUMBER = "section_number"

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        @JvmStatic
        fun newInstance(sectionNumber: Int): Tenor {
            // The section number goes into the arguments Bundle, which the framework keeps when it
            // recreates the fragment.
            return Tenor().apply {
                arguments = Bundle().apply {
                    putInt(ARG_SECTION_NUMBER, sectionNumber)
                }
            }
        }
    }
}
