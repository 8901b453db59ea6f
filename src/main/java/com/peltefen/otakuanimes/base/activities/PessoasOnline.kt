/*
 * Lists other users as a scrollable list, with an optional name filter, showing each user's online
 * state, language, photo and time value, and opens a profile screen or a dialog when a row is
 * tapped. onCreateView builds the view once and caches it in root5, wires the search button and
 * swipe-to-refresh, then calls pegarValorDados; onResume calls it again whenever the fragment
 * returns. pegarValorDados fetches a JSON array with Volley, caches it in the file "usuarios2",
 * and falls back to that file when the request fails. Both paths end in rodar, which rebuilds
 * listContents without the signed-in user's own email and installs a new UsuariosAdapter.
 * nomePesquisa, animacao and listContents are shared state that persists across reloads.
 */
package com.peltefen.otakuanimes.base.activities

import android.app.Activity
import android.app.ActivityOptions
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.format.DateFormat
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

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.makeramen.roundedimageview.RoundedImageView
import com.peltefen.otakuanimes.FundoImagem
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.abretro.LINK51
import com.peltefen.otakuanimes.abretro.LINK9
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
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.ArrayList

import kotlin.jvm.JvmStatic

import org.json.JSONArray

class PessoasOnline : Fragment() {

    companion object {

        private const val ARG_SECTION_NUMBER = "section_number"

        /**
         * Stores the section number under ARG_SECTION_NUMBER in the arguments bundle, which the
         * framework keeps when it recreates the fragment.
         */
        @JvmStatic
        fun newInstance(sectionNumber: Int): PessoasOnline {
            val fragment = PessoasOnline()
            val args = Bundle()
            args.putInt(ARG_SECTION_NUMBER, sectionNumber)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Holds the inflated layout; once it is non-null, onCreateView returns it unchanged and
     * onResume is allowed to reload.
     */
    private var root5: View? = null
    private var progresso: ProgressBar? = null
    private var recyclerView: RecyclerView? = null

    /**
     * Holds the search text last submitted with the search button; it stays in effect for later
     * swipe refreshes and resumes until the button is pressed again.
     */
    private var nomePesquisa = ""
    /**
     * Rebuilt by every successful rodar call and handed to a fresh adapter.
     */
    var listContents: MutableList<ModelPerfil>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onResume() {
        super.onResume()

        // root5 is only set inside onCreateView, which also assigns recyclerView and progresso, so
        // the non-null asserts below hold whenever this branch runs.
        if (root5 != null) {

            pegarValorDados(recyclerView!!, progresso!!)
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {


        // Inflating only on the first call means the views, listeners and loaded list are reused
        // when the fragment's view is requested again.
        if (root5 == null) {

            root5 = inflater.inflate(R.layout.activity_mainonline, container, false)

            val imagemFundo = FundoImagem(requireContext())

            val fundoImagem2 = root5!!.findViewById<ImageView>(R.id.fundoImagem)

            val dados = imagemFundo.getDadosUsuario()

            val fundo = dados["fundo"]

            // With no saved "fundo" entry, a default background URL is loaded and saved as the
            // preference, so later runs take the else branch; any load failure shows grupoimagem
            // instead.
            if (fundo == null) {
                Glide.with(requireContext())
                    .load("https://i.pinimg.com/474x/95/30/80/9530801dd668641efbb6676e4820e9e7.jpg")
                    .error(R.drawable.grupoimagem)
                    .into(fundoImagem2)

                imagemFundo.salvarUsuarioPreferencia("https://i.pinimg.com/474x/95/30/80/9530801dd668641efbb6676e4820e9e7.jpg")

            } else {
                Glide.with(requireContext())
                    .load(fundo)
                    .error(R.drawable.grupoimagem)
                    .into(fundoImagem2)
            }


            val pesquisa = root5!!.findViewById<FloatingActionButton>(R.id.pesquisar)
            val layoutAdd = root5!!.findViewById<LinearLayout>(R.id.mylayout)
            layoutAdd.visibility = View.VISIBLE
            val nome = root5!!.findViewById<EmojiconEditText>(R.id.editEmojicon)
            nome.hint = getString(R.string.pesquisarpor)

            val swipeRefreshLayout = root5!!.findViewById<SwipeRefreshLayout>(R.id.swipe)

            recyclerView = root5!!.findViewById(R.id.recyclerView)
            progresso = root5!!.findViewById(R.id.progresso2)

            // Pulling down reloads the list; the spinner is hidden after a fixed 4000 ms, whether
            // or not the request has finished.
            swipeRefreshLayout.setOnRefreshListener {

                pegarValorDados(recyclerView!!, progresso!!)

                Handler().postDelayed({
                    swipeRefreshLayout.isRefreshing = false

                }, 4000)
            }

            // Items run top to bottom with the first element at the top.
            val layoutManager = LinearLayoutManager(context)
            layoutManager.reverseLayout = false
            layoutManager.stackFromEnd = false

            recyclerView!!.layoutManager = layoutManager

            // The query is read from the edit box only on this click, so typing alone does not
            // change what is fetched.
            pesquisa.setOnClickListener {

                nomePesquisa = nome.text.toString()
                pegarValorDados(recyclerView!!, progresso!!)
            }

            pegarValorDados(recyclerView!!, progresso!!)

        }

        return root5!!
    }

    private var animacao: Boolean = true

    fun pegarValorDados(recyclerView: RecyclerView, progresso: ProgressBar) {

        // The search text is form-encoded before being appended, for example "Ana Luz" becomes
        // "Ana+Luz"; with no search, only LINK51 itself is requested.
        val endereco = LINK51+URLEncoder.encode(nomePesquisa, "UTF-8")

        // Each call builds its own queue, and the finished listener stops it after the single
        // request completes, on success or error, so its worker threads do not stay alive.
        val queue: RequestQueue = Volley.newRequestQueue(context)
        queue.addRequestFinishedListener<Any> { queue.stop() }

        // The context check drops the response when the fragment is no longer attached, which
        // keeps the later requireContext calls from throwing.
        val sr = JsonArrayRequest(Request.Method.GET, endereco, null, { response ->
            context ?: return@JsonArrayRequest

            Log.e("LALALALA27", response.toString())
            Log.e("LALALALA27", response.length().toString())

            // Saving the raw array before drawing it gives the error path below the last good list
            // to show offline.
            DadosOffline().gravarFile("usuarios2", response.toString(), requireContext())

            rodar(response.toString(), recyclerView, progresso)

        }, { error1 ->

            Log.e("LALALALA26", error1.toString())

            // Checks for filesDir/usuarios2.json before handing the name "usuarios2" to lerFile;
            // without that file rodar is not called, so the progress bar stays visible. Any
            // exception here, including requireContext on a detached fragment, is swallowed.
            try {
                val myFile = File(requireContext().filesDir.toString() + "/" + "usuarios2" + ".json")

                val dados = myFile.exists()

                Log.e("PEGARFILE", dados.toString())

                if (dados) {
                    rodar(DadosOffline().lerFile("usuarios2", requireContext()), recyclerView, progresso)
                }

            } catch (e: Exception) {
            }

        })

        // Volley uses a 10000 ms timeout with one retry; a backoff multiplier of 1 adds the
        // current timeout, so the retry waits up to 20000 ms.
        sr.setRetryPolicy(DefaultRetryPolicy(
            10000,
            1,
            1f))

        queue.add(sr)
    }

    /**
     * Turns a JSON array string into ModelPerfil rows and shows them; both pegarValorDados paths
     * call it, with fresh data or with the cached file.
     */
    fun rodar(dados: String, recyclerView: RecyclerView, progresso: ProgressBar) {


        try {

            val array = JSONArray(dados)

            val tamanhoArray = array.length()

            Log.e("EMAIL2", tamanhoArray.toString())

            listContents = ArrayList(1)
            listContents!!.clear()

            // Detaches the rows currently shown before the new adapter is attached below.
            recyclerView.removeAllViews()

            // The signed-in user's own email, compared at the filter below so the user never
            // appears in their own list.
            val email2 = DadosBase(requireContext()).myDados("email")

            for (c in 0 until tamanhoArray) {

                val jsonObject = array.getJSONObject(c)

                try {

                    // optString returns an empty string for a missing key, so these fields are
                    // never null here; "tempo" goes into imagemfundo and "modo" into pontos, and
                    // the adapter reads them back as the time and the online state.
                    val mPerfil = ModelPerfil()
                    mPerfil.email = jsonObject.optString("email")
                    mPerfil.nome = jsonObject.optString("nome")
                    mPerfil.foto = jsonObject.optString("foto")
                    mPerfil.imagemfundo = jsonObject.optString("tempo")
                    mPerfil.pontos = jsonObject.optString("modo")
                    mPerfil.idioma = jsonObject.optString("idioma")

                    if (mPerfil.email != email2) {
                        listContents!!.add(mPerfil)
                    }

                } catch (e: Exception) {
                    // A malformed entry is logged and skipped, so one bad element does not drop
                    // the rest of the array.
                    Log.e("CERTO", e.toString())
                }
            }

        } catch (e: Exception) {

        }

        // Each load replaces the adapter rather than updating the old one; the spinner is hidden
        // only after the list is in place.
        recyclerView.adapter = UsuariosAdapter(listContents!!)

        progresso.visibility = View.GONE

    }

    /**
     * Binds each ModelPerfil to a rankingmodel2 row and handles taps on the row frame.
     */
    inner class UsuariosAdapter(private var dataSet: List<ModelPerfil>?) : RecyclerView.Adapter<UsuariosAdapter.ViewHolder>() {


        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
            // Create a new view, which defines the UI of the list item
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.rankingmodel2, viewGroup, false)

            return ViewHolder(view)
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {

            // animacao is a fragment field flipped on every bind, so consecutively bound rows
            // alternate between the perfil and perfil2 animations, and this continues across
            // reloads.
            if (animacao) {
                animacao = false
                viewHolder.quadro.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.perfil))
            } else {
                animacao = true
                viewHolder.quadro.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.perfil2))
            }

            val mPerfil = dataSet!![position]

            val id = viewHolder.prefer.dadosUsuario["id"]

            // The literal text "null" counts as missing too. The first letter is upper-cased and
            // the rest lower-cased, so "PORTUGUES" shows as "Portugues"; if that fails, the raw
            // value is shown.
            if (mPerfil.idioma != null && mPerfil.idioma != "null" && mPerfil.idioma != "") {
                try {
                    val maiuculo = mPerfil.idioma!!.substring(0, 1).uppercase()
                    val minusculo = mPerfil.idioma!!.substring(1).lowercase()

                    viewHolder.idioma.text = getString(R.string.idioma) + ": " + "$maiuculo$minusculo"
                } catch (e: Exception) {
                    viewHolder.idioma.text = getString(R.string.idioma) + ": " + mPerfil.idioma
                }
            } else {
                viewHolder.idioma.text = getString(R.string.idioma) + ": " + getString(R.string.desconhecido)
            }

            if (mPerfil.nome != null)
                viewHolder.nomeAdimin.text = mPerfil.nome
            else
                viewHolder.nomeAdimin.text = "No Name"


            // Only the exact value "online" gives a green frame; any other text shows Offline with
            // a red frame, and a null value colours the label rather than the frame.
            if (mPerfil.pontos != null) {
                if (mPerfil.pontos == "online") {
                    viewHolder.nomeGrupo.text = "Online"

                    viewHolder.quadro.setBackgroundResource(R.drawable.verdetodo)

                } else {
                    viewHolder.nomeGrupo.text = "Offline"

                    viewHolder.quadro.setBackgroundResource(R.drawable.vermelho)
                }

            } else {
                    viewHolder.nomeGrupo.text = "Offline"

                    viewHolder.nomeGrupo.setBackgroundColor(Color.RED)
            }

            // Photos are requested at 300x300, with noimage shown when loading fails.
            Glide.with(requireContext()).load(mPerfil.foto)
                .override(300, 300)
                .error(R.drawable.noimage)
                .into(viewHolder.foto)

            // Each tap plays a short sound, and the player is released once playback completes.
            viewHolder.quadro.setOnClickListener {

                var mPlayer: MediaPlayer? = MediaPlayer.create(requireContext(), R.raw.double_pop2)
                mPlayer!!.start()

                mPlayer.setOnCompletionListener { mp ->
                    mPlayer!!.release()
                    mPlayer = null

                }

                val intent = Intent(
                    Intent(requireContext(), PerfilDialogo::class.java))

                intent.putExtra("foto", mPerfil.foto)

                intent.putExtra("email", mPerfil.email)

                intent.putExtra("nome", mPerfil.nome)

                intent.putExtra("activities", "usuarios")

                // On API 21 and later, PerfilDialogo opens with a scene transition that uses the
                // tapped row as the shared element "transition". The cast requires the fragment to
                // be hosted by an Activity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    val options =
                        ActivityOptions.makeSceneTransitionAnimation(requireContext() as Activity, it, "transition")
                    requireContext().startActivity(intent, options.toBundle())

                } else {

                    // Below API 21, a dialog offers chat, add-friend and profile actions instead
                    // of the profile screen.
                    val b = AlertDialog.Builder(requireContext(), AlertDialog.THEME_HOLO_DARK)

                    b.setTitle(getString(R.string.alerta2))

                    b.setMessage(getString(R.string.aviso2))

                    b.setCancelable(true)


                    // The other user is saved through salvarDadosOutroUsuario before
                    // ChatPrivadoMqtt starts.
                    b.setNegativeButton(getString(R.string.chat_privado)
                    ) { _, _ ->

                        DadosBase(requireContext()).salvarDadosOutroUsuario(
                            mPerfil.email,
                            mPerfil.nome,
                            mPerfil.foto
                        )
                        startActivity(Intent(requireContext(), ChatPrivadoMqtt::class.java))

                    }


                    b.setNeutralButton(getString(R.string.adda) + " " + getString(R.string.amigos)
                    ) { _, _ ->


                        val id2 = PreferenciasSalvarDados(requireContext()).dadosUsuario["id"]

                        // A form-style body is built where the "email" field carries the current
                        // user's stored id and "emailoutro" carries the tapped user's email; it is
                        // posted to LINK9.
                        val dados =
                            "nome=" + mPerfil.nome + "&foto=" + mPerfil.foto + "&email=" + id2 + "&emailoutro=" + mPerfil.email

                        WebViewPostGet().Post_Get(dados, LINK9, requireContext())

                        Toast.makeText(requireContext(), getString(R.string.adicionado3), Toast.LENGTH_LONG).show()

                    }

                    // After saving the other user, DetailActivity opens with REORDER_TO_FRONT, so
                    // an existing instance is brought forward instead of another being stacked.
                    b.setPositiveButton(getString(R.string.myperfil)) { dialog, which ->

                        DadosBase(requireContext()).salvarDadosOutroUsuario(
                            mPerfil.email,
                            mPerfil.nome,
                            mPerfil.foto
                        )

                        val ctw = Intent(requireContext(), DetailActivity::class.java)

                        ctw.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT

                        startActivity(ctw)

                    }

                    b.create().show()
                }

            }

            // The time text is parsed as "yyyy-MM-dd HH:mm:ss" and shown as day-month with a
            // 12-hour clock and AM/PM; text that does not parse is shown as it came.
            val formato = "yyyy-MM-dd HH:mm:ss"

            val formatoDate = SimpleDateFormat(formato)

            try {

                val date = formatoDate.parse(mPerfil.imagemfundo)

                val tempoMilis = date.time

                viewHolder.tempo.text =
                    DateFormat.format("dd-MM / hh:mm a", tempoMilis)

            } catch (e: Exception) {
                viewHolder.tempo.text = mPerfil.imagemfundo
            }


            // When the value is a plain number, it is read as epoch milliseconds and replaces the
            // text set above; a non-numeric value leaves the first result in place.
            try {
                viewHolder.tempo.text =
                    DateFormat.format(
                        "dd-MM / hh:mm a",
                        mPerfil.imagemfundo!!.toLong()
                    )
            } catch (e: Exception) {
            }

        }


        // -------------------------- Esta função precisa estar aqui para definir o tamanho da lista -------------------------

        override fun getItemCount(): Int {
            // Sized from the list passed to the constructor, which rodar always fills before
            // creating the adapter.
            return dataSet!!.size
        }

        /**
         * Looks up each row's views once, so binding does not repeat findViewById; prefer gives
         * every holder its own PreferenciasSalvarDados for the row's context.
         */
        inner class ViewHolder(v: View) :
            RecyclerView.ViewHolder(v) {

            // ------------------------------ Esta linha de codigo associa ao objeto a um id da lista card ---------------------

            val foto: RoundedImageView = v.findViewById(R.id.perfilImagem)

            val quadro: RelativeLayout = v.findViewById(R.id.quadro4)

            val nomeGrupo: EmojiconTextView = v.findViewById(R.id.nomeGrupo)

            val idioma: EmojiconTextView = v.findViewById(R.id.idioma)

            val nomeAdimin: EmojiconTextView = v.findViewById(R.id.nome3)

            val tempo: TextView = v.findViewById(R.id.tempo)

            val prefer = PreferenciasSalvarDados(v.context)

            val comSemSenha: ImageView = v.findViewById(R.id.comSemSenha)
        }
    }

}
