/*
 * Runs the app's main screen: it restores the start fragment, sends a user with no stored email to
 * the login screen, and otherwise sets up a floating video player, the background image, an ad
 * country lookup, stored locale names, the menu, ads, an MQTT client and two socket connections.
 * Chat fragments sit in the container R.id.mqttchatFragment and are told apart by tag, where
 * "mychatpu" marks a public chat and "mychatpri" a private one; cropped images, emoji input and
 * back presses are routed to the shown fragment by that tag. Variaveis.myTagName holds the tag of
 * the current screen and is saved through SalvarRestore before another screen replaces it.
 * onResume reads Variaveis.getValuesIntent to open a private or group chat, then replaces it with
 * an empty Intent so each request is handled once. chamar registers a socket listener that shows a
 * "joined the chat" notice, esconderEntrada hides it seven seconds later, and onDestroy removes
 * the listeners.
 */
package com.peltefen.otakuanimes.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.StrictMode
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.android.volley.Request
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import com.github.nkzawa.emitter.Emitter
import com.github.nkzawa.socketio.client.IO
import com.google.android.exoplayer2.ui.PlayerView
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.ktx.messaging
import com.ironsource.mediationsdk.IronSource
import com.makeramen.roundedimageview.RoundedImageView
import com.peltefen.otakuanimes.Entrar
import com.peltefen.otakuanimes.FundoImagem
import com.peltefen.otakuanimes.MenuDragable
import com.peltefen.otakuanimes.MyApplication
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.Variaveis
import com.peltefen.otakuanimes.abretro.AdmobNewView
import com.peltefen.otakuanimes.abretro.LINK4
import com.peltefen.otakuanimes.abretro.LINK5
import com.peltefen.otakuanimes.abretro.LINK68
import com.peltefen.otakuanimes.abretro.LINK69
import com.peltefen.otakuanimes.abretro.RecuperarDadosChats
import com.peltefen.otakuanimes.adapitadores.MyExoplayer
import com.peltefen.otakuanimes.adapitadores.Notifi
import com.peltefen.otakuanimes.adapitadores.OnlineOffLine
import com.peltefen.otakuanimes.base.activities.InicialFragment
import com.peltefen.otakuanimes.base.activities.PrivadoChatFrameLayout
import com.peltefen.otakuanimes.base.activities.PublicoChatFrameLayout
import com.peltefen.otakuanimes.base.activities.SalvarRestore
import com.peltefen.otakuanimes.base.mqtt.MqttConnectSever
import com.peltefen.otakuanimes.main.WebViewPostGet
import com.peltefen.otakuanimes.salvos.AdmobPais
import com.peltefen.otakuanimes.salvos.IdiomaPais
import com.peltefen.otakuanimes.salvos.Pontos
import com.peltefen.otakuanimes.salvos.PreferenciasSalvarDados
import com.theartofdev.edmodo.cropper.CropImage
import io.github.rockerhieu.emojicon.EmojiconGridFragment
import io.github.rockerhieu.emojicon.EmojiconTextView
import io.github.rockerhieu.emojicon.EmojiconsFragment
import io.github.rockerhieu.emojicon.emoji.Emojicon
import java.io.File
import java.io.FileOutputStream
import java.net.URISyntaxException
import java.util.Date
import java.util.Locale
import java.util.Random
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class PrinciapalActivityInicio : AppCompatActivity(),
    EmojiconsFragment.OnEmojiconBackspaceClickedListener,
    EmojiconGridFragment.OnEmojiconClickedListener {
    private var KEY_LAST_FRAGMENT = "last_fragment"
    private var myTag: String? = null

    private var mContentFragment: Fragment? = null

    /**
     * Container of the inline player; onBackPressed checks its visibility to decide whether back
     * only closes the player.
     */
    var exoplayPrinc: RelativeLayout? = null
    var myExoplayPrinc: PlayerView? = null
    /**
     * Both listeners are kept in fields so onDestroy can pass the very same instances to off(); a
     * new lambda would not match the registered one.
     */
    private var entrouNoChat: Emitter.Listener? = null
    private var saiuDoChat: Emitter.Listener? = null

    /**
     * Handles only the crop result: on RESULT_OK it decodes the cropped image, scales its longer
     * side to 1000, writes it as a JPEG and hands the file uri to the chat fragment in the
     * container.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Looked up before the request code is checked; the !! calls below expect a chat fragment
        // with a tag to be shown when a crop returns.
        val fragment = supportFragmentManager.findFragmentById(R.id.mqttchatFragment)
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val result = CropImage.getActivityResult(data)
            if (resultCode == Activity.RESULT_OK) {
                val resultUri = result.uri
                val bitmap = BitmapFactory.decodeStream(contentResolver.openInputStream(resultUri!!))
                // For example, a 3000x2000 crop becomes 1000x666 before it is written out.
                val resize = getResizedBitmap(bitmap!!, 1000)!!
                val uri = getImageUri(resize)
                // A tag containing "mychatpu" is treated as a public chat and any other tag as a
                // private chat; both types get the same three calls: preview, setPegarValor(4) and
                // the uri string stored as the first image.
                if (fragment!!.tag!!.contains("mychatpu")) {
                    (fragment as PublicoChatFrameLayout).mostrarImagensShare(uri?.toString())
                    (fragment as PublicoChatFrameLayout).setPegarValor(4)
                    (fragment as PublicoChatFrameLayout).setPegarImagem1(uri?.toString())
                } else {
                    (fragment as PrivadoChatFrameLayout).mostrarImagensShare(uri?.toString())
                    (fragment as PrivadoChatFrameLayout).setPegarValor(4)
                    (fragment as PrivadoChatFrameLayout).setPegarImagem1(uri?.toString())
                }
            }
        }
    }

    /**
     * Scales the bitmap so its longer side equals maxSize while keeping the aspect ratio;
     * landscape (ratio above 1) fixes the width, square or portrait fixes the height. Example:
     * 3000x2000 gives ratio 1.5, width 1000 and height 666 after truncation; 800x1200 with maxSize
     * 1000 gives height 1000 and width 666. Images smaller than maxSize are scaled up.
     */
    fun getResizedBitmap(image: Bitmap, maxSize: Int): Bitmap? {
        var width = image.width
        var height = image.height
        val bitmapRatio = width.toFloat() / height.toFloat()
        if (bitmapRatio > 1) {
            width = maxSize
            height = (width / bitmapRatio).toInt()
        } else {
            height = maxSize
            width = (height * bitmapRatio).toInt()
        }
        // The last argument turns on filtering, which smooths the scaled pixels.
        return Bitmap.createScaledBitmap(image, width, height, true)
    }

    /**
     * Writes the bitmap as a JPEG at quality 50 into the Download folder under a name made from
     * the current time in milliseconds, and returns a Uri parsed from the plain file path. On any
     * write error it shows the exception text in a toast and returns null, and the caller then
     * passes null on to the fragment.
     */
    fun getImageUri(inImage: Bitmap): Uri? {
        // mkdir creates only this last folder, not missing parents.
        val tempFile = File("/sdcard/Download/")
        if (!tempFile.exists()) {
            tempFile.mkdir()
        }
        // Two saves in the same millisecond get the same name, and the second overwrites the
        // first.
        var f = File("/sdcard/Download/" + Date().time + ".jpg")
        try {
            val fos = FileOutputStream(f)
            inImage.compress(Bitmap.CompressFormat.JPEG, 50, fos)
            fos.flush()
            fos.close()
        } catch (e: Exception) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show()
            return null
        }
        return Uri.parse(f.toString())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.inicio_logo)
        // Subscribes this device to the messaging topic on every launch.
        Firebase.messaging.subscribeToTopic("otaku")
        // Lets disk and network access run on the main thread without the thread policy flagging
        // it, which the file writes in getImageUri do.
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().permitAll().build())
        val context = this

        // The start fragment is restored under the tag "iniciofragment", and myTagName is set to
        // the same string because onBackPressed compares against it.
        SalvarRestore(context).restoreIntance(InicialFragment(), "iniciofragment")
        Variaveis.myTagName = "iniciofragment"

        findViewById<RelativeLayout>(R.id.paraLogo).visibility = View.GONE

        // No stored email means no logged-in user: the activity finishes before starting the login
        // screen so it is not left behind it, and the return skips all setup, so the player fields
        // stay null.
        if (DadosBase(context).myDados("email") == null) {
            finish()
            startActivity(Intent(context, Entrar::class.java))
            return
        } else {
            myExoplayPrinc = findViewById(R.id.video_view)
            exoplayPrinc = findViewById(R.id.exoplay)
            // Tapping the player area toggles play and pause on the shared player; nothing happens
            // while no player exists.
            exoplayPrinc!!.setOnClickListener {
                if (MyExoplayer.usPlayer != null) {
                    if (MyExoplayer.usPlayer!!.isPlaying) {
                        MyExoplayer.usPlayer!!.pause()
                    } else {
                        MyExoplayer.usPlayer!!.play()
                    }
                }
            }
            // The close button hides the player area and stops playback only when it is playing.
            findViewById<ImageView>(R.id.fecharExoplay).setOnClickListener {
                exoplayPrinc!!.visibility = View.GONE
                if (MyExoplayer.usPlayer != null) {
                    if (MyExoplayer.usPlayer!!.isPlaying) {
                        MyExoplayer.usPlayer!!.stop()
                    }
                }
            }

            // When no points are stored yet, a random start value is saved: nextInt(1000) yields 0
            // to 999, so the value lies from 500 to 1499.
            val pega = Pontos(context)
            val mensagem = pega.dadosUsuario["pontos"] as String?
            if (mensagem == null) {
                //pontos dos usuario
                pega.salvarMensagemPreferencia((Random().nextInt(1000)+500).toString())
            }

            // On first run a default background is loaded and saved, so later runs take the else
            // branch; the grupoimagem drawable is shown whenever loading fails.
            val pegaU = FundoImagem(context)
            val imagemView = findViewById<ImageView>(R.id.fundoImagem)
            val mensagemU = pegaU.getDadosUsuario()["fundo"]
            if (mensagemU == null) {
                Glide.with(applicationContext)
                    .load("https://i.pinimg.com/474x/95/30/80/9530801dd668641efbb6676e4820e9e7.jpg")
                    .error(R.drawable.grupoimagem)
                    .into(imagemView)
                pegaU.salvarUsuarioPreferencia("https://i.pinimg.com/474x/95/30/80/9530801dd668641efbb6676e4820e9e7.jpg")
            } else {
                Glide.with(applicationContext).load(mensagemU).error(R.drawable.grupoimagem)
                    .into(imagemView)
            }
            // With no stored country, a GET to a geolocation JSON service reads "country", saves
            // it and reports it with the user id to a web endpoint; if handling throws, a second
            // endpoint gets only the id. Network errors go to the empty error listener, so nothing
            // is saved and the lookup runs again on the next launch.
            val paisAdmob = AdmobPais(context).getDadosUsuario()["admob"]
            if (paisAdmob == null) {
                val queue = Volley.newRequestQueue(context)
                val url2 = "http://ip-api.com/json"
                val stringRequest = JsonObjectRequest(
                    Request.Method.GET,
                    url2,
                    null,
                    { response: JSONObject ->
                        try {
                            val jsonObject2 = JSONObject(response.toString())
                            val regionMyip = jsonObject2.optString("country")
                            Log.e("MYIP", regionMyip.toString())
                            val pegaId = PreferenciasSalvarDados(context).dadosUsuario["id"]
                            AdmobPais(context).salvarMensagemPreferencia(regionMyip.toString())
                            // The tempo parameter carries the current time in milliseconds, so
                            // each request URL differs.
                            WebViewPostGet().webLoad(
                                context,
                                LINK68 + regionMyip + "&email=" + pegaId + "&tempo=${Date().time}"
                            )
                        } catch (e: Exception) {
                            Log.e("MYIP", e.toString())
                            val pegaId = PreferenciasSalvarDados(context).dadosUsuario["id"]
                            WebViewPostGet().webLoad(context, LINK69 + pegaId + "&tempo=${Date().time}")
                        }
                    },
                    { }
                )
                queue.add(stringRequest)
            } else {
                // The lookup also runs again when the stored value equals this exact string; any
                // other stored value skips it. The flow matches the branch above, without the log
                // lines.
                if (AdmobPais(context).getDadosUsuario()["admob"] == "ErroPaís") {
                    val queue = Volley.newRequestQueue(context)
                    val url = "http://ip-api.com/json"
                    val stringRequest = JsonObjectRequest(
                            Request.Method.GET, url, null,
                            { response: JSONObject ->
                                try {
                                    val jsonObject = JSONObject(
                                            response.toString()
                                    )
                                    val regionMyip = jsonObject.optString("country")
                                    val pegaId = PreferenciasSalvarDados(context).dadosUsuario["id"]
                                    AdmobPais(context).salvarMensagemPreferencia(regionMyip.toString())
                                    WebViewPostGet().webLoad(context,
                                            LINK68 + regionMyip + "&email=" + pegaId + "&tempo=${Date().time}"
                                    )
                                } catch (e: Exception) {
                                    val pegaId =
                                            PreferenciasSalvarDados(context).dadosUsuario["id"]
                                    WebViewPostGet().webLoad(
                                            context,
                                            LINK69+ pegaId + "&tempo=${Date().time}"
                                    )
                                }
                            }, { }
                    )
                    queue.add(stringRequest)
                }
            }
            // Language and country names are saved only when none are stored, so a later change of
            // the device locale is not recorded here.
            val locale = Locale.getDefault()
            val pegaNomePais = IdiomaPais(context)
            val mensagemPais = pegaNomePais.getDadosUsuario()["pais"]
            if (mensagemPais == null) {
                pegaNomePais.salvarMensagemPreferencia(
                    locale.displayLanguage.toString(),
                    locale.displayCountry.toString()
                )
            }

            MenuDragable(context).iniciarMenu()


            AdmobNewView(context).loadAds()

            // An MQTT connection is started only when Variaveis holds no client, so a re-created
            // activity does not open a second one.
            if (Variaveis.client == null) {
                MqttConnectSever().mqttIniciar(applicationContext)
            }
            // Both sockets live in MyApplication and outlive this activity: each is created only
            // when null and connected only when not connected.
            try {
                if (MyApplication.socketprivado == null) MyApplication.socketprivado = IO.socket(LINK4)
                if (!MyApplication.socketprivado!!.connected()) MyApplication.socketprivado!!.connect()
                // Every branch ends in chamar(), so the listeners are registered on each onCreate
                // whatever the connection state; onDestroy removes them again.
                if (MyApplication.socket == null) {
                    MyApplication.socket = IO.socket(LINK5)
                    if (!MyApplication.socket!!.connected()) {
                        MyApplication.socket?.connect()
                        chamar()
                    } else {
                        chamar()
                    }
                } else {
                    if (!MyApplication.socket!!.connected()) {
                        MyApplication.socket?.connect()
                        chamar()
                    } else {
                        chamar()
                    }
                }
            } catch (e: URISyntaxException) {
                // If IO.socket rejects a link here, chamar() is never reached and no join notice
                // will appear.
                e.printStackTrace()
            }
        }
    }

    /**
     * Looks up the join notice views once and registers two listeners on the shared public socket;
     * socket callbacks do not arrive on the main thread, so each handler moves its work there with
     * runOnUiThread.
     */
    fun chamar() {
        val layout = findViewById<LinearLayout>(R.id.entrada)
        val imagemPerfil = findViewById<RoundedImageView>(R.id.imagemperfil)
        val nomePerfil = findViewById<EmojiconTextView>(R.id.myname)
        // user joined the general chat
        entrouNoChat = Emitter.Listener { args ->
            runOnUiThread {
                // If the layout lacks any notice view, events are ignored.
                if (layout == null || imagemPerfil == null || nomePerfil == null) {
                    return@runOnUiThread
                }
                try {
                    val fragment = supportFragmentManager.findFragmentById(R.id.mqttchatFragment)
                    if (fragment != null) {
                        if (fragment.tag != null) {
                            // The notice is shown only when the container holds a tagged fragment
                            // that is not a private chat; an empty container or a null tag shows
                            // nothing.
                            if (!fragment.tag!!.contains("mychatpri")) {
                                // The first event argument is expected to be a JSON string; a
                                // JSONException is swallowed by the empty catch below.
                                val data = args[0] as String
                                val objetos = JSONObject(data)
                                val nome = objetos.optString("nome")
                                val imagem = objetos.optString("imagem")
                                val estado = objetos.optString("uniu")
                                val chatNome = objetos.optString("chatnome")
                                // An event about the user's own name hides the notice instead of
                                // showing it.
                                if (nome == PreferenciasSalvarDados(this).dadosUsuario["nome"]) {
                                    layout.visibility = View.GONE
                                    return@runOnUiThread
                                }
                                Glide.with(applicationContext).load(imagem).override(300, 300).into(imagemPerfil)
                                // The text starts with "name\n state", the same prefix
                                // esconderEntrada checks before hiding.
                                nomePerfil.text = nome + "\n " + estado + " " + chatNome
                                layout.visibility = View.VISIBLE
                                val ani = AnimationUtils.loadAnimation(this, R.anim.perfil)
                                layout.startAnimation(ani)
                                // The coroutine only posts to the main looper, so the hide runs on
                                // the main thread 7000 ms later.
                                GlobalScope.launch {
                                    val handler = Handler(Looper.getMainLooper())
                                    handler.postDelayed({
                                        // esconderEntrada checks the text first, so an older timer
                                        // does not hide a newer notice. Example: A joins at 0 s
                                        // and B at 3 s; at 7 s A's timer finds the text starting
                                        // with B and leaves it, and at 10 s B's timer hides it.
                                        esconderEntrada(this@PrinciapalActivityInicio, layout, nome, estado)
                                    }, 7000L)
                                }
                            }
                        }
                    }
                } catch (e: JSONException) {
                }
            }
        }
        MyApplication.socket?.on("userjoinedthechatgeral", entrouNoChat)
        // user disconnected
        saiuDoChat = Emitter.Listener { args ->
            runOnUiThread {
                val data = args[0] as String

            }
        }
        MyApplication.socket?.on("userdisconnect", saiuDoChat)
    }

    /**
     * Since the socket outlives the activity, the listeners are removed here; otherwise they would
     * keep firing into the views of a destroyed activity.
     */
    override fun onDestroy() {
        if (entrouNoChat != null) MyApplication.socket?.off("userjoinedthechatgeral", entrouNoChat)
        if (saiuDoChat != null) MyApplication.socket?.off("userdisconnect", saiuDoChat)
        super.onDestroy()
    }

    /**
     * Back first closes an open drawer. On the start screen it closes a visible player and
     * returns; otherwise it moves the task to the background and carries on below. It then saves
     * the current tag, except for a chat fragment whose showHiden() returns something other than
     * the string "false", and finally stops the player and hides its area.
     */
    override fun onBackPressed() {
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else {
            val fragment = supportFragmentManager.findFragmentById(R.id.mqttchatFragment)
            Log.e("AGGGGF", fragment?.tag.toString())
            Log.e("AGGGGF", fragment?.context.toString())
            Log.e("AGGGGF", fragment?.view.toString())
            // The !! throws if myTagName was never set.
            if (Variaveis.myTagName!! == "iniciofragment") {
                if (exoplayPrinc!!.visibility == View.VISIBLE) {
                    if (MyExoplayer.usPlayer != null) {
                        if (MyExoplayer.usPlayer!!.isPlaying) {
                            MyExoplayer.usPlayer!!.stop()
                        }
                    }
                    if (exoplayPrinc != null) {
                        exoplayPrinc!!.visibility = View.GONE
                    }
                    return
                } else {
                    moveTaskToBack(true)
                }
            }

            // The !! expects the container to hold a fragment when back is pressed.
            if (fragment!!.tag.toString() == "iniciofragment") {
                SalvarRestore(this).salvarIntance(Variaveis.myTagName!!)
            } else {
                if (fragment.tag!!.contains("mychatpri")) {
                    val mesInput = (fragment as PrivadoChatFrameLayout).showHiden()
                    if (mesInput == "false") {
                        SalvarRestore(this).salvarIntance(Variaveis.myTagName!!)
                    }
                } else {
                    if (fragment.tag!!.contains("mychatpu")) {
                        val mesInput = (fragment as PublicoChatFrameLayout).showHiden()
                        if (mesInput == "false") {
                            SalvarRestore(this).salvarIntance(Variaveis.myTagName!!)
                        }
                    } else {
                        SalvarRestore(this).salvarIntance(Variaveis.myTagName!!)
                    }
                }
            }

            // Reached on every back press that did not return early, so playback never continues
            // after leaving a screen this way.
            if (MyExoplayer.usPlayer != null) {
                if (MyExoplayer.usPlayer!!.isPlaying) {
                    MyExoplayer.usPlayer!!.stop()
                }
            }
            if (exoplayPrinc != null) {
                exoplayPrinc!!.visibility = View.GONE
            }

        }
    }

    /**
     * Marks the user offline and resets Notifi.outroId to "nada"; onResume sets it to the partner
     * id when a private chat opens.
     */
    override fun onPause() {
        OnlineOffLine().offline(this)
        Notifi.outroId = "nada"
        super.onPause()
        IronSource.onPause(this)
    }

    override fun onResume() {
        // Ads are loaded again only if no banner view exists.
        if(AdmobNewView.bannerView==null){AdmobNewView(this).loadAds()}
        OnlineOffLine().online(this)
        // nome and foto are read up front but used only when opening a private chat.
        val nome = Variaveis.getValuesIntent.getStringExtra("nome")
        val foto = Variaveis.getValuesIntent.getStringExtra("foto")

        // Variaveis.getValuesIntent acts as a one-time request: extras placed there elsewhere are
        // read on resume.
        val privado = Variaveis.getValuesIntent.getStringExtra("privado")
        if (privado != null) {
            // The current screen is saved before the private chat replaces it.
            SalvarRestore(this).salvarIntance(Variaveis.myTagName!!)
            Variaveis.myTagName = "mychatpri$privado"
            val pegarEmail = DadosBase(this).myDados("email")
            // Spaces are stripped from the partner id before it is saved, used to load the chat,
            // set as the notification partner and put in the fragment tag; "a b" becomes "ab".
            DadosBase(this).salvarDadosOutroUsuario(privado.replace(" ",""), nome, foto)
            RecuperarDadosChats(this).chatPrivado(pegarEmail, privado.replace(" ",""))
            Notifi.outroId = privado.replace(" ","")
            switchContent(PrivadoChatFrameLayout(), "mychatpri" + privado.replace(" ",""))
            // The request is cleared so the next resume does not reopen it; because this happens
            // before the group extra is read, a request with both extras opens only the private
            // chat.
            Variaveis.getValuesIntent = Intent()
        }
        val grupo = Variaveis.getValuesIntent.getStringExtra("grupo")
        if (grupo != null) {
            // The value of the group extra is not used; a group request always opens the fixed
            // group "otaku_animes".
            PublicoChatFrameLayout.idGrupo = "otaku_animes"
            SalvarRestore(this).salvarIntance(Variaveis.myTagName!!)
            Variaveis.myTagName = "mychatpuotaku_animes"
            RecuperarDadosChats(this).chatPublico("otaku_animes")
            switchContent(PublicoChatFrameLayout(), "mychatpuotaku_animes")
            Variaveis.getValuesIntent = Intent()
        }
        super.onResume()
    }

    /**
     * Backspace reaches a private chat only if its tag contains the stored partner email,
     * otherwise it is dropped; any other tag is treated as a public chat fragment.
     */
    override fun onEmojiconBackspaceClicked(v: View) {
        val fragment = supportFragmentManager.findFragmentById(R.id.mqttchatFragment)!!
        if (fragment.tag!!.contains("mychatpri")) {
            val fragmentTag = fragment.tag!!
            val emailOutro = DadosBase(this).dadosOutroUsuarioPegar("email")
            if (fragmentTag.contains(emailOutro!!)) {
                (fragment as PrivadoChatFrameLayout).onEmojiconBackspaceClicked()
            }
        }else{
            (fragment as PublicoChatFrameLayout).onEmojiconBackspaceClicked()
        }
    }

    /**
     * Emoji input follows the same routing as backspace above.
     */
    override fun onEmojiconClicked(emojicon: Emojicon) {
        val fragment = supportFragmentManager.findFragmentById(R.id.mqttchatFragment)!!
        supportFragmentManager.findFragmentByTag(fragment.tag)
        if (fragment.tag!!.contains("mychatpri")) {
            val fragmentTag = fragment.tag!!
            val emailOutro = DadosBase(this).dadosOutroUsuarioPegar("email")
            if (fragmentTag.contains(emailOutro!!)) {
                (fragment as PrivadoChatFrameLayout).onEmojiconClicked(emojicon)
            }
        }else{
            (fragment as PublicoChatFrameLayout).onEmojiconClicked(emojicon)
        }
    }

    /**
     * Goes through SalvarRestore.restoreIntance, the same call onCreate uses to show the start
     * fragment.
     */
    fun switchContent(fragment: Fragment, tagName: String) {
        SalvarRestore(this).restoreIntance(fragment, tagName)
    }
}

// Esconde o aviso "usuário entrou no chat" depois da espera, se ele ainda mostra este usuário.
fun esconderEntrada(activity: Activity, layout: LinearLayout, nome: String, estado: String) {
    // Also hides the notice when the name view is missing; the prefix matches the text chamar
    // writes, so a notice since replaced by another user's stays visible.
    val nomePerfil = activity.findViewById<TextView>(R.id.myname)
    if (nomePerfil == null || nomePerfil.text.toString().startsWith("$nome\n $estado")) {
        layout.visibility = View.GONE
    }
}
