/*
 * Shows a grid of entries fetched from LINK53-prefixed data, filtered by a search text, falling
 * back to a locally stored copy when the request fails. onCreateView inflates the layout once,
 * caches it in root1 and starts the first load; the search button copies the edit text into
 * pesquisa and loads again. carregarImagens sends a GET through Volley, stores the response text
 * via DadosOffline under "emojim" and hands it to rodar, or hands rodar the stored copy on error.
 * rodar keeps the matching entries, shuffles them and installs the adapter.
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
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.Volley
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.peltefen.otakuanimes.FundoImagem
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.abretro.LINK52
import com.peltefen.otakuanimes.abretro.LINK53
import com.peltefen.otakuanimes.main.DadosOffline
import com.peltefen.otakuanimes.todoapp.ui.main.emojins.RecipeAdapterEmojin

import io.github.rockerhieu.emojicon.EmojiconEditText

import java.util.Locale

import org.json.JSONArray
import org.json.JSONException

class MyEmojins : Fragment(){

    /**
     * Created lazily on the first carregarImagens call and reused by every later search.
     */
    private var queue2 : RequestQueue? = null

    /**
     * Cached view, so a recreated view hierarchy reuses the same widgets and skips another initial
     * load.
     */
    private var root1: View? = null
    private var myGridView: GridView? = null
    private var listContents: MutableList<String?>? = null
    private var mAdView: AdView? = null
    private var progresso: ProgressBar? = null
    private var pesquisar: FloatingActionButton? = null
    private var fundoImagem: FundoImagem? = null
    private var editEmojicon: EmojiconEditText? = null
    /**
     * Starts empty, and every string contains the empty string, so the first load keeps all
     * entries.
     */
    private var pesquisa = ""
    private var fundoImagemView: ImageView? = null
    private var jsonStr: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if(root1 == null){
            root1 = inflater.inflate(R.layout.activity_emojins_ver,container,false)
            myGridView = root1!!.findViewById(R.id.myGridView)
            progresso = root1!!.findViewById(R.id.progresso)
            mAdView = root1!!.findViewById(R.id.adView)
            pesquisar = root1!!.findViewById(R.id.pesquisar)
            editEmojicon = root1!!.findViewById(R.id.editEmojicon)
            fundoImagemView = root1!!.findViewById<View>(R.id.fundoImagem) as ImageView

            StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().permitAll().build())
            // carregarImagens only enqueues a request here, and Volley delivers its callbacks on
            // the main thread, so rodar updates views from there.
            Thread { carregarImagens() }.start()
        }

         mAdView!!.setVisibility(View.GONE)
        AdRequest.Builder()
        // Each search refetches the list and then filters it, rather than filtering the list
        // already shown.
        pesquisar!!.setOnClickListener {
            val inputManager = root1!!.context
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(editEmojicon!!.windowToken, 0)
            pesquisa = editEmojicon!!.text.toString()
            carregarImagens()
        }
        fundoImagemView!!.setBackgroundResource(R.drawable.fundo_chat)
        return root1
    }

    fun carregarImagens() {
        val id = LINK52
        if (queue2 == null) {
            queue2 = Volley.newRequestQueue(requireContext())
        }

        val jsonArrayRequest = JsonArrayRequest(
            com.android.volley.Request.Method.GET,
            id,
            null,
            { response ->
                context ?: return@JsonArrayRequest
                val dados = DadosOffline()
                // The raw text is saved before parsing, so the error path can show the last list
                // that was received.
                dados.gravarFile("emojim", response.toString(), requireContext())
                val jsonStr = response.toString()
                rodar(jsonStr)
            },
            { error ->
                Log.e("LALALALA26", error.toString())
                // Sem rede: usa a cópia gravada localmente
                try {
                    Log.e("RESPONSES", "That didn't work!")
                    val dados = DadosOffline()
                    // Any failure while reading the stored copy is swallowed, leaving the grid and
                    // progress bar as they were.
                    rodar(dados.lerFile("emojim", requireContext()))
                }catch (e : Exception){
                }
            }
        )
        // Each attempt waits up to 10000 ms, with Volley's default retry count and backoff
        // multiplier.
        jsonArrayRequest.retryPolicy = DefaultRetryPolicy(
            10000,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        queue2!!.add(jsonArrayRequest)
    }

    fun rodar(dados: String) {
        try {
            // Malformed text throws JSONException, which is caught below, leaving the previous
            // adapter in place.
            val jsonArray = JSONArray(dados)
            listContents = ArrayList(jsonArray.length())

            for (i in 0 until jsonArray.length()) {
                // Case-insensitive substring match: with pesquisa "Cat", the entry "abcat" becomes
                // "abcat" and contains "cat", so it is kept as LINK53 + "abcat".
                if (jsonArray.getString(i).lowercase(Locale.getDefault()).contains(pesquisa.lowercase(Locale.getDefault()))) {
                    listContents!!.add(LINK53 + jsonArray.getString(i))
                }
            }
            val adapter = RecipeAdapterEmojin(
                requireContext(),
                listContents!!.shuffled().toMutableList() as List<String>
            )
            myGridView!!.adapter = adapter
            // The spinner is hidden only after a successful parse.
            progresso!!.visibility = View.GONE

        } catch (e: JSONException) {
        }
    }

    override fun onResume() {
        super.onResume()

    }

    companion object {
        private const val ARG_SECTION_NUMBER = "section_number"
        @JvmStatic
        fun newInstance(sectionNumber: Int): MyEmojins {
            val fragment = MyEmojins()
            val args = Bundle()
            args.putInt(ARG_SECTION_NUMBER, sectionNumber)
            fragment.arguments = args
            return fragment
        }
    }
}
