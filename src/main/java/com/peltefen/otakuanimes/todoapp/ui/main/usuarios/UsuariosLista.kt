/*
 * Shows a searchable list of other users and lets the signed-in user open a profile, chat or send
 * a friend request from it. Startup, pull-to-refresh and every edit of the search field call
 * pegarValorDados, which fetches a JSON array for the typed name. A successful response is saved
 * to an offline file and handed to rodar; on a network error the saved file is parsed instead.
 * rodar turns the array into ModelPerfil items, leaves out the signed-in user and installs a new
 * adapter. The inner adapter binds each row and alternates two entry animations through the shared
 * animacao flag.
 */
package com.peltefen.otakuanimes.todoapp.ui.main.usuarios

import android.app.ActivityOptions
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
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
import com.makeramen.roundedimageview.RoundedImageView
import com.peltefen.otakuanimes.FundoImagem
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.abretro.LINK51
import com.peltefen.otakuanimes.abretro.LINK9
import com.peltefen.otakuanimes.adapitadores.PerfilDialogo
import com.peltefen.otakuanimes.base.DadosBase
import com.peltefen.otakuanimes.main.DadosOffline
import com.peltefen.otakuanimes.main.DetailActivity
import com.peltefen.otakuanimes.main.WebViewPostGet
import com.peltefen.otakuanimes.mqtt.ChatPrivadoMqtt
import com.peltefen.otakuanimes.salvos.PreferenciasSalvarDados
import com.peltefen.otakuanimes.todoapp.ui.main.ModelPerfil

import io.github.rockerhieu.emojicon.EmojiconEditText
import io.github.rockerhieu.emojicon.EmojiconTextView

import org.json.JSONArray

import java.net.URLEncoder

class UsuariosLista : AppCompatActivity() {

    private var jsonString6: String? = null
    private lateinit var mylayout: LinearLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var editEmojicon: EmojiconEditText
    /**
     * Search term that pegarValorDados URL-encodes and appends to LINK51; it is reset to ""
     * whenever the search field is emptied.
     */
    private var nomePesquisa = ""
    private lateinit var progresso: ProgressBar
    /**
     * The signed-in user's saved "id". rodar compares it with each profile's email so the user
     * does not appear in their own list.
     */
    private var email: String? = null
    /**
     * Rebuilt from scratch on every rodar call and stays null until the first parse.
     */
    var listContents: MutableList<ModelPerfil>? = null
    /**
     * Shared by all rows and flipped on every bind, so consecutive binds alternate between the
     * perfil and perfil2 animations.
     */
    private var animacao = true

    // Fundo Imagem
    private lateinit var fundoImagem: FundoImagem
    private lateinit var fundoImagemView: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main2)

        //AdMob
        val mAdView = findViewById<AdView>(R.id.adView)
        // The banner is hidden on this screen.
        mAdView.visibility = View.GONE
        val adRequest = AdRequest.Builder().build()

        val chatAmigos = findViewById<FloatingActionButton>(R.id.pesquisar)
        chatAmigos.visibility = View.GONE

        // layout
        mylayout = findViewById(R.id.mylayout)
        mylayout.visibility = View.VISIBLE
        val prefer = PreferenciasSalvarDados(this)
        val dadosUsuario = prefer.dadosUsuario
        // Read once here; a later change to the saved id is not seen until the activity is created
        // again.
        email = dadosUsuario["id"]

        val context: Context = this@UsuariosLista

        // Campo editavel
        editEmojicon = findViewById(R.id.editEmojicon)
        // Each text change starts a full network query, so typing "ab" sends two requests, one for
        // "a" and one for "ab".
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
                // Both branches call pegarValorDados and differ only in the value given to
                // nomePesquisa.
                if (editEmojicon.text!!.length == 0) {
                    nomePesquisa = ""
                    pegarValorDados()
                } else {
                    nomePesquisa = editEmojicon.text.toString()
                    pegarValorDados()
                }
            }
        })

        // Fundo Imagem
        fundoImagem = FundoImagem(this)
        fundoImagemView = findViewById(R.id.fundoImagem)
        val fundoUser = fundoImagem.getDadosUsuario()["fundo"]

        // With no stored background, a default image is shown and also saved, so the next launch
        // takes the else branch.
        if (fundoUser == null) {
            Glide.with(this).load("https://i.pinimg.com/474x/95/30/80/9530801dd668641efbb6676e4820e9e7.jpg")
                .into(fundoImagemView)
            fundoImagem.salvarUsuarioPreferencia("https://i.pinimg.com/474x/95/30/80/9530801dd668641efbb6676e4820e9e7.jpg")
        } else {
            Glide.with(this).load(Uri.parse(fundoUser)).into(fundoImagemView)
        }

        // SwipeLayout
        val swipe: SwipeRefreshLayout = findViewById(R.id.swipe)
        swipe.setOnRefreshListener {
            pegarValorDados()
            val handler = Handler()
            // The refresh spinner is cleared after a fixed 4000 ms, whether or not the request has
            // finished by then.
            handler.postDelayed({ swipe.isRefreshing = false }, 4000)
        }


        this.recyclerView = findViewById(R.id.recyclerView)
        progresso = findViewById(R.id.progresso2)
        // The adapter is attached later, in rodar, from the response callback. Volley delivers
        // that on the main thread, so the layout manager set below is already in place when it
        // runs.
        pegarValorDados()
        //set layout manager
        val mLayoutManager = LinearLayoutManager(context)
        mLayoutManager.reverseLayout = false
        mLayoutManager.stackFromEnd = false
        recyclerView.layoutManager = mLayoutManager
    }

    /**
     * Fetches the user list for nomePesquisa, then passes the raw JSON text to rodar, taken from
     * the server response or from the offline copy.
     */
    fun pegarValorDados() {
        // url to query the users, filtered by the searched name
        val url = LINK51 + URLEncoder.encode(nomePesquisa, "UTF-8")
        // creating a new variable for our request queue
        val queue = Volley.newRequestQueue(this)
        // Each call builds its own queue and stops it once its single request finishes, so
        // overlapping calls do not share a queue.
        queue.addRequestFinishedListener<Any> { queue.stop() }

        val jsonObjectRequest = JsonArrayRequest(
            Request.Method.GET, url, null, { response ->
                Log.e("LALALALA27", response.toString())
                Log.e("LALALALA27", response.length().toString())
                val dadosOff = DadosOffline()
                // The latest successful response overwrites the "usuarios" file, which becomes the
                // fallback for later failures.
                dadosOff.gravarFile("usuarios", response.toString(), this)
                rodar(response.toString())
            }, { error ->
                Log.e("LALALALA26", error.toString())
                var text: String? = null
                try {
                    text = "That didn't work!"
                    Log.e("RESPONSES", text)
                    // fall back to the last saved list
                    val dadosOff = DadosOffline()
                    // Falls back to the last saved list. The try block catches any exception
                    // thrown here, so a failure on this path is swallowed and nothing is
                    // displayed.
                    rodar(dadosOff.lerFile("usuarios", this))
                } catch (e: Exception) {
                }
            })
        // Each attempt may take up to 10000 ms, with Volley's default retry count and backoff
        // multiplier.
        jsonObjectRequest.retryPolicy = DefaultRetryPolicy(
            10000,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )

        queue.add(jsonObjectRequest)
    }

    /**
     * Parses a JSON array of profiles into listContents, skips the entry whose email equals the
     * signed-in id, and replaces the RecyclerView adapter.
     */
    fun rodar(dados: String) {
        try {
            val jsonArray = JSONArray(dados)
            val tam = jsonArray.length()
            Log.e("EMAIL2", tam.toString())
            // Sized for the whole array; the user's own entry is dropped, so the final size may be
            // one smaller.
            listContents = ArrayList(tam)
            for (i in 0 until tam) {
                // If an element is not a JSON object, this throws into the outer catch and ends
                // the loop. Items added before it are kept and still shown.
                val jsonObject = jsonArray.getJSONObject(i)
                try {
                    val model = ModelPerfil()
                    // optString yields "" for a missing key, so a profile without an email is kept
                    // unless the saved id is also "".
                    model.email = jsonObject.optString("email")
                    model.nome = jsonObject.optString("nome")
                    model.foto = jsonObject.optString("foto")
                    model.imagemfundo = jsonObject.optString("imagemfundo")
                    model.pontos = jsonObject.optString("pontos")
                    if (model.email != email) {
                        listContents?.add(model)
                    }
                } catch (e: Exception) {
                    Log.e("CERTO", e.toString())
                }
            }
        } catch (e: Exception) {
        }

        // A new adapter is created on every call, replacing the previous list outright instead of
        // updating it.
        val customAdapter = UsuariosAdapter(listContents!!)
        // Set the custom adapter to the RecyclerView
        recyclerView.adapter = customAdapter
        progresso.visibility = View.GONE
    }


    /**
     * Binds ModelPerfil entries to rankingmodel rows. It reads animacao and starts activities
     * through the enclosing activity.
     */
    inner class UsuariosAdapter(private var dataSet: List<ModelPerfil>?) :
        RecyclerView.Adapter<UsuariosAdapter.ViewHolder>() {

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
            // Create a new view, which defines the UI of the list item
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.rankingmodel, viewGroup, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
            // Because the flag is shared, the animation a row gets depends on the order of binds,
            // not on its position.
            if (animacao) {
                animacao = false
                viewHolder.quadro.startAnimation(
                    AnimationUtils.loadAnimation(
                        this@UsuariosLista,
                        R.anim.perfil
                    )
                )
            } else {
                animacao = true
                viewHolder.quadro.startAnimation(
                    AnimationUtils.loadAnimation(
                        this@UsuariosLista,
                        R.anim.perfil2
                    )
                )
            }
            val context: Context = this@UsuariosLista
            dataSet!![position].also {
                val dados = viewHolder.prefer.dadosUsuario
                val meuId = dados["id"]
                // Null fields fall back to placeholder text; for example, pontos "120" shows "XP:
                // 120" and a null value shows "XP: 0".
                if (it.nome != null) {
                    viewHolder.nomeAdimin.text = it.nome
                } else {
                    viewHolder.nomeAdimin.text = "No Name"
                }
                if (it.pontos != null) {
                    viewHolder.nomeGrupo.text = "XP: ${it.pontos}"
                } else {
                    viewHolder.nomeGrupo.text = "XP: 0"
                }

                // Both images are requested at 300x300 and show noimage if loading fails.
                Glide.with(this@UsuariosLista).load(it.foto).override(300, 300)
                    .error(R.drawable.noimage).into(
                        viewHolder.foto
                    )
                Glide.with(this@UsuariosLista).load(it.imagemfundo).override(300, 300)
                    .error(R.drawable.noimage).into(
                        viewHolder.fundoImagemGrupo
                    )

                // Tapping a row plays a short sound, then opens the profile, either directly or
                // through a dialog depending on the platform version.
                viewHolder.quadro.setOnClickListener { itemLista ->
                    var mp: MediaPlayer? = MediaPlayer.create(context, R.raw.double_pop2)
                    mp!!.start()
                    // Releases the player after the sound ends and drops the reference, so each
                    // tap creates its own player.
                    mp?.setOnCompletionListener {
                        if (mp != null) {
                            mp!!.release()
                        }
                        mp = null
                    }
                        // The dialog receives the tapped user's photo, email and name, plus the
                        // tag "usuarios".
                        val intent = Intent(context, PerfilDialogo::class.java)
                        intent.putExtra("foto", it.foto)
                        intent.putExtra("email", it.email)
                        intent.putExtra("nome", it.nome)
                        intent.putExtra("activities", "usuarios")

                    // From Lollipop on, the tapped row is the shared element named "transition".
                    // Older versions get an alert offering chat, add friend and profile instead.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        val options = ActivityOptions.makeSceneTransitionAnimation(
                            this@UsuariosLista,
                            itemLista,
                            "transition"
                        ).toBundle()
                        startActivity(intent, options)
                    } else {
                        //AlertDialog
                        val builder = AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK)
                        builder.setTitle(getString(R.string.alerta2))
                            .setMessage(getString(R.string.aviso2))
                            .setCancelable(true)
                            .setNegativeButton(getString(R.string.chat_privado)) { dialog, _ ->
                                val dadosBase = DadosBase(context)
                                // Stores the tapped user's email, name and photo through DadosBase
                                // before opening ChatPrivadoMqtt.
                                dadosBase.salvarDadosOutroUsuario(
                                    it.email,
                                    it.nome,
                                    it.foto
                                )


                                    val intentChatPrivado = Intent(
                                        context,
                                        ChatPrivadoMqtt::class.java
                                    )
                                    startActivity(intentChatPrivado)


                            }
                            .setNeutralButton(getString(R.string.adda) + " " + getString(R.string.amigos)) { dialog, _ ->
                                val prefer = PreferenciasSalvarDados(context)
                                val dadosUsuario = prefer.dadosUsuario
                                val idSalvo = dadosUsuario["id"]
                                // Form-encoded body for LINK9: nome, foto and emailoutro are
                                // URL-encoded, while email is the signed-in id exactly as stored.
                                val dados =
                                    "nome=" + URLEncoder.encode(it.nome, "UTF-8") + "&foto=" + URLEncoder.encode(it.foto, "UTF-8") + "&email=" + idSalvo + "&emailoutro=" + URLEncoder.encode(it.email, "UTF-8")
                                val postLink = WebViewPostGet()
                                postLink.Post_Get(dados, LINK9, context)
                                // The confirmation toast is shown right after Post_Get is called,
                                // not after any reply from the server.
                                Toast.makeText(
                                    context,
                                    getString(R.string.adicionado3),
                                    Toast.LENGTH_LONG
                                ).show()

                            }
                            .setPositiveButton(getString(R.string.myperfil)) { dialog, _ ->
                                val dadosBase = DadosBase(context)
                                // Stores the same user data as the chat button, then opens
                                // DetailActivity instead.
                                dadosBase.salvarDadosOutroUsuario(
                                    it.email,
                                    it.nome,
                                    it.foto
                                )
                                val intentChatPrivado = Intent(context, DetailActivity::class.java)
                                // REORDER_TO_FRONT brings an existing DetailActivity instance
                                // forward rather than starting a second one.
                                intentChatPrivado.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                                startActivity(intentChatPrivado)

                            }
                        val alerta = builder.create()
                        alerta.show()
                    }

                }
            }
        }

        // Return the size of your dataset (invoked by the layout manager)
        override fun getItemCount() = dataSet!!.size


        /**
         * Looks up the row's views once per inflated row. It also keeps a PreferenciasSalvarDados
         * built from the row's context, which onBindViewHolder reads.
         */
        inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            val fundoImagemGrupo: RoundedImageView = v.findViewById(R.id.fundoImagemGrupo)
            val foto: RoundedImageView = v.findViewById(R.id.perfilImagem)
            val quadro: RelativeLayout = v.findViewById(R.id.quadro4)
            val nomeGrupo: EmojiconTextView = v.findViewById(R.id.nomeGrupo)
            val nomeAdimin: EmojiconTextView = v.findViewById(R.id.nome3)
            val tempo: TextView = v.findViewById(R.id.tempo)
            val prefer = PreferenciasSalvarDados(v.context)
            val comSemSenha: ImageView = v.findViewById(R.id.comSemSenha)

        }


    }
}
