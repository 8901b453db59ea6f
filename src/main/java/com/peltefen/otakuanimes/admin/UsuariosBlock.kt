/*
 * Shows a searchable list of profiles fetched as a JSON array from a remote endpoint, lets a
 * matching user remove entries, and opens a profile screen or a choice dialog when a row is
 * tapped. Each fetch writes the response to a local cache file named usuarios2; when the request
 * fails, the cached copy is rendered instead. Both typing in the search field and swipe-to-refresh
 * fetch again; rodar then parses the response, keeps only the names containing the search text and
 * attaches a new UsuariosAdapter. The screen also reports the user online when it resumes and
 * offline when it pauses.
 */
package com.peltefen.otakuanimes.admin

import android.app.ActivityOptions
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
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
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.makeramen.roundedimageview.RoundedImageView
import com.mindorks.placeholderview.InfinitePlaceHolderView
import com.peltefen.otakuanimes.FundoImagem
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.abretro.AdmobNewView
import com.peltefen.otakuanimes.abretro.LINK35
import com.peltefen.otakuanimes.abretro.LINK36
import com.peltefen.otakuanimes.abretro.LINK9
import com.peltefen.otakuanimes.adapitadores.OnlineOffLine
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

import java.io.File

import org.json.JSONArray

class UsuariosBlock : AppCompatActivity() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var editEmojicon: EmojiconEditText
    /**
     * Current search text, matched against each name without regard to case; because every string
     * contains the empty string, "" lets every row through the filter.
     */
    private var nomePesquisa=""
    private lateinit var progresso:ProgressBar
    private lateinit var fundoImagemView:ImageView
    private lateinit var fundoImagem:FundoImagem
    /**
     * The "id" entry of the stored user data, read once in onCreate; onBindViewHolder compares it
     * with a fixed value to decide whether the delete icon is shown.
     */
    private var email:String?=null
    /**
     * Flipped on every bind, so consecutive binds alternate between the perfil and perfil2
     * animations.
     */
    private var animacao=true
    private lateinit var mylayout:LinearLayout
    /**
     * Replaced by a new list on each rodar call, and that list is the one handed to the adapter.
     */
    var listContents: MutableList<ModelPerfil>?=null
    private var mLoadMoreView: InfinitePlaceHolderView?=null
    override fun onPause() {
        OnlineOffLine().offline(this)
        super.onPause()
    }

    override fun onResume() {
        OnlineOffLine().online(this)
        super.onResume()
    }
     fun loadAds() { //estou carregando a classe que contem o admob
         AdmobNewView(this).loadAds()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main2)
        // Both the layout's AdView and its search button are hidden here, and ads are requested
        // through AdmobNewView in loadAds.
        findViewById<AdView>(R.id.adView).visibility=View.GONE
        val adRequest=AdRequest.Builder().build()
        findViewById<FloatingActionButton>(R.id.pesquisar).visibility=View.GONE
        mylayout=findViewById(R.id.mylayout)
        loadAds()
        val prefer= PreferenciasSalvarDados(this)
        val dadosuser= prefer.dadosUsuario
        email=dadosuser["id"]
        editEmojicon=findViewById(R.id.editEmojicon)
        editEmojicon.hint =getString(R.string.pesquisarpor)
        // Each change to the text, including clearing it, starts a full network fetch. Clearing
        // resets nomePesquisa to "" so the next render shows every row.
        editEmojicon.addTextChangedListener(object :TextWatcher{
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if(editEmojicon.text.isEmpty()){
                    nomePesquisa=""
                    pegarValorDados()
                }else{
                    nomePesquisa=editEmojicon.text.toString()
                    pegarValorDados()
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {

            }
        })

        fundoImagem= FundoImagem(this)
        fundoImagemView=findViewById(R.id.fundoImagem)
        val dadosimagem = fundoImagem.getDadosUsuario()["fundo"]
        val imagens = ArrayList<String>()
        // With no background saved under "fundo", a default image is shown and saved, so later
        // launches take the else branch and load the stored string as a Uri.
        if(dadosimagem==null){
            imagens.add("https://i.pinimg.com/474x/95/30/80/9530801dd668641efbb6676e4820e9e7.jpg")//um para salvar o default
            Glide.with(this).load(imagens[0]).into(fundoImagemView)
            fundoImagem.salvarUsuarioPreferencia(imagens[0])
        }else{
            val uri=Uri.parse(dadosimagem)
            Glide.with(this).load(uri).into(fundoImagemView)//depois para carregar a imagem da preferencias
        }

        val swip=findViewById<SwipeRefreshLayout>(R.id.swipe)
        // The refresh spinner is cleared after a fixed 4000 ms, whether or not the request has
        // finished by then.
        swip.setOnRefreshListener {
            pegarValorDados()
            Handler().postDelayed({
                swip.isRefreshing=false
            },4000)
        }
        // Volley delivers its response later on the main thread, so the layout manager assigned
        // below is already in place when rodar attaches the adapter.
        recyclerView=findViewById(R.id.recyclerView)
        progresso=findViewById(R.id.progresso2)
        pegarValorDados()
        val layoutManager=LinearLayoutManager(this)
        layoutManager.reverseLayout=false
        layoutManager.stackFromEnd=false
        recyclerView.layoutManager=layoutManager
    }
    /**
     * Each call creates its own request queue. On success the body is cached and rendered. On
     * failure the cached file is rendered if one exists; with no cache the current list stays as
     * it is and the progress bar stays visible.
     */
    fun pegarValorDados(){
        val url= LINK35
        val queue= Volley.newRequestQueue(this)
        // The listener stops this call's queue as soon as its single request finishes.
        queue.addRequestFinishedListener<Any> { queue.stop() }
        val jsonArray:JsonArrayRequest= JsonArrayRequest(url,
            { response ->
                Log.e("LALALALA27",response.toString())
                Log.e("LALALALA27",response.length().toString())
                DadosOffline().gravarFile("usuarios2",response.toString(),this)

                rodar(response.toString())
            },
            { error ->
                Log.e("LALALALA26", error.toString())
                try{
                    // The cache is read only when usuarios2.json exists in filesDir. Any exception
                    // while reading or rendering it is swallowed, and the screen keeps whatever it
                    // already shows.
                    val f = File("$filesDir" + "/usuarios2" + ".json")
                    Log.e("PEGARFILE",f.exists().toString())
                    if(f.exists()){
                        val pega = DadosOffline().lerFile("usuarios2",this)
                        rodar(pega)
                    }
                }catch (e:Exception){
                }
            }
        )
        // The timeout is 10000 ms with one retry. Because Volley adds timeout times multiplier on
        // each retry, the retry gets 10000 + 10000 × 1 = 20000 ms.
        jsonArray.retryPolicy = DefaultRetryPolicy(
            10000, 1,
            1f
        )
        queue.add(jsonArray)
    }
    /**
     * Parses the JSON text, builds ModelPerfil rows for the names that pass the search filter, and
     * attaches a fresh adapter. A failure inside one element is logged and skipped, so one bad
     * entry does not drop the others.
     */
    fun rodar(dados:String){
        try{
            val jsonArray = JSONArray(dados)
            val size = jsonArray.length()
            Log.e("EMAIL2",size.toString())
            // A fresh list on every call keeps rows from an earlier search or fetch from carrying
            // over.
            listContents= ArrayList(1)
            listContents!!.clear()
            recyclerView.removeAllViews()//PARA LIMPAR TUDO QUE FICOU NA LISTA
            for (i in 0 until size) {
                val jsonObject = jsonArray.getJSONObject(i)
                try{
                    val perfil=ModelPerfil()
                    perfil.email=jsonObject.optString("email")
                    perfil.nome=jsonObject.optString("nome")
                    perfil.foto=jsonObject.optString("foto")
                    perfil.imagemfundo=jsonObject.optString("tempo")
                    perfil.pontos=jsonObject.optString("pontos")
                    perfil.id=jsonObject.optString("id")
                    perfil.modificado=jsonObject.optString("modificado")
                    // o servidor devolve todos os bloqueados: a pesquisa filtra pelo nome aqui
                    if(perfil.nome!!.contains(nomePesquisa, true)) listContents!!.add(perfil)
                }catch (e:Exception){
                    Log.e("CERTO",e.toString())
                }
            }
        }catch (e:Exception){

        }
        // A new adapter is attached on every call instead of updating the old one. The progress
        // bar is hidden only here, so it stays visible until data has been rendered at least once.
        var adapter = UsuariosAdapter(listContents!!)
        recyclerView.adapter = adapter
        progresso.visibility=View.GONE
    }
    inner class UsuariosAdapter(
       private var dataSet: List<ModelPerfil>) : RecyclerView.Adapter<UsuariosAdapter.ViewHolder>() {
        /**
         * Finds the row's views once per inflated row and gives each holder its own
         * PreferenciasSalvarDados.
         */
        inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            val lixeira:ImageView=v.findViewById(R.id.lixeira)
            val foto:RoundedImageView=v.findViewById(R.id.perfilImagem)
            val quadro=v.findViewById<RelativeLayout>(R.id.quadro4)
            val nomeGrupo:EmojiconTextView=v.findViewById(R.id.nomeGrupo)
            val idioma:EmojiconTextView=v.findViewById(R.id.idioma)
            val nomeAdimin:EmojiconTextView=v.findViewById(R.id.nome3)
            val tempo:TextView=v.findViewById(R.id.tempo)
           val prefer= PreferenciasSalvarDados(v.context)
            val comSemSenha:ImageView=v.findViewById(R.id.comSemSenha)

        }

        // Create new views (invoked by the layout manager)
        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
            // Create a new view, which defines the UI of the list item
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.rankingmodel2, viewGroup, false)
            return ViewHolder(view)
        }
        // Replace the contents of a view (invoked by the layout manager)
        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
            // The alternation follows the order in which rows are bound, not their positions.
            // Binding rows 0, 1, 2 gives perfil, perfil2, perfil; scrolling back can give the same
            // row either animation.
            if(animacao){
                animacao=false
                viewHolder.quadro.startAnimation(AnimationUtils.loadAnimation(this@UsuariosBlock, R.anim.perfil))
            }else{
                animacao=true
                viewHolder.quadro.startAnimation(AnimationUtils.loadAnimation(this@UsuariosBlock, R.anim.perfil2))
            }
            val perfil=dataSet[position]
            val id=viewHolder.prefer.dadosUsuario["id"]
            // The delete icon is visible only when the stored id equals this fixed value; for
            // everyone else it is hidden.
            if(email=="b32f9d9a887af327"){
                viewHolder.lixeira.visibility=View.VISIBLE
            }else{
                viewHolder.lixeira.visibility=View.GONE
            }

            // Confirming loads LINK36 with the row's email appended through
            // WebViewPostGet.webLoad. The success toast appears at once, without waiting for any
            // result.
            viewHolder.lixeira.setOnClickListener {
                AlertDialog.Builder(this@UsuariosBlock,2)
                    .setTitle(getString(R.string.alerta2))
                    .setMessage("Eliminar da lista")
                    .setCancelable(true)
                    .setNegativeButton(getString(R.string.cancelar)){dialog, which ->
                        Toast.makeText(this@UsuariosBlock,getString(R.string.cancelado),Toast.LENGTH_LONG).show()
                    }
                    .setPositiveButton(getString(R.string.sim)){dialog, which ->
                        val objeto= WebViewPostGet()
                        objeto.webLoad(this@UsuariosBlock, LINK36+perfil.email)
                        Toast.makeText(this@UsuariosBlock,getString(R.string.realizadocomsucesso),Toast.LENGTH_LONG).show()
                    }
                    .create().show()
            }
            // Rows built by rodar get their text from optString, which returns an empty string
            // rather than null for a missing key, so a missing name shows as empty text.
            if(perfil.nome!=null){
                viewHolder.nomeAdimin.setText(perfil.nome)
            }else{
                viewHolder.nomeAdimin.setText("No Name")

            }
            // The pontos value fills nomeGrupo and, with the "Unblock: " prefix, idioma, and the
            // row gets the vermelho background.
            if(perfil.pontos!=null){
                viewHolder.nomeGrupo.setText(perfil.pontos)
                viewHolder.quadro.setBackgroundResource(R.drawable.vermelho)

                viewHolder.idioma.setText("Unblock: "+perfil.pontos)
            }else{
                viewHolder.nomeGrupo.setText("9999999")
                viewHolder.nomeGrupo.setBackgroundColor(Color.RED)
            }
            Glide.with(this@UsuariosBlock).load(perfil.foto).override(300,300).error(R.drawable.noimage).into(viewHolder.foto)

            // A tap plays a short sound, and the player is released when playback completes.
            viewHolder.quadro.setOnClickListener {
                val quadro=it
                var player: MediaPlayer? = MediaPlayer.create(this@UsuariosBlock, R.raw.double_pop2)
                player?.start()
                player?.setOnCompletionListener {
                    player?.release()
                    player = null
                }
                val intent = Intent(Intent(this@UsuariosBlock, PerfilDialogo::class.java))
                intent.putExtra("foto", perfil.foto)
                intent.putExtra("email", perfil.email)
                intent.putExtra("nome", perfil.nome)
                intent.putExtra("activities", "usuarios")
                // From Lollipop on, PerfilDialogo opens with a shared-element transition named
                // "transition" from the tapped row. On older versions a dialog offers private
                // chat, add friend or profile instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val transitionName: String = "transition"
                    val transitionActivityOptions = ActivityOptions.makeSceneTransitionAnimation(this@UsuariosBlock, quadro, transitionName)
                    startActivity(intent, transitionActivityOptions.toBundle())
                }else{
                    AlertDialog.Builder(this@UsuariosBlock,AlertDialog.THEME_HOLO_DARK)
                        .setTitle(getString(R.string.alerta2))
                        .setMessage(getString(R.string.aviso2))
                        .setCancelable(true)
                        .setNegativeButton(getString(R.string.chat_privado)){dialog, which ->
                            DadosBase(this@UsuariosBlock).salvarDadosOutroUsuario(perfil.email,perfil.nome,perfil.foto)
                            startActivity(Intent(this@UsuariosBlock, ChatPrivadoMqtt::class.java))
                        }
                        .setNeutralButton("${getString(R.string.adda)} ${getString(R.string.amigos)}"){dialog, which ->
                            val dadosUsuario= PreferenciasSalvarDados(this@UsuariosBlock).dadosUsuario
                            val id=dadosUsuario["id"]
                            // Values are joined without encoding. For example, nome "X", foto
                            // "a.png", own id "42" and email "x@m" give
                            // "nome=X&foto=a.png&email=42&emailoutro=x@m", which is posted to
                            // LINK9.
                            val params = "nome=${perfil.nome}&" + "foto=${perfil.foto}&" + "email=${id}&" + "emailoutro=${perfil.email}"
                            val objeto= WebViewPostGet()
                            objeto.Post_Get(params, LINK9,this@UsuariosBlock)
                            Toast.makeText(this@UsuariosBlock,getString(R.string.adicionado3),Toast.LENGTH_LONG).show()
                        }
                        .setPositiveButton(getString(R.string.myperfil)){dialog, which ->
                            DadosBase(this@UsuariosBlock).salvarDadosOutroUsuario(perfil.email,perfil.nome,perfil.foto)
                            val intent2= Intent(this@UsuariosBlock, DetailActivity::class.java)
                            // REORDER_TO_FRONT brings an existing DetailActivity in the task to
                            // the front rather than stacking a new one.
                            intent2.flags=Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                            startActivity(intent2)
                        }
                        .create().show()
                }
            }
            // The tempo view shows the modificado field, which comes from the "modificado" key of
            // the response.
            viewHolder.tempo.setText(perfil.modificado)
        }
        // Return the size of your dataset (invoked by the layout manager)
        override fun getItemCount() = dataSet.size


    }
}
