/*
 * Shows a grid of shop items to the signed-in user. onCreate wires up the views and the ad, seeds
 * default preferences, and starts two independent Volley requests. httGet stores the user's points
 * in the companion field pegarPontos. executar fetches the item list, caches the raw JSON to a
 * file, and hands it to rodar, which builds MenuAdapterLoja rows and sets them on the grid through
 * RecipeAdapterLoja. If the item request fails, the last cached JSON is shown instead, so the grid
 * works offline after one successful load.
 */
package com.peltefen.otakuanimes.openfire

import android.graphics.Typeface
import android.os.Bundle
import android.os.StrictMode
import android.util.Log
import android.view.View
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.Volley
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.pes.androidmaterialcolorpickerdialog.ColorPicker
import com.peltefen.otakuanimes.DesativarAtivarNotificacao
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.abretro.LINK8
import com.peltefen.otakuanimes.abretro.LINK82
import com.peltefen.otakuanimes.main.DadosOffline
import com.peltefen.otakuanimes.salvos.Admin
import com.peltefen.otakuanimes.salvos.CoresFundoMensagem
import com.peltefen.otakuanimes.salvos.Fontes
import com.peltefen.otakuanimes.salvos.Letras
import com.peltefen.otakuanimes.salvos.Pontos
import com.peltefen.otakuanimes.salvos.PreferenciasSalvarDados
import org.json.JSONArray

class Loja : AppCompatActivity() {

    private var id: String? = null
    private var listContents: MutableList<MenuAdapterLoja>? = null
    private var myGridView: GridView? = null
    private var estoque: RelativeLayout? = null
    private var toolbar: Toolbar? = null
    private var qdinheiro: TextView? = null
    private var textosFonte: Spinner? = null
    private var textoteste2: TextView? = null
    private var admin: Admin? = null
    private var cp: ColorPicker? = null
    private var typeface: Typeface? = null
    private var fontes: Fontes? = null
    private var cor: String? = null
    private var response: String? = null
    private var pontos: Pontos? = null
    private var letras: Letras? = null
    private var desativarAtivarNotificacao: DesativarAtivarNotificacao? = null
    var nome2: String? = null

    var pegarminhaFonte: String? = null
    var nomes: ArrayList<String>? = null
    private var opcoesEscudos: LinearLayout? = null
    private var mensagemfundoCor: RelativeLayout? = null
    private var coresM: CoresFundoMensagem? = null
    private var contarAdmin: TextView? = null


    /**
     * Takes a View so it can be bound as a layout onClick handler; it only hides the estoque panel
     * and does not refresh anything else.
     */
    fun fecharobjeto(view: View?) {
        estoque!!.visibility = View.GONE
    }

    /**
     * Appends the stored user id to LINK8 and reads "pontos" from the first object of the returned
     * array. The value is parsed into a Long in the shared pegarPontos, so other code reads it
     * without a callback. The request is asynchronous, so pegarPontos keeps its old value until
     * the response arrives.
     */
    fun httGet() {
        val url: String = LINK8 +id
        val queue = Volley.newRequestQueue(this)
        val req = JsonArrayRequest(Request.Method.GET, url, null, Response.Listener<JSONArray> { response ->
            val pegarobjetos = JSONArray(response.toString()).getJSONObject(0).optString("pontos")
            pegarPontos = pegarobjetos.toLong()


        }, Response.ErrorListener { error ->
            Log.e("LALALALA21", error.toString())
        })
        // Ten-second timeout with one retry and a backoff multiplier of 1.0, so the retry also
        // waits ten seconds, for at most about twenty seconds in total.
        req.retryPolicy = DefaultRetryPolicy(10000, 1, 1.0f)
        queue.add(req)
    }

    /**
     * Companion fields live as long as the process and are shared by every Loja instance; within
     * this class only pegarPontos is ever assigned.
     */
    companion object {
        var anticobra: Int? = null
        var cobra: Int? = null
        var antiratos: Int? = null
        /**
         * Starts at 0 rather than null, so readers see zero points until httGet completes.
         */
        var pegarPontos: Long? = 0
        var rato: Int?= null
        var barata: Int?= null
        var vampiro: Int?= null
        var gifs: String?= null

        var bomb2: Int ?= null
        var escudocomespadas: Int ?= null
        var escudoouro: Int ?= null
        var escudobronze: Int ?= null
        var escudoprata: Int ?= null
        var escudotriplo: Int ?= null

        var zumbi6: Int ?= null
        var zumbi7: Int ?= null

        var fonte3: Int ?= null

        var esfera1: Int ?= null
        var esfera2: Int ?= null
        var esfera3: Int ?= null
        var esfera4: Int ?= null
        var esfera5: Int ?= null
        var esfera6: Int ?= null
        var esfera7: Int ?= null



    }

    /**
     * Order matters here: id must be read before httGet builds its URL, and executar runs last
     * because rodar dereferences myGridView with !!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_menu)
        desativarAtivarNotificacao =  DesativarAtivarNotificacao(this)
        pontos = Pontos(this)
        letras = Letras(this)
        estoque = findViewById<View>(R.id.estoque) as RelativeLayout?

        val policy = StrictMode.ThreadPolicy.Builder()
            .permitAll().build()
        StrictMode.setThreadPolicy(policy)

        val mAdView = findViewById<View>(R.id.adView) as AdView
        mAdView.visibility = AdView.VISIBLE
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)

        // If no id is saved, Kotlin string concatenation in httGet appends the text "null" to the
        // URL.
        id  = PreferenciasSalvarDados(this).dadosUsuario["id"]
        httGet()


        myGridView = findViewById<View>(R.id.myGridView) as GridView?
        toolbar = findViewById<View>(R.id.toolbar) as Toolbar?
        toolbar!!.title = getString(R.string.loja)
        setSupportActionBar(toolbar)
        contarAdmin = findViewById<View>(R.id.contarAdmin) as TextView?

        qdinheiro = findViewById<View>(R.id.qdinheiro) as TextView?
        letras = Letras(this)
        opcoesEscudos = findViewById<View>(R.id.opcoesEscudos) as LinearLayout
        mensagemfundoCor = findViewById<View>(R.id.mensagemfundoCor) as RelativeLayout?
        textoteste2 = findViewById<View>(R.id.textoteste2) as TextView?
        coresM = CoresFundoMensagem(this)

        // Each of these blocks writes a default only when its key is absent, so values the user
        // has already chosen are never overwritten on later launches.
        if (coresM!!.getDadosUsuario()["coresmensagem"] == null) {
            coresM!!.salvarMensagemPreferencia("#ffffff")
        }
        textosFonte = findViewById<View>(R.id.textosFonte) as Spinner?

        if (letras!!.getDadosUsuario()["letras"] == null) {
            letras!!.salvarMensagemPreferencia("font/arial.ttf")}

        fontes = Fontes(this)
        val fonteM = fontes!!.getDadosUsuario()["fonte"]
        cor = fontes!!.getDadosUsuario()["cor"]
        if (fonteM == null) {
            fontes!!.salvarMensagemPreferencia("black", "")
        }

        admin =  Admin(this)
        if (admin!!.getDadosUsuario()["admin"] == null) {
            admin!!.salvarMensagemPreferencia("0")
        }
        // Loads the shop items only after every view above has been looked up.
        executar()

    }

    /**
     * Fetches the full item list from LINK82, which, unlike httGet, does not depend on the user
     * id.
     */
    fun executar(){

        val url: String = LINK82
        val queue = Volley.newRequestQueue(this)
        val req = JsonArrayRequest(Request.Method.GET, url, null, Response.Listener<JSONArray> { response ->
            Log.e("LALALALA27", response.toString())
            Log.e("LALALALA27", response.length().toString())
            val dados = DadosOffline()
            // Saves the raw JSON under "recuperarlojaobjetos" so the error listener below can
            // rebuild the same grid without the network.
            dados.gravarFile("recuperarlojaobjetos", response.toString(), this)
            rodar(response.toString())
        }, Response.ErrorListener { error ->
            Log.e("LALALALA26", error.toString())
            // Falls back to the last stored copy of the shop items
            try {
                Log.e("RESPONSES", "That didn't work!")
                val dados = DadosOffline()
                // Any failure reading or parsing the cached copy, for example no cache on first
                // run, is swallowed, leaving the grid empty.
                response = dados.lerFile("recuperarlojaobjetos", this)
                rodar(response.toString())
            } catch (e: Exception) {
            }
        })
        req.retryPolicy = DefaultRetryPolicy(10000, 1, 1.0f)
        queue.add(req)
    }


    /**
     * Rebuilds listContents from scratch on every call and replaces the grid adapter. For example,
     * a three-object array gives three MenuAdapterLoja rows with id, nome, pontos and imagem
     * copied as strings. If dados is not a JSON array, the JSONArray constructor throws before the
     * loop runs.
     */
    fun rodar(dados: String) {
        val jArray = JSONArray(dados)
        val tamanho = jArray.length()
        listContents = ArrayList(tamanho)
        for (i in 0 until tamanho) {
            val nomes = jArray.getJSONObject(i).optString("id")
            // A failure on one element skips only that item; the other items still reach the
            // adapter.
            try {
                val hashMap = MenuAdapterLoja()
                hashMap.id = jArray.getJSONObject(i).optString("id")
                hashMap.nome = jArray.getJSONObject(i).optString("nome")
                hashMap.pontos = jArray.getJSONObject(i).optString("pontos")
                hashMap.image = jArray.getJSONObject(i).optString("imagem")

                listContents!!.add(hashMap)
            } catch (e: Exception) {

            }
        }
        val adapter = RecipeAdapterLoja(this, listContents!!)
        myGridView!!.adapter = adapter
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    fun selecionarPrata(view: View?) {

    }

    fun antizumbi(view: View?) {

    }

    fun antibomba(view: View?) {

    }

    fun fonte(view: View?) {

    }

    fun selecionarOuro(view: View?) {

    }

    fun selecionarTriplo(view: View?) {

    }


}
