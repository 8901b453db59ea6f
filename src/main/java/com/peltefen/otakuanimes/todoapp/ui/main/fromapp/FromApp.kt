/*
 * Shows a searchable grid of images whose names come from a JSON array fetched from LINK45 with
 * Volley. A successful response is written offline under "fromapp", and a failed request reads
 * that stored copy instead, so the last good list can still be shown. Both paths go through rodar,
 * which keeps the entries containing the current search text, prefixes each with LINK46 and
 * installs a new RecipeAdapterFromApp on the grid. The search text changes when the button is
 * tapped or when the field is cleared, and each change starts a new network fetch. A background
 * image is loaded from the saved "fundo" preference, and a default is saved the first time.
 */
package com.peltefen.otakuanimes.todoapp.ui.main.fromapp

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
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.peltefen.otakuanimes.FundoImagem
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.abretro.LINK45
import com.peltefen.otakuanimes.abretro.LINK46
import com.peltefen.otakuanimes.main.DadosOffline

import io.github.rockerhieu.emojicon.EmojiconEditText

import org.json.JSONArray
import org.json.JSONException

class FromApp : AppCompatActivity() {

    private var listContents: MutableList<String>? = null
    /**
     * Starts empty, and every string contains the empty string, so the first load shows all
     * entries.
     */
    private var pesquisa = ""
    private lateinit var  myGridView : GridView
    private lateinit var  fundoImagem : FundoImagem
    private lateinit var  mAdView: AdView
    private lateinit var  progresso: ProgressBar
    private lateinit var fundoImagemView: ImageView
    private lateinit var pesquisar: FloatingActionButton
    private lateinit var editEmojicon: EmojiconEditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_emojins_ver)
        myGridView = findViewById(R.id.myGridView)
        progresso = findViewById(R.id.progresso)
        // Turns off StrictMode's thread checks, so disk or network work on the main thread is not
        // reported.
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().permitAll().build())
        mAdView = findViewById(R.id.adView)
        mAdView.loadAd(AdRequest.Builder().build())
        pesquisar = findViewById(R.id.pesquisar)
        editEmojicon = findViewById(R.id.editEmojicon)
        pesquisar.setOnClickListener {
            val imm: InputMethodManager = getSystemService(INPUT_METHOD_SERVICE)
                    as InputMethodManager
            imm.hideSoftInputFromWindow(editEmojicon.windowToken, 0)
            pesquisa = editEmojicon.text.toString()
            carregarImagens()
        }
        editEmojicon.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Reloads only when the field has just become empty, which brings back the full
                // unfiltered list; other typing waits for the search button.
                if (editEmojicon.text.isEmpty()) {
                    pesquisa = editEmojicon.text.toString()
                    carregarImagens()
                }
            }
        })
        fundoImagem = FundoImagem(this)
        fundoImagemView = findViewById(R.id.fundoImagem)
        val fundoselecionado: String? = fundoImagem.getDadosUsuario()["fundo"]
        // With no saved background, the default is both shown and saved, so later launches take
        // the else branch.
        if (fundoselecionado == null){
            Glide.with(this).load("https://i.pinimg.com/474x/95/30/80/9530801dd668641efbb6676e4820e9e7.jpg").into(fundoImagemView)
            fundoImagem.salvarUsuarioPreferencia("https://i.pinimg.com/474x/95/30/80/9530801dd668641efbb6676e4820e9e7.jpg")
        }else{
            Glide.with(this).load(Uri.parse(fundoselecionado)).into(fundoImagemView)
        }
        carregarImagens()
    }

    fun carregarImagens() {
        // A new request queue is created on every search rather than shared.
        val queue = Volley.newRequestQueue(this)
        val strReq = JsonArrayRequest(Request.Method.GET, LINK45, null,
            { response ->
                DadosOffline().gravarFile("fromapp", response.toString(), this)
                rodar(response.toString())
            },
            { error ->
                Log.e("LALALALA26", error.toString())
                try {
                    Log.e("RESPONSES", "That didn't work!")
                    // If there is no stored copy or reading it throws, the exception is swallowed
                    // and the grid keeps its previous content.
                    rodar(DadosOffline().lerFile("fromapp", this))
                }catch (_: Exception){
                }
            }
        )
        // Timeout 10000 ms with one retry; with a backoff multiplier of 1 the retry's timeout
        // grows to 20000 ms, so the error callback can come about 30 s after the request starts.
        strReq.retryPolicy = DefaultRetryPolicy(10000,1,1f)
        queue.add(strReq)
    }

    fun rodar(dados : String){
        try {
            val data = JSONArray(dados)
            // The list is rebuilt on each call, so results from earlier searches never build up.
            listContents = ArrayList(data.length())
            for (i in 0 until data.length()) {
                // The comparison ignores case, for example "Cat" matches "smallcat.png".
                if (data.getString(i).lowercase().contains(pesquisa.lowercase())) {
                    listContents!!.add(LINK46 + data.getString(i))
                }
            }
            myGridView.adapter = RecipeAdapterFromApp(this, listContents!!)
            // The spinner is hidden only after a parse succeeds; on malformed JSON the old adapter
            // stays and the spinner stays visible.
            progresso.visibility = View.GONE
        }catch (_ : JSONException){}
    }

    override fun onUserInteraction() {
        Handler().postDelayed({

        }, 2000)
        super.onUserInteraction()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }
}
