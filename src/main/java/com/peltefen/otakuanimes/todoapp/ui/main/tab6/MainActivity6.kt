/*
 * Shows a feed of posts fetched as a JSON array from a remote endpoint, turning each element into
 * a ModelPosts and handing the list to FeedsAdapter on a RecyclerView. onCreate wires the views,
 * loads the background image saved through FundoImagem and then calls pegarValorDados, which
 * swipe-to-refresh also triggers. pegarValorDados saves each successful response to a file through
 * DadosOffline and, on failure, reads that file back, so both paths end in rodar. contarPosts is
 * set before every request and both caps the posts rodar keeps and picks the scroll position. Back
 * presses close the comment panels first, tracked through companion and Variaveis flags, before
 * the screen finishes.
 */
package com.peltefen.otakuanimes.todoapp.ui.main.tab6

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.StrictMode
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.view.inputmethod.EditorInfoCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.peltefen.otakuanimes.FundoImagem
import com.peltefen.otakuanimes.MyApplication
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.Variaveis
import com.peltefen.otakuanimes.abretro.AdmobNewView
import com.peltefen.otakuanimes.adapitadores.MyExoplayer
import com.peltefen.otakuanimes.abretro.LINK92
import com.peltefen.otakuanimes.base.FeedsAdapter
import com.peltefen.otakuanimes.main.DadosOffline
import com.peltefen.otakuanimes.salvos.Fontes
import com.peltefen.otakuanimes.salvos.Letras
import com.peltefen.otakuanimes.salvos.PreferenciasSalvarDados
import com.peltefen.otakuanimes.todoapp.ui.main.AddPosts
import com.peltefen.otakuanimes.todoapp.ui.main.ModelPosts

import io.github.rockerhieu.emojicon.EmojiconEditText

import org.json.JSONArray

class MainActivity6 : AppCompatActivity() {

    private val CAMERA_REQUEST = 1888
    /**
     * Request code sent with the camera permission request in permissaoexternalStorage.
     */
    private val MY_CAMERA_PERMISSION_CODE = 100

    private var editText: EmojiconEditText? = null
    var typeface: Typeface? = null
    private var fundoImagem: FundoImagem? = null
    private var mAdView: AdView? = null
    private var recyclerView: RecyclerView? = null
    private var jsonStr5: String? = null
    private var jsonStr52: String? = null
    private var nomeFile: String? = null
    var listContents2: MutableList<ModelPosts>? = null
    var mFeedAdapter: RecyclerView.Adapter<*>? = null
    /**
     * Maximum number of posts kept by rodar, and also the number appended to LINK92 to form the
     * request URL; pegarValorDados resets it on every fetch.
     */
    var contarPosts: Int? = 100
    private var email = "255661"
    private var pesquisa = ""
    private var progresso: ProgressBar? = null
    private var dados: PreferenciasSalvarDados? = null
    private var listContents: List<String>? = null
    private var url: String? = null
    private var jsonString6: String? = null

    private var inputMethodManager: InputMethodManager? = null
    var mensagemEdit: EditText? = null
    /**
     * Request code sent with the write-external-storage permission request.
     */
    private val MY_PERMISSIONS_REQUEST = 1

    /**
     * Content committed by the keyboard whose read grant is still held; onCommitContent releases
     * it before accepting the next item, and mCurrentFlags keeps the flags it came with.
     */
    private var mCurrentInputContentInfo: InputContentInfoCompat? = null
    private var mCurrentFlags: Int = 0
    var fundoImagemView: ImageView? = null

    /**
     * Takes a View so it can be bound as a click handler; it only opens the AddPosts screen.
     */
    fun addposts(v: View) {

        startActivity(Intent(this@MainActivity6, AddPosts::class.java))
    }

    fun loadAds() {
        AdmobNewView(this).loadAds()
    }

    /**
     * Hides the player view and stops the shared MyExoplayer player only when it is playing; if
     * usPlayer is null, the safe call yields null, the check fails and nothing is stopped.
     */
    fun fecharExoplay(v: View) {
        findViewById<View>(R.id.exoplay).visibility = View.GONE
        if (MyExoplayer.usPlayer?.isPlaying == true) MyExoplayer.usPlayer!!.stop()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main2)
        // Permissions are requested before any view is looked up, so the dialogs can appear while
        // the feed is still loading.
        permissaoexternalStorage()
        addmais = findViewById(R.id.addposts2)
        // Lifts all StrictMode thread checks, so disk or network work on the main thread is not
        // flagged.
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().permitAll().build())
        fundoImagem = FundoImagem(this@MainActivity6)
        fundoImagemView = findViewById<View>(R.id.fundoImagem) as ImageView
        // On first run there is no saved "fundo" value, so a default image is shown and saved;
        // later runs take the else branch and load whatever string was stored.
        if (fundoImagem!!.getDadosUsuario()["fundo"] == null) {
            Glide.with(this@MainActivity6)
                    .load("https://i.pinimg.com/474x/95/30/80/9530801dd668641efbb6676e4820e9e7.jpg")
                    .into(fundoImagemView!!)
            fundoImagem!!.salvarUsuarioPreferencia("https://i.pinimg.com/474x/95/30/80/9530801dd668641efbb6676e4820e9e7.jpg")
        } else {
            // The stored value is parsed as a Uri, so Glide can load either a remote address or a
            // local content reference.
            Glide.with(this@MainActivity6)
                    .load(Uri.parse(fundoImagem!!.getDadosUsuario()["fundo"]!!))
                    .into(fundoImagemView!!)


        }


        expandirRecy = findViewById(R.id.expandirRecy)
        mostrarComentarios = findViewById(R.id.mostrarComentarios)
        voltar = findViewById(R.id.voltar)
        voltar!!.setOnClickListener { mostrarComentarios!!.setVisibility(View.GONE) }
        recyclerView = findViewById(R.id.recyclerView)
        progresso = findViewById(R.id.progresso2)

//---------------------------------------- recycler view-------------------------------------------
        val linearLayoutManager = LinearLayoutManager(this@MainActivity6)
        // Top-down order with the first item at the top, which is what scrollToPosition(0) in
        // rodar relies on.
        linearLayoutManager.reverseLayout = false
        linearLayoutManager.stackFromEnd = false
        recyclerView!!.layoutManager = linearLayoutManager

        recyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {})

        val swipe = findViewById<View>(R.id.swipe) as SwipeRefreshLayout
        // A pull re-runs the whole fetch; the spinner is cleared after a fixed 4000 ms, whether or
        // not the response has arrived.
        swipe.setOnRefreshListener {
            pegarValorDados()
            Handler().postDelayed({ swipe.isRefreshing = false }, 4000)
        }
        loadAds()
        pegarValorDados()

    }

    /**
     * Chooses the cap and URL, then queues one GET whose success and error callbacks both end in
     * rodar. For example, when Variaveis.paraAPPblo is "ativo" the URL is LINK92 followed by "1";
     * otherwise it is LINK92 followed by "100".
     */
    fun pegarValorDados() {
        contarPosts = if (Variaveis.paraAPPblo == "ativo") 1 else 100
        url = LINK92 + contarPosts


        // The same file name is used to write the cache and to read it back, so both callbacks
        // must see this value.
        nomeFile = "imagensfile"

        val queue = Volley.newRequestQueue(this@MainActivity6)
        // On success the raw array text is written to the cache file before it is rendered, so the
        // next failure has the newest copy to fall back on.
        val jsArrayRequest = JsonArrayRequest(
                Request.Method.GET,
                url,
                null,
                { jsonArray ->
                    DadosOffline().gravarFile(nomeFile!!, jsonArray.toString(), this@MainActivity6)
                    rodar(jsonArray.toString())
                }
        ) {
            // On failure, fall back to the last saved copy
            try {
                // If the cache file cannot be read, the exception is ignored and the list on
                // screen stays as it was.
                rodar(DadosOffline().lerFile(nomeFile!!, this@MainActivity6))
            } catch (e: Exception) {
            }
        }

        // Each attempt waits up to 10000 ms; retry count and backoff keep Volley's defaults.
        jsArrayRequest.retryPolicy = DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        queue.add(jsArrayRequest)

    }

    /**
     * Parses the text as a JSON array and rebuilds listContents2 from scratch on each call,
     * keeping at most contarPosts elements, then installs a fresh FeedsAdapter over the result.
     */
    fun rodar(dados: String) {
        try {
            val jsonArray = JSONArray(dados)
            listContents2 = ArrayList(jsonArray.length())

            for (i in 0 until jsonArray.length()) {
                // With a cap of 1 only the first element is read; with 100, up to the first 100
                // are.
                if (i >= contarPosts!!) {
                    break
                }
                // Each post is parsed in its own try block. A missing numeric field, such as
                // "emojinlike", makes optString return an empty string, toInt then throws
                // NumberFormatException, and only that post is dropped while the loop continues.
                try {

                    val modelJson = ModelPosts()

                    modelJson.email = jsonArray.getJSONObject(i).optString("email")
                    modelJson.nome = jsonArray.getJSONObject(i).optString("nome")
                    modelJson.foto = jsonArray.getJSONObject(i).optString("foto")
                    modelJson.imagem = jsonArray.getJSONObject(i).optString("imagem")
                    modelJson.emaildestinatario = jsonArray.getJSONObject(i).optString("emaildestinatario")
                    modelJson.emojinlike = jsonArray.getJSONObject(i).optString("emojinlike").toInt()
                    modelJson.emojindislike = jsonArray.getJSONObject(i).optString("emojindislike").toInt()
                    modelJson.emojincoracao = jsonArray.getJSONObject(i).optString("emojincoracao").toInt()
                    modelJson.emojinzangado = jsonArray.getJSONObject(i).optString("emojinzangado").toInt()
                    modelJson.emojinrindo = jsonArray.getJSONObject(i).optString("emojinrindo").toInt()
                    modelJson.likesotacoins = jsonArray.getJSONObject(i).optString("likesotacoins")
                    modelJson.emojinolhocora = jsonArray.getJSONObject(i).optString("emojinolhocora").toInt()
                    modelJson.comentarios = jsonArray.getJSONObject(i).optString("comentarios").toInt()
                    modelJson.id = jsonArray.getJSONObject(i).optString("id").toInt()
                    // These three fields are set to the literal text "null" instead of being read
                    // from the JSON.
                    modelJson.minhafoto = "null"
                    modelJson.meunome = "null"
                    modelJson.descricao = jsonArray.getJSONObject(i).optString("descricao")
                    modelJson.audio = jsonArray.getJSONObject(i).optString("audio")
                    modelJson.video = "null"
                    modelJson.videothumbnail = jsonArray.getJSONObject(i).optString("videothumbnail")
                    modelJson.criado = jsonArray.getJSONObject(i).optString("criado")
                    modelJson.idpost = jsonArray.getJSONObject(i).optString("idpost")
                    modelJson.mensagemcomparti = jsonArray.getJSONObject(i).optString("mensagemcomparti")

                    listContents2!!.add(modelJson)

                } catch (r: Exception) {
                }

            }
            // With the default cap of 100 the list is scrolled back to the first item; this runs
            // before the new adapter is attached below.
            if (contarPosts != null && contarPosts == 100) {
                recyclerView!!.scrollToPosition(0)
            } else {
                recyclerView!!.scrollToPosition(contarPosts!! - 100)
            }
        } catch (r: Exception) {
        }

        // If the text was not a JSON array, listContents2 keeps its previous list and that list is
        // shown again. If no list existed yet, the !! throws, the exception is caught and the
        // progress bar stays visible.
        try {
            mFeedAdapter = FeedsAdapter(listContents2!!, this@MainActivity6)
            recyclerView!!.adapter = mFeedAdapter
            mFeedAdapter!!.notifyDataSetChanged()
            progresso!!.visibility = View.GONE
        } catch (r: Exception) {
        }

    }


    /**
     * Camera permission is checked only on API 23 and above, through the Activity's own methods;
     * storage permission goes through ActivityCompat. Both branches of the rationale check send
     * the same request, so no explanation is shown first.
     */
    fun permissaoexternalStorage() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(Manifest.permission.CAMERA), MY_CAMERA_PERMISSION_CODE)
            }
        }
        if (ActivityCompat.checkSelfPermission(this@MainActivity6, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this@MainActivity6,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this@MainActivity6,
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), MY_PERMISSIONS_REQUEST)

            } else {
                ActivityCompat.requestPermissions(this@MainActivity6,
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), MY_PERMISSIONS_REQUEST)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Writes 3 into the shared MyApplication.saberActivity each time this screen returns to
        // the foreground.
        MyApplication.saberActivity = 3
    }

    /**
     * One panel is closed per press: the comments panel while parafechar is false, then
     * comentarioslayout while Variaveis.comentairosL is false. The activity finishes only when
     * both flags are true.
     */
    override fun onBackPressed() {
        if (!parafechar!!) {
            parafechar = true
            mostrarComentarios!!.visibility = View.GONE
            return
        }
        if (!Variaveis.comentairosL!!) {
            Variaveis.comentairosL = true
            this@MainActivity6.findViewById<RelativeLayout>(R.id.comentarioslayout).visibility = View.GONE
            return
        }
        finish()
    }

    /**
     * Takes the read grant when the keyboard's flags ask for one, rejects content that has no link
     * Uri, clears both text fields and stores the info, so the grant stays held until the next
     * commit releases it.
     */
    private fun onCommitContentInternal(inputContentInfo: InputContentInfoCompat, flags: Int): Boolean {
        if (flags and InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION != 0) {
            try {
                inputContentInfo.requestPermission()
            } catch (e: Exception) {
                // return if failed
                return false
            }

        }


        val linkUri = inputContentInfo.linkUri
        // A missing link Uri becomes the string "null", so the comparison below rejects it.
        val str = linkUri?.toString() ?: "null"
        if (str == "null") {
            return false // return false if failed
        }
        mensagemEdit!!.setText("")
        editText!!.setText("")

        mCurrentInputContentInfo = inputContentInfo
        mCurrentFlags = flags

        return true // return true if succeeded
    }

    /**
     * Create an EditText which only accepts the specified contentMimeTypes.
     */
    private fun createEditTextWithContentMimeTypes(contentMimeTypes: Array<String>?): EmojiconEditText? {
        val label: CharSequence = "MIME: " + (contentMimeTypes?.contentToString() ?: "[]")
        var types: Array<String> = arrayOf()

        if (contentMimeTypes != null) {
            // Copies the caller's array, so changes the caller makes later do not alter the types
            // given to the keyboard.
            types = contentMimeTypes.clone()
        }
        // The EditText from the layout acts as the mirror that the text watcher below keeps in
        // sync.
        mensagemEdit = findViewById<View>(R.id.editEmojicon) as EditText
        editText = object : EmojiconEditText(this@MainActivity6) {
            // Advertises the allowed MIME types to the keyboard and wraps the connection, so every
            // rich-content commit is routed to onCommitContent with the same types.
            override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
                val inputConnection = super.onCreateInputConnection(outAttrs) ?: return null
                EditorInfoCompat.setContentMimeTypes(outAttrs, types)
                return InputConnectionCompat.createWrapper(inputConnection, outAttrs) { inputContentInfo, flags, opts ->
                    onCommitContent(inputContentInfo, flags, opts, types)
                }
            }
        }
        val letras = Letras(this@MainActivity6)
        val fontes = Fontes(this@MainActivity6)
        // The saved "fonte" value is used as an HTML tag name and "cor" as the font colour. For
        // example, "b" and "#ff0000" give "<b><font color='#ff0000'>…</font></b>" around the hint
        // string.
        editText!!.hint = Html.fromHtml("<" + fontes.getDadosUsuario()["fonte"] + "><font color='" + fontes.getDadosUsuario()["cor"] + "'>" + getString(R.string.comentariodig) + "</font></" + fontes.getDadosUsuario()["fonte"] + ">")
        editText!!.setBackgroundResource(R.drawable.background_tab_texto)

        // Text size follows the saved font path: 40 for brasileirinha, 30 for beach and 18 for any
        // other path.
        if (letras.getDadosUsuario()["letras"] == "font/brasileirinha.ttf") {
            editText!!.textSize = 40f
        } else if (letras.getDadosUsuario()["letras"] == "font/beach.ttf") {
            editText!!.textSize = 30f
        } else {
            editText!!.textSize = 18f
        }
        editText!!.setEmojiconSize(36)
        editText!!.setPadding(15, 15, 15, 15)
        editText!!.isSingleLine = false

        // The same saved path that chose the size above is loaded from the app's assets as the
        // typeface.
        typeface = Typeface.createFromAsset(assets, letras.getDadosUsuario()["letras"])
        editText!!.typeface = typeface
        editText!!.setTextColor(Color.BLACK)

        editText!!.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Every change is copied into mensagemEdit, so that field always holds the text
                // typed here.
                mensagemEdit!!.setText(editText!!.getText().toString())
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {
            }
        })
        return editText
    }

    /**
     * Releases the previous grant first; the finally block clears the reference even if the
     * release throws. It then accepts the content only if its description matches one of the
     * allowed types, so an empty type array rejects everything.
     */
    internal fun onCommitContent(
            inputContentInfo: InputContentInfoCompat, flags: Int, opts: Bundle?,
            contentMimeTypes: Array<String>
    ): Boolean {
        try {
            if (mCurrentInputContentInfo != null)
                mCurrentInputContentInfo!!.releasePermission()
        } catch (e: Exception) {

        } finally {
            mCurrentInputContentInfo = null
        }
        var supported = false
        for (mimeType in contentMimeTypes) {
            if (inputContentInfo.description.hasMimeType(mimeType)) {
                supported = true
                break
            }
        }
        if (!supported) {
            return false
        }
        return onCommitContentInternal(inputContentInfo, flags)
    }

    /**
     * These fields live on the class rather than on an instance, so they hold views from the most
     * recently created MainActivity6. parafechar starts true, which onBackPressed reads as
     * "comments panel closed".
     */
    companion object {
        var mostrarComentarios: LinearLayout? = null
        var voltar: Button? = null
        var parafechar: Boolean? = true
        var addmais: FloatingActionButton? = null
        @JvmField
        var expandirRecy: RecyclerView? = null
    }
}
