/*
 * Shows a shop list that arrives as a JSON array over HTTP. The raw reply is saved to a local
 * file, and that file is read back whenever the request fails. Either source goes through rodar,
 * which builds ConfigReceber items and installs a new SonoffsAdapter, so the screen always shows
 * the last array that parsed. Typing in the search field only triggers a rebind, and each row
 * hides itself when its text does not contain the search string, ignoring case. A row can fetch a
 * translation of its text through an off-screen WebView, open its image, or start a purchase
 * request by email.
 */
package com.peltefen.otakuanimes.adapitadores

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.Variaveis
import com.peltefen.otakuanimes.abretro.LINK12
import com.peltefen.otakuanimes.abretro.LINK21
import com.peltefen.otakuanimes.main.DadosOffline
import com.peltefen.otakuanimes.todoapp.ui.main.ImagemVer

import org.json.JSONArray

import java.util.ArrayList
import java.util.Locale

@Suppress("DEPRECATION")
class LojaComprar : AppCompatActivity() {

    /**
     * Replaced with a new list on every rodar call; each adapter keeps the list it was built with.
     */
    private var listaMensagem: MutableList<ConfigReceber> = ArrayList(10)
    private lateinit var recyclerView: RecyclerView
    private lateinit var procurarSonoff : EditText
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menucompra, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.sugestao -> {

                // The player releases itself in its completion listener, and clearing mp there
                // drops the closure's reference to it.
                var mp : MediaPlayer? = MediaPlayer.create(this, R.raw.double_pop2)

                mp!!.start()
                mp!!.setOnCompletionListener {
                    mp!!.release()
                    mp = null
                }

                // The positive button fires ACTION_SENDTO with a mailto URI, so only apps handling
                // that scheme are offered; the negative button just closes the dialog.
                val alertTema = AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert)
                alertTema
                        .setTitle(getString(R.string.alerta2))
                        .setMessage(getString(R.string.sugerir2))
                        .setCancelable(true)
                        .setNegativeButton(getString(R.string.cancelar)) { dialog, id ->

                        }
                        .setPositiveButton(getString(R.string.sugerir), { dialogInterface, i ->

                            val intent = Intent(
                                    Intent.ACTION_SENDTO, Uri.fromParts(
                                    "mailto", "contact@mail.example", null
                            )
                            )
                            intent.putExtra(Intent.EXTRA_SUBJECT, "Sugestão")
                            startActivity(intent)

                        })
                        .create().show()

                // Returning true marks the suggestion item as handled; any other item id falls
                // through to the superclass.
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comprar)
        recyclerView = findViewById(R.id.recyclerView)
        procurarSonoff = findViewById(R.id.procurarSonoff)
        // The action bar title shows Variaveis.saldoP; the !! assumes the activity theme provides
        // an action bar.
        supportActionBar!!.title = Variaveis.saldoP
        val layoutManager = LinearLayoutManager(this)
        // With both flags false, the first array element is drawn at the top and the list fills
        // downward.
        layoutManager.reverseLayout = false
        layoutManager.stackFromEnd = false
        recyclerView.layoutManager = layoutManager

        procurarSonoff.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                try {
                    // Every keystroke rebinds all rows so onBindViewHolder reapplies the filter.
                    // The catch covers typing before rodar has set an adapter, when adapter!!
                    // throws.
                    recyclerView.adapter!!.notifyDataSetChanged()
                }catch (_ :Exception){}
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {

            }
        })
        // The load is asynchronous, so the list stays empty until the success or error listener
        // runs rodar.
        carregarSonoffs()

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun carregarSonoffs(){
        val url = LINK21

        // On success the reply is written to the "loja" file before parsing, so a later failed
        // request reads back this same array.
        Volley.newRequestQueue(this).add(JsonArrayRequest(Request.Method.GET, url,  null,{
            Log.e("LALALALA27", it.toString())
            Log.e("LALALALA27", it.length().toString())
            try {
                DadosOffline().gravarFile("loja", it.toString(), this)
                rodar(it.toString())

            }catch (_ : Exception){}
        }, {
            // On failure the last cached "loja" file is parsed instead. If there is no usable
            // cache, the exception is swallowed and no adapter is set.
            Log.e("LALALALA26", it.toString())
            try {
                Log.e("RESPONSES", "That didn't work!")
                rodar(DadosOffline().lerFile("loja", this))
            }catch (e : Exception){

            }


        }).apply {
            // Volley gives the first attempt 10000 ms and grows the timeout by timeout × 1.0 on
            // retry: 10000 + 10000 = 20000 ms for the single retry. That is about 30 s in total
            // before the error listener runs.
            retryPolicy = DefaultRetryPolicy(10000, 1, 1.0f)
        })

    }

    fun rodar(dados : String){
        // A malformed string throws here, before the loop, and the exception reaches the catch in
        // carregarSonoffs.
        val recebe = JSONArray(dados)
        val tamanho = recebe.length()
        listaMensagem = java.util.ArrayList<ConfigReceber>(tamanho)

        for (i in 0 until tamanho) {

            // Each element is parsed on its own, so a bad element is skipped. Five elements with a
            // non-object at index 2 give four items. optString yields an empty string for a
            // missing key.
            try {

                val meach = ConfigReceber()

                meach.imagem = recebe.getJSONObject(i).optString("imagem")
                meach.texto = recebe.getJSONObject(i).optString("texto")
                meach.otacoins = recebe.getJSONObject(i).optString("otacoins")

                Log.e("VER", meach.idproduto.toString())
                listaMensagem.add(meach)

            } catch (_: Exception) {

            }

        }

        // A new adapter replaces the old one, which also resets the scroll position.
        recyclerView.adapter = SonoffsAdapter(listaMensagem)
    }

    /**
     * Declared inner so rows can read the search field and use the activity as context for
     * dialogs, sounds and Glide.
     */
    inner class SonoffsAdapter(private val dataset: List<ConfigReceber>) :
            RecyclerView.Adapter<SonoffsAdapter.ViewHolder>() {



        /* Cria e guarda as referências de cada item para fazer a view.
         */
        inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {

            val traduzirTudo: TextView = v.findViewById(R.id.traduzir)
            val quadro: LinearLayout = v.findViewById(R.id.quadro)
            val tempo2: TextView
            val ligar: ImageView
            val comprar: ImageView
            init {

                tempo2 = v.findViewById(R.id.tempo2)

                ligar = v.findViewById(R.id.ligar)
                comprar = v.findViewById(R.id.comprar)

            }


        }

        //Cria a View
        // Create a new view, which defines the UI of the list item
        // Create new views (invoked by the layout manager).
        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
            // Create a new view, which defines the UI of the list item
            val view = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.compras, viewGroup, false)

            return ViewHolder(view)
        }


        //Vincula os dados com a View
        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {

            // Pega o item e seta cada item da view
            val item = dataset[position]

            // Filtering collapses the row's quadro container rather than removing the item. An
            // empty search matches every row, since any text contains "". Searching "NAR" shows a
            // row whose texto is "naruto".
            if (!item.texto!!.lowercase().contains(procurarSonoff.text.toString().lowercase())) {
                viewHolder.quadro.visibility = View.GONE
            }
            else{
                viewHolder.quadro.visibility = View.VISIBLE
            }

            viewHolder.traduzirTudo.visibility = View.VISIBLE
            viewHolder.traduzirTudo.setOnClickListener {


                var mp : MediaPlayer? = MediaPlayer.create(this@LojaComprar, R.raw.like)

                mp!!.start()
                mp!!.setOnCompletionListener {
                    mp!!.release()
                    mp = null
                }

                // The indeterminate dialog closes 3 s after a script result arrives, or at once on
                // devices below KitKat.
                val progressDialog = ProgressDialog(this@LojaComprar)
                progressDialog.setTitle(getString(R.string.traduzindo))
                progressDialog.setMessage(getString(R.string.espere))
                progressDialog.isIndeterminate = true
                progressDialog.show()


                val myWebView = WebView(this@LojaComprar)

                myWebView.webViewClient = object : WebViewClient() {


                    // onLoadResource fires for each resource the page loads, so this script can
                    // run several times per click. Each run reads the innerText of the first
                    // element with class "mensagem".
                    override fun onLoadResource(view: WebView?, url: String?) {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                            view!!.evaluateJavascript("document.getElementsByClassName(\"mensagem\")[0].innerText") { value ->

                                val imageString = value.toString()
                                // evaluateJavascript returns a JSON-encoded value, so quotes are
                                // stripped before comparing. The text is replaced only when the
                                // result differs from the original text rendered as plain text and
                                // is not the literal null returned for a missing element. Escaped
                                // \n sequences become <br> for Html.fromHtml.
                                if (imageString.replace("\"", "") != Html.fromHtml(item.texto).toString() && imageString.replace("\"", "") != "null") {
                                    viewHolder.tempo2.text = Html.fromHtml(imageString.replace("\\n", "<br>"))
                                    Log.e("BODY", imageString.toString())
                                } else {
                                    Log.e("BODY2", imageString.toString())
                                }
                                // Each script result schedules its own delayed dismiss on the main
                                // thread.
                                Handler().postDelayed({ progressDialog.dismiss() }, 3000)

                                Log.e("BODY3", imageString.toString())


                            }
                        } else {
                            progressDialog.dismiss()
                        }


                        super.onLoadResource(view, url)
                    }

                    override fun onPageFinished(view: WebView?, url: String?) {
                        Log.e("BODY4", url.toString())

                        super.onPageFinished(view, url)
                    }

                    override fun onReceivedError(
                            view: WebView,
                            request: WebResourceRequest,
                            error: WebResourceError,
                    ) {
                        super.onReceivedError(view, request, error)


                    }
                }
                myWebView.loadUrl("")
                // JavaScript must be on for evaluateJavascript to return page content, and cached
                // responses are preferred over the network.
                val webSetting: WebSettings? = myWebView.settings
                webSetting!!.javaScriptEnabled = true
                webSetting.domStorageEnabled = true
                webSetting.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK

                val idioma = Locale.getDefault().language
                // The query is the item's raw texto plus the device language code, for example
                // "pt", appended after LINK12.
                myWebView.loadUrl(LINK12 + item.texto + "&idioma=$idioma")

            }


            // Carrega a imagem usando a lib Glide
            Glide.with(this@LojaComprar).load(item.imagem).into(viewHolder.ligar)
            // Every bind resets tempo2 to the original text, so a shown translation is lost
            // whenever the row rebinds, for example after typing in the search field.
            viewHolder.tempo2.text = Html.fromHtml(item.texto)

            viewHolder.ligar.setOnClickListener {

                ImagemVer().verImagem(this@LojaComprar, item.imagem)

            }

            viewHolder.comprar.setOnClickListener {

                var mp : MediaPlayer? = MediaPlayer.create(this@LojaComprar, R.raw.double_pop2)

                mp!!.start()
                mp!!.setOnCompletionListener {
                    mp!!.release()
                    mp = null

                }

                // The price string is parsed as an integer and compared with the balance, and an
                // equal balance is allowed. With a balance of 50, a price of "50" opens the
                // confirmation, while "60" shows the not-enough-coins dialog. No balance is
                // changed here; the purchase is requested by email.
                if(Variaveis.myOtacoins!! < item.otacoins!!.toInt()){
                    val alertTema = AlertDialog.Builder(this@LojaComprar, android.R.style.Theme_Material_Dialog_Alert)
                    alertTema
                            .setTitle(getString(R.string.alerta2))
                            .setMessage(getString(R.string.naotems))
                            .setCancelable(true)
                            .setNegativeButton("OKAY") { dialog, id ->

                            }
                            .create().show()
                }
                else
                {
                    val alertTema = AlertDialog.Builder(this@LojaComprar, android.R.style.Theme_Material_Dialog_Alert)
                    alertTema
                            .setTitle(getString(R.string.alerta2))
                            .setMessage(getString(R.string.fazerc))
                            .setCancelable(true)
                            .setNegativeButton(getString(R.string.cancelar)) { dialog, id -> Toast.makeText(this@LojaComprar,  getString(R.string.cancelado), Toast.LENGTH_LONG).show() }
                            .setPositiveButton(getString(R.string.soliciarc)) { dialogInterface, i ->

                                val intent = Intent(
                                        Intent.ACTION_SENDTO, Uri.fromParts(
                                        "mailto", "contact@mail.example", null
                                )
                                )
                                intent.putExtra(Intent.EXTRA_SUBJECT, "Solicitar a Compra")
                                startActivity(intent)

                            }
                            .create().show()
                }

            }


        }

        // Pega o tamanho da lista que vai usar no adapter, indicado apenas com o count não sabemos quando vai parar
        override fun getItemCount(): Int {
            // Hidden rows still count, since filtering only changes visibility.
            return  dataset.size
        }

    }
}
