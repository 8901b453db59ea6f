/*
 * Shows a searchable grid of image entries that arrive as a JSON array of strings. onCreateView
 * inflates the layout once, caches it in root1 and starts a first load on a background thread. The
 * search button stores the typed text in pesquisa and loads again. carregarImagens fetches the
 * list through a lazily created Volley queue. A successful response is saved locally under
 * "fromapp", and a failed request reads that saved copy instead. Both paths end in rodar, which
 * filters the entries and binds them to the grid.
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
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.Volley
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.peltefen.otakuanimes.FundoImagem
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.abretro.LINK45
import com.peltefen.otakuanimes.abretro.LINK46
import com.peltefen.otakuanimes.main.DadosOffline
import com.peltefen.otakuanimes.todoapp.ui.main.fromapp.RecipeAdapterFromApp
import io.github.rockerhieu.emojicon.EmojiconEditText
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException

class FromApp : Fragment() {
    /**
     * Caches the inflated hierarchy so a re-created view reuses the same widgets and fields
     * instead of inflating again.
     */
    private var root1: View? = null
    private var myGridView: GridView? = null
    private var progresso: ProgressBar? = null
    private var pesquisar: FloatingActionButton? = null
    private var editEmojicon: EmojiconEditText? = null
    private var listContents: MutableList<String>? = null
    private var mAdView: AdView? = null
    private var fundoImagemView: ImageView? = null
    private var fundoImagem: FundoImagem? = null
    private var queue2: RequestQueue? = null
    /**
     * Filter text that rodar matches against each entry, case-insensitively.
     */
    private var pesquisa: String? = ""

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        Log.e("INFLATES", root1.toString() + "")

        // Only the first onCreateView inflates and starts a load, so returning to the fragment
        // shows the existing grid without refetching.
        if (root1 == null) {
            root1 = inflater.inflate(R.layout.activity_emojins_ver, container, false)
            myGridView = root1!!.findViewById<GridView>(R.id.myGridView)
            progresso = root1!!.findViewById<ProgressBar>(R.id.progresso)
            pesquisar = root1!!.findViewById<FloatingActionButton>(R.id.pesquisar)
            editEmojicon = root1!!.findViewById<EmojiconEditText>(R.id.editEmojicon)
            mAdView = root1!!.findViewById<AdView>(R.id.adView)
            fundoImagemView = root1!!.findViewById<View>(R.id.fundoImagem) as ImageView
            fundoImagemView!!.setBackgroundResource(R.drawable.fundo_chat)

            StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().permitAll().build())
            Thread { carregarImagens() }.start()
        }


        // Runs on every onCreateView call, so the ad view stays hidden even when the cached
        // hierarchy is reused.
        mAdView!!.visibility = View.GONE
        AdRequest.Builder()



        pesquisar!!.setOnClickListener { v: View? ->
            val imm = root1!!.context
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(editEmojicon!!.windowToken, 0)
            // The filter is stored before calling carregarImagens so that rodar, running in the
            // response callback, sees the new text. Each search fetches the list again rather than
            // filtering the previous results.
            pesquisa = editEmojicon!!.text.toString()
            carregarImagens()
        }

        return root1
    }


    fun carregarImagens() {
        val JSON_URL: String = LINK45
        // The queue is created on the first load and reused by every later search.
        if (queue2 == null) {
            queue2 = Volley.newRequestQueue(requireContext())
        }
        val jsArrayRequest = JsonArrayRequest(Request.Method.GET, JSON_URL, null,
            { response: JSONArray ->
                try {
                    // A failure to save is swallowed so the response is still displayed.
                    DadosOffline().gravarFile("fromapp", "" + response.toString(), root1!!.context)
                } catch (_: Exception) {
                }
                rodar(response.toString())
            }) { error: VolleyError ->
            Log.e("LALALALA26", error.toString())
            try {
                Log.e("RESPONSES", "That didn't work!")
                // Falls back to the last saved response. If reading it throws, the exception is
                // swallowed and the grid keeps its previous content.
                rodar(DadosOffline().lerFile("fromapp", requireContext()))
            } catch (_: Exception) {
            }
        }
        // Sets a 10-second timeout with one retry and a backoff multiplier of 1, so the retry gets
        // the same timeout. That allows up to two attempts before the error listener runs.
        jsArrayRequest.retryPolicy = DefaultRetryPolicy(10000, 1, 1f)
        queue2!!.add(jsArrayRequest)
    }

    fun rodar(dados: String) {
        try {
            val jsonArray = JSONArray(dados)
            var i = 0

            val size: Int = jsonArray.length()
            // Rebuilt on each call, with capacity for the case where every entry matches.
            listContents = ArrayList(size)
            while (i < size) {
                // Both sides are lowercased with Locale.ROOT, so the filter "Naruto" matches the
                // entry "naruto_01.png".
                if (jsonArray.getString(i).lowercase(Locale.ROOT)
                        .contains(pesquisa!!.lowercase(Locale.ROOT))
                ) {
                    // LINK46 is prefixed to each kept entry before it is handed to the adapter.
                    listContents!!.add(LINK46 + jsonArray.getString(i))
                }
                i++
            }
            val todayAdapter = RecipeAdapterFromApp(root1!!.context, listContents!!)
            myGridView!!.adapter = todayAdapter
            // The progress bar is hidden only after a successful parse. A JSONException leaves it
            // visible and the grid unchanged.
            progresso!!.visibility = View.GONE
        } catch (_: JSONException) {
        }
    }


    public override fun onResume() {
        super.onResume()
    }


    companion object {
        /**
         * The fragment argument representing the section number for a
         * fragment.
         */
        private const val ARG_SECTION_NUMBER: String = "section_number"

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        @JvmStatic
        fun newInstance(sectionNumber: Int): FromApp {
            // The section number is passed through the fragment's arguments bundle under
            // ARG_SECTION_NUMBER.
            val fragment: FromApp = FromApp()
            val args: Bundle = Bundle()
            args.putInt(ARG_SECTION_NUMBER, sectionNumber)
            fragment.arguments = args
            return fragment
        }
    }
}
