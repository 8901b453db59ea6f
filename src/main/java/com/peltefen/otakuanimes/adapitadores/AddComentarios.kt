/*
 * Renders the comments of one item, given as a JSON array string, into a LinearLayout as rows
 * inflated from modelmensagem, and wires up each row's buttons. comentarios first fills the
 * container with at most three rows. It then makes the "see comments" card flip a captured flag,
 * so each click rebuilds the list with every row or with the first three again. Row buttons play a
 * sound and then do one of these: rewrite the text from a hidden WebView, report the author over
 * the socket and an HTTP post, open the author's profile, shake the row, or drop it from the
 * container. The companion functions and the two listener classes repeat the report and toggle
 * steps, keeping the flag in an AtomicReference that a listener object can hold between clicks.
 */
package com.peltefen.otakuanimes.adapitadores

import android.app.Activity
import android.app.ActivityOptions
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Build
import android.os.Handler
import android.os.Vibrator
import android.text.Html
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.makeramen.roundedimageview.RoundedImageView
import com.peltefen.otakuanimes.MyApplication
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.abretro.LINK12
import com.peltefen.otakuanimes.abretro.LINK13
import com.peltefen.otakuanimes.abretro.LINK14
import com.peltefen.otakuanimes.abretro.LINK9
import com.peltefen.otakuanimes.base.DadosBase
import com.peltefen.otakuanimes.main.DetailActivity
import com.peltefen.otakuanimes.main.WebViewPostGet
import com.peltefen.otakuanimes.mqtt.ChatPrivadoMqtt
import com.peltefen.otakuanimes.salvos.PreferenciasSalvarDados
import com.squareup.picasso.Picasso
import io.github.rockerhieu.emojicon.EmojiconTextView
import java.net.URLEncoder
import java.nio.charset.Charset
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds no fields, so every call of comentarios works only on the views and JSON handed to it; the
 * show-all flag lives in the closure each call creates.
 */
class AddComentarios() {
    /**
     * Parses the JSON once, draws the first total rows at the end of the method, and leaves the
     * card's click listener to redraw the container later from the same parsed array. The result
     * is seen only in the views: addComentarios gets its rows and visibility, and verComnetarios
     * gets its visibility and listener.
     */
    fun comentarios(context: Context,
                    verComnetarios: CardView,
                    comentarios: String,
                    addComentarios: LinearLayout,
                    email: String,
                    posicao: Int) {
        // Read once per call and compared with each row's email, so tapping your own photo shows a
        // toast instead of opening a profile.
        val meuEmail : String
        // The !! makes this throw when DadosBase has no stored email, before any view is touched.
        meuEmail = DadosBase(context).myDados("email")!!
        Log.e("EQUIVO", comentarios)
        // Both the empty string and the literal text "null" count as no comments, and the whole
        // container is hidden (see the else at the end).
        if (comentarios != "" && comentarios != "null") {
            addComentarios.setVisibility(View.VISIBLE)
            // Clears rows from an earlier call on the same container, so calling again replaces
            // the list instead of appending to it.
            if (addComentarios.getChildCount() > 0) {
                addComentarios!!.removeAllViews()
            }
            // Parsing sits outside every try, so a string that is not a JSON array throws
            // JSONException out of this method with the container already made visible.
            val jsonArray = JSONArray(comentarios)
            val total: Int
            // total is the collapsed row count, capped at three: 5 comments give total = 3, and 2
            // comments give total = 2.
            if (jsonArray.length() > 3) {
                total = 3
            } else {
                total = jsonArray.length()
            }

            // The card only matters when there is something to expand: with 4 or more comments it
            // is shown, with 3 or fewer it is gone.
            if (jsonArray.length() > 3) {
                verComnetarios.setVisibility(View.VISIBLE)
            } else {
                verComnetarios.setVisibility(View.GONE)
            }

            // Starts true because the container already shows the collapsed list, so the first
            // click expands. With 5 comments, clicks go 5 rows, then 3, then 5, and so on.
            var paraMudar = true

            // Toggles between showing every comment and only the first ones
            verComnetarios.setOnClickListener {
                // Cleared first so the rebuilt rows replace the current ones instead of stacking
                // under them.
                addComentarios.removeAllViews()
                // true means expand: flip the flag, then draw every element of the array.
                if (paraMudar == true) {
                    paraMudar = false
                    // Walks the full array, for example indices 0 to 4 for five comments, ignoring
                    // total.
                    for (i in 0 until jsonArray.length()) {
                        // One try per row: a bad array entry, an unparsable color or a missing
                        // view logs the error and skips only that row. addView is the last step,
                        // so a half-built row is never shown.
                        try {
                            val linearInterno1 =
                                LayoutInflater.from(context).inflate(R.layout.modelmensagem, null, false)

                            // optString never returns null: a missing key gives "" and, with
                            // Android's org.json, a JSON null gives the text "null", which later
                            // checks compare against.
                            val s_nome = jsonArray.getJSONObject(i).optString("nome")
                            val s_foto = jsonArray.getJSONObject(i).optString("foto")
                            val s_mensagem = jsonArray.getJSONObject(i).optString("mensagem")
                            val datas = jsonArray.getJSONObject(i).optString("datas")
                            val fundoCorMensagem = jsonArray.getJSONObject(i).optString("corfundo")
                            val emailPost = jsonArray.getJSONObject(i).optString("email")
                            val emailPostDestinatario = jsonArray.getJSONObject(i).optString("emaildestinatario")

                            val imagemperfil = linearInterno1.findViewById<RoundedImageView>(R.id.imagemperfil)
                            val mensagem = linearInterno1.findViewById<EmojiconTextView>(R.id.mensagem)
                            val nome = linearInterno1.findViewById<EmojiconTextView>(R.id.nome)
                            val moedas = linearInterno1.findViewById<LinearLayout>(R.id.moedas)
                            // The coin area of the shared row layout is always hidden in comment
                            // rows.
                            moedas.visibility = View.GONE

                            val deletar = linearInterno1.findViewById<ImageButton>(R.id.deletar)
                            // Delete only plays a sound and detaches this row from the container;
                            // no request is made and jsonArray keeps the entry.
                            deletar.setOnClickListener {
                                Log.e("ERRT", "i.toString()")
                                var mMedia11 = MediaPlayer.create(context, R.raw.double_pop2);
                                mMedia11.start()
                                mMedia11.setOnCompletionListener {
                                    mMedia11.release();
                                    mMedia11 = null
                                }
                                // Removes exactly this row, since the listener captures the row
                                // view it was created with.
                                addComentarios?.removeView(linearInterno1)
                            }

                            // The next settings fix the row's look: tab background, share area
                            // hidden, text block and line shown.
                            val fundoWhats = linearInterno1.findViewById<LinearLayout>(R.id.fundoWhats)
                            fundoWhats!!.setBackgroundResource(R.drawable.background_tab)

                            val layoutCompart = linearInterno1.findViewById<RelativeLayout>(R.id.layoutCompart2)
                            layoutCompart!!.visibility = View.GONE

                            val layouttext = linearInterno1.findViewById<LinearLayout>(R.id.layouttext)
                            layouttext!!.visibility = View.VISIBLE

                            val textoLinha = linearInterno1.findViewById<LinearLayout>(R.id.textoLinha)
                            textoLinha!!.visibility = View.VISIBLE

                            val tempo = linearInterno1.findViewById<TextView>(R.id.tempo)
                            val traduzir = linearInterno1.findViewById<TextView>(R.id.traduzir)
                            // Resets horizontal scale to normal in case the layout or a prior
                            // animation changed it.
                            traduzir!!.setScaleX(1f)

                            val denunciar = linearInterno1.findViewById<ImageButton>(R.id.denunciar)

                            val mensagemfundoCor = linearInterno1.findViewById<RelativeLayout>(R.id.mensagemfundoCor)

                            // The share button is never offered on comment rows.
                            val shareme1 = linearInterno1.findViewById<FloatingActionButton>(R.id.compartilharBotao)
                            shareme1.visibility = View.GONE


                            // The tap plays a sound, shows a progress dialog and loads LINK12 in a
                            // detached WebView. When the page's first element with class mensagem
                            // holds text different from the comment, that text replaces the row's
                            // message.
                            traduzir?.setOnClickListener {
                                var mMedia11 = MediaPlayer.create(context, R.raw.like);
                                mMedia11.start()
                                mMedia11.setOnCompletionListener {
                                    mMedia11.release();
                                    mMedia11 = null
                                }

                                // Indeterminate, with no cancel handling here; only the
                                // onLoadResource callback below dismisses it.
                                val progressDialog = ProgressDialog(context)
                                progressDialog.setTitle(context.getString(R.string.traduzindo))
                                progressDialog.setMessage(context.getString(R.string.espere))
                                progressDialog.setIndeterminate(true)
                                progressDialog.show()

                                // A fresh WebView per tap that is never added to a layout; it
                                // exists only to load the page and run the script.
                                val web1: WebView = WebView(context)
                                web1.setWebChromeClient(WebChromeClient())
                                web1.setWebViewClient(object : WebViewClient() {
                                    // Fires for every resource the page loads, so the script can
                                    // run several times per tap and the last non-matching result
                                    // wins.
                                    override fun onLoadResource(view: WebView?, url: String?) {
                                        // evaluateJavascript needs API 19 (KitKat); older devices
                                        // just close the dialog and keep the original text.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                            // The result arrives JSON-encoded, so a string comes
                                            // back wrapped in quotes, and a script that finds no
                                            // element yields "null".
                                            view!!.evaluateJavascript("document.getElementsByClassName(\"mensagem\")[0].innerText") { s ->
                                                val message = s.replace("\"", "")
                                                // Compares with the plain text of the HTML comment.
                                                // The row is only rewritten when the page text
                                                // differs and the lookup did not fail.
                                                if (message != Html.fromHtml(s_mensagem).toString() && message != "null") {
                                                    mensagem.text =
                                                        message.replace("<>", "")

                                                }
                                                // Every script result schedules its own dismissal
                                                // 3000 ms later, so the dialog stays up for at least
                                                // three seconds after the first resource.
                                                Handler().postDelayed({

                                                    progressDialog.dismiss()
                                                }, 3000)

                                            }
                                        } else {
                                            progressDialog.dismiss()
                                        }
                                        super.onLoadResource(view, url)
                                    }
                                })

                                // JavaScript is enabled for the loaded page; the other flags set
                                // storage, caching and layout behaviour for this throwaway view.
                                val webSettings: WebSettings = web1.getSettings()
                                webSettings.javaScriptEnabled = true
                                webSettings.minimumFontSize = 12


                                webSettings.setJavaScriptCanOpenWindowsAutomatically(true)
                                webSettings.domStorageEnabled = true
                                webSettings.setPluginState(WebSettings.PluginState.ON)
                                webSettings.savePassword = true
                                webSettings.setAppCacheEnabled(true)


                                webSettings.setAppCachePath(context.getCacheDir().getPath())
                                webSettings.saveFormData = true
                                webSettings.setDatabaseEnabled(true)
                                webSettings.setLoadWithOverviewMode(true)
                                webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH)
                                webSettings.setUseWideViewPort(true)
                                webSettings.setDefaultTextEncodingName("utf-8")
                                // Uses a cached copy when one exists, so tapping again on the same
                                // comment in the same language may not hit the network.
                                webSettings.setCacheMode(android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK)
                                // Two-letter language code of the device, for example "pt" or
                                // "en", sent as the idioma parameter.
                                val locale = Locale.getDefault().language
                                // The comment's plain text is appended unencoded right after
                                // LINK12, followed by &idioma=<language>.
                                web1.loadUrl(
                                    LINK12 + Html.fromHtml(s_mensagem) + "&idioma=" + locale
                                )
                            }
                            // Report asks for confirmation first; the dialog cannot be dismissed
                            // by back or an outside tap, only by its two buttons.
                            denunciar!!.setOnClickListener {
                                val builder = AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK)
                                builder.setTitle(context.getString(R.string.alerta2))
                                    .setMessage("((( " + s_nome + " )))\n" + context.getString(R.string.denuncia22))
                                    .setCancelable(false)
                                    .setNegativeButton(context.getString(R.string.cancelar)) { dialog, id ->
                                        Toast.makeText(context, context.getString(R.string.cancelado), Toast.LENGTH_LONG).show()

                                    }
                                    .setPositiveButton(context.getString(R.string.denunciar)) { dialog, id ->
                                        val jsonObject1 = JSONObject()
                                        jsonObject1.put("email", emailPost)
                                        jsonObject1.put("nome", s_nome)
                                        jsonObject1.put("imagem", s_foto)
                                        jsonObject1.put("mensagem", s_mensagem)

                                        // The notification carries the author's name, photo, email
                                        // and the comment text prefixed with the fixed label
                                        // shown.
                                        val notificao = JSONObject()
                                        notificao.put("nome", s_nome)
                                        notificao.put("mensagem", "Chat Plúblico " + s_mensagem)
                                        notificao.put("imagem", s_foto)
                                        notificao.put("email", emailPost)
                                        // Sent once for each of three fixed ids; with no
                                        // socketprivado the ?. skips all three without error, and
                                        // the HTTP report below still goes out.
                                        MyApplication.socketprivado?.emit("notificar", notificao.toString(), "b32f9d9a887af327")
                                        MyApplication.socketprivado?.emit("notificar", notificao.toString(), "1635277394237")
                                        MyApplication.socketprivado?.emit("notificar", notificao.toString(), "da35c0b37b04b78b")
                                        // Base64.DEFAULT wraps lines and ends with a newline: "oi"
                                        // becomes "b2k=\n", which codificarParametro turns into
                                        // "b2k%3D%0A".
                                        val bytes = s_mensagem.toByteArray(Charset.defaultCharset())
                                        val encodedString1 = Base64.encodeToString(bytes, Base64.DEFAULT)
                                        // Form body: every user value goes through
                                        // codificarParametro, and LINK13 is inserted as is. The
                                        // image, video and music fields get the placeholder "a".
                                        val dados = "email=${codificarParametro(emailPost)}&nome=${codificarParametro(s_nome)}&imagem=a&mensagem=${codificarParametro(encodedString1)}&foto=${codificarParametro(s_foto)}&video=a&deletarlink=$LINK13&musica=a&denucianteid=${codificarParametro(emailPost)}"
                                        // Hands the body and target LINK14 to WebViewPostGet,
                                        // which performs the request.
                                        WebViewPostGet().Post_Get(dados, LINK14, context)

                                        Toast.makeText(context, context.getString(R.string.denunciaenviada), Toast.LENGTH_LONG).show()
                                    }
                                builder.create().show()
                            }

                            // Like gives feedback only: sound, a 100 ms vibration and the shake
                            // animation on the row's inner layout; nothing is stored or sent.
                            val onn = linearInterno1.findViewById<ImageView>(R.id.curtida)
                            onn.setOnClickListener {
                                var mMedia11 = MediaPlayer.create(context, R.raw.double_pop2);
                                Log.e("ERRT", "i.toString()")
                                mMedia11.start()
                                mMedia11.setOnCompletionListener {
                                    mMedia11.release();
                                    mMedia11 = null
                                }

                                val vibrator = context!!.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                                vibrator.vibrate(100L)
                                val linear = linearInterno1.findViewById<LinearLayout>(R.id.linear)
                                val myAnim = AnimationUtils.loadAnimation(context, R.anim.shake)
                                linear.startAnimation(myAnim)
                            }


                            // Profile tap ignores rows whose email is empty or the text "null".
                            imagemperfil.setOnClickListener {
                                var mMedia4 = MediaPlayer.create(context, R.raw.double_pop2);
                                mMedia4.start()
                                mMedia4.setOnCompletionListener {
                                    mMedia4.release();
                                    mMedia4 = null
                                }
                                if (emailPost!!.length > 0 && emailPost != "null") {
                                    // Your own comment only gets a toast.
                                    if (emailPost == meuEmail) {

                                        Toast.makeText(context, context.getString(R.string.meu_perfil), Toast.LENGTH_SHORT).show()
                                    } else {
                                        // The extras tell PerfilDialogo whose profile to show and
                                        // that it was opened from the public chat.
                                        val intent = Intent(context, PerfilDialogo::class.java)
                                        val i = Intent(intent)
                                        i!!.putExtra("foto", s_foto)
                                        i!!.putExtra("email", emailPost)
                                        i!!.putExtra("nome", s_nome)
                                        i!!.putExtra("activities", "chatpublico")
                                        // From Lollipop on, PerfilDialogo opens with a
                                        // shared-element transition from the tapped photo under
                                        // the name "transition".
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                            // The cast means context must be an Activity here.
                                            context.startActivity(i, ActivityOptions.makeSceneTransitionAnimation(context as Activity?, it, "transition").toBundle());
                                        } else {
                                            // Before Lollipop a dialog replaces the profile
                                            // screen, with three choices: private chat, add
                                            // friend, or open the profile page.
                                            val alerta = AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK)
                                            alerta!!.setTitle(context.getString(R.string.alerta2)).setMessage(context.getString(R.string.aviso2)).setCancelable(true).setNegativeButton(context.getString(R.string.chat_privado)) { dialog, id ->
                                                DadosBase(context!!).salvarDadosOutroUsuario(
                                                    emailPost,
                                                    s_nome,
                                                    s_foto
                                                )
                                                // The author's data is saved through DadosBase
                                                // before ChatPrivadoMqtt starts.
                                                context.startActivity(Intent(context, ChatPrivadoMqtt::class.java))
                                            }
                                                .setNeutralButton(context.getString(R.string.adda) + " " + context.getString(R.string.amigos)) { dialog, id ->
                                                    val meuemail = PreferenciasSalvarDados(context!!).dadosUsuario.get("id") as String
                                                    // The friend request sends your stored "id" (the
                                                    // cast throws if it is not a String) and the row's
                                                    // emaildestinatario as emailoutro, posted to LINK9.
                                                    val dados = "nome=${codificarParametro(s_nome)}&foto=${codificarParametro(s_foto)}&email=${codificarParametro(meuemail)}&emailoutro=${codificarParametro(emailPostDestinatario)}"
                                                    WebViewPostGet().Post_Get(dados, LINK9, context)

                                                    Toast.makeText(context, context.getString(R.string.adicionado3), Toast.LENGTH_LONG).show()
                                                }.setPositiveButton(context.getString(R.string.myperfil)) { dialog, id ->
                                                    DadosBase(context!!).salvarDadosOutroUsuario(
                                                        emailPost,
                                                        s_nome,
                                                        s_foto)
                                                    val i = Intent(context, DetailActivity::class.java)
                                                    // REORDER_TO_FRONT brings an existing DetailActivity
                                                    // to the front instead of stacking a new one.
                                                    i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                                                    context.startActivity(i)
                                                }.create().show()
                                        }
                                    }
                                }
                            }

                            // Empty and "null" fall back to white. Any other text must parse, or
                            // parseColor throws and the catch drops the row.
                            if (fundoCorMensagem != null && fundoCorMensagem != "" && fundoCorMensagem != "null") {
                                // parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" or a
                                // color name like "red".
                                mensagemfundoCor!!.setBackgroundColor(Color.parseColor(fundoCorMensagem))
                            } else {
                                mensagemfundoCor!!.setBackgroundColor(Color.parseColor("#FFFFFF"))
                            }

                            // Strips the fixed year text, in Western and in Arabic-Indic digits,
                            // from the date shown.
                            tempo.text = datas.replace("2021", "")
                                .replace("٢٠٢١", "")
                            // The profile photo is scaled and cropped to 100 by 100 pixels. An
                            // empty foto makes Picasso throw, which skips the row through the
                            // catch.
                            Picasso.get()
                                .load(s_foto)
                                .resize(100, 100)
                                .centerCrop()
                                .into(imagemperfil)
                            // The comment is stored as HTML, so tags are rendered, not shown as
                            // text.
                            mensagem.text =
                                Html.fromHtml(s_mensagem)
                            nome.text = s_nome
                            Log.e("ERRT", i.toString())
                            // Added last, so only rows whose every step succeeded appear.
                            addComentarios?.addView(linearInterno1)
                        } catch (e: Exception) {
                            Log.e("ERRT", e.toString())
                        }
                    }
                } else {
                    // false means collapse: restore the flag so the next click expands again, and
                    // draw only the first total rows.
                    paraMudar = true
                    for (j in 0 until total) {
                        try {
                            // Each collapsed row is built exactly like an expanded one, just for
                            // indices 0 until total.
                            val linearInterno1 =
                                LayoutInflater.from(context).inflate(R.layout.modelmensagem, null, false)

                            val s_nome = jsonArray.getJSONObject(j).optString("nome")
                            val s_foto = jsonArray.getJSONObject(j).optString("foto")
                            val s_mensagem = jsonArray.getJSONObject(j).optString("mensagem")
                            val datas = jsonArray.getJSONObject(j).optString("datas")
                            val fundoCorMensagem = jsonArray.getJSONObject(j).optString("corfundo")
                            val emailPost = jsonArray.getJSONObject(j).optString("email")
                            val emailPostDestinatario = jsonArray.getJSONObject(j).optString("emaildestinatario")

                            val imagemperfil = linearInterno1.findViewById<RoundedImageView>(R.id.imagemperfil)
                            val mensagem = linearInterno1.findViewById<EmojiconTextView>(R.id.mensagem)
                            val nome = linearInterno1.findViewById<EmojiconTextView>(R.id.nome)
                            val moedas = linearInterno1.findViewById<LinearLayout>(R.id.moedas)
                            moedas.visibility = View.GONE

                            val deletar = linearInterno1.findViewById<ImageButton>(R.id.deletar)
                            // As in the expanded branch, delete only detaches the row; the entry
                            // stays in jsonArray for the next toggle.
                            deletar.setOnClickListener {
                                Log.e("ERRT", "i.toString()")
                                var mMedia11 = MediaPlayer.create(context, R.raw.double_pop2);
                                mMedia11.start()
                                mMedia11.setOnCompletionListener {
                                    mMedia11.release();
                                    mMedia11 = null
                                }
                                // The captured row view is the one removed, whatever its position
                                // now is.
                                addComentarios?.removeView(linearInterno1)
                            }

                            val fundoWhats = linearInterno1.findViewById<LinearLayout>(R.id.fundoWhats)
                            fundoWhats!!.setBackgroundResource(R.drawable.background_tab)

                            val layoutCompart = linearInterno1.findViewById<RelativeLayout>(R.id.layoutCompart2)
                            layoutCompart!!.visibility = View.GONE

                            val layouttext = linearInterno1.findViewById<LinearLayout>(R.id.layouttext)
                            layouttext!!.visibility = View.VISIBLE

                            val textoLinha = linearInterno1.findViewById<LinearLayout>(R.id.textoLinha)
                            textoLinha!!.visibility = View.VISIBLE

                            val tempo = linearInterno1.findViewById<TextView>(R.id.tempo)
                            val traduzir = linearInterno1.findViewById<TextView>(R.id.traduzir)
                            traduzir!!.setScaleX(1f)

                            val denunciar = linearInterno1.findViewById<ImageButton>(R.id.denunciar)

                            val mensagemfundoCor = linearInterno1.findViewById<RelativeLayout>(R.id.mensagemfundoCor)

                            val shareme1 = linearInterno1.findViewById<FloatingActionButton>(R.id.compartilharBotao)
                            shareme1.visibility = View.GONE


                            // Same rewrite flow as above: sound, progress dialog, hidden WebView
                            // loading LINK12 with the comment text and device language.
                            traduzir?.setOnClickListener {
                                var mMedia11 = MediaPlayer.create(context, R.raw.like);
                                mMedia11.start()
                                mMedia11.setOnCompletionListener {
                                    mMedia11.release();
                                    mMedia11 = null
                                }

                                val progressDialog = ProgressDialog(context)
                                progressDialog.setTitle(context.getString(R.string.traduzindo))
                                progressDialog.setMessage(context.getString(R.string.espere))
                                progressDialog.setIndeterminate(true)
                                progressDialog.show()

                                val web1: WebView = WebView(context)
                                web1.setWebChromeClient(WebChromeClient())
                                web1.setWebViewClient(object : WebViewClient() {
                                    override fun onLoadResource(view: WebView?, url: String?) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                            // Runs on each loaded resource; the quotes of the
                                            // JSON-encoded result are stripped before comparing.
                                            view!!.evaluateJavascript("document.getElementsByClassName(\"mensagem\")[0].innerText") { s ->
                                                val message = s.replace("\"", "")
                                                if (message != Html.fromHtml(s_mensagem).toString() && message != "null") {
                                                    mensagem.text =
                                                        message.replace("<>", "")

                                                }
                                                // Dismisses the dialog three seconds after each
                                                // result.
                                                Handler().postDelayed({

                                                    progressDialog.dismiss()
                                                }, 3000)

                                            }
                                        } else {
                                            progressDialog.dismiss()
                                        }
                                        super.onLoadResource(view, url)
                                    }
                                })

                                val webSettings: WebSettings = web1.getSettings()
                                webSettings.javaScriptEnabled = true
                                webSettings.minimumFontSize = 12


                                webSettings.setJavaScriptCanOpenWindowsAutomatically(true)
                                webSettings.domStorageEnabled = true
                                webSettings.setPluginState(WebSettings.PluginState.ON)
                                webSettings.savePassword = true
                                webSettings.setAppCacheEnabled(true)


                                webSettings.setAppCachePath(context.getCacheDir().getPath())
                                webSettings.saveFormData = true
                                webSettings.setDatabaseEnabled(true)
                                webSettings.setLoadWithOverviewMode(true)
                                webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH)
                                webSettings.setUseWideViewPort(true)
                                webSettings.setDefaultTextEncodingName("utf-8")
                                webSettings.setCacheMode(android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK)
                                val locale = Locale.getDefault().language
                                web1.loadUrl(
                                    LINK12 + Html.fromHtml(s_mensagem) + "&idioma=" + locale
                                )
                            }
                            // Same confirm-then-report dialog: socket notifications to three ids,
                            // then the Base64 form post to LINK14.
                            denunciar!!.setOnClickListener {
                                val builder = AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK)
                                builder.setTitle(context.getString(R.string.alerta2))
                                    .setMessage("((( " + s_nome + " )))\n" + context.getString(R.string.denuncia22))
                                    .setCancelable(false)
                                    .setNegativeButton(context.getString(R.string.cancelar)) { dialog, id ->
                                        Toast.makeText(context, context.getString(R.string.cancelado), Toast.LENGTH_LONG).show()

                                    }
                                    .setPositiveButton(context.getString(R.string.denunciar)) { dialog, id ->
                                        val jsonObject1 = JSONObject()
                                        jsonObject1.put("email", emailPost)
                                        jsonObject1.put("nome", s_nome)
                                        jsonObject1.put("imagem", s_foto)
                                        jsonObject1.put("mensagem", s_mensagem)

                                        val notificao = JSONObject()
                                        notificao.put("nome", s_nome)
                                        notificao.put("mensagem", "Chat Plúblico " + s_mensagem)
                                        notificao.put("imagem", s_foto)
                                        notificao.put("email", emailPost)
                                        // Emits only when socketprivado is set.
                                        MyApplication.socketprivado?.emit("notificar", notificao.toString(), "b32f9d9a887af327")
                                        MyApplication.socketprivado?.emit("notificar", notificao.toString(), "1635277394237")
                                        MyApplication.socketprivado?.emit("notificar", notificao.toString(), "da35c0b37b04b78b")
                                        val bytes = s_mensagem.toByteArray(Charset.defaultCharset())
                                        val encodedString1 = Base64.encodeToString(bytes, Base64.DEFAULT)
                                        // The Base64 text is URL-encoded too, because Base64
                                        // output can contain '+', '/', '=' and line breaks.
                                        val dados = "email=${codificarParametro(emailPost)}&nome=${codificarParametro(s_nome)}&imagem=a&mensagem=${codificarParametro(encodedString1)}&foto=${codificarParametro(s_foto)}&video=a&deletarlink=$LINK13&musica=a&denucianteid=${codificarParametro(emailPost)}"
                                        WebViewPostGet().Post_Get(dados, LINK14, context)

                                        Toast.makeText(context, context.getString(R.string.denunciaenviada), Toast.LENGTH_LONG).show()
                                    }
                                builder.create().show()
                            }


                            // Same profile behaviour: nothing for empty or "null" emails, a toast
                            // for your own, otherwise PerfilDialogo or the fallback dialog.
                            imagemperfil.setOnClickListener {
                                var mMedia4 = MediaPlayer.create(context, R.raw.double_pop2);
                                mMedia4.start()
                                mMedia4.setOnCompletionListener {
                                    mMedia4.release();
                                    mMedia4 = null
                                }
                                if (emailPost!!.length > 0 && emailPost != "null") {
                                    if (emailPost == meuEmail) {

                                        Toast.makeText(context, context.getString(R.string.meu_perfil), Toast.LENGTH_SHORT).show()
                                    } else {
                                        val intent = Intent(context, PerfilDialogo::class.java)
                                        val i = Intent(intent)
                                        i!!.putExtra("foto", s_foto)
                                        i!!.putExtra("email", emailPost)
                                        i!!.putExtra("nome", s_nome)
                                        i!!.putExtra("activities", "chatpublico")
                                        // On API 21 and above the scene transition is used, so the
                                        // dialog below only appears on older devices.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                            context.startActivity(i, ActivityOptions.makeSceneTransitionAnimation(context as Activity?, it, "transition").toBundle());
                                        } else {
                                            val alerta = AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK)
                                            alerta!!.setTitle(context.getString(R.string.alerta2)).setMessage(context.getString(R.string.aviso2)).setCancelable(true).setNegativeButton(context.getString(R.string.chat_privado)) { dialog, id ->
                                                DadosBase(context!!).salvarDadosOutroUsuario(
                                                    emailPost,
                                                    s_nome,
                                                    s_foto
                                                )
                                                context.startActivity(Intent(context, ChatPrivadoMqtt::class.java))
                                            }
                                                .setNeutralButton(context.getString(R.string.adda) + " " + context.getString(R.string.amigos)) { dialog, id ->
                                                    val meuemail = PreferenciasSalvarDados(context!!).dadosUsuario.get("id") as String
                                                    // Posts the friend request to LINK9 with your stored
                                                    // id and the row's emaildestinatario.
                                                    val dados = "nome=${codificarParametro(s_nome)}&foto=${codificarParametro(s_foto)}&email=${codificarParametro(meuemail)}&emailoutro=${codificarParametro(emailPostDestinatario)}"
                                                    WebViewPostGet().Post_Get(dados, LINK9, context)

                                                    Toast.makeText(context, context.getString(R.string.adicionado3), Toast.LENGTH_LONG).show()
                                                }.setPositiveButton(context.getString(R.string.myperfil)) { dialog, id ->
                                                    DadosBase(context!!).salvarDadosOutroUsuario(
                                                        emailPost,
                                                        s_nome,
                                                        s_foto)
                                                    val i = Intent(context, DetailActivity::class.java)
                                                    i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                                                    context.startActivity(i)
                                                }.create().show()
                                        }
                                    }
                                }
                            }

                            // The same white fallback applies; an unparsable color ends this row
                            // in the catch.
                            if (fundoCorMensagem != null && fundoCorMensagem != "" && fundoCorMensagem != "null") {
                                mensagemfundoCor!!.setBackgroundColor(Color.parseColor(fundoCorMensagem))
                            } else {
                                mensagemfundoCor!!.setBackgroundColor(Color.parseColor("#FFFFFF"))
                            }


                            // Looks up the same share button again and hides it a second time; the
                            // row looks the same either way.
                            val shareme = linearInterno1.findViewById<FloatingActionButton>(R.id.compartilharBotao)
                            shareme.visibility = View.GONE

                            val onn = linearInterno1.findViewById<ImageView>(R.id.curtida)
                            // Like feedback here is the same, logged under its own tag.
                            onn.setOnClickListener {
                                var mMedia11 = MediaPlayer.create(context, R.raw.double_pop2);
                                Log.e("ERRT2", "i.toString()")
                                mMedia11.start()
                                mMedia11.setOnCompletionListener {
                                    mMedia11.release();
                                    mMedia11 = null
                                }

                                val vibrator = context!!.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                                vibrator.vibrate(100L)
                                val linear = linearInterno1.findViewById<LinearLayout>(R.id.linear)
                                val myAnim = AnimationUtils.loadAnimation(context, R.anim.shake)
                                linear.startAnimation(myAnim)
                            }
                            // The year text is removed from the date as in the other branches.
                            tempo.text = datas.replace("2021", "")
                                .replace("٢٠٢١", "")
                            Picasso.get()
                                .load(s_foto)
                                .resize(100, 100)
                                .centerCrop()
                                .into(imagemperfil)
                            mensagem.text =
                                Html.fromHtml(s_mensagem)
                            nome.text = s_nome
                            Log.e("ERRT", j.toString())
                            // Row appended in array order, so the collapsed list always shows the
                            // first comments, never the last.
                            addComentarios?.addView(linearInterno1)
                        } catch (e: Exception) {
                            Log.e("ERRT", e.toString())
                        }
                    }
                }
            }
            // Initial render: runs once per call and draws the collapsed list, the same rows the
            // toggle shows when collapsing.
            for (j in 0 until total) {
                try {
                    // Views are looked up first and configured further down; all settings still
                    // land before addView.
                    val linearInterno1 =
                        LayoutInflater.from(context).inflate(R.layout.modelmensagem, null, false)

                    val s_nome = jsonArray.getJSONObject(j).optString("nome")
                    val s_foto = jsonArray.getJSONObject(j).optString("foto")
                    val s_mensagem = jsonArray.getJSONObject(j).optString("mensagem")
                    val datas = jsonArray.getJSONObject(j).optString("datas")
                    val fundoCorMensagem = jsonArray.getJSONObject(j).optString("corfundo")
                    val emailPost = jsonArray.getJSONObject(j).optString("email")
                    val emailPostDestinatario = jsonArray.getJSONObject(j).optString("emaildestinatario")

                    val imagemperfil = linearInterno1.findViewById<RoundedImageView>(R.id.imagemperfil)
                    val mensagem = linearInterno1.findViewById<EmojiconTextView>(R.id.mensagem)
                    val nome = linearInterno1.findViewById<EmojiconTextView>(R.id.nome)
                    // Hidden further down, after the like listener is set.
                    val moedas = linearInterno1.findViewById<LinearLayout>(R.id.moedas)

                    val deletar = linearInterno1.findViewById<ImageButton>(R.id.deletar)

                    val fundoWhats = linearInterno1.findViewById<LinearLayout>(R.id.fundoWhats)

                    val layoutCompart = linearInterno1.findViewById<RelativeLayout>(R.id.layoutCompart2)

                    val layouttext = linearInterno1.findViewById<LinearLayout>(R.id.layouttext)

                    val textoLinha = linearInterno1.findViewById<LinearLayout>(R.id.textoLinha)

                    val tempo = linearInterno1.findViewById<TextView>(R.id.tempo)
                    // The translate label is reset to normal width before its listener is
                    // attached.
                    val traduzir = linearInterno1.findViewById<TextView>(R.id.traduzir)
                    traduzir!!.setScaleX(1f)

                    val denunciar = linearInterno1.findViewById<ImageButton>(R.id.denunciar)

                    val mensagemfundoCor = linearInterno1.findViewById<RelativeLayout>(R.id.mensagemfundoCor)

                    val shareme11 = linearInterno1.findViewById<FloatingActionButton>(R.id.compartilharBotao)
                    shareme11.visibility = View.GONE


                    // Same rewrite flow as in the toggle branches, bound to this row's message
                    // view.
                    traduzir?.setOnClickListener {
                        var mMedia11 = MediaPlayer.create(context, R.raw.like);
                        mMedia11.start()
                        mMedia11.setOnCompletionListener {
                            mMedia11.release();
                            mMedia11 = null
                        }

                        val progressDialog = ProgressDialog(context)
                        progressDialog.setTitle(context.getString(R.string.traduzindo))
                        progressDialog.setMessage(context.getString(R.string.espere))
                        progressDialog.setIndeterminate(true)
                        progressDialog.show()

                        val web1: WebView = WebView(context)
                        web1.setWebChromeClient(WebChromeClient())
                        web1.setWebViewClient(object : WebViewClient() {
                            override fun onLoadResource(view: WebView?, url: String?) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    // Needs API 19; the script reads the first element with class
                                    // mensagem from the loaded page.
                                    view!!.evaluateJavascript("document.getElementsByClassName(\"mensagem\")[0].innerText") { s ->
                                        val message = s.replace("\"", "")
                                        // Replaces the text only when the page text differs from
                                        // the comment and the lookup did not return "null".
                                        if (message != Html.fromHtml(s_mensagem).toString() && message != "null") {
                                            mensagem.text =
                                                message.replace("<>", "")

                                        }
                                        // The dialog closes 3000 ms after each script result.
                                        Handler().postDelayed({

                                            progressDialog.dismiss()
                                        }, 3000)

                                    }
                                } else {
                                    progressDialog.dismiss()
                                }
                                super.onLoadResource(view, url)
                            }
                        })

                        val webSettings: WebSettings = web1.getSettings()
                        webSettings.javaScriptEnabled = true
                        webSettings.minimumFontSize = 12


                        webSettings.setJavaScriptCanOpenWindowsAutomatically(true)
                        webSettings.domStorageEnabled = true
                        webSettings.setPluginState(WebSettings.PluginState.ON)
                        webSettings.savePassword = true
                        webSettings.setAppCacheEnabled(true)


                        webSettings.setAppCachePath(context.getCacheDir().getPath())
                        webSettings.saveFormData = true
                        webSettings.setDatabaseEnabled(true)
                        webSettings.setLoadWithOverviewMode(true)
                        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH)
                        webSettings.setUseWideViewPort(true)
                        webSettings.setDefaultTextEncodingName("utf-8")
                        webSettings.setCacheMode(android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK)
                        val locale = Locale.getDefault().language
                        web1.loadUrl(
                            LINK12 + Html.fromHtml(s_mensagem) + "&idioma=" + locale
                        )
                    }
                    // Report flow as in the toggle branches; cancelling only shows a toast.
                    denunciar!!.setOnClickListener {
                        val builder = AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK)
                        builder.setTitle(context.getString(R.string.alerta2))
                            .setMessage("((( " + s_nome + " )))\n" + context.getString(R.string.denuncia22))
                            .setCancelable(false)
                            .setNegativeButton(context.getString(R.string.cancelar)) { dialog, id ->
                                Toast.makeText(context, context.getString(R.string.cancelado), Toast.LENGTH_LONG).show()

                            }
                            .setPositiveButton(context.getString(R.string.denunciar)) { dialog, id ->
                                val jsonObject1 = JSONObject()
                                jsonObject1.put("email", emailPost)
                                jsonObject1.put("nome", s_nome)
                                jsonObject1.put("imagem", s_foto)
                                jsonObject1.put("mensagem", s_mensagem)

                                val notificao = JSONObject()
                                notificao.put("nome", s_nome)
                                notificao.put("mensagem", "Chat Plúblico " + s_mensagem)
                                notificao.put("imagem", s_foto)
                                notificao.put("email", emailPost)
                                // One notification for each of the three fixed ids over
                                // socketprivado, skipped silently when it is null.
                                MyApplication.socketprivado?.emit("notificar", notificao.toString(), "b32f9d9a887af327")
                                MyApplication.socketprivado?.emit("notificar", notificao.toString(), "1635277394237")
                                MyApplication.socketprivado?.emit("notificar", notificao.toString(), "da35c0b37b04b78b")
                                val bytes = s_mensagem.toByteArray(Charset.defaultCharset())
                                val encodedString1 = Base64.encodeToString(bytes, Base64.DEFAULT)
                                // Form fields are URL-encoded through codificarParametro, except
                                // LINK13, which goes in as is.
                                val dados = "email=${codificarParametro(emailPost)}&nome=${codificarParametro(s_nome)}&imagem=a&mensagem=${codificarParametro(encodedString1)}&foto=${codificarParametro(s_foto)}&video=a&deletarlink=$LINK13&musica=a&denucianteid=${codificarParametro(emailPost)}"
                                WebViewPostGet().Post_Get(dados, LINK14, context)

                                Toast.makeText(context, context.getString(R.string.denunciaenviada), Toast.LENGTH_LONG).show()
                            }
                        builder.create().show()
                    }

                    // Hides the share button again; the earlier lookup already hid it.
                    val shareme = linearInterno1.findViewById<FloatingActionButton>(R.id.compartilharBotao)
                    shareme.visibility = View.GONE

                    // Like button: sound, 100 ms vibration and a shake of the row's inner layout.
                    val onnm = linearInterno1.findViewById<ImageView>(R.id.curtida)
                    onnm.setOnClickListener {
                        Log.e("ERRT3", "i.toString()")
                        var mMedia11 = MediaPlayer.create(context, R.raw.double_pop2);
                        mMedia11.start()
                        mMedia11.setOnCompletionListener {
                            mMedia11.release();
                            mMedia11 = null
                        }

                        val vibrator = context!!.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                        vibrator.vibrate(100L)
                        val linear = linearInterno1.findViewById<LinearLayout>(R.id.linear)
                        val myAnim = AnimationUtils.loadAnimation(context, R.anim.shake)
                        linear.startAnimation(myAnim)
                    }
                    // Coin area hidden, as in the toggle branches.
                    moedas.visibility = View.GONE

                    // Delete detaches only this row. The next toggle click rebuilds from jsonArray
                    // and brings the row back.
                    deletar.setOnClickListener {
                        Log.e("ERRT", "i.toString()")
                        Log.e("ERRT", "i.toString()")
                        var mMedia11 = MediaPlayer.create(context, R.raw.double_pop2);
                        mMedia11.start()
                        mMedia11.setOnCompletionListener {
                            mMedia11.release();
                            mMedia11 = null
                        }
                        addComentarios?.removeView(linearInterno1)
                    }

                    // Unlike the toggle branches, the optional views are reached through ?. here,
                    // so a missing one is skipped without throwing.
                    fundoWhats.setBackgroundResource(R.drawable.background_tab)
                    layoutCompart?.visibility = View.GONE
                    layouttext?.visibility = View.VISIBLE
                    textoLinha?.visibility = View.VISIBLE
                    // Profile tap: the same email checks and Lollipop split as the toggle
                    // branches.
                    imagemperfil.setOnClickListener {
                        var mMedia4 = MediaPlayer.create(context, R.raw.double_pop2);
                        mMedia4.start()
                        mMedia4.setOnCompletionListener {
                            mMedia4.release();
                            mMedia4 = null
                        }
                        // Rows with an empty or "null" email do nothing beyond the sound.
                        if (emailPost!!.length > 0 && emailPost != "null") {
                            if (emailPost == meuEmail) {

                                Toast.makeText(context, context.getString(R.string.meu_perfil), Toast.LENGTH_SHORT).show()
                            } else {
                                val intent = Intent(context, PerfilDialogo::class.java)
                                val i = Intent(intent)
                                i!!.putExtra("foto", s_foto)
                                i!!.putExtra("email", emailPost)
                                i!!.putExtra("nome", s_nome)
                                i!!.putExtra("activities", "chatpublico")
                                // The shared-element transition needs an Activity context and API
                                // 21.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    context.startActivity(i, ActivityOptions.makeSceneTransitionAnimation(context as Activity?, it, "transition").toBundle());
                                } else {
                                    val alerta = AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK)
                                    alerta!!.setTitle(context.getString(R.string.alerta2)).setMessage(context.getString(R.string.aviso2)).setCancelable(true).setNegativeButton(context.getString(R.string.chat_privado)) { dialog, id ->
                                        DadosBase(context!!).salvarDadosOutroUsuario(
                                            emailPost,
                                            s_nome,
                                            s_foto
                                        )
                                        context.startActivity(Intent(context, ChatPrivadoMqtt::class.java))
                                    }
                                        .setNeutralButton(context.getString(R.string.adda) + " " + context.getString(R.string.amigos)) { dialog, id ->
                                            val meuemail = PreferenciasSalvarDados(context!!).dadosUsuario.get("id") as String
                                            // Friend request body: name and photo of the author,
                                            // your stored id, and the row's emaildestinatario.
                                            val dados = "nome=${codificarParametro(s_nome)}&foto=${codificarParametro(s_foto)}&email=${codificarParametro(meuemail)}&emailoutro=${codificarParametro(emailPostDestinatario)}"
                                            WebViewPostGet().Post_Get(dados, LINK9, context)

                                            Toast.makeText(context, context.getString(R.string.adicionado3), Toast.LENGTH_LONG).show()
                                        }.setPositiveButton(context.getString(R.string.myperfil)) { dialog, id ->
                                            DadosBase(context!!).salvarDadosOutroUsuario(
                                                emailPost,
                                                s_nome,
                                                s_foto)
                                            val i = Intent(context, DetailActivity::class.java)
                                            i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                                            context.startActivity(i)
                                        }.create().show()
                                }
                            }
                        }
                    }

                    // A non-empty, non-"null" color must parse, or the row never reaches addView.
                    if (fundoCorMensagem != null && fundoCorMensagem != "" && fundoCorMensagem != "null") {
                        mensagemfundoCor!!.setBackgroundColor(Color.parseColor(fundoCorMensagem))
                    } else {
                        mensagemfundoCor!!.setBackgroundColor(Color.parseColor("#FFFFFF"))
                    }
                    // Date text is shown with the fixed year removed in both digit forms.
                    tempo.text = datas.replace("2021", "")
                        .replace("٢٠٢١", "")

                    // 100 by 100 pixel centre-cropped photo; an empty foto throws into the catch.
                    Picasso.get()
                        .load(s_foto)
                        .resize(100, 100)
                        .centerCrop()
                        .into(imagemperfil)

                    // The message is rendered from HTML, like in the toggle branches.
                    mensagem?.text =
                        Html.fromHtml(s_mensagem)

                    nome.text = s_nome
                    Log.e("ERRT", j.toString())
                    // Appended in array order, giving the first total comments.
                    addComentarios?.addView(linearInterno1)
                } catch (e: Exception) {
                    // A failing row is only logged; the loop continues with the next index.
                    Log.e("ERRT", e.toString())

                }
            }
        } else {
            // No comments: the container is hidden, and the card's visibility and listener are
            // left as they were.
            addComentarios.setVisibility(View.GONE)
        }
    }

    /**
     * Form-encodes one value as UTF-8, with spaces becoming '+': "a b@c" becomes "a+b%40c".
     */
    private fun codificarParametro(valor: String): String {
        return URLEncoder.encode(valor, "UTF-8")
    }

    /**
     * Static helpers used by the Denunciar and VerComentarios listeners; they keep no state of
     * their own.
     */
    companion object {
        // Denunciar um comentario: avisa os administradores e grava a denuncia (como o botao denunciar)
        fun denunciarComentario(context: Context, nome: String, email: String, foto: String, mensagem: String, view: View) {
            // Same confirm dialog as the inline report buttons, not cancellable by back or an
            // outside tap.
            AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK).setTitle(context.getString(R.string.alerta2))
                .setMessage("((( " + nome + " )))\n" + context.getString(R.string.denuncia22)).setCancelable(false)
                .setNegativeButton(context.getString(R.string.cancelar)) { _, _ ->
                    Toast.makeText(context, context.getString(R.string.cancelado), Toast.LENGTH_LONG).show()
                }
                .setPositiveButton(context.getString(R.string.denunciar)) { _, _ ->
                    val notificao = JSONObject()
                    notificao.put("nome", nome)
                    notificao.put("mensagem", "Chat Plúblico " + mensagem)
                    notificao.put("imagem", foto)
                    notificao.put("email", email)
                    // One emit per fixed id, three in all; none is sent when socketprivado is
                    // null.
                    for (admin in arrayOf("b32f9d9a887af327", "1635277394237", "da35c0b37b04b78b")) {
                        MyApplication.socketprivado?.emit("notificar", notificao.toString(), admin)
                    }
                    // Base64.DEFAULT output, wrapped and ending in a newline, is URL-encoded below
                    // with its '+', '/' and '='.
                    val codificada = Base64.encodeToString(mensagem.toByteArray(Charset.defaultCharset()), Base64.DEFAULT)
                    // Calls URLEncoder directly because the companion has no instance on which to
                    // call the private codificarParametro.
                    val dados = "email=${URLEncoder.encode(email, "UTF-8")}&nome=${URLEncoder.encode(nome, "UTF-8")}&imagem=a&mensagem=${URLEncoder.encode(codificada, "UTF-8")}&foto=${URLEncoder.encode(foto, "UTF-8")}&video=a&deletarlink=$LINK13&musica=a&denucianteid=${URLEncoder.encode(email, "UTF-8")}"
                    // The report body goes to LINK14 through WebViewPostGet, followed by a
                    // confirmation toast.
                    WebViewPostGet().Post_Get(dados, LINK14, context)
                    Toast.makeText(context, context.getString(R.string.denunciaenviada), Toast.LENGTH_LONG).show()
                }.create().show()
        }

        // "Ver comentarios": alterna entre todos os comentarios e so os primeiros (total)
        fun alternarComentarios(layout: LinearLayout, paraMudar: AtomicReference<Boolean?>, jsonArray: JSONArray, context: Context, total: Int, meuEmail: String, view: View) {
            // The container is rebuilt from scratch on every call.
            layout.removeAllViews()
            // Only an explicit true expands: with the reference at null or false, the call draws
            // total rows and stores true. The next call draws every row and stores false. With 5
            // comments and total 3, calls show 3, 5, 3.
            val todos = paraMudar.get() == true
            paraMudar.set(!todos)
            // The loop bound is picked once: the array length when expanding, total when
            // collapsing.
            for (i in 0 until if (todos) jsonArray.length() else total) {
                // Entries that are not JSON objects are skipped instead of failing the whole
                // rebuild.
                val obj = jsonArray.optJSONObject(i) ?: continue
                val nome = obj.optString("nome")
                val foto = obj.optString("foto")
                val email = obj.optString("email")
                val mensagem = obj.optString("mensagem")
                val corfundo = obj.optString("corfundo")
                // Each row gets the same layout as in comentarios, with coins, share button and
                // share area hidden.
                val linha = LayoutInflater.from(context).inflate(R.layout.modelmensagem, null, false)
                linha.findViewById<LinearLayout>(R.id.moedas).visibility = View.GONE
                linha.findViewById<FloatingActionButton>(R.id.compartilharBotao).visibility = View.GONE
                linha.findViewById<RelativeLayout>(R.id.layoutCompart2).visibility = View.GONE
                linha.findViewById<EmojiconTextView>(R.id.nome).text = nome
                linha.findViewById<EmojiconTextView>(R.id.mensagem).text = Html.fromHtml(mensagem)
                // The date is shown as stored, with no year stripping here.
                linha.findViewById<TextView>(R.id.tempo).text = obj.optString("datas")
                // Any unparsable color, including "", falls back to white instead of dropping the
                // row.
                linha.findViewById<RelativeLayout>(R.id.mensagemfundoCor).setBackgroundColor(
                    try { Color.parseColor(corfundo) } catch (e: Exception) { Color.WHITE })
                // Reporting goes through a Denunciar listener that holds this row's values.
                linha.findViewById<ImageButton>(R.id.denunciar)
                    .setOnClickListener(Denunciar(context, nome, email, foto, mensagem))
                val imagemperfil = linha.findViewById<RoundedImageView>(R.id.imagemperfil)
                // Skips Picasso for an empty foto, since Picasso throws on an empty path.
                if (foto.isNotEmpty()) Picasso.get().load(foto).resize(100, 100).centerCrop().into(imagemperfil)
                imagemperfil.setOnClickListener {
                    // Your own email is checked first, so it gives the toast even before the empty
                    // check.
                    if (email == meuEmail) {
                        Toast.makeText(context, context.getString(R.string.meu_perfil), Toast.LENGTH_SHORT).show()
                    } else if (email.isNotEmpty() && email != "null") {
                        val intent = Intent(context, PerfilDialogo::class.java)
                        intent.putExtra("foto", foto)
                        intent.putExtra("email", email)
                        intent.putExtra("nome", nome)
                        intent.putExtra("activities", "chatpublico")
                        context.startActivity(intent)
                    }
                }
                // Rows are appended in array order.
                layout.addView(linha)
            }
        }
    }

    /**
     * Click listener that keeps one comment's author data and opens the report dialog for it on
     * each click.
     */
    class Denunciar(val context: Context, val nome: String, val email: String, val foto: String, val mensagem: String) : View.OnClickListener {


        /**
         * Forwards the stored values; the clicked view is passed through.
         */
        override fun onClick(view: View) {
            AddComentarios.denunciarComentario(context, nome, email, foto, mensagem, view)
        }
    }

    /**
     * Click listener for the "see comments" card that keeps everything alternarComentarios needs.
     * Because it holds the same AtomicReference across clicks, each click flips the shared flag
     * and the list alternates between all rows and the first total rows.
     */
    class VerComentarios(val layout: LinearLayout, val paraMudar: AtomicReference<Boolean?>, val jsonArray: JSONArray, val context: Context, val total: Int, val meuEmail: String) : View.OnClickListener {


        /**
         * Every click rebuilds the layout and flips paraMudar once.
         */
        override fun onClick(view: View) {
            AddComentarios.alternarComentarios(layout, paraMudar, jsonArray, context, total, meuEmail, view)
        }
    }
}
