/*
 * Shows a searchable grid of emoji images whose names come from a JSON array. carregarImagens
 * fetches LINK52 with Volley. On success it saves the raw JSON to the "emojim" file through
 * DadosOffline, and on error it reads that saved copy back; either way the JSON goes to rodar.
 * rodar keeps the names that contain pesquisa (case-insensitive), prefixes them with LINK53 and
 * installs a new grid adapter. A search runs when the button is pressed or the field is emptied.
 * onCreate also sets the background from FundoImagem preferences, falling back to a default image.
 */
package com.peltefen.otakuanimes.todoapp.ui.main.emojins

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.StrictMode
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.GridView
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.peltefen.otakuanimes.FundoImagem
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.abretro.LINK52
import com.peltefen.otakuanimes.abretro.LINK53
import com.peltefen.otakuanimes.main.DadosOffline

import io.github.rockerhieu.emojicon.EmojiconEditText

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONException

class EmojinsVer : AppCompatActivity() {
    private lateinit var myGridView: GridView
    /**
     * Current filter. The empty string matches every entry, because contains("") is always true.
     */
    private var pesquisa: String = ""
    private lateinit var progresso: ProgressBar
    private var jsonStr: String? = null
    private lateinit var listContents: MutableList<String?>
    private lateinit var mAdView: AdView
    private lateinit var pesquisar: FloatingActionButton
    private lateinit var editEmojicon: EmojiconEditText
    private lateinit var fundoImagem: FundoImagem
    private lateinit var fundoImagemView: ImageView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_emojins_ver)
        myGridView = findViewById(R.id.myGridView)
        progresso = findViewById(R.id.progresso)

        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().permitAll().build())

        mAdView = findViewById(R.id.adView)
        mAdView.loadAd(AdRequest.Builder().build())

        pesquisar = findViewById(R.id.pesquisar)
        editEmojicon = findViewById(R.id.editEmojicon)

        // Hides the keyboard, takes the field text as the filter and refetches the list.
        pesquisar.setOnClickListener {
            val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(editEmojicon.windowToken, 0)
            pesquisa =  editEmojicon.text.toString()
            carregarImagens()
        }
        editEmojicon.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Non-empty edits do nothing; filtering waits for the button.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // an emptied search field reloads the full list
                if (editEmojicon.text!!.length == 0) {
                    pesquisa = editEmojicon.text.toString()
                    carregarImagens()
                }
            }
        })


        fundoImagem = FundoImagem(this)
        fundoImagemView= findViewById(R.id.fundoImagem)

        // When no "fundo" entry exists, the default image is shown and handed to
        // salvarUsuarioPreferencia; otherwise the stored value is parsed as a Uri and loaded.
        val outro = fundoImagem.getDadosUsuario()["fundo"]
        if(outro == null){
            val urlimage = "https://i.pinimg.com/474x/95/30/80/9530801dd668641efbb6676e4820e9e7.jpg"
            Glide
                .with(this)
                .load(urlimage)
                .into(fundoImagemView)
            fundoImagem.salvarUsuarioPreferencia(urlimage)
        }else{
            Glide
                .with(this)
                .load(Uri.parse(outro))
                .into(fundoImagemView)
        }

        // The first load runs with an empty filter, so it shows every entry.
        carregarImagens()


    }

    /**
     * Each call builds a new queue, and the finished listener stops it after its single request.
     * Every search is therefore a fresh network fetch, not a filter over a list held in memory.
     */
    fun carregarImagens() {
        var url: String = LINK52
        var requestQueue: RequestQueue = Volley.newRequestQueue(this)
        requestQueue.addRequestFinishedListener<Any> { requestQueue.stop() }
        var jsonArrayRequest: JsonArrayRequest
        jsonArrayRequest = JsonArrayRequest(
            Request.Method.GET, url, null,
            Response.Listener { response ->
                Log.e("LALALALA27", "$response")
                Log.e("LALALALA27", "${response.length()}")
                val dados: DadosOffline = DadosOffline()


                // Overwrites the offline copy before rendering, so the error path later shows the
                // last successful response.
                dados.gravarFile(
                    "emojim",
                    response.toString(), this
                )
                rodar(response.toString())
            }, Response.ErrorListener { error ->
                Log.e("LALALALA26", "$error")
                // falls back to the last list saved offline
                try {
                    Log.e("RESPONSES", "That didn't work!")
                    val dados: DadosOffline = DadosOffline()
                    // If reading the file fails, the exception is swallowed and the grid and
                    // progress bar stay as they were.
                    rodar(dados.lerFile("emojim", this))
                }catch (e:Exception){

                }

            })
        // Gives each attempt a 10-second timeout and allows one retry, so there are up to two
        // attempts before the error listener runs.
        jsonArrayRequest.setRetryPolicy(
            DefaultRetryPolicy(
                10 * 1000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
        )

        // Add the request to the RequestQueue.
        requestQueue.add(jsonArrayRequest)
    }

    fun rodar(dados: String) {

        try {
            val jsonArray = JSONArray(dados)

            // Capacity is the full array length, but only matching entries are added.
            listContents = ArrayList(jsonArray.length())
            for (i in 0 until jsonArray.length()) {
                // Example: with entries "Happy" and "sad" and pesquisa "HA", only "happy" contains
                // "ha", so LINK53 + "Happy" is added, concatenated with no separator.
                if (jsonArray.getString(i).lowercase().contains(pesquisa.lowercase())) {
                    listContents.add(LINK53+jsonArray.getString(i))
                }
            }
            // Each call replaces the adapter, so the grid shows only the latest filtered list.
            myGridView!!.adapter = RecipeAdapterEmojin(this, listContents as List<String>)
            progresso.setVisibility(View.GONE)
        } catch (e: JSONException) {
        }
    }

    override fun onUserInteraction() {
        Handler().postDelayed(
            {

            }, 2000
        )
        super.onUserInteraction()
    }

    override fun onBackPressed() {


        super.onBackPressed()
    }
}
