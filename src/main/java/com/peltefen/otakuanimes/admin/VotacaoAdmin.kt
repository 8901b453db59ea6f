/*
 * Shows a searchable list of user profiles that other users vote on with likes and dislikes,
 * fetched as a JSON array from the server and drawn through the inner adapter. onCreate sets up
 * the toolbar, background image, search box and swipe-to-refresh, and each of these leads into
 * pegarValorDados. That method fetches the list, caches the raw text to a file and hands it to
 * rodar; on a network error rodar gets the cached file instead. rodar rebuilds listContents and
 * installs a new adapter. The adapter's vote handlers change a row's JSON vote arrays in place and
 * send the new state through WebViewPostGet.
 */
package com.peltefen.otakuanimes.admin

import android.app.ActivityOptions
import android.app.AlertDialog
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import com.github.nkzawa.socketio.client.IO
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.makeramen.roundedimageview.RoundedImageView
import com.mindorks.placeholderview.InfinitePlaceHolderView
import com.peltefen.otakuanimes.FundoImagem
import com.peltefen.otakuanimes.MyApplication
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.abretro.AdmobNewView
import com.peltefen.otakuanimes.abretro.LINK37
import com.peltefen.otakuanimes.abretro.LINK38
import com.peltefen.otakuanimes.abretro.LINK39
import com.peltefen.otakuanimes.abretro.LINK40
import com.peltefen.otakuanimes.abretro.LINK41
import com.peltefen.otakuanimes.abretro.LINK42
import com.peltefen.otakuanimes.abretro.LINK5
import com.peltefen.otakuanimes.abretro.LINK9
import com.peltefen.otakuanimes.adapitadores.OnlineOffLine
import com.peltefen.otakuanimes.adapitadores.PerfilDialogo
import com.peltefen.otakuanimes.base.BoqueioAsync
import com.peltefen.otakuanimes.base.DadosBase
import com.peltefen.otakuanimes.main.DadosOffline
import com.peltefen.otakuanimes.main.DetailActivity
import com.peltefen.otakuanimes.main.WebViewPostGet
import com.peltefen.otakuanimes.mqtt.ChatPrivadoMqtt
import com.peltefen.otakuanimes.salvos.PreferenciasSalvarDados
import com.peltefen.otakuanimes.todoapp.ui.main.ModelPerfil
import io.github.rockerhieu.emojicon.EmojiconEditText
import io.github.rockerhieu.emojicon.EmojiconTextView
import java.io.File
import java.net.URISyntaxException
import java.net.URLEncoder
import java.util.ArrayList
import org.json.JSONArray
import kotlin.text.contains

class VotacaoAdmin : AppCompatActivity() {
    private var mLoadMoreView: InfinitePlaceHolderView? = null
    /**
     * Search text set by the search box watcher; pegarValorDados URL-encodes it and appends it to
     * LINK37 on every fetch.
     */
    private var nomePesquisa: String = ""
    private lateinit var editEmojicon: EmojiconEditText
    private lateinit var fundoImagemView: ImageView
    private lateinit var fundoImagem: FundoImagem
    /**
     * Rebuilt from scratch by rodar on every fetch; stays null until the first response or cached
     * file has been parsed.
     */
    private var listContents : MutableList<ModelPerfil>? = null
    private lateinit var progresso: ProgressBar
    private var recyclerView : RecyclerView? = null
    private var jsonString6: String? = null
    /**
     * Flipped on every bind, so consecutive bound rows alternate between the perfil and perfil2
     * entry animations.
     */
    private var animacao = true
    private lateinit var toolbar: Toolbar
    private lateinit var myToolbar: LinearLayout
    private lateinit var mylayout: LinearLayout
    /**
     * Holds the logged-in user's "id" preference despite its name; each row's email field is
     * compared with it to decide voting, deleting and profile opening.
     */
    private var email: String? = null
    /**
     * Marks the user offline through OnlineOffLine before the activity pauses; onResume below does
     * the opposite before resuming.
     */
    override fun onPause() {
        OnlineOffLine().offline(this)
        super.onPause()
    }
    override fun onResume() {
        OnlineOffLine().online(this)
        super.onResume()
    }



    fun loadAds() {
        AdmobNewView(this).loadAds()
    }
    /**
     * Keeps one app-wide socket in MyApplication.socket: it is created from LINK5 only when still
     * null, and connected whenever it is not already connected. Repeated calls therefore reuse the
     * same socket. If IO.socket throws URISyntaxException, the assignment never happens and the
     * socket stays null.
     */
    fun dadosBloqueado(id:String){
            try {
                    if (MyApplication.socket == null) {
                        MyApplication.socket =
                            IO.socket(LINK5)
                        if (!MyApplication.socket!!.connected()) {
                            MyApplication.socket!!.connect()
                        }
                    }else {
                        if (!MyApplication.socket!!.connected()) {
                            MyApplication.socket!!.connect()
                        }

                    }


            }catch (e:URISyntaxException){
                e.printStackTrace()
            }
    }

    /**
     * Asks the server (LINK41 plus the user's own id) whether the user is already a candidate. An
     * empty array means not yet, so a dialog offers to register; a non-empty one only shows the
     * jaesta toast. Request errors are only logged.
     */
    fun addGrupos(v: View){
        val data = PreferenciasSalvarDados(this)
        val postsTxt2: String? = data.dadosUsuario["nome"]
        val postsTxt3: String? = data.dadosUsuario["imagemperfil"]
        val postsTxt4: String? = data.dadosUsuario["id"]
        val urlListarEmail = LINK41+postsTxt4
        val requestQueue = Volley.newRequestQueue(this)
        val jsonArrayRequest = JsonArrayRequest(Request.Method.GET, urlListarEmail, null, Response.Listener { response ->
            if(response.length() == 0){
                android.app.AlertDialog.Builder(this, android.app.AlertDialog.THEME_HOLO_DARK)
                    .setTitle(getString(R.string.alerta2))
                    .setMessage(getString(R.string.votacaoadmin3))
                    .setCancelable(true)
                    .setNegativeButton(getString(R.string.cancelar)) { _, _ ->
                        Toast.makeText(this, getString(R.string.cancelado), Toast.LENGTH_LONG).show()
                    }.setPositiveButton(getString(R.string.sim)) { _, _ ->
                        val get = WebViewPostGet()
                        // Registers the user with literal empty JSON arrays for likes and deslikes
                        // and admins=0, the same shapes that rodar and the vote handlers later
                        // parse with JSONArray.
                        get.webLoad(this, LINK42 + postsTxt4 + "&nome=" + postsTxt2 + "&foto=" + postsTxt3+"&likes=[]&deslikes=[]&admins=0")
                        Toast.makeText(this, getString(R.string.realizadocomsucesso), Toast.LENGTH_LONG).show()
                        // Opening a fresh instance and finishing this one reruns onCreate, whose
                        // fetch then includes the new entry.
                        startActivity(Intent(this, VotacaoAdmin::class.java))
                        finish()
                    }.create().show()

            }else{
                   Toast.makeText(this, getString(R.string.jaesta), Toast.LENGTH_LONG).show()
            }
        }, Response.ErrorListener { error ->
            Log.e("LALALALA26", error.toString())

        })

        // Gives a 10000 ms timeout and one retry; with a backoff multiplier of 1, Volley doubles
        // the timeout for the retry, so the second attempt waits 20000 ms.
        jsonArrayRequest.retryPolicy = DefaultRetryPolicy(
            10000, 1, 1f)
        requestQueue.add(jsonArrayRequest)

    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main2)

        // A blocked user is sent to DetailActivity, and onCreate returns before any view or field
        // below is set up.
        if(BoqueioAsync(this).pegarBlock() == "sim"){
            startActivity(Intent(this, DetailActivity::class.java))
            return
           }


        toolbar = findViewById(R.id.toolbar)
        toolbar.title = "50 LIKES ADMIN"
        setSupportActionBar(toolbar)
        var appBarLayout: AppBarLayout = findViewById(R.id.appbar)
        appBarLayout.visibility=View.VISIBLE
        myToolbar = findViewById(R.id.myToolbar)
        myToolbar.visibility=View.VISIBLE

        val adView = findViewById<AdView>(R.id.adView).apply{
            visibility= View.GONE
        }
        AdRequest.Builder().build()

        findViewById<FloatingActionButton>(R.id.pesquisar).apply {
            visibility = View.GONE
        }



        mylayout = findViewById(R.id.mylayout)
        mylayout.visibility=View.VISIBLE
        // Ads are loaded through AdmobNewView, separately from the adView above, which stays
        // hidden.
        loadAds()

        val data = PreferenciasSalvarDados(this)
        email = data.dadosUsuario["id"]

        editEmojicon  = findViewById(R.id.editEmojicon)
        editEmojicon.hint = getString(R.string.pesquisarpor)

        // Assumes a logged-in user: the cast needs the id preference read just above to be
        // present.
        val emailL : String = email as String
        dadosBloqueado(emailL)
        editEmojicon.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Every keystroke starts a new fetch. Clearing the box resets nomePesquisa to an empty
            // string, so the next fetch carries no search term.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (editEmojicon.text!!.isEmpty()) {
                    nomePesquisa =""
                    pegarValorDados()
                }else{
                    nomePesquisa =editEmojicon.text.toString()
                    pegarValorDados()
                }
            }
        })
        fundoImagem = FundoImagem(this)
        fundoImagemView = findViewById(R.id.fundoImagem)
        val postsTxt = fundoImagem.getDadosUsuario()["fundo"]


        // With no saved "fundo" value, a default image is shown and saved, so later launches take
        // the else branch and load the saved URI.
        if(postsTxt == null) {
            Glide.with(this).load("https://i.pinimg.com/474x/95/30/80/9530801dd668641efbb6676e4820e9e7.jpg").into(fundoImagemView)
            fundoImagem.salvarUsuarioPreferencia("https://i.pinimg.com/474x/95/30/80/9530801dd668641efbb6676e4820e9e7.jpg")
        }else {
            Glide.with(this).load(Uri.parse(postsTxt)).into(fundoImagemView)
        }

        // Pull-to-refresh refetches the list. The spinner is hidden after a fixed 4000 ms whether
        // or not the request has finished.
        val swipe = findViewById<SwipeRefreshLayout>(R.id.swipe).apply{
            setOnRefreshListener {
                pegarValorDados()
                Handler().postDelayed({
                    isRefreshing = false
                }, 4000)
            }
        }

        recyclerView = findViewById(R.id.recyclerView)
        progresso = findViewById(R.id.progresso2)
        // The fetch is started before the layout manager is set, but Volley posts its callbacks to
        // the main thread, so rodar cannot run until onCreate has returned.
        pegarValorDados()

        var sampleLinearLayoutManager = LinearLayoutManager(this)
        // Both flags false list rows top to bottom in the server's order.
        sampleLinearLayoutManager.reverseLayout = false
        sampleLinearLayoutManager.stackFromEnd = false

        recyclerView!!.layoutManager = sampleLinearLayoutManager
    }

    /**
     * Accessors for listContents; rodar assigns the field directly rather than through the setter.
     */
    fun getListContents(): MutableList<ModelPerfil>? {
        return listContents
    }


    fun setListContents(listContents: MutableList<ModelPerfil>?) {
        this.listContents = listContents

    }

    /**
     * Builds the URL from LINK37 plus the UTF-8 URL-encoded search term, so "ana maria" is sent as
     * "ana+maria". On success the raw JSON is written to the "usuarios2" offline file and passed
     * to rodar. On error the cached copy is used if usuarios2.json exists under filesDir;
     * otherwise nothing is redrawn and the progress bar stays visible.
     */
    fun pegarValorDados(){
        val link = LINK37+URLEncoder.encode(nomePesquisa, "UTF-8")
        val requestQueue = Volley.newRequestQueue(this)
        // Each call makes its own RequestQueue, and this listener stops it once its single request
        // has finished, so queues do not pile up across keystrokes.
        requestQueue.addRequestFinishedListener<Any> { requestQueue.stop() }
        val jsonArrayRequest = JsonArrayRequest(Request.Method.GET, link, null, Response.Listener { response ->
            Log.e("LALALALA27", response.toString())
            Log.e("LALALALA27", response.length().toString())
            DadosOffline().gravarFile("usuarios2", response.toString(), this)
            rodar(response.toString())
        }, Response.ErrorListener { error ->
            Log.e("LALALALA26", error.toString())
            try {
                val existe = File(filesDir.toString()+"/usuarios2.json").exists()
                Log.e("PEGARFILE", existe.toString())
                if (existe) {
                    val lerDados = DadosOffline().lerFile("usuarios2", this)
                    rodar(lerDados)
                }
            }catch (e: Exception){}
        })

        // Same timing as in addGrupos: 10 s for the first attempt and 20 s for the one retry.
        jsonArrayRequest.retryPolicy = DefaultRetryPolicy(
            10000, 1, 1f)
        requestQueue.add(jsonArrayRequest)
    }

    /**
     * Parses dados as a JSON array and maps each object to a ModelPerfil. optString returns an
     * empty string for a missing key and the text "null" for a JSON null, which is why the adapter
     * also tests for "null". A failing field mapping skips only that row, while a non-object
     * element ends the loop through the outer catch, keeping the rows built so far.
     */
    fun rodar(dados: String) {
        try {
            val response = JSONArray(dados)
            val numero = response.length()

           Log.e("EMAIL2", numero.toString())
            // A new list is made on every call, so rows from an earlier search are dropped rather
            // than merged.
            listContents = ArrayList<ModelPerfil>(1).apply {
                clear()
            }
            // Clears the old row views before the new adapter is installed below.
            recyclerView!!.removeAllViews()
            var x = 0
            while (x < numero) {
                val userDetail = response.getJSONObject(x)
                try {
                    val modelPerfil = ModelPerfil()
                    modelPerfil.email = userDetail.optString("email")
                    modelPerfil.nome = userDetail.optString("nome")
                    modelPerfil.foto = userDetail.optString("foto")
                    modelPerfil.admins = userDetail.optString("admins")
                    modelPerfil.deslikes = userDetail.optString("deslikes")
                    modelPerfil.likes = userDetail.optString("likes")
                    listContents!!.add(modelPerfil)

                }catch (e: Exception){
                    Log.e("CERTO", e.toString())
                }
                x++
            }
        } catch (e: Exception){}

        val adapter = UsuariosAdapter(listContents!!)
        recyclerView!!.adapter = adapter

        // The progress bar is hidden only here, after a successful parse of either the network
        // response or the cached file.
        progresso.visibility = View.GONE

    }

    /**
     * Binds the list it was built with; rodar creates a new adapter for each fetch instead of
     * changing this one's list.
     */
    inner class UsuariosAdapter(private var dataSet: List<ModelPerfil>) :
        RecyclerView.Adapter<UsuariosAdapter.ViewHolder>() {

        /**
         * Looks up each row view once when the holder is created; prefer gives access to the saved
         * user data from the row's context.
         */
        inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            val foto: RoundedImageView
            val quadro: RelativeLayout
            val nome: EmojiconTextView
            val contarlikes: EmojiconTextView
            val contardislike: EmojiconTextView
            val like: ImageView
            val dislikes: ImageView
            val lixeira: ImageView
            val prefer: PreferenciasSalvarDados
            init {
                foto = v.findViewById(R.id.perfilImagem)
                quadro = v.findViewById(R.id.quadro4)
                nome = v.findViewById(R.id.nome3)
                contarlikes = v.findViewById(R.id.contarlikes)
                contardislike = v.findViewById(R.id.contardislike)
                like = v.findViewById(R.id.like)
                dislikes = v.findViewById(R.id.dislike)
                lixeira = v.findViewById(R.id.lixeira)
                prefer = PreferenciasSalvarDados(v.context)
            }

        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
            val v = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.votacao, viewGroup, false)

            return ViewHolder(v)
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
            if(animacao){
                animacao = false
                (viewHolder.quadro).startAnimation(AnimationUtils.loadAnimation(this@VotacaoAdmin,
                    R.anim.perfil))
            }else{
                animacao = true
                (viewHolder.quadro).startAnimation(AnimationUtils.loadAnimation(this@VotacaoAdmin,
                    R.anim.perfil2))
            }

            val perfilModel = dataSet[position]
            val emailOutroL: String? = viewHolder.prefer.dadosUsuario["id"]
            // The delete icon appears on the user's own row, and on every row when the logged-in
            // id equals the fixed value.
            if(perfilModel.email == email || email ==  "b32f9d9a887af327") {
                viewHolder.lixeira.visibility = View.VISIBLE
            }else{
                viewHolder.lixeira.visibility = View.GONE
            }

            // After confirmation, deletes the row's entry by loading LINK38 plus its email, then
            // restarts the activity so the list is fetched again.
            viewHolder.lixeira.setOnClickListener {
                android.app.AlertDialog.Builder(this@VotacaoAdmin, android.app.AlertDialog.THEME_HOLO_DARK)
                    .setTitle(getString(R.string.alerta2))
                    .setMessage(getString(R.string.paraeliminar))
                    .setCancelable(true)
                    .setNegativeButton(getString(R.string.cancelar)) { _, _ ->
                        Toast.makeText(this@VotacaoAdmin, getString(R.string.cancelado), Toast.LENGTH_LONG).show()
                    }.setPositiveButton(getString(R.string.sim)) { _, _ ->
                        val get = WebViewPostGet()
                        get.webLoad(this@VotacaoAdmin, LINK38 + perfilModel.email)
                        Toast.makeText(this@VotacaoAdmin, getString(R.string.realizadocomsucesso), Toast.LENGTH_LONG).show()
                        startActivity(Intent(this@VotacaoAdmin, VotacaoAdmin::class.java))
                        finish()
                    }.create().show()
            }

            if (perfilModel.nome != null) {
                viewHolder.nome.text = perfilModel.nome

            } else {
                viewHolder.nome.text = "No Name"
            }

            // Counts are the lengths of the JSON arrays stored as text, so ["a","b"] shows 2.
            // Null, empty or "null" values show 0.
            if(perfilModel.likes == null || perfilModel.likes == "" || perfilModel.likes == "null"){
                viewHolder.contarlikes.text = "0"
            }else{
                try{
                    val response2 = JSONArray(perfilModel.likes)
                    viewHolder.contarlikes.text = response2.length().toString()
                }catch (e: Exception){}
            }
            if(perfilModel.deslikes == null || perfilModel.deslikes == "" || perfilModel.deslikes == "null"){
                viewHolder.contardislike.text = "0"
            }else{
                try{
                    val response2 = JSONArray(perfilModel.deslikes)
                    viewHolder.contardislike.text = response2.length().toString()
                }catch (e: Exception){}
            }

            // Each tap plays the sound through a new MediaPlayer, released when playback
            // completes, and shakes the icon.
            viewHolder.like.setOnClickListener {
                var md: MediaPlayer? = MediaPlayer.create(this@VotacaoAdmin, R.raw.double_pop2)
                md!!.start()
                md!!.setOnCompletionListener {
                    md!!.release()
                    md = null
                }
                viewHolder.like.startAnimation(AnimationUtils.loadAnimation(this@VotacaoAdmin, R.anim.shake))
                // Blocks a second vote of either kind: the user's id is searched as a substring of
                // the raw likes and deslikes text. Both fields are non-null after rodar because
                // optString never returns null.
                if(perfilModel.likes!!.contains(email!!) || perfilModel.deslikes!!.contains(email!!)){
                    Toast.makeText(this@VotacaoAdmin, getString(R.string.votou), Toast.LENGTH_LONG).show()}
                else {
                    android.app.AlertDialog.Builder(
                        this@VotacaoAdmin,
                        android.app.AlertDialog.THEME_HOLO_DARK
                    )
                        .setTitle(getString(R.string.alerta2))
                        .setMessage(getString(R.string.avisovotar))
                        .setCancelable(true)
                        .setNegativeButton(getString(R.string.cancelar)) { _, _ ->
                            Toast.makeText(
                                this@VotacaoAdmin,
                                getString(R.string.cancelado),
                                Toast.LENGTH_LONG
                            ).show()
                        }.setPositiveButton(getString(R.string.sim)) { _, _ ->
                            val data = PreferenciasSalvarDados(this@VotacaoAdmin)
                            // The voter id is read from preferences again; it is the id that the
                            // rodar-built arrays are searched for above.
                            val postsTxt = data.dadosUsuario["id"]
                            try {
                                // A first like starts a new array holding only the voter id, sends
                                // it through LINK40 with admins=0, and calls notifyItemChanged so
                                // the row is rebound from the changed model and its count updates.
                                if (perfilModel.likes == null || perfilModel.likes == "" || perfilModel.likes == "null") {
                                    val response2 = JSONArray()
                                    response2.put(postsTxt)
                                    perfilModel.likes = response2.toString()
                                    WebViewPostGet().webLoad(this@VotacaoAdmin, LINK40 + perfilModel.email + "&likes=" + perfilModel.likes + "&deslikes=" + perfilModel.deslikes + "&admins=0")
                                    notifyItemChanged(position)
                                } else {
                                    // Appends the vote to the existing array. tt becomes "1" once
                                    // the array holds 50 or more entries.
                                    val response2 = JSONArray(perfilModel.likes)
                                    response2.put(postsTxt)
                                    perfilModel.likes = response2.toString()
                                    var tt = "0"
                                    if (response2.length() >= 50) {
                                        tt = "1"
                                    }
                                    // The LINK39 request with admins=1 fires only when this vote
                                    // makes exactly 50. For example, 49 likes plus this vote sends
                                    // both LINK39 and LINK40, while the 51st vote sends only
                                    // LINK40, still with admins=1.
                                    if (response2.length() == 50) {
                                        WebViewPostGet().webLoad(this@VotacaoAdmin, LINK39 + perfilModel.email + "&nome=" + perfilModel.nome + "&foto=" + perfilModel.foto + "&admins=1")
                                    }
                                    WebViewPostGet().webLoad(this@VotacaoAdmin, LINK40 + perfilModel.email + "&likes=" + perfilModel.likes + "&deslikes=" + perfilModel.deslikes + "&admins=" + tt)
                                    notifyItemChanged(position)
                                }
                            } catch (e: Exception) {
                            }
                            Toast.makeText(this@VotacaoAdmin, getString(R.string.realizadocomsucesso), Toast.LENGTH_LONG).show()
                        }.create().show()
                }
            }
            // Same flow as the like button, except the vote is appended to deslikes.
            viewHolder.dislikes.setOnClickListener {
                var md: MediaPlayer? = MediaPlayer.create(this@VotacaoAdmin, R.raw.double_pop2)
                md!!.start()
                md!!.setOnCompletionListener {
                    md!!.release()
                    md = null
                }
                viewHolder.dislikes.startAnimation(AnimationUtils.loadAnimation(this@VotacaoAdmin, R.anim.shake))
                if(perfilModel.likes!!.contains(email!!) || perfilModel.deslikes!!.contains(email!!)){
                    Toast.makeText(this@VotacaoAdmin, getString(R.string.votou), Toast.LENGTH_LONG).show()}
                else {
                    android.app.AlertDialog.Builder(
                        this@VotacaoAdmin,
                        android.app.AlertDialog.THEME_HOLO_DARK
                    )
                        .setTitle(getString(R.string.alerta2))
                        .setMessage(getString(R.string.avisovotar))
                        .setCancelable(true)
                        .setNegativeButton(getString(R.string.cancelar)) { _, _ ->
                            Toast.makeText(
                                this@VotacaoAdmin,
                                getString(R.string.cancelado),
                                Toast.LENGTH_LONG
                            ).show()
                        }.setPositiveButton(getString(R.string.sim)) { _, _ ->
                            val data = PreferenciasSalvarDados(this@VotacaoAdmin)
                            val postsTxt = data.dadosUsuario["id"]
                            try {
                                if (perfilModel.deslikes == null || perfilModel.deslikes == "" || perfilModel.deslikes == "null") {
                                    val response2 = JSONArray()
                                    response2.put(postsTxt)
                                    perfilModel.deslikes = response2.toString()
                                    WebViewPostGet().webLoad(this@VotacaoAdmin, LINK40 + perfilModel.email + "&likes=" + perfilModel.likes + "&deslikes=" + perfilModel.deslikes + "&admins=0")
                                    notifyItemChanged(position)
                                } else {
                                    // The admins flag still comes from the like count, so a
                                    // dislike on a row with 52 likes sends admins=1. No LINK39
                                    // request is made on this path.
                                    val response2 = JSONArray(perfilModel.deslikes)
                                    val response3 = JSONArray(perfilModel.likes)
                                    response2.put(postsTxt)
                                    perfilModel.deslikes = response2.toString()
                                    var tt = "0"
                                    if (response3.length() >= 50) {
                                        tt = "1"
                                    }
                                    WebViewPostGet().webLoad(this@VotacaoAdmin, LINK40 + perfilModel.email + "&likes=" + perfilModel.likes + "&deslikes=" + perfilModel.deslikes + "&admins=" + tt)
                                    notifyItemChanged(position)
                                }
                            } catch (e: Exception) {
                            }
                            Toast.makeText(this@VotacaoAdmin, getString(R.string.realizadocomsucesso), Toast.LENGTH_LONG).show()
                        }.create().show()
                }
            }

            viewHolder.quadro.setBackgroundResource(R.drawable.verdetodo)

            // Loads the row photo scaled to 300 by 300 and shows noimage if loading fails.
            Glide.with(this@VotacaoAdmin).load(perfilModel.foto)
                .override(300, 300)
                .error(R.drawable.noimage)
                .into(viewHolder.foto)

            // Tapping a row plays the sound, does nothing more on the user's own row, and
            // otherwise opens that user's profile.
            viewHolder.quadro.setOnClickListener {
                var md: MediaPlayer? = MediaPlayer.create(this@VotacaoAdmin, R.raw.double_pop2)
                md!!.start()
                md!!.setOnCompletionListener {
                    md!!.release()
                    md = null
                }

                if(email == perfilModel.email){
                    return@setOnClickListener
                }


                // Passes the row's photo, email and name, with "usuarios" as the calling screen,
                // to PerfilDialogo.
                val intentDialog = Intent(Intent(this@VotacaoAdmin, PerfilDialogo::class.java))
                intentDialog.putExtra("foto", perfilModel.foto)
                intentDialog.putExtra("email", perfilModel.email)
                intentDialog.putExtra("nome", perfilModel.nome)
                intentDialog.putExtra("activities", "usuarios")
                // On API 21 and above, the tapped row is the shared element of a scene transition
                // named "transition".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    this@VotacaoAdmin.startActivity(
                        intentDialog,
                        ActivityOptions.makeSceneTransitionAnimation(
                            this@VotacaoAdmin,
                            it,
                            "transition").toBundle()
                    )

                } else {
                    // Older devices instead get a dialog with three choices: private chat, add
                    // friend, or open the profile. Both the chat and profile choices first save
                    // the other user through DadosBase.
                    val dadosAguarde = android.app.AlertDialog.Builder(
                        this@VotacaoAdmin,
                        android.app.AlertDialog.THEME_HOLO_DARK
                    )
                        .setTitle(getString(R.string.alerta2))
                        .setMessage(getString(R.string.aviso2))
                        .setCancelable(true)
                        .setNegativeButton(getString(R.string.chat_privado)) { _, _ ->
                            val data = DadosBase(this@VotacaoAdmin)
                            data.salvarDadosOutroUsuario(
                                perfilModel.email,
                                perfilModel.nome,
                                perfilModel.foto
                            )
                            startActivity(
                                Intent(
                                    this@VotacaoAdmin,
                                    ChatPrivadoMqtt::class.java
                                )
                            )
                        }.setNeutralButton(getString(R.string.adda) + " " + getString(R.string.amigos)) { _, _ ->
                            val data = PreferenciasSalvarDados(this@VotacaoAdmin)
                            val postsTxt = data.dadosUsuario["id"]
                            // The friend request sends the user's own id as email and the row's
                            // email as emailoutro, posted to LINK9.
                            val dados =
                                "nome=" + perfilModel.nome + "&foto=" + perfilModel.foto + "&email=" + postsTxt + "&emailoutro=" + perfilModel.email
                            val link = LINK9

                            WebViewPostGet().Post_Get(dados, link, this@VotacaoAdmin)

                            Toast.makeText(this@VotacaoAdmin, getString(R.string.adicionado3), Toast.LENGTH_LONG).show()
                        }
                        .setPositiveButton(getString(R.string.myperfil)) { _, _ ->
                            val data = DadosBase(this@VotacaoAdmin)
                            data.salvarDadosOutroUsuario(
                                perfilModel.email,
                                perfilModel.nome,
                                perfilModel.foto
                            )
                            val intent =
                                Intent(this@VotacaoAdmin, DetailActivity::class.java)
                            // REORDER_TO_FRONT brings an existing DetailActivity forward instead
                            // of stacking a second one.
                            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                            startActivity(intent)
                        }.create()
                    dadosAguarde.show()
                }
            }
        }


        /**
         * Retorna o tamanho do conjunto de dados (chamado pelo layout manager)
         */
        override fun getItemCount(): Int {

            // Counts the list given at construction; each fetch's new list reaches the screen
            // through a new adapter.
            return dataSet.size
        }


    }
}
