/*
 * Runs a memory card game in which players flip cards showing profile pictures and names and match
 * pairs. The level number sets how many pairs are dealt. Profile data comes from a cached file or
 * a network JSON array, and rodar deals it into a shuffled, paired deck that UsuariosAdapter shows
 * in a grid. Clicks on cards share state with the activity: verificar, the two delete positions,
 * esperar, contar and iniciarGame. The top-level suspend functions use that state to remove
 * matched pairs, save the next level and offer the next round. Leaving a game in progress can save
 * the remaining cards as JSON, which a later onCreate can resume through rodar.
 */
package com.peltefen.otakuanimes.main

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.StrictMode
import android.os.Vibrator
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.GridView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RetryPolicy
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.makeramen.roundedimageview.RoundedImageView
import com.peltefen.otakuanimes.AdsTelaCheia
import com.peltefen.otakuanimes.FundoImagem
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.Variaveis
import com.peltefen.otakuanimes.abretro.LINK16
import com.peltefen.otakuanimes.abretro.LINK79
import com.peltefen.otakuanimes.abretro.LINK80
import com.peltefen.otakuanimes.adapitadores.Niveis
import com.peltefen.otakuanimes.base.DadosBase
import com.peltefen.otakuanimes.salvos.Nivel
import com.peltefen.otakuanimes.salvos.PreferenciasSalvarDados
import com.peltefen.otakuanimes.salvos.SalvarProgresso
import com.peltefen.otakuanimes.salvos.TempoAds
import com.peltefen.otakuanimes.todoapp.ui.main.ModelPerfil

import io.github.rockerhieu.emojicon.EmojiconTextView

import java.io.File
import java.util.Date

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONObject

/**
 * The activity owns all game state. The inner adapter and the top-level functions read and write
 * its public fields directly rather than through methods.
 */
class MamoryGame : AppCompatActivity() {

    private var mudarString: Boolean = true
    private var paraDesativar: Boolean? = true
    private var iniciar: Button? = null
    private var email: String? = null
    var nivel: Nivel? = null
    private var salvarProgresso: SalvarProgresso? = null
    private var fundoImagem: FundoImagem? = null
    private var fundoImagemView: ImageView? = null
    private var gridView: GridView? = null
    private var progresso: ProgressBar? = null
    private var jsonString6: String? = null
    /**
     * Stays false while cards are previewed face up. The start button sets it to true, and a
     * completed level sets it back to false. getView and the click handler both branch on it.
     */
    private var iniciarGame: Boolean? = false
    /**
     * Counts pairs matched this round. The level-complete checks compare it with the level target.
     * When a game is resumed, rodar seeds it with the pairs already matched.
     */
    var contar: Int? = 0
    /**
     * Adapter index of the first card picked in the current attempt. showLevelAfterDelay removes
     * this index first.
     */
    var deletePosition: Int? = 0
    /**
     * Holds the email of the first revealed card. While it is null, the next valid click is
     * treated as a first pick.
     */
    private var verificar: String? = null
    /**
     * Gate that blocks new picks while a pair is being resolved. A background coroutine reopens it
     * one second after a second pick.
     */
    var esperar: Boolean? = true
    /**
     * Adapter index of the second card of a matched pair, recorded in the click handler before
     * showLevelAfterDelay runs.
     */
    var deletePosition2: Int? = 0
    /**
     * Holds every profile parsed from the JSON, one entry per user, in source order.
     */
    var listContents: MutableList<ModelPerfil>? = null
    /**
     * Deck built from listContents in which each profile object is added twice. It is used only
     * when no saved game is resumed.
     */
    var listContents2: MutableList<ModelPerfil>? = null
    /**
     * Points at the same list the adapter displays, so removals in showLevelAfterDelay are exactly
     * what onBackPressed writes out when saving.
     */
    var progressoAtual: MutableList<ModelPerfil>? = null


    override fun onDestroy() {
        paraDesativar = false
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.memorygames)
        nivel = Nivel(this)
        salvarProgresso = SalvarProgresso(this)
        // Stores the current time in milliseconds as the ads timestamp when none exists yet, or
        // when reading it throws.
        val ads = TempoAds(this)
        try {
            if (ads.getDadosUsuario()["ads"] == null) {
                ads.salvarMensagemPreferencia(Date().time.toString())
            }
        } catch (a: Exception) {
            ads.salvarMensagemPreferencia(Date().time.toString())
        }
        if (mudarString) {
            AdsTelaCheia(this).loadAdsTimeline()
            mudarString = false
        } else {
            AdsTelaCheia(this).loadAdsTimeline()
            mudarString = true
        }
        iniciar = findViewById(R.id.iniciar)
        val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
        StrictMode.setThreadPolicy(policy)
        var mudar: String? = null
        // On the very first run no level is stored. Storing "1" here ensures that rodar's later
        // non-null read of "nivel" succeeds.
        mudar = nivel!!.dadosUsuario["nivel"]
        if (mudar == null) {
            nivel!!.salvarMensagemPreferencia("1")
            iniciar!!.text = "${getText(R.string.nivelcontar)} 1 ${getText(R.string.nivelcontar2)}"
        } else {
            // Variaveis.nivelados, when set, overrides the stored level. It is the same value
            // rodar uses for the number of pairs, so the label matches the deck.
            if (Variaveis.nivelados != null) {
                iniciar!!.text =
                    "${getText(R.string.nivelcontar)} ${Variaveis.nivelados} ${getText(R.string.nivelcontar2)}"
            } else {
                iniciar!!.text =
                    "${getText(R.string.nivelcontar)} $mudar ${getText(R.string.nivelcontar2)}"
            }
        }
        email = DadosBase(this).myDados("email")
        fundoImagem = FundoImagem(this)
        fundoImagemView = findViewById(R.id.fundoImagem)
        // Uses the saved background URI if there is one. Otherwise it loads the default image and
        // saves it as the preference, so later launches take the else branch.
        val imagemFundo = fundoImagem!!.getDadosUsuario()["fundo"]
        if (imagemFundo == null) {
            Glide.with(this).load("https://i.pinimg.com/474x/95/30/80/9530801dd668641efbb6676e4820e9e7.jpg")

                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(fundoImagemView!!)

            fundoImagem!!.salvarUsuarioPreferencia("https://i.pinimg.com/474x/95/30/80/9530801dd668641efbb6676e4820e9e7.jpg")
        } else {
            Glide.with(this).load(Uri.parse(imagemFundo)).diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true).into(fundoImagemView!!)

        }
        gridView = findViewById(R.id.myGridView)
        progresso = findViewById(R.id.progresso2)
        gridView!!.horizontalSpacing = 9

        // Starting the game hides the button, plays a pop sound and flips the flag that getView
        // checks.
        iniciar!!.setOnClickListener(View.OnClickListener {
            iniciar!!.visibility = View.GONE
            var ge: MediaPlayer? = MediaPlayer.create(
                this@MamoryGame, R.raw.double_pop2
            )

            ge!!.start()
            // The player is released when playback ends. Each click creates a new MediaPlayer.
            ge!!.setOnCompletionListener { mp: MediaPlayer? ->
                mp!!.release()
                ge = null
            }
            iniciarGame = true

            (gridView!!.adapter as UsuariosAdapter? ?: return@OnClickListener).notifyDataSetChanged()

        })
        // A non-null "salvar" value is the JSON array written by onBackPressed.
        val salvar = salvarProgresso!!.dadosUsuario["salvar"]
        if (salvar == null) {
            pegarValorDados()
        } else {
            // Yes passes the saved JSON straight to rodar. No clears the save and restarts the
            // activity, so the new onCreate takes the fresh-load path.
            AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK).setTitle(getString(R.string.alerta2))
                .setMessage(getString(R.string.progresso)).setCancelable(false)
                .setNegativeButton(getString(R.string.nao)) { dialogInterface: DialogInterface, i: Int ->
                    salvarProgresso!!.salvarMensagemPreferencia(null)
                    startActivity(Intent(this, MamoryGame::class.java))
                    finish()
                }
                .setPositiveButton(
                    getString(R.string.sim),
                    DialogInterface.OnClickListener { dialog, which -> rodar(salvar) }).create()
                .show()
        }
    }

    /**
     * The back button is handled only while a round is running. Otherwise it returns to Niveis at
     * once.
     */
    override fun onBackPressed() {
        if (iniciarGame!!) {
            AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK).setTitle(getString(R.string.alerta2))
                .setMessage(getString(R.string.progresso2)).setCancelable(false)
                .setNegativeButton(
                    getString(R.string.salvar),
                    DialogInterface.OnClickListener { dialog, which ->
                        when (progressoAtual) {
                            null -> Toast.makeText(this, "ERROR 254 NULL PROGRESS!", Toast.LENGTH_LONG).show()
                            else -> {
                                // Writes each remaining card with the same three keys that rodar
                                // parses. A saved game therefore reloads as a deck containing
                                // exactly those cards, duplicates included.
                                val array = JSONArray()
                                for (i in progressoAtual!!.indices) {
                                    val o = JSONObject()
                                    var s: String? = progressoAtual!![i].email
                                    o.put("email", s)
                                    s = progressoAtual!![i].nome
                                    o.put("nome", s)
                                    s = progressoAtual!![i].foto
                                    o.put("foto", s)
                                    array.put(o)
                                }
                                // Stores the array under the "salvar" preference. onCreate checks
                                // that key on the next launch.
                                salvarProgresso!!.salvarMensagemPreferencia(array.toString())
                                Toast.makeText(this, getString(R.string.salvar2), Toast.LENGTH_LONG).show()
                                Toast.makeText(this, getString(R.string.salvar2), Toast.LENGTH_LONG).show()

                                Log.e("VERIFICAR", array.toString())
                                iniciarGame = false
                                startActivity(Intent(this, Niveis::class.java))
                                finish()
                            }
                        }
                    })
                .setPositiveButton(
                    getString(R.string.cancelar),
                    DialogInterface.OnClickListener { dialog, which ->


                        iniciarGame = false
                        // Leaves without writing a save. Any earlier save was already cleared in
                        // rodar when it was resumed.
                        startActivity(Intent(this, Niveis::class.java))
                        finish()

                    }).create()
                .show()
        } else {
            iniciarGame = false
            startActivity(Intent(this, Niveis::class.java))
            finish()
        }
    }

    /**
     * Loads the profile list, preferring the file cached in internal storage over the network.
     */
    fun pegarValorDados() {
        val link = LINK79
        // This file is written by DadosOffline on the first successful download under the name
        // "memory". Once it exists, the network is never called again by this method.
        val file = File("$filesDir/memory.json")
        Log.e("VALORES", file.exists().toString())
        if (file.exists()) {
            rodar(DadosOffline().lerFile("memory", this))
        } else {
            val queue = Volley.newRequestQueue(this)
            val jsonArrayRequest = JsonArrayRequest(
                Request.Method.GET, link, null,
                { response ->
                    Log.e("LALALALA27", response.toString())
                    Log.e("LALALALA27", response.length().toString())
                    // Caches the raw response before dealing, so the next launch takes the file
                    // branch.
                    DadosOffline().gravarFile("memory", response.toString(), this)
                    rodar(response.toString())

                }, { error ->
                    Log.e("LALALALA26", error.toString())
                    try {
                        Log.e("RESPONSES", "That didn't work!")
                        // On a network error it tries the cached file. Any exception there is
                        // swallowed, which leaves the progress bar visible and no deck shown.
                        rodar(DadosOffline().lerFile("memory", this))
                    } catch (ignored:Exception){
                    }
                }
            )
            // Each attempt waits 10000 ms, with one retry. A backoff multiplier of 1 keeps the
            // retry at the same 10-second timeout.
            val socketTimeout = 10000
            val policy: RetryPolicy =
                DefaultRetryPolicy(socketTimeout, 1, 1f)
            jsonArrayRequest.retryPolicy = policy
            queue.add(jsonArrayRequest)
        }
    }

    /**
     * Parses the JSON array and builds the deck for the current level or for a resumed save, then
     * installs the adapter. It hides the progress bar.
     */
    fun rodar(dados: String) {
        Log.e("VERIFICAR", dados)
        // Any parse failure is swallowed here, so the steps after the try run with whatever
        // listContents holds at that point.
        try {val jsonobject: JSONArray = JSONArray(dados)
        val jsonarray: JSONArray = jsonobject
        val jsonArrayCount: Int = jsonobject.length()
        Log.e("EMAIL2", jsonArrayCount.toString())
        listContents = ArrayList(jsonArrayCount)
        listContents2 = ArrayList(1)
        for (i in 0 until jsonArrayCount) {
            val jsonObject = jsonarray.getJSONObject(i)
            try {
                val modal = ModelPerfil()
                // optString returns an empty string for a missing key. Two cards that both lack an
                // email therefore compare as equal in the click handler.
                modal.email = jsonObject.optString("email")
                modal.nome = jsonObject.optString("nome")
                modal.foto = jsonObject.optString("foto")
                listContents!!.add(modal)
            } catch (f: Exception) {
                Log.e("CERTO", f.toString())
            }

        }} catch (find: java.lang.Exception) {}

        // The non-null assertion relies on onCreate having stored a level before any deck is
        // dealt.
        val unmData = nivel!!.dadosUsuario["nivel"]
        var value: Int? = unmData!!.toInt()
        val salvar = salvarProgresso!!.dadosUsuario["salvar"]
        if (Variaveis.nivelados != null) {
            value = Variaveis.nivelados
        }
        Log.e("VER", Variaveis.nivelados.toString())
        // When resuming, dados holds only the remaining cards. For example, at level 4 with 4
        // saved cards, contar becomes 4 - 4/2 = 2 pairs already matched.
        if (salvar != null) {
            val data: JSONArray = JSONArray(dados)
            contar = value!! - data.length() / 2
            value = data.length()
        }


        // Um só embaralhamento: cada par é de um usuário diferente; num nível acima dos usuários eles voltam a se repetir
        val modal = listContents!!.shuffled()
        // For example, value 3 with 10 profiles gives 6 cards from 3 distinct users. If the
        // profile list is empty and value is above zero, the modulo throws an ArithmeticException.
        for (i in 0 until value!!) {
            val esse = ModelPerfil()
            esse.email = modal[i % modal.size].email
            esse.nome = modal[i % modal.size].nome
            esse.foto = modal[i % modal.size].foto
            listContents2!!.add(esse)
            // The same instance goes in twice, so both cards of a pair share one object and one
            // email.
            listContents2!!.add(esse)
        }
        var UsuariosAdapter: UsuariosAdapter? = null
        // A resumed game deals the saved cards themselves, shuffled, rather than listContents2.
        // Clearing the save right away means it can be resumed only once.
        if (salvar != null) {
            // shuffled returns a new list. The cast lets showLevelAfterDelay remove matched cards
            // from it.
            val teste = listContents!!.shuffled() as MutableList<ModelPerfil>
            UsuariosAdapter = UsuariosAdapter(teste)
            gridView!!.setAdapter(UsuariosAdapter)
            progresso!!.visibility = View.GONE
            salvarProgresso!!.salvarMensagemPreferencia(null)
            progressoAtual = teste
        } else {
            // A fresh game deals the doubled deck in random order, so the two cards of a pair
            // usually land in different grid cells.
            val teste = listContents2!!.shuffled() as MutableList<ModelPerfil>
            UsuariosAdapter = UsuariosAdapter(teste)
            gridView!!.setAdapter(UsuariosAdapter)
            progresso!!.visibility = View.GONE
            progressoAtual = teste
        }
    }

    /**
     * Shows one card per dataSet entry. It also handles picks, match checks and mismatch resets
     * through the activity's shared fields.
     */
    inner class UsuariosAdapter(var dataSet: MutableList<ModelPerfil>) : BaseAdapter() {
        private val inflater: LayoutInflater =
            getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        override fun getCount(): Int {
            return dataSet.size
        }

        override fun getItem(position: Int): Any {
            return dataSet[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Inflates a new view on every call. Each notifyDataSetChanged therefore rebuilds every
         * card enabled and in the face-up or face-down state given by iniciarGame.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = inflater.inflate(R.layout.online3, parent, false)
            val getImagem =
                view.findViewById<View>(R.id.perfilImagem) as RoundedImageView
            val linear = view.findViewById<View>(R.id.amigosPerfil) as RelativeLayout
            val online = view.findViewById<View>(R.id.online) as
                    EmojiconTextView
            val excluir =
                view.findViewById<View>(R.id.excluir) as ImageButton
            getImagem!!.cornerRadius = 10f
            val modal = dataSet[position]
            if (modal.nome != null) {
                online!!.text = modal.nome
            } else {
                online!!.text = "No Name"
            }
            // Before start, and after a level is completed, cards show their photo and name.
            // During play they show the question-mark drawable and "???".
            if (!iniciarGame!!) {
                Glide.with(this@MamoryGame).load(modal.foto)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                    .override(300, 300).error(R.mipmap.ic_launcher).into(getImagem)
            } else {
                Glide.with(this@MamoryGame).load(+R.drawable.interrogar)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                    .override(300, 300).into(getImagem)
                online.text = "???"
            }
            // The delete button in this row layout is always hidden in the game.
            excluir!!.visibility = View.GONE

            // Every tap shakes the card and plays a pop sound before any game rule is checked.
            linear!!.setOnClickListener(View.OnClickListener {
                linear.startAnimation(
                    AnimationUtils.loadAnimation(
                        this@MamoryGame, R.anim.shake
                    )
                )
                var ge: MediaPlayer? = MediaPlayer.create(
                    this@MamoryGame, R.raw.double_pop2
                )

                ge!!.start()
                ge!!.setOnCompletionListener { mp: MediaPlayer? ->
                    mp!!.release()
                    ge = null
                }

                // Taps before the game starts only vibrate for 100 ms.
                if (!iniciarGame!!) {
                    val vibe = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    vibe.vibrate(100L)
                    return@OnClickListener
                }
                // First pick: the card is revealed, disabled so it cannot also count as the second
                // pick, and its email and position are recorded.
                if (verificar == null) {
                    if (esperar!!) {
                        linear.isEnabled=false
                        Glide.with(this@MamoryGame).load(modal.foto)
                            .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                            .override(300, 300).error(R.mipmap.ic_launcher).into(getImagem)
                        online.text = modal.nome
                        verificar = modal.email
                        deletePosition = position
                        return@OnClickListener
                    }
                }
                // Rejects a second tap on a card already disabled, such as the first pick itself.
                if (!linear.isEnabled) {
                    return@OnClickListener
                }
                // Rejects picks while the previous pair is still being resolved.
                if (!esperar!!) {
                    return@OnClickListener
                }
                // Closes the gate before the comparison. The coroutine at the end of this handler
                // reopens it.
                esperar = false
                linear.isEnabled=false
                Log.e("VERIFICAR", "$verificar" + " ${modal.email}")
                // Cards match when their emails are equal. At levels that wrap around the user
                // list, any two cards of the same user match each other.
                if (verificar != modal.email) {
                    Toast.makeText(this@MamoryGame, getString(R.string.maiserror), Toast.LENGTH_SHORT).show()
                    verificar = null
                    kotlin.run {
                        // The refresh after one second rebuilds all views face down and enabled.
                        // That also hides the first pick again and makes it clickable.
                        GlobalScope.launch {
                            // Handle wrong match: hide the card again
                            delay(1000)
                            runOnUiThread {
                                if (isDestroyed) return@runOnUiThread
                                Glide.with(this@MamoryGame).load(+R.drawable.interrogar)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                                    .override(300, 300).into(getImagem)
                                online.text = "???"
                                this@UsuariosAdapter.notifyDataSetChanged()
                            }
                        }
                    }
                } else {
                    // On a match, a coin sound plays and the pick state is reset, so the next
                    // click starts a new attempt.
                    var ge: MediaPlayer? = MediaPlayer.create(
                        this@MamoryGame, R.raw.moeda
                    )

                    ge!!.start()
                    ge!!.setOnCompletionListener { mp: MediaPlayer? ->
                        mp!!.release()
                        ge = null
                    }

                    verificar = null
                    deletePosition2 = position
                    Toast.makeText(this@MamoryGame, getString(R.string.maiserror2), Toast.LENGTH_SHORT).show()
                    var mudar: String? = null
                    mudar = nivel!!.dadosUsuario["nivel"]
                    // The level is read again from storage here. showLevelAfterDelay compares
                    // contar with this stored value.
                    val nivelAtual = mudar!!.toInt()

                    // contar is incremented before either coroutine starts, so both see the new
                    // count.
                    contar = contar!! + 1
                    // showLevelAfterDelay removes the pair after one second and may show the
                    // level-complete dialog.
                    GlobalScope.launch {
                        showLevelAfterDelay(this@MamoryGame, modal, getImagem, online, this@UsuariosAdapter, nivelAtual)
                    }

                    kotlin.run {
                        // After 500 ms the second card is shown face up. When contar reaches the
                        // target, play stops and the refresh shows the remaining cards face up.
                        GlobalScope.launch {
                            // Handle correct match: keep the card shown
                            delay(500)
                            runOnUiThread {
                                if (isDestroyed) return@runOnUiThread
                                Glide.with(this@MamoryGame).load(modal.foto)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                                    .override(300, 300).error(R.mipmap.ic_launcher).into(getImagem)
                                online.text = modal.nome
                                // The target is Variaveis.nivelados when it is set, and the stored
                                // level otherwise. For example, at level 3 the third match ends
                                // the round.
                                if (contar == (Variaveis.nivelados ?: nivelAtual)) {
                                    iniciarGame = false
                                    this@UsuariosAdapter.notifyDataSetChanged()
                                }
                            }
                        }
                    }
                }


                // Reached only on a second pick. It reopens picking after one second, from a
                // background thread.
                kotlin.run {
                    GlobalScope.launch {
                        // Allow the next move after a short pause
                        delay(1000)
                        esperar = true
                    }
                }
            })
            return view
        }
    }
}

/**
 * Waits 1500 ms and then reopens the pick gate on the given game.
 */
private suspend fun enableAfterDelay(game: MamoryGame) {
        delay(1500)
        game.esperar = true
}

/**
 * Reveals the matched card, removes the pair from the deck after one second, and when the level is
 * finished it advances progress and asks how to continue.
 */
internal suspend fun showLevelAfterDelay(
    game: MamoryGame,
    perfil: ModelPerfil,
    foto: RoundedImageView,
    nome: EmojiconTextView,
    adapter: MamoryGame.UsuariosAdapter,
    nivelAtual: Int
) {
    game.runOnUiThread {
        if (game.isDestroyed) return@runOnUiThread
        Glide.with(game).load(perfil.foto).diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(
                true
            ).override(300, 300).error(R.mipmap.ic_launcher).into(foto)
        nome.text = perfil.nome
    }
    // The pair stays visible for one second before the cards are removed.
    delay(1000)
    game.runOnUiThread {
        if (game.isDestroyed) return@runOnUiThread
        // Removing the lower index first shifts later items down by one. For example, with picks 2
        // then 5, index 2 is removed and the former 5 is now at 4. With picks 5 then 2, index 2 is
        // unaffected.
        adapter.dataSet!!.removeAt(game.deletePosition!!)
        if (game.deletePosition!! < game.deletePosition2!!) {
            adapter.dataSet!!.removeAt(game.deletePosition2!! - 1)
        } else {
            adapter.dataSet!!.removeAt(game.deletePosition2!!)
        }
        // Keeps the save source pointed at the shrunken deck.
        game.progressoAtual = adapter.dataSet
        adapter.notifyDataSetChanged()
        // Completion is checked against the stored level. For example, with level 5 stored and
        // contar at 5, this branch runs.
        if (game.contar != null && game.contar == nivelAtual) {
            // Progress is saved only when the session level equals the stored one, so replaying a
            // lower level never lowers or advances the stored level.
            if (Variaveis.nivelados != null && nivelAtual == Variaveis.nivelados) {
                game.nivel!!.salvarMensagemPreferencia((nivelAtual + 1).toString())
                val context = game
                val dados = PreferenciasSalvarDados(context)
                var email2 = dados.dadosUsuario["id"]
                var nomes = dados.dadosUsuario["nome"]
                var perfil = dados.dadosUsuario["imagemperfil"]
                // Missing profile fields fall back to "OTAKU USER", to LINK80, and to the device's
                // ANDROID_ID. The ID is also saved to preferences for later use.
                if (nomes == null) {
                    nomes = "OTAKU USER"
                }
                if (perfil == null) {
                    perfil = LINK80
                }
                if (email2 == null) {
                    email2 = Settings.Secure.getString(
                        game.applicationContext.contentResolver, Settings.Secure.ANDROID_ID
                    )
                    dados.salvarUsuarioPreferencia(null, email2, null)
                }

                // Builds a form-encoded body. Only the congratulation message has its spaces
                // replaced with %20. The other fields are fixed values or the player's name,
                // picture and ID.
                val mData = "email=10102020&mensagem=" +
                        (game.getString(R.string.parabenss) + " "+nomes + "!! " + game.getString(R.string.parabenss1) + " " +
                                (nivelAtual + 1).toString() + " " + game.getString(R.string.parabenss2)).replace(" ", "%20") +
                        " &emojinlike=0 &emojindislike=0&emojincoracao=0&emojinzangado=0&emojinrindo=0&emojinolhocora=0&comentarios=0" +
                        "&ads=ativo&imagem=https://media.example/sonofficones/juntado.jpg&video=&videothumbnail=&nome=" +
                        "Otaku%20Animes%20Chat&mensagemcomparti=&audio=&foto=https://lh3.googleusercontent.com/" +
                        "M3rfimeij_3eD19-KSg8CylotL_hwRbl_lPa9QziACljlBdzDozhdLW1zI9nwZdveUQ&minhafoto=" + perfil +
                        "&emaildestinatario=" + email2 + "&meunome=" + nomes

                // The message is posted to LINK16 only when the new level is 5, 10, 15, 20 or 25.
                if (nivelAtual + 1 == 5 || nivelAtual + 1 == 10 || nivelAtual + 1 == 15 || nivelAtual + 1 == 20 || nivelAtual + 1 == 25) {
                    WebViewPostGet().Post_Get(mData, LINK16, context)
                }
            }
            // The dialog cannot be cancelled. One button moves to the next level, and the other
            // asks whether to restart from level 1.
            val builder = AlertDialog.Builder(game, AlertDialog.THEME_HOLO_DARK)
                .setTitle(game.getString(R.string.alerta2))
                .setMessage(game.getString(R.string.nivel2) + " " + (nivelAtual + 1) + "!")
                .setCancelable(false)
                .setNegativeButton(
                    game.getString(R.string.nivel) + " " + (nivelAtual + 1)
                ) { _, _ ->
                    Variaveis.nivelados = Variaveis.nivelados!! + 1
                    val context = game
                    // Sets the ads timestamp to 3600000 ms before now, one hour earlier, before
                    // reopening the game for the next level.
                    TempoAds(context).salvarMensagemPreferencia((Date().time - 3600000).toString())
                    // Restarting the activity rebuilds the deck with the incremented session
                    // level.
                    context.startActivity(Intent(context, MamoryGame::class.java))
                    game.finish()
                }
                .setPositiveButton(
                    game.getString(R.string.nivel3)
                ) { _, _ ->
                    val builder = AlertDialog.Builder(game, AlertDialog.THEME_HOLO_DARK)
                        .setTitle(game.getString(R.string.alerta2))
                        .setMessage(game.getString(R.string.nivel4))
                        .setCancelable(false)
                        .setNegativeButton(
                            game.getString(R.string.cancelar)
                        ) { _, _ ->
                            game.startActivity(Intent(game, MamoryGame::class.java))
                            // Cancelling the reset replays at the current stored level and session
                            // level.
                            game.finish()
                        }
                        .setPositiveButton(
                            game.getString(R.string.sim)
                        ) { _, _ ->
                            game.nivel!!.salvarMensagemPreferencia("1")
                            // Confirming the reset sets both the stored level and the session
                            // level to 1.
                            Variaveis.nivelados = 1
                            game.startActivity(Intent(game, MamoryGame::class.java))
                            game.finish()
                        }
                    builder.create().show()
                }
            builder.create().show()
        } else if (game.contar == Variaveis.nivelados) {
            // Covers a session level below the stored one. It offers the next level through
            // Variaveis.nivelados alone and writes nothing to storage.
            val builder = AlertDialog.Builder(game, AlertDialog.THEME_HOLO_DARK)
                .setTitle(game.getString(R.string.alerta2))
                .setMessage(game.getString(R.string.nivel2) + " " + (Variaveis.nivelados!! + 1) + "!")
                .setCancelable(false)
                .setNegativeButton(
                    game.getString(R.string.nivel) + " " + (Variaveis.nivelados!! + 1)
                ) { _, _ ->
                    Variaveis.nivelados = Variaveis.nivelados!! + 1
                    val context = game
                    // Uses the same one-hour-back ads timestamp as the branch above.
                    TempoAds(context).salvarMensagemPreferencia((Date().time - 3600000).toString())
                    context.startActivity(Intent(context, MamoryGame::class.java))
                    game.finish()
                }
                .setPositiveButton(
                    game.getString(R.string.nivel3)
                ) { _, _ ->
                    val builder = AlertDialog.Builder(game, AlertDialog.THEME_HOLO_DARK)
                        .setTitle(game.getString(R.string.alerta2))
                        .setMessage(game.getString(R.string.nivel4))
                        .setCancelable(false)
                        .setNegativeButton(
                            game.getString(R.string.cancelar)
                        ) { _, _ ->
                            game.startActivity(Intent(game, MamoryGame::class.java))
                            game.finish()
                        }
                        .setPositiveButton(
                            game.getString(R.string.sim)
                        ) { _, _ ->
                            game.nivel!!.salvarMensagemPreferencia("1")
                            Variaveis.nivelados = 1
                            game.startActivity(Intent(game, MamoryGame::class.java))
                            game.finish()
                        }
                    builder.create().show()
                }
            builder.create().show()
        }
    }
}

/**
 * Reveals the given card's photo and name at once. After one second it refreshes the grid, which
 * redraws every card according to iniciarGame.
 */
private suspend fun showProfileAfterDelay(
    game: MamoryGame,
    perfil: ModelPerfil,
    foto: RoundedImageView,
    nome: EmojiconTextView,
    adapter: MamoryGame.UsuariosAdapter
) {
    game.runOnUiThread {
        Glide.with(game).load(perfil.foto).diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(
                true
            ).override(300, 300).error(R.mipmap.ic_launcher).into(foto)
        nome.text = perfil.nome
    }
    delay(1000)
    game.runOnUiThread {
        adapter.notifyDataSetChanged()
    }
}
