/*
 * Shows a pull-to-refresh list of users fetched for the profile whose id is held in the static
 * seguidoresId, and lets the viewer open, message, befriend or remove entries. onCreate reads the
 * signed-in user's name, id and picture from preferences, sets the background image and calls
 * pegarValorDados. pegarValorDados issues a Volley GET and hands the JSON text to rodar, which may
 * emit a "notificar" event on the shared private socket, then builds OnlinesLista rows and
 * installs a UsuariosAdapter. While binding rows, the adapter fetches any missing name or photo
 * and wires up the tap and delete actions. Because seguidoresId feeds the request URL, the socket
 * event name and the delete requests, it must hold the intended id before onCreate runs.
 */
package com.peltefen.otakuanimes.adapitadores.ui.main

import android.app.ActivityOptions
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.StrictMode
import android.text.Html
import android.util.Log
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

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener

import com.android.volley.Request
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.makeramen.roundedimageview.RoundedImageView
import com.peltefen.otakuanimes.FundoImagem
import com.peltefen.otakuanimes.MenuDragable
import com.peltefen.otakuanimes.MyApplication
import com.peltefen.otakuanimes.OnlinesLista
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.abretro.AdmobNewView
import com.peltefen.otakuanimes.abretro.LINK10
import com.peltefen.otakuanimes.abretro.LINK11
import com.peltefen.otakuanimes.abretro.LINK6
import com.peltefen.otakuanimes.abretro.LINK8
import com.peltefen.otakuanimes.abretro.LINK9
import com.peltefen.otakuanimes.adapitadores.PerfilDialogo
import com.peltefen.otakuanimes.adapitadores.SocketsReconect
import com.peltefen.otakuanimes.base.DadosBase
import com.peltefen.otakuanimes.main.DetailActivity
import com.peltefen.otakuanimes.main.WebViewPostGet
import com.peltefen.otakuanimes.mqtt.ChatPrivadoMqtt
import com.peltefen.otakuanimes.salvos.Pontos
import com.peltefen.otakuanimes.salvos.PreferenciasSalvarDados

import io.github.rockerhieu.emojicon.EmojiconTextView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class Seguidores : AppCompatActivity() {
    /**
     * Rows parsed by rodar. A new list replaces this one on every successful response, so a
     * refresh discards the previous rows instead of appending to them.
     */
    var listContents: MutableList<OnlinesLista>? = null

    private var mDigitando: TextView? = null
    private lateinit var progresso: ProgressBar
    private lateinit var recyclerView: RecyclerView
    /**
     * The signed-in user's name, id and picture, read once in onCreate. rodar sends nome and
     * imagem in its notification, and the adapter compares id with each row's email and with
     * seguidoresId.
     */
    private var nome: String? = null
    private var id: String? = null
    private var imagem: String? = null

    private var salvarDados: PreferenciasSalvarDados? = null

    /**
     * Preference store for the background picture, read under the key "fundo" and written through
     * salvarUsuarioPreferencia.
     */
    private lateinit var fundoImagem: FundoImagem
    var fundoImagemView: ImageView? = null
    fun loadAds() {
        val view = AdmobNewView(this)
        view.loadAds()
    }



    /**
     * Static, so it belongs to the class rather than to one screen. pegarValorDados, onDestroy and
     * the delete action all read it. If it is null, Kotlin string concatenation inserts the text
     * "null", so the URL becomes LINK6 followed by "null".
     */
    companion object {
        @JvmField
        var seguidoresId: String? = null
    }

    // Ends the pull-to-refresh animation once the reload has been started
    private fun refreshSeguidores(seguidores: Seguidores, swipe: SwipeRefreshLayout) {
        seguidores.runOnUiThread { swipe.isRefreshing = false }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main2)

        SocketsReconect().inicioReconectar()


        loadAds()

        val bucarOnline = findViewById<Button>(R.id.bucarOnline)

        bucarOnline.setOnClickListener {
        }

        val policy: StrictMode.ThreadPolicy = StrictMode.ThreadPolicy.Builder().permitAll().build()
        StrictMode.setThreadPolicy(policy)
        val context: Context = this

        salvarDados = PreferenciasSalvarDados(context)

        // Shadows the property with a local val, so after the single !! on the next read the
        // compiler smart-casts the later reads to non-null.
        val salvarDados = salvarDados

        nome = salvarDados!!.dadosUsuario.get("nome")

        id = salvarDados.dadosUsuario.get("id")

        imagem = salvarDados.dadosUsuario.get("imagemperfil")
        recyclerView = findViewById(R.id.recyclerView)
        progresso = findViewById(R.id.progresso2)

        val layoutManager = LinearLayoutManager(context)
        // With both flags false, the first element of the response appears at the top and the list
        // fills downward in response order.
        layoutManager.reverseLayout = false
        layoutManager.stackFromEnd = false
        recyclerView.layoutManager = layoutManager


        val swipe: SwipeRefreshLayout = findViewById(R.id.swipe)!!

        // pegarValorDados only queues the request and returns at once, so the indicator is cleared
        // without waiting for rodar to rebuild the list.
        swipe.setOnRefreshListener(
            OnRefreshListener {
                pegarValorDados()
                GlobalScope.launch{
                    refreshSeguidores(
                        this@Seguidores,swipe
                    )
                }
            })


        fundoImagemView = findViewById<View>(R.id.fundoImagem) as ImageView
        fundoImagem = FundoImagem(context)
        // A missing "fundo" entry means no background has been saved yet. The default picture is
        // then loaded and stored, so later launches take the else branch and load the saved value
        // as a Uri.
        val actualFundo = fundoImagem.getDadosUsuario()["fundo"]
        if(actualFundo == null){
            Glide.with(this@Seguidores)
                .load("https://i.pinimg.com/474x/95/30/80/9530801dd668641efbb6676e4820e9e7.jpg")
                .into(fundoImagemView!!)
            fundoImagem.salvarUsuarioPreferencia("https://i.pinimg.com/474x/95/30/80/9530801dd668641efbb6676e4820e9e7.jpg")
        }else{
            Glide.with(this@Seguidores).load(Uri.parse(actualFundo)).into(fundoImagemView!!)
        }
        // Initial load. The progress bar stays visible until rodar parses a response successfully.
        pegarValorDados()
        MenuDragable(context).iniciarMenu()
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onDestroy() {
        // Removes the listener for the event named "seguidores" followed by the id, for example
        // "seguidores42" when seguidoresId is "42". Any exception is swallowed so that
        // super.onDestroy still runs.
        if (MyApplication.socketprivado != null) {
            try {
                MyApplication.socketprivado!!.off(
                    "seguidores$seguidoresId"
                )
            } catch (e: Exception) {
            }
        }
        super.onDestroy()
    }


    /**
     * Builds a new request queue on every call. On success, the array's text is passed to rodar.
     * Errors are only logged, so the current list and the progress bar keep their state.
     */
    fun pegarValorDados() {
        val url = LINK6 + seguidoresId
        val queue = Volley.newRequestQueue(this)
        val array = JsonArrayRequest(Request.Method.GET, url, null, { response -> rodar(response.toString()) }) { error ->
            Log.e("LALALALA26", error.toString())
        }
        queue.add(array)
    }

    /**
     * Reads the viewer's id again from preferences and stores it in a local named email. The id is
     * then both the presence check and the notification's "email" field.
     */
    fun rodar(jsonString6: String) {
        val context: Context = this
        val salvarDados = PreferenciasSalvarDados(context)
        val email = salvarDados.dadosUsuario.get("id")
        // This is a plain substring test over the whole JSON text, not a field comparison. For
        // example, with id "7", a response containing "17" anywhere counts as a match and nothing
        // is emitted. The event also carries the address that DadosBase returns for the key
        // "email".
        if (!jsonString6.contains(email.toString())) {
            val notificacao = JSONObject()
            notificacao.put("nome", nome)
            notificacao.put("mensagem", nome + " " + getString(R.string.estaseg))
            notificacao.put("imagem", imagem)
            notificacao.put("email", email)
            MyApplication.socketprivado!!.emit("notificar", notificacao.toString(), DadosBase(context).dadosOutroUsuarioPegar("email"))
        }

        // A malformed response throws here and is caught by the outer handler. In that case the
        // adapter is not replaced and the progress bar stays visible.
        try {
            val jsonArray = JSONArray(jsonString6)

            val arrayLength = jsonArray.length()
            Log.e("EMAIL2", arrayLength.toString())


            // The capacity equals the response length, but a row that fails below is skipped, so
            // the list may end up shorter.
            listContents = ArrayList(arrayLength)

            for (i in 0 until arrayLength) {
                val jsonObject = jsonArray.getJSONObject(i)

                // optString returns an empty string for a missing key, so absent fields do not
                // throw. A JSON null comes through as the text "null", which the adapter treats as
                // missing.
                try {
                    val items = OnlinesLista()
                    items.setUsuario(jsonObject.optString("nome"))
                    items.setImagemPerfil(jsonObject.optString("foto"))
                    items.setEmail(jsonObject.optString("email"))
                    listContents!!.add(items)
                } catch (e: Exception) {
                    Log.e("CERTO", e.toString())
                }

            }

            // A fresh adapter is created for each response. It shares the same list object as
            // listContents, so removals made in the adapter are visible through that property as
            // well.
            val adapter = UsuariosAdapter(context, listContents!!)
            try {
                recyclerView.adapter = adapter
            } catch (e: Exception) {
            }

            progresso.visibility = View.GONE

        } catch (e: Exception) {

        }
    }

    /**
     * An inner class, so it can read the activity's id and seguidoresId, use getString and start
     * activities with this@Seguidores as the origin.
     */
    inner class UsuariosAdapter(
        private var context: Context,
        private var dataSet: MutableList<OnlinesLista>?
    ) :
        RecyclerView.Adapter<UsuariosAdapter.ViewHolder>() {


        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
            val view =
                LayoutInflater.from(viewGroup.context).inflate(R.layout.online2, viewGroup, false)

            return ViewHolder(view)
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
            val items = dataSet!![position]

            // nome starts hidden on each bind. The user's name is shown through the online view
            // instead, rendered from HTML.
            viewHolder.nome.visibility = View.GONE

            if (items.getOnline() != null && items.getOnline() != "") {
                if (items.getOnline() == "Visualizado") {
                    viewHolder.visualizado.visibility = View.GONE
                    viewHolder.naovisualizado.visibility = View.GONE
                } else {
                    viewHolder.visualizado.visibility = View.GONE
                    viewHolder.naovisualizado.visibility = View.GONE
                }
            }

            // Copies the user name into the extra message so the online view displays it. If the
            // name is empty once the markup is stripped, the view is first hidden.
            items.setMensagemExtra(items.getUsuario())
            if (items.getMensagemExtra() != null) {
                if (Html.fromHtml(items.getMensagemExtra()).toString() != "") {
                    viewHolder.online.visibility = View.VISIBLE
                    viewHolder.online.textSize = 20f
                    viewHolder.online.text = Html.fromHtml(items.getMensagemExtra())
                    viewHolder.online.setBackgroundColor(Color.WHITE)
                } else {
                    viewHolder.online.visibility = View.GONE
                }
            } else {
                viewHolder.online.visibility = View.VISIBLE
            }
            viewHolder.online.visibility = View.VISIBLE
            // A non-empty points value is treated as an image source for fullWeb44. If loading
            // fails, gato1 is shown instead.
            if (items.getPontos() != null && items.getPontos() != "") {
                if (Html.fromHtml(items.getMensagemExtra()) != null) {
                    viewHolder.online.text = Html.fromHtml(items.getMensagemExtra())
                    viewHolder.online.setBackgroundColor(Color.WHITE)
                }
                viewHolder.imagemPreviewLayout.visibility = View.GONE
                Glide.with(context).load(items.getPontos())
                    .error(R.drawable.gato1)
                    .into(viewHolder.fullWeb44)
            } else {
                viewHolder.imagemPreviewLayout.visibility = View.GONE
                viewHolder.nome.text = items.getUsuario()
            }


            // Only a null or the literal text "null" triggers a lookup. The request goes to LINK8
            // followed by the row's email, and the first object's nome fills both the view and the
            // row, so later binds of this row skip the request.
            if (items.getUsuario() != null && items.getUsuario() != "null") {
                viewHolder.nome.text = items.getUsuario()
            } else {
                val url = LINK8 + items.getEmail() + ""

                val queue = Volley.newRequestQueue(context)
                // Each lookup has its own queue, and the queue is stopped once its single request
                // finishes so that its dispatcher threads end.
                queue.addRequestFinishedListener<Any> { queue.stop() }

                val array = JsonArrayRequest(Request.Method.GET, url, null, { response ->
                    try {
                        val jsonStudentArray = JSONArray(response.toString())
                        // An empty array makes getJSONObject(0) throw a JSONException. That
                        // exception is caught, and the name view keeps its previous text.
                        val jsonStudent = jsonStudentArray.getJSONObject(0)
                        val nome = jsonStudent.optString("nome")

                        viewHolder.nome.text = nome
                        items.setUsuario(nome)
                    } catch (e: JSONException)


                    { }
                }) { error -> Log.e("LALALALA26", error.toString()) }

                queue.add(array)
            }

            if (items.getImagemPerfil() != null && items.getImagemPerfil() != "null") {
                // The picture is decoded at 100 by 100 pixels and the fetched source data is
                // cached on disk. If loading fails, the perfil drawable is shown.
                Glide.with(context)
                    .load(items.getImagemPerfil())
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .override(100,100)
                    .error(R.drawable.perfil)
                    .into(viewHolder.perfilImagem)
            } else {
                // Same lookup as for the name, but here foto is stored back into the row, so the
                // next bind loads it directly through the branch above.
                val url = LINK8 + items.getEmail() + ""
                val queue = Volley.newRequestQueue(context)
                queue.addRequestFinishedListener<Any> { queue.stop() }
                val array = JsonArrayRequest(Request.Method.GET, url, null, { response ->
                    try {
                        val jsonStudentArray = JSONArray(response.toString())
                        val jsonStudent = jsonStudentArray.getJSONObject(0)
                        val nome = jsonStudent.optString("nome")
                        val foto = jsonStudent.optString("foto")
                        Log.e("LALALALA28", nome.toString())
                        Log.e("LALALALA30", foto.toString())
                        items.setImagemPerfil(foto)
                        Glide.with(context)
                            .load(items.getImagemPerfil())
                            .error(R.drawable.perfil)
                            .format(DecodeFormat.PREFER_ARGB_8888)
                            .into(viewHolder.perfilImagem)
                    } catch (e: JSONException) {
                    }
                }) { error -> Log.e("LALALALA26", error.toString()) }
                queue.add(array)
            }


            viewHolder.tempo.text = items.getTempo2()
            // The azul background marks rows whose alert value is non-empty and differs from the
            // viewer's id. For example, an alert of "5" seen by viewer "9" is highlighted, while
            // "9" seen by viewer "9" is not. The text color is black in both cases.
            if (items.getAlertaMensagens() != null && items.getAlertaMensagens() != "" && items.getAlertaMensagens() != id) {
                viewHolder.online.setTextColor(Color.BLACK)
                viewHolder.tempo.setTextColor(Color.BLACK)
                viewHolder.quadro.setBackgroundResource(R.drawable.azul)
            } else {
                viewHolder.online.setTextColor(Color.BLACK)
                viewHolder.tempo.setTextColor(Color.BLACK)
                viewHolder.quadro.setBackgroundResource(R.drawable.branco)
            }

            viewHolder.quadro.setOnClickListener{
                // Plays a short sound on each tap and releases the player when playback completes.
                var mp: MediaPlayer? = MediaPlayer.create(this@Seguidores, R.raw.double_pop2)
                mp!!.start()
                mp!!.setOnCompletionListener { mp!!.release()
                    mp = null}
                val mContext: Context = this@Seguidores
                val salvarDados = PreferenciasSalvarDados(mContext)
                val id = salvarDados.dadosUsuario.get("id")

                // Tapping the viewer's own row opens nothing beyond the sound.
                if(items.getEmail() == id){

                }else {

                // The extras carry the row's picture, email and name plus the marker "voltar" for
                // PerfilDialogo.
                val i = Intent(Intent(mContext, PerfilDialogo::class.java))
                i.putExtra("foto", items.getImagemPerfil())
                i.putExtra("email", items.getEmail())
                i.putExtra("nome", items.getUsuario())
                i.putExtra("activities", "voltar")

                // Below Lollipop, a three-choice dialog replaces the animated profile screen. On
                // newer versions, the tapped view becomes the shared element named "transition".
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_DARK)
                                .setTitle(getString(R.string.alerta2))
                                .setMessage(getString(R.string.aviso2))
                                .setCancelable(true)
                                .setNegativeButton(getString(R.string.chat_privado)) { dialog, which ->

                                    val salvarOutroPerfil = DadosBase(mContext)
                                    // Stores the row's email, name and picture through DadosBase
                                    // before the private chat starts.
                                    salvarOutroPerfil.salvarDadosOutroUsuario(
                                            items.getEmail(),
                                            items.getUsuario(),
                                            items.getImagemPerfil()
                                    )

                                    val k = Intent(mContext, ChatPrivadoMqtt::class.java)
                                    startActivity(k)
                                }
                                .setNeutralButton(
                                        getString(R.string.adda) + " " + getString(R.string.amigos)
                                ) { dialog, which ->

                                    val salvarDados = PreferenciasSalvarDados(mContext)
                                    val id = salvarDados.dadosUsuario.get("id")

                                    // For user name N, picture P, viewer id V and row email E, the
                                    // body is nome=N&foto=P&email=V&emailoutro=E, sent to LINK9.
                                    val mensagem = "nome=" + items.getUsuario() + "&foto=" + items.getImagemPerfil() + "&email=" + id + "&emailoutro=" + items.getEmail()
                                    val postGet = WebViewPostGet()
                                    postGet.Post_Get(mensagem, LINK9, mContext)

                                    Toast.makeText(mContext, getString(R.string.adicionado3), Toast.LENGTH_LONG).show()
                                }
                                .setPositiveButton(getString(R.string.myperfil)) { dialog, which ->

                                    val salvarOutroPerfil = DadosBase(mContext)
                                    // Same storage step as for the chat option, here before
                                    // opening DetailActivity.
                                    salvarOutroPerfil.salvarDadosOutroUsuario(
                                            items.getEmail(),
                                            items.getUsuario(),
                                            items.getImagemPerfil()
                                    )

                                    val activities = Intent(mContext, DetailActivity::class.java)
                                    // REORDER_TO_FRONT brings an existing DetailActivity instance
                                    // forward instead of stacking a new one.
                                    activities.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                                    startActivity(activities)
                                }
                                .create()
                                .show()
                    }else {
                        val options = ActivityOptions.makeSceneTransitionAnimation(
                                this@Seguidores, it,"transition"
                        )

                        startActivity(i,options.toBundle())
                    }
                }

            }

            // The delete icon appears on the viewer's own row and on every row when the viewer
            // owns the list being shown.
            if(items.getEmail() == id || id == seguidoresId){
                viewHolder.lixeira.visibility = View.VISIBLE
            }else{
                viewHolder.lixeira.visibility = View.GONE
            }

            viewHolder.lixeira.setOnClickListener {
                // Setting cancelable to false means the dialog can only be left through Sim or
                // Cancelar.
                AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK)
                    .setTitle(context.getString(R.string.alerta2))
                    .setMessage(context.getString(R.string.removerl))
                    .setCancelable(false)
                    .setPositiveButton(context.getString(R.string.sim)) {
                            dialogInterface, i ->

                        try {
                            notifyDataSetChanged()
                            // Removes the row at the position captured when this row was bound,
                            // not its current adapter position.
                            dataSet!!.removeAt(position)
                        } catch (e: Exception) {
                        }

                        Toast.makeText(
                            context,
                            context.getString(R.string.realizadocomsucesso),
                            Toast.LENGTH_LONG
                        ).show()

                        val salvarDados = PreferenciasSalvarDados(this@Seguidores)
                        val id = salvarDados.dadosUsuario.get("id")

                        // Two requests follow, with the emails in opposite order. For row email E
                        // and seguidoresId S, they are LINK10 followed by "E&emailoutro=S" and
                        // LINK11 followed by "S&emailoutro=E".
                        WebViewPostGet().webLoad(context, LINK10 + items.getEmail() + "&emailoutro=" + seguidoresId)
                        WebViewPostGet().webLoad(context, LINK11 + seguidoresId + "&emailoutro=" + items.getEmail())

                    }
                    .setNeutralButton(context.getString(R.string.cancelar)) { dialog, which ->

                        Toast.makeText(
                            context,
                            context.getString(R.string.cancelado),
                            Toast.LENGTH_LONG
                        ).show()

                    }
                    .create()
                    .show()

            }

        }


        /**
         * The count follows the shared list, so the removals in the delete action change it
         * directly.
         */
        override fun getItemCount(): Int {
            return dataSet!!.size
        }


        /**
         * Looks up the child views once for each inflated online2 row, so binding reuses them.
         * quadro maps to quadro2 and fullWeb44 maps to fullWeb.
         */
        inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {

            var mudarCor: LinearLayout? = null



            private var pontos: Pontos
            lateinit var tempo: TextView
            lateinit var online: EmojiconTextView
            lateinit var nome: EmojiconTextView
            lateinit var perfilImagem: RoundedImageView
            lateinit var imagemPreviewLayout: RelativeLayout
            lateinit var visualizado: ImageView
            lateinit var naovisualizado: ImageView

            lateinit var quadro: RelativeLayout

            lateinit var lixeira: ImageView
            lateinit var fullWeb44: ImageView


            init {

                visualizado = v.findViewById(R.id.visualizado) as ImageView
                naovisualizado = v.findViewById(R.id.naovisualizado) as ImageView

                tempo = v.findViewById<TextView>(R.id.tempo) as TextView
                online = v.findViewById<EmojiconTextView>(R.id.online) as EmojiconTextView
                nome = v.findViewById<EmojiconTextView>(R.id.nome) as EmojiconTextView
                perfilImagem = v.findViewById<RoundedImageView>(R.id.perfilImagem) as RoundedImageView
                imagemPreviewLayout = v.findViewById<RelativeLayout>(R.id.imagemPreviewLayout) as RelativeLayout
                quadro = v.findViewById(R.id.quadro2) as RelativeLayout

                fullWeb44 = v.findViewById<ImageView>(R.id.fullWeb) as ImageView
                // Built with the adapter's context once per holder.
                pontos = Pontos(context)

                lixeira = v.findViewById(R.id.lixeira) as ImageView

            }


        }


    }


    // Stops the swipe refresh indicator after a fixed delay
    internal class PararAtualizacao(
        private val seguidores: Seguidores,
        private val swipe: SwipeRefreshLayout
    ) : suspend (CoroutineScope) -> Unit {

        /**
         * Implementing the suspend function type lets an instance be passed directly to launch as
         * a coroutine body. delay suspends for 4000 ms without blocking a thread, and the change
         * to the indicator then runs on the UI thread.
         */
        override suspend fun invoke(scope: CoroutineScope) {

            delay(4000)

            seguidores.runOnUiThread {
                swipe.isRefreshing = false

            }
        }
    }
}
