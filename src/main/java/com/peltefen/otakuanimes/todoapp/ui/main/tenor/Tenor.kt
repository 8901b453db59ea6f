/*
 * Shows a searchable grid of GIFs from Tenor's v1 search endpoint, along with a banner ad and a
 * stored background image. carregarImagens sends a Volley GET for up to 50 results matching
 * pesquisa. A successful response is saved through DadosOffline under "tenor" and then parsed,
 * while an error falls back to parsing the last saved copy. rodar collects one gif URL per result
 * into listContents and gives it to a fresh RecipeAdapterTenor. Searches run on create, when the
 * search button is pressed, and whenever the text field is cleared.
 */
package com.peltefen.otakuanimes.todoapp.ui.main.tenor

import android.content.Context
import android.net.Uri
import android.os.Bundle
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
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.peltefen.otakuanimes.FundoImagem
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.main.DadosOffline

import io.github.rockerhieu.emojicon.EmojiconEditText

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class Tenor : AppCompatActivity() {

    private var myGridView: GridView? = null
    private var progresso: ProgressBar? = null

    private var mAdView: AdView? = null

    private var fundoImagem: FundoImagem? = null
    private var fundoImagemView: ImageView? = null
    private var pesquisar: FloatingActionButton? = null
    private var editEmojicon: EmojiconEditText? = null

    /**
     * The current query starts empty, so the first load in onCreate sends an empty q parameter.
     */
    private var pesquisa = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_emojins_ver)

        myGridView = findViewById<View>(R.id.myGridView) as GridView
        progresso = findViewById<View>(R.id.progresso) as ProgressBar

        // Turns off all StrictMode checks in this thread's policy, so disk or network work on the
        // main thread is not flagged.
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().permitAll().build())

        mAdView=findViewById(R.id.adView)
        mAdView!!.loadAd(AdRequest.Builder().build())


        pesquisar = findViewById<View>(R.id.pesquisar) as FloatingActionButton
        editEmojicon =findViewById<View>(R.id.editEmojicon) as EmojiconEditText
        pesquisar!!.setOnClickListener {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // The keyboard is closed before the query is read and the search starts.
            imm.hideSoftInputFromWindow(editEmojicon!!.windowToken, 0)
            pesquisa = editEmojicon!!.text.toString()
            carregarImagens()
        }

        editEmojicon!!.addTextChangedListener(object :TextWatcher
        {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Only fires once the field becomes empty, so clearing it reloads results for an
                // empty query, while typing by itself never searches.
                if (editEmojicon!!.text!!.length == 0) {
                    pesquisa = editEmojicon!!.text.toString()
                    carregarImagens()
                }
            }
        }

        )

        fundoImagem = FundoImagem(this)
        fundoImagemView = findViewById<View>(R.id.fundoImagem) as ImageView

        // A null value means no background has been saved yet.
        val fundo: String? =fundoImagem!!.getDadosUsuario().get("fundo")


        if (fundo==null) {
            Glide.with(this).load("https://i.pinimg.com/474x/95/30/80/9530801dd668641efbb6676e4820e9e7.jpg").into(fundoImagemView!!)
            // Saving the default means later launches take the else branch.
            fundoImagem!!.salvarUsuarioPreferencia("https://i.pinimg.com/474x/95/30/80/9530801dd668641efbb6676e4820e9e7.jpg")
        }else
        {
            // The stored value is parsed as a Uri before loading.
            Glide.with(this).load(Uri.parse(fundo)).into(fundoImagemView!!)
        }

        carregarImagens()
    }

    /**
     * Rebuilt from scratch on each successful rodar call.
     */
    private var listContents: MutableList<String>? = null

    fun carregarImagens()
    {
        // Uri.encode keeps the query inside its parameter, so for example "naruto run" becomes
        // "naruto%20run" and a "&" cannot start a new parameter.
        val teno = "https://g.tenor.com/v1/search?q=" + Uri.encode(pesquisa) + "&key=" + "YOUR_TENOR_API_KEY" + "&limit=" + "50"


        // A new request queue is created on every search.
        val queue = Volley.newRequestQueue(this)
        val getRequest = JsonObjectRequest(Request.Method.GET, teno,
                null,
                Response.Listener<JSONObject> { response ->

                    Log.e("LALALALA27",response.toString())
                    Log.e("LALALALA27",response.length().toString())

                    // The cache is written before parsing, so the error branch always reads the
                    // latest successful response.
                    DadosOffline().gravarFile("tenor",response.toString(),this)

                    rodar(response.toString())

                },
                Response.ErrorListener {
                    error -> Log.e("LALALALA26",error.toString())
                    try {
                        Log.e("RESPONSES", "That didn't work!")
                        // If the cached file cannot be read or parsed, the exception is dropped
                        // and the grid stays as it was.
                        rodar(DadosOffline().lerFile("tenor",this))
                    } catch (e: Exception) {
                    }
                })
        // Uses a 10000 ms timeout, one retry and a backoff multiplier of 1.0, so there are at most
        // two 10-second attempts before the error listener runs.
        getRequest.retryPolicy = DefaultRetryPolicy(10000, 1, 1.0f)
        queue.add(getRequest)


    }

    fun rodar(dados: String)
    {
        try {
            val obj = JSONObject(dados)
            // optString gives "" when "results" is missing, and JSONArray("") then throws a
            // JSONException, which is caught below and leaves the grid unchanged.
            val array = JSONArray(obj.optString("results"))

            listContents = ArrayList(array.length()) // init List
            for (i in 0 until array.length()) {
                val webs = array.getJSONObject(i)
                val array_ = JSONArray(webs.optString("media"))
                // Only the first media entry's gif object is read, giving
                // results[i].media[0].gif.url for each result.
                val gif_ = JSONObject(array_.getJSONObject(0).optString("gif"))
                listContents!!.add(gif_.optString("url"))
            }
            // A new adapter replaces the grid's previous contents entirely.
            myGridView!!.adapter = RecipeAdapterTenor(this, listContents!!)
            // The spinner is hidden here, and this class never makes it visible again on later
            // searches.
            progresso!!.visibility = View.GONE

        } catch (e: JSONException) {
        }
    }

    public override fun onBackPressed()
    {
        // Only delegates to the default back handling.
        super.onBackPressed()
    }
}
