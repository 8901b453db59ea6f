/*
 * Shows the signed-in user's list of private conversations and opens a chat when a row is tapped.
 * onCreateView builds the screen once and calls pegarValorDados, which first renders any cached
 * conversas.json and then fetches a fresh JSON array with Volley, saves it and renders it again.
 * rodar turns that JSON into OnlinesLista items and installs a new UsuariosAdapter each time. The
 * adapter binds each row, fetches a missing name or photo per row, opens the private chat on tap
 * and deletes a conversation from the trash icon. Socket notifications and swipe refresh trigger
 * reloads through the two delayed coroutine classes at the end.
 */
package com.peltefen.otakuanimes.base.activities

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.makeramen.roundedimageview.RoundedImageView
import com.peltefen.otakuanimes.FundoImagem
import com.peltefen.otakuanimes.MyApplication
import com.peltefen.otakuanimes.OnlinesLista
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.Variaveis
import com.peltefen.otakuanimes.abretro.LINK43
import com.peltefen.otakuanimes.abretro.LINK44
import com.peltefen.otakuanimes.abretro.LINK8
import com.peltefen.otakuanimes.abretro.RecuperarDadosChats
import com.peltefen.otakuanimes.adapitadores.Notifi
import com.peltefen.otakuanimes.base.DadosBase
import com.peltefen.otakuanimes.base.PrinciapalActivityInicio
import com.peltefen.otakuanimes.main.DadosOffline
import com.peltefen.otakuanimes.main.WebViewPostGet
import com.peltefen.otakuanimes.mqtt.ChatPublicoMqtt
import com.peltefen.otakuanimes.salvos.Pontos

import io.github.rockerhieu.emojicon.EmojiconTextView

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONException

/**
 * Views are kept in fields so that later onCreateView calls, and the reload coroutines, can reuse
 * the hierarchy built the first time.
 */
class Conversas : Fragment() {
    /**
     * Inflated only once; a later onCreateView returns this same view instead of building a new
     * one.
     */
    internal var root1: View? = null
    /**
     * Replaced by a fresh list on every rodar call, and the adapter created there keeps a
     * reference to that list.
     */
    var listContents: MutableList<OnlinesLista>? = null
    internal var progresso: ProgressBar? = null
    private var bucarOnline: Button? = null
    private var chatpu: Button? = null
    private var fundoImagemView: ImageView? = null
    /**
     * Created lazily in pegarValorDados and reused afterwards; RecarregarConversas sets it back to
     * null so the next load builds a new queue.
     */
    internal var queue2: RequestQueue? = null
    internal var recyclerView: RecyclerView? = null

    private var fundoImagem: FundoImagem? = null
    private var pegarImagem: String? = null
    internal var swipe: SwipeRefreshLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Only the first call inflates the layout, loads the background, subscribes to the socket
        // and starts the first load; the listeners below are set again on every call.
        if (root1 == null) {
            root1 = inflater.inflate(R.layout.activity_main1, container, false)
            bucarOnline = root1!!.findViewById(R.id.bucarOnline)
            chatpu = root1!!.findViewById(R.id.chatpub)
            fundoImagemView = root1!!.findViewById<View>(R.id.fundoImagem) as ImageView
            recyclerView = root1!!.findViewById(R.id.recyclerView)
            progresso = root1!!.findViewById(R.id.progresso2)
            swipe = root1!!.findViewById<View>(R.id.swipe) as SwipeRefreshLayout
            fundoImagem = FundoImagem(requireContext())
            // The "fundo" entry is the saved background image address; null means none has been
            // saved yet.
            pegarImagem = fundoImagem!!.getDadosUsuario()["fundo"]
            // With nothing saved, a default image is loaded and also saved, so later openings take
            // the else branch; a failed load shows the grupoimagem drawable instead.
            if (pegarImagem == null) {

                Glide.with(requireContext()).load("https://i.pinimg.com/474x/95/30/80/9530801dd668641efbb6676e4820e9e7.jpg").error(R.drawable.grupoimagem).into(fundoImagemView!!)

                fundoImagem!!.salvarUsuarioPreferencia("https://i.pinimg.com/474x/95/30/80/9530801dd668641efbb6676e4820e9e7.jpg")

            } else {

                Glide.with(requireContext()).load(pegarImagem).error(R.drawable.grupoimagem).into(fundoImagemView!!)
            }


            // Neither reversed nor stacked from the end, so the first conversation in the JSON
            // array appears at the top.
            val mLinearLayoutManager = LinearLayoutManager(context)

            mLinearLayoutManager.reverseLayout = false
            mLinearLayoutManager.stackFromEnd = false
            recyclerView!!.layoutManager = mLinearLayoutManager

            // The event name is "noti" followed by the user's email with spaces removed, the same
            // form of the email used when a chat is opened below.
            if (MyApplication.socketprivado != null) {
                // A notification for this fragment starts a background coroutine
                MyApplication.socketprivado!!.on("noti" + DadosBase(requireContext()).myDados("email")?.replace(" ", "")) { args -> GlobalScope.launch(block = RecarregarConversas(this@Conversas))
                }

            }

            // First load: the cached file renders right away, and the network result replaces it
            // when it arrives.
            pegarValorDados(requireContext(), root1!!, recyclerView!!, progresso!!)
        }

        // Hands a new Conversas instance to SalvarRestore.restoreIntance under the tag "conversas"
        // and records that tag as the current one in Variaveis.myTagName.
        bucarOnline!!.setOnClickListener { view ->

            SalvarRestore(root1!!.context).restoreIntance(Conversas(), "conversas")
            Variaveis.myTagName = "conversas"
        }
        // The group id is set in a static field before the activity starts, so ChatPublicoMqtt can
        // read it when it opens.
        chatpu!!.setOnClickListener { view ->
            ChatPublicoMqtt.idGrupo ="otaku_animes"
            startActivity(Intent(context, ChatPublicoMqtt::class.java))
        }


        // Reloads at once and has PararAtualizacao hide the spinner after four seconds, whether or
        // not the request has finished by then.
        swipe!!.setOnRefreshListener {
            pegarValorDados(requireContext(), root1!!, recyclerView!!, progresso!!);
            GlobalScope.launch(block = PararAtualizacao(this@Conversas))
        }


        return root1
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Works in two steps, cache first and then network, so the list can appear offline; vermensa
     * is the empty-state layout and is shown or hidden at each step.
     */
    fun pegarValorDados(context: Context, view: View, recyclerView: RecyclerView, progresso: ProgressBar) {
        val vazio = view.findViewById<LinearLayout>(R.id.vermensa)
        try {
            // Whether conversas.json exists in the app's files directory decides if cached data is
            // read or an empty list is shown.
            val file = File(context.getFilesDir().toString() + "/conversas.json")

            val ok = file.exists();
            Log.e("PEGARFILE", ok.toString())

            if (ok) {
                val dados1 = DadosOffline();
                rodar(dados1.lerFile("conversas", requireContext()), context, recyclerView!!, progresso!!);
                vazio.setVisibility(View.GONE);
            } else {
                vazio.setVisibility(View.VISIBLE);
                rodar("[]", context, recyclerView!!, progresso!!);
            }
        } catch (E: Exception) {

            // A failure here, such as a cached file that is not a JSON array, is only logged, and
            // the network request below still goes out.
            Log.e("PEGARFILE", E.toString());
        }

        val EMAIL = DadosBase(context).myDados("email")
        // The email is appended to LINK43 as it is, without URL encoding.
        val url = LINK43 + EMAIL


        // One queue per fragment is reused across reloads until RecarregarConversas clears it.
        if (queue2 == null) {

            queue2 = Volley.newRequestQueue(requireContext())
        }


        val jsonArrayRequest = JsonArrayRequest(Request.Method.GET, url, null,
                Response.Listener { response ->
                    if (response.length() == 0 || response.toString() == "[]") {
                        // An empty array shows the empty state; response.length() == 0 already
                        // covers the "[]" case.
                        view.findViewById<LinearLayout>(R.id.vermensa).setVisibility(View.VISIBLE);
                    } else {
                        view.findViewById<LinearLayout>(R.id.vermensa).setVisibility(View.GONE);
                    }
                    val dados = DadosOffline();
                    // The response is saved before rendering, so the next opening, or a later
                    // network error, can render it from cache.
                    dados.gravarFile("conversas", response.toString(), context);
                    rodar(response.toString(), context, recyclerView, progresso);
                }, Response.ErrorListener { error ->

            Log.e("LALALALA26", error.toString())

            // On a network error the cached copy is rendered if it exists, otherwise the empty
            // state is shown; exceptions in this fallback are ignored.
            try {

                val file = File(context.getFilesDir().toString() + "/conversas.json")

                val ok = file.exists();

                if (ok) {
                    view.findViewById<LinearLayout>(R.id.vermensa).setVisibility(View.GONE);
                    val dados1 = DadosOffline();
                    rodar(dados1.lerFile("conversas", requireContext()), context, recyclerView!!, progresso!!);
                } else {

                    view.findViewById<LinearLayout>(R.id.vermensa).setVisibility(View.VISIBLE);
                }
            } catch (E: Exception) {
            }

        })

        // Volley's policy here means a 10 s timeout and one retry; a backoff multiplier of 1.0
        // doubles the timeout to 20 s for that retry, so up to about 30 s can pass before the
        // error listener runs.
        jsonArrayRequest.setRetryPolicy(DefaultRetryPolicy(10000, 1, 1.0f));
        queue2!!.add(jsonArrayRequest);


    }

    /**
     * Throws JSONException when the string is not a JSON array, and getJSONObject sits outside the
     * inner try, so an element that is not an object stops the whole parse. optString gives "" for
     * missing keys and the text "null" for JSON null values.
     */
    fun rodar(jsonString6: String, context: Context, recyclerView: RecyclerView, progresso: ProgressBar) {
        val array = JSONArray(jsonString6)
        val length = array.length()
        Log.e("EMAIL2", length.toString())
        listContents = ArrayList(length)
        for (i in 0 until length) {
            val jsonObject = array.getJSONObject(i)
            try {
                val lista = OnlinesLista()
                lista.id = jsonObject.optString("id")
                lista.usuario = jsonObject.optString("nome")
                lista.imagemPerfil = jsonObject.optString("foto")
                lista.email = jsonObject.optString("email")
                lista.tempo2 = jsonObject.optString("tempo")
                // Key and field names differ: "visualizado" goes to online, "imagem" to pontos and
                // "ultimamensagem" to mensagemExtra.
                lista.online = jsonObject.optString("visualizado")
                lista.pontos = jsonObject.optString("imagem")
                lista.mensagemExtra = jsonObject.optString("ultimamensagem")
                lista.alertaMensagens = jsonObject.optString("alertamensagens")
                lista.nomeoutro = jsonObject.optString("nomeoutro")
                lista.imagemoutro = jsonObject.optString("imagemoutro")
                listContents!!.add(lista)
            } catch (e1: Exception) {
                Log.e("CERTO", e1.toString())
            }
        }
        // A new adapter is attached instead of notifying the old one, so the whole list rebinds on
        // every render.
        val adapter = UsuariosAdapter(context, listContents!!)
        try {
            recyclerView.adapter = adapter
        } catch (e1: Exception) {
        }
        // Hidden after every render, including an empty one.
        progresso.visibility = View.GONE
    }

    /**
     * Inner class so that rows can reach the fragment's activity when switching to the private
     * chat.
     */
    inner class UsuariosAdapter(private var context: Context, private var dataSet: MutableList<OnlinesLista>?) : androidx.recyclerview.widget.RecyclerView.Adapter<UsuariosAdapter.ViewHolder>() {





        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
            val v1 = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.online2, viewGroup, false)

            return ViewHolder(v1)
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {


            val lista = dataSet!![position]

            // "Visualizado" shows the read icon and any other non-empty value shows the unread
            // icon; an empty value changes neither, so a recycled row keeps its earlier state.
            if (lista.online != null && lista.online != "") {
                if (lista.online == "Visualizado") {
                    viewHolder.visualizado!!.visibility = View.VISIBLE
                    viewHolder.naovisualizado!!.visibility = View.GONE
                } else {
                    viewHolder.visualizado!!.visibility = View.GONE
                    viewHolder.naovisualizado!!.visibility = View.VISIBLE
                }
            }

            if (lista.mensagemExtra != null) {
                // The last message is HTML; the text view is shown only when the rendered text is
                // not empty.
                if (Html.fromHtml(lista.mensagemExtra).toString() != "") {
                    viewHolder.online!!.visibility = View.VISIBLE

                    viewHolder.online!!.textSize = 20f
                    viewHolder.online!!.text = Html.fromHtml(lista.mensagemExtra)

                    viewHolder.online!!.setBackgroundColor(Color.WHITE)
                } else {
                    viewHolder.online!!.visibility = View.GONE
                }
            } else {
                viewHolder.online!!.visibility = View.GONE
            }

            // pontos holds the image address from the "imagem" key; when present, a 300x300
            // preview is shown, with gato1 as the error image.
            if (lista.pontos != null && lista.pontos != "") {
                if (Html.fromHtml(lista.mensagemExtra) != null) {
                    viewHolder.online!!.text = Html.fromHtml(lista.mensagemExtra)
                    viewHolder.online!!.setBackgroundColor(Color.WHITE)
                }
                viewHolder.imagemPreviewLayout!!.visibility = View.VISIBLE

                Glide.with(context).load(lista.pontos).override(300, 300).error(R.drawable.gato1).into(viewHolder.fullWeb44)


            } else {

                viewHolder.imagemPreviewLayout!!.visibility = View.GONE

            }

            // The text "null" comes from optString on a JSON null, so this test catches both a
            // missing and a null name.
            if (lista.usuario != null && lista.usuario != "null") {

                if (lista.id == null) {

                    viewHolder.nome!!.text = "Erro ID"

                } else {

                    viewHolder.nome!!.text = lista.usuario

                }


            } else {

                // With no name, the first object returned from LINK8 plus the email supplies
                // "nome".
                val url = LINK8 + lista.email

                // Each lookup gets its own queue, which is stopped by the finished listener once
                // its one request completes.
                val queue = Volley.newRequestQueue(context)
                queue.addRequestFinishedListener<Any> { queue.stop() }


                val jsonArrayRequest = JsonArrayRequest(Request.Method.GET, url, null,
                        Response.Listener { response ->
                            try {
                                val nome = JSONArray(response.toString()).getJSONObject(0).optString("nome")


                                // Writes only if the holder still shows this position, since it
                                // may have been recycled for another row while the request was
                                // running.
                                if (viewHolder.adapterPosition == position) viewHolder.nome!!.text = nome


                                // Cached in the item, so a later bind of this row skips the
                                // request.
                                lista.usuario = nome
                            } catch (ignored: JSONException) {

                            }
                        }, Response.ErrorListener { error ->

                    Log.e("LALALALA26", error.toString())

                })

                queue.add(jsonArrayRequest);
            }


            // Photo loaded at 100x100 in ARGB_8888; when missing, the same LINK8 lookup supplies
            // "foto".
            if (lista.imagemPerfil != null && lista.imagemPerfil != "null") {

                Glide.with(context).load(lista.imagemPerfil).format(DecodeFormat.PREFER_ARGB_8888).override(100, 100).error(R.drawable.perfil).into(viewHolder.perfilImagem as ImageView)


            } else {

                val url = LINK8 + lista.email

                val queue = Volley.newRequestQueue(context)
                queue.addRequestFinishedListener<Any> { queue.stop() }


                val jsonArrayRequest = JsonArrayRequest(Request.Method.GET, url, null,
                        Response.Listener { response ->
                            try {

                                val jsonObject = JSONArray(response.toString()).getJSONObject(0)

                                val nome = jsonObject.optString("nome")

                                val foto = jsonObject.optString("foto")
                                Log.e("LALALALA28", nome.toString())
                                Log.e("LALALALA30", foto.toString())



                                // Saved in the item first, so a later bind loads the photo
                                // directly even if this holder has moved on.
                                lista.imagemPerfil = foto

                                if (viewHolder.adapterPosition == position) Glide.with(context).load(foto).error(R.drawable.perfil).format(DecodeFormat.PREFER_ARGB_8888).into(viewHolder.perfilImagem as ImageView)


                            } catch (ignored: JSONException) {

                            }
                        }, Response.ErrorListener { error ->

                    Log.e("LALALALA26", error.toString())

                })

                queue.add(jsonArrayRequest);


            }

            viewHolder.tempo!!.text = lista.tempo2

            val email = DadosBase(context).myDados("email")


            // When alertaMensagens is set and differs from the user's own email, the row gets the
            // azul background; in every other case it gets branco, and the text is black in every
            // branch.
            if (lista.alertaMensagens != null && lista.alertaMensagens != "") {
                if (lista.alertaMensagens != email) {
                    viewHolder.online!!.setTextColor(Color.BLACK)

                    viewHolder.tempo!!.setTextColor(Color.BLACK)

                    viewHolder.quadro!!.setBackgroundResource(R.drawable.azul)
                } else {

                    viewHolder.online!!.setTextColor(Color.BLACK)

                    viewHolder.tempo!!.setTextColor(Color.BLACK)

                    viewHolder.quadro!!.setBackgroundResource(R.drawable.branco)
                }
            } else {

                viewHolder.online!!.setTextColor(Color.BLACK)

                viewHolder.tempo!!.setTextColor(Color.BLACK)

                viewHolder.quadro!!.setBackgroundResource(R.drawable.branco)
            }









            // When the row's name equals the user's own stored name, the name is fetched again
            // from LINK8 by the row's email and shown, but it is not saved in the item.
            if (lista.usuario == DadosBase(context).myDados("nome")) {

                val url = LINK8 + lista.email

                val queue = Volley.newRequestQueue(context)
                queue.addRequestFinishedListener<Any> { queue.stop() }


                val jsonArrayRequest = JsonArrayRequest(Request.Method.GET, url, null,
                        Response.Listener { response ->
                            try {

                                val jsonObject = JSONArray(response.toString()).getJSONObject(0)

                                val nome = jsonObject.optString("nome")

                                val foto = jsonObject.optString("foto")



                                if (viewHolder.adapterPosition == position) viewHolder.nome!!.text = nome


                            } catch (ignored: JSONException) {

                            }
                        }, Response.ErrorListener { error ->

                    Log.e("LALALALA26", error.toString())

                })

                queue.add(jsonArrayRequest);

            }








            // Saves the current tag, makes "mychatpri" plus the other user's email the new tag,
            // stores that user's data, prepares the private chat and points Notifi.outroId at that
            // user before switching fragments; the email always has its spaces removed first.
            viewHolder.quadro!!.setOnClickListener { view ->
                SalvarRestore(context).salvarIntance(Variaveis.myTagName!!)
                Variaveis.myTagName = "mychatpri" + lista.email!!.replace(" ","")

                DadosBase(context).salvarDadosOutroUsuario(lista.email!!.replace(" ",""), lista.usuario, lista.imagemPerfil)
                RecuperarDadosChats(context).chatPrivado(email, lista.email!!.replace(" ",""))
                Notifi.outroId =  lista.email!!.replace(" ","")
                (activity as PrinciapalActivityInicio).switchContent(PrivadoChatFrameLayout(), "mychatpri" + lista.email!!.replace(" ",""))
            }

            // The dialog cannot be dismissed by tapping outside it; "yes" removes the item at the
            // position captured when the row was bound, shows a toast and calls LINK44 with the
            // conversation id.
            viewHolder.lixeira.visibility = View.VISIBLE
            viewHolder.lixeira.setOnClickListener { view ->
                AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK)
                        .setTitle(context.getString(R.string.alerta2))
                        .setMessage(context.getString(R.string.remover)).setCancelable(false)

                        .setPositiveButton(context.getString(R.string.sim)) { dialog, which ->

                            try {
                                notifyDataSetChanged()
                                dataSet!!.removeAt(position) //Remove o item da lista
                            } catch (ignored: Exception) {
                            }

                            Toast.makeText(context, context.getString(R.string.com_sucesso), Toast.LENGTH_LONG).show()

                            WebViewPostGet().webLoad(context, LINK44 + lista.id)
                        }
                        .setNeutralButton(context.getString(R.string.cancelar)) { dialog, which ->
                            Toast.makeText(context, context.getString(R.string.cancelado), Toast.LENGTH_LONG).show()
                        }.create().show()

            }


        }

        override fun getItemCount(): Int {
            // Counts the list passed to the constructor, which is the listContents list from the
            // rodar call that created this adapter.
            return dataSet!!.size
        }


        /**
         * Looks up the row's views once, when the holder is created, so binding only sets their
         * content.
         */
        inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {



            var visualizado: ImageView? = null
            var naovisualizado: ImageView? = null
            var tempo: TextView? = null
            var online: EmojiconTextView? = null
            private var pontos: Pontos? = null
            var nome: EmojiconTextView? = null
            var mudarCor: LinearLayout? = null
            var perfilImagem: RoundedImageView? = null
            var imagemPreviewLayout: RelativeLayout? = null
            var quadro: RelativeLayout? = null
            var fullWeb44: ImageView
            var lixeira: ImageView




            init {

                visualizado = v.findViewById<View>(R.id.visualizado) as ImageView
                naovisualizado = v.findViewById<View>(R.id.naovisualizado) as ImageView
                tempo = v.findViewById<View>(R.id.tempo) as TextView
                online = v.findViewById<View>(R.id.online) as EmojiconTextView
                nome = v.findViewById<View>(R.id.nome) as EmojiconTextView
                perfilImagem = v.findViewById<View>(R.id.perfilImagem) as RoundedImageView

                imagemPreviewLayout = v.findViewById<View>(R.id.imagemPreviewLayout) as RelativeLayout

                quadro = v.findViewById<View>(R.id.quadro2) as RelativeLayout
                fullWeb44 = v.findViewById<View>(R.id.fullWeb) as ImageView


                pontos = Pontos(context)
                lixeira = v.findViewById<View>(R.id.lixeira) as ImageView


            }


        }


    }


    /**
     * newInstance puts the section number in the arguments Bundle under ARG_SECTION_NUMBER.
     */
    companion object {

        private const val ARG_SECTION_NUMBER = "section_number"


        @JvmStatic
        fun newInstance( sectionNumber: Int): Conversas {
            val fragment = Conversas()
            val args = Bundle()
            args.putInt(ARG_SECTION_NUMBER, sectionNumber)
            fragment.arguments = args
            return fragment
        }
    }

    /** Waits a moment, then drops the request queue and reloads the data on the UI thread. */
    internal class RecarregarConversas(
        private val conversas: Conversas
    ) : suspend (CoroutineScope) -> Unit {

        /**
         * The fragment's context is cast to Activity to reach the UI thread; clearing queue2 first
         * makes pegarValorDados build a new request queue.
         */
        override suspend fun invoke(scope: CoroutineScope) {
            delay(3000)
            (conversas.context as Activity).runOnUiThread {
                conversas.queue2 = null
                conversas.pegarValorDados(
                    conversas.requireContext(),
                    conversas.root1!!,
                    conversas.recyclerView!!,
                    conversas.progresso!!
                )
            }
        }
    }

    /** Waits a moment, then stops the swipe refresh indicator on the UI thread. */
    internal class PararAtualizacao(
        private val conversas: Conversas
    ) : suspend (CoroutineScope) -> Unit {

        /**
         * Four seconds is a fixed delay, not tied to when the refresh request ends.
         */
        override suspend fun invoke(scope: CoroutineScope) {
            delay(4000)
            (conversas.context as Activity).runOnUiThread {
                conversas.swipe!!.isRefreshing = false
            }
        }
    }
}
