/*
 * Shows a scrolling feed of video posts. onCreate wires the views and the saved background image,
 * then calls pegarValorDados. That method asks the server for contarPosts posts with Volley,
 * caches the raw JSON in a file and hands it to rodar; on a network error it replays the cached
 * file instead. rodar keeps only entries whose video field contains "webrstapp", builds ModelPosts
 * from them and installs a fresh FeedsAdapter. CarregarAoRolar raises contarPosts by 100 when the
 * user scrolls to the last item and refetches the whole larger list, while EditTextComImagens
 * routes keyboard-inserted content back through onCommitContent.
 */
package com.peltefen.otakuanimes.todoapp.ui.main.tab7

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
import com.peltefen.otakuanimes.abretro.LINK93
import com.peltefen.otakuanimes.adapitadores.MyExoplayer
import com.peltefen.otakuanimes.base.ExoplayInstance
import com.peltefen.otakuanimes.base.FeedsAdapter
import com.peltefen.otakuanimes.main.DadosOffline
import com.peltefen.otakuanimes.salvos.Fontes
import com.peltefen.otakuanimes.salvos.Letras
import com.peltefen.otakuanimes.todoapp.ui.main.AddPosts
import com.peltefen.otakuanimes.todoapp.ui.main.ModelPosts

import io.github.rockerhieu.emojicon.EmojiconEditText

import java.util.Arrays

import org.json.JSONArray

class MainActivity7: AppCompatActivity() {
    /**
     * Replaced by a new FeedsAdapter on every rodar call and stays null until the first response
     * arrives; CarregarAoRolar reads its itemCount to detect the end of the feed.
     */
    var mFeedAdapter: RecyclerView.Adapter<*>? = null
    /**
     * Rebuilt from scratch on each rodar call, so it always holds the whole filtered result of the
     * latest fetch, not just the newest page.
     */
    var listContents2: MutableList<ModelPosts>? = null

    private var mAdView: AdView? = null
    private var listContents: List<String>? = null
    private var jsonString6: String? = null
    var typeface: Typeface? = null
    private var toglebuttonemojim: Boolean = true
    private var email = "255661"
    private var contar: Int? = 0

    private var url : String? = null
    private var nomeFile: String? = null
    private var jsonStr5: String? = null
    private var jsonStr52: String? = null

    var fundoImagemView: ImageView? = null
    private var fundoImagem: FundoImagem? = null
    var mensagemEdit: EditText? = null
    private var progresso: ProgressBar? = null
    private var editText: EmojiconEditText? = null

    /**
     * Number of posts requested from the server and the upper bound of the parsing loop in rodar;
     * starts at 100 and grows by 100 per scroll-triggered load.
     */
    var contarPosts: Int? = 100
    private var pesquisa = ""  


    /**
     * Held in the companion so code outside this instance can reach these views and flags; after
     * onCreate the view fields point at this activity's layout.
     */
    companion object{
       var addmais: FloatingActionButton? = null
       @JvmField var comentarPosts: Boolean? = true
       var expandirRecy: RecyclerView? = null
       var mostrarComentarios: LinearLayout? = null
       var voltar: Button? = null
       var parafechar: Boolean? = true
    }
    private var recyclerView: RecyclerView? = null

    /**
     * Last accepted keyboard content, kept so its URI read permission can be released when the
     * next content arrives.
     */
    private var mCurrentInputContentInfo: InputContentInfoCompat? = null
    private var mCurrentFlags = 0

   private val CAMERA_REQUEST = 1888
   private val MY_CAMERA_PERMISSION_CODE = 100
   private val MY_PERMISSIONS_REQUEST = 1

   fun addposts(v: View){
       startActivity(Intent(this@MainActivity7,AddPosts::class.java))
   }

   /**
    * The player is reached through MyExoplayer.usPlayer rather than a field of this activity, so
    * it is stopped here explicitly before teardown.
    */
   override fun onDestroy() {
       val fbPlayer1 = MyExoplayer.usPlayer
       if(fbPlayer1 != null){
           if (fbPlayer1.isPlaying) {
               fbPlayer1.stop()
           }
       }
       super.onDestroy()
   }

   /**
    * Takes a View so it can serve as a click handler; it hides the player view and stops playback
    * if something is playing.
    */
   fun fecharExoplay(v: View){
       ExoplayInstance.exoplay!!.visibility = View.GONE
       val fbPlayer1 = MyExoplayer.usPlayer
       if(fbPlayer1 != null){
           if (fbPlayer1.isPlaying) {
               fbPlayer1.stop()
           }
       }
   }

   fun loadAds() {
       AdmobNewView(this@MainActivity7).loadAds()
   }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main2)

        // Runs first so that ExoplayInstance.exoplay exists before fecharExoplay or onBackPressed
        // reads it.
        ExoplayInstance().iniciarExoplay(this@MainActivity7)
        permissaoexternalStorage()
        addmais = findViewById(R.id.addposts2)
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().permitAll().build())

        fundoImagem = FundoImagem(this@MainActivity7)
        fundoImagemView = findViewById<View>(R.id.fundoImagem) as ImageView
        val fundoImagemString = fundoImagem!!.getDadosUsuario()["fundo"]
        // On a first run there is no saved "fundo" entry, so a default image is loaded and saved;
        // later launches take the else branch and load the stored URI.
        if(fundoImagemString == null) {
            Glide.with(this@MainActivity7).load("https://i.pinimg.com/474x/95/30/80/9530801dd668641efbb6676e4820e9e7.jpg").into(fundoImagemView!!)
            fundoImagem!!.salvarUsuarioPreferencia("https://i.pinimg.com/474x/95/30/80/9530801dd668641efbb6676e4820e9e7.jpg")
        }else{
            Glide.with(this@MainActivity7).load(Uri.parse(fundoImagemString)).into(fundoImagemView!!)
        }

       expandirRecy = findViewById<RecyclerView>(R.id.expandirRecy)
       mostrarComentarios = findViewById(R.id.mostrarComentarios)
        voltar = findViewById(R.id.voltar)

        voltar!!.setOnClickListener {
          mostrarComentarios!!.visibility = View.GONE
        }

        recyclerView = findViewById(R.id.recyclerView)
        progresso = findViewById(R.id.progresso2)

        val linearLayoutManager = LinearLayoutManager(this@MainActivity7)
        linearLayoutManager.reverseLayout = false
        linearLayoutManager.stackFromEnd = false

       // Setting the LayoutManager
       recyclerView!!.layoutManager = linearLayoutManager

       // The first load runs before the scroll listener is attached, so the listener only sees a
       // populated adapter after this response.
       pegarValorDados()
       recyclerView!!.addOnScrollListener(CarregarAoRolar(linearLayoutManager,this@MainActivity7))

       val mySwipeRefreshLayout = findViewById<View>(R.id.swipe) as SwipeRefreshLayout
       // A pull refetches with the current contarPosts; the spinner is hidden after a fixed 4
       // seconds whether or not the response has arrived.
       mySwipeRefreshLayout.setOnRefreshListener {
           pegarValorDados()
           Handler().postDelayed(
                   {
                       mySwipeRefreshLayout.isRefreshing = false
                   }, 4000)
       }

        // Carregando anúncios do Admob
        loadAds()
    }

    fun pegarValorDados(){
      // When Variaveis.paraAPPblo is "ativo", the request size is forced to 1; otherwise the
      // current count is kept.
      contarPosts = if(Variaveis.paraAPPblo == "ativo") {
          1
      } else contarPosts
      // The count is appended to the base address, e.g. contarPosts 200 gives LINK93 followed by
      // "200".
      url = LINK93 + contarPosts

       nomeFile = "videosfiles"

       // Instanciando o RequestQueue
       val queue = Volley.newRequestQueue(this)

       // On success the JSON is written to the cache file before rendering; on error the cached
       // copy is rendered instead, and any failure reading it is swallowed, leaving the feed
       // unchanged.
       val jsArrayRequest = JsonArrayRequest(Request.Method.GET, url, null,
              { response  ->
                  DadosOffline().gravarFile(nomeFile!!,response.toString(),this@MainActivity7)
                  rodar(response.toString())
              }, { error ->
              try {
                  rodar(DadosOffline().lerFile(nomeFile!!,this@MainActivity7))
              }catch (e:Exception){}
       })

       // Allows 10 seconds per attempt, with Volley's default retry count and backoff multiplier.
       val policy = DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
              DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
       jsArrayRequest.retryPolicy = policy
       // Adicionando a requisição na fila
       queue.add(jsArrayRequest)
    }


   fun rodar(dados: String) {
        try {
            val resultado = JSONArray(dados)
            listContents2 = ArrayList(resultado.length())

            val cont = resultado.length()
            // Iterates contarPosts times, not cont times; an index past the array end makes
            // getJSONObject throw, and the per-item catch skips it. For example, 150 results with
            // contarPosts 200 give at most 150 posts.
            for (i in 0 until contarPosts!!) {
                try {
                    // Only posts whose video field contains "webrstapp" are kept, so the adapter's
                    // item count can be lower than the number of results.
                    if(resultado.getJSONObject(i).optString("video").contains("webrstapp")) {
                        val modelPosts = ModelPosts()
                        modelPosts.email = resultado.getJSONObject(i).optString("email")
                        modelPosts.nome = resultado.getJSONObject(i).optString("nome")
                        modelPosts.foto = resultado.getJSONObject(i).optString("foto")
                        modelPosts.imagem = resultado.getJSONObject(i).optString("imagem")
                        modelPosts.emaildestinatario = resultado.getJSONObject(i).optString("emaildestinatario")
                        // Counter fields are parsed with toInt; a missing or non-numeric value
                        // throws, and the catch below drops just that post.
                        modelPosts.emojinlike = resultado.getJSONObject(i).optString("emojinlike").toInt()
                        modelPosts.emojindislike = resultado.getJSONObject(i).optString("emojindislike").toInt()
                        modelPosts.emojincoracao = resultado.getJSONObject(i).optString("emojincoracao").toInt()
                        modelPosts.emojinzangado = resultado.getJSONObject(i).optString("emojinzangado").toInt()
                        modelPosts.emojinrindo = resultado.getJSONObject(i).optString("emojinrindo").toInt()
                        modelPosts.likesotacoins = resultado.getJSONObject(i).optString("likesotacoins")
                        modelPosts.emojinolhocora = resultado.getJSONObject(i).optString("emojinolhocora").toInt()
                        modelPosts.comentarios = resultado.getJSONObject(i).optString("comentarios").toInt()
                        modelPosts.id = resultado.getJSONObject(i).optString("id").toInt()
                        // Literal "null" strings are stored here instead of Kotlin null.
                        modelPosts.minhafoto = "null"
                        modelPosts.meunome = "null"
                        modelPosts.descricao = resultado.getJSONObject(i).optString("descricao")
                        modelPosts.audio = resultado.getJSONObject(i).optString("audio")
                        modelPosts.video = resultado.getJSONObject(i).optString("video")
                        modelPosts.videothumbnail = resultado.getJSONObject(i).optString("videothumbnail")
                        modelPosts.criado = resultado.getJSONObject(i).optString("criado")
                        modelPosts.idpost = resultado.getJSONObject(i).optString("idpost")
                        modelPosts.mensagemcomparti = resultado.getJSONObject(i).optString("mensagemcomparti")

                        listContents2!!.add(modelPosts)
                    }

                } catch (e: Exception) {
                }
            }

            // Jumps to contarPosts minus 100 in the filtered list, e.g. 300 gives position 200; on
            // the first load (100) it goes to the top.
            if(contarPosts != 100){
                recyclerView!!.scrollToPosition(contarPosts!! - 100)
            }else{
                recyclerView!!.scrollToPosition(0)
            }
        }catch (e: Exception){
        }

         // Kept in a separate try so the adapter is still installed if parsing stopped partway. If
         // the JSONArray itself failed to parse, listContents2 still holds the previous list, so
         // the old feed is reinstalled; if it is null, the exception is swallowed and nothing
         // changes.
         try {
            mFeedAdapter = FeedsAdapter(listContents2!!,this@MainActivity7)
            recyclerView!!.adapter = mFeedAdapter
            mFeedAdapter!!.notifyDataSetChanged()
            // The progress bar is hidden only once an adapter is actually installed.
            progresso!!.visibility = View.GONE
         }catch (e:Exception){
        }
    }


    // pede permissao a camera e ao armazenamento em tempo de execucao
    fun permissaoexternalStorage(){
        // Runtime permission prompts exist only from API 23 (M) on, so camera access is requested
        // only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (this.checkSelfPermission(Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(Manifest.permission.CAMERA),
                        MY_CAMERA_PERMISSION_CODE)
            }
        }

        if (ActivityCompat.checkSelfPermission(this@MainActivity7,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED) {
            // Both branches make the same storage-permission request; no rationale UI is shown.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this@MainActivity7,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this@MainActivity7,
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        MY_PERMISSIONS_REQUEST)
            } else {
                ActivityCompat.requestPermissions(this@MainActivity7,
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        MY_PERMISSIONS_REQUEST)
            }
        }
    }


   override fun onResume() {
       super.onResume()
       // Records a fixed marker in MyApplication each time this screen returns to the foreground.
       MyApplication.saberActivity = 4
   }

    /**
     * Back closes the innermost open layer first: the comments panel, then the comments layout,
     * then the player. Each step resets its flag to true, and the activity finishes only when all
     * three flags are already true.
     */
    override fun onBackPressed() {
        if(!parafechar!!){
            parafechar = true
            mostrarComentarios!!.visibility = View.GONE
        }else  if(!Variaveis.comentairosL!!) {
           Variaveis.comentairosL = true
           findViewById<RelativeLayout>(R.id.comentarioslayout).visibility = View.GONE
       }else if(!Variaveis.fecharvideoaudio) {
           Variaveis.fecharvideoaudio = true
           val fbPlayer1 = MyExoplayer.usPlayer
           if(fbPlayer1 != null){
               if (fbPlayer1.isPlaying) {
                   fbPlayer1.stop()
               }
           }
           ExoplayInstance.exoplay?.setVisibility(View.GONE)

       } else finish()
   }


    /**
     * Takes a read grant when the keyboard's flags ask for one and returns false if that request
     * throws. Content without a link URI is rejected; accepted content clears both text fields and
     * is remembered so its grant can be released later.
     */
    private fun onCommitContentInternal(inputContentInfo: InputContentInfoCompat,
                                        flags: Int): Boolean {
        if (flags and InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION != 0) {
            try {
                inputContentInfo.requestPermission()
            } catch (e: Exception) {
                return false
            }
        }
        // A missing link URI becomes the string "null", which the check below treats as rejection.
        val linkUri = inputContentInfo.linkUri?.toString() ?: "null"
       return if(linkUri != "null"){
           mensagemEdit!!.setText("")
           editText!!.setText("")

           mCurrentInputContentInfo = inputContentInfo
           mCurrentFlags = flags

           true
       }else false
    }

  /**
   * Builds the emoji input field that accepts the given MIME types from the keyboard and styles it
   * from the saved font and color preferences. It also keeps mensagemEdit in sync with what is
   * typed.
   */
  private fun createEditTextWithContentMimeTypes(contentMimeTypes: Array<String>?): EmojiconEditText? {
        val mimeTypes = if (contentMimeTypes != null && contentMimeTypes.isNotEmpty()) {
            val text = "MIME: " + Arrays.toString(contentMimeTypes)
            // Cloned so later changes to the caller's array don't alter what the field advertises
            // to the keyboard.
            contentMimeTypes.clone()
        } else {
            val text = "MIME: []"
            emptyArray()
        }

        mensagemEdit = findViewById<View>(R.id.editEmojicon) as EditText
        editText = EditTextComImagens(this, mimeTypes)
        val letras1 = Letras(this@MainActivity7)
        val fontes1 = Fontes(this@MainActivity7)
        // The hint is HTML: the saved "fonte" value is used as the wrapping tag name and the saved
        // "cor" as the font color.
        editText!!.hint = Html.fromHtml("<${fontes1.getDadosUsuario()["fonte"].toString()}><font color='${fontes1.getDadosUsuario()["cor"].toString()}'>${resources.getString(R.string.comentariodig)}</font></${fontes1.getDadosUsuario()["fonte"].toString()}>")
        editText!!.setBackgroundResource(R.drawable.background_tab_texto)

      // Text size depends on the chosen font file: 40 for brasileirinha.ttf, 30 for beach.ttf and
      // 18 for any other.
      if(letras1.getDadosUsuario()["letras"] == "font/brasileirinha.ttf"){
          editText!!.textSize = 40f
      }else if(letras1.getDadosUsuario()["letras"] == "font/beach.ttf"){
          editText!!.textSize = 30f
       }else editText!!.textSize = 18f

      editText!!.setEmojiconSize(36)
      editText!!.setPadding(15,15,15,15)
      editText!!.setSingleLine(true)

      // The saved "letras" value is used as an asset path, so it must name a font file packaged in
      // assets.
      typeface = Typeface.createFromAsset(assets, letras1.getDadosUsuario()["letras"])
      editText!!.setTypeface(typeface)
      editText!!.setTextColor(Color.BLACK)
      editText!!.addTextChangedListener(object : TextWatcher {
          override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

          }

          override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
              // Copies the whole text on every change, so mensagemEdit always mirrors the emoji
              // field.
              mensagemEdit!!.setText(editText!!.text.toString())
          }

          override fun afterTextChanged(s: Editable) {
          }

      })

       return editText
    }

  /**
   * Releases the previous content's grant first; the finally block clears the reference even if
   * the release throws. The content is then accepted only if its description matches one of the
   * advertised MIME types, and the first match decides the result.
   */
  internal fun onCommitContent(inputContentInfo: InputContentInfoCompat, flags: Int, opts: Bundle?, contentMimeTypes: Array<out String>):Boolean {
        try {
            if (mCurrentInputContentInfo != null) {
                mCurrentInputContentInfo!!.releasePermission()
            }
        }catch (e:Exception) {
        } finally {
            mCurrentInputContentInfo = null
        }

       for (mimeType in contentMimeTypes) {
            if (inputContentInfo.description.hasMimeType(mimeType)) {
                return onCommitContentInternal(inputContentInfo, flags)
            }
        }

        return false
  }

    /**
     * Triggers the next page only while scrolling down. A fling that stays at the end can fire the
     * check again before the new adapter replaces the old one.
     */
    class CarregarAoRolar(private val linearLayoutManager: LinearLayoutManager?, private val activity: MainActivity7) : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            // Loads 100 more posts once the end of the feed is reached while scrolling down
            if (dy > 0) {
                // Example: with 37 filtered posts, the last fully visible position 36 plus 1
                // equals the item count, so 100 more posts are requested.
                if (linearLayoutManager!!.findLastCompletelyVisibleItemPosition() + 1 == activity.mFeedAdapter!!.itemCount) {
                    activity.contarPosts = activity.contarPosts!! + 100
                    activity.pegarValorDados()
                }
            }
        }
    }

    /**
     * Emoji input field that tells the keyboard which content MIME types it accepts and forwards
     * inserted content to the activity.
     */
    class EditTextComImagens(private val activity: MainActivity7, private val mimeTypes: Array<String>) : EmojiconEditText(activity) {

        override fun onCreateInputConnection(editorInfo: EditorInfo): InputConnection {
            val ic = super.onCreateInputConnection(editorInfo)
                // Advertising the types in EditorInfo lets the keyboard offer rich content such as
                // images for this field.
                EditorInfoCompat.setContentMimeTypes(editorInfo, mimeTypes)
                val callback =
                    InputConnectionCompat.OnCommitContentListener { inputContentInfo, flags, opts -> activity.onCommitContent(inputContentInfo, flags, opts, mimeTypes) }
                // The wrapper intercepts content commits and passes them to onCommitContent with
                // this field's MIME list; the callback's result is what the keyboard receives.
                return InputConnectionCompat.createWrapper(ic!!, editorInfo, callback)

        }
    }
}
