/*
 * Binds a list of ModelPosts to cards in a RecyclerView feed and wires every control on each card
 * to network calls, shared static state and other activities. onBindViewHolder fills the card in a
 * fixed order: reaction counters, the comment box and stored comments, in-card ad slots, report
 * and delete buttons, reaction listeners, ad markers in the text, profile taps, media, image,
 * text, names, avatar and date. A native-ad marker in the message returns early from that order.
 * Taps change the ModelPosts object in mFeedItems in place, update the card at once, and then send
 * the new value through WebViewPostGet, Volley, EnviarNotif or the socket held by MyApplication.
 * The context passed in must be an Activity, because several listeners cast it and look up
 * activity-level views such as the shared player container.
 */
package com.peltefen.otakuanimes.base

import android.app.Activity
import android.app.ActivityOptions
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.media.MediaPlayer
import android.os.Build
import android.os.Handler
import android.os.Vibrator
import android.text.Html
import android.text.format.DateFormat
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.Request
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.makeramen.roundedimageview.RoundedImageView
import com.peltefen.otakuanimes.AdsTelaCheia
import com.peltefen.otakuanimes.MyApplication
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.Variaveis
import com.peltefen.otakuanimes.abretro.AdmobNewView2
import com.peltefen.otakuanimes.abretro.AdsNativo
import com.peltefen.otakuanimes.abretro.LINK9
import com.peltefen.otakuanimes.abretro.LINK12
import com.peltefen.otakuanimes.abretro.LINK13
import com.peltefen.otakuanimes.abretro.LINK14
import com.peltefen.otakuanimes.abretro.LINK65
import com.peltefen.otakuanimes.abretro.LINK66
import com.peltefen.otakuanimes.abretro.LINK67
import com.peltefen.otakuanimes.adapitadores.AddComentarios
import com.peltefen.otakuanimes.adapitadores.Componentes
import com.peltefen.otakuanimes.adapitadores.EnviarNotif
import com.peltefen.otakuanimes.adapitadores.GanharOtavoins
import com.peltefen.otakuanimes.adapitadores.MyExoplayer
import com.peltefen.otakuanimes.adapitadores.MyWebView2
import com.peltefen.otakuanimes.adapitadores.Painel
import com.peltefen.otakuanimes.adapitadores.PerfilDialogo
import com.peltefen.otakuanimes.adsterceiros.BannerFacebook2
import com.peltefen.otakuanimes.adsterceiros.InMobBnner2
import com.peltefen.otakuanimes.adsterceiros.MyAdColonyAd2
import com.peltefen.otakuanimes.main.DetailActivity
import com.peltefen.otakuanimes.main.WebViewPostGet
import com.peltefen.otakuanimes.mqtt.ChatPrivadoMqtt
import com.peltefen.otakuanimes.salvos.CoresFundoMensagem
import com.peltefen.otakuanimes.salvos.PreferenciasSalvarDados
import com.peltefen.otakuanimes.todoapp.ui.main.ImagemVer
import com.peltefen.otakuanimes.todoapp.ui.main.ModelPosts
import com.peltefen.otakuanimes.youtube.PlayerViewYoutubeActivity

import io.github.rockerhieu.emojicon.EmojiconEditText
import io.github.rockerhieu.emojicon.EmojiconTextView

import java.net.URLEncoder
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The adapter keeps the caller's list by reference, so reporting or deleting a post removes it
 * from that same list and then redraws every row with notifyDataSetChanged. The suppression covers
 * comparisons such as cor2 != null, where the value is already typed as non-null.
 */
@Suppress("SENSELESS_COMPARISON")
class FeedsAdapter(
    private val mFeedItems: MutableList<ModelPosts>,
    private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var contacoment = 0
    override fun getItemCount(): Int {
        return mFeedItems.size
    }

    /**
     * Every card starts from recycler_card_layout. For the content view type, listitem is inflated
     * into that card with attachToRoot true, so the holder's root view is the card itself and
     * FeedViewHolder can cast it to CardView. Any other view type gets an AdViewHolder, which adds
     * its own ad layout to the card in its init block.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.recycler_card_layout, viewGroup, false)
        val viewHolder: RecyclerView.ViewHolder
        if (viewType == VIEW_TYPE_CONTENT_FEED) {
            val feedInflater = LayoutInflater.from(viewGroup.context)
            feedInflater.inflate(R.layout.listitem, itemView as ViewGroup, true)
            viewHolder = FeedViewHolder(itemView)
        } else {
            viewHolder = AdViewHolder(context, itemView)
        }
        return viewHolder
    }

    /**
     * Only FeedViewHolder instances are bound; an AdViewHolder is left as it was created. Holders
     * are recycled, so most checks below set visibility for both outcomes, which shows a view
     * again when a holder hidden for one post is reused for another. Every listener is set again
     * on each bind and captures this call's feedItem, position and local variables.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is FeedViewHolder) {
            val feedItem = mFeedItems[position]
            // The five counts are written first, and then each label is hidden when its count is
            // zero. For example, a post with 3 likes and 0 dislikes shows only the likes label,
            // reading 3.
            viewHolder.contarDeslikes.text = feedItem.emojindislike.toString()
            viewHolder.contarLikes.text = feedItem.emojinlike.toString()
            viewHolder.contarAmei.text = feedItem.emojinolhocora.toString()
            viewHolder.contarZangado.text = feedItem.emojinzangado.toString()
            viewHolder.contarRisa.text = feedItem.emojinrindo.toString()
            if (feedItem.emojindislike != 0) {
                viewHolder.contarDeslikes.visibility = View.VISIBLE
            } else {
                viewHolder.contarDeslikes.visibility = View.GONE
            }
            if (feedItem.emojinlike != 0) {
                viewHolder.contarLikes.visibility = View.VISIBLE
            } else {
                viewHolder.contarLikes.visibility = View.GONE
            }
            if (feedItem.emojinolhocora != 0) {
                viewHolder.contarAmei.visibility = View.VISIBLE
            } else {
                viewHolder.contarAmei.visibility = View.GONE
            }
            if (feedItem.emojinzangado  != 0) {
                viewHolder.contarZangado.visibility = View.VISIBLE
            } else {
                viewHolder.contarZangado.visibility = View.GONE
            }
            if (feedItem.emojinrindo != 0) {
                viewHolder.contarRisa.visibility = View.VISIBLE
            } else {
                viewHolder.contarRisa.visibility = View.GONE
            }


            // A description that is null, empty or the literal text null is shown as three dots.
            if (feedItem.descricao == null || feedItem.descricao == "" || feedItem.descricao == "null") {
                viewHolder.subTitle.setText("...")
            } else {
                viewHolder.subTitle.setText(feedItem.descricao)
            }
            // A post whose email equals this fixed id gets a round avatar (corner radius 80) with
            // a green border. Every other post gets radius 10 with a red border, and both keep
            // width 5. Unless the bind returns early for an ad marker, the random border colour
            // set near the end of this method replaces the colour chosen here, so only the radius
            // and width remain.
            if (feedItem.email == "b32f9d9a887af327") {
                viewHolder.foto.setBorderWidth(5f)
                viewHolder.foto.cornerRadius = 80f
                viewHolder.foto.setBorderColor(Color.GREEN)
            } else {
                viewHolder.foto.setBorderWidth(5f)
                viewHolder.foto.cornerRadius = 10f
                viewHolder.foto.setBorderColor(Color.RED)
            }
            // Sends a comment on this post. When pegarBlock returns sim, the user is sent to
            // DetailActivity and nothing is posted. Otherwise a full-screen ad is requested, an
            // empty field is rejected with a toast, and the comment is shown locally before the
            // server copy is updated.
            viewHolder.enviar.setOnClickListener(View.OnClickListener {
                    if (BoqueioAsync(context).pegarBlock() == "sim") {
                        (context as Activity).startActivity(Intent(context, DetailActivity::class.java))

                    } else {
                        // The full-screen ad is requested on every send tap, before the empty-text
                        // check, so an empty send still triggers it.
                        AdsTelaCheia(context).loadAdsTimeline()
                        if (viewHolder.editEmojicon.text.length == 0) {
                            Toast.makeText(context, context.getString(R.string.digite_algo), Toast.LENGTH_LONG).show()
                        } else {
                        try {
                            // Nothing in this listener reassigns these strings. Each one goes into
                            // its key of the comment JSON below as an empty string, so every
                            // stored comment carries the same set of keys.
                            var email2 = ""
                            var nomeoutro2 = ""
                            var idgrupo2 = ""
                            var fontemensagem2 = ""
                            var adminis2 = ""
                            var escudoprata2 = ""
                            var escudoouro2 = ""
                            var zumbi62 = ""
                            var zumbi72 = ""
                            var bomb22 = ""
                            var fonte32 = ""
                            var cobra2 = ""
                            var vampiro2 = ""
                            var rato2 = ""
                            var barata2 = ""
                            var esfera1 = ""
                            var esfera2 = ""
                            var esfera3 = ""
                            var esfera4 = ""
                            var esfera5 = ""
                            var esfera6 = ""
                            var esfera7 = ""
                            var escudobronze = ""
                            var escudotriplo = ""
                            var escudocomespadas = ""
                            // Builds a local chat bubble from modelmensagem and appends it to
                            // paraComentarios before any request is made. The user sees the
                            // comment at once, whether or not the later server update succeeds.
                            // The bubble's share button and coin row are hidden because a fresh
                            // comment has neither.
                            val bolha =
                                LayoutInflater.from(context).inflate(R.layout.modelmensagem, null, false)
                            val imagemmen: RoundedImageView = bolha.findViewById(R.id.imagemperfil)
                            val texto: EmojiconTextView = bolha.findViewById(R.id.mensagem)
                            val name: EmojiconTextView = bolha.findViewById(R.id.nome)
                            val moedas: LinearLayout = bolha.findViewById(R.id.moedas)
                            val deletar: ImageButton = bolha.findViewById(R.id.deletar)
                            val fundoWhats: LinearLayout = bolha.findViewById(R.id.fundoWhats)
                            val layoutCompart2: RelativeLayout = bolha.findViewById(R.id.layoutCompart2)
                            val text1: LinearLayout = bolha.findViewById(R.id.layouttext)
                            val text2: LinearLayout = bolha.findViewById(R.id.textoLinha)
                            val tempo: TextView = bolha.findViewById(R.id.tempo)
                            val traduzirTudo: TextView = bolha.findViewById(R.id.traduzir)
                            val denunciar: ImageButton = bolha.findViewById(R.id.denunciar)
                            val botaoIncerir = bolha.findViewById<FloatingActionButton>(R.id.compartilharBotao)
                            botaoIncerir.visibility = View.GONE
                            val curtida2 = bolha.findViewById<ImageView>(R.id.curtida)
                            // Tapping the heart on the local bubble plays a short sound, vibrates
                            // for 100 ms and shakes the bubble's inner layout. It changes no
                            // stored count and sends nothing.
                            curtida2.setOnClickListener {
                                Log.e("ERRT4", "i.toString()")
                                // MediaPlayer.create prepares the sound at once. Releasing it in
                                // the completion listener frees the native player when playback
                                // ends, and most other tap sounds in this adapter follow the same
                                // create, start and release steps.
                                val mp: MediaPlayer = MediaPlayer.create(context, R.raw.double_pop2)
                                mp.start()
                                mp.setOnCompletionListener { mp ->
                                    mp.release()
                                }
                                val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                                vibrator.vibrate(100)
                                val linear = bolha.findViewById<LinearLayout>(R.id.linear)
                                val shake =
                                    AnimationUtils.loadAnimation(context, R.anim.shake)
                                linear.startAnimation(shake)
                            }
                            val fundoMensagemBolha: RelativeLayout = bolha.findViewById(R.id.mensagemfundoCor)
                            moedas.visibility = View.GONE
                            // Removing the bubble only detaches this view from paraComentarios.
                            // Any copy already sent to the server stays inside mensagemcomparti.
                            deletar.setOnClickListener(View.OnClickListener {
                                Log.e("ERRT", "i.toString()")
                                val mp: MediaPlayer = MediaPlayer.create(context, R.raw.double_pop2)
                                mp.start()
                                mp.setOnCompletionListener { mp ->
                                    mp.release()
                                }
                                viewHolder.paraComentarios.removeView(bolha)
                            })
                            fundoWhats.setBackgroundResource(R.drawable.background_tab)
                            layoutCompart2.visibility = View.GONE
                            text1.visibility = View.VISIBLE
                            text2.visibility = View.VISIBLE
                            // This timestamp is used both for the bubble and for the datas field
                            // of the stored comment. It uses the pattern dd-MM-yyyy / hh:mm a at
                            // send time.
                            val fileName = DateFormat.format("dd-MM-yyyy / hh:mm a", Date().time)
                            val dados = PreferenciasSalvarDados(context)
                            val cores = CoresFundoMensagem(context)

                            // The bubble colour comes from the saved coresmensagem preference.
                            // When it has never been saved, white #ffffff is stored and used, so
                            // later sends find a value. A string that Color.parseColor cannot read
                            // throws into the catch at the end of this listener, and then the
                            // bubble is never added and no request is sent.
                            var cor: String?= cores.getDadosUsuario().get("coresmensagem")
                            if(cor == null){
                                cores.salvarMensagemPreferencia("#ffffff")
                                cor = "#ffffff"
                            }
                            val nick: String? = dados.dadosUsuario.get("nome")
                            val imageminha: String? = dados.dadosUsuario.get("imagemperfil")
                            val mensagemEnviar: String = viewHolder.editEmojicon.text.toString()
                            val cor2: String = cor.toString()
                            val idd: String? = dados.dadosUsuario.get("id")
                            // A blank colour, or the text null, falls back to white.
                            if(cor2 != null && cor2 != "" && cor2 != "null") {
                                fundoMensagemBolha.setBackgroundColor(Color.parseColor(cor2))
                            }else{
                                fundoMensagemBolha.setBackgroundColor(Color.parseColor("#FFFFFF"))
                            }

                            // One fixed year string, written in two digit scripts, is removed from
                            // the displayed time only. The stored datas value keeps the full date.
                            tempo.setText(fileName.toString().replace("2021", "").replace("٢٠٢١",""))
                            // Glide loads the user's saved profile image into the bubble, cropped
                            // to 100 by 100 pixels.
                            Glide.with(context!!).load(imageminha)
                                .override(100, 100) // resizes the image to these dimensions (in pixel)
                                .centerCrop()
                                .into(imagemmen)
                            // The local bubble renders the typed text as HTML, while the stored
                            // comment keeps the raw text from the field.
                            texto.setText(Html.fromHtml(mensagemEnviar)) // Set the text from a formatted HTML string (i.e. bold etc)
                            name.setText(nick)
                            // Adding the bubble makes paraComentarios visible, even when the post
                            // had no comments and the bind had hidden it.
                            viewHolder.paraComentarios.addView(bolha)
                            viewHolder.paraComentarios.visibility = View.VISIBLE
                            // Fetches the post's current comment array from LINK65 plus the post
                            // id just before appending. Comments added by others since the feed
                            // loaded are therefore kept, and the whole array then replaces the
                            // stored one. The response must be a JSON array whose first object has
                            // mensagemcomparti. Each send builds a new Volley queue.
                            val link65 = LINK65 + feedItem.id
                            val queue2 = Volley.newRequestQueue(context)
                            val request2 = JsonArrayRequest(Request.Method.GET, link65, null, { response ->
                                val idescolhidoString: String =
                                    JSONArray(response.toString()).getJSONObject(0).optString("mensagemcomparti")
                                // A non-blank mensagemcomparti is parsed as the existing array and
                                // the new comment is appended, so an array of two entries becomes
                                // three. Otherwise the else branch starts a new array holding only
                                // this comment. Both branches build the same comment object.
                                if(idescolhidoString != "" && idescolhidoString != null && idescolhidoString != "null") {
                                      //Quando existir
                                        try {
                                            val objeto = JSONArray(idescolhidoString)
                                            val json = JSONObject()
                                            // The field is read again when the response arrives
                                            // and is cleared only after the POST below. Clearing
                                            // it earlier would store an empty comment.
                                            json.put("mensagem", viewHolder.editEmojicon.text.toString())
                                            // Both email and emaildestinatario take the sender's
                                            // saved id, and likes starts as the string 0.
                                            json.put("email", idd)
                                            json.put("foto", imageminha)
                                            json.put("video","")
                                            json.put("pontos", email2.toString())
                                            json.put("nome", nick)
                                            json.put("videothumbnail",idgrupo2.toString())
                                            json.put("likes",  "0")
                                            json.put("mensagemcompart", nomeoutro2.toString())
                                            json.put("audio", "")
                                            json.put("imagem",  "")
                                            json.put("emaildestinatario", idd)
                                            // In org.json, putting a null value removes the key,
                                            // so alerta never appears in the stored object.
                                            json.put("alerta", null)
                                            json.put("idgrupo", "")
                                            json.put("fontemensagem", fontemensagem2.toString())
                                            // corfundo stores the same colour used for the local
                                            // bubble, and ads is stored as inativo for every
                                            // comment.
                                            json.put("corfundo",  cor)
                                            json.put("adminis", adminis2.toString())
                                            json.put("datas", fileName)
                                            json.put("reserva", idgrupo2.toString())
                                            json.put("escudoprata", escudoprata2.toString())
                                            json.put("escudoouro", escudoouro2.toString())
                                            json.put("escudobronze", escudobronze.toString())
                                            json.put("escudotriplo", escudotriplo.toString())
                                            json.put("escudocomespadas", escudocomespadas.toString())
                                            json.put("zumbi6", zumbi62.toString())
                                            json.put("zumbi7", zumbi72.toString())
                                            json.put("bomb2", bomb22.toString())
                                            json.put("ads",  "inativo")
                                            json.put("fonte3", fonte32.toString())
                                            json.put("cobra", cobra2.toString())
                                            json.put("vampiro", vampiro2.toString())
                                            json.put("rato", rato2.toString())
                                            json.put("barata", barata2.toString())
                                            json.put("esfera1", esfera1.toString())
                                            json.put("esfera2", esfera2.toString())
                                            json.put("esfera3", esfera3.toString())
                                            json.put("esfera4", esfera4.toString())
                                            json.put("esfera5", esfera5.toString())
                                            json.put("esfera6", esfera6.toString())
                                            json.put("esfera7", esfera7.toString())
                                            objeto.put(json)
                                            // The in-memory post is updated before the request. A
                                            // rebind of this card then counts and renders the new
                                            // comment without reloading the feed.
                                            feedItem.mensagemcomparti = objeto.toString()
                                            val dadosp = PreferenciasSalvarDados(context)
                                            // The notification text is the sender's saved name,
                                            // the elefez3 string and the comment in parentheses.
                                            // For example, name X and text oi give X, the string,
                                            // then (oi).
                                            val notif2 = dadosp.dadosUsuario.get("nome")
                                                .toString() + " " + context.getString(R.string.elefez3) + "(" + viewHolder.editEmojicon.text + ")";
                                            // Notification failures are swallowed, including a
                                            // null nome or email on the post hitting the !!
                                            // operators. The comment array is still posted below.
                                            try {
                                                val enviar = EnviarNotif()
                                                enviar.enviar(
                                                    feedItem.nome!!,
                                                    feedItem.id.toString(),
                                                    dadosp.dadosUsuario.get("imagemperfil") as String,
                                                    notif2,
                                                    feedItem.email!!
                                                )
                                            } catch (e: java.lang.Exception) {
                                            }
                                            val link66 = LINK66
                                            // The array is URL-encoded as UTF-8 because it
                                            // contains JSON punctuation and user text, while the
                                            // numeric id goes in unchanged. Post_Get sends this
                                            // body to LINK66, the same update address used below
                                            // for reaction counts.
                                            val poststring =
                                                "id=" + feedItem.id+ "&mensagemcomparti="+URLEncoder.encode(objeto.toString(), "UTF-8")
                                            val webViewPostGet = WebViewPostGet()
                                            webViewPostGet.Post_Get(poststring, link66, context)
                                            viewHolder.editEmojicon.setText("")
                                        } catch (e: JSONException) {
                                            e.printStackTrace()
                                        }
                                } else {
                                     //Quando NÃO existir
                                    val objeto = JSONArray()
                                    val json = JSONObject()

                                    // Same comment object as in the branch above. It goes into a
                                    // new one-element array, which then becomes the post's first
                                    // stored comment list.
                                    try {
                                        json.put("mensagem", viewHolder.editEmojicon.text.toString())
                                        json.put("email", idd)
                                        json.put("foto", imageminha)
                                        json.put("video","")
                                        json.put("pontos", email2.toString())
                                        json.put("nome", nick)
                                        json.put("videothumbnail",idgrupo2.toString())
                                        json.put("likes", "0")
                                        json.put("mensagemcompart", nomeoutro2.toString())
                                        json.put("audio", "")
                                        json.put("imagem",  "")
                                        json.put("emaildestinatario", idd)
                                        json.put("alerta", null)
                                        json.put("idgrupo", "")
                                        json.put("fontemensagem", fontemensagem2.toString())
                                        json.put("corfundo",  cor)
                                        json.put("adminis", adminis2.toString())
                                        json.put("datas", fileName)
                                        json.put("reserva", idgrupo2.toString())
                                        json.put("escudoprata", escudoprata2.toString())
                                        json.put("escudoouro", escudoouro2.toString())
                                        json.put("escudobronze", escudobronze.toString())
                                        json.put("escudotriplo", escudotriplo.toString())
                                        json.put("escudocomespadas", escudocomespadas.toString())
                                        json.put("zumbi6", zumbi62.toString())
                                        json.put("zumbi7", zumbi72.toString())
                                        json.put("bomb2", bomb22.toString())
                                        json.put("ads",  "inativo")
                                        json.put("fonte3", fonte32.toString())
                                        json.put("cobra", cobra2.toString())
                                        json.put("vampiro", vampiro2.toString())
                                        json.put("rato", rato2.toString())
                                        json.put("barata", barata2.toString())
                                        json.put("esfera1", esfera1.toString())
                                        json.put("esfera2", esfera2.toString())
                                        json.put("esfera3", esfera3.toString())
                                        json.put("esfera4", esfera4.toString())
                                        json.put("esfera5", esfera5.toString())
                                        json.put("esfera6", esfera6.toString())
                                        json.put("esfera7", esfera7.toString())
                                        objeto.put(json)
                                        // The new array is kept on the post before the
                                        // notification and the POST, exactly as in the branch
                                        // above.
                                        feedItem.mensagemcomparti = objeto.toString()
                                        val dadosp = PreferenciasSalvarDados(context)
                                        val notif2 = dadosp.dadosUsuario.get("nome")
                                                .toString() + " " + context.getString(R.string.elefez3) + "(" + viewHolder.editEmojicon.text + ")";
                                        try {
                                            val enviar = EnviarNotif()
                                            enviar.enviar(
                                                feedItem.nome!!,
                                                feedItem.id.toString(),
                                                dadosp.dadosUsuario.get("imagemperfil") as String,
                                                notif2,
                                                feedItem.email!!
                                            )
                                        } catch (e: java.lang.Exception) {
                                        }
                                        val link66 = LINK66
                                        val poststring =
                                            "id=" + feedItem.id + "&mensagemcomparti=" + URLEncoder.encode(objeto.toString(), "UTF-8")
                                        val webViewPostGet = WebViewPostGet()
                                        webViewPostGet.Post_Get(poststring, link66, context)
                                        viewHolder.editEmojicon.setText("")
                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                            ) { error -> Log.e("LALALALA26", error.toString()) }
                            // The request runs asynchronously, so this listener returns before the
                            // server copy changes. Errors are only logged, and the local bubble
                            // stays.
                            queue2.add(request2)


                        } catch (e: java.lang.Exception) {
                            // Any exception before the request is queued, such as an unreadable
                            // colour, is only logged. The typed text then stays in the field, and
                            // the bubble appears only if the failure came after it was added.
                            Log.e("ERRT", e.toString())
                        }

                    }
                }
                })
            // This global is overwritten on every bind. After scrolling, it holds the id of the
            // last post bound, not of any card the user touches.
            Variaveis.dadosID = feedItem.id.toString()
            // The comment count is the length of the stored JSON array. Three entries show 3 and
            // keep the more-comments card hidden, while four or more show it. AddComentarios draws
            // the entries into paraComentarios. Parse or drawing failures are swallowed, so the
            // views keep whatever state the recycled holder had.
            if (feedItem.mensagemcomparti != "" && feedItem.mensagemcomparti != null && feedItem.mensagemcomparti != "null") {
                try {
                    val idescolhidoString = feedItem.mensagemcomparti
                    val array = JSONArray(idescolhidoString)
                    val tamanhoArray = array.length()
                    viewHolder.contarComentario.text = tamanhoArray.toString()
                    viewHolder.contarComentario.visibility = View.VISIBLE
                    if (tamanhoArray > 3) {
                        viewHolder.verComentarios.visibility = View.VISIBLE
                    } else {
                        viewHolder.verComentarios.visibility = View.GONE
                    }
                    val myAsync = AddComentarios()
                    myAsync.comentarios(
                        context,
                        viewHolder.verComentarios,
                        feedItem.mensagemcomparti!!,
                        viewHolder.paraComentarios,
                        feedItem.email!!,
                        position
                    )
                }catch (e:Exception){

                }
            } else {
                // Without stored comments, the comment list, its count and the more-comments card
                // are all hidden.
                viewHolder.paraComentarios.visibility = View.GONE
                viewHolder.contarComentario.text = "0"
                viewHolder.verComentarios.visibility = View.GONE
                viewHolder.contarComentario.visibility = View.GONE
            }
            // In-card ad slots depend on the post's ads field. Only ativo2 loads ads, any other
            // non-null value hides all four containers, and a null value leaves them as the
            // recycled holder had them.
            if (feedItem.ads != null) {
                 if (feedItem.ads == "ativo2") {
                     Log.e("VERIFACAR", Variaveis.adsEnable!!)
                     if (Variaveis.adsEnable == "ativo") {
                        // With timelineadstipo1 set to osdois, each network whose flag in
                        // Variaveis is ativo fills its own container. AdColony, InMobi and
                        // Facebook banners can therefore appear on the same card.
                        if (Variaveis.timelineadstipo1 == "osdois") {
                            if (Variaveis.adColony1 == "ativo") {
                                val zonaAdColony = Variaveis.zona1
                                MyAdColonyAd2().rodarAdColonyAd(
                                    context,
                                    zonaAdColony,
                                    Variaveis.tipo1,
                                    viewHolder.ad_container
                                )
                            } else {
                                viewHolder.ad_container.visibility = View.GONE
                            }
                            if (Variaveis.inmobi1 == "ativo") {
                                // The container's first child is dropped before each new InMobi
                                // banner. This keeps a recycled card from holding an earlier
                                // bind's banner next to the new one. The Facebook container below
                                // is handled the same way.
                                if (viewHolder.ad_container_inmobi.childCount > 0) {
                                    viewHolder.ad_container_inmobi.removeViewAt(0)
                                }
                                InMobBnner2().runAdsInMobi(context, viewHolder.ad_container_inmobi)
                            } else {
                                viewHolder.ad_container_inmobi.visibility = View.GONE
                            }
                            if (Variaveis.facebook1 == "ativo") {
                                Log.e("PARAVERS", viewHolder.banner_container_facebook.childCount.toString())
                                if (viewHolder.banner_container_facebook.childCount > 0) {
                                    viewHolder.banner_container_facebook.removeViewAt(0)
                                }
                                    BannerFacebook2().runAdsFacebook(
                                        context,
                                        viewHolder.banner_container_facebook
                                    )

                            }
                            } else {
                                viewHolder.banner_container_facebook.visibility = View.GONE
                            }
                            // The values ads1 to ads4 all load the same AdmobNewView2 banner into
                            // paraAdview, and any other value hides it. adsValor must be non-null
                            // here, or the !! throws.
                            if (Variaveis.admob1 == "ativo") {
                                if (Variaveis.adsValor!! == "ads1") {
                                    AdmobNewView2(context).loadAds(viewHolder.paraAdview)
                                } else if (Variaveis.adsValor!! == "ads2") {
                                    AdmobNewView2(context).loadAds(viewHolder.paraAdview)
                                } else if (Variaveis.adsValor!! == "ads3") {
                                    AdmobNewView2(context).loadAds(viewHolder.paraAdview)
                                } else if (Variaveis.adsValor!! == "ads4") {
                                    AdmobNewView2(context).loadAds(viewHolder.paraAdview)
                                } else {
                                    viewHolder.paraAdview.visibility = View.GONE
                                }
                            } else {
                                viewHolder.paraAdview.visibility = View.GONE
                            }

                    } else if (Variaveis.timelineadstipo1 == "1admob") {
                        // The single-network modes load only their own network's banner. The other
                        // containers keep whatever visibility the recycled holder had.
                        if (Variaveis.admob1 == "ativo") {
                            if (Variaveis.adsValor!! == "ads1") {
                                AdmobNewView2(context).loadAds(viewHolder.paraAdview)
                            } else if (Variaveis.adsValor!! == "ads2") {
                                AdmobNewView2(context).loadAds(viewHolder.paraAdview)
                            } else if (Variaveis.adsValor!! == "ads3") {
                                AdmobNewView2(context).loadAds(viewHolder.paraAdview)
                            } else if (Variaveis.adsValor!! == "ads4") {
                                AdmobNewView2(context).loadAds(viewHolder.paraAdview)
                            } else {
                                viewHolder.paraAdview.visibility = View.GONE
                            }
                        } else {
                            viewHolder.paraAdview.visibility = View.GONE
                        }
                    } else if (Variaveis.timelineadstipo1 == "1adcolony") {
                        // zona1 and tipo1 from Variaveis pick the AdColony zone and format for the
                        // banner placed in ad_container.
                        if (Variaveis.adColony1 == "ativo") {
                            val zonaAdColony = Variaveis.zona1
                            MyAdColonyAd2().rodarAdColonyAd(
                                context,
                                zonaAdColony,
                                Variaveis.tipo1,
                                viewHolder.ad_container
                            )
                        } else {
                            viewHolder.ad_container.visibility = View.GONE
                        }
                    } else if (Variaveis.timelineadstipo1 == "1facebook") {
                        if (Variaveis.facebook1 == "ativo") {
                            if (viewHolder.banner_container_facebook.childCount > 0) {
                                viewHolder.banner_container_facebook.removeViewAt(0)
                            }
                                BannerFacebook2().runAdsFacebook(
                                    context,
                                    viewHolder.banner_container_facebook
                                )

                        }
                    } else if (Variaveis.timelineadstipo1 == "1inmobi") {
                        if (Variaveis.inmobi1 == "ativo") {
                            if (viewHolder.ad_container_inmobi.childCount > 0) {
                                viewHolder.ad_container_inmobi.removeViewAt(0)
                            }
                                InMobBnner2().runAdsInMobi(context, viewHolder.ad_container_inmobi)

                        }
                    } else {
                        // Any timelineadstipo1 value not handled above hides all four ad
                        // containers.
                        viewHolder.paraAdview.visibility = View.GONE
                        viewHolder.ad_container.visibility = View.GONE
                        viewHolder.banner_container_facebook.visibility = View.GONE
                        viewHolder.ad_container_inmobi.visibility = View.GONE
                    }
                } else {
                    // Posts whose ads value is not ativo2 show none of the in-card ad containers.
                    viewHolder.paraAdview.visibility = View.GONE
                    viewHolder.ad_container.visibility = View.GONE
                    viewHolder.ad_container_inmobi.visibility = View.GONE
                    viewHolder.banner_container_facebook.visibility = View.GONE
                }
            }
            // emailbanido holds the post author's id. It is used later as the socket target when a
            // first dislike creates the likes array.
            val emailbanido = feedItem.email
            val pegarEmail = viewHolder.meusDados.dadosUsuario

            // The logged-in user's id comes from preferences. A missing id becomes nada, so the
            // checks below compare against a non-null value and match no post unless a post's
            // email is literally nada.
            var emailPegar: String? = pegarEmail.get("id")
            if (emailPegar == null) {
                emailPegar = "nada"
            }

            // Users cannot report their own posts: the report button is hidden when the post's
            // email equals the current id.
            if (feedItem.email.equals(emailPegar)) {
                viewHolder.denunciar.setVisibility(View.GONE)
            } else {
                viewHolder.denunciar.setVisibility(View.VISIBLE)
            }
            // A report needs confirmation in a dark dialog that cannot be dismissed by tapping
            // outside. Cancelling only shows a toast; the positive button sends everything below.
            viewHolder.denunciar.setOnClickListener { v ->
                val builder = AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK)
                builder.setTitle(context.getString(R.string.alerta2))
                    .setMessage("((( " + feedItem.nome + " )))" + "\n" + context.getString(R.string.denuncia22))
                    .setCancelable(false)
                    .setNegativeButton(context.getString(R.string.cancelar)) { dialog, id ->
                        Toast.makeText(
                            context,
                            context.getString(R.string.cancelado),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    .setPositiveButton(context.getString(R.string.denunciar)) { dialog, id ->
                        val ai = JSONObject()
                        ai.put("email", feedItem.email!!)
                        ai.put("nome", feedItem.nome!!)
                        ai.put("imagem", feedItem.foto!!)
                        ai.put("mensagem", "" + feedItem.mensagem + feedItem.imagem + feedItem.video)
                        // notificar carries the author's name, the post id followed by its text,
                        // the photo and the reporter's email from DadosBase. It is emitted once
                        // for each of three fixed ids, passed as the last argument.
                        val notificar = JSONObject()
                        notificar.put("nome", feedItem.nome)
                        notificar.put(
                            "mensagem",
                            "Publicação id " + feedItem.id.toString() + feedItem.mensagem
                        )
                        notificar.put("imagem", feedItem.foto)
                        notificar.put("email", DadosBase(context).myDados("email"))
                        // socketprivado must be non-null when the report is confirmed. Otherwise
                        // the !! throws before the report POST below is sent and before the post
                        // is removed from the list.
                        MyApplication.socketprivado!!
                            .emit("notificar", notificar.toString(), "b32f9d9a887af327")
                        MyApplication.socketprivado!!
                            .emit("notificar", notificar.toString(), "1635277394237")
                        MyApplication.socketprivado!!
                            .emit("notificar", notificar.toString(), "da35c0b37b04b78b")
                        // The message is Base64-encoded with the device charset and then
                        // URL-encoded. This is needed because Base64.DEFAULT output contains plus,
                        // slash and equals signs and a line break every 76 characters. mensagem
                        // must be non-null here.
                        val bytesEncoded: String =
                            Base64.encodeToString(feedItem.mensagem!!.toByteArray(Charset.defaultCharset()), Base64.DEFAULT)
                        val prefsalvarminhaImagem = PreferenciasSalvarDados(context)
                        val dados1b = prefsalvarminhaImagem.dadosUsuario
                        val denunciante = dados1b.get("id")
                        // The report carries LINK13 plus the post id as deletarlink, together with
                        // the author's fields, the media URLs and the reporter's saved id.
                        val deletarlink = LINK13 + feedItem.id.toString()

                        // Only nome has its spaces replaced with %20, and only the Base64 message
                        // is URL-encoded. The other values go into the body as they are.
                        val poststring =
                            "email=" + feedItem.email.toString() + "&nome=" + feedItem.nome!!.replace(" ", "%20") + "&imagem=" + feedItem.imagem + "&mensagem=" + URLEncoder.encode(bytesEncoded, "UTF-8") + "&foto=" + feedItem.foto + "&video=" + feedItem.video + "&deletarlink=" + deletarlink + "&musica=" +feedItem.audio + "&denucianteid=" + denunciante
                        val link14 = LINK14
                        Log.e("VERIFICAR", link14 + "?" + poststring)

                        val webViewPostGet = WebViewPostGet()
                        webViewPostGet.Post_Get(poststring, link14, context)



                        Toast.makeText(context, context.getString(R.string.denunciaenviada), Toast.LENGTH_LONG).show()
                        Toast.makeText(context, context.getString(R.string.denunciaenviada), Toast.LENGTH_LONG).show()
                        // After sending, the post is removed from the shared list and every row is
                        // redrawn, so the reporter no longer sees it.
                        mFeedItems.remove(feedItem)
                        this.notifyDataSetChanged()
                    }
                // Create the AlertDialog object and return it
                val alert = builder.create()
                alert.show()
            }

            // The trash icon shows for the post's author and for three fixed ids. A post with a
            // null email leaves the icon as the recycled holder had it.
            if (feedItem.email != null) {
                if (emailPegar == feedItem.email || emailPegar == "b32f9d9a887af327" || emailPegar == "da35c0b37b04b78b" || emailPegar == "1635277394237") {
                    viewHolder.lixeira.visibility = View.VISIBLE
                } else {
                    viewHolder.lixeira.visibility = View.GONE
                }
            }
            // Tapping the post image requests a full-screen ad and opens the image through
            // ImagemVer.
            viewHolder.imagemLinha
                .setOnClickListener(View.OnClickListener {
                    AdsTelaCheia(context).loadAdsTimeline()
                    ImagemVer().verImagem(context, feedItem.imagem)

                })
            // pararDislike is a local variable of this bind, captured by the dislike listener. It
            // resets to true whenever the card is bound again, so the once-per-bind rule lasts
            // only until the holder is rebound.
            var pararDislike = true
            viewHolder.deslike
                .setOnClickListener(View.OnClickListener {
                    // Every dislike tap shows the counter, requests a full-screen ad and plays the
                    // heart animation, which is hidden again after 5 seconds. This happens even
                    // when the guard below keeps the count unchanged.
                    viewHolder.contarDeslikes.visibility = View.VISIBLE
                    AdsTelaCheia(context).loadAdsTimeline()
                    val dados1 = PreferenciasSalvarDados(context)
                    val prefceUsuario1 = dados1.dadosUsuario
                    val nome = prefceUsuario1.get("nome")
                    val emailProfissa = prefceUsuario1.get("id")
                    val imagemperfil = prefceUsuario1.get("imagemperfil")
                    val notif2 = nome + " " + context.getString(R.string.elefez) + " \uD83D\uDC9F " + context.getString(R.string.elefez2)
                    viewHolder.animatioLikes.visibility = View.VISIBLE
                    val shake = AnimationUtils.loadAnimation(context, R.anim.perfil)
                    viewHolder.animatioLikes.startAnimation(shake)
                    Glide.with(context!!).load(R.drawable.likeheart).into(viewHolder.animatioLikes)
                    val shake2 = AnimationUtils.loadAnimation(context, R.anim.shake)
                    viewHolder.deslike.startAnimation(shake2)
                    Handler().postDelayed({ viewHolder.animatioLikes.visibility = View.GONE }, 5000)
                    // Only the first tap of this binding counts
                    if(pararDislike == true) {
                        pararDislike = false
                        // likesotacoins is a JSON array of the user ids already counted for this
                        // reaction, and it is sent to the server with the post. If the serialized
                        // array already holds the current id, the tap changes nothing beyond the
                        // animation. The saved id must be non-null, or the !! throws.
                        if (feedItem.likesotacoins != null && feedItem.likesotacoins != "null" && feedItem.likesotacoins != "") {
                            val objetoJson = JSONArray(feedItem.likesotacoins)
                            if (objetoJson.toString().contains(emailProfissa!!)) {
                                //Ja deu like
                            } else {
                                objetoJson.put(emailProfissa)
                                feedItem.likesotacoins = objetoJson.toString()
                                val notificar = JSONObject()
                                notificar.put("nome", nome)
                                notificar.put("mensagem", "" + nome + " " + notif2)
                                notificar.put("imagem", imagemperfil)
                                notificar.put("idpost", feedItem.id)
                                try {
                                    val enviar = EnviarNotif()
                                    enviar.enviar(
                                        feedItem.nome!!,
                                        feedItem.id.toString(),
                                        imagemperfil!!,
                                        notif2,
                                        feedItem.email!!
                                    )
                                } catch (e: java.lang.Exception) {
                                }
                                // The count is raised locally and the new total is posted, not a
                                // delta: 4 becomes 5, and id plus emojindislike=5 is sent. Two
                                // POSTs go to LINK66, one for the count and one for the id array,
                                // and the array is sent without URL encoding.
                                feedItem.emojindislike +=1
                                viewHolder.contarDeslikes.text = feedItem.emojindislike.toString()
                                var poststring =
                                    "id=" + feedItem.id + "&emojindislike=" + feedItem.emojindislike
                                var link66 = LINK66
                                var webViewPostGet = WebViewPostGet()
                                webViewPostGet.Post_Get(poststring, link66, context)
                                poststring =
                                    "id=" + feedItem.id + "&likesotacoins=" + objetoJson
                                link66 = LINK66
                                webViewPostGet = WebViewPostGet()
                                webViewPostGet.Post_Get(poststring, link66, context)
                                // otacoins receives the author's email and the post's audio, video
                                // and image. All four must be non-null, or the !! throws after
                                // both POSTs have already gone out.
                                val ganharOtavoins = GanharOtavoins()
                                ganharOtavoins.otacoins(
                                    context,
                                    feedItem.email!!,
                                    feedItem.audio!!,
                                    feedItem.video!!,
                                    feedItem.imagem!!
                                )
                            }
                        } else {
                            //Por aqui se n tiver a string criada no bd //Pode dar like
                            val objetoJson = JSONArray()
                            // This is the first reaction on a post without an array, so a
                            // one-entry array is created. The author is told over the private
                            // socket with the notificarcomentarios event addressed to emailbanido,
                            // instead of through EnviarNotif as in the branch above.
                            objetoJson.put(emailProfissa)
                            feedItem.likesotacoins = objetoJson.toString()
                            val notificar = JSONObject()
                            notificar.put("nome", nome)
                            notificar.put("mensagem", "" + nome + " " + notif2)
                            notificar.put("imagem", imagemperfil)
                            notificar.put("idpost", feedItem.id)
                            MyApplication.socketprivado!!.emit("notificarcomentarios", notificar.toString(), emailbanido)

                            feedItem.emojindislike +=1

                            viewHolder.contarDeslikes.text = feedItem.emojindislike.toString()
                            var poststring =
                                "id=" + feedItem.id + "&emojindislike=" + feedItem.emojindislike
                            var link66 = LINK66
                            var webViewPostGet = WebViewPostGet()
                            webViewPostGet.Post_Get(poststring, link66, context)
                            poststring =
                                "id=" + feedItem.id + "&likesotacoins=" + objetoJson
                            link66 = LINK66
                            webViewPostGet = WebViewPostGet()
                            webViewPostGet.Post_Get(poststring, link66, context)
                            val ganharOtavoins = GanharOtavoins()
                            ganharOtavoins.otacoins(
                                context,
                                feedItem.email!!,
                                feedItem.audio!!,
                                feedItem.video!!,
                                feedItem.imagem!!
                            )
                        }
                    }

                })

            // Likes have no once-per-user guard. Every tap notifies the author, raises emojinlike
            // and posts the new total, so three taps from one user take 7 to 10.
            viewHolder.like
                .setOnClickListener(View.OnClickListener {
                    viewHolder.contarLikes.visibility = View.VISIBLE
                    AdsTelaCheia(context).loadAdsTimeline()
                    val dados1 = PreferenciasSalvarDados(context)
                    val prefceUsuario1 = dados1.dadosUsuario
                    val nome = prefceUsuario1.get("nome")
                    val emailProfissa = prefceUsuario1.get("id")
                    val imagemperfil = prefceUsuario1.get("imagemperfil")
                    val notif2 = nome + " " + context.getString(R.string.elefez) + " \uD83D\uDC4D " + context.getString(R.string.elefez2)
                    try {
                        val enviar = EnviarNotif()
                        enviar.enviar(
                            feedItem.nome!!,
                            feedItem.id.toString(),
                            imagemperfil!!,
                            notif2,
                            feedItem.email!!
                        )
                    } catch (e: java.lang.Exception) {
                    }
                    viewHolder.animatioLikes.visibility = View.VISIBLE
                    val shake = AnimationUtils.loadAnimation(context, R.anim.perfil)
                    viewHolder.animatioLikes.startAnimation(shake)
                    Glide.with(context!!).load(R.drawable.a270).into(viewHolder.animatioLikes)
                    val shake2 = AnimationUtils.loadAnimation(context, R.anim.shake)
                    viewHolder.like.startAnimation(shake2)
                    Handler().postDelayed({ viewHolder.animatioLikes.visibility = View.GONE }, 5000)


                    // The local count and its label change before the POST, so the card shows the
                    // new total even if the request fails.
                    feedItem.emojinlike +=1
                    viewHolder.contarLikes.text = feedItem.emojinlike.toString()

                        val poststring =
                            "id=" + feedItem.id + "&emojinlike=" + feedItem.emojinlike
                        val link66 = LINK66
                        val webViewPostGet = WebViewPostGet()
                        webViewPostGet.Post_Get(poststring, link66, context)
                })

            // Same flow as likes, but for the emojinolhocora counter, with its own emoji in the
            // notification and its own animation drawable.
            viewHolder.amei
                .setOnClickListener(View.OnClickListener {
                    viewHolder.contarAmei.visibility = View.VISIBLE
                    AdsTelaCheia(context).loadAdsTimeline()
                    val dados1 = PreferenciasSalvarDados(context)
                    val prefceUsuario1 = dados1.dadosUsuario
                    val nome = prefceUsuario1.get("nome")
                    val emailProfissa = prefceUsuario1.get("id")
                    val imagemperfil = prefceUsuario1.get("imagemperfil")
                    val notif2 = nome + " " + context.getString(R.string.elefez) + " \uD83D\uDE0D " + context.getString(R.string.elefez2)
                    try {
                        val enviar = EnviarNotif()
                        enviar.enviar(
                            feedItem.nome!!,
                            feedItem.id.toString(),
                            imagemperfil!!,
                            notif2,
                            feedItem.email!!
                        )
                    } catch (e: java.lang.Exception) {
                    }



                    viewHolder.animatioLikes.visibility = View.VISIBLE
                    val shake = AnimationUtils.loadAnimation(context, R.anim.perfil)
                    viewHolder.animatioLikes.startAnimation(shake)
                    Glide.with(context!!).load(R.drawable.a16).into(viewHolder.animatioLikes)
                    val shake2 = AnimationUtils.loadAnimation(context, R.anim.shake)
                    viewHolder.amei.startAnimation(shake2)
                    Handler().postDelayed({ viewHolder.animatioLikes.visibility = View.GONE }, 5000)


                        feedItem.emojinolhocora +=1
                        viewHolder.contarAmei.text = feedItem.emojinolhocora.toString()

                            val poststring =
                                "id=" + feedItem.id + "&emojinolhocora=" + feedItem.emojinolhocora
                            val link66 = LINK66
                            val webViewPostGet = WebViewPostGet()
                            webViewPostGet.Post_Get(poststring, link66, context)
                })

            // Same flow as likes, but for emojinzangado. Each tap adds one and posts the new
            // total.
            viewHolder.zangado
                .setOnClickListener(View.OnClickListener {
                    viewHolder.contarZangado.visibility = View.VISIBLE
                    AdsTelaCheia(context).loadAdsTimeline()
                    val dados1 = PreferenciasSalvarDados(context)
                    val prefceUsuario1 = dados1.dadosUsuario
                    val nome = prefceUsuario1.get("nome")
                    val emailProfissa = prefceUsuario1.get("id")
                    val imagemperfil = prefceUsuario1.get("imagemperfil")
                    val notif2 = nome + " " + context.getString(R.string.elefez) + " \uD83D\uDE22 " + context.getString(R.string.elefez2)
                    try {
                        val enviar = EnviarNotif()
                        enviar.enviar(
                            feedItem.nome!!,
                            feedItem.id.toString(),
                            imagemperfil!!,
                            notif2,
                            feedItem.email!!
                        )
                    } catch (e: java.lang.Exception) {
                    }

                    viewHolder.animatioLikes.visibility = View.VISIBLE
                    val shake = AnimationUtils.loadAnimation(context, R.anim.perfil)
                    viewHolder.animatioLikes.startAnimation(shake)
                    Glide.with(context!!).load(R.drawable.sad).into(viewHolder.animatioLikes)
                    val shake2 = AnimationUtils.loadAnimation(context, R.anim.shake)
                    viewHolder.zangado.startAnimation(shake2)
                    Handler().postDelayed({ viewHolder.animatioLikes.visibility = View.GONE }, 5000)

                    feedItem.emojinzangado +=1
                    viewHolder.contarZangado.text = feedItem.emojinzangado.toString()

                        val poststring =
                            "id=" + feedItem.id + "&emojinzangado=" + feedItem.emojinzangado
                        val link66 = LINK66
                        val webViewPostGet = WebViewPostGet()
                        webViewPostGet.Post_Get(poststring, link66, context)
                })

            viewHolder.comentarios
                .setOnClickListener(View.OnClickListener {
                    AdsTelaCheia(context).loadAdsTimeline()
                    val mp: MediaPlayer = MediaPlayer.create(context, R.raw.double_pop2)
                    val myAsync = EnviarNotif()
                    mp.setOnCompletionListener { mp ->
                        mp.release()
                    }
                })
            // Three fixed ids open Painel and pass it the post through Painel's static fields,
            // which must be set before startActivity. Everyone else gets a confirmation dialog.
            // Confirming removes the post from the shared list first, then requests LINK67 plus
            // the id through webLoad without waiting for a result.
            viewHolder.lixeira.setOnClickListener(View.OnClickListener {
                if(emailPegar == "b32f9d9a887af327" || emailPegar == "1635277394237" || emailPegar == "da35c0b37b04b78b"){
                    Painel.perfilImagem = feedItem.foto
                    Painel.paraEmail = feedItem.email
                    Painel.nome = feedItem.nome
                    Painel.idPublicacao = feedItem.id.toString()
                    Painel.deleImagem = feedItem.imagem
                    Painel.deleVideo = feedItem.video
                    Painel.deleMusica = feedItem.audio

                    context.startActivity(Intent(context, Painel::class.java))
                }else {
                    val builder = AlertDialog.Builder(viewHolder.mContext, AlertDialog.THEME_HOLO_DARK)
                    builder.setTitle(viewHolder.mContext.getString(R.string.alerta2))
                        .setMessage(viewHolder.mContext.getString(R.string.apagarposts))
                        .setCancelable(false)
                        .setNegativeButton(viewHolder.mContext.getString(R.string.nao)) { dialog, id ->
                            Toast.makeText(
                                viewHolder.mContext,
                                viewHolder.mContext.getString(R.string.cancelado),
                                Toast.LENGTH_LONG
                            ).show()
                        }
                        .setPositiveButton(viewHolder.mContext.getString(R.string.sim)) { dialog, id ->
                            mFeedItems.remove(feedItem)
                            this.notifyDataSetChanged()
                            val webView = WebView(context)
                            val web = WebViewPostGet()
                            web.webLoad(context, LINK67 + feedItem.id)
                            Toast.makeText(
                                viewHolder.mContext,
                                viewHolder.mContext.getString(R.string.com_sucesso),
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    // Create the AlertDialog object and return it
                    val alert = builder.create()
                    alert.show()
                }
            })

            // A message that contains #@ads1 or #@ads2 anywhere turns the card into a native ad
            // slot and returns at once. The media, image, text, name, avatar and date below are
            // then not bound for this item, though the listeners set above stay attached. #@ads1
            // is checked first, and each marker uses its own ad unit string resource.
            if (feedItem.mensagem != null) {
                if (feedItem.mensagem!!.contains("#@ads1")) {
                    AdsNativo(context,viewHolder.ad_frame, context.getString(R.string.sonofbarnernativo1)).refreshAd()
                    viewHolder.acimaPerfil.visibility = View.GONE
                    viewHolder.imagemLinha.visibility = View.GONE
                    viewHolder.mensagem.visibility = View.GONE
                    viewHolder.ad_frame.visibility = View.VISIBLE
                    viewHolder.mAdView11.visibility = View.GONE
                    return
                }
                if (feedItem.mensagem!!.contains("#@ads2")) {
                    viewHolder.imagemLinha.visibility = View.GONE
                    viewHolder.mensagem.visibility = View.GONE
                    AdsNativo(context,viewHolder.ad_frame, context.getString(R.string.sonofbarnernativo2)).refreshAd()
                    viewHolder.acimaPerfil.visibility = View.GONE
                    viewHolder.ad_frame.visibility = View.VISIBLE
                    viewHolder.mAdView11.visibility = View.GONE
                    return
                }
                // #@ads3 shows the AdMob banner in mAdView11 with a new AdRequest on every bind
                // and returns the same way. This branch leaves the image and text views as the
                // recycled holder had them.
                if (feedItem.mensagem!!.contains("#@ads3")) {
                    viewHolder.acimaPerfil.visibility = View.GONE
                    viewHolder.ad_frame.visibility = View.GONE
                    viewHolder.mAdView11.visibility = View.VISIBLE

                    val adRequest = AdRequest.Builder().build()
                    viewHolder.mAdView11.loadAd(adRequest)
                    return
                }
                // Normal posts hide both ad views and show the profile row again, which a recycled
                // holder may have hidden for an ad post.
                viewHolder.mAdView11.visibility = View.GONE
                viewHolder.acimaPerfil.visibility = View.VISIBLE
                viewHolder.ad_frame.visibility = View.GONE
            } else {
                viewHolder.mAdView11.visibility = View.GONE
                viewHolder.acimaPerfil.visibility = View.VISIBLE
                viewHolder.ad_frame.visibility = View.GONE
            }

            // Unlike emailPegar, this keeps null when no id is saved. A post whose email is also
            // null therefore counts as the user's own below.
            val emailPegar2 = viewHolder.meusDados.dadosUsuario.get("id")
            // The user's own posts only show a toast. Otherwise, on Lollipop and later,
            // PerfilDialogo opens with foto, nome, email and activities=posts, using a
            // shared-element transition named transition from the tapped avatar. That transition
            // needs the context to be an Activity.
            viewHolder.foto.setOnClickListener(View.OnClickListener { v ->
                val mp = MediaPlayer.create(context, R.raw.double_pop2)
                mp.start()
                mp.setOnCompletionListener { mp -> mp.release() }

                if (feedItem.email == emailPegar2) {
                    Toast.makeText(context, context.getString(R.string.meu_perfil), Toast.LENGTH_LONG).show()
                } else {
                    val intent = Intent(Intent(context, PerfilDialogo::class.java))
                    intent.putExtra("foto", feedItem.foto)
                    intent.putExtra("nome", feedItem.nome)
                    intent.putExtra("email", feedItem.email)
                    intent.putExtra("activities", "posts")
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        val options = ActivityOptions.makeSceneTransitionAnimation(
                            context as Activity,
                            v,
                            "transition"
                        )
                        context.startActivity(intent, options.toBundle())
                    } else {


                        // Devices before Lollipop get a dialog instead. The negative button opens
                        // the private chat, the neutral one sends a friend request, and the
                        // positive one opens DetailActivity. Chat and profile first store the
                        // post's author through salvarDadosOutroUsuario.
                        val builder = AlertDialog.Builder(viewHolder.mContext, AlertDialog.THEME_HOLO_DARK)
                        builder.setTitle(viewHolder.mContext.getString(R.string.alerta2))
                            .setMessage(context.getString(R.string.aviso2))
                            .setCancelable(true)
                            .setNegativeButton(
                                viewHolder.mContext.getString(R.string.chat_privado)
                            ) { dialog, id ->
                                DadosBase(context).salvarDadosOutroUsuario(
                                    feedItem.email,
                                    feedItem.nome,
                                    feedItem.foto
                                )
                                val etrada6 = Intent(context, ChatPrivadoMqtt::class.java)
                                context.startActivity(etrada6)
                            }
                            .setNeutralButton(
                                context.getString(R.string.adda)
                                        + " " + context.getString(R.string.amigos)
                            ) { dialog, id ->
                                val dados = PreferenciasSalvarDados(context)
                                val prefceUsuario = dados.dadosUsuario
                                val email = prefceUsuario["id"]
                                // The friend request sends the post's name and photo, the current
                                // user's saved id and the post's emaildestinatario to LINK9,
                                // without URL encoding.
                                val poststring = "nome=" + "" + feedItem.nome + "&foto=" + "" + feedItem.foto + "&email=" + email + "&emailoutro=" + feedItem.emaildestinatario;
                                val mURL: String = LINK9
                                val webViewPostGet = WebViewPostGet()
                                webViewPostGet.Post_Get(poststring, mURL, context)
                                Toast.makeText(context, context.getString(R.string.adicionado3), Toast.LENGTH_LONG).show()
                            }
                            .setPositiveButton(viewHolder.mContext.getString(R.string.myperfil)) { dialog, id ->
                                DadosBase(context).salvarDadosOutroUsuario(
                                    feedItem.email,
                                    feedItem.nome,
                                    feedItem.foto
                                )
                                val intent = Intent(context, DetailActivity::class.java)
                                // REORDER_TO_FRONT brings an existing DetailActivity instance to
                                // the front instead of stacking a new one.
                                intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                                context.startActivity(intent)
                            }
                        // Create the AlertDialog object and return it
                        val alert = builder.create()
                        alert.show()
                    }
                }
            })

            // The second profile on a card belongs to emaildestinatario, with meunome and
            // minhafoto. Tapping it stores that user and opens DetailActivity, unless it is the
            // current user.
            viewHolder.fotooutro.setOnClickListener(View.OnClickListener {
                val mp = MediaPlayer.create(context, R.raw.double_pop2)
                mp.start()
                mp.setOnCompletionListener { mp -> mp.release() }
                if (feedItem.emaildestinatario == emailPegar2) {
                    Toast.makeText(context, context.getString(R.string.meu_perfil), Toast.LENGTH_LONG).show()
                } else {
                    DadosBase(context).salvarDadosOutroUsuario(
                        feedItem.emaildestinatario,
                        feedItem.meunome,
                        feedItem.minhafoto
                    )
                    val intent = Intent(context, DetailActivity::class.java)
                    context.startActivity(intent)
                }
            })

            // The labelled run block lets a post with neither video nor audio leave only this
            // media section through return@videoCheck. The image, text, name and date binding
            // below still runs, whereas a plain return would end onBindViewHolder.
            run videoCheck@{
            // A value counts as blank when it is null, empty, the text null or a single space. A
            // post with blank video and blank audio hides all three media areas.
            if (feedItem.video == null || feedItem.video!!.isEmpty() ||
                feedItem.video == "null" || feedItem.video == ""
                || feedItem.video == " "
            ) {
                if (feedItem.audio == null || feedItem.audio!!.isEmpty() || feedItem.audio == "null"
                    || feedItem.audio == "" || feedItem.audio == " "
                ) {

                    viewHolder.youtubever.setVisibility(View.GONE)
                    viewHolder.reproduzir.setVisibility(View.GONE)
                    viewHolder.reproduzirMusicas!!.setVisibility(View.GONE)
                    return@videoCheck
                }
            }
            // A non-blank video takes one of three paths: YouTube links, links without webrstapp,
            // and links containing webrstapp. Audio is used only when the video is blank.
            if (feedItem.video != null && feedItem.video!!.isNotEmpty() &&
                feedItem.video != "null" && feedItem.video != "" && feedItem.video != " ") {

                //Vai rodar youtube ou video do servidor
                viewHolder.youtubever.setVisibility(View.VISIBLE)
                viewHolder.reproduzirMusicas!!.setVisibility(View.GONE)
                viewHolder.reproduzir.setVisibility(View.GONE)

                val acerto5: String
                if(feedItem.video!!.contains("https://youtu.be") || feedItem.video!!.contains("https://youtube.com/shorts")){

                    if(feedItem.video!!.contains("https://youtu.be")) {
                        acerto5 = feedItem.video.toString().trim().replace("https://youtu.be/", "")
                    }else{
                        acerto5 = feedItem.video.toString().trim().replace("https://youtube.com/shorts/", "").replace("?feature=share", "")
                    }

                        viewHolder.youtubever.setVisibility(View.GONE)


                        viewHolder.reproduzirMusicas!!.setVisibility(View.GONE)

                        viewHolder.reproduzir.setVisibility(View.VISIBLE)
                        val url = "https://img.youtube.com/vi/" + acerto5 + "/0.jpg"

                        val requestOptions = RequestOptions()
                            .override(500, 500)
                            .centerCrop()
                            .error(R.drawable.fundo_chat)
                        val requestManager = Glide.with(context)
                        val requestBuilder = requestManager.load(url).apply(requestOptions)
                        requestBuilder.into(viewHolder.tumbnail!!)

                        viewHolder.play.setOnClickListener(View.OnClickListener {
                            val mp: MediaPlayer = MediaPlayer.create(context, R.raw.like)
                            mp.start()
                            mp.setOnCompletionListener { mp ->
                                mp.release()
                            }
                            // The id reaches PlayerViewYoutubeActivity through its static
                            // pegarVideo field, so it must be set before the activity starts.
                            PlayerViewYoutubeActivity.pegarVideo = acerto5
                            val a1m = Intent(context, PlayerViewYoutubeActivity::class.java)
                            (context as Activity).startActivity(a1m)
                        })
                } else if (!feedItem.video!!.contains("webrstapp")) {
                    // Other links load into the single static webrstapp view of MyWebView2, set to
                    // 1200 pixels high, while youtubever stays visible. Because that view is
                    // shared, binding another post with such a link replaces what it shows.
                    // webrstapp must be non-null here, or the !! throws.
                    MyWebView2.webrstapp!!.loadUrl(feedItem.video!!)
                    MyWebView2.webrstapp!!.layoutParams.height = 1200
                } else {
                    // Links containing webrstapp show a thumbnail with a play button instead of
                    // the web view.
                    viewHolder.youtubever.setVisibility(View.GONE)
                    viewHolder.reproduzirMusicas!!.setVisibility(View.GONE)
                    viewHolder.reproduzir.setVisibility(View.VISIBLE)
                    // The thumbnail is videothumbnail when it is set; otherwise the video URL
                    // itself is given to Glide, and fundo_chat is shown if Glide cannot draw it.
                    if(feedItem.videothumbnail != "" && feedItem.videothumbnail != "null" && feedItem.videothumbnail != null) {
                        val requestOptions = RequestOptions()
                            .override(500, 500)
                            .centerCrop()
                            .error(R.drawable.fundo_chat)

                        val requestManager = Glide.with(context)

                        val requestBuilder = requestManager.load(feedItem.videothumbnail).apply(requestOptions)

                        requestBuilder.into(viewHolder.tumbnail!!)
                    }else {
                        val requestOptions = RequestOptions()
                            .override(500, 500)
                            .centerCrop()
                            .error(R.drawable.fundo_chat)

                        val requestManager = Glide.with(context)

                        val requestBuilder = requestManager.load(feedItem.video).apply(requestOptions)

                        requestBuilder.into(viewHolder.tumbnail!!)
                    }

                        viewHolder.play.setOnClickListener(View.OnClickListener {
                            val mp: MediaPlayer = MediaPlayer.create(context, R.raw.like)
                            mp.start()
                            mp.setOnCompletionListener { mp ->
                                mp.release()
                            }
                            // Only one player runs at a time. A playing usPlayer is stopped before
                            // a new player replaces it in MyExoplayer's static field. The exoplay
                            // container and its video_view are looked up in the Activity, not in
                            // the card.
                            if (MyExoplayer.usPlayer != null) {
                                if (MyExoplayer.usPlayer!!.isPlaying()) {
                                    MyExoplayer.usPlayer!!.stop()
                                }
                            }
                            val exoplayPrinc: RelativeLayout = (context as Activity).findViewById(R.id.exoplay)
                            exoplayPrinc.setVisibility(View.VISIBLE)
                            val playerView: PlayerView = exoplayPrinc.findViewById(R.id.video_view)
                            playerView.setUseController(false)
                            val exoplayer = MyExoplayer()
                            // The first Componentes in the returned list holds the player and its
                            // media source. setMediaSource with true resets the position, prepare
                            // starts loading, and REPEAT_MODE_ALL loops the clip. Video plays with
                            // the controller hidden.
                            val meudadosList: List<Componentes> = exoplayer.iniciarExoplayer(context, feedItem.video!!)
                            MyExoplayer.usPlayer = meudadosList[0].myPlay
                            val mediaPlayer = meudadosList[0].myMediaSource

                            playerView.setPlayer(MyExoplayer.usPlayer as Player)
                            MyExoplayer.usPlayer!!.setPlayWhenReady(true)
                            MyExoplayer.usPlayer!!.setMediaSource(mediaPlayer!!, true)
                            MyExoplayer.usPlayer!!.setRepeatMode(Player.REPEAT_MODE_ALL)
                            MyExoplayer.usPlayer!!.prepare()
                            MyExoplayer.usPlayer!!.addListener(object : Player.Listener {
                                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {}
                            })
                            Variaveis.fecharvideoaudio = false
                        })
                    }

            } else {
                // Audio-only posts show the music control. Tapping it uses the same shared player
                // and container, but shrinks video_view to 250 pixels and shows the controller for
                // 1,000,000 ms, about 16.7 minutes.
                viewHolder.youtubever.setVisibility(View.GONE)
                viewHolder.reproduzir.setVisibility(View.GONE)
                viewHolder.reproduzirMusicas!!.setVisibility(View.VISIBLE)
                viewHolder.botaopMusicas!!.setOnClickListener(View.OnClickListener {
                    val mp: MediaPlayer = MediaPlayer.create(context, R.raw.like)
                    mp.start()
                    mp.setOnCompletionListener { mp ->
                        mp.release()
                    }
                    if (MyExoplayer.usPlayer != null) {
                        if (MyExoplayer.usPlayer!!.isPlaying()) {
                            MyExoplayer.usPlayer!!.stop()
                        }
                    }
                    val exoplayPrinc: RelativeLayout = (context as Activity).findViewById(R.id.exoplay)
                    exoplayPrinc.setVisibility(View.VISIBLE)
                    val playerView: PlayerView = exoplayPrinc.findViewById(R.id.video_view)
                    playerView.getLayoutParams().height = 250
                    playerView.setUseController(true)
                    playerView.setControllerShowTimeoutMs(1000000)
                    val exoplayer = MyExoplayer()
                    val meudadosList: List<Componentes> = exoplayer.iniciarExoplayer(context, feedItem.audio!!)
                    MyExoplayer.usPlayer = meudadosList[0].myPlay
                    val mediaPlayer = meudadosList[0].myMediaSource

                    playerView.setPlayer(MyExoplayer.usPlayer as Player)
                    MyExoplayer.usPlayer!!.setPlayWhenReady(true)
                    MyExoplayer.usPlayer!!.setMediaSource(mediaPlayer!!, true)
                    MyExoplayer.usPlayer!!.setRepeatMode(Player.REPEAT_MODE_ALL)
                    MyExoplayer.usPlayer!!.prepare()
                    MyExoplayer.usPlayer!!.addListener(object : Player.Listener {
                        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {}
                    })
                    Variaveis.fecharvideoaudio = false
                })
            }
            }
            // Here, blank means null, empty or the text null; a single space still counts as an
            // image. The progress bar is shown together with the image, and both are hidden when
            // there is no image.
            if (feedItem.imagem != null && feedItem.imagem!!.isNotEmpty() &&
                feedItem.imagem != "null" && feedItem.imagem != "") {
                viewHolder.imagemLinha.visibility = View.VISIBLE
                viewHolder.progressbb.visibility = View.VISIBLE
                // A fixed query string is appended to the image URL before Glide loads it.
                Glide.with(context) .load(feedItem.imagem.toString()+ "?h=350&dpr=2&auto=compress&cs=tinysrgb")
                    .into(viewHolder.imagemLinha)
            } else {
                viewHolder.progressbb.visibility = View.GONE
                viewHolder.imagemLinha.visibility = View.GONE
            }
            // The translate link appears for any message other than null, empty or one space.
            if(feedItem.mensagem != null && feedItem.mensagem != "" && feedItem.mensagem != " ") {
                viewHolder.traduzirTudo.visibility = View.VISIBLE

                viewHolder.traduzirTudo
                    .setOnClickListener(View.OnClickListener {

                    val mp: MediaPlayer = MediaPlayer.create(context, R.raw.like)
                    mp.start()
                    mp.setOnCompletionListener { mp ->
                        mp.release()
                    }
                    // An indeterminate progress dialog covers the translation, which runs in an
                    // off-screen WebView that is never attached to the layout.
                    val dialog = ProgressDialog(context)
                    dialog.setTitle(context.getString(R.string.traduzindo))
                    dialog.setMessage(context.getString(R.string.espere))
                    dialog.isIndeterminate = true
                    dialog.show()
                        val webClient =
                            WebView(context)
                        webClient.webViewClient = object : WebViewClient() {

                            // The translated text is read with JavaScript on every resource load,
                            // so text that appears after the first load is still picked up. On
                            // versions before KitKat, which lack evaluateJavascript, the dialog
                            // just closes.
                            override fun onLoadResource(myWebView: WebView, url: String) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                                        // Reads the translated text from the loaded page
                                        val js =
                                            "document.getElementsByClassName(\"mensagem\")[0].innerText"
                                        // evaluateJavascript returns a JSON value, so the string
                                        // comes back quoted and the quotes are removed: quoted
                                        // Hello becomes Hello. A missing element gives null. The
                                        // card text changes only when the result is not null and
                                        // differs from the message rendered as plain text. The
                                        // dialog closes 3 seconds after each evaluation.
                                        myWebView.evaluateJavascript(
                                            js
                                        ) { `body` ->

                                            if (`body`.replace("\"", "") != Html.fromHtml(
                                                    feedItem.mensagem
                                                ).toString() && `body`.replace(
                                                    "\"",
                                                    ""
                                                ) != "null"
                                            ) {
                                                viewHolder.mensagem.setText(
                                                    `body`.replace(
                                                        "\"",
                                                        ""
                                                    )
                                                )
                                            }
                                            Handler().postDelayed({
                                                dialog.dismiss()
                                            }, 3000)
                                            Log.e("BODY3", `body`.toString())
                                        }

                                } else {
                                    dialog.dismiss()
                                }

                                super.onLoadResource(myWebView, url)
                            }

                            override fun onPageFinished(view: WebView, url: String) {
                                Log.e("BODY4", url.toString())
                                super.onPageFinished(view, url)
                            }

                            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                                super.onReceivedError(view, request, error)
                            }


                        }
                        webClient.loadUrl("");
                        val webSettings: WebSettings = webClient.getSettings();
                        webSettings.setJavaScriptEnabled(true);
                        webSettings.setDomStorageEnabled(true);
                        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                        // The device language code, such as pt or en, is sent as idioma together
                        // with the URL-encoded message. JavaScript and DOM storage are enabled
                        // above, before this load, because the script reading the result needs
                        // them.
                        val language =
                            Locale.getDefault().language // for your current locale supported by device language settings

                        webClient.loadUrl(LINK12 + URLEncoder.encode(feedItem.mensagem, "UTF-8") + "&idioma=" + language)
                })
                val dado = feedItem.mensagem

                // Messages longer than 300 characters skip the font lookup and the length-based
                // size. After that, both branches apply the same marker rules.
                if (dado!!.length > 300) {
                    viewHolder.mensagem.setText(feedItem.mensagem)


                    // Emoji size and line spacing come from runs of #, checked longest first
                    // because a longer run also contains the shorter ones. For example, ####
                    // matches before ### and ## and gives size 100 with double spacing, while no
                    // ## gives 60 with single spacing.
                    if (feedItem.mensagem!!.contains("#####")) {
                        viewHolder.mensagem.setLineSpacing(0f, 2f)
                        viewHolder.mensagem.setEmojiconSize(120)
                    } else if (feedItem.mensagem!!.contains("####")) {
                        viewHolder.mensagem.setLineSpacing(0f, 2f)
                        viewHolder.mensagem.setEmojiconSize(100)
                    } else if (feedItem.mensagem!!.contains("###")) {
                        viewHolder.mensagem.setLineSpacing(0f, 2f)
                        viewHolder.mensagem.setEmojiconSize(80)
                    } else if (feedItem.mensagem!!.contains("##")) {
                        viewHolder.mensagem.setLineSpacing(0f, 2f)
                        viewHolder.mensagem.setEmojiconSize(70)

                    } else {
                        viewHolder.mensagem.setEmojiconSize(60)
                        viewHolder.mensagem.setLineSpacing(0f, 1f)
                    }
                    // Text size follows runs of @ the same way: 48 for @@@@@, 45, 40, then 36 for
                    // @@, otherwise 30.
                    if (feedItem.mensagem!!.contains("@@@@@")) {
                        viewHolder.mensagem.textSize = 48f
                    } else if (feedItem.mensagem!!.contains("@@@@")) {
                        viewHolder.mensagem.textSize = 45f
                    } else if (feedItem.mensagem!!.contains("@@@")) {
                        viewHolder.mensagem.textSize = 40f
                    } else if (feedItem.mensagem!!.contains("@@")) {
                        viewHolder.mensagem.textSize = 36f
                    } else {
                        viewHolder.mensagem.textSize = 30f
                    }
                    // When ++ appears anywhere, every #, @ and ++ is removed from the shown text.
                    // For example, ##@@hi++ shows hi with emoji size 70 and text size 36. Without
                    // ++, the markers stay visible.
                    if (feedItem.mensagem!!.contains("++")) {
                        viewHolder.mensagem.text =
                            feedItem.mensagem.toString().replace("#", "").replace("@", "").replace("++", "")
                    }

                } else {

                    viewHolder.mensagem.setText(feedItem.mensagem)
                    // fonte is an asset path. If createFromAsset cannot load it, font/arial.ttf is
                    // used instead and written back into the post, so later binds load arial
                    // directly. The brasileirinha and beach fonts get sizes 40 and 30; other fonts
                    // get 20.
                    if (feedItem.fonte != null) {
                        try {
                            viewHolder.typeface =
                                Typeface.createFromAsset(viewHolder.mContext.getAssets(), feedItem.fonte!!)
                        } catch (e: java.lang.Exception) {
                            feedItem.fonte = "font/arial.ttf"
                            viewHolder.typeface =
                                Typeface.createFromAsset(viewHolder.mContext.getAssets(), feedItem.fonte!!)
                        }
                        viewHolder.mensagem.setTypeface(viewHolder.typeface)
                        viewHolder.mensagem.typeface = viewHolder.typeface
                        if (feedItem.fonte == "font/brasileirinha.ttf") {
                            viewHolder.mensagem.textSize = 40F
                        } else if (feedItem.fonte == "font/beach.ttf") {
                            viewHolder.mensagem.textSize = 30F
                        } else {
                            viewHolder.mensagem.textSize = 20F
                        }
                    }
                    viewHolder.mensagem.visibility = View.VISIBLE
                    // length counts the characters already set on the view, so a 200-character
                    // message gets 20 and a 100-character one gets 30 at this step.
                    if (viewHolder.mensagem.length() > 150) {
                        viewHolder.mensagem.textSize = 20F
                    } else {
                        viewHolder.mensagem.textSize = 30F
                    }
                    // The same marker rules as in the long-message branch, applied to the shorter
                    // message.
                    if (feedItem.mensagem!!.contains("#####")) {
                        viewHolder.mensagem.setLineSpacing(0f, 2f)
                        viewHolder.mensagem.setEmojiconSize(120)
                    } else if (feedItem.mensagem!!.contains("####")) {
                        viewHolder.mensagem.setLineSpacing(0f, 2f)
                        viewHolder.mensagem.setEmojiconSize(100)
                    } else if (feedItem.mensagem!!.contains("###")) {
                        viewHolder.mensagem.setLineSpacing(0f, 2f)
                        viewHolder.mensagem.setEmojiconSize(80)
                    } else if (feedItem.mensagem!!.contains("##")) {
                        viewHolder.mensagem.setLineSpacing(0f, 2f)
                        viewHolder.mensagem.setEmojiconSize(70)

                    } else {
                        viewHolder.mensagem.setEmojiconSize(60)
                        viewHolder.mensagem.setLineSpacing(0f, 1f)
                    }
                    // This chain runs after the font and length sizes above and assigns textSize
                    // on every path, so its value is the one displayed.
                    if (feedItem.mensagem!!.contains("@@@@@")) {
                        viewHolder.mensagem.textSize = 48f
                    } else if (feedItem.mensagem!!.contains("@@@@")) {
                        viewHolder.mensagem.textSize = 45f
                    } else if (feedItem.mensagem!!.contains("@@@")) {
                        viewHolder.mensagem.textSize = 40f
                    } else if (feedItem.mensagem!!.contains("@@")) {
                        viewHolder.mensagem.textSize = 36f
                    } else {
                        viewHolder.mensagem.textSize = 30f
                    }
                    if (feedItem.mensagem!!.contains("++")) {
                        viewHolder.mensagem.text =
                            feedItem.mensagem.toString().replace("#", "").replace("@", "").replace("++", "")
                    }
                }

            } else {
                // A message that is null, empty or one space hides the text view, so this
                // placeholder is never seen.
                viewHolder.mensagem.setText("No messege")
                viewHolder.mensagem.visibility = View.GONE
            }
            // A null name is shown as No Name.
            if (feedItem.nome != null)
                viewHolder.nome.setText(feedItem.nome)
            else
                viewHolder.nome.setText("No Name")
            try {
                val cores: String
                // Six characters are drawn from the 16 hex digits to form a colour: a3f09c gives
                // #a3f09c. Each bind gives the avatar a new random border, replacing the green or
                // red chosen at the start of this method.
                val array = JSONArray("[\"a\",\"b\",\"c\",\"d\",\"e\",\"f\",\"0\",\"1\",\"2\",\"3\",\"4\",\"5\",\"6\",\"7\",\"8\",\"9\"]")
                val rand = Random() // random number generator
                cores =
                    "" + array[rand.nextInt(array.length())] + array[rand.nextInt(array.length())] + array[rand.nextInt(
                        array.length()
                    )] + array[rand.nextInt(array.length())] + array[rand.nextInt(array.length())] + array[rand.nextInt(
                        array.length()
                    )]
                Log.e("CORES", ""+cores)
                viewHolder.foto.setBorderColor(Color.parseColor("#"+ cores))
            } catch (e: java.lang.Exception) {
            }
            // The avatar URL gets the same fixed query string as post images and is cropped to 100
            // by 100 pixels. On error, including a null foto that becomes the text null, it falls
            // back to the perfil drawable.
            Glide.with(context!!).load(feedItem.foto.toString()+ "?h=350&dpr=2&auto=compress&cs=tinysrgb")

                .override(100, 100) // resizes the image to these dimensions (in pixel)
                .centerCrop()
                .error(R.drawable.perfil)
                .into(viewHolder.foto)
            // The second profile appears only when meunome is filled and the post's email differs
            // from emaildestinatario. It is shown with a loading placeholder and perfil on error.
            if (feedItem.meunome!!.isNotEmpty() && feedItem.meunome != null && feedItem.meunome != "null"&& feedItem.meunome != "") {
                Log.e("NOMES", feedItem.email+" &&&& "+ feedItem.emaildestinatario)
                if(!feedItem.email.equals(feedItem.emaildestinatario)){

                    viewHolder.nomeoutro.setText(feedItem.meunome)
                    viewHolder.outroPerfil.visibility = View.VISIBLE
                    Glide.with(context!!).load(feedItem.minhafoto)
                        .override(100, 100) // resizes the image to these dimensions (in pixel)
                        .centerCrop()
                        .placeholder(R.drawable.loading)
                        .error(R.drawable.perfil)
                        .into(viewHolder.fotooutro)
                }else{
                    viewHolder.outroPerfil.visibility = View.GONE
                }
            } else {
                viewHolder.nomeoutro.setText("No Name")
                viewHolder.outroPerfil.visibility = View.GONE
            }
            // criado is read as yyyy-MM-dd HH:mm:ss and shown as dd-MM / hh:mm a. A value in
            // another format is shown raw, and a null value leaves the label empty.
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            try {
                val mDate = sdf.parse(feedItem.criado!!)
                val timeInMilliseconds = mDate!!.time
                viewHolder.tempo.text = DateFormat.format("dd-MM / hh:mm a", timeInMilliseconds)
            }catch(e:Exception){
                viewHolder.tempo.text = feedItem.criado
            }
        }
    }

    /**
     * The holder's view must be the CardView from onCreateViewHolder. Property initializers run in
     * declaration order before init, so layout_ad is inflated first, its parts are looked up, and
     * init then adds it to the card.
     */
    private class AdViewHolder(context: Context, adCardView: View) : RecyclerView.ViewHolder(adCardView) {
        var cardView: CardView = adCardView as CardView
        var adView: View = LayoutInflater.from(context).inflate(R.layout.layout_ad, null)
        var icon: ImageView = adView.findViewById(R.id.adIcon)
        var title: TextView = adView.findViewById(R.id.adTitle)
        var description: TextView = adView.findViewById(R.id.adDescription)
        var action: Button = adView.findViewById(R.id.adAction)
        var adContent: FrameLayout = adView.findViewById(R.id.adContent)
        var ratingBar: RatingBar = adView.findViewById(R.id.adRating)

        init {
            cardView.addView(adView)
        }
    }

    /**
     * View holder for the CONTENT ITEM in the feed
     */
    class FeedViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var player: SimpleExoPlayer? = null
        /**
         * Each view is looked up once, when the holder is created. Several fields point to the
         * same view id: thumbImage and foto, image and imagemLinha, textoDaLinha and mensagem,
         * verComentarios and comentar, and timeStamp and tempo.
         */
        var cardView: CardView = v as CardView                                                   // Card
        var thumbImage: RoundedImageView = v.findViewById<View>(R.id.imagemperfil) as RoundedImageView  // Thumbnail
        val nome: EmojiconTextView = v.findViewById<View>(R.id.nome) as EmojiconTextView         // Title
        var subTitle: EmojiconTextView = v.findViewById<View>(R.id.subtitle) as EmojiconTextView // Subtitle
        var timeStamp: TextView = v.findViewById<View>(R.id.tempo) as TextView                   // Timestamp
        var textoDaLinha: EmojiconTextView = v.findViewById<View>(R.id.textoDaLinha) as EmojiconTextView
        var image: ImageView = v.findViewById<View>(R.id.imagemDaLinha) as ImageView
        var paraComentarios: LinearLayout = v.findViewById<View>(R.id.paraComentarios) as LinearLayout
        val acimaPerfil: LinearLayout = v.findViewById<View>(R.id.acimaPerfil) as LinearLayout
        val verComentarios: CardView = v.findViewById<View>(R.id.verComentarios) as CardView
        val ad_frame: FrameLayout = v.findViewById<View>(R.id.ad_frame) as FrameLayout
        val progressbb: ProgressBar = v.findViewById(R.id.progressbb)
        val editEmojicon: EmojiconEditText = v.findViewById<View>(R.id.editEmojicon) as EmojiconEditText
        val enviar: ImageButton = v.findViewById<View>(R.id.enviar) as ImageButton
        val mContext: Context = cardView.context
        /**
         * These three are nullable, yet the binding code uses them with !!, so listitem must
         * contain these ids.
         */
        var reproduzirMusicas: LinearLayout? = v.findViewById(R.id.reproduzirMusicas)
        var botaopMusicas: ImageView? = v.findViewById(R.id.botaopMusicas)
        var tumbnail: ImageView? = v.findViewById(R.id.tumbnail)
        val comentar: CardView = v.findViewById(R.id.verComentarios)
        val ad_container: RelativeLayout = v.findViewById(R.id.ad_container)
        val ad_container_inmobi: RelativeLayout = v.findViewById(R.id.ad_container_inmobi)
        val banner_container_facebook: LinearLayout = v.findViewById(R.id.banner_container_facebook)
        /**
         * The typeface starts as arial from assets. onBindViewHolder replaces it when a post names
         * a font, and the last loaded typeface stays on the holder.
         */
        var typeface: Typeface = Typeface.createFromAsset(mContext.getAssets(), "font/arial.ttf")
        val foto: RoundedImageView = v.findViewById<View>(R.id.imagemperfil) as RoundedImageView
        val fotooutro: RoundedImageView = v.findViewById<View>(R.id.imagemperfil2) as RoundedImageView
        val nomeoutro: EmojiconTextView = v.findViewById<View>(R.id.nome2) as EmojiconTextView
        val mensagem: EmojiconTextView = v.findViewById<View>(R.id.textoDaLinha) as EmojiconTextView
        val imagemLinha: ImageView = v.findViewById<View>(R.id.imagemDaLinha) as ImageView
        val like: ImageView = v.findViewById<View>(R.id.likes) as ImageView
        val deslike: ImageView = v.findViewById<View>(R.id.dislike) as ImageView
        val zangado: ImageView = v.findViewById<View>(R.id.zangado) as ImageView
        val amei: ImageView = v.findViewById<View>(R.id.amei) as ImageView
        val risa: ImageView = v.findViewById<View>(R.id.risa) as ImageView
        val play: ImageView = v.findViewById<View>(R.id.botaop) as ImageView
        val comentarios: ImageView = v.findViewById<View>(R.id.comentarios) as ImageView
        val lixeira: ImageView = v.findViewById<View>(R.id.lixeira) as ImageView
        val tempo: TextView = v.findViewById<View>(R.id.tempo) as TextView
        val traduzirTudo: TextView = v.findViewById<View>(R.id.traduzir) as TextView
        val contarAmei: TextView = v.findViewById<View>(R.id.contaramei) as TextView
        val contarLikes: TextView = v.findViewById<View>(R.id.contarLikes) as TextView
        val contarDeslikes: TextView = v.findViewById<View>(R.id.contardislike) as TextView
        val contarZangado: TextView = v.findViewById<View>(R.id.contarzangado) as TextView
        val contarRisa: TextView = v.findViewById<View>(R.id.contarrisa) as TextView
        val contarComentario: TextView = v.findViewById<View>(R.id.contarcomentarios) as TextView
        val fullWeb: WebView = v.findViewById<View>(R.id.fullWeb) as WebView
        val youtubever: RelativeLayout = v.findViewById<View>(R.id.imagerVer3) as RelativeLayout
        val paraAdview: RelativeLayout = v.findViewById<View>(R.id.paraAdview) as RelativeLayout
        val mAdView11: AdView = v.findViewById(R.id.adView11)
        val reproduzir: RelativeLayout = v.findViewById<View>(R.id.reproduzir) as RelativeLayout
        val centralLayout: LinearLayout = v.findViewById<View>(R.id.centralLayout) as LinearLayout
        val outroPerfil: LinearLayout = v.findViewById<View>(R.id.outroPerfil) as LinearLayout
        var emojinLayout: LinearLayout = v.findViewById<View>(R.id.emojinLayout) as LinearLayout
        /**
         * This preferences object is created once per holder. onBindViewHolder reads the current
         * user's id from it for the own-post checks.
         */
        val meusDados: PreferenciasSalvarDados = PreferenciasSalvarDados(mContext)
        var animatioLikes: ImageView = v.findViewById<View>(R.id.animatioLikes) as ImageView
        val denunciar: TextView = v.findViewById(R.id.denunciar)

        /**
         * runWebView is given the card view before fullWeb is set up. fullWeb gets JavaScript, DOM
         * storage, a database, an app cache in the cache directory, cache-first loading, a wide
         * viewport and zoom. Its on-screen zoom controls end up off, because the last call turns
         * off the display enabled earlier.
         */
        init {
            MyWebView2().runWebView(mContext, v)
            fullWeb.setWebChromeClient(WebChromeClient())
            fullWeb.setWebViewClient(object : WebViewClient() {

            })
            val webSettings: WebSettings = fullWeb.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setMinimumFontSize(12);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setPluginState(WebSettings.PluginState.ON);
            webSettings.setSavePassword(true);
            webSettings.setAppCacheEnabled(true);
            webSettings.setAppCachePath(mContext.getCacheDir().getPath());
            webSettings.setSaveFormData(true);
            webSettings.setDatabaseEnabled(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            webSettings.setUseWideViewPort(true);
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(true);
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            fullWeb.setScrollbarFadingEnabled(false)
            fullWeb.setVerticalScrollBarEnabled(false)
            fullWeb.setHorizontalScrollBarEnabled(false)
            fullWeb.setVerticalScrollBarEnabled(false)
            fullWeb.setHorizontalScrollBarEnabled(false)
            fullWeb.getSettings().setDisplayZoomControls(false)
            fullWeb.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        }
    }

    companion object {
        // View types
        private const val VIEW_TYPE_CONTENT_FEED = 0
        /**
         * onCreateViewHolder compares only against VIEW_TYPE_CONTENT_FEED, so any other value,
         * including this one, produces an AdViewHolder.
         */
        private const val VIEW_TYPE_INMOBI_STRAND = 1
    }
}
