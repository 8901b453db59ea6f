/*
 * Runs the main menu screen. On creation it loads a banner ad, fills any missing saved preferences
 * with defaults, fills a grid with eleven fixed entries and fills a spinner with font names. The
 * options menu and the click handlers that take a View show or hide panels such as the rules
 * notice and the shop, and save text style, notification and colour choices through small
 * preference wrappers. Shop purchases read the saved point balance from Pontos, subtract a fixed
 * price and then save the chosen font path or message background colour. A font must be picked in
 * the spinner before comprar does anything, and selecionarCor must create the picker before
 * comprarCor runs.
 */
package com.peltefen.otakuanimes.openfire

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.google.android.gms.ads.AdView
import com.pes.androidmaterialcolorpickerdialog.ColorPicker
import com.peltefen.otakuanimes.DesativarAtivarNotificacao
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.abretro.LINK83
import com.peltefen.otakuanimes.base.activities.Grupos
import com.peltefen.otakuanimes.base.activities.ShowHideFramelayout
import com.peltefen.otakuanimes.salvos.Admin
import com.peltefen.otakuanimes.salvos.CoresFundoMensagem
import com.peltefen.otakuanimes.salvos.Fontes
import com.peltefen.otakuanimes.salvos.Letras
import com.peltefen.otakuanimes.salvos.Pontos
import com.peltefen.otakuanimes.salvos.PreferenciasSalvarDados
import com.peltefen.otakuanimes.salvos.Regras
import com.peltefen.otakuanimes.todoapp.ui.main.model.GanharPontos

import org.json.JSONArray

class MyMenu : AppCompatActivity() {

    /**
     * Holds the saved font asset path. comprar writes it and onCreate gives it a default.
     */
    private lateinit var  letras   : Letras
    private lateinit var  regras   : LinearLayout
    /**
     * Records whether the rules notice has been accepted. An absent "regras" entry means the
     * notice is still shown.
     */
    private lateinit var  mRegras: Regras
    private var id       : String? = null
    private lateinit var pontos   : Pontos
    /**
     * Grid entries built by executar, in the order of the JSON array.
     */
    private lateinit var  listContents : MutableList<MenuAdapter>
    private lateinit var myGridView: GridView
    private lateinit var fontes    : Fontes
    private lateinit var coresM : CoresFundoMensagem
    private lateinit var cp               : ColorPicker
    private lateinit var admin              : Admin
    private lateinit var  textosFonte    : Spinner
    /**
     * Font names for the spinner. Index 0 is the placeholder prompt, which has no font path.
     */
    lateinit var nomes:ArrayList<String>

    /**
     * Text of the spinner item selected last.
     */
    var nome2: String? = null
    /**
     * Asset path of the font picked last in the spinner. It stays null until a named font is
     * chosen, and comprar returns early while it is null.
     */
    var pegarminhaFonte: String? = null
    private lateinit var opcoesEscudos: LinearLayout
    private lateinit var toolbar  : Toolbar
    private var pontosvariado : Long?=null
    private  var typeface: Typeface? = null
    private lateinit var contarAdmin : TextView
    private lateinit var qdinheiro  : TextView
    private lateinit var  textoteste2: TextView
    private var cor : String?=null
    private lateinit var mensagemfundoCor : RelativeLayout
    private lateinit var desativarAtivarNotificacao : DesativarAtivarNotificacao
    /**
     * False while the shop panel is open, true once the panel is closed by fecharLoja or a
     * purchase.
     */
    private var escudossair = true
    /**
     * In-memory notification state. It starts as true on every creation and is not read back from
     * the saved value.
     */
    private var notificador = true
    /**
     * Counter shown in contarAdmin. botaomais and botaomenos change it, and it never goes below
     * zero.
     */
    private var contarInt = 0
    /**
     * Running total shown in qdinheiro, changed alongside contarInt.
     */
    private var contarInt2 = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_menu)


        desativarAtivarNotificacao = DesativarAtivarNotificacao(this)
        regras = findViewById<LinearLayout>(R.id.regras8)
        pontos              = Pontos(this)
        letras              = Letras(this)


        val mAdView = findViewById<AdView>(R.id.adView)
        mAdView.setVisibility(View.VISIBLE)
        val adRequest = com.google.android.gms.ads.AdRequest.Builder().build()
        mAdView.loadAd(adRequest)

        mRegras = Regras(this)


        // The notice stays visible until regras(View) has saved an acceptance, so it reappears on
        // each start until then.
        if (mRegras.dadosUsuario["regras"] == null) {
            regras.setVisibility(View.VISIBLE)
        } else {
            regras.setVisibility(View.GONE)
        }

        id   = PreferenciasSalvarDados(this).dadosUsuario["id"]

        myGridView = findViewById<GridView>(R.id.myGridView)
        toolbar = findViewById(R.id.toolbar)
        toolbar!!.title ="MENU"

        setSupportActionBar(toolbar)

        contarAdmin              = findViewById(R.id.contarAdmin)
        qdinheiro              = findViewById(R.id.qdinheiro)

        letras              = Letras(this)
        opcoesEscudos       = findViewById(R.id.opcoesEscudos)
        mensagemfundoCor       = findViewById(R.id.mensagemfundoCor)
        textoteste2       = findViewById(R.id.textoteste2)

        coresM              = CoresFundoMensagem(this)

        // Each missing preference gets a default on first run, so later reads such as
        // getDadosUsuario()["letras"] find a value.
        if (coresM.getDadosUsuario()["coresmensagem"] == null) {
            coresM.salvarMensagemPreferencia("#ffffff")
        }

        textosFonte      = findViewById(R.id.textosFonte)
        // The spinner adapter must be set before the font default check below. The spinner does
        // not depend on that saved value.
        meuSpinner()
        if (letras.getDadosUsuario()["letras"] == null) {
            letras.salvarMensagemPreferencia("font/arial.ttf")
        }

        fontes              = Fontes(this)
        val fontezinha   = fontes.getDadosUsuario()["fonte"]
        // Both values are read before the default is written, so on a first run cor stays null for
        // this instance.
        cor   = fontes.getDadosUsuario()["cor"]

        if (fontezinha == null) {
            fontes.salvarMensagemPreferencia("black","")
        }


        admin            = Admin(this)
        if (admin.getDadosUsuario()["admin"] == null) {
            admin.salvarMensagemPreferencia("0")
        }


        // Fills the grid last, once every view and preference wrapper has been set up.
        executar()
    }

    /**
     * Click handler for the rules notice. It hides the notice and saves a marker so that onCreate
     * keeps the notice hidden on later starts.
     */
    fun regras(v:View){
        regras.setVisibility(View.GONE)
        mRegras.salvarMensagemPreferencia("ceito")
    }

    /**
     * Builds the grid from an inline JSON array of eleven objects with ids "1" to "11" and an
     * empty "imagem". Translated names are read from string resources. Each object becomes a
     * MenuAdapter and the list goes to RecipeAdapterMenu.
     */
    fun executar() {
        val json : String
        val jsonStr : String
        jsonStr ="[{\"nome\":\""+getString(R.string.myconversas)+"\",\"id\":\"1\",\"imagem\":\"\"},{\"nome\":\"Posts\",\"id\":\"2\",\"imagem\":\"\"},{\"nome\":\"Chat\",\"id\":\"3\",\"imagem\":\"\"},{\"nome\":\""+getString(R.string.grupos)+"\",\"id\":\"4\",\"imagem\":\"\"},{\"nome\":\""+getString(R.string.mymusicas)+"\",\"id\":\"5\",\"imagem\":\"\"},{\"nome\":\""+getString(R.string.myvideos)+"\",\"id\":\"6\",\"imagem\":\"\"},{\"nome\":\""+getString(R.string.myimagem)+"\",\"id\":\"7\",\"imagem\":\"\"},{\"nome\":\""+getString(R.string.pontos)+"\",\"id\":\"8\",\"imagem\":\"\"},{\"nome\":\""+getString(R.string.myusuarios)+"\",\"id\":\"9\",\"imagem\":\"\"},{\"nome\":\""+getString(R.string.myjogos)+"\",\"id\":\"10\",\"imagem\":\"\"},{\"nome\":\""+getString(R.string.loja)+"\",\"id\":\"11\",\"imagem\":\"\"}]"

        json = jsonStr
        val jsonArr = JSONArray(json)
        val length = jsonArr.length()
        listContents = ArrayList(length)

        for (i in 0 until length) {
            // An entry that throws while being read is left out, and the loop goes on with the
            // next index.
            try {
                val menuAdapter = MenuAdapter()
                menuAdapter.id   = jsonArr.getJSONObject(i).optString("id")
                menuAdapter.nome = jsonArr.getJSONObject(i).optString("nome")
                menuAdapter.image = jsonArr.getJSONObject(i).optString("imagem")
                listContents.add(menuAdapter)
            } catch (e: Exception) {

            }
        }
        val adapter = RecipeAdapterMenu(this, listContents)
        myGridView!!.adapter = adapter
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        menuInflater.inflate(R.menu.menu_main, menu)
        // The "fundo" item from the shared menu resource is hidden on this screen.
        val item: MenuItem = menu.findItem(R.id.fundo)
        item.isVisible = false
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {

            R.id.politica -> {
                // Opens the LINK83 address in whichever app handles ACTION_VIEW.
                val browse = Intent(Intent.ACTION_VIEW)
                browse.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                browse.data = Uri.parse(LINK83)
                startActivity(browse)
                return true
            }

            R.id.enviarreclamacao-> {
                // Plays a short sound, then opens a mail composer with the recipient and subject
                // filled in, through a mailto URI.
                val mp = MediaPlayer.create(this, R.raw.double_pop2)
                mp.start()
                val emailIntent = Intent(
                    Intent.ACTION_SENDTO,
                    Uri.fromParts("mailto", "help.desk@example.com", null)
                )
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Report users or problems")
                startActivity(emailIntent)
                return true
            }

            R.id.regras-> {
                regras.setVisibility(View.VISIBLE)
                return true
            }

            R.id.loja-> {
                // Opening the shop hides the toolbar. fecharLoja, comprar and comprarCor show it
                // again.
                toolbar.setVisibility(View.GONE)
                opcoesEscudos.setVisibility(View.VISIBLE)
                escudossair = false
                return true
            }

            R.id.notificar-> {
                // Flips the flag and saves the matching label. Because the flag starts as true,
                // the first tap after a start always saves "Desativado".
                if (notificador == true) {
                    notificador = false
                    desativarAtivarNotificacao.salvarNotifacacao("Desativado")
                    Toast.makeText(this, getString(R.string.desativado), Toast.LENGTH_SHORT).show()
                } else {
                    notificador = true
                    desativarAtivarNotificacao.salvarNotifacacao("Ativado")
                    Toast.makeText(this, getString(R.string.ativado), Toast.LENGTH_SHORT).show()
                }
                return true
            }

            R.id.bold-> {
                // Bold and italic keep the saved colour and change only the style marker. The
                // three styles below reset the colour to "black".
                fontes.salvarMensagemPreferencia(fontes.getDadosUsuario()["cor"], "b")
                return true
            }

            R.id.italic-> {
                fontes.salvarMensagemPreferencia(fontes.getDadosUsuario()["cor"], "i")
                return true
            }

            R.id.normal-> {
                fontes.salvarMensagemPreferencia("black", "")
                return true
            }

            R.id.riscado-> {
                fontes.salvarMensagemPreferencia("black", "strike")
                return true
            }

            R.id.sobrinhado-> {
                fontes.salvarMensagemPreferencia("black", "u")
                return true
            }

            R.id.bloqueados-> {
                // Consumes the selection without doing anything.
                return true
            }

            R.id.notificar-> {
                if (notificador == true) {
                    notificador = false
                    desativarAtivarNotificacao.salvarNotifacacao("Desativado")
                    Toast.makeText(this, getString(R.string.desativado), Toast.LENGTH_SHORT).show()
                } else {
                    notificador = true
                    desativarAtivarNotificacao.salvarNotifacacao("Ativado")
                    Toast.makeText(this, getString(R.string.ativado), Toast.LENGTH_SHORT).show()
                }
               return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Fills the font spinner and sets its listener. Choosing a name previews that font on
     * textoteste and records its asset path in pegarminhaFonte. Nothing is saved until comprar
     * runs.
     */
    fun meuSpinner()
    {

        nomes = ArrayList()
        nomes.add(getString(R.string.selecioarfonte))
        nomes.add("Action 3D")
        nomes.add("Aldrich")
        nomes.add("Ananda")
        nomes.add("Angelina")
        nomes.add("Arial")
        nomes.add("Battlefield")
        nomes.add("Beach")
        nomes.add("Black")
        nomes.add("Brasileirinha")
        nomes.add("Brickletter")
        nomes.add("Cafe")
        nomes.add("Game Of Thrones")
        nomes.add("Gotham")
        nomes.add("Grobold")
        nomes.add("Magneto")
        nomes.add("Midroba")
        nomes.add("Press Start 2P")
        nomes.add("Sweet")

        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, nomes)

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        textosFonte .setAdapter(adapter)

        textosFonte.setOnItemSelectedListener(object: AdapterView.OnItemSelectedListener
        {
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

            override fun onItemSelected(parent: AdapterView<*>, v: View, posicao: Int, id: Long)
            {
                // Picks the branch by the displayed label, so a label must match its literal here
                // exactly. A name added to nomes without a branch does nothing.
                nome2 = parent.getItemAtPosition(posicao).toString()
                val textoteste = findViewById<TextView>(R.id.textoteste)
                textoteste.setTextSize(40f)

                // The placeholder at index 0 sets no path and changes no preview. Android also
                // fires this listener for index 0 when the spinner first lays out, so nothing
                // changes then.
                if (nome2 == getString(R.string.selecioarfonte))
                {

                }
                else if (nome2 == "Action 3D")
                {
                    pegarminhaFonte = "font/action3d.ttf"
                    typeface = Typeface.createFromAsset(getAssets(), pegarminhaFonte)
                    textoteste .setText(getString(R.string.testoteste))
                    textoteste .setTypeface(typeface)
                }
                else if (nome2 == "Magneto")
                {
                    pegarminhaFonte = "font/magneto.ttf"
                    typeface = Typeface.createFromAsset(getAssets(), pegarminhaFonte)
                    textoteste .setText(getString(R.string.testoteste))
                    textoteste .setTypeface(typeface)
                }
                else if (nome2 == "Midroba")
                {
                    pegarminhaFonte = "font/midroba.ttf"
                    typeface = Typeface.createFromAsset(getAssets(), pegarminhaFonte)
                    textoteste .setText(getString(R.string.testoteste))
                    textoteste .setTypeface(typeface)
                }
                else if (nome2 == "Aldrich")
                {
                    pegarminhaFonte = "font/aldrich.ttf"
                    typeface = Typeface.createFromAsset(getAssets(), pegarminhaFonte)
                    textoteste .setText(getString(R.string.testoteste))
                    textoteste .setTypeface(typeface)
                }
                else if (nome2 == "Ananda")
                {
                    pegarminhaFonte = "font/ananda.ttf"
                    typeface = Typeface.createFromAsset(getAssets(), pegarminhaFonte)
                    textoteste .setText(getString(R.string.testoteste))
                    textoteste .setTypeface(typeface)
                }
                else if (nome2 == "Angelina")
                {
                    pegarminhaFonte = "font/angelina.ttf"
                    typeface = Typeface.createFromAsset(getAssets(), pegarminhaFonte)
                    textoteste .setText(getString(R.string.testoteste))
                    textoteste .setTypeface(typeface)
                }
                else if (nome2 == "Arial")
                {
                    pegarminhaFonte = "font/arial.ttf"
                    typeface = Typeface.createFromAsset(getAssets(), pegarminhaFonte)
                    textoteste .setText(getString(R.string.testoteste))
                    textoteste .setTypeface(typeface)
                }
                else if (nome2 == "Beach")
                {
                    pegarminhaFonte = "font/beach.ttf"
                    typeface = Typeface.createFromAsset(getAssets(), pegarminhaFonte)
                    textoteste .setText(getString(R.string.testoteste))
                    textoteste .setTypeface(typeface)
                }
                else if (nome2 == "Brickletter")
                {
                    pegarminhaFonte = "font/brickletter.ttf"
                    typeface = Typeface.createFromAsset(getAssets(), pegarminhaFonte)
                    textoteste .setText(getString(R.string.testoteste))
                    textoteste .setTypeface(typeface)
                }
                else if (nome2 == "Cafe")
                {
                    pegarminhaFonte = "font/cafe.ttf"
                    typeface = Typeface.createFromAsset(getAssets(), pegarminhaFonte)
                    textoteste .setText(getString(R.string.testoteste))
                    textoteste .setTypeface(typeface)
                }
                else if (nome2 == "Press Start 2P")
                {
                    pegarminhaFonte = "font/pressstart2p.ttf"
                    typeface = Typeface.createFromAsset(getAssets(), pegarminhaFonte)
                    textoteste .setText(getString(R.string.testoteste))
                    textoteste .setTypeface(typeface)
                }
                else if (nome2 == "Sweet")
                {
                    pegarminhaFonte = "font/sweet.ttf"
                    typeface = Typeface.createFromAsset(getAssets(), pegarminhaFonte)
                    textoteste .setText(getString(R.string.testoteste))
                    textoteste .setTypeface(typeface)
                }
                else if (nome2 == "Battlefield")
                {
                    pegarminhaFonte = "font/battlefield.ttf"
                    typeface = Typeface.createFromAsset(getAssets(), pegarminhaFonte)
                    textoteste .setText(getString(R.string.testoteste))
                    textoteste .setTypeface(typeface)
                }
                else if (nome2 == "Black")
                {
                    pegarminhaFonte = "font/black.ttf"
                    typeface = Typeface.createFromAsset(getAssets(), pegarminhaFonte)
                    textoteste .setText(getString(R.string.testoteste))
                    textoteste .setTypeface(typeface)
                }
                else if (nome2 == "Brasileirinha")
                {
                    pegarminhaFonte = "font/brasileirinha.ttf"
                    typeface = Typeface.createFromAsset(getAssets(), pegarminhaFonte)
                    textoteste .setText(getString(R.string.testoteste))
                    textoteste .setTypeface(typeface)
                }
                else if (nome2 == "Game Of Thrones")
                {
                    // The asset file name here differs from the label, unlike most entries.
                    pegarminhaFonte = "font/game.ttf"
                    typeface = Typeface.createFromAsset(getAssets(), pegarminhaFonte)
                    textoteste .setText(getString(R.string.testoteste))
                    textoteste .setTypeface(typeface)
                }
                else if (nome2 == "Gotham")
                {
                    pegarminhaFonte = "font/gotham.ttf"
                    typeface = Typeface.createFromAsset(getAssets(), pegarminhaFonte)
                    textoteste .setText(getString(R.string.testoteste))
                    textoteste .setTypeface(typeface)
                }
                else if (nome2 == "Grobold")
                {
                    pegarminhaFonte = "font/grobold.ttf"
                    typeface = Typeface.createFromAsset(getAssets(), pegarminhaFonte)
                    textoteste .setText(getString(R.string.testoteste))
                    textoteste .setTypeface(typeface)
                }
            }
        })
    }

    fun fonte(v:View)
    {
    }

    /**
     * Buys the previewed font for 100000 points. Example: a saved balance of "250000" becomes
     * "150000", the font path is saved in Letras, and the shop closes.
     */
    fun comprar(v:View)
    {
        if (pegarminhaFonte == null)
        {
            return;
        }

        // The cast needs the "pontos" preference to be present as a numeric string. Otherwise the
        // cast or toLong() throws.
        var pontos3           = pontos.dadosUsuario["pontos"] as String
        if (pontos3.toLong() < 100000)
        {
            Toast.makeText(this, getString(R.string.disposivo2), Toast.LENGTH_LONG).show()
        }
        else
        {
            pontos.salvarMensagemPreferencia((pontos3.toLong() - 100000).toString())
            opcoesEscudos.setVisibility(View.GONE)
            escudossair = true
            toolbar.setVisibility(View.VISIBLE)
            letras.salvarMensagemPreferencia(pegarminhaFonte)
            // Reloads the typeface from the value just saved, not from pegarminhaFonte directly.
            typeface = Typeface.createFromAsset(getAssets(), letras.getDadosUsuario()["letras"])
            // After a purchase the Grupos screen is shown through ShowHideFramelayout under the
            // "grupos" key.
            val home = ShowHideFramelayout(this, "grupos")
            home.show(Grupos())
        }
    }


    /**
     * Closes the shop panel without buying and brings the toolbar back.
     */
    fun fecharLoja(v : View)
    {
        toolbar.setVisibility(View.VISIBLE)
        opcoesEscudos.setVisibility(View.GONE)
        escudossair = true
    }

    /**
     * Buys the message background colour for 300000 points. cp is set only by selecionarCor, so
     * that method must run first. Otherwise the lateinit access throws.
     */
    fun comprarCor(v:View)
    {
        val r = cp.color

        var pontos3           = pontos.dadosUsuario["pontos"] as String
        if (pontos3.toLong() < 300000)
        {
            Toast.makeText(this, getString(R.string.disposivo2), Toast.LENGTH_LONG).show()
        }
        else
        {
            pontos.salvarMensagemPreferencia((pontos3.toLong() - 300000).toString())
            opcoesEscudos.setVisibility(View.GONE)
            escudossair = true
            toolbar.setVisibility(View.VISIBLE)
            // Masking with 0xFFFFFF drops the alpha byte before formatting. For example,
            // 0xFF336699 is saved as "#336699".
            coresM.salvarMensagemPreferencia(String.format("#%06X", 0xFFFFFF and cp.color))
            val home = ShowHideFramelayout(this, "grupos")
            home.show(Grupos())
        }
    }

    fun  ganhar (v:View)
    {
        startActivity(Intent(this, GanharPontos::class.java))
    }


    /**
     * Opens the colour picker. Its OK button previews the colour on mensagemfundoCor with the same
     * masking as comprarCor, and closes the dialog. Nothing is saved here.
     */
    fun selecionarCor(v:View)
    {
        cp =  ColorPicker(this, 151, 241, 114);
        cp .show()
        // The listener is attached after show() so that the dialog's OK button can be found.
        val okColor = cp.findViewById<Button>(R.id.okColorButton)
        okColor.setOnClickListener {
            mensagemfundoCor.setBackgroundColor(Color.parseColor(String.format("#%06X", 0xFFFFFF and cp.color)))
            textoteste2.setText(getString(R.string.testoteste))
            cp.dismiss()
        }
    }


    fun selecionarOuro(v:View)
    {
    }

    fun selecionarPrata(v:View)
    {
    }

    fun selecionarTriplo(v:View)
    {
    }


    fun antibomba(v:View)
    {
    }


    fun antizumbi(v:View)
    {
    }



    /**
     * Finishes this screen directly, without calling the superclass handler.
     */
    override fun onBackPressed() {
        finish()
    }

    /**
     * Each tap adds 1 to contarInt and 500000 to contarInt2, then updates both labels. Because
     * contarInt never goes below zero, the check always passes.
     */
    fun botaomais(v:View)
    {
        if (contarInt >= 0)
        {
            contarInt += 1
            contarInt2 += 500000
            contarAdmin .setText("\uD83D\uDC4D"+contarInt.toString())
            qdinheiro .setText(contarInt2.toString())
        }
    }

    /**
     * Works only while contarInt is at least 1. Each tap subtracts 1 and 300000. For example, two
     * taps on botaomais and then one here give 1 and 700000.
     */
    fun botaomenos(v:View)
    {
        if (contarInt >= 1)
        {
            contarInt -= 1
            contarInt2 += -300000
            contarAdmin .setText("\uD83D\uDC4D"+contarInt.toString())
            qdinheiro .setText(contarInt2.toString())
        }
    }



}
