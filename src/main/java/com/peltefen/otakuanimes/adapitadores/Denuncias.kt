/*
 * Fetches a JSON array of user records from LINK17 with Volley and lists them in a RecyclerView,
 * one row per record. pegarValorDados starts the request from onCreate, and the response is handed
 * to rodar, which parses it into ModelPerfil objects and attaches a new UsuariosAdapter. Each row
 * shows the decoded message and media fields and offers actions. Painel opens a panel screen,
 * bloquear sends the user's data to LINK18, denunciante opens a private chat with the
 * denucianteid, and tapping the row opens PerfilDialogo. The adapter and the activity share the
 * animacao toggle.
 */
package com.peltefen.otakuanimes.adapitadores

import android.app.ActivityOptions
import android.app.AlertDialog
import android.content.Intent
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.abretro.LINK17
import com.peltefen.otakuanimes.abretro.LINK18
import com.peltefen.otakuanimes.abretro.LINK9
import com.peltefen.otakuanimes.base.DadosBase
import com.peltefen.otakuanimes.main.DetailActivity
import com.peltefen.otakuanimes.main.WebViewPostGet
import com.peltefen.otakuanimes.mqtt.ChatPrivadoMqtt
import com.peltefen.otakuanimes.salvos.PreferenciasSalvarDados
import com.peltefen.otakuanimes.todoapp.ui.main.ModelPerfil

import io.github.rockerhieu.emojicon.EmojiconTextView

import java.net.URLEncoder
import java.nio.charset.Charset

import org.json.JSONArray

class Denuncias : AppCompatActivity() {

    /**
     * Assigned in onCreate before the request is queued, so the response callback can always reach
     * it.
     */
    private lateinit var recicle: RecyclerView
    var listContents: MutableList<ModelPerfil>? = null
    /**
     * Flips on every bind, so consecutive binds alternate between the perfil and perfil2
     * animations.
     */
    private var animacao = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_denuncias)
        recicle = findViewById(R.id.recicle)

        // The request is asynchronous, so the layout manager set below is in place before the
        // response is delivered and the adapter attached.
        pegarValorDados()


        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.reverseLayout = false
        linearLayoutManager.stackFromEnd = false
        recicle.layoutManager = linearLayoutManager

    }


    fun pegarValorDados() {
        val endereco = LINK17
        val requestQueue = Volley.newRequestQueue(this)
        val jsonArrayRequest = JsonArrayRequest(
            Request.Method.GET, endereco,
            null,
            Response.Listener { response ->
                rodar(response.toString())
            },
            Response.ErrorListener { error ->
                Log.e("LALALALA26", error.toString())
            },
        )
        // The first attempt times out after 10000 ms, and a backoff multiplier of 1 keeps every
        // retry at 10000 ms instead of growing it.
        jsonArrayRequest.retryPolicy =
            DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f)
        requestQueue.add(jsonArrayRequest)
    }

    /**
     * Builds listContents from the raw response text and replaces the adapter each time it runs.
     */
    fun rodar(dados: String) {
        try {
            val api = JSONArray(dados)
            val tamanho = api.length()
            Log.e("EMAIL2", tamanho.toString())
            // The list is sized to the array length, but it can end up shorter because records
            // that fail are skipped.
            listContents = ArrayList(tamanho)

            var cont = 0
            while (cont < tamanho) {
                // getJSONObject sits outside the inner try. An element that is not an object ends
                // the loop through the outer catch, and the records gathered so far are still
                // shown.
                val ob = api.getJSONObject(cont)
                try {
                    val modelo = ModelPerfil()
                    // optString returns an empty string for a missing key, so these fields are
                    // never null after parsing.
                    modelo.email = ob.optString("email")
                    modelo.nome = ob.optString("nome")
                    modelo.foto = ob.optString("foto")
                    modelo.mensagem = ob.optString("mensagem")
                    modelo.id = ob.optString("id")
                    modelo.imagem = ob.optString("imagem")
                    modelo.video = ob.optString("video")
                    modelo.musica = ob.optString("musica")
                    modelo.deletarlink = ob.optString("deletarlink")
                    modelo.denucianteid = ob.optString("denucianteid")
                    modelo.tempo = ob.optString("tempo")
                    listContents!!.add(modelo)
                } catch (e: Exception) {
                    Log.e("CERTO", e.toString())
                }
                cont++
            }

        } catch (e: Exception) {
        }

        // The adapter holds this list directly. Calling rodar again builds a fresh list and a
        // fresh adapter rather than updating the old ones.
        val adapter = UsuariosAdapter(listContents!!)
        recicle.adapter = adapter


    }

    /**
     * Kotlin's toString on a null value gives the text "null", so a null argument is sent as that
     * word rather than as an empty value.
     */
    private fun codificar(valor: String?): String =
        URLEncoder.encode(valor.toString(), "UTF-8")

    /**
     * Inner class, so it can reach the activity's context, animacao and codificar.
     */
    inner class UsuariosAdapter(private var dataSet: List<ModelPerfil>) :
        RecyclerView.Adapter<UsuariosAdapter.ViewHolder>() {

        inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            val bloquear: Button = v.findViewById(R.id.bloquear)
            val painel: Button = v.findViewById(R.id.painel)
            val denunciante: Button = v.findViewById(R.id.denunciante)
            val acao: LinearLayout = v.findViewById(R.id.acao)
            val fundoImagemGrupo: RoundedImageView = v.findViewById(R.id.fundoImagemGrupo)
            val foto: RoundedImageView = v.findViewById(R.id.perfilImagem)
            val quadro: RelativeLayout = v.findViewById(R.id.quadro4)
            val nomeGrupo: EmojiconTextView = v.findViewById(R.id.nomeGrupo)
            val nomeAdimin: EmojiconTextView = v.findViewById(R.id.nome3)
            val tempo: TextView = v.findViewById(R.id.tempo)
            /**
             * Each holder creates its own preferences reader, which onBindViewHolder uses to look
             * up the stored "id".
             */
            val prefer = PreferenciasSalvarDados(v.context)
            val comSemSenha: ImageView = v.findViewById(R.id.comSemSenha)

        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
            val v =
                LayoutInflater.from(viewGroup.context).inflate(R.layout.rankingmodel, viewGroup, false)

            return ViewHolder(v)
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {

            ///Efeito lista
            if (animacao) {
                animacao = false
                // Example: binding positions 0, 1 and 2 in order plays perfil, perfil2 and perfil.
                // Because the toggle is shared rather than kept per position, a rebound row may
                // get the other animation.
                val top = AnimationUtils.loadAnimation(this@Denuncias, R.anim.perfil)
                viewHolder.quadro.startAnimation(top)
            } else {
                animacao = true
                val top = AnimationUtils.loadAnimation(this@Denuncias, R.anim.perfil2)
                viewHolder.quadro.startAnimation(top)
            }
            viewHolder.acao.visibility = View.VISIBLE

            val model = dataSet[position]
            val meuId = viewHolder.prefer.dadosUsuario["id"]


            viewHolder.tempo.visibility = View.VISIBLE
            viewHolder.tempo.text = model.tempo
            Log.e("TEMPO", model.tempo!!)
            Log.e("TEMPO", model.mensagem!!)
            Log.e("TEMPO", model.denucianteid!!)


            viewHolder.painel.setOnClickListener {
                // Painel receives its data through these shared fields rather than Intent extras,
                // so they must be set before startActivity.
                Painel.perfilImagem = model.foto
                Painel.paraEmail = model.email
                Painel.nome = model.nome
                Painel.idPublicacao = model.id.toString()
                Painel.deleImagem = model.imagem
                Painel.deleVideo = model.video
                Painel.deleMusica = model.musica
                val k = Intent(this@Denuncias, Painel::class.java)
                startActivity(k)

            }
            viewHolder.bloquear.setOnClickListener {

                WebView(this@Denuncias).webChromeClient = WebChromeClient()
                val email = codificar(model.email)
                val foto = codificar(model.foto)
                val nome = codificar(model.nome)
                // Fixed points value sent with every request from this button.
                val pontos = "100000"
                // LINK18 is followed directly by the encoded email, so the email is the first
                // value in the query and the other fields are appended with &.
                val endereco =
                    "${LINK18}$email&foto=$foto&nome=$nome&pontos=$pontos"
                WebViewPostGet().webLoad(this@Denuncias, endereco)
                Toast.makeText(this@Denuncias, "Bloqueado com sucesso!!", Toast.LENGTH_LONG).show()
                Toast.makeText(this@Denuncias, "Bloqueado com sucesso!!", Toast.LENGTH_LONG).show()
            }

            viewHolder.denunciante.setOnClickListener {

                // The reporter's id is saved with the literal texts "nome" and "foto" as name and
                // photo before the chat screen starts. The dialog's chat button uses the same
                // order.
                DadosBase(this@Denuncias).salvarDadosOutroUsuario(
                    model.denucianteid, "nome", "foto"
                )
                val pass = Intent(this@Denuncias, ChatPrivadoMqtt::class.java)
                startActivity(pass)
            }

            if (model.nome != null) {
                viewHolder.nomeAdimin.text = model.nome
            } else {
                viewHolder.nomeAdimin.text = "No Name"
            }


            try {
                // mensagem is Base64 text. It is decoded with the platform default charset and
                // then rendered as HTML. Invalid Base64 throws, and the catch shows "Ver : Erro
                // base64" instead.
                val mens = Base64.decode(model.mensagem, Base64.DEFAULT)
                    .toString(Charset.defaultCharset())
                // Besides the message, the label lists the video, image and music fields, one per
                // line.
                viewHolder.nomeGrupo.text = "Ver : ${Html.fromHtml(mens)}\n${model.video}\n${model.imagem}\n${model.musica}"
            } catch (e: java.lang.Exception) {
                viewHolder.nomeGrupo.text = "Ver : Erro base64"
            }

            // The profile photo is loaded at 300 by 300 pixels, and noimage is shown if the load
            // fails.
            Glide.with(this@Denuncias)
                .load(model.foto)
                .override(300, 300)
                .error(R.drawable.noimage)
                .into(viewHolder.foto)
            ///Coloca no quadro para poder abrir outra atividade
            viewHolder.quadro.setOnClickListener {
                val transitionName = "transition"
                // Plays a short sound on tap. The player is released once playback completes.
                var mp: MediaPlayer? = MediaPlayer.create(this@Denuncias, R.raw.double_pop2)
                mp!!.start()
                mp!!.setOnCompletionListener {
                    mp!!.release()
                    mp = null
                }
                val pass = Intent(this@Denuncias, PerfilDialogo::class.java)
                pass.putExtra("foto", model.foto)
                pass.putExtra("email", model.email)
                pass.putExtra("nome", model.nome)
                pass.putExtra("activities", "usuarios")
                // On API 21 and above the clicked row is shared with PerfilDialogo through a scene
                // transition named "transition". Older versions show a dialog with chat,
                // add-friend and profile choices instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val options =
                        ActivityOptions.makeSceneTransitionAnimation(
                            this@Denuncias,
                            it,
                            transitionName
                        )
                    startActivity(pass, options.toBundle())
                } else {
                    AlertDialog.Builder(this@Denuncias, AlertDialog.THEME_HOLO_DARK)
                        .setTitle(getString(R.string.alerta2))
                        .setMessage(getString(R.string.aviso2))
                        .setCancelable(true)
                        .setNegativeButton(getString(R.string.chat_privado)) { dialog, which ->
                            DadosBase(this@Denuncias)
                                .salvarDadosOutroUsuario(model.email, model.nome, model.foto)
                            val pass2 = Intent(this@Denuncias, ChatPrivadoMqtt::class.java)
                            startActivity(pass2)
                        }
                        .setNeutralButton(getString(R.string.adda) + " " + getString(R.string.amigos)) { dialog, which ->

                            val email = model.email
                            val emailMe = PreferenciasSalvarDados(this@Denuncias)
                                .dadosUsuario["id"]
                            val nome = model.nome
                            val foto = model.foto
                            // The email parameter carries the current user's stored "id", and
                            // emailoutro carries the tapped user's email. All values are
                            // URL-encoded before being posted to LINK9.
                            val params = "nome=${codificar(nome)}&foto=${codificar(foto)}" +
                                "&email=${codificar(emailMe)}&emailoutro=${codificar(email)}"
                            WebViewPostGet().Post_Get(params, LINK9, this@Denuncias)
                            Toast.makeText(this@Denuncias, getString(R.string.adicionado3), Toast.LENGTH_LONG)
                                .show()

                        }
                        .setPositiveButton(getString(R.string.myperfil)) { dialog, which ->
                            DadosBase(this@Denuncias)
                                .salvarDadosOutroUsuario(model.email, model.nome, model.foto)
                            val pass = Intent(this@Denuncias, DetailActivity::class.java)
                            // REORDER_TO_FRONT brings an existing DetailActivity in the task to
                            // the front instead of stacking a new one.
                            pass.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                            startActivity(
                                pass
                            )
                        }
                        .create()
                        .show()

                }
            }
        }

        // Counts every parsed record, including ones whose fields are empty.
        override fun getItemCount() = dataSet.size
    }
}
