/*
 * Shows a searchable list of users as "Admin" rows in a RecyclerView, loaded as a JSON array from
 * LINK34 with the search text appended. In pegarValorDados each fetch saves the response through
 * DadosOffline and hands it to rodar; on a network error the saved "usuarios2" copy is read back
 * instead, and rodar parses the array into ModelPerfil objects and installs a new UsuariosAdapter.
 * The activity fields nomePesquisa, email and animacao are shared between the search box, the
 * fetches and the adapter's rows. paraAdmin runs separately and stores the "admins" value for the
 * signed-in id, and tapping a row either marks the user's own row as admin or opens that user's
 * profile, chat or friend request.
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
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.ironsource.mediationsdk.IronSource
import com.makeramen.roundedimageview.RoundedImageView
import com.mindorks.placeholderview.InfinitePlaceHolderView
import com.peltefen.otakuanimes.FundoImagem
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.abretro.AdmobNewView
import com.peltefen.otakuanimes.abretro.LINK34
import com.peltefen.otakuanimes.abretro.LINK9
import com.peltefen.otakuanimes.adapitadores.OnlineOffLine
import com.peltefen.otakuanimes.adapitadores.PerfilDialogo
import com.peltefen.otakuanimes.base.DadosBase
import com.peltefen.otakuanimes.main.DadosOffline
import com.peltefen.otakuanimes.main.DetailActivity
import com.peltefen.otakuanimes.main.WebViewPostGet
import com.peltefen.otakuanimes.mqtt.ChatPrivadoMqtt
import com.peltefen.otakuanimes.salvos.Admin
import com.peltefen.otakuanimes.salvos.PreferenciasSalvarDados
import com.peltefen.otakuanimes.todoapp.ui.main.ModelPerfil

import io.github.rockerhieu.emojicon.EmojiconEditText
import io.github.rockerhieu.emojicon.EmojiconTextView

import java.io.File
import java.net.URLEncoder

import org.json.JSONArray

class Administradores : AppCompatActivity()
{
    /**
     * Both recyclerView and progresso are dereferenced with !! in rodar, so they must be assigned
     * before any fetch returns.
     */
    private var recyclerView: RecyclerView? = null
    private var progresso: ProgressBar? = null
    var listContents: MutableList<ModelPerfil>? = null
    private var jsonString6: String? = null
    /**
     * Current search text, sent URL-encoded on every fetch; an empty string asks LINK34 with
     * nothing appended.
     */
    private var nomePesquisa = ""
    /**
     * Signed-in user's "id" value, read in onCreate; used both for the admin lookup and to
     * recognise the user's own row.
     */
    private var email: String? = null
    private var editEmojicon: EmojiconEditText? = null
    /**
     * Flips on every bind so that consecutive rows get alternating enter animations.
     */
    private var animacao = true
    private var mylayout: LinearLayout? = null
    private var fundoImagem: FundoImagem? = null
    private var fundoImagemView: ImageView? = null
    private var mLoadMoreView: InfinitePlaceHolderView? = null

    override fun onPause()
    {
        // The offline call runs before super.onPause, and IronSource is told about the pause after
        // it, matching the resume order below.
        OnlineOffLine().offline(this)
        super.onPause()
        IronSource.onPause(this)
    }

    override fun onResume()
    {
        OnlineOffLine().online(this)
        super.onResume()
        IronSource.onResume(this)
    }

    /**
     * Asks LINK34 with the user's id appended and stores the result through
     * Admin.salvarMensagemPreferencia. An empty array stores "0"; otherwise the "admins" string of
     * the first object is stored, so [{"admins":"1"}] stores "1". A network error is only logged
     * and leaves the stored value unchanged.
     */
    fun paraAdmin()
    {
        val admin = Admin(this@Administradores)
        val urlJsonArry1 = LINK34 + email

        val queue = Volley.newRequestQueue(this@Administradores)
        val req = JsonArrayRequest(Request.Method.GET, urlJsonArry1, null, { response ->
            try
            {
                val string = response.toString()

                // The response is already a JSONArray; it is turned into text and parsed again
                // before its length is checked.
                val jsonarraysemitem = JSONArray(string)

                if (jsonarraysemitem.length() == 0)
                {
                    admin.salvarMensagemPreferencia("0")
                    Log.e("ADMINS", "Não é")
                }
                else
                {
                    val o = jsonarraysemitem.getJSONObject(0)

                    val admins = o.optString("admins")
                    admin.salvarMensagemPreferencia(admins)
                    Log.e("ADMINS", "é")
                    Log.e("ADMINS", admins)
                }

            }
            catch (e: Exception)
            {
            }
        }, { error -> Log.e("LALALALA26", "" + error.toString()) })

        // 10000 ms initial timeout, with Volley's default retry count and backoff multiplier.
        req.retryPolicy = DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        // add it to the RequestQueue
        queue.add(req)
    }

    fun loadAds()
    {
        val admobNewView = AdmobNewView(this)
        admobNewView.loadAds()
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)


        setContentView(R.layout.activity_main2)

        val mAdView = findViewById<AdView>(R.id.adView)
        // The banner ad view is hidden here, and ads go through AdmobNewView in loadAds.
        mAdView.visibility = View.GONE

        val adRequest = AdRequest.Builder().build()

        findViewById<FloatingActionButton>(R.id.pesquisar).visibility=View.GONE
        mylayout = findViewById(R.id.mylayout)
        mylayout!!.visibility=View.VISIBLE

        loadAds()

        val dados = PreferenciasSalvarDados(this).dadosUsuario
        // Must be set before paraAdmin is called further down, because that request URL is built
        // from it.
        email = dados["id"] as String?

        editEmojicon = findViewById(R.id.editEmojicon)
        editEmojicon!!.hint=getString(R.string.pesquisarpor)
        // Each text change starts a new request; both branches store the current text in
        // nomePesquisa and refetch, and clearing the box resets the search to an empty string.
        editEmojicon!!.addTextChangedListener(object : TextWatcher
        {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int)
            {
                if (editEmojicon!!.text!!.isEmpty())
                {
                    nomePesquisa = ""
                    pegarValorDados()
                }
                else
                {
                    nomePesquisa = editEmojicon!!.text.toString()
                    pegarValorDados()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int)
            {
            }

            override fun afterTextChanged(s: Editable?)
            {
            }
        })

        fundoImagem = FundoImagem(this)
        fundoImagemView = findViewById<View>(R.id.fundoImagem) as ImageView
        val fundo = fundoImagem!!.getDadosUsuario()["fundo"]
        // With no saved background, a default image is loaded and stored through
        // salvarUsuarioPreferencia; otherwise the saved value is loaded as a Uri.
        if (fundo==null)
        {
            Glide.with(this).load("https://i.pinimg.com/474x/95/30/80/9530801dd668641efbb6676e4820e9e7.jpg").into(fundoImagemView!!)
            fundoImagem!!.salvarUsuarioPreferencia("https://i.pinimg.com/474x/95/30/80/9530801dd668641efbb6676e4820e9e7.jpg")
        }else{
            Glide.with(this).load(Uri.parse(fundo)).into(fundoImagemView!!)
        }

        val swipe = findViewById<View>(R.id.swipe) as SwipeRefreshLayout
        // A pull starts a fetch, and the spinner is hidden after a fixed 4000 ms whether or not
        // the request has finished.
        swipe.setOnRefreshListener {
            pegarValorDados()
            Handler().postDelayed({
                swipe.isRefreshing = false
            }, 4000)
        }

        recyclerView = findViewById(R.id.recyclerView)
        progresso = findViewById(R.id.progresso2)

        // The admin lookup and the first list fetch run as separate requests, each on its own
        // Volley queue.
        paraAdmin()
        pegarValorDados()

        val layoutManager = LinearLayoutManager(this@Administradores)
        layoutManager.reverseLayout = false
        layoutManager.stackFromEnd = false
        recyclerView!!.layoutManager = layoutManager
    }


    /**
     * Builds the URL from LINK34 plus the encoded search text, so "one piece" becomes "one+piece".
     * On success the raw array is written with gravarFile under "usuarios2" and passed to rodar.
     * On failure, if usuarios2.json exists in filesDir, the list is rebuilt from the saved copy
     * read with lerFile.
     */
    fun pegarValorDados()
    {
        val urlJsonArry = LINK34 + URLEncoder.encode(nomePesquisa, "UTF-8")

        val queue = Volley.newRequestQueue(this@Administradores)
        // A new queue is created per call, and this listener stops it once its single request has
        // finished.
        queue.addRequestFinishedListener<Any> { queue.stop() }
        val req = JsonArrayRequest(Request.Method.GET, urlJsonArry, null, { response ->
            Log.e("LALALALA27", "" + response.toString())
            Log.e("LALALALA27", "" + response.length().toString())
            val dados = DadosOffline()
            val string = response.toString()
            dados.gravarFile("usuarios2", string,this)
            rodar(response.toString())
        }, { error ->
            Log.e("LALALALA26", "" + error.toString())
            // Without network, fall back to the last saved list
            try
            {
                val s = this.filesDir.toString() + "/usuarios2.json"
                val pegarFile = File(s).exists()
                Log.e("PEGARFILE", "" + pegarFile)
                if (pegarFile)
                {
                    val dados = DadosOffline()
                    rodar(dados.lerFile("usuarios2",this))
                }
            }
            catch (e: Exception)
            {
            }
        })

        req.retryPolicy = DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        queue.add(req)
    }

    /**
     * Rebuilds the list from a JSON array string: each object's email, nome, foto and admins
     * become one ModelPerfil, and optString supplies empty strings for missing keys. If parsing
     * fails at the first step, listContents keeps whatever the previous call left, and the adapter
     * is rebuilt from that list.
     */
    fun rodar(dados: String)
    {
        try
        {
            val my_json_resut = JSONArray(dados)

            val emailtemplate = my_json_resut.length()
            Log.e("EMAIL2", "" + emailtemplate)

            listContents = ArrayList(1)
            listContents!!.clear()
            // Clears the rows currently shown before the new adapter is attached below.
            recyclerView!!.removeAllViews()

            for (i in 0 until emailtemplate)
            {
                val o = my_json_resut.getJSONObject(i)

                // A failure while building a single entry is logged and only that entry is
                // skipped.
                try
                {
                    val modelTodo = ModelPerfil()
                    modelTodo.email = o.optString("email")
                    modelTodo.nome = o.optString("nome")
                    modelTodo.foto = o.optString("foto")
                    modelTodo.admins = o.optString("admins")
                    listContents!!.add(modelTodo)

                }
                catch (e: Exception)
                {
                    Log.e("CERTO", "" + e)
                }
            }

        }
        catch (e: Exception)
        {

        }

        // A fresh adapter is attached on every call instead of updating the old one, and the
        // progress bar is hidden once the first result arrives.
        val adapter1 = UsuariosAdapter(listContents!!)
        recyclerView!!.adapter = adapter1
        progresso!!.visibility = View.GONE
    }

    /**
     * Inner class, so rows can reach the activity's email, animacao and startActivity directly.
     */
    inner class UsuariosAdapter(private var dataSet: MutableList<ModelPerfil>) : RecyclerView.Adapter<UsuariosAdapter.ViewHolder>()
    {
        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder
        {
            // Create a new view.
            val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.rankingmodel2, viewGroup, false)

            return ViewHolder(v)
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int)
        {
            // With the toggle starting at true, the first bind uses R.anim.perfil, the second
            // R.anim.perfil2, the third R.anim.perfil again. Because the toggle lives in the
            // activity, it carries over when rodar attaches a new adapter.
            if (animacao == true)
            {
                animacao = false

                viewHolder.quadro.startAnimation(AnimationUtils.loadAnimation(this@Administradores,
                        R.anim.perfil))
            }
            else
            {
                animacao = true

                viewHolder.quadro.startAnimation(AnimationUtils.loadAnimation(this@Administradores, R.anim.perfil2))
            }


            val conteudo = dataSet[position]
            val emailpre = viewHolder.prefer.dadosUsuario["id"]

            viewHolder.idioma.visibility = View.GONE
            viewHolder.tempo.visibility = View.GONE
            if (conteudo.nome != null)
            {
                viewHolder.nomeAdimin.text = conteudo.nome
            }
            else
            {
                viewHolder.nomeAdimin.text = "No Name"
            }

            // Every row is labelled "Admin" and given the same green background, whatever its
            // admins value is.
            viewHolder.nomeGrupo.text = "Admin"
            viewHolder.quadro.setBackgroundResource(R.drawable.verdetodo)

            // Photos are loaded at 300x300, and R.drawable.noimage is shown when the load fails.
            Glide.with(this@Administradores).load(conteudo.foto).override(300, 300).error(R.drawable.noimage).into(viewHolder.foto)

            viewHolder.quadro.setOnClickListener {
                val context = this@Administradores

                // Each tap creates its own MediaPlayer for the pop sound, which is released when
                // playback completes.
                var mediaPlayer : MediaPlayer?  = MediaPlayer.create(context, R.raw.double_pop2)
                mediaPlayer!!.start()

                mediaPlayer!!.setOnCompletionListener {
                    mediaPlayer!!.release()
                    mediaPlayer  = null
                }
                // Tapping the user's own row (matched on email equal to the stored id) stores "1"
                // through Admin, which overwrites whatever paraAdmin stored.
                if (conteudo.email == email)
                {
                    val admin = Admin(context)
                    admin.salvarMensagemPreferencia("1")
                    Toast.makeText(context,"OKAY ADMIN",Toast.LENGTH_LONG).show()
                }
                else{
                    val openURL = Intent(Intent(context, PerfilDialogo::class.java))
                    openURL.putExtra("foto", conteudo.foto)
                    openURL.putExtra("email", conteudo.email)
                    openURL.putExtra("nome", conteudo.nome)
                    openURL.putExtra("activities", "usuarios")
                    // From API 21 the profile dialog opens with a shared-element transition on the
                    // tapped view, named "transition"; older versions get an AlertDialog with
                    // three actions instead.
                    if (Build.VERSION.SDK_INT >= 21)
                    {
                        val options: ActivityOptions = ActivityOptions.makeSceneTransitionAnimation(this@Administradores, it, "transition")
                        this@Administradores.startActivity(openURL, options.toBundle())
                    }
                    else
                    {
                        AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK).setTitle(getString(R.string.alerta2)).setMessage(getString(R.string.aviso2)).setCancelable(true).setNegativeButton(getString(R.string.chat_privado)) { _, _ ->
                            val dados = DadosBase(context)
                            // The tapped user's email, name and photo are stored through DadosBase
                            // before the chat opens.
                            dados.salvarDadosOutroUsuario(conteudo.email, conteudo.nome, conteudo.foto)
                            val chat = Intent(context, ChatPrivadoMqtt::class.java)
                            this@Administradores.startActivity(chat)
                        }.setNeutralButton(getString(R.string.adda) + " " + getString(R.string.amigos)) { _, _ ->
                            val dados = PreferenciasSalvarDados(context).dadosUsuario
                            val idsalvo = dados["id"]

                            val urlJsonArry = LINK9
                            // Form-style string such as "nome=N&foto=F&email=<own
                            // id>&emailoutro=<row email>", built from the raw values and sent to
                            // LINK9 through Post_Get. The toast is shown right after that call.
                            val parametros = "nome=" + conteudo.nome +
                                    "&foto=" + conteudo.foto +
                                    "&email=" + idsalvo +
                                    "&emailoutro=" + conteudo.email
                            WebViewPostGet().Post_Get(parametros, urlJsonArry, context)

                            Toast.makeText(context, getString(R.string.adicionado3), Toast.LENGTH_LONG).show()
                        }
                                .setPositiveButton(getString(R.string.myperfil)) { _, _ ->
                                    val dados = DadosBase(context)
                                    dados.salvarDadosOutroUsuario(conteudo.email, conteudo.nome, conteudo.foto)
                                    val perfil = Intent(context, DetailActivity::class.java)
                                    // Abrir novas mais cima
                                    perfil.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                                    startActivity(perfil)
                                }.create().show()
                    }
                }
            }
        }

        // Return the size of your dataset (invoked by the layout manager)
        override fun getItemCount(): Int
        {
            return dataSet.size
        }

        /**
         * Looks up each row view once, with casts that fail at once if the layout ids point to
         * other view types.
         */
        inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v)
        {
            val foto = v.findViewById<View>(R.id.perfilImagem) as RoundedImageView
            val quadro = v.findViewById<View>(R.id.quadro4) as RelativeLayout
            val nomeGrupo = v.findViewById<View>(R.id.nomeGrupo) as EmojiconTextView
            val idioma = v.findViewById<View>(R.id.idioma) as EmojiconTextView
            val nomeAdimin = v.findViewById<View>(R.id.nome3) as EmojiconTextView
            val tempo = v.findViewById<View>(R.id.tempo) as TextView
            /**
             * Each holder makes its own PreferenciasSalvarDados from the row's context.
             */
            val prefer: PreferenciasSalvarDados
            val comSemSenha: ImageView

            init
            {
                prefer = PreferenciasSalvarDados(v.context)
                comSemSenha = v.findViewById(R.id.comSemSenha)
            }
        }
    }
}
