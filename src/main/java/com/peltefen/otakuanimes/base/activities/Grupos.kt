/*
 * This fragment shows a grid of chat groups. On its first view creation it inflates the layout and
 * loads a background image. If a cached JSON list exists it renders that first, then fetches a
 * fresh list with Volley. Each server response is written back to the cache and passed to rodar,
 * which parses it into ModelPerfil entries and installs a new GrupoAdapter2 on the RecyclerView.
 * Tapping a group card plays a sound and stores the group ids in PublicoChatFrameLayout and
 * Variaveis. It then asks the hosting PrinciapalActivityInicio to switch to the chat and posts an
 * incremented member count. GruposAdapter is a BaseAdapter version of the same card binding, and
 * the two listener classes hide a card's spinner once Glide delivers an image.
 */
package com.peltefen.otakuanimes.base.activities

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.BaseAdapter
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.makeramen.roundedimageview.RoundedImageView
import com.peltefen.otakuanimes.FundoImagem
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.Variaveis
import com.peltefen.otakuanimes.abretro.LINK47
import com.peltefen.otakuanimes.abretro.LINK48
import com.peltefen.otakuanimes.abretro.LINK49
import com.peltefen.otakuanimes.abretro.RecuperarDadosChats
import com.peltefen.otakuanimes.base.DadosBase
import com.peltefen.otakuanimes.base.PrinciapalActivityInicio
import com.peltefen.otakuanimes.main.DadosOffline
import com.peltefen.otakuanimes.main.WebViewPostGet
import com.peltefen.otakuanimes.todoapp.ui.main.ModelPerfil
import com.peltefen.otakuanimes.todoapp.ui.main.grupos.Grupos2
import io.github.rockerhieu.emojicon.EmojiconEditText
import io.github.rockerhieu.emojicon.EmojiconTextView
import java.io.File
import java.net.URLEncoder
import org.json.JSONArray
import org.json.JSONObject

@Suppress("DEPRECATION")
class Grupos : Fragment() {
    /**
     * Rebuilt by each successful parse in rodar and handed to GrupoAdapter2 as the same instance,
     * so a deletion made through that adapter also shrinks this list.
     */
    var listContents: MutableList<ModelPerfil>? = null

    /**
     * Holds the inflated view across onCreateView calls. While it is non-null, setup, the cache
     * read and the network request are skipped, and the existing grid is returned as it was.
     */
    private  var root2: View? = null
    /**
     * Search text that is URL-encoded and appended to LINK47. It starts empty, so the first
     * request is LINK47 with nothing appended.
     */
    private  var nomePesquisa: String? = ""
    private var fundoImagem: FundoImagem? = null

    private var pegarImagem: String? = null

    private var fundoImagemView: ImageView? = null
    private var progresso:ProgressBar? = null
    private var editEmojicon: EmojiconEditText? = null
    private val nomeGrupo = "nada"
    private var pesquisar: FloatingActionButton? = null
    private var addgrupo: FloatingActionButton? = null
    private var gridView: RecyclerView? = null
    /**
     * Created lazily by pegarValorDados. The search button stops it and sets it to null before
     * issuing a new request, so requests still waiting in the old queue are not dispatched
     * further.
     */
    private var queue2: RequestQueue? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.e("FALOU","VEZES")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Log.e("VHTT",root2.toString())
        // Only the first creation builds the views, wires search, loads the background and fetches
        // data.
        if(root2==null){
            root2 = inflater.inflate(R.layout.activity_grupos_tipos_idiomas, container, false)
            addgrupo = root2!!.findViewById(R.id.addgrupo)
            pesquisar = root2!!.findViewById(R.id.pesquisar)
            fundoImagem = FundoImagem(requireContext())
            pegarImagem = fundoImagem!!.getDadosUsuario()["fundo"]
            fundoImagemView = root2!!.findViewById<View>(R.id.fundoImagem) as ImageView
            gridView = root2!!.findViewById(R.id.myGridView)
            // The column count comes from Utility.calculateNoOfColumns with 180F, and the grid
            // keeps that count for the lifetime of root2.
            val numOfColumns= Utility.calculateNoOfColumns(root2!!.context, 180F)
            gridView!!.layoutManager =  GridLayoutManager(root2!!.context, numOfColumns)
            progresso = root2!!.findViewById<ProgressBar>(R.id.progresso2)
            editEmojicon = root2!!.findViewById(R.id.editEmojicon)

            // The search reads the typed text, discards the old queue and requests again. rodar
            // then replaces the adapter with the filtered result.
            pesquisar!!.setOnClickListener {
                nomePesquisa = editEmojicon!!.text.toString()
                queue2?.stop()
                queue2 = null
                pegarValorDados(requireContext(),gridView!!,progresso!!)
            }
            // With no stored "fundo" entry, the default image URL is loaded and then passed to
            // salvarUsuarioPreferencia. In both branches the grupoimagem drawable is shown if
            // Glide fails to load.
            if (pegarImagem == null) {
                Glide.with(requireContext())
                    .load("https://i.pinimg.com/474x/95/30/80/9530801dd668641efbb6676e4820e9e7.jpg")
                    .error(R.drawable.grupoimagem)
                    .into(fundoImagemView!!)
                fundoImagem!!.salvarUsuarioPreferencia("https://i.pinimg.com/474x/95/30/80/9530801dd668641efbb6676e4820e9e7.jpg")
            } else {
                Glide.with(requireContext())
                    .load(pegarImagem)
                    .error(R.drawable.grupoimagem)
                    .into(fundoImagemView!!)
            }
            // Show the cached list first, then refresh it from the server
            try {
                // The existence check looks for grupotipo.json in filesDir, and the read goes
                // through DadosOffline with the key "grupotipo". Any exception here is swallowed,
                // so an unreadable cache only means the grid waits for the network.
                val file = File(requireContext().filesDir.toString() + "/grupotipo.json")
                if (file.exists()) {
                    val dadosOffline = DadosOffline()
                    val returnFileSave =
                        dadosOffline.lerFile("grupotipo",requireContext())
                    rodar(returnFileSave,root2!!.context,gridView!!,progresso!!)
                }
            }catch (ex: Exception){}
            // The request always follows the cache step, so cached groups appear immediately and
            // are replaced when the response arrives.
            pegarValorDados(requireContext(),gridView!!,progresso!!)
        }

        // Set outside the first-creation block, so it is reattached on every onCreateView call. It
        // opens Grupos2 as a separate activity.
        addgrupo!!.setOnClickListener {
            startActivity(Intent(context, Grupos2::class.java))
        }
        return root2
    }

    /**
     * Builds the search URL, reuses or creates queue2, and enqueues a JSON array GET. Only the
     * success path updates the cache and the grid. On error the response is just logged, the
     * progress bar stays visible and any earlier grid remains.
     */
    fun pegarValorDados(context: Context, gridView: RecyclerView, progresso: ProgressBar) {
        // URLEncoder uses form encoding, so a search for "one piece" appends "one+piece" to
        // LINK47.
        val server = LINK47+URLEncoder.encode(nomePesquisa, "UTF-8")
        if(queue2==null){
            queue2 = Volley.newRequestQueue(context)
        }
        val putStringRequest: JsonArrayRequest = JsonArrayRequest(Request.Method.GET, server, null,
                Response.Listener { response ->
                    val dadosOffline = DadosOffline()
                    // The raw response is saved before rendering, so the next first-time
                    // onCreateView can show this list without waiting.
                    dadosOffline.gravarFile("grupotipo",response.toString(), context)
                    val returnFileSave: String = response.toString()
                    rodar(returnFileSave,context,gridView,progresso)
                },
                Response.ErrorListener { error ->
                    Log.e("LALALALA26", error.toString())
                }
        )


        // Sets a 10000 ms initial timeout with Volley's default retry count and backoff
        // multiplier.
        putStringRequest.retryPolicy = DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)

        queue2!!.add(putStringRequest)
    }


    /**
     * Turns a JSON array string, from either the cache or the network, into ModelPerfil items and
     * installs a fresh adapter. listContents is only replaced after dados parses as an array. An
     * element that throws is logged and skipped, so the other groups still show.
     */
    fun rodar(dados: String, context: Context, gridView: RecyclerView, progresso: ProgressBar) {
        var object2: JSONObject
        var i = 0
        try {
            val array = JSONArray(dados)
            val lenght_array = array.length()
            Log.e("EMAIL2",lenght_array.toString())

            // Initial capacity 1; the list grows as items are added.
            listContents = ArrayList(1)
            while (i < lenght_array) {
                object2 = array.getJSONObject(i)
                try {
                    val perfilAmigos = ModelPerfil()
                    // optString returns an empty string for a missing key, so a group lacking
                    // "quantidade" or "foto" still gets a card with blank values.
                    perfilAmigos.quantidade = object2.optString("quantidade")
                    perfilAmigos.nome = object2.optString("nome")
                    perfilAmigos.id = object2.optString("id")
                    perfilAmigos.foto = object2.optString("foto")
                    perfilAmigos.nomegrupoid = object2.optString("nomegrupoid")
                    listContents!!.add(perfilAmigos)
                } catch (e: Exception) {Log.e("CERTO", e.toString())}
                i++
            }
        } catch (ignored: Exception) {}


        // A new adapter is created on each call instead of notifying the old one. The progress bar
        // is hidden only here, so it disappears once some list has been rendered.
        gridView.adapter = GrupoAdapter2(context, listContents!!)
        progresso!!.visibility = View.GONE
    }

    companion object {
        private const val ARG_SECTION_NUMBER = "section_number"
        @JvmStatic
        fun newInstance(sectionNumber: Int): Grupos {
            val fragment = Grupos()
            val args = Bundle()
            args.putInt(ARG_SECTION_NUMBER, sectionNumber)
            fragment.arguments = args
            return fragment
        }

    }

    /**
     * A BaseAdapter with the same card binding as GrupoAdapter2. It keeps the inflated card in the
     * field v: online3 is inflated only while v is null, and afterwards v and its tagged
     * ViewHolder are reused.
     */
    inner class GruposAdapter(context: Context, dataSet: MutableList<ModelPerfil>?) : BaseAdapter() {
        private val context: Context
        private val dataSet: MutableList<ModelPerfil>?
        private val inflater: LayoutInflater
        /**
         * Public because EsconderProgressoGruposAdapter reads it when Glide calls back. At that
         * moment it refers to the holder this adapter bound last.
         */
        var holder: ViewHolder? = null
        private var v: View? = null

        inner class ViewHolder {
            var foto: RoundedImageView? = null
            var quadro: RelativeLayout? = null
            var nome: EmojiconTextView? = null
            var lixeira: ImageButton? = null
            var quantidade: EmojiconTextView? = null
            var progresso:ProgressBar? = null
        }

        override fun getCount(): Int {
            // dataSet must be non-null; the same applies to getItem and every binding.
            return dataSet!!.size
        }

        override fun getItem(position: Int): Any {
            return dataSet!![position]
        }

        /**
         * The item id is the position itself, so ids shift when an entry is removed.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            Log.e("VHTT2",v.toString())
            if (v == null) {
            v = inflater.inflate(R.layout.online3, parent, false)
            holder = ViewHolder()
            holder!!.foto = v!!.findViewById<View>(R.id.perfilImagem) as RoundedImageView
            holder!!.quadro = v!!.findViewById<View>(R.id.amigosPerfil) as RelativeLayout
            holder!!.nome = v!!.findViewById<View>(R.id.online) as EmojiconTextView
            holder!!.lixeira = v!!.findViewById<View>(R.id.excluir) as ImageButton
            holder!!.quantidade = v!!.findViewById<View>(R.id.quantidade) as EmojiconTextView
            holder!!.progresso = v!!.findViewById<View>(R.id.progresso) as ProgressBar
            v!!.tag = holder
        } else {
        holder = v!!.tag as ViewHolder
        }

            holder!!.foto!!.cornerRadius = 10f
            holder!!.quantidade!!.visibility = View.VISIBLE
            val perfil = dataSet!![position]
            holder!!.quantidade!!.text = perfil.quantidade

            // A nome that matches a string resource name is shown as that localized string. For
            // example, if R.string.grupo_anime exists, nome "grupo_anime" displays its text.
            // Otherwise getIdentifier returns 0 and the raw name is shown.
            if(perfil.nome!=null){
                val resID = context.resources.getIdentifier(perfil.nome,
                        "string", context.packageName)
                if (resID != 0) {
                    holder!!.nome!!.text = context.getString(resID)
                } else {
                    holder!!.nome!!.text = perfil.nome
                }
            }else holder!!.nome!!.text = "No Name"


            try{
                // DiskCacheStrategy.DATA stores the downloaded source data on disk. Both callbacks
                // hide the card's spinner and return false, so Glide still applies the image or
                // its failure to the target itself.
                Glide.with(context)
                    .load(perfil.foto)
                    .centerCrop()
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .listener(object : RequestListener<Drawable?> {
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: com.bumptech.glide.request.target.Target<Drawable?>, isFirstResource: Boolean): Boolean {
                            holder!!.progresso!!.visibility = View.GONE
                            return false
                        }

                        override fun onResourceReady(resource: Drawable, model: Any, target: com.bumptech.glide.request.target.Target<Drawable?>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                            holder!!.progresso!!.visibility = View.GONE
                            return false
                        }
                    })
                    .into(holder!!.foto!!)
            }catch (ex: Exception){}

            // The delete button is shown only when DadosBase's "email" entry equals the fixed
            // string compared here. Every other account sees it hidden.
            if(DadosBase(context).myDados("email")=="b32f9d9a887af327"){
                holder!!.lixeira!!.visibility = View.VISIBLE
            }else{
                holder!!.lixeira!!.visibility = View.GONE
            }
            // The dialog cannot be dismissed by touching outside or pressing back. DELETAR loads
            // LINK48 plus the group id in an off-screen WebView, then removes the entry locally
            // and redraws. CANCELAR closes the dialog without any action.
            holder!!.lixeira!!.setOnClickListener {
                val builder = AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK)
                builder.setTitle(context.getString(R.string.alerta2))
                builder.setMessage(context.getString(R.string.foigerado)).setCancelable(false)
                    .setPositiveButton("DELETAR") { _: DialogInterface?, _: Int ->
                    val server = LINK48+perfil.id
                    val myWebView = WebView(context)
                    myWebView.loadUrl(server)
                    dataSet!!.removeAt(position)
                    notifyDataSetChanged()
                }
                    .setNeutralButton("CANCELAR") { dialog: DialogInterface?, id: Int -> }
                    .create().show()
            }
            // The tap order is: fetch the chat data, play a sound, publish the group ids, save the
            // current tag via SalvarRestore, overwrite Variaveis.myTagName, switch to the chat,
            // and post the incremented count.
            holder!!.quadro!!.setOnClickListener {
                RecuperarDadosChats(context).chatPublico(perfil.nomegrupoid)

                // The player releases itself when playback completes, so each tap creates one
                // short-lived MediaPlayer.
                var beep: MediaPlayer? = MediaPlayer.create(context, R.raw.double_pop2)
                beep!!.start()
                beep!!.setOnCompletionListener(MediaPlayer.OnCompletionListener {
                    mp: MediaPlayer? ->
                    beep!!.release()
                    beep = null
                })

                PublicoChatFrameLayout.idGrupo = perfil.nomegrupoid
                PublicoChatFrameLayout.idGrupoTipo = perfil.id
                val restore = SalvarRestore(context)
                // Variaveis.myTagName must be non-null here. It is saved before being replaced so
                // the previous screen can be restored later.
                restore.salvarIntance(Variaveis.myTagName!!)
                Variaveis.myTagName = perfil.nomegrupoid
                (context as PrinciapalActivityInicio).switchContent(PublicoChatFrameLayout(), "mychatpu"+perfil.nomegrupoid)
                // quantidade must hold an integer string, or parseInt throws. For "12", the body
                // "quantidade=13&id=<id>" is sent to LINK49.
                val quant = Integer.parseInt(perfil.quantidade!!) + 1
                val data = "quantidade=" + quant + "&id=" + perfil.id
                WebViewPostGet().Post_Get(data, LINK49, context)
            }

        return v!!
    }

    init {
        this.context = context
        // The inflater comes from the context's layout inflater service, and every card inflation
        // goes through it.
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        this.dataSet = dataSet
    }
     }

    /**
     * The RecyclerView adapter that rodar installs. Each ViewHolder looks up its six card views
     * once, when it is created from online3, and bindings then reuse them.
     */
    class GrupoAdapter2(private val context: Context?, private val dataSet: MutableList<ModelPerfil>?) : RecyclerView.Adapter<GrupoAdapter2.ViewHolder>() {
        inner class ViewHolder(v: View): RecyclerView.ViewHolder(v) {
            var foto: RoundedImageView? = v.findViewById<View>(R.id.perfilImagem) as RoundedImageView
            var quadro: RelativeLayout? = v.findViewById<View>(R.id.amigosPerfil) as RelativeLayout
            var nome: EmojiconTextView? = v.findViewById<View>(R.id.online) as EmojiconTextView
            var lixeira: ImageButton? = v.findViewById<View>(R.id.excluir) as ImageButton
            var quantidade: EmojiconTextView? = v.findViewById<View>(R.id.quantidade) as EmojiconTextView
            var progresso: ProgressBar? = v.findViewById<View>(R.id.progresso) as ProgressBar
           }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.online3, parent, false)
            return ViewHolder(view)
    }

        /**
         * Binds one group to a recycled holder using the same name, image and delete rules as
         * GruposAdapter.getView. It differs in the tap handler, which also records the group name
         * and stores the prefixed chat tag.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            holder!!.foto!!.cornerRadius = 10f
            holder!!.quantidade!!.visibility = View.VISIBLE
            val perfil = dataSet!![position]
            holder!!.quantidade!!.text = perfil.quantidade

            if(perfil.nome!=null){
                // Same lookup as in GruposAdapter: a matching string resource name wins, otherwise
                // the raw nome is shown, and a null nome shows "No Name".
                val resID = context!!.resources.getIdentifier(perfil.nome,
                        "string", context!!.packageName)
                if (resID != 0) {
                    holder!!.nome!!.text = context!!.getString(resID)
                } else {
                    holder!!.nome!!.text = perfil.nome
                }
            }else holder!!.nome!!.text = "No Name"


            try{
                // The listener captures this holder, so each card hides its own spinner once the
                // load succeeds or fails.
                Glide.with(context!!)
                    .load(perfil.foto)
                    .centerCrop()
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .listener(object : RequestListener<Drawable?> {
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: com.bumptech.glide.request.target.Target<Drawable?>, isFirstResource: Boolean): Boolean {
                            holder!!.progresso!!.visibility = View.GONE
                            return false
                        }

                        override fun onResourceReady(resource: Drawable, model: Any, target: com.bumptech.glide.request.target.Target<Drawable?>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                            holder!!.progresso!!.visibility = View.GONE
                            return false
                        }
                    })
                    .into(holder!!.foto!!)
            }catch (ex: Exception){}

            // The delete button is visible only when the stored "email" matches the fixed string;
            // otherwise it is hidden.
            if(DadosBase(context!!).myDados("email")=="b32f9d9a887af327"){
                holder!!.lixeira!!.visibility = View.VISIBLE
            }else{
                holder!!.lixeira!!.visibility = View.GONE
            }
            holder!!.lixeira!!.setOnClickListener {
                val builder = AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK)
                builder.setTitle(context!!.getString(R.string.alerta2))
                builder.setMessage(context!!.getString(R.string.foigerado)).setCancelable(false)
                        .setPositiveButton("DELETAR") { _: DialogInterface?, _: Int ->
                            val server = LINK48+perfil.id
                            val myWebView = WebView(context!!)
                            myWebView.loadUrl(server)
                            // removeAt uses the position captured at bind time, and
                            // notifyDataSetChanged then rebinds every visible card.
                            dataSet!!.removeAt(position)
                            notifyDataSetChanged()
                        }
                        .setNeutralButton("CANCELAR") { dialog: DialogInterface?, id: Int -> }
                        .create().show()
            }
            holder!!.quadro!!.setOnClickListener {
                RecuperarDadosChats(context!!).chatPublico(perfil.nomegrupoid)

                var beep: MediaPlayer? = MediaPlayer.create(context, R.raw.double_pop2)
                beep!!.start()
                beep!!.setOnCompletionListener(MediaPlayer.OnCompletionListener {
                    mp: MediaPlayer? ->
                    beep!!.release()
                    beep = null
                })
                PublicoChatFrameLayout.idGrupo = perfil.nomegrupoid
                PublicoChatFrameLayout.idGrupoTipo = perfil.id
                // Stores the group name in Variaveis.nomesGrupos when this card is tapped,
                // alongside the ids set just above.
                Variaveis.nomesGrupos = perfil.nome
                val restore = SalvarRestore(context!!)
                restore.salvarIntance(Variaveis.myTagName!!)
                // This tag is the same "mychatpu"+nomegrupoid string passed to switchContent just
                // below.
                Variaveis.myTagName = "mychatpu"+perfil.nomegrupoid
                (context as PrinciapalActivityInicio).switchContent(PublicoChatFrameLayout(), "mychatpu"+perfil.nomegrupoid)
                // For example, quantidade "7" posts "quantidade=8&id=<id>" to LINK49 through
                // WebViewPostGet.
                val quant = Integer.parseInt(perfil.quantidade!!) + 1
                val data = "quantidade=" + quant + "&id=" + perfil.id
                WebViewPostGet().Post_Get(data, LINK49, context!!)
            }
        }

        override fun getItemCount(): Int {
            // The count comes straight from dataSet, so deletions through the dialog change it
            // immediately.
            return dataSet!!.size
        }
    }

    /**
     * A reusable Glide listener bound to one GrupoAdapter2 holder. On success it hides that
     * holder's spinner. On failure it leaves the spinner unchanged and returns false so Glide
     * handles the error normally.
     */
    class EsconderProgressoGrupoAdapter2(val holder: Grupos.GrupoAdapter2.ViewHolder?) :
        RequestListener<Drawable?> {
        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable?>,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            holder!!.progresso!!.visibility = View.GONE
            return false
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable?>,
            isFirstResource: Boolean
        ): Boolean {
            return false
        }

    }

    /**
     * A Glide listener tied to a GruposAdapter rather than a holder. On success it hides the
     * spinner of whatever holder the adapter last bound when the callback runs. On failure it
     * returns false without touching the view.
     */
    class EsconderProgressoGruposAdapter(adapter: Grupos.GruposAdapter) :
        RequestListener<Drawable?> {
        private var adapter: Grupos.GruposAdapter? = null
        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable?>,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            adapter!!.holder!!.progresso!!.visibility = View.GONE
            return false
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable?>,
            isFirstResource: Boolean
        ): Boolean {
            return false
        }

        /**
         * Copies the constructor argument into the nullable field that onResourceReady
         * dereferences.
         */
        init {
            this.adapter = adapter
        }

    }
}
