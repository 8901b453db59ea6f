/*
 * Shows the friend list of the profile being viewed as a grid, over a stored or default background
 * image, with an ad. onCreate sets up the views and calls pegarValorDados. That method fetches the
 * friends as a JSON array with Volley, saves the text through DadosOffline and hands it to rodar.
 * On a network error it reads the saved amigos.json instead. rodar turns the array into
 * ModelPerfil rows and installs UsuariosAdapter, which draws each card, opens PerfilDialogo on tap
 * and, on the viewer's own list, lets them remove a friend, while swipe-to-refresh repeats the
 * fetch.
 */
package com.peltefen.otakuanimes.main

import android.annotation.SuppressLint
import android.app.ActivityOptions
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.makeramen.roundedimageview.RoundedImageView
import com.peltefen.otakuanimes.FundoImagem
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.abretro.AdmobNewView
import com.peltefen.otakuanimes.abretro.LINK71
import com.peltefen.otakuanimes.abretro.LINK72
import com.peltefen.otakuanimes.adapitadores.PerfilDialogo
import com.peltefen.otakuanimes.base.DadosBase
import com.peltefen.otakuanimes.todoapp.ui.main.ModelPerfil
import com.squareup.picasso.Picasso

import io.github.rockerhieu.emojicon.EmojiconEditText
import io.github.rockerhieu.emojicon.EmojiconTextView

import java.io.File

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONArray

class Amigos : AppCompatActivity() {
    private var editEmojicon: EmojiconEditText? = null
    private var fundoImagemView: ImageView? = null
    private var gridView: GridView? = null
    private var mylayout: LinearLayout? = null

    var listContents: List<ModelPerfil>? = null
    private var jsonString6: String? = null
    private var nomePesquisa = ""
    private var progresso: ProgressBar? = null
    private var email: String? = null
    private var fundoImagem: FundoImagem? = null

    fun loadAds() {

        val loadAdMob = AdmobNewView(this)
        loadAdMob.loadAds()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.amigos)


        // The signed-in user's own email; UsuariosAdapter compares it with the viewed profile's
        // email to decide whether delete buttons are shown.
        email = DadosBase(this).myDados("email")



        loadAds()
        //FUNDO IMAGEM PEGAR
        fundoImagem = FundoImagem(this)
        fundoImagemView = findViewById<View>(R.id.fundoImagem) as ImageView

        //BUSCANDO IMAGEM

        val imagemFundo = fundoImagem!!.getDadosUsuario()["fundo"]
        // With no stored background, a default image is shown and saved, so later screens find a
        // value under "fundo".
        if (imagemFundo == null) {
            //SE NÃO EXISTE IAMGEM  = ARRUMA UMA CARA
            Glide.with(this)
                .load("https://i.pinimg.com/474x/95/30/80/9530801dd668641efbb6676e4820e9e7.jpg")
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(fundoImagemView!!)

            //E SALVA
            fundoImagem!!.salvarUsuarioPreferencia("https://i.pinimg.com/474x/95/30/80/9530801dd668641efbb6676e4820e9e7.jpg")
        } else {
            // Disk and memory caches are both skipped, so a background changed elsewhere is loaded
            // fresh rather than served from a cached copy.
            Glide.with(this)
                .load(Uri.parse(imagemFundo))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(fundoImagemView!!)
        }

        val swipe = findViewById<SwipeRefreshLayout>(R.id.swipe)
        swipe.setOnRefreshListener {
            pegarValorDados()
            // The spinner is stopped after a fixed 4000 ms, however long the request takes; the
            // change goes through runOnUiThread because the coroutine runs off the main thread.
            GlobalScope.launch {
                //DEPOIS DE UM PERIODO
                delay(4000)
                runOnUiThread {
                    swipe.isRefreshing = false
                }
            }
        }

        // These lookups must come before pegarValorDados, since rodar dereferences gridView and
        // progresso with !! when the response arrives.
        gridView = findViewById<View>(R.id.myGridView) as GridView?
        progresso = findViewById<View>(R.id.progresso2) as ProgressBar?
        gridView!!.horizontalSpacing = 9
        pegarValorDados()

    }

    @SuppressLint("NotifyDataSetChanged")
    fun pegarValorDados() {
        val user_email = DadosBase(this).dadosOutroUsuarioPegar("email")
        // The email read by dadosOutroUsuarioPegar, not the one held in email, is appended to
        // LINK71, so the fetched list is that profile's.
        val apiURL = LINK71 + user_email
        // A new request queue is created on each call, including every swipe refresh.
        val queue = Volley.newRequestQueue(this)
        val stringRequest = JsonArrayRequest(Request.Method.GET, apiURL, null,
            { response ->
                Log.e("LALALALA27", response.toString())
                Log.e("LALALALA27", response.length().toString())
                val dados = DadosOffline()
                // The raw response is stored as amigos.json before it is shown, so the error
                // branch below has the latest successful list to fall back on.
                dados.gravarFile("amigos", response.toString(), this)

                rodar(response.toString())
            }, { error ->
                Log.e("LALALALA26", error.toString())
                // sem rede: usa a cópia salva em amigos.json, se existir
                try {
                    // openFileOutput in DadosOffline writes into filesDir, so this path names the
                    // same file that gravarFile("amigos", ...) creates.
                    val file3 = File(filesDir.toString() + "/amigos.json")
                    Log.e("PEGARFILE", file3.exists().toString())
                    if (file3.exists()) {
                        val dados = DadosOffline()
                        val dd = dados.lerFile("amigos", this)
                        rodar(dd)
                    }
                } catch (e: Exception) {

                }

            })
        // 10000 ms timeout, one retry, multiplier 1.0: Volley grows the timeout by timeout ×
        // multiplier, so the retry waits 20000 ms, and the error callback fires only after both
        // attempts fail.
        stringRequest.retryPolicy = DefaultRetryPolicy(
            10000,
            1, 1.0f
        )
        queue.add(stringRequest)
    }

    fun rodar(dados: String) {

        try {

            // Text that is not a JSON array, such as the empty string lerFile returns, throws
            // here; the outer catch then skips building a new list, and listContents keeps its
            // previous value.
            val jsonArray = JSONArray(dados)
            val jsonLength = jsonArray.length()
            Log.e("EMAIL2", jsonLength.toString())
            // listContents points at the new list before the loop, so entries added before any
            // failure are still displayed.
            val listContantsx = ArrayList<ModelPerfil>(1)
            listContents = listContantsx
            for (y in 0 until jsonLength) {
                // getJSONObject sits outside the inner try, so an element that is not an object
                // ends the whole loop at the outer catch; the inner catch only guards the building
                // of one model.
                val obj = jsonArray.getJSONObject(y)
                try {
                    val model = ModelPerfil()
                    // optString gives an empty string for a missing key, so these fields are never
                    // null when filled here; the response key emailoutro fills email.
                    model.email = obj.optString("emailoutro")
                    model.nome = obj.optString("nome")
                    model.id = obj.optString("id")
                    model.foto = obj.optString("foto")
                    listContantsx.add(model)
                } catch (e: Exception) {
                    Log.e("CERTO", e.toString())
                }

            }
        } catch (e: Exception) {
        }

        // Every load creates a new adapter that replaces the grid's contents, and the progress bar
        // is hidden once a list is in place.
        val alunoAdapter = UsuariosAdapter(listContents!!)
        gridView!!.adapter = alunoAdapter
        progresso!!.visibility = View.GONE

    }

    /**
     * Inner so that it can use the activity's email, resources and startActivity.
     */
    inner class UsuariosAdapter(private var dataSet: List<ModelPerfil>?) :
        BaseAdapter() {
        private val inflater: LayoutInflater =
            getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater

        override fun getCount(): Int {
            // These casts rely on the list being mutable, as the ArrayList built by rodar is;
            // removal in the delete dialog depends on the same.
            return (dataSet as MutableList<ModelPerfil>).size
        }

        override fun getItem(position: Int): Any {
            return (dataSet as MutableList<ModelPerfil>)[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        @SuppressLint("ViewHolder")
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // convertView is never reused, so every call inflates a fresh card and restarts its
            // slide animation.
            val model = inflater.inflate(R.layout.online3, parent, false)
            val imageView = model.findViewById<RoundedImageView>(R.id.perfilImagem)
            val amigosPerfil = model.findViewById<RelativeLayout>(R.id.amigosPerfil)
            val textView = model.findViewById<EmojiconTextView>(R.id.online)
            val excluir = model.findViewById<ImageButton>(R.id.excluir)
            imageView.cornerRadius = 10.0f
            val animationSlide = AnimationUtils.loadAnimation(this@Amigos, R.anim.perfil)
            amigosPerfil.startAnimation(animationSlide)
            val localContents = dataSet!![position]
            if (localContents.nome != null) {
                textView.text = localContents.nome
            } else {
                textView.text = "No Name"
            }

            if (localContents.foto != null) {
                Picasso.get()
                    .load(localContents.foto)
                    .resize(300, 300)
                    .centerCrop()
                    .error(R.drawable.noimage)
                    .into(imageView)
            }


            // The delete button shows only when the signed-in email equals the viewed profile's
            // email, that is, on the user's own list.
            if (email == DadosBase(this@Amigos).dadosOutroUsuarioPegar("email")) {
                excluir.visibility = View.VISIBLE

            } else {
                excluir.visibility = View.GONE
            }

            excluir.setOnClickListener {
                val excluir_dialogo =
                    AlertDialog.Builder(this@Amigos, AlertDialog.THEME_HOLO_DARK).setTitle(resources.getString(R.string.alerta2))
                        .setMessage(resources.getString(R.string.apagaramigo))
                        .setCancelable(true)
                        .setNegativeButton(resources.getString(R.string.cancelar)) { _: DialogInterface?, _: Int -> }
                        .setPositiveButton(resources.getString(R.string.apagar)) { _: DialogInterface?, x: Int ->
                            val removerAmigo =
                                "id=" + localContents.id
                            val removerAmigoUrl =
                                LINK72
                            // The body posted to LINK72 is the row's id as a form field; for
                            // example, a row with id 42 sends "id=42".
                            val removerWebViewPostGet = WebViewPostGet()
                            removerWebViewPostGet.Post_Get(
                                removerAmigo,
                                removerAmigoUrl,
                                this@Amigos
                            )
                            Toast.makeText(
                                this@Amigos,
                                this@Amigos.resources.getString(R.string.removido),
                                Toast.LENGTH_LONG
                            )
                                .show()
                            (dataSet as MutableList<ModelPerfil>?)!!.removeAt(position)
                            // The row is dropped locally as soon as the request is handed to
                            // WebViewPostGet, without waiting for a server reply;
                            // notifyDataSetChanged makes the grid call getView again, so the
                            // remaining cards get their new positions.
                            notifyDataSetChanged()
                        }.create()
                excluir_dialogo.show()
            }

            amigosPerfil.setOnClickListener { v: View? ->

                //SOM
                var mp = MediaPlayer.create(this@Amigos, R.raw.double_pop2)
                mp.start()
                // Each tap creates its own player, and it is released once the sound ends.
                mp.setOnCompletionListener {
                    mp.release()
                    mp = null
                }

                val intent = Intent(this@Amigos, PerfilDialogo::class.java)
                // PerfilDialogo receives the tapped row's photo, email and name as extras.
                intent.putExtra("foto", localContents.foto)
                intent.putExtra("email", localContents.email)
                intent.putExtra("nome", localContents.nome)
                intent.putExtra("activities", "usuarios")
                // On API 21 and above, the tapped card becomes the shared element named
                // "transition" for the animation into PerfilDialogo.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val options =
                        ActivityOptions.makeSceneTransitionAnimation(
                            this@Amigos,
                            v,
                            "transition"
                        )
                    startActivity(intent, options.toBundle())
                } else {
                    this@Amigos.finish()
                }
            }
            return model
        }
    }
}
