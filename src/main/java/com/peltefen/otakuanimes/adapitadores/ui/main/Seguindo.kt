/*
 * Shows a list of users for the account whose id is in the static seguindoId, using a RecyclerView
 * and the inner UsuariosAdapter. onCreate reads the signed-in user from PreferenciasSalvarDados,
 * sets up the list, swipe refresh and background image, then calls pegarValorDados.
 * pegarValorDados requests LINK7 plus seguindoId and passes the reply text to rodar, which parses
 * it into a new listContents and installs a fresh adapter. While binding, a row whose name or
 * photo is missing sends its own request to LINK8 plus the row email and stores the result back
 * into that row's OnlinesLista. Tapping a row opens a profile screen or dialog, and the trash icon
 * removes the row and sends two requests built from LINK10 and LINK11.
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

import com.android.volley.Request
import com.android.volley.Response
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
import com.peltefen.otakuanimes.abretro.LINK7
import com.peltefen.otakuanimes.abretro.LINK8
import com.peltefen.otakuanimes.abretro.LINK9
import com.peltefen.otakuanimes.abretro.LINK10
import com.peltefen.otakuanimes.abretro.LINK11
import com.peltefen.otakuanimes.adapitadores.PerfilDialogo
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

class Seguindo : AppCompatActivity() {
    private var mDigitando: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var nome: String? = null
    private var id: String? = null
    private var imagem: String? = null
    /**
     * Rebuilt by each rodar call and handed to the adapter by reference, so removing a row in the
     * adapter also removes it from this list.
     */
    var listContents: MutableList<OnlinesLista>? = null
    private var fundoImagem: FundoImagem? = null
    var fundoImagemView: ImageView? = null
    private var progresso: ProgressBar? = null
    /**
     * Created in onCreate before any read, so the !! dereferences after that point depend on
     * onCreate having run first.
     */
    private var salvarDados: PreferenciasSalvarDados? = null
    companion object{
        /**
         * Shared by every instance and read without being assigned in this class, so it has to be
         * set before onCreate calls pegarValorDados; when it is null, Kotlin string concatenation
         * puts the text null into the URL and the socket event name.
         */
        @JvmField
        var seguindoId:String? = null
    }

    fun loadAds() {

        val admobNewView = AdmobNewView(this)
        admobNewView.loadAds()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main2)
        loadAds();

        (findViewById<Button>(R.id.bucarOnline)).setOnClickListener {


        }

        val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
        StrictMode.setThreadPolicy(policy)
        salvarDados = PreferenciasSalvarDados(this)
        nome = salvarDados!!.dadosUsuario["nome"]
        // This id is what onBindViewHolder compares against alertaMensagens, row emails and
        // seguindoId to pick the row background and the trash icon visibility.
        id = salvarDados!!.dadosUsuario["id"]
        imagem = salvarDados!!.dadosUsuario["imagemperfil"]
        recyclerView = findViewById(R.id.recyclerView)
        progresso = findViewById(R.id.progresso2)
        // Both flags are false, so rows are laid out from the top in the same order the server
        // array uses.
        val layoutManager = LinearLayoutManager(this)
        layoutManager.reverseLayout = false
        layoutManager.stackFromEnd = false
        recyclerView!!.layoutManager = layoutManager

        val swipe = findViewById<View>(R.id.swipe) as SwipeRefreshLayout
        // A refresh reloads the data and, in parallel, starts a timer that clears the spinner
        // after a fixed delay, whether or not the request has finished.
        swipe.setOnRefreshListener {
            pegarValorDados()

            // Inicia uma corrotina para atualizar os usuários
            GlobalScope.launch {
                // PararAtualizacao is a suspend function object, so calling it with this passes
                // the coroutine's own scope to its invoke method.
                PararAtualizacao(this@Seguindo, swipe)(this)
            }
        }

        fundoImagemView = findViewById(R.id.fundoImagem)
        fundoImagem = FundoImagem(this)
        // This local shadows the field of the same name and holds only the saved fundo value,
        // which may be null.
        val fundoImagem = this.fundoImagem!!.getDadosUsuario()["fundo"]

        // With no saved background, the default image is loaded and also saved, so later launches
        // take the else branch.
        if(fundoImagem == null) {


            Glide.with(this)
                    .load("https://i.pinimg.com/474x/95/30/80/9530801dd668641efbb6676e4820e9e7.jpg")
                    .into(fundoImagemView!!)

            this.fundoImagem!!.salvarUsuarioPreferencia("https://i.pinimg.com/474x/95/30/80/9530801dd668641efbb6676e4820e9e7.jpg")
        }else {


            // The saved text is parsed to a Uri before it goes to Glide, so any string that
            // Uri.parse accepts is loaded from there.
            Glide.with(this)
                    .load(Uri.parse(fundoImagem))
                    .into(fundoImagemView!!)


        }

        // Initial load. The progress bar stays visible until rodar finishes parsing successfully.
        pegarValorDados()

        MenuDragable(this).iniciarMenu()


    }

    /**
     * Calls finish directly instead of super, so no other back handling runs for this screen.
     */
    override fun onBackPressed() {


        finish()

    }

    override fun onDestroy() {

        // Removes the socket handler registered under the event name seguindo plus seguindoId. Any
        // exception is swallowed, so super.onDestroy always runs.
        if (MyApplication.socketprivado != null) {
            try {


                MyApplication.socketprivado?.off("seguindo" + seguindoId)

            } catch (e: Exception) {
            }

        }

        super.onDestroy()
    }

    /**
     * This is an inner class so it can read the activity's id and start activities from
     * this@Seguindo. The dataSet parameter is nullable, but every use dereferences it with !!.
     */
    inner class UsuariosAdapter(private var context: Context, private var dataSet: MutableList<OnlinesLista>?) : RecyclerView.Adapter<UsuariosAdapter.ViewHolder>() {


        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {

            // The third argument is false because RecyclerView attaches the row view itself.
            return ViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.online2, viewGroup, false))
        }

        /**
         * Binding runs in order: text visibility, name lookup, photo lookup, background colour,
         * click handler and trash icon. The name and photo steps may finish later, from network
         * callbacks.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            val lista = dataSet!![position]

            // Nothing later in this method sets nome back to VISIBLE, so the name text assigned
            // below is written into a hidden view.
            holder.nome!!.visibility = View.GONE



                // Both branches hide both icons, so any non-empty online value leads to the same
                // result.
                if (lista.online != null && lista.online != "") {

                    if (lista.online == "Visualizado") {
                        holder.visualizado!!.visibility = View.GONE
                        holder.naovisualizado!!.visibility = View.GONE

                    } else {
                        holder.visualizado!!.visibility = View.GONE
                        holder.naovisualizado!!.visibility = View.GONE

                    }
                }


                // The user name is copied into mensagemExtra and shown as HTML in the online view,
                // which is where the name actually appears.
                lista.mensagemExtra = lista.usuario

                if (lista.mensagemExtra != null) {
                    // fromHtml removes markup, so a name such as <b></b> becomes empty text and
                    // the view is hidden here.
                    val ht = Html.fromHtml(lista.mensagemExtra).toString()
                    if (ht != "") {
                        holder.online!!.visibility = View.VISIBLE
                        holder.online!!.textSize = 20f
                        holder.online!!.setText(Html.fromHtml(lista.mensagemExtra))
                        holder.online!!.setBackgroundColor(Color.WHITE)
                    } else {
                        holder.online!!.visibility = View.GONE
                    }
                } else {
                    holder.imagemPreviewLayout!!.visibility = View.GONE
                    holder.nome!!.text = lista.usuario
                    holder.online!!.visibility = View.VISIBLE


                }
                // This runs after the branches above and overrides the GONE set at 216, so online
                // ends up visible for every row.
                holder.online!!.visibility = View.VISIBLE


                // When pontos has a value it is loaded as an image into fullWeb44, with gato1
                // shown on error. imagemPreviewLayout is hidden in both branches.
                if (lista.pontos != null && lista.pontos != "") {



                    if (Html.fromHtml(lista.mensagemExtra) != null) {
                        holder.online!!.setText(Html.fromHtml(lista.mensagemExtra))
                        holder.online!!.setBackgroundColor(Color.WHITE)

                    }
                    holder.imagemPreviewLayout!!.visibility = View.GONE
                    Glide.with(context)
                            .load(lista.pontos)
                            .error(R.drawable.gato1)
                            .into(holder.fullWeb44)

                } else {
                    holder.imagemPreviewLayout!!.visibility = View.GONE


                }

            // On Android, optString turns a JSON null into the text null, which is why both a real
            // null and the literal string are treated as a missing name.
            if (lista.usuario != null) {

                if (lista.usuario != "null") {
                    holder.nome!!.text = lista.usuario



                } else {

                    // Looks the user up by email and writes the returned nome both to the view and
                    // to lista.usuario, so the next bind of this row takes the first branch and
                    // sends no request.
                    val urlgetdados = LINK8 + lista.email

                    val requestQueue = Volley.newRequestQueue(context)
                    // Each lookup builds its own queue, and the queue is stopped once its single
                    // request finishes.
                    requestQueue.addRequestFinishedListener<Any> { requestQueue.stop() }
                    val jsonArrayRequest3 = JsonArrayRequest(Request.Method.GET, urlgetdados, null,
                            Response.Listener { response ->
                                var nome: String? = null

                                try {


                                    // An empty reply array makes getJSONObject(0) throw
                                    // JSONException, which is swallowed, so the name simply stays
                                    // unset.
                                    val object45 = JSONArray(response.toString()).getJSONObject(0)
                                    nome = object45.optString("nome")
                                    holder.nome!!.text = nome

                                    lista.usuario = nome

                                } catch (e: JSONException) {
                                }
                            },
                            Response.ErrorListener { error -> Log.e("LALALALA26", error.toString()) })
                    requestQueue.add(jsonArrayRequest3)


                }
            }else {

                // Same lookup as above, for rows that have no usuario value at all.
                val urlgetdados = LINK8 + lista.email

                val requestQueue = Volley.newRequestQueue(context)
                requestQueue.addRequestFinishedListener<Any> { requestQueue.stop() }
                val jsonArrayRequest3 = JsonArrayRequest(Request.Method.GET, urlgetdados, null,
                        Response.Listener { response ->
                            var nome: String? = null

                            try {


                                val object45 = JSONArray(response.toString()).getJSONObject(0)
                                nome = object45.optString("nome")
                                holder.nome!!.text = nome

                                lista.usuario = nome

                            } catch (e: JSONException) {
                            }
                        },
                        Response.ErrorListener { error -> Log.e("LALALALA26", error.toString()) })
                requestQueue.add(jsonArrayRequest3)



            }


            // The photo follows the same rule as the name: a usable URL is loaded directly, and a
            // missing one or the text null triggers a lookup by email.
            if (lista.imagemPerfil != null) {

                    if(lista.imagemPerfil != "null") {

                        // The image is decoded at 100 by 100 in ARGB_8888 with the original data
                        // cached on disk, and the perfil drawable is shown if loading fails.
                        Glide.with(context)
                                .load(lista.imagemPerfil)

                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .format(DecodeFormat.PREFER_ARGB_8888)
                                .override(100, 100)

                        .error(R.drawable.perfil)
                                .into(holder.perfilImagem!!)
                    }else {


                        // This request reads foto from the first object of the reply and caches it
                        // in lista.imagemPerfil, so later binds load it directly.
                        val urlgetfoto = LINK8 + lista.email

                        val requestQueue7 = Volley.newRequestQueue(context)
                        requestQueue7.addRequestFinishedListener<Any> { requestQueue7.stop() }
                        val jsonArrayRequest7 = JsonArrayRequest(Request.Method.GET, urlgetfoto, null,
                                Response.Listener { response7 ->
                                    var foto: String? = null


                                    try {

                                        val jsonarray77 = JSONArray(response7.toString())
                                        val objeto35 = jsonarray77.getJSONObject(0)
                                        val nome = objeto35.optString("nome")
                                        foto = objeto35.optString("foto")

                                        Log.e("LALALALA28", nome.toString())

                                        Log.e("LALALALA30",foto)

                                        lista.imagemPerfil = foto

                                        Glide.with(context)
                                                .load(foto)
                                                .error(R.drawable.perfil)

                                                .format(DecodeFormat.PREFER_ARGB_8888)
                                                .into(holder.perfilImagem!!)



                                    } catch (e: JSONException) {
                                    }
                                },
                                Response.ErrorListener { error -> Log.e("LALALALA26", error.toString()) })
                        requestQueue7.add(jsonArrayRequest7)




                    }
                } else {


                // Same photo lookup for rows whose imagemPerfil is null.
                val urlgetfoto = LINK8 + lista.email

                val requestQueue7 = Volley.newRequestQueue(context)
                requestQueue7.addRequestFinishedListener<Any> { requestQueue7.stop() }
                val jsonArrayRequest7 = JsonArrayRequest(Request.Method.GET, urlgetfoto, null,
                        Response.Listener { response ->
                            var nome: String? = null
                            var foto: String? = null


                            try {

                                val jsonarray77 = JSONArray(response.toString())
                                val objeto35 = jsonarray77.getJSONObject(0)
                                nome = objeto35.optString("nome")
                                foto = objeto35.optString("foto")

                                Log.e("LALALALA28", nome)

                                Log.e("LALALALA30",foto)

                                lista.imagemPerfil = foto

                                Glide.with(context)
                                        .load(foto)
                                        .error(R.drawable.perfil)

                                        .format(DecodeFormat.PREFER_ARGB_8888)
                                        .into(holder.perfilImagem!!)



                            } catch (e: JSONException) {
                            }
                        },
                        Response.ErrorListener { error -> Log.e("LALALALA26", error.toString()) })
                requestQueue7.add(jsonArrayRequest7)


            }

            holder.tempo!!.text = lista.tempo2



            // Text is black in every case; only the background changes. For example, with id 42 an
            // alertaMensagens of 7 gives azul, while 42, an empty string or null gives branco.
            if (lista.alertaMensagens != null) {

                if (lista.alertaMensagens != "") {

                    if (lista.alertaMensagens != id) {

                        holder.online!!.setTextColor(Color.BLACK)
                        holder.tempo!!.setTextColor(Color.BLACK)
                        holder.quadro!!.setBackgroundResource(R.drawable.azul)

                    }else {
                        holder.online!!.setTextColor(Color.BLACK)
                        holder.tempo!!.setTextColor(Color.BLACK)
                        holder.quadro!!.setBackgroundResource(R.drawable.branco)
                    }
                }else {

                    holder.online!!.setTextColor(Color.BLACK)
                    holder.tempo!!.setTextColor(Color.BLACK)
                    holder.quadro!!.setBackgroundResource(R.drawable.branco)
                }
            }else {
                holder.online!!.setTextColor(Color.BLACK)
                holder.tempo!!.setTextColor(Color.BLACK)
                holder.quadro!!.setBackgroundResource(R.drawable.branco)

            }




            // Each tap creates a new MediaPlayer for the pop sound and releases it when playback
            // completes.
            holder.quadro!!.setOnClickListener(View.OnClickListener { v: View ->

                var mp= MediaPlayer.create(this@Seguindo, R.raw.double_pop2)
                mp!!.start()
                mp!!.setOnCompletionListener {
                    mp!!.release()
                    mp = null
                }

                // The id is read again from preferences rather than from the field. Tapping your
                // own row stops here, after the sound has played.
                val meuId = PreferenciasSalvarDados(this@Seguindo).dadosUsuario["id"]

                if (lista.email == meuId) {
                    return@OnClickListener
                }
                // PerfilDialogo receives the row's photo, email and name, plus activities set to
                // voltar.
                val intencao = Intent(this@Seguindo, PerfilDialogo::class.java)
                intencao.putExtra("foto", lista.imagemPerfil)
                intencao.putExtra("email", lista.email)
                intencao.putExtra("nome", lista.usuario)
                intencao.putExtra("activities", "voltar")


                // On Lollipop and later the tapped view is used as the shared element named
                // transition. Older versions get a three-button dialog instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val options = ActivityOptions.makeSceneTransitionAnimation(this@Seguindo, v,
                            "transition")


                    val bundle = options.toBundle()

                    startActivity(intencao, bundle)
                } else {


                    // In this dialog, the negative button saves the other user through DadosBase
                    // and opens the private chat. The neutral button posts a friend request, and
                    // the positive button saves the user and opens DetailActivity.
                    AlertDialog.Builder(this@Seguindo, AlertDialog.THEME_HOLO_DARK)
                            .setTitle(this@Seguindo.getString(R.string.alerta2))
                            .setMessage(this@Seguindo.getString(R.string.aviso2))
                            .setCancelable(true)
                            .setNegativeButton(this@Seguindo.getString(R.string.chat_privado)
                            ) { dialogInterface, i ->

                                val dadosBase = DadosBase(this@Seguindo)
                                dadosBase.salvarDadosOutroUsuario(lista.email,lista.usuario,lista.imagemPerfil)

                                     startActivity(Intent(this@Seguindo, ChatPrivadoMqtt::class.java))


                            }
                            .setNeutralButton(this@Seguindo.getString(R.string.adda) + " " + this@Seguindo.getString(R.string.amigos)
                            ) { dialogInterface, i ->
                                val email = PreferenciasSalvarDados(this@Seguindo).dadosUsuario["id"]


                                // Builds a form-style body. For example, a row named Ana with
                                // email 7, viewed by user 42, gives
                                // nome=Ana&foto=…&email=42&emailoutro=7.
                                val mandar = "nome=" + lista.usuario + "&foto=" + lista.imagemPerfil + "&email=" + email + "&emailoutro=" + lista.email
                                WebViewPostGet().Post_Get(mandar, LINK9, this@Seguindo)
                                Toast.makeText(this@Seguindo, this@Seguindo.getString(R.string.adicionado3), Toast.LENGTH_LONG).show()
                            }
                            .setPositiveButton(this@Seguindo.getString(R.string.myperfil)
                            ) { dialogInterface, i ->
                                val dadosBase = DadosBase(this@Seguindo)
                                dadosBase.salvarDadosOutroUsuario(lista.email,lista.usuario,lista.imagemPerfil)
                                val intent77 = Intent(this@Seguindo, DetailActivity::class.java)
                                // REORDER_TO_FRONT brings an existing DetailActivity instance
                                // forward instead of stacking a new one.
                                intent77.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT

                                startActivity(intent77)

                            }.create().show()


                }
            })


            // The trash icon shows on your own row, or on every row when the list being viewed is
            // your own. For example, with id and seguindoId both 42, all rows show it.
            if (lista.email == id || id == seguindoId) {
                holder.lixeira.visibility  =View.VISIBLE

            }else {
                holder.lixeira.visibility  =View.GONE
            }

            // The confirmation dialog cannot be dismissed by tapping outside it, so the user has
            // to pick one of the two buttons.
            holder.lixeira.setOnClickListener {
                AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK)
                        .setTitle(context.getString(R.string.alerta2))
                        .setMessage(context.getString(R.string.removerl))
                        .setCancelable(false)
                        .setPositiveButton(context.getString(R.string.sim)
                        ) { dialogInterface, i ->



                            try {



                                notifyDataSetChanged()
                                // Removes the element at the position captured when this row was
                                // bound. Any exception from the removal is swallowed, and the
                                // toast and requests below still run.
                                dataSet!!.removeAt(position)



                            }catch (e:java.lang.Exception) {


                            }



                            Toast.makeText(context,context.getString(R.string.realizadocomsucesso), Toast.LENGTH_LONG).show()

                            val id = PreferenciasSalvarDados(this@Seguindo).dadosUsuario["id"]




                            // The two requests use seguindoId and the row email in swapped order,
                            // one with LINK10 and one with LINK11. Both are sent through
                            // WebViewPostGet.webLoad.
                            WebViewPostGet().webLoad(context, LINK10+seguindoId+"&emailoutro="+lista.email)
                            WebViewPostGet().webLoad(context, LINK11+lista.email+"&emailoutro="+seguindoId)


                        }
                        .setNeutralButton(context.getString(R.string.cancelar)
                        ) { dialogInterface, i ->
                            Toast.makeText(context,context.getString(R.string.cancelado), Toast.LENGTH_LONG).show()

                        }.create().show()
            }
        }

        override fun getItemCount(): Int {
            return dataSet!!.size
        }

        /**
         * Looks up every child view once per holder. The as casts throw if online2 lacks one of
         * these ids.
         */
        inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            var mudarCor: LinearLayout? = null
            var visualizado: ImageView?
            var naovisualizado: ImageView?
            var tempo: TextView?
            var online: EmojiconTextView?
            var nome: EmojiconTextView?
            var perfilImagem: RoundedImageView?
            var lixeira: ImageView
            var imagemPreviewLayout: RelativeLayout?
            var quadro: RelativeLayout?
            var fullWeb44: ImageView

            private var pontos: Pontos?



            init {
                visualizado = v.findViewById<View>(R.id.visualizado) as ImageView
                naovisualizado = v.findViewById<View>(R.id.naovisualizado) as ImageView
                tempo = v.findViewById<View>(R.id.tempo) as TextView
                online = v.findViewById<View>(R.id.online) as EmojiconTextView
                nome = v.findViewById<View>(R.id.nome) as EmojiconTextView
                perfilImagem = v.findViewById<View>(R.id.perfilImagem) as RoundedImageView
                imagemPreviewLayout = v.findViewById<View>(R.id.imagemPreviewLayout) as RelativeLayout
                quadro = v.findViewById<View>(R.id.quadro2) as RelativeLayout
                fullWeb44 = v.findViewById<View>(R.id.fullWeb) as ImageView
                pontos = Pontos(context)
                lixeira = v.findViewById<View>(R.id.lixeira) as ImageView


            }
        }
    }

    /**
     * The reply array is passed to rodar as text. Errors are only logged, so on failure the list
     * and progress bar keep their current state.
     */
    fun pegarValorDados() {


        val url77 = LINK7+seguindoId

        val mU = url77
        val mR = Volley.newRequestQueue(this@Seguindo)
        mR.add(JsonArrayRequest(Request.Method.GET, mU, null, Response.Listener { response ->

            rodar(response.toString())


        },
                Response.ErrorListener { error -> Log.e("LALALALA26", error.toString()) }))


    }
    /**
     * Each call builds a fresh list and adapter and replaces the old adapter on the RecyclerView,
     * so a refresh redraws every row.
     */
    fun rodar (jsonString6:String) {

        try {
            val objects45 = JSONArray(jsonString6)

            val size = objects45.length()
            Log.e("EMAIL2", size.toString() + "")
            // The initial capacity equals the array length. Entries that fail to build are logged
            // and skipped, so the list can end up shorter.
            listContents = ArrayList(size)

            for (i in 0 until size) {
                val objeto3 = objects45.getJSONObject(i)

                try {
                     val lista = OnlinesLista()

                    // Only nome, foto and email are filled in; every other OnlinesLista field
                    // keeps its default until binding or a lookup sets it.
                    lista.usuario = objeto3.optString("nome")
                    lista.imagemPerfil = objeto3.optString("foto")
                    lista.email = objeto3.optString("email")

                    listContents!!.add(lista)

                } catch (e: Exception) {
                    Log.e("CERTO",e.toString())
                }


            }

            val adapter = UsuariosAdapter(this@Seguindo, listContents!!)
            try {
                recyclerView!!.adapter = adapter
            } catch (e: Exception) {


            }
            // Reached only after a successful parse. Bad JSON falls into the outer catch, which
            // swallows the error and leaves the spinner visible.
            progresso!!.visibility = View.GONE

        } catch (e: Exception) {


        }




    }


    // Stops the swipe refresh indicator after a fixed delay
    internal class PararAtualizacao(
        private val seguindo: Seguindo,
        private val swipe: SwipeRefreshLayout
    ) : suspend (CoroutineScope) -> Unit {

        /**
         * Waits 4000 ms on the GlobalScope coroutine, which does not run on the main thread. That
         * is why the change to the refresh flag is posted through runOnUiThread.
         */
        override suspend fun invoke(scope: CoroutineScope) {

            delay(4000)

            seguindo.runOnUiThread {
                swipe.isRefreshing = false

            }
        }
    }
}
