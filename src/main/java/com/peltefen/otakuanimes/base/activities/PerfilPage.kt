/*
 * Shows the signed-in user's own profile screen: it inflates its layout once, fills the header
 * from locally stored user data, then fires several Volley requests keyed by the user's email,
 * each of which fills a separate part of the view when its response arrives. The request and parse
 * steps come in pairs: pegarDadosValor to httGet to rodar2 to meusPontos, pegarMeusObjetos to
 * rodar, myDatabase to rodar3, carregarVisitadores to rodar4 to auxiliares, plus pegarOtacoins on
 * its own. Three of these write each successful response to a file through DadosOffline and read
 * that file back on a network error, so the last good response is shown instead. The
 * CarregarAoRolar scroll listener raises contarPosts and calls myDatabase again, which refetches
 * and rebuilds the whole feed. Parsing failures are swallowed, leaving the affected views as they
 * were.
 */
package com.peltefen.otakuanimes.base.activities

import android.app.Activity
import android.app.ActivityOptions
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.DefaultRetryPolicy
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.github.nkzawa.socketio.client.IO
import com.github.nkzawa.socketio.client.Socket
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.makeramen.roundedimageview.RoundedImageView
import com.pes.androidmaterialcolorpickerdialog.ColorPicker
import com.peltefen.otakuanimes.FundoImagem
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.abretro.LINK19
import com.peltefen.otakuanimes.abretro.LINK26
import com.peltefen.otakuanimes.abretro.LINK54
import com.peltefen.otakuanimes.abretro.LINK55
import com.peltefen.otakuanimes.abretro.LINK8
import com.peltefen.otakuanimes.abretro.LINK9
import com.peltefen.otakuanimes.adapitadores.PerfilDialogo
import com.peltefen.otakuanimes.adapitadores.ui.main.ContarSeguindoSeguidores2
import com.peltefen.otakuanimes.adapitadores.ui.main.Seguidores
import com.peltefen.otakuanimes.adapitadores.ui.main.Seguindo
import com.peltefen.otakuanimes.base.DadosBase
import com.peltefen.otakuanimes.base.FeedsAdapter
import com.peltefen.otakuanimes.main.Amigos
import com.peltefen.otakuanimes.main.DadosOffline
import com.peltefen.otakuanimes.main.DetailActivity
import com.peltefen.otakuanimes.main.WebViewPostGet
import com.peltefen.otakuanimes.mqtt.ChatPrivadoMqtt
import com.peltefen.otakuanimes.salvos.CoresFundoMensagem
import com.peltefen.otakuanimes.salvos.FundoPeixe
import com.peltefen.otakuanimes.todoapp.ui.main.ImagemVer
import com.peltefen.otakuanimes.todoapp.ui.main.ModelPosts

import io.github.rockerhieu.emojicon.EmojiconTextView

import java.net.URISyntaxException
import java.net.URLEncoder
import java.nio.charset.Charset

import org.json.JSONArray

/**
 * Keeps views, fetched values and request queues in nullable fields so that onCreateView can hand
 * back the same view with the same state when it is called again on this instance.
 */
class PerfilPage : Fragment()
{
    private var imageView: ImageView? = null
    private var imagemfundo: String? = null
    private var nome: String? = null
    private var email: String? = null
    private var foto: String? = null
    /**
     * Inflated once and returned from every onCreateView; its being non-null is what stops
     * re-inflation and a second round of requests.
     */
    private var root4: View? = null
    private var cp: ColorPicker? = null
    private var amigos: CardView? = null
    private var seguindo: CardView? = null
    private var seguidores: CardView? = null
    private var imagemperfil: RoundedImageView? = null
    /**
     * esfera1 to esfera7 hold the counts parsed by rodar; a value above zero shows the matching
     * esfe image and zero or less hides it.
     */
    private var esfera1: Int? = null
    private var esfera2: Int? = null
    private var esfera3: Int? = null
    private var esfera4: Int? = null
    private var esfera5: Int? = null
    private var esfera6: Int? = null
    private var esfera7: Int? = null
    private var gifs: String? = null
    /**
     * Hex color string read from FundoPeixe preferences at first inflation; onCreateView falls
     * back to "#FFFFFF" when nothing was saved.
     */
    private var corFundoPeixe: String? = null
    private var pexeFundo: FundoPeixe? = null
    private var fundoPeixe: RelativeLayout? = null
    private var peixe2: ImageView? = null
    private var peixe: ImageView? = null
    private var addMais2: FloatingActionButton? = null
    private  var recyclerView: RecyclerView? = null
    /**
     * Each queue is created lazily by one method on its first call and reused by that method's
     * later calls, so each kind of request has its own queue.
     */
    private var queue2: RequestQueue? = null
    private var queue6: RequestQueue? = null
    private var queue5: RequestQueue? = null
    private var queue3: RequestQueue? = null
    private var queue4: RequestQueue? = null
    private var atualizarVisitantes: Socket? = null
    private var progressver: ProgressBar? = null
    private var mFeedAdapter: RecyclerView.Adapter<*>? = null
    /**
     * Rebuilt from scratch on every rodar3 call, so it always holds at most contarPosts posts from
     * the latest response.
     */
    var listContents: MutableList<ModelPosts>? = null
    private var recyclerView3: RecyclerView? = null
    private var listContents3: MutableList<ModelPosts>? = null
    private var jsonStr5: String? = null
    /**
     * Name of the offline file for the feed; set by myDatabase before the request so both of its
     * callbacks read the same value.
     */
    private var nomeFile: String? = null
    /**
     * Upper bound on how many feed entries rodar3 reads; starts at 100 and grows by 25 each time
     * CarregarAoRolar fires.
     */
    var contarPosts: Int? = 100



    /**
     * newInstance stores the section number in the arguments bundle; nothing in this class reads
     * ARG_SECTION_NUMBER back.
     */
    companion object
    {
        /**
         * The fragment argument representing the section number for the fragment.
         */
        private const val ARG_SECTION_NUMBER = "section_number"
        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        @JvmStatic
        fun newInstance(sectionNumber: Int): PerfilPage
        {
            return PerfilPage().apply {
                arguments = Bundle().apply {
                    putInt(ARG_SECTION_NUMBER, sectionNumber)
                }
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {


        // Everything inside this block runs only on the first call for this instance; later calls
        // reuse the cached root and do not repeat any of the requests below.
        if (root4 == null) {
            root4 = inflater.inflate(R.layout.activity_detail2, container, false)
            pexeFundo = FundoPeixe(requireContext())
            fundoPeixe = root4!!.findViewById<View>(R.id.fundoPeixe) as RelativeLayout
            peixe2 = root4!!.findViewById<View>(R.id.peixe2) as ImageView
            // get may return null when no color was saved; the null case is handled after this
            // block.
            corFundoPeixe = pexeFundo?.getDadosUsuario()?.get("fundopeixe")
            peixe = root4!!.findViewById<View>(R.id.peixe) as ImageView
            addMais2 = root4!!.findViewById<View>(R.id.addMais2) as FloatingActionButton
            amigos = root4!!.findViewById<View>(R.id.amigos) as CardView
            seguindo = root4!!.findViewById<View>(R.id.seguindo) as CardView
            seguidores = root4!!.findViewById<View>(R.id.seguidores) as CardView
            imageView = root4!!.findViewById<View>(R.id.backdrop) as ImageView
            imagemperfil = root4!!.findViewById<View>(R.id.imagemperfil) as RoundedImageView
            // The email read here is the id passed to every request below and is also used to name
            // the offline files.
            foto = DadosBase(requireContext()).myDados("foto")
            nome = DadosBase(requireContext()).myDados("nome")
            email = DadosBase(requireContext()).myDados("email")
            imagemfundo = FundoImagem(requireContext()).getDadosUsuario()["fundo"]
            val collapsingToolbar = root4!!.findViewById<View>(R.id.collapsing_toolbar) as CollapsingToolbarLayout
            collapsingToolbar.title = nome

            // These five calls only queue requests and return at once; their responses may arrive
            // in any order, and each one touches its own views.
            pegarDadosValor(email, root4!!)
            pegarOtacoins(root4!!, email)
            loadingDados(root4!!, email)
            pegarMeusObjetos(email, root4!!)
            carregarVisitadores(email, root4!!)



            Glide.with(requireActivity())
                    .load(foto)
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .apply(RequestOptions.centerCropTransform())
                    .error(R.drawable.perfil)
                    .into(imagemperfil!!)
            val myname = root4!!.findViewById<View>(R.id.myname) as EmojiconTextView
            myname.text = nome
            // Two separate helper instances fill the follower and following counts on the same
            // root view.
            ContarSeguindoSeguidores2(requireContext(), root4!!).seguidores()
            ContarSeguindoSeguidores2(requireContext(), root4!!).seguindo()

            val mensagem = CoresFundoMensagem(requireContext())
            val cores = mensagem.getDadosUsuario()["coresmensagem"]
            // Saves a white default message color the first time no value is stored, so later
            // readers of coresmensagem find a value.
            if (cores == null) {
                mensagem.salvarMensagemPreferencia("#ffffff")
            }


        }
        // The listeners are attached outside the guard, so they are set again each time the cached
        // view is returned; each setOnClickListener call replaces the previous listener.
        peixe2!!.setOnClickListener {

            selecionarCor(fundoPeixe!!)

        }

        if (corFundoPeixe == null) {
            corFundoPeixe = "#FFFFFF"
        }
        // Color.parseColor throws IllegalArgumentException on a malformed string; selecionarCor
        // saves values in the "#RRGGBB" form it accepts.
        fundoPeixe!!.setBackgroundColor(Color.parseColor(corFundoPeixe))
        peixe!!.setOnClickListener {
            selecionarCor(fundoPeixe!!)
        }


        addMais2!!.visibility = View.GONE

        amigos!!.setOnClickListener {

            // Stores this user's own email, name and photo as the "other user" data before Amigos
            // opens.
            DadosBase(requireContext()).salvarDadosOutroUsuario(email, nome, foto)
            startActivity(Intent(context, Amigos::class.java))

        }

        seguindo!!.setOnClickListener {
            // Seguindo reads the target id from this static field, so it must be set before the
            // activity starts; the same applies to Seguidores below.
            Seguindo.seguindoId = email
            startActivity(Intent(requireContext(), Seguindo::class.java))
        }

        seguidores!!.setOnClickListener {
            Seguidores.seguidoresId = email
            startActivity(Intent(requireContext(), Seguidores::class.java))
        }


        // DiskCacheStrategy.DATA keeps the original fetched bytes on disk; on failure the
        // grupoimagem drawable is shown.
        Glide.with(requireContext())
                .load(imagemfundo)
                .error(R.drawable.grupoimagem)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(imageView!!)

        imageView!!.setOnClickListener {
            ImagemVer().verImagem(requireContext(), imagemfundo)
        }
        imagemperfil!!.setOnClickListener {
            ImagemVer().verImagem(requireContext(), foto)
        }

        return root4
    }

    /**
     * Requests LINK8 + id and passes the response text to rodar4. pegarDadosValor requests the
     * same URL; that response is read for points and visits, while this one is read only for its
     * visitantes field.
     */
    fun carregarVisitadores(id: String?, view: View) {
        val uri = LINK8 + id
        if (queue4 == null) {
            queue4 = Volley.newRequestQueue(context)
        }

        val req2 = JsonArrayRequest(uri, Response.Listener { url2 ->

            val jsonString = url2.toString()
            rodar4(jsonString, view)


        }, Response.ErrorListener { error ->
            context ?: return@ErrorListener
            // The context check above stops requireContext from throwing IllegalStateException
            // when the error arrives after the fragment has detached.
            Toast.makeText(requireContext(), getString(R.string.naoencontrado), Toast.LENGTH_LONG).show()

        })
        // The initial timeout is raised to 10 seconds, while the retry count and backoff
        // multiplier stay at Volley's defaults; the other cached requests in this class use the
        // same policy.
        req2.retryPolicy = DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        queue4!!.add(req2)

    }

    /**
     * Makes the visitor list visible before parsing, so it stays visible but empty when parsing
     * fails.
     */
    fun rodar4(dados: String, view: View) {
        recyclerView3 = view.findViewById(R.id.myRecycleView)
        recyclerView3!!.visibility = View.VISIBLE
        try {
            // Each call creates and connects a new socket and stores it in atualizarVisitantes,
            // replacing any earlier reference.
            atualizarVisitantes = IO.socket(LINK26)
            atualizarVisitantes!!.connect()
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        try {
            val jsonObject = JSONArray(dados)
            // The first array element's visitantes field holds Base64 text whose decoded bytes are
            // a JSON array string. An empty response array makes getJSONObject(0) throw, and the
            // catch leaves the list empty.
            val senk2 = jsonObject.getJSONObject(0).optString("visitantes")
            val eb = Base64.decode(senk2, Base64.DEFAULT)
            val dados3 = String(eb, Charset.defaultCharset())
            auxiliares(dados3)
        } catch (e: Exception) {
        }

    }

    /**
     * Builds the visitor list from the decoded JSON array, keeping only entries whose email is
     * neither empty nor the text "null". optString returns "" for a missing key and "null" for an
     * explicit JSON null.
     */
    fun auxiliares(myDados: String) {
        try {
            val jsonStr7 = JSONArray(myDados)
            // The 1 is only the starting capacity; the list grows as entries are added.
            listContents3 = ArrayList(1)
            val f1 = jsonStr7.length()
            (0 until f1).forEach { i ->
                try {
                    val artigo = ModelPosts()
                    artigo.email = jsonStr7.getJSONObject(i).optString("email")
                    if (artigo.email != null && artigo.email != "" && artigo.email != "null") {
                        artigo.nome = jsonStr7.getJSONObject(i).optString("nome")
                        artigo.foto = jsonStr7.getJSONObject(i).optString("foto")
                        // Each entry is read on its own inside the inner try, so one malformed
                        // element is skipped without losing the rest.
                        artigo.email = jsonStr7.getJSONObject(i).optString("email")

                        listContents3!!.add(artigo)
                    }
                } catch (ignore: Exception) {

                }

            }
            // A new adapter replaces the old one on every call rather than updating it in place.
            val articlesAdapter = RecipeAdapter5(listContents3!!)
            recyclerView3!!.adapter = articlesAdapter

        } catch (e: Exception) {
        }
    }

    fun pegarMeusObjetos(id: String?, view: View) {
        val uri2 = LINK54 + id
        if (queue5 == null)
            queue5 = Volley.newRequestQueue(requireContext())

        val request2 = JsonArrayRequest(uri2,
                Response.Listener { response ->
                    context ?: return@Listener
                    // The context check comes first because requireContext here would throw once
                    // the fragment has detached.
                    DadosOffline().gravarFile("3030" + id, response.toString(), requireContext())

                    rodar("$response", view)
                },
                Response.ErrorListener { error ->
                    try {

                        val f1 = DadosOffline().lerFile("3030" + id, requireContext())
                        // If lerFile returns null, "" + f1 becomes the text "null", which rodar
                        // fails to parse and ignores. If requireContext throws because the
                        // fragment is detached, the surrounding try absorbs it.
                        rodar("" + f1, view)

                    } catch (error: Exception) {
                    }
                })

        request2.retryPolicy = DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        queue5!!.add(request2)
    }

    /**
     * Reads the first array element: gifs names a drawable and esfera1 to esfera7 are integer
     * counts. All seven counts are parsed before any view changes, so a missing or non-numeric
     * count (optString gives "") throws NumberFormatException and skips the GIF and all visibility
     * updates.
     */
    fun rodar(jsonString7: String, view: View) {
        try {
            val jsonObject = JSONArray(jsonString7)
            val artigo = jsonObject.getJSONObject(0)
            gifs = artigo.optString("gifs")
            esfera1 = artigo.optString("esfera1")!!.toInt()
            esfera2 = artigo.optString("esfera2")!!.toInt()
            esfera3 = artigo.optString("esfera3")!!.toInt()
            esfera4 = artigo.optString("esfera4")!!.toInt()
            esfera5 = artigo.optString("esfera5")!!.toInt()
            esfera6 = artigo.optString("esfera6")!!.toInt()
            esfera7 = artigo.optString("esfera7")!!.toInt()
            val peixeCor: ImageView = view.findViewById(R.id.peixe)
            val peixeCor2: ImageView = view.findViewById(R.id.peixe2)

            // The drawable is looked up by name at runtime in the app's own package, so gifs must
            // match a drawable resource name.
            val resID = resources.getIdentifier(gifs, "drawable", requireContext().packageName)
            Glide.with(requireContext()).asGif().load(resID).into(peixeCor)
            Glide.with(requireContext()).asGif().load(resID).into(peixeCor2)
            val esfe1: ImageView = view.findViewById(R.id.esfe1)
            val esfe2: ImageView = view.findViewById(R.id.esfe2)
            val esfe3: ImageView = view.findViewById(R.id.esfe3)
            val esfe4: ImageView = view.findViewById(R.id.esfe4)
            val esfe5: ImageView = view.findViewById(R.id.esfe5)
            val esfe6: ImageView = view.findViewById(R.id.esfe6)
            val esfe7: ImageView = view.findViewById(R.id.esfe7)
            // Example: esfera1 "2" becomes 2 and makes esfe1 visible; "0" hides it.
            if (esfera1!! > 0) {
                esfe1.visibility = View.VISIBLE
            } else {
                esfe1.visibility = View.GONE
            }
            if (esfera2!! > 0) {
                esfe2.visibility = View.VISIBLE
            } else {
                esfe2.visibility = View.GONE
            }
            if (esfera3!! > 0) {
                esfe3.visibility = View.VISIBLE
            } else {
                esfe3.visibility = View.GONE
            }
            if (esfera4!! > 0) {
                esfe4.visibility = View.VISIBLE
            } else {
                esfe4.visibility = View.GONE
            }
            if (esfera5!! > 0) {
                esfe5.visibility = View.VISIBLE
            } else {
                esfe5.visibility = View.GONE
            }
            if (esfera6!! > 0) {
                esfe6.visibility = View.VISIBLE
            } else {
                esfe6.visibility = View.GONE
            }
            if (esfera7!! > 0) {
                esfe7.visibility = View.VISIBLE
            } else {
                esfe7.visibility = View.GONE
            }
        } catch (e: Exception) {
        }

    }

    /**
     * The same LinearLayoutManager is given to the scroll listener and set on the list, because
     * the listener reads its last visible position.
     */
    fun loadingDados(view: View, id: String?) {
        recyclerView = view.findViewById(R.id.myRecycle)
        progressver = view.findViewById(R.id.progressver)
        val mLayoutManager = LinearLayoutManager(context)
        recyclerView!!.addOnScrollListener(CarregarAoRolar(mLayoutManager, this, id!!))
        // The request is queued before the layout manager is set, which is fine because the
        // adapter is attached only when the response arrives.
        myDatabase(id)
        mLayoutManager.reverseLayout = false
        mLayoutManager.stackFromEnd = false
        recyclerView!!.setLayoutManager(mLayoutManager)

    }

    /**
     * Runs at first load and again every time CarregarAoRolar raises contarPosts; each call
     * refetches the whole feed from LINK55 + id. The cache file is named by the raw id, with no
     * prefix, so it does not clash with the "3030" and "9090" files.
     */
    fun myDatabase(id: String?) {
        nomeFile = id
        val uri4 = LINK55 + id

        if (queue6 == null)
            queue6 = Volley.newRequestQueue(context)

        val request4 = JsonArrayRequest(uri4,
                Response.Listener { response ->

                    try {

                        // A failed write is ignored, and rendering goes ahead with the fresh
                        // response.
                        DadosOffline().gravarFile(nomeFile!!, response.toString(), requireContext())
                    } catch (e: Exception) {
                    }

                    rodar3("" + response)
                },
                Response.ErrorListener { error ->
                    try {
                        // On a network error the last saved feed is rendered, so the list can
                        // still grow from cached data while offline.
                        val f1 = DadosOffline().lerFile(nomeFile!!, requireContext())
                        rodar3("" + f1)
                    } catch (e: Exception) {
                    }
                })

        request4.retryPolicy = DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        queue6!!.add(request4)
    }

    /**
     * The parameter shadows the field of the same name; only the parameter is read here.
     */
    fun rodar3(jsonStr5: String) {

        try {
            val jsonStr = JSONArray(jsonStr5)
            listContents = ArrayList(jsonStr.length())
            val f1 = jsonStr.length()
            var i = 0
            // reads up to contarPosts entries; indexes past the end of the array are skipped by the catch
            while (i < contarPosts?.toInt()!!) {
                try {
                    val post = ModelPosts()

                    post.email = jsonStr.getJSONObject(i).optString("email")
                    post.nome = jsonStr.getJSONObject(i).optString("nome")
                    post.foto = jsonStr.getJSONObject(i).optString("foto")
                    post.imagem = jsonStr.getJSONObject(i).optString("imagem")
                    post.emaildestinatario = jsonStr.getJSONObject(i).optString("emaildestinatario")
                    post.mensagem = jsonStr.getJSONObject(i).optString("mensagem")
                    // The numeric fields go through toInt, so a post with an empty or non-numeric
                    // count throws before add and is dropped completely.
                    post.emojinlike = jsonStr.getJSONObject(i).optString("emojinlike").toInt()
                    post.emojindislike = jsonStr.getJSONObject(i).optString("emojindislike").toInt()
                    post.emojincoracao = jsonStr.getJSONObject(i).optString("emojincoracao").toInt()
                    post.emojinzangado = jsonStr.getJSONObject(i).optString("emojinzangado").toInt()
                    post.emojinrindo = jsonStr.getJSONObject(i).optString("emojinrindo").toInt()
                    post.emojinolhocora = jsonStr.getJSONObject(i).optString("emojinolhocora").toInt()
                    post.comentarios = jsonStr.getJSONObject(i).optString("comentarios").toInt()
                    post.likesotacoins = jsonStr.getJSONObject(i).optString("likesotacoins")
                    post.id = jsonStr.getJSONObject(i).optString("id").toInt()
                    post.minhafoto = jsonStr.getJSONObject(i).optString("minhafoto")
                    post.meunome = jsonStr.getJSONObject(i).optString("meunome")
                    // An empty fonte falls back to "font/arial.ttf", so every post gets a font
                    // path.
                    post.fonte = if (jsonStr.getJSONObject(i).optString("fonte") != "") jsonStr.getJSONObject(i).optString("fonte") else
                        "font/arial.ttf"
                    post.descricao = jsonStr.getJSONObject(i).optString("descricao")
                    post.audio = jsonStr.getJSONObject(i).optString("audio")
                    post.video = jsonStr.getJSONObject(i).optString("video")
                    post.videothumbnail = jsonStr.getJSONObject(i).optString("videothumbnail")
                    post.criado = jsonStr.getJSONObject(i).optString("criado")
                    post.idpost = jsonStr.getJSONObject(i).optString("idpost")
                    post.mensagemcomparti = jsonStr.getJSONObject(i).optString("mensagemcomparti")

                    listContents!!.add(post)
                } catch (ignore: Exception) {

                }

                i++
            }
            contarPosts?.toInt()


        } catch (e: Exception) {
        }


        // If parsing failed, listContents keeps its earlier list, or stays null on the first call.
        // In that case the !! throws into this catch and the progress bar stays visible.
        try {
            mFeedAdapter = FeedsAdapter(listContents!!, requireContext())
            recyclerView!!.adapter = mFeedAdapter
            mFeedAdapter!!.notifyDataSetChanged()
            progressver!!.visibility = View.GONE
        } catch (e: Exception) {
        }


    }

    /**
     * Requests LINK19 + id with Volley's default retry policy and no offline fallback. An empty
     * array shows "0", and on a network error the label keeps its layout text.
     */
    fun pegarOtacoins(view: View, id: String?) {

        val valor = view.findViewById<View>(R.id.pontos) as TextView
        val uri2: String = LINK19 + id
        if (queue2 == null) {
            queue2 =
                    Volley.newRequestQueue(context)
        }

        val req2: JsonArrayRequest = JsonArrayRequest(uri2, Response.Listener { url2 ->
            val jsonString2 = url2.toString()
            val jsonObject = JSONArray(jsonString2)
            if (jsonObject.length() != 0) {
                try {
                    val rankings = jsonObject.getJSONObject(0)
                    // The text is set before the number is parsed, so a non-numeric value still
                    // shows as text while the progress bar update is skipped.
                    val sentinela = rankings.optString("otacoins")
                    valor.text = sentinela
                    val progress = view.findViewById<ProgressBar>(R.id.progressPontos)
                    progress.visibility = View.VISIBLE
                    progress.progress = sentinela!!.toInt()

                } catch (ignore: Exception) {
                }
            } else {
                valor.text = "0"
            }

        }, Response.ErrorListener { error ->


        })

        queue2!!.add(req2)
    }

    /**
     * Like pegarMeusObjetos, but the cache file is "9090" + id and both the fresh and the cached
     * text go to rodar2.
     */
    fun httGet(url: String?, id: String?, view: View) {

        try {

            if (queue3 == null)
                queue3 = Volley.newRequestQueue(context)

            val request2 = JsonArrayRequest(url,
                    Response.Listener { response ->
                        context ?: return@Listener
                        DadosOffline().gravarFile("9090$id", response.toString(), requireContext())


                        rodar2(response.toString(), view)
                    },
                    Response.ErrorListener { error ->

                        try {
                            val f1 = DadosOffline().lerFile("9090$id", requireContext())
                            rodar2("" + f1, view)

                        } catch (error: Exception) {
                        }
                    })

            request2.retryPolicy = DefaultRetryPolicy(
                    10000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
            queue3!!.add(request2)


        } catch (ignore: Exception) {

        }
    }

    /**
     * Reads pontos, visitas and descricao from the first element. The description and visit count
     * are set before pontos.toLong(), so a non-numeric points value skips only the level display.
     */
    fun rodar2(jsonString66: String, view: View) {


        try {
            val jsonObject2 = JSONArray(jsonString66)
            val rankings = jsonObject2.getJSONObject(0)
            val pontos = rankings.optString("pontos")
            val visitas = rankings.optString("visitas")


            val descricao = rankings.optString("descricao")
            view.findViewById<EmojiconTextView>(R.id.descricao).text = descricao
            val visitas2 = view.findViewById<View>(R.id.visitarPerfil) as TextView
            visitas2.setText(visitas + " " + getString(R.string.visitas))
            meusPontos(pontos.toLong(), view)
        } catch (ignore: Exception) {
        }


    }


    /**
     * The level shown is the points divided by 100000 using Long integer division. For example,
     * 250000 points gives level 2, and 1,500,000,000 gives 15000 and also shows the crystal, whose
     * threshold is 1,000,000,000.
     */
    fun meusPontos(pontosvariado: Long?, view: View) {

        val nivel3 = view.findViewById<LinearLayout>(R.id.nome2)
        val cristal = view.findViewById<ImageView>(R.id.cristal2)
        nivel3.visibility = View.VISIBLE

        val nivel2 = view.findViewById<EmojiconTextView>(R.id.nivel)

        val mypontos = view.findViewById<EmojiconTextView>(R.id.mypontos)
        mypontos.text = "" + getString(R.string.pontos) + ": " + pontosvariado
        cristal.visibility = View.GONE
        if (pontosvariado!! >= 1000000000) {
            nivel2.text = "" + getString(R.string.superu) + " " + pontosvariado / 100000
            cristal.visibility = View.VISIBLE
        } else {
            nivel2.text = "" + getString(R.string.superu) + " " + pontosvariado / 100000

        }

    }


    /**
     * Builds the profile URL from LINK8 and the id and hands it to httGet, which does the fetch,
     * caching and parsing.
     */
    fun pegarDadosValor(id: String?, view: View) {
        val uri2 = LINK8 + id
        httGet(uri2, id, view)


    }


    /**
     * An inner class, so it can use the fragment's requireContext and requireActivity; dataSet
     * must be non-null or both the binding and getItemCount throw.
     */
    inner class RecipeAdapter5(private var dataSet: List<ModelPosts>?) : RecyclerView.Adapter<RecipeAdapter5.ViewHolder>() {


        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.modelvisualizadores, viewGroup, false)


            return ViewHolder(view)
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
            val posts = dataSet!![position]



            viewHolder.foto.setOnClickListener {


                // The player releases itself when playback completes, so each click creates and
                // frees its own instance.
                var mediaPlayer: MediaPlayer? = MediaPlayer.create(requireContext(), R.raw.double_pop2)
                mediaPlayer!!.start()

                mediaPlayer!!.setOnCompletionListener {

                    mediaPlayer!!.release()
                    mediaPlayer = null
                }


                // The Intent copy constructor wraps an Intent built for PerfilDialogo, so the
                // result targets the same activity.
                val intent = Intent(
                        Intent(
                                requireContext(),
                                PerfilDialogo::class.java
                        )
                )

                intent.putExtra("foto", posts.foto)
                intent.putExtra("nome", posts.nome)
                intent.putExtra("email", posts.email)
                intent.putExtra("activities", "posts")

                // From API 21 on, the clicked photo becomes the shared element named "transition",
                // and the target screen must use the same name for the animation to match.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val options: ActivityOptions? = ActivityOptions.makeSceneTransitionAnimation(
                            requireActivity(),
                            it,
                            "transition"
                    )
                    requireContext().startActivity(intent, options?.toBundle())
                } else {
                    // Below API 21 a dialog is shown instead, with three actions: private chat,
                    // add friend, and open own profile.
                    val alerta = AlertDialog.Builder(requireContext(), AlertDialog.THEME_HOLO_DARK)
                    alerta.setTitle("" + getString(R.string.alerta2))
                    alerta.setMessage(getString(R.string.aviso2))
                    alerta.setCancelable(true)
                    alerta.setNegativeButton("" + getString(R.string.chat_privado)) { dialogInterface, i ->
                        DadosBase(requireContext()).salvarDadosOutroUsuario(
                                posts.email,
                                posts.nome,
                                posts.foto
                        )
                        startActivity(
                                Intent(
                                        requireContext(),
                                        ChatPrivadoMqtt::class.java
                                )
                        )
                    }
                    alerta.setNeutralButton("" + (getString(R.string.adda) + " " + getString(R.string.amigos))) { dialogInterface, i ->

                        val email = DadosBase(requireContext()).myDados("email")
                        // A form-encoded body in which each value is URL-encoded in UTF-8, so a
                        // name such as "Ana Lu" becomes "Ana+Lu". email is the current user's
                        // address and emailoutro is the visitor's.
                        val dados =
                                "nome=" + URLEncoder.encode(posts.nome, "UTF-8") + "&" + "foto=" + URLEncoder.encode(posts.foto, "UTF-8") + "&" + "email=" + URLEncoder.encode(email, "UTF-8") + "&" + "emailoutro=" + URLEncoder.encode(posts.email, "UTF-8")

                        val url = LINK9
                        WebViewPostGet().Post_Get(dados, url, requireContext())

                        Toast.makeText(
                                requireContext(),
                                getString(R.string.adicionado3),
                                Toast.LENGTH_LONG
                        ).show()

                    }.setPositiveButton("" + getString(R.string.myperfil)) { dialogInterface, i ->
                        val intent =
                                Intent(requireContext(), DetailActivity::class.java)
                                        .setFlags(
                                                Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                                        )
                        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing DetailActivity
                        // instance to the front instead of stacking a new one.
                        startActivity(intent)

                    }

                    val alert = alerta.create()
                    alert.show()
                }


            }

            // Visitor photos are decoded at 100 by 100 pixels, with a loading placeholder and the
            // perfil drawable on error.
            Glide.with(requireContext())
                    .load(posts.foto)
                    .placeholder(R.drawable.loading)
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .override(100, 100)
                    .error(R.drawable.perfil)

                    .into(viewHolder.foto)
        }

        override fun getItemCount(): Int {
            return dataSet!!.size
        }

        inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {

            val foto: RoundedImageView = v.findViewById<View>(R.id.visualizadores) as RoundedImageView


        }
    }


    /**
     * Opens the color picker with an initial RGB of 151, 241, 114; its OK button applies the
     * picked color to the given layout and saves it.
     */
    fun selecionarCor(relativeLayout: RelativeLayout){

        cp = ColorPicker(requireContext() as Activity, 151, 241, 114)
        cp!!.show()

        val okColor: Button = cp!!.findViewById<View>(R.id.okColorButton) as Button
        okColor.setOnClickListener {
            val c = cp!!.color
            // The mask drops the alpha byte, so a picked color of 0xFF97F172 becomes "#97F172",
            // which Color.parseColor reads back as opaque.
            val myColor = String.format("#%06X", 0xFFFFFF and c)

            relativeLayout.setBackgroundColor(Color.parseColor(myColor))
            // Saves the same six-digit string through FundoPeixe, the store that onCreateView
            // reads on first inflation.
            pexeFundo!!.salvarMensagemPreferencia(String.format("#%06X", 0xFFFFFF and cp!!.color))
            cp!!.dismiss()
        }
    }




    /**
     * A nested, non-inner class, so it holds the fragment through the explicit page parameter and
     * reads and writes contarPosts there.
     */
    class CarregarAoRolar internal constructor(private val linearLayoutManager: LinearLayoutManager,private val page: PerfilPage, private val id: String) : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Only downward scrolls are considered, so scrolling back up never triggers a fetch.
            if (dy > 0) {
                val visibleItemCount = linearLayoutManager.findLastVisibleItemPosition()
                // Perto do fim da lista, carrega mais 25 posts
                if (visibleItemCount >= page.contarPosts!! - 3) {
                    // Example: with contarPosts at 100, a last visible position of 97 meets 97 >=
                    // 97, so the bound becomes 125 and the feed is refetched. If the feed holds
                    // fewer posts than the bound, the last position never gets near it and no
                    // further fetch happens.
                    page.contarPosts = page.contarPosts!! + 25
                    page.myDatabase(id)
                }
            }
        }
    }
}
