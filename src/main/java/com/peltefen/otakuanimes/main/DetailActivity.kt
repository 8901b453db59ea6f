/*
 * Shows another user's profile and wires the screen to several HTTP endpoints and one Socket.IO
 * channel. onCreate reads the viewed user's email into id, finds the views, then starts Volley
 * requests for items, profile data, visitors, the post feed and the coin balance; each response
 * handler parses JSON and fills views. Item, profile and feed replies are written to a
 * DadosOffline file and re-read when the request fails. Because every URL appends id, the requests
 * must start after id is set. The visitor list is rebuilt in rodar4, sent back over the socket and
 * closed again in onDestroy.
 */
package com.peltefen.otakuanimes.main

import android.annotation.SuppressLint
import android.app.ActivityOptions
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.StrictMode
import android.text.TextUtils
import android.text.format.DateFormat
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.github.nkzawa.socketio.client.IO
import com.github.nkzawa.socketio.client.Socket
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.ktx.messaging
import com.makeramen.roundedimageview.RoundedImageView
import com.pes.androidmaterialcolorpickerdialog.ColorPicker
import com.peltefen.otakuanimes.Carteira
import com.peltefen.otakuanimes.FundoImagem
import com.peltefen.otakuanimes.MenuDragable
import com.peltefen.otakuanimes.MyApplication
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.Variaveis
import com.peltefen.otakuanimes.abretro.AdmobNewView
import com.peltefen.otakuanimes.abretro.LINK19
import com.peltefen.otakuanimes.abretro.LINK24
import com.peltefen.otakuanimes.abretro.LINK26
import com.peltefen.otakuanimes.abretro.LINK54
import com.peltefen.otakuanimes.abretro.LINK55
import com.peltefen.otakuanimes.abretro.LINK76
import com.peltefen.otakuanimes.abretro.LINK77
import com.peltefen.otakuanimes.abretro.LINK73
import com.peltefen.otakuanimes.abretro.LINK74
import com.peltefen.otakuanimes.abretro.LINK75
import com.peltefen.otakuanimes.abretro.LINK8
import com.peltefen.otakuanimes.abretro.LINK9
import com.peltefen.otakuanimes.abretro.LINK20
import com.peltefen.otakuanimes.adapitadores.MyExoplayer
import com.peltefen.otakuanimes.adapitadores.OnlineOffLine
import com.peltefen.otakuanimes.adapitadores.PerfilDialogo
import com.peltefen.otakuanimes.adapitadores.ui.main.ContarSeguindoSeguidores
import com.peltefen.otakuanimes.adapitadores.ui.main.Seguidores
import com.peltefen.otakuanimes.adapitadores.ui.main.Seguindo
import com.peltefen.otakuanimes.base.DadosBase
import com.peltefen.otakuanimes.base.ExoplayInstance
import com.peltefen.otakuanimes.base.FeedsAdapter
import com.peltefen.otakuanimes.base.PrinciapalActivityInicio
import com.peltefen.otakuanimes.mqtt.ChatPrivadoMqtt
import com.peltefen.otakuanimes.openfire.MyMenu
import com.peltefen.otakuanimes.salvos.Admin
import com.peltefen.otakuanimes.salvos.Bloqueios
import com.peltefen.otakuanimes.salvos.CoresFundoMensagem
import com.peltefen.otakuanimes.salvos.FundoPeixe
import com.peltefen.otakuanimes.salvos.Pontos
import com.peltefen.otakuanimes.salvos.PreferenciasSalvarDados
import com.peltefen.otakuanimes.todoapp.ui.main.AddPosts
import com.peltefen.otakuanimes.todoapp.ui.main.ImagemVer
import com.peltefen.otakuanimes.todoapp.ui.main.ModelPosts

import io.github.rockerhieu.emojicon.EmojiconTextView

import java.net.URISyntaxException
import java.nio.charset.Charset
import java.util.ArrayList
import java.util.Date

import org.json.JSONArray
import org.json.JSONObject

@Suppress("PARAMETER_NAME_CHANGED_ON_OVERRIDE", "UNCHECKED_CAST")
class DetailActivity : AppCompatActivity() {

    /**
     * Profile photo URL, set by rodar2 and opened by verImagem2.
     */
    private var pegarImagem: String? = null
    /**
     * Background image URL, set by rodar2 and opened by verImagem.
     */
    private var fundovariado: String? = null
    /**
     * Receives the hex colour confirmed in selecionarCor.
     */
    private var pexeFundo: FundoPeixe? = null
    private var coresM: CoresFundoMensagem? = null
    /**
     * Per-item counts parsed in rodar; each one decides whether its esfeN icon is shown.
     */
    private var esfera7: Int? = null
    private var esfera6: Int? = null
    private var esfera5: Int? = null
    private var esfera4: Int? = null
    private var esfera3: Int? = null
    private var esfera2: Int? = null
    private var esfera1: Int? = null
    private var roubarpontos: Int? = null
    private var gifs: String? = null
    private var imagemperfil: RoundedImageView? = null
    private var titleName: EmojiconTextView? = null
    private var visitarPerfil: TextView? = null
    private var fundoImagem: FundoImagem? = null
    private var cp: ColorPicker? = null
    private var imagem2: String? = null
    private var nome: String? = null
    /**
     * Unlock price read in pegarValorBloqueado; desbloquear compares it with meusOtacoins.
     */
    private var pontosParaDes: String? = null
    private var jsonStr: String? = null
    private var jsonString7: String? = null
    private var exoplay: RelativeLayout? = null
    /**
     * Visit count shown on screen: the server value plus one, so that this visit is counted.
     */
    private var visitasvariadas: Int? = null


    private var pergarVisitas: String =  "0"
    private var pegarOtacoins: String? = "0"
    private var pegarIdOtacoins: String = "0"
    /**
     * The logged-in user's balance and balance row id, filled only by the nested request in
     * pegarValorBloqueado; without a block they keep "0", so desbloquear would then see a balance
     * of 0.
     */
    private var meusOtacoins: String = "0"
    private var meuIdOtacoins: String = "0"
    /**
     * Starts a short sound, releases the player when playback ends, and opens Alertas at once
     * without waiting for the sound.
     */
    fun alertas(v:View){
        var mediaPlayer: MediaPlayer? = MediaPlayer.create(this, R.raw.double_pop2)
        mediaPlayer!!.start()
        mediaPlayer!!.setOnCompletionListener(MediaPlayer.OnCompletionListener{
            mediaPlayer!!.release()
            mediaPlayer = null
        })
        startActivity(Intent(this, Alertas::class.java))
    }
    fun pegarMeusObjetos(){
        // id is the viewed user's email, so the request is for that profile's items.
        val qs1 = LINK54 + id
        val req1 = Volley.newRequestQueue(this)
        val r = JsonArrayRequest(Request.Method.GET, qs1, null, { response1 ->
            val dadosOffline =  DadosOffline()
            // The raw reply is saved before parsing, so the error branch can replay the last good
            // copy under the same key.
            dadosOffline.gravarFile("3030"+id,response1.toString(),this)
            rodar(response1.toString())

        }, { error ->
            try {

                val dadosOffline =  DadosOffline()
                // If the network fails and no cached file can be read, the exception is swallowed
                // and the icons keep their layout state.
                rodar(dadosOffline.lerFile("3030"+id,this))
            }catch (e:Exception){

            }

        })
        // A 10 s timeout with one retry and a backoff multiplier of 1.0, so the retry also waits
        // 10 s; the error branch runs after about 20 s at worst.
        r.retryPolicy = DefaultRetryPolicy(
            10000,
            1,
            1.0f
        )
        req1.add(r)


    }
    /**
     * Reads only the first object of the array. optString gives "" for a missing key and
     * "".toInt() throws, so one absent counter ends the whole method before any GIF or icon is
     * touched.
     */
    fun rodar(jsonString7:String){
        try {

            val objeto = JSONArray(jsonString7)
            val geto = objeto.getJSONObject(0)
            gifs = geto.optString("gifs")
            roubarpontos = geto.optString("roubarpontos").toInt()
            esfera1 = geto.optString("esfera1").toInt()
            esfera2 = geto.optString("esfera2").toInt()
            esfera3 = geto.optString("esfera3").toInt()
            esfera4 = geto.optString("esfera4").toInt()
            esfera5 = geto.optString("esfera5").toInt()
            esfera6 = geto.optString("esfera6").toInt()
            esfera7 = geto.optString("esfera7").toInt()
            var peixe = findViewById<ImageView>(R.id.peixe)
            var peixe2 = findViewById<ImageView>(R.id.peixe2)
            // Turns the "gifs" name into a drawable resource id, and both fish views show that
            // same animation.
            var drawableResourceId2 = this.resources.getIdentifier(gifs, "drawable", this.packageName)
            Glide.with(this).asGif().load(drawableResourceId2).into(peixe)
            Glide.with(this).asGif().load(drawableResourceId2).into(peixe2)


            var esfe1 = findViewById<ImageView>(R.id.esfe1)
            var esfe2 = findViewById<ImageView>(R.id.esfe2)
            var esfe3 = findViewById<ImageView>(R.id.esfe3)
            var esfe4 = findViewById<ImageView>(R.id.esfe4)
            var esfe5 = findViewById<ImageView>(R.id.esfe5)
            var esfe6 = findViewById<ImageView>(R.id.esfe6)
            var esfe7 = findViewById<ImageView>(R.id.esfe7)
            // For example esfera3 = 2 shows esfe3, while 0 or a negative count removes it from the
            // layout with GONE.
            esfe1.visibility = if(esfera1!! > 0) View.VISIBLE else View.GONE
            esfe2.visibility = if(esfera2!! > 0) View.VISIBLE else View.GONE
            esfe3.visibility = if(esfera3!! > 0) View.VISIBLE else View.GONE
            esfe4.visibility = if(esfera4!! > 0) View.VISIBLE else View.GONE
            esfe5.visibility = if(esfera5!! > 0) View.VISIBLE else View.GONE
            esfe6.visibility = if(esfera6!! > 0) View.VISIBLE else View.GONE
            esfe7.visibility = if(esfera7!! > 0) View.VISIBLE else View.GONE

        }catch ( e:Exception){

        }
    }


    /**
     * Asks the server whether the logged-in user (stored "id", not the viewed profile) has an
     * admin row, and stores the result in Admin preferences.
     */
    fun paraAdmin(){

        var admin = Admin(this)
        val email = PreferenciasSalvarDados(this).dadosUsuario["id"] as String?
        val qs = LINK76 + email
        val req = Volley.newRequestQueue(this)
        val r = JsonArrayRequest(Request.Method.GET, qs, null,  { response ->

            try {
                var jsonArray = JSONArray(response.toString())
                // An empty array means there is no admin row, stored as "0"; otherwise the first
                // row's "admins" value is stored as it comes.
                if (jsonArray.length() == 0){
                    admin.salvarMensagemPreferencia("0".toString())
                    Log.e("ADMINS","Não é")
                }else{

                    var mensagem = jsonArray.getJSONObject(0).optString("admins")
                    admin.salvarMensagemPreferencia(mensagem.toString())
                    Log.e("ADMINS","é")
                    Log.e("ADMINS",mensagem)
                }
            }catch (e:Exception){

            }

        }, { error ->
            Log.e("LALALALA26", error.toString())
        })
        // Same policy as the other requests: 10 s timeout, one retry.
        r.retryPolicy = DefaultRetryPolicy(
            10000,
            1,
            1.0f


        )
        req.add(r)
    }

    private var progressver : ProgressBar? = null

    /**
     * Checks whether the logged-in user's email appears in the block list. A non-empty reply shows
     * the unlock banner with its price and then loads that user's own coin balance.
     */
    fun pegarValorBloqueado() {
        var userBlock =  DadosBase(this).myDados("email")
        val qs = LINK24 +userBlock
        val req = Volley.newRequestQueue(this)
        val r = StringRequest(Request.Method.GET, qs,
                { response ->
                    try {
                        jsonStr = response
                        // A null body ends the handler early and leaves the banner as it is.
                        if (jsonStr == null){

                            return@StringRequest

                        }
                        var jsonArray = JSONArray(jsonStr)


                        if (jsonArray.length() != 0) {
                            var relativeLayout = findViewById<RelativeLayout>(R.id.userblock)
                            var bloqueadoSIM = findViewById<TextView>(R.id.bloqueadoSIM)
                            var jsonte = jsonArray.getJSONObject(0)
                            pontosParaDes  = jsonte.optString("pontos")
                            // For example pontos "500" shows the brock string, a space, "500
                            // Otacoins!".
                            bloqueadoSIM.text = getString(R.string.brock) +" " + pontosParaDes + " Otacoins!"
                            relativeLayout.visibility = View.VISIBLE
                            // o desbloqueio é pago com as otacoins de quem está bloqueado, não as do perfil aberto
                            req.add(JsonArrayRequest(Request.Method.GET, LINK19 + userBlock, null, { meus ->
                                if (meus.length() != 0) {
                                    meusOtacoins = meus.getJSONObject(0).optString("otacoins")
                                    meuIdOtacoins = meus.getJSONObject(0).optString("id")
                                }
                            }, { }))

                        } else {
                            // An empty array means no block, so the banner is hidden.
                            var aparecerDados = findViewById<RelativeLayout>(R.id.userblock)
                            aparecerDados.visibility = View.GONE


                        }
                    } catch (e: Exception) {

                    }

                },  { error ->


                })
        req.add(r)

    }

    /**
     * Loads the background into the static fundoImagemView and the backdrop, and the photo into
     * imagemperfil; Glide shows the fallback drawables on failure. It then shows the visit count,
     * the title and the points.
     */
    fun carregarDados(nome:String,pontos:String,perfil:String,visitas:String,fundoimagem:String){
        this.pergarVisitas = visitas
        try {

            // fundoImagemView is the companion field assigned in onCreate, so this needs onCreate
            // to have run first.
            Glide.with(this)
                .load(fundoimagem)
                .error(R.drawable.grupoimagem)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(DetailActivity.fundoImagemView!!)
            val mImageMap =  findViewById<ImageView>(R.id.backdrop)
            Glide.with(this)
                .load(fundoimagem)
                .error(R.drawable.grupoimagem)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(mImageMap)
            Glide.with(this)
                .load(perfil)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .apply(RequestOptions.centerCropTransform())
                .error(R.drawable.perfil)
                .into(imagemperfil!!)

        } catch (e: Exception) {

        }
        // This runs outside the try, so a non-numeric visitas throws back into rodar2's catch and
        // the title and points stay unset. For example "41" becomes 42, shown with the visitas
        // string.
        visitasvariadas = Integer.parseInt(visitas)
        visitasvariadas = visitasvariadas!!
                .plus(1)
        var visitas = WebView(this)
        visitas.webChromeClient = WebChromeClient()
        visitarPerfil!!.text = (visitasvariadas.toString() + " " + getString(R.string.visitas))

        val nome2  : CharSequence = nome
        // The name goes to both the collapsing toolbar and the separate name view.
        collapsingToolbar!!.title = nome2
        titleName!!.text = nome2

        // An empty or non-numeric pontos makes toLong throw, which rodar2 catches.
        meusPontos(pontos.toLong())
    }




    /**
     * Same cache-or-network pattern as pegarMeusObjetos, with its own cache key, feeding rodar2.
     */
    fun httGet(url:String?) {
        try {

            val req = Volley.newRequestQueue(this)
            val r = JsonArrayRequest(
                    Request.Method.GET,
                    url,
                    null,
                    { response ->

                        var dadosOffline =  DadosOffline()
                        dadosOffline.gravarFile("9090"+id,response.toString(),this)
                        rodar2(response.toString())

                    },
                    { error ->

                        try {
                            var dadosOffline =  DadosOffline()
                            rodar2(dadosOffline.lerFile("9090"+id,this))
                        }catch (e:Exception){

                        }



                    })

            r.retryPolicy = DefaultRetryPolicy(
                    10000,
                    1,
                    1.0f
            )
            req.add(r)

        } catch (e: Exception) {
        }
    }
    /**
     * Parses the first profile object, fills the description, keeps both image URLs for the
     * viewers, hands the rest to carregarDados, then sends the raised visit count with the viewed
     * email through WebViewPostGet.
     */
    public fun rodar2(jsonString66:String){
        try {
            val jsonArray = JSONArray(jsonString66)


            var jsonteste = jsonArray.getJSONObject(0)
            var nomeusuario  = jsonteste.optString("nome")
            var emaluser = jsonteste.optString("email")
            var pontuser = jsonteste.optString("pontos")
            var fotouser = jsonteste.optString("foto")
            var visitas = jsonteste.optString("visitas")
            var fundouser = jsonteste.optString("imagemfundo")
            var descricao = jsonteste.optString("descricao")
            findViewById<EmojiconTextView>(R.id.descricao).text = descricao
            pegarImagem = fotouser
            fundovariado = fundouser
            carregarDados(nomeusuario,pontuser,fotouser,visitas,fundouser)
            // Repeats carregarDados' +1, so the sent value matches the shown one. For example "41"
            // sends 42.
            val visitasvariadas = Integer.parseInt(visitas)
                    .plus(1)
            var myInviteWb = WebView(this)
            myInviteWb.webChromeClient = WebChromeClient()

            WebViewPostGet().webLoad(this,LINK73+visitasvariadas+"&email="+emaluser)
            // The chat button appears only if every step above succeeded, because any exception
            // skips this line.
            addMais2!!.visibility = View.VISIBLE
        } catch (e: Exception) {

        }

    }

    fun pegarDadosValor(){

        // carregarVisitadores requests the same URL, but sends its reply to rodar4 instead.
        httGet(LINK8 + id)



    }

    fun ganhar(v:View?){
        startActivity(Intent(this, Carteira::class.java))
    }
    /**
     * The price check uses the logged-in user's balance. For example a balance of "300" against a
     * price of "500" only shows a toast, while "800" against "500" gives a new balance of "300".
     * pontosParaDes is set only when the block banner was filled.
     */
    fun desbloquear(v:View?){
        if(meusOtacoins.toLong() < pontosParaDes!!.toLong()){
            Toast.makeText(this,getString(R.string.pontossuficiente),Toast.LENGTH_LONG).show()
        }else{

            var context =  this


            val nome = context.let { DadosBase(it).myDados("nome") }
            // The new balance is computed locally and then sent to the server below; nothing here
            // reads the server's value back.
            val pontosatualizado = (meusOtacoins.toLong() - pontosParaDes!!.toLong()).toString()
            val foto = context.let { DadosBase(it).myDados("foto") }
            val fundo  = context.let { fundoImagem!!.getDadosUsuario()["fundo"] } as String?
            val emailenviar = context.let { DadosBase(it).myDados("email") }


            //DATA ATUAL
            val tempo = DateFormat.format("dd-MM-yyyy / hh:mm a", Date().time)
            val mensagemapi = """{"nome":"$nome", "foto":"$foto","email":"$emailenviar","pontos":"$pontosatualizado","status":"0","imagemfundo":"$fundo","modificado":"$tempo"}"""
            val string2 = mensagemapi
            val string3 = string2!!.replace("&", "PP258GG", false)
            val postParams = "bloqueio=$emailenviar"
            val path = LINK77

            // Posts the blocked email to the unblock endpoint.
            WebViewPostGet().Post_Get(postParams, path,context)

            var pontos = Bloqueios(context)
            // Marks the local Bloqueios preference as no longer blocked.
            pontos.salvarMensagemPreferencia("não")
            val email2 = "&email="+emailenviar
            // Writes the reduced balance for the balance row id taken in pegarValorBloqueado.
            val idescolhido2  = LINK20+meuIdOtacoins+email2+"&otacoins="+pontosatualizado
            WebView(context).apply { WebViewPostGet().webLoad(context,idescolhido2) }
            findViewById<RelativeLayout>(R.id.userblock).visibility = View.GONE
            var intent =  Intent(context,PrinciapalActivityInicio::class.java)
            // NEW_TASK with CLEAR_TASK drops this screen and the whole back stack and starts fresh
            // at PrinciapalActivityInicio.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            context.startActivity(intent)
            finish()
            /**FIM DESBLOQUEAR**/



        }

    }
    /**
     * Only plays the click sound; the chat screen is opened by the addMais2 listener.
     */
    fun chat(v:View?){
        var mediaPlayer: MediaPlayer? = MediaPlayer.create(this, R.raw.double_pop2)
        mediaPlayer!!.start()
        mediaPlayer!!.setOnCompletionListener(MediaPlayer.OnCompletionListener{
            mediaPlayer!!.release()
            mediaPlayer = null
        })
    }
    /**
     * Opens a colour picker that starts at RGB 151, 241, 114.
     */
    fun selecionarCor(){
        cp = ColorPicker(this,151,241,114)

        cp!!.show()
        cp!!.findViewById<Button>(R.id.okColorButton).setOnClickListener{
            var pexe = findViewById<RelativeLayout>(R.id.fundoPeixe)
            // Masking with 0xFFFFFF drops the alpha and formats #RRGGBB. For example colour
            // 0xFF97F172 gives "#97F172", which parseColor reads as opaque.
            pexe.setBackgroundColor(Color.parseColor(String.format("#%06X", 0xFFFFFF and cp!!.color)))
            // The same string is saved so the colour can be restored elsewhere.
            pexeFundo!!.salvarMensagemPreferencia(String.format("#%06X", 0xFFFFFF and cp!!.color))
            cp!!.dismiss()
        }
    }
    /**
     * Shows the viewed user's coin balance, and its row id is kept in pegarIdOtacoins. An empty
     * reply shows "0".
     */
    fun pegarOtacoins(){
        pontosver = findViewById(R.id.pontos)
        val qs4 = LINK19 + id
        val req4 = Volley.newRequestQueue(this)
        val r4 = JsonArrayRequest(Request.Method.GET, qs4, null,  { response4 ->

            val jsonArray = JSONArray(response4.toString())
            if(jsonArray.length() != 0){
                try {
                    val shareredPreferences = jsonArray.getJSONObject(0).optString("otacoins")
                    pegarIdOtacoins = jsonArray.getJSONObject(0).optString("id")
                    pegarOtacoins = shareredPreferences
                    pontosver!!.text = pegarOtacoins
                    val progressP =  findViewById<ProgressBar>(R.id.progressPontos)
                    progressP.visibility = View.VISIBLE
                    // The text is set before toInt, so a non-integer balance still shows as text
                    // while the progress bar keeps its old value.
                    progressP.progress = shareredPreferences.toInt()
                }catch (e:Exception){

                }
            }else{

                pontosver!!.text = "0"

            }

        }, { error4 ->


        })
        req4.add(r4)
    }
    fun loadAds(){

        // Delegates all ad loading to AdmobNewView.
        var admob = AdmobNewView(this)
        admob.loadAds()

    }

    private var collapsingToolbar: CollapsingToolbarLayout? = null

    /**
     * Order matters: views are found before the requests whose handlers use them, and id is
     * checked before any request that appends it. pegarValorBloqueado runs earlier because it uses
     * the logged-in email only.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail)
        Firebase.messaging.subscribeToTopic("otaku")

        var exoplayInstanceVid =  ExoplayInstance()

        exoplayInstanceVid.iniciarExoplay(this)
        pegarValorBloqueado()
        // Lets code on the main thread do disk and network work without StrictMode penalties, from
        // here on for the whole app thread.
        val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
        StrictMode.setThreadPolicy(policy)
        addposts = findViewById(R.id.addposts)
        // Saves the viewed user's data again through DadosBase and opens AddPosts.
        // REORDER_TO_FRONT brings an existing AddPosts forward instead of stacking a new one.
        findViewById<FloatingActionButton>(R.id.addpostsPerfil).setOnClickListener {
            var context = this
            val id = DadosBase(context).dadosOutroUsuarioPegar("email")
            val nome2 = DadosBase(context).dadosOutroUsuarioPegar("nome")
            val imagem = DadosBase(context).dadosOutroUsuarioPegar("foto")


            //SALVANDO OS DADOS DO USUARIO
            DadosBase(context).salvarDadosOutroUsuario(id,nome2,imagem)

            var intent =  Intent(context,AddPosts::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            startActivity(intent)
        }
        expandirRecy =  findViewById(R.id.expandirRecy)
        mostrarComentarios = findViewById(R.id.mostrarComentarios)

        addMais2 = findViewById(R.id.addMais2)
        fundoImagemView =   findViewById(R.id.fundoImagem)
        imagemperfil =  findViewById(R.id.imagemperfil)
        coresM = CoresFundoMensagem(this)
        // Gives the message colour preference a white default the first time.
        if(coresM!!.getDadosUsuario()["coresmensagem"] == null){
            coresM!!.salvarMensagemPreferencia("#ffffff")
        }
        fundoImagem = FundoImagem(this)
        id =  DadosBase(this).dadosOutroUsuarioPegar("email")

        nome =   DadosBase(this).dadosOutroUsuarioPegar("nome")
        imagem2 = DadosBase(this).dadosOutroUsuarioPegar("foto")
        // Without an email every URL would end in "null", so the screen closes before any request
        // or view setup below.
        if(id == null){
            Toast.makeText(this,"ERROR USER WITHOUT ID",Toast.LENGTH_LONG).show()
            finish()
            return
        }
        collapsingToolbar =  findViewById(R.id.collapsing_toolbar)
        titleName =   findViewById(R.id.myname)
        visitarPerfil =  findViewById(R.id.visitarPerfil)
        this.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        // The chat button stays hidden until rodar2 makes it visible.
        addMais2!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View) {
                var intent  =  Intent(this@DetailActivity, ChatPrivadoMqtt::class.java)
                startActivity(intent)


            }
        })
        findViewById<CardView>(R.id.amigos).setOnClickListener {
            var intent = Intent(this, Amigos::class.java)
            startActivity(intent)
        }
        this.loadingDados()
        var menu = com.peltefen.otakuanimes.MenuDragable(this)
        menu.iniciarMenu()
        loadAds()
        paraAdmin()
        pegarMeusObjetos()
        pegarDadosValor()


        carregarVisitadores()


        pegarOtacoins()
        MyApplication.saberActivity =  1
        // Marks the user online here; onPause marks them offline.
        OnlineOffLine().online(this)
        ContarSeguindoSeguidores(this).seguidores()

        ContarSeguindoSeguidores(this).seguindo()

    }


    private var atualizarVisitantes: Socket? = null
    /**
     * Same URL as pegarDadosValor, used for the visitor list. There is no cache fallback: a
     * failure only shows a not-found toast.
     */
    fun carregarVisitadores(){


        val qs9 = LINK8 + id
        val req9 = Volley.newRequestQueue(this)
        val r9 = JsonArrayRequest(Request.Method.GET, qs9, null,  { response9 ->
            var jsonArray9 = response9.toString()
            rodar4(jsonArray9)


        }, { error9 ->
            Toast.makeText(this,getString(R.string.naoencontrado),Toast.LENGTH_LONG).show()
        })
        r9.retryPolicy = DefaultRetryPolicy(
            10000,
            1,
            1.0f
        )
        req9.add(r9)

    }

    private var pontosver : TextView? = null
    /**
     * The level is points divided by 100000 with integer division. For example 2,350,000 points
     * gives level 23. The crystal icon appears only from 1,000,000,000 points, which is level
     * 10000; both branches write the same text.
     */
    fun meusPontos(pontosvariado:Long?){

        findViewById<View>(R.id.nome2).visibility = View.VISIBLE
        val cristal2 = findViewById<View>(R.id.cristal2) as ImageView
        val txtNivel = findViewById<View>(R.id.nivel) as EmojiconTextView
        var txtNome = findViewById<View>(R.id.mypontos) as EmojiconTextView

        txtNome.text =   getString(R.string.pontos) +": " + pontosvariado
        cristal2.visibility = View.GONE
        if (pontosvariado!! >=1000000000) {
            cristal2.visibility = View.VISIBLE
            txtNivel.text = getString(R.string.superu) +" " + pontosvariado / 100000

        } else {
            txtNivel.text = getString(R.string.superu) +" " + pontosvariado / 100000
        }
    }

    fun verImagem2(v:View?){
        val url2 = ImagemVer()
        url2.verImagem(this@DetailActivity, pegarImagem)
    }

    fun verImagem(v:View?){
        val url = ImagemVer()
        url.verImagem(this@DetailActivity, fundovariado)
    }
    fun mymenu(v:View?){
        var context = this
        var mediaPlayer: MediaPlayer? = MediaPlayer.create(context, R.raw.double_pop2)
        mediaPlayer!!.start()
        mediaPlayer!!.setOnCompletionListener(MediaPlayer.OnCompletionListener{
            mediaPlayer!!.release()
            mediaPlayer = null
        })
        var intent = Intent(context, MyMenu::class.java)
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()



    }

    /**
     * Back acts in stages, closing the comment panel, then the drawer, then the comments layout,
     * then stopping and hiding video. Each stage runs only while its flag is false and then sets
     * it true, so the next press moves on; when every flag is true the activity finishes.
     */
    override fun onBackPressed() {
        if(!parafechar!!){
            parafechar = true

            mostrarComentarios!!.visibility = View.GONE

        }else{
            val drawerLayout = findViewById<View>(R.id.drawer_layout) as DrawerLayout
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START)

            } else {
                if(!Variaveis.comentairosL!!){

                    Variaveis.comentairosL = true

                    findViewById<RelativeLayout>(R.id.comentarioslayout).visibility = View.GONE



                }else{

                    if(!Variaveis.fecharvideoaudio){
                        Variaveis.fecharvideoaudio = true
                        // Playback is stopped only if the shared player exists and is playing; the
                        // player view is hidden either way.
                        if(MyExoplayer.usPlayer != null) {
                            if (MyExoplayer.usPlayer!!.isPlaying) {
                                MyExoplayer.usPlayer!!.stop()
                            }
                        }
                        if(ExoplayInstance.exoplay != null){
                            ExoplayInstance.exoplay!!.visibility = View.GONE
                        }
                    }else{
                        finish()
                    }


                }

            }
        }


    }

    override fun onPause() {
        super.onPause()
        OnlineOffLine().offline(this)
    }

    override fun onDestroy() {
        // o socket dos visitantes (rodar4) fecha com a tela
        atualizarVisitantes?.disconnect()
        super.onDestroy()
    }

    companion object {
        @JvmField
        var meuEmojim: Boolean =  true
        @JvmField
        var fecharEssa: Boolean =  true
        /**
         * Names the read-URI grant bit, then appends any other bits in hex. For example flags 0x5
         * give "INPUT_CONTENT_GRANT_READ_URI_PERMISSION | 0x4", and 0 gives an empty string.
         */
        private fun flagsToString(flags: Int): String {
            var flags = flags
            val flagStrings = ArrayList<String>()

            if (flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0) {
                flagStrings.add("INPUT_CONTENT_GRANT_READ_URI_PERMISSION")
                flags = flags and Intent.FLAG_GRANT_READ_URI_PERMISSION.inv()
            }
            // add any remaining flags value
            if (flags != 0) {
                flagStrings.add("0x" + Integer.toHexString(flags))
            }
            // Join the flags with |
            return TextUtils.join(" | ", flagStrings)
        }
        @SuppressLint("StaticFieldLeak")
        var imagemClicar: ImageView? = null
        @JvmField
        var imagem: Boolean = true
        /**
         * Read by onBackPressed: false means the comment panel is open and takes the next back
         * press.
         */
        var parafechar: Boolean? = true
        var comentarPosts: Boolean? = true
        var perfilDialog: Boolean = false
        @JvmField
        var activities: String = "nada"
        var mostrarComentarios: LinearLayout? = null
        var expandirRecy: RecyclerView? = null
        @JvmField
        var visibilidade: Boolean = true

        /**
         * Static view references assigned in onCreate, so code outside this instance can reach
         * them; they hold the last DetailActivity's views.
         */
        @SuppressLint("StaticFieldLeak")
        @JvmField
        var addMais2: FloatingActionButton? = null
        @SuppressLint("StaticFieldLeak")
        var fundoImagemView: RoundedImageView? = null
        @SuppressLint("StaticFieldLeak")
        @JvmField
        var addposts: ImageButton? = null
    }

    fun getNome(): String? {
        return nome
    }

    fun setNome(nome: String?) {
        this.nome = nome
    }

    fun getImagem2(): String? {
        return imagem2
    }

    fun setImagem2(imagem2: String?) {
        this.imagem2 = imagem2
    }
    /**
     * Upper bound on posts parsed by rodar3. It starts at 100 and grows by 25 whenever scrolling
     * nears the end.
     */
    private var contarPosts : Int? = 100
    private var recyclerView: RecyclerView? = null
    private var linearLayoutManager: LinearLayoutManager? = null
    private var jsonStr5: String? = null
    private var mFeedAdapter: RecyclerView.Adapter<*>? = null
    private var id: String? = null
    private var nomeFile: String? = null

    /**
     * myDatabase is called before the layout manager is set. Its reply is asynchronous, and the
     * scroll listener only runs after layout, so linearLayoutManager exists by the time either one
     * needs it.
     */
    fun loadingDados() {
        recyclerView = findViewById(R.id.myRecycle)
        progressver =  findViewById<ProgressBar>(R.id.progressver)
        recyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy > 0) {
                    // For example with contarPosts 100, reaching position 97 while scrolling down
                    // raises the limit to 125 and fetches the whole feed again.
                    if (linearLayoutManager!!.findLastVisibleItemPosition() >= contarPosts!! - 3) {
                        contarPosts = contarPosts!! + 25
                        myDatabase()
                    }
                }
            }
        })
        myDatabase()

        linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager!!.reverseLayout = false
        linearLayoutManager!!.stackFromEnd = false
        recyclerView!!.layoutManager = linearLayoutManager
    }

    private var listContents: MutableList<ModelPosts>? = null

    fun getListContents(): MutableList<ModelPosts>? {
        return listContents
    }

    fun setListContents(listContents: MutableList<ModelPosts>?) {
        this.listContents = listContents
    }
    @SuppressLint("ClickableViewAccessibility")
    fun myDatabase() {

        // The viewed email serves both as the URL parameter and as the cache file name.
        nomeFile = id
        val qs1 = LINK55 + nomeFile
        val req1 = Volley.newRequestQueue(this)
        val r = JsonArrayRequest(Request.Method.GET, qs1, null,  { response1 ->
            val dadosOffline = DadosOffline()
            dadosOffline.gravarFile(nomeFile!!, response1.toString(), this)
            rodar3(response1.toString())

        }, { error ->
            try {

                val dadosOffline =  DadosOffline()
                rodar3(dadosOffline.lerFile(nomeFile!!,this))
            }catch (e:Exception){


            }



        })
        r.retryPolicy = DefaultRetryPolicy(
            10000,
            1,
            1.0f
        )
        req1.add(r)
    }
    /**
     * The loop runs contarPosts times whatever the array length. Indices past the end throw and
     * are skipped one by one, so 40 posts with a limit of 100 give 40 items. A post with a
     * non-numeric counter is dropped on its own.
     */
    fun rodar3(jsonStr5:String){
        try {

            var jsonRes = JSONArray(jsonStr5)
            listContents = ArrayList(jsonRes.length())
            val i2 = contarPosts
            var i5 = 0
            while (i5 < i2!!) {
                try {
                    val contacts = ModelPosts()

                    contacts.email = jsonRes.getJSONObject(i5).optString("email")
                    contacts.nome = jsonRes.getJSONObject(i5).optString("nome")
                    contacts.foto = jsonRes.getJSONObject(i5).optString("foto")
                    contacts.imagem = jsonRes.getJSONObject(i5).optString("imagem")
                    contacts.emaildestinatario = jsonRes.getJSONObject(i5).optString("emaildestinatario")
                    contacts.mensagem = jsonRes.getJSONObject(i5).optString("mensagem")
                    contacts.emojinlike = jsonRes.getJSONObject(i5).optString("emojinlike").toInt()
                    contacts.emojindislike = jsonRes.getJSONObject(i5).optString("emojindislike").toInt()
                    contacts.emojincoracao = jsonRes.getJSONObject(i5).optString("emojincoracao").toInt()
                    contacts.emojinzangado = jsonRes.getJSONObject(i5).optString("emojinzangado").toInt()
                    contacts.emojinrindo = jsonRes.getJSONObject(i5).optString("emojinrindo").toInt()
                    contacts.emojinolhocora = jsonRes.getJSONObject(i5).optString("emojinolhocora").toInt()
                    contacts.comentarios = jsonRes.getJSONObject(i5).optString("comentarios").toInt()
                    contacts.likesotacoins = jsonRes.getJSONObject(i5).optString("likesotacoins")
                    contacts.id = (jsonRes.getJSONObject(i5).optString("id").toInt())
                    contacts.minhafoto = jsonRes.getJSONObject(i5).optString("minhafoto")
                    contacts.meunome = jsonRes.getJSONObject(i5).optString("meunome")
                    contacts.fonte = jsonRes.getJSONObject(i5).optString("fonte")?:"font/arial.ttf"
                    contacts.descricao = jsonRes.getJSONObject(i5).optString("descricao")
                    contacts.audio = jsonRes.getJSONObject(i5).optString("audio")
                    contacts.video = jsonRes.getJSONObject(i5).optString("video")
                    contacts.videothumbnail = jsonRes.getJSONObject(i5).optString("videothumbnail")
                    contacts.criado =  jsonRes.getJSONObject(i5).optString("criado")
                    contacts.idpost =  jsonRes.getJSONObject(i5).optString("idpost")
                    contacts.mensagemcomparti =  jsonRes.getJSONObject(i5).optString("mensagemcomparti")

                    listContents!!.add(contacts)

                } catch (e: Exception) {

                }

                i5++
            }
        } catch (e: Exception) {
        }
        try {
            // A new adapter replaces the old one on every reply, cached or live, and the progress
            // bar is hidden afterwards.
            mFeedAdapter = FeedsAdapter(listContents!!,this)
            recyclerView!!.adapter = mFeedAdapter
            mFeedAdapter!!.notifyDataSetChanged()
            progressver!!.visibility = View.GONE

        } catch (e: Exception) {
        }
    }


    fun seguindo(v:View?){
        // The target id is handed over through a static field before the screen starts.
        Seguindo.seguindoId = id
        startActivity(Intent(this, Seguindo::class.java))
    }
    /**
     * On another user's profile it first sends two follow updates, one for each side's name, photo
     * and email, and then opens Seguidores. On one's own profile it only opens the list.
     */
    fun seguidores(v:View?){
        val context =  this
        val email = context.let { DadosBase(it).myDados("email") }
        val nome = context.let { DadosBase(it).myDados("nome") }
        val foto  =  context.let { DadosBase(it).myDados("foto") }
        if(email != id) {
            try {
                val mensagemapi =   LINK74 + email + "&nome=" + nome + "&foto=" + foto + "&emailoutro=" + id

                WebViewPostGet().webLoad(this,mensagemapi)

                val mensagemapi2 = LINK75 + id + "&nome=" + this.nome + "&foto=" + imagem2 + "&emailoutro=" + email
                WebViewPostGet().webLoad(this,mensagemapi2)



            } catch (e: Exception) {


            }
        }
        Seguidores.seguidoresId = id
        startActivity(Intent(context, Seguidores::class.java))
    }

    private var recyclerView3: RecyclerView? = null
    /**
     * Opens the visitor socket, reads the Base64 "visitantes" list, appends the current user and
     * sends the updated list back with the profile id before showing it.
     */
    fun rodar4(dados:String){
        recyclerView3 = findViewById(R.id.myRecycleView)
        recyclerView3!!.visibility = View.VISIBLE
        try {

            atualizarVisitantes = IO.socket(LINK26)
            atualizarVisitantes!!.connect()

        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        try {
            var jsonArray9 = JSONArray(dados)
            var objeto = jsonArray9.getJSONObject(0)
            // Lista de visitantes em Base64; o visitante atual é acrescentado e reenviada pelo socket
            var principal =  objeto.optString("visitantes")
            // optString gives "" for a missing key, and a stored JSON null reads as "null", so
            // both start a new one-item list.
            if (principal == null || principal == "null" || principal == ""){

                val nome2 = DadosBase(this).myDados("nome")
                val imagem = DadosBase(this).myDados("foto")
                val emailcheck2 = DadosBase(this).myDados("email")
                val jsonArrayPrincipal =  JSONArray()
                var jsonObject =  JSONObject()
                jsonObject.put("nome", nome2)
                jsonObject.put("foto", imagem)
                jsonObject.put("email", emailcheck2)
                jsonArrayPrincipal.put(jsonObject)
                var ultimo = jsonArrayPrincipal.toString()
                // Base64.DEFAULT inserts line breaks into long output, so the emitted text can
                // contain newlines.
                val encodedBytesValueLast: ByteArray = Base64.encode(ultimo.toByteArray(Charset.defaultCharset()), Base64.DEFAULT)
                val decodedStringLast = String(encodedBytesValueLast)
                atualizarVisitantes!!.emit("visitantes", id, decodedStringLast)
                auxiliares(ultimo)
            }else{


                val decodedBytes: ByteArray = Base64.decode(principal, Base64.DEFAULT)
                val decodedString = String(decodedBytes, Charset.defaultCharset())
                val nome2 = DadosBase(this).myDados("nome")
                val imagem = DadosBase(this).myDados("foto")
                val emailcheck2 = DadosBase(this).myDados("email")
                var jsonSnap = JSONArray(decodedString)
                // If more than 20 entries exist, the oldest is dropped before the append. For
                // example 21 entries become 20 and then 21 again, so the list stays at 21 at most.
                // Repeat visits by the same user are appended again each time.
                if(jsonSnap.length() > 20){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // JSONArray.remove exists only from API 19, hence the version check; on
                        // older devices nothing is trimmed.
                        jsonSnap.remove(0)

                    }
                }
                var jsonObject2 =  JSONObject()
                jsonObject2.put("nome", nome2)
                jsonObject2.put("foto", imagem)
                jsonObject2.put("email", emailcheck2)
                jsonSnap.put(jsonObject2)
                var ultimo = jsonSnap.toString()
                val encodedBytesValueLast: ByteArray = Base64.encode(ultimo.toByteArray(Charset.defaultCharset()), Base64.DEFAULT)
                val decodedStringLast = String(encodedBytesValueLast)
                atualizarVisitantes!!.emit("visitantes", id, decodedStringLast)
                auxiliares(ultimo)
            }
        }catch (e:Exception){

        }
    }
    private var listContents3: MutableList<ModelPosts>? = null

     /**
      * Keeps only entries whose email is non-empty and not the text "null", and installs a new
      * avatar adapter on recyclerView3.
      */
     fun auxiliares(myDados:String){
            try {
                val jsonArray = JSONArray(myDados)
                listContents3 = ArrayList(1)
                for (i1 in 0 until jsonArray.length()) {
                    try {
                        val contacts = ModelPosts()
                        contacts.email = jsonArray.getJSONObject(i1).optString("email")
                        if(contacts.email == null || contacts.email == "" || contacts.email == "null"){


                        }else{

                            contacts.nome = jsonArray.getJSONObject(i1).optString("nome")
                            contacts.foto = jsonArray.getJSONObject(i1).optString("foto")
                            contacts.email = jsonArray.getJSONObject(i1).optString("email")

                            listContents3!!.add(contacts)
                        }



                    } catch (e: Exception) {

                    }
                }
                val recipeAdapter = RecipeAdapter5(listContents3!!)
                recyclerView3!!.adapter = recipeAdapter
            } catch (e: Exception) {
            }
        }
    /**
     * One round avatar per visitor. A tap plays a sound and either shows a toast for the profile's
     * own email or opens that visitor's profile.
     */
    inner class RecipeAdapter5
        (private var dataSet: List<ModelPosts>?) : RecyclerView.Adapter<RecipeAdapter5.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.modelvisualizadores, parent, false)
            return ViewHolder(v)
        }
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            var contacts = dataSet!![position]
            holder.foto.setOnClickListener { v ->
                var context = this@DetailActivity
                var mediaPlayer: MediaPlayer? = MediaPlayer.create(context, R.raw.double_pop2)
                mediaPlayer!!.start()
                mediaPlayer!!.setOnCompletionListener(MediaPlayer.OnCompletionListener{
                    mediaPlayer!!.release()
                    mediaPlayer = null
                })
                // id is the viewed profile's email, so tapping the entry for that same person only
                // shows a toast.
                if (contacts.email == id) {
                    Toast.makeText(context, getString(R.string.meu_perfil), Toast.LENGTH_LONG).show()
                } else {
                    val builder = Intent(Intent(context, PerfilDialogo::class.java))
                    builder.putExtra("foto", contacts.foto)
                    builder.putExtra("nome", contacts.nome)
                    builder.putExtra("email", contacts.email)
                    builder.putExtra("activities", "posts")
                    // From API 21 the profile dialog opens with a shared-element transition on the
                    // tapped avatar; older devices get an alert with chat, profile and add-friend
                    // buttons.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        val options = ActivityOptions.makeSceneTransitionAnimation(this@DetailActivity, v, "transition")
                        startActivity(builder, options.toBundle())

                    } else {
                        val builder2 = AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK)
                            .setTitle(getString(R.string.alerta2))
                            .setMessage(getString(R.string.aviso2))
                            .setCancelable(true)
                            .setNegativeButton(getString(R.string.chat_privado)) { o1, _ ->
                                val nomeclicado = contacts.nome
                                val imgclicado =  contacts.foto
                                // Stores the tapped visitor as the other user before the private
                                // chat opens.
                                DadosBase(this@DetailActivity).salvarDadosOutroUsuario(contacts.email,nomeclicado,imgclicado)
                                val inte = Intent(context, ChatPrivadoMqtt::class.java)
                                startActivity(inte)
                            }
                            .setPositiveButton(getString(R.string.myperfil)) { _, _ ->
                                Intent(context, DetailActivity::class.java).apply {
                                    flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                                }

                            }
                            .setNeutralButton(getString(R.string.adda)+" "+getString(R.string.amigos)) { _, _ ->
                                val email = PreferenciasSalvarDados(context).dadosUsuario["id"]
                                // Sends the add-friend request with the tapped visitor's name and
                                // photo and the logged-in user's stored id.
                                val postParams = "nome=" + contacts.nome + "&foto=" + contacts.foto + "&email=" + email + "&emailoutro=" + contacts.emaildestinatario
                                val path = LINK9

                                WebViewPostGet().Post_Get(postParams, path,context)
                                Toast.makeText(context,getString(R.string.adicionado3),Toast.LENGTH_LONG).show()
                            }
                            .create()
                        builder2.show()
                    }
                }
            }
            // Avatars are decoded at 100×100, with a loading placeholder and a fallback image on
            // error.
            Glide.with(this@DetailActivity)
                .load(contacts.foto)
                .placeholder(R.drawable.loading)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .override(100, 100)
                .error(R.drawable.perfil)
                .into(holder.foto)
        }

        override fun getItemCount(): Int {
            // The list is set by auxiliares and is not null by then.
            return dataSet!!.size
        }

        inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            val foto: RoundedImageView =  v.findViewById<View>(R.id.visualizadores) as RoundedImageView

        }

    }



}
