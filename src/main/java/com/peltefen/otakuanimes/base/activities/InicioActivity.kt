/*
 * Fragment that shows a post feed, a horizontal row of stories and a count of other users who are
 * online, filling all three from JSON arrays fetched with Volley. The first onCreateView inflates
 * the layout into root3 and shows any cached postes.json at once. It then queues three requests on
 * the UI thread: the user list goes to rodar22, the stories to rodar2 and RecipeAdapterStatus, and
 * the posts to rodar and FeedsAdapter. Variaveis.contarPosts is the shared page size:
 * CarregarAoRolar raises it by 100 at the bottom of the feed, and myDatabase and rodar both read
 * it. Pull-to-refresh runs RecarregarDados, which repeats the three requests after a delay.
 */
package com.peltefen.otakuanimes.base.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.makeramen.roundedimageview.RoundedImageView
import com.peltefen.otakuanimes.MenuDragable
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.Variaveis
import com.peltefen.otakuanimes.abretro.LINK25
import com.peltefen.otakuanimes.abretro.LINK50
import com.peltefen.otakuanimes.abretro.LINK51
import com.peltefen.otakuanimes.adapitadores.AddStore
import com.peltefen.otakuanimes.adapitadores.VisualizarStore
import com.peltefen.otakuanimes.base.DadosBase
import com.peltefen.otakuanimes.base.FeedsAdapter
import com.peltefen.otakuanimes.base.PrinciapalActivityInicio
import com.peltefen.otakuanimes.main.DadosOffline
import com.peltefen.otakuanimes.todoapp.ui.main.ModelPerfil
import com.peltefen.otakuanimes.todoapp.ui.main.ModelPosts

import java.io.File
import java.util.ArrayList
import java.util.Random

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONArray

/**
 * Opt-in needed because the swipe listener launches RecarregarDados in GlobalScope.
 */
@OptIn(DelicateCoroutinesApi::class)
class InicioActivity : Fragment() {
    internal var swipe: SwipeRefreshLayout? = null
    private var informations: MutableList<ModelPosts>? = null
    var listContents: MutableList<ModelPosts>? = null
    /**
     * Replaced by a new FeedsAdapter on each rodar call; CarregarAoRolar reads its itemCount to
     * detect the end of the feed.
     */
    internal var mFeedAdapter: RecyclerView.Adapter<*>? = null
    internal var recyclerView: RecyclerView? = null
    internal var recyclerView2: RecyclerView? = null
    internal var progresso: ProgressBar? = null
    private var botaoadd: FloatingActionButton? = null
    private var addstore: ImageView? = null
    private var menu: ImageView? = null
    /**
     * Inflated view kept across onCreateView calls; once it is non-null, setup and the first
     * network loads are skipped and this same view is returned.
     */
    internal var root3: View? = null
    /**
     * Pop sound for the add-story button; the click handler releases it after each playback and
     * sets it to null, so it is created again on demand.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Number of other users in "online" mode; rodar22 resets it to 0 on each call.
     */
    private var contarUsers: Int? = 0
    private var botoes: LinearLayout? = null
    private var appbar: AppBarLayout? = null
    private var myToolbar: LinearLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
            // Logs whether a cached root view already exists before deciding whether to inflate.
            Log.e("MyRoot",root3.toString())
        // Everything in this block runs only the first time a view is created for this fragment
        // instance.
        if (root3 == null) {
            root3 = inflater.inflate(R.layout.activity_main1, container, false)
            swipe = root3!!.findViewById<View>(R.id.swipe) as SwipeRefreshLayout

            //Variaveis
            recyclerView = root3!!.findViewById<View>(R.id.recyclerView) as RecyclerView
            recyclerView2 = root3!!.findViewById<View>(R.id.myRecycleView) as RecyclerView
            progresso = root3!!.findViewById(R.id.progresso2)
            botaoadd = root3!!.findViewById<View>(R.id.botaoadd) as FloatingActionButton
            addstore = root3!!.findViewById<View>(R.id.addstore) as ImageView
            menu = root3!!.findViewById<View>(R.id.menuver) as ImageView
            mediaPlayer = MediaPlayer.create(context, R.raw.double_pop2)
            botoes = root3!!.findViewById<View>(R.id.outrosbotoes) as LinearLayout
            myToolbar = root3!!.findViewById<View>(R.id.myToolbar) as LinearLayout
            botoes!!.startAnimation(AnimationUtils.loadAnimation(context, R.anim.perfil2))
            addstore!!.startAnimation(AnimationUtils.loadAnimation(context, R.anim.perfil2))
            appbar = root3!!.findViewById<View>(R.id.appbar) as AppBarLayout

            val linearLayoutManager = LinearLayoutManager(context)
            // The listener keeps a reference to this same manager, so its visible-position checks
            // match the manager set on the RecyclerView below.
            recyclerView!!.addOnScrollListener(CarregarAoRolar(linearLayoutManager, this))

            linearLayoutManager.reverseLayout = false
            linearLayoutManager.stackFromEnd = false
            recyclerView!!.layoutManager = linearLayoutManager
            //Carregar local
            try {
                // Showing the cached posts first fills the feed before the network answers; the
                // progress bar is hidden only when this cache file exists, and any read or parse
                // exception is ignored.
                val exists = File("${requireContext().filesDir}/postes.json").exists()
                if (exists) {
                    val dados = DadosOffline()
                    rodar(dados.lerFile("postes",requireContext()),recyclerView!!,requireContext())
                    progresso!!.visibility = View.GONE
                }
            } catch (e:Exception){}
            //Iniciar Motores
            val thread2 = Thread {
                (root3!!.context as Activity).runOnUiThread {
                    // The thread only posts back to the UI thread, so these three requests are
                    // queued there in this order: user count, stories, then posts.
                    pegarValorDados(root3!!)
                    myDatabase2(recyclerView2!!)
                    myDatabase(requireContext(),recyclerView!!,progresso!!)
                }
            }

            thread2.start()

        }

        //Valores sempre ativos !
        appbar!!.visibility = View.VISIBLE
        // The statements from here to the return run on every onCreateView, reusing the views
        // cached above, so visibility and listeners are set again each time the fragment's view is
        // shown.
        botaoadd!!.visibility = View.GONE
        addstore!!.visibility = View.VISIBLE
        menu!!.setOnClickListener {
            // The drawer is a shared static in MenuDragable; while it is null, taps on the menu
            // icon do nothing.
            if (MenuDragable.drawer != null) {
                if (MenuDragable.drawer!!.isDrawerOpen(Gravity.START)) {
                    MenuDragable.drawer!!.closeDrawer(Gravity.START)
                } else {
                    MenuDragable.drawer!!.openDrawer(Gravity.START)
                }
            }
        }
        addstore!!.setOnClickListener {
            // The player is released after each playback, so create it again when needed
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer.create(context, R.raw.double_pop2)
            }
            mediaPlayer!!.start()
            // Releasing on completion frees the player, and nulling the field makes the next tap
            // build a fresh one.
            mediaPlayer!!.setOnCompletionListener {
                mediaPlayer!!.release()
                mediaPlayer = null
            }
            // The new screen opens at once, while the sound may still be playing.
            startActivity(Intent(context, AddStore::class.java))
        }
        botoes!!.visibility = View.VISIBLE
        botoes!!.setOnClickListener {
            // The current tag is saved through SalvarRestore before being replaced by "online", so
            // Variaveis.myTagName must be non-null when tapped.
            val salvar = SalvarRestore(root3!!.context)
            salvar.salvarIntance(Variaveis.myTagName!!)
            Variaveis.myTagName = "online"
            (root3!!.context as PrinciapalActivityInicio).switchContent(PessoasOnline(), "online")
        }
        myToolbar!!.visibility = View.VISIBLE


        //Swipe
        swipe!!.setOnRefreshListener {
            // RecarregarDados is itself the coroutine block; it waits, re-queues the loads and
            // stops the refresh spinner.
            GlobalScope.launch(block = RecarregarDados(this))
        }

        return root3
    }

    /**
     * Requests the feed with the current page size appended to LINK50, e.g. contarPosts 200 gives
     * LINK50 + "200". The response is cached to postes.json before it is parsed and shown. The
     * error listener is empty, so on failure the list already shown stays as it is.
     */
    fun myDatabase(context: Context,recyclerView: RecyclerView, progressBar: ProgressBar) {
            val url = LINK50 + Variaveis.contarPosts.toString()
            // Solicita a string JSON ao servidor.
            val requestQueue = Volley.newRequestQueue(context)
            val jsonArrayRequest = JsonArrayRequest(Request.Method.GET, url,null,{ response ->
                DadosOffline().gravarFile("postes",response!!.toString(),context)
                rodar(response.toString(),recyclerView, context)
                progressBar.visibility = View.GONE
            }) { _ -> }
            // Ten-second timeout per attempt, with Volley's default retry count and backoff
            // multiplier.
            jsonArrayRequest.retryPolicy = DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
            requestQueue.add(jsonArrayRequest)
    }

    /**
     * Rebuilds listContents from scratch on each call, then installs a new FeedsAdapter over it.
     * Parsing covers the whole cached or fetched array, not just the newest page.
     */
    fun rodar(dados: String,recyclerView: RecyclerView,context: Context) {
           try {
            //Atualiza a interface
                val json = JSONArray(dados)
                this.listContents = ArrayList(1)
                // Loops over contarPosts indices, not json.length(); any index past the end of the
                // array throws inside the per-item try and is skipped. For example, contarPosts
                // 200 with a 150-element array yields at most 150 posts.
                for (i in 0 until Variaveis.contarPosts!!) {
                    try {
                        val contents = ModelPosts()
                        contents.email = json.getJSONObject(i).optString("email")
                        contents.video = json.getJSONObject(i).optString("video")
                        // Entries with an empty email, or the literal text "null", are dropped
                        // entirely.
                        if (contents.email != null && contents.email != "" && contents.email != "null") {
                            contents.nome = json.getJSONObject(i).optString("nome")
                            contents.foto = json.getJSONObject(i).optString("foto")
                            contents.imagem = json.getJSONObject(i).optString("imagem")
                            contents.emaildestinatario = json.getJSONObject(i).optString("emaildestinatario")
                            contents.mensagem = json.getJSONObject(i).optString("mensagem")
                            // optString returns "" for a missing key, so a missing or non-numeric
                            // counter makes parseInt throw, and the inner catch discards the whole
                            // post.
                            contents.emojinlike = Integer.parseInt(json.getJSONObject(i).optString("emojinlike"))
                            contents.emojindislike = Integer.parseInt(json.getJSONObject(i).optString("emojindislike"))
                            contents.emojincoracao = Integer.parseInt(json.getJSONObject(i).optString("emojincoracao"))
                            contents.emojinzangado = Integer.parseInt(json.getJSONObject(i).optString("emojinzangado"))
                            contents.emojinrindo = Integer.parseInt(json.getJSONObject(i).optString("emojinrindo"))
                            contents.emojinolhocora = Integer.parseInt(json.getJSONObject(i).optString("emojinolhocora"))
                            contents.comentarios = Integer.parseInt(json.getJSONObject(i).optString("comentarios"))
                            contents.id = Integer.parseInt(json.getJSONObject(i).optString("id"))
                            contents.minhafoto = json.getJSONObject(i).optString("minhafoto")
                            contents.likesotacoins = json.getJSONObject(i).optString("likesotacoins")
                            contents.meunome = json.getJSONObject(i).optString("meunome")
                            // An empty font field falls back to the bundled Arial path.
                            contents.fonte = if (json.getJSONObject(i).optString("fonte") != "") {
                                json.getJSONObject(i).optString("fonte")
                            } else {
                                "font/arial.ttf"
                            }
                            contents.audio = json.getJSONObject(i).optString("audio")
                            contents.videothumbnail = json.getJSONObject(i).optString("videothumbnail")
                            contents.criado = json.getJSONObject(i).optString("criado")
                            contents.idpost = json.getJSONObject(i).optString("idpost")
                            contents.mensagemcomparti = json.getJSONObject(i).optString("mensagemcomparti")
                            contents.ads = json.getJSONObject(i).optString("ads")
                            contents.descricao = json.getJSONObject(i).optString("descricao")
                            //Passa para a listcontents
                            listContents!!.add(contents)
                        }
                    } catch (e2: Exception) {
                    }
                }

               // After a page load the feed jumps to index contarPosts - 100, e.g. 300 gives 200,
               // roughly where the newly added hundred begins; the first page (100) starts at the
               // top.
               if (Variaveis.contarPosts == 100) {
                   recyclerView.scrollToPosition(0)
               } else {
                   recyclerView.scrollToPosition(Variaveis.contarPosts!! - 100)
               }

        } catch (E:Exception){}
        // This runs even when parsing failed; if listContents is still null, the !! throws and is
        // swallowed, leaving the old adapter in place.
        try {
            mFeedAdapter =
                FeedsAdapter(
                    listContents!!,
                    context
                )
            recyclerView.adapter = mFeedAdapter
            // A brand-new adapter is attached just before this call.
            mFeedAdapter!!.notifyDataSetChanged()
        }catch (E:Exception){}

    }

    /**
     * Fetches the user list from LINK51 and hands it to rodar22, with the same timeout and retry
     * policy as the feed.
     */
    fun pegarValorDados(view: View) {
        val urlDados = LINK51
        val requestQueue = Volley.newRequestQueue(context)
        // Solicita a string JSON ao servidor.
        val jsonArrayRequest = JsonArrayRequest(Request.Method.GET, urlDados, null, { response ->
            rodar22(
                response!!.toString(),
                view
            )
        }) {
            try {
                DadosOffline().lerFile("usuarios",requireContext())
            }catch (e2:Exception){}
        }
        jsonArrayRequest.retryPolicy = DefaultRetryPolicy(
            10000,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        requestQueue.add(jsonArrayRequest)
    }

    /**
     * Counts users whose "modo" is "online", excluding the entry whose email matches this device's
     * stored email from DadosBase. For example, three online entries, one of them our own, give 2.
     */
    fun rodar22( dados: String,view: View) {
        //Buscar Meu Id
        val profilePhoto2 = DadosBase(requireContext())
        val email2: String? = profilePhoto2.myDados("email")
        contarUsers = 0
        // Not inside a try, so a malformed response throws out of the Volley listener.
        val json = JSONArray(dados)
        for (i in 0 until json.length()) {
            val contents5 = json.getJSONObject(i)
            val contents = ModelPerfil()
            try {
                contents.email = contents5.optString("email")
                contents.pontos = contents5.optString("modo")
                if (contents.email != email2) {
                    //Definir contador online
                    if (contents.pontos == "online") {
                        contarUsers = contarUsers!! + 1
                        // The TextView is updated on each increment; when no one else is online it
                        // is never written, so it keeps its previous text.
                        view.findViewById<TextView>(R.id.pessoas).text = contarUsers.toString()
                    }
                }
            } catch (e: Exception) {
            }
        }
    }
    /**
     * Loads up to the count sent in the URL (LINK25 + "30") of stories. On success it renders
     * first, then caches the result as stories.json. On a network error it renders from that cache
     * if the file exists.
     */
    fun myDatabase2(recyclerView: RecyclerView) {
            val arquivo = "stories"
            val url = LINK25 + "30"
            // Solicita a string JSON ao servidor.
            val requestQueue = Volley.newRequestQueue(context)
            val jsonArrayRequest =
                JsonArrayRequest(Request.Method.GET, url, null, { response ->
                    rodar2(response.toString(),recyclerView)
                    DadosOffline().gravarFile(arquivo,response.toString(),requireContext())
                }) {
                  try {
                      val exists = File("${requireContext().filesDir}/$arquivo.json").exists()
                      if (exists) {
                          val dados = DadosOffline()
                          rodar2(dados.lerFile(arquivo,requireContext()),recyclerView)
                      }
                  }catch (e:Exception){}
                }

            jsonArrayRequest.retryPolicy = DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
            requestQueue.add(jsonArrayRequest)
    }
    /**
     * Rebuilds informations from the stories array and attaches a new RecipeAdapterStatus; parse
     * errors for single items skip that item, and errors on the whole array are ignored.
     */
    fun rodar2(dados:String,recyclerView: RecyclerView) {
        try {
            val json = JSONArray(dados)
            informations = ArrayList(1)
            for (i in 0 until json.length()) {
                try {
                    val contents = ModelPosts()
                    contents.email = json.getJSONObject(i).optString("email")
                    // Together with the check below, this keeps only entries whose email is
                    // non-empty and not the literal "null".
                    if (contents.email != null && contents.email != "") {
                        if (contents.email!!.isNotEmpty() && contents.email != "null") {
                            contents.nome = json.getJSONObject(i).optString("nome")
                            contents.foto = json.getJSONObject(i).optString("foto")
                            contents.imagem = json.getJSONObject(i).optString("imagem")
                            contents.email = json.getJSONObject(i).optString("email")
                            contents.mensagem = json.getJSONObject(i).optString("mensagem")
                            // A missing or non-numeric id makes parseInt throw, which drops that
                            // story.
                            contents.id = Integer.parseInt(json.getJSONObject(i).optString("id"))
                            contents.audio = json.getJSONObject(i).optString("audio")
                            // Comments are kept as a raw string here (comentarios2), unlike the
                            // numeric comentarios used for feed posts.
                            contents.comentarios2 = json.getJSONObject(i).optString("comentarios")
                            contents.likes = json.getJSONObject(i).optString("likes")
                            contents.video = json.getJSONObject(i).optString("video")
                            contents.visualizados = json.getJSONObject(i).optString("visualizados")
                            //Passar para a listcontents
                            informations!!.add(contents)
                        }
                    }

                } catch (e: Exception) {
                }

            }
            val adapter = RecipeAdapterStatus(informations)
            recyclerView.adapter = adapter
        } catch (e:Exception){}
    }

    /**
     * Inner adapter for the story row; being inner gives it access to the fragment's context and
     * startActivity.
     */
    inner class RecipeAdapterStatus(private var dataSet: MutableList<ModelPosts>?) :
        RecyclerView.Adapter<RecipeAdapterStatus.ViewHolder>() {
        // Cria novas Views (invocado pelo Layout Manager)
        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
            // Cria uma nova View
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.para_status, viewGroup, false)
            return ViewHolder(view)
        }

        // Substitui o conteúdo pelo Views
        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
            // dataSet is assumed non-null; rodar2 always passes the list it just created.
            val info = dataSet!![position]
            val count: Button = viewHolder.contar
            // likes holds a JSON array string, and its element count is shown, e.g. "[1,2,3]"
            // shows 3; if parsing fails, the button keeps whatever visibility the recycled view
            // had.
            if (info.likes != null && info.likes != "") {
                try {
                    val dados = JSONArray(info.likes)
                    count.text = dados.length().toString()
                    count.visibility = View.VISIBLE
                } catch (e: Exception) {
                }
            } else {
                count.visibility = View.GONE
            }
            viewHolder.quadro.setOnClickListener {
                // Each tap creates its own player, released once playback finishes.
                var mediaPlayer: MediaPlayer? = MediaPlayer.create(context, R.raw.double_pop2)
                mediaPlayer!!.start()
                mediaPlayer!!.setOnCompletionListener {
                    mediaPlayer!!.release()
                    mediaPlayer = null
                }
                // VisualizarStore reads this static to know which story was tapped, so it must be
                // set before the activity starts.
                VisualizarStore.paracontarStrory = position
                startActivity(Intent(context, VisualizarStore::class.java))
            }
            //definir cor da borda
            val validchars = JSONArray("[\"a\",\"b\",\"c\",\"d\",\"e\",\"f\",\"0\",\"1\",\"2\",\"3\",\"4\",\"5\",\"6\",\"7\",\"8\",\"9\"]")
            // Six random hex digits form a colour, e.g. "3fa09c" becomes "#3fa09c", which
            // parseColor treats as opaque RGB; the border colour changes each time the row is
            // bound again.
            val numbers1 = validchars[Random().nextInt(validchars.length())].toString() + validchars[Random().nextInt(validchars.length())].toString() + validchars[Random().nextInt(validchars.length())].toString() + validchars[Random().nextInt(validchars.length())].toString() + validchars[Random().nextInt(validchars.length())].toString() + validchars[Random().nextInt(validchars.length())].toString()
            viewHolder.foto.borderColor = Color.parseColor("#$numbers1")
            // The avatar is decoded at 100x100 in full ARGB_8888 quality into the rounded image.
            Glide.with(requireContext())
                .load(info.foto)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .override(100, 100)
                .into(viewHolder.foto)
        }

        // Pega o tamanho do conjunto de dados (invocado pelo Layout Manager)
        override fun getItemCount(): Int {
            return dataSet!!.size
        }

        /**
         * Holds the row's clickable frame, avatar and likes counter from the para_status layout.
         */
        inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            val quadro: RelativeLayout = v.findViewById(R.id.quadro)
            val foto: RoundedImageView = v.findViewById(R.id.foto)
            val contar: Button = v.findViewById(R.id.contar)
        }
    }
    /**
     * Factory that passes a section number through the fragment's arguments bundle.
     */
    companion object {
        /**
         * The fragment argument representing the section number for a
         * fragment.
         */
        private const val ARG_SECTION_NUMBER = "section_number"
        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        @JvmStatic
        fun newInstance(sectionNumber: Int): InicioActivity {
            val fragment = InicioActivity()
            val args = Bundle()
            // Stored under ARG_SECTION_NUMBER so it survives fragment re-creation along with the
            // arguments.
            args.putInt(ARG_SECTION_NUMBER, sectionNumber)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Loads the next page when the user scrolls down to the last post; only downward scrolls (dy >
     * 0) are checked.
     */
    class CarregarAoRolar internal constructor(private val linearLayoutManager: LinearLayoutManager,private val inicio: InicioActivity) : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy > 0) {
                    // Converts the last fully visible position into a count, e.g. position 99
                    // gives 100.
                    val visibleItemCount = linearLayoutManager.findLastCompletelyVisibleItemPosition() + 1
                    // Ao chegar no último item, carrega mais 100 posts
                    if (visibleItemCount == inicio.mFeedAdapter!!.itemCount) {
                        Variaveis.contarPosts = Variaveis.contarPosts!! + 100
                        inicio.myDatabase(inicio.requireContext(), recyclerView,inicio.progresso!!)
                    }
                }
            }
        }

    /**
     * Implements the suspend function type expected by launch, so an instance can be passed
     * directly as the coroutine body.
     */
    internal class RecarregarDados(private val inicio: InicioActivity) : suspend (CoroutineScope) -> Unit {

        override suspend fun invoke(scope: CoroutineScope) {
            // Aguarda 4 segundos
            delay(4000) // Usando corrotina para não bloquear a UI

            // Executando a parte que modifica a UI no thread principal
            (inicio.context as Activity).runOnUiThread {
                // Runs on the UI thread and repeats the same three loads as the first view
                // creation, in the same order.
                inicio.pegarValorDados(inicio.root3!!)
                inicio.myDatabase2(inicio.recyclerView2!!)
                inicio.myDatabase(inicio.requireContext(), inicio.recyclerView!!, inicio.progresso!!)
                // The spinner stops as soon as the requests are queued, not when their responses
                // arrive.
                inicio.swipe!!.isRefreshing = false
            }
        }
    }
}
