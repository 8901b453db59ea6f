package com.peltefen.otakuanimes

import android.app.Activity
import android.content.DialogInterface
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.GridView
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.peltefen.otakuanimes.abretro.LINK12
import com.peltefen.otakuanimes.adapitadores.LojaComprar
import com.peltefen.otakuanimes.adapitadores.MyExoplayer
import com.peltefen.otakuanimes.adapitadores.Niveis
import com.peltefen.otakuanimes.adapitadores.PerfilDialogo
import com.peltefen.otakuanimes.base.DadosBase
import com.peltefen.otakuanimes.base.PrinciapalActivityInicio
import com.peltefen.otakuanimes.cards.MainActivity
import com.peltefen.otakuanimes.cards.MainActivityVideos
import com.peltefen.otakuanimes.main.DetailActivity
import com.peltefen.otakuanimes.main.MamoryGame
import com.peltefen.otakuanimes.mqtt.ChatPrivadoMqtt
import com.peltefen.otakuanimes.openfire.Jogos
import com.peltefen.otakuanimes.openfire.Loja
import com.peltefen.otakuanimes.openfire.MyMenu
import com.peltefen.otakuanimes.salvos.CoresFundoMensagem
import com.peltefen.otakuanimes.salvos.Letras
import com.peltefen.otakuanimes.salvos.Nivel
import com.peltefen.otakuanimes.salvos.Pontos
import com.peltefen.otakuanimes.salvos.SalvarProgresso
import com.peltefen.otakuanimes.salvos.SalvarProgressoCards
import com.peltefen.otakuanimes.salvos.SalvarProgressoVideos
import com.peltefen.otakuanimes.servidores.Linhas
import com.peltefen.otakuanimes.todoapp.ui.main.model.GanharPontos
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import java.util.Locale
import java.util.UUID

// Issue 9: otacoins, store and games — wallet, earning points, ranking, store, menu purchases, unlock,
// memory game, games menu and the card decks, each driven from the screen the app opens them from.
@RunWith(RobolectricTestRunner::class)
class OtacoinsLojaJogosTest {

    private val ctx get() = Apoio.contexto

    @Before
    fun antes() {
        Apoio.servidores()
        // a new process starts with these at their initial values
        Loja.pegarPontos = 0
        Variaveis.nivelados = null
    }

    // ---------- the jobs ----------

    @Test
    fun carteiraDaGavetaMostraAsMinhasOtacoinsEAbreALojaDeOtacoins() {
        usuario(pontos = "0", otacoins = "40")
        val carteira = gaveta(R.id.myOtacoins)
        assertTrue(carteira is Carteira)
        assertTrue(Apoio.esperar { texto(carteira, R.id.otacoins) == ctx.getString(R.string.tela_saldo) + " 40" })
        val loja = carteira.findViewById<Button>(R.id.loja)
        assertTrue(loja.isEnabled)
        loja.performClick()
        assertEquals(LojaComprar::class.java.name, shadowOf(carteira).nextStartedActivity.component!!.className)
    }

    @Test
    @Config(shadows = [FeedTest.WebViewGuardada::class])
    fun lojaDeOtacoinsTraduzOTextoDoItemNoWebViewEscondido() {
        usuario(pontos = "0", otacoins = "40")
        val carteira = gaveta(R.id.myOtacoins)
        val botao = carteira.findViewById<Button>(R.id.loja)
        assertTrue(Apoio.esperar { botao.isEnabled })
        botao.performClick()
        val loja = seguir(carteira) as LojaComprar
        val lista = loja.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(Apoio.esperar { (lista.adapter?.itemCount ?: 0) > 0 })
        dispor(loja)
        val linha = lista.getChildAt(0)
        val original = texto(linha, R.id.tempo2)
        FeedTest.WebViewGuardada.carregadas.clear()
        linha.findViewById<View>(R.id.traduzir).performClick()
        val espera = ShadowDialog.getLatestDialog()
        assertTrue(espera.isShowing)
        // the hidden WebView loads the translator's page, and the device runs its script that reads .mensagem
        val url = LINK12 + original + "&idioma=" + Locale.getDefault().language
        val web = FeedTest.WebViewGuardada.carregadas.last { it.lastLoadedUrl == url }
        web.webViewClient.onLoadResource(web.real, url)
        web.lastEvaluatedJavascriptCallback.onReceiveValue("\"Traduzido $original\"")
        assertTrue(texto(linha, R.id.tempo2).contains("Traduzido $original"))
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertFalse(espera.isShowing)
    }

    @Test
    fun assistirAnuncioSomaPontosNoServidorENaTela() {
        val eu = usuario(pontos = "300")
        val tela = gaveta(R.id.ganharPontos) as GanharPontos
        val rotulo = ctx.getString(R.string.pontos) + " : "
        assertTrue(Apoio.esperar { texto(tela, R.id.ganharpontos2) == rotulo + "300" })
        tela.findViewById<Button>(R.id.assistir).performClick()
        assertTrue(Apoio.esperar { pontosDe(eu) > 300 })
        val total = pontosDe(eu)
        assertTrue(total in 1300..21299)
        assertTrue(Apoio.esperar(9000) { texto(tela, R.id.ganharpontos2) == rotulo + total })
    }

    @Test
    fun rankingPorPontosAbrePerfilChatEAdicionaAmigo() {
        val eu = usuario(pontos = "10")
        val ranking = gaveta(R.id.ranking)
        val lista = ranking.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(Apoio.esperar { (lista.adapter?.itemCount ?: 0) > 1 })
        dispor(ranking)
        val esperados = porPontos()
        assertEquals(esperados.size, lista.adapter!!.itemCount)
        for (i in 0 until lista.childCount) {
            assertEquals(esperados[i]["nome"], texto(lista.getChildAt(i), R.id.nome3))
        }
        val outro = esperados[1]
        lista.getChildAt(1).findViewById<View>(R.id.quadro4).performClick()
        val dialogo = seguir(ranking) as PerfilDialogo
        assertEquals(outro["nome"], texto(dialogo, R.id.nome))
        dialogo.findViewById<View>(R.id.perfil).performClick()
        assertEquals(DetailActivity::class.java.name, shadowOf(dialogo).nextStartedActivity.component!!.className)
        dialogo.findViewById<View>(R.id.privado).performClick()
        assertEquals(ChatPrivadoMqtt::class.java.name, shadowOf(dialogo).nextStartedActivity.component!!.className)
        assertEquals(outro["email"], DadosBase(ctx).dadosOutroUsuarioPegar("email"))
        dialogo.findViewById<View>(R.id.addamigos).performClick()
        apertar(DialogInterface.BUTTON_POSITIVE)
        assertTrue(Apoio.esperar { Apoio.linhas("amigos", "email" to eu, "emailoutro" to outro["email"].toString()).isNotEmpty() })
    }

    @Test
    fun lojaVendeComPontosSuficientesERecusaSemEles() {
        val eu = usuario(pontos = "250")
        val loja = gaveta(R.id.loja)
        val grade = loja.findViewById<GridView>(R.id.myGridView)
        assertTrue(Apoio.esperar { (grade.adapter?.count ?: 0) == Apoio.linhas("lojaobjetos").size && Loja.pegarPontos == 250L })
        dispor(loja)
        comprar(grade, "Esfera de 1 estrela")
        assertTrue(Apoio.esperar { pontosDe(eu) == 150L && objeto(eu, "esfera1") == "1" })

        comprar(grade, "Esfera de 2 estrelas")
        assertEquals(ctx.getString(R.string.naotems), ShadowToast.getTextOfLatestToast())
        Apoio.esperar(1000) { false }
        assertEquals(150L, pontosDe(eu))
        assertEquals("0", objeto(eu, "esfera2"))

        // the bought object shows on my profile
        DadosBase(ctx).salvarDadosOutroUsuario(eu, "Loja", "")
        val perfil = Apoio.abrir(DetailActivity::class.java)
        assertTrue(Apoio.esperar { perfil.findViewById<View>(R.id.esfe1).visibility == View.VISIBLE })
        assertEquals(View.GONE, perfil.findViewById<View>(R.id.esfe2).visibility)
    }

    @Test
    fun menuVendeFonteECorComOsPontosEAsAplica() {
        usuario(pontos = "0")
        Pontos(ctx).salvarMensagemPreferencia("400000") // what Entrar keeps of the server points at sign-in
        val menu = Apoio.abrir(MyMenu::class.java)
        abrirPainel(menu)
        escolherFonte(menu, "Sweet")
        assertEquals(ctx.getString(R.string.testoteste), texto(menu, R.id.textoteste))
        botao(menu, R.string.layoutsB_comprar_fonte).performClick()
        assertEquals("font/sweet.ttf", Letras(ctx).getDadosUsuario()["letras"])
        assertEquals("300000", Pontos(ctx).dadosUsuario["pontos"])
        assertEquals(View.GONE, menu.findViewById<View>(R.id.opcoesEscudos).visibility)
        assertEquals(View.VISIBLE, menu.findViewById<View>(R.id.toolbar).visibility)

        abrirPainel(menu)
        botao(menu, R.string.layoutsB_selecionar_cor).performClick()
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.okColorButton).performClick()
        botao(menu, R.string.layoutsB_comprar_cor).performClick()
        assertEquals("#97F172", CoresFundoMensagem(ctx).getDadosUsuario()["coresmensagem"])
        assertEquals("0", Pontos(ctx).dadosUsuario["pontos"])
    }

    @Test
    fun desbloquearPagaComAsMinhasOtacoinsERemoveOBloqueio() {
        val eu = usuario(pontos = "0", otacoins = "40")
        Linhas.inserir("bloqueados", mapOf("email" to eu, "nome" to "Loja", "foto" to "", "pontos" to "30"))
        // a blocked user is sent to the profile page, here someone with fewer otacoins than the price
        val perfil = perfilBloqueado("kenji02")
        Apoio.esperar(1500) { false }
        botao(perfil, R.string.la_desbloquear).performClick()
        assertTrue(Apoio.esperar { Apoio.linhas("bloqueados", "email" to eu).isEmpty() && otacoinsDe(eu) == "10" })
        assertEquals(PrinciapalActivityInicio::class.java.name, shadowOf(perfil).nextStartedActivity.component!!.className)
        assertTrue(perfil.isFinishing)
    }

    @Test
    fun jogoDaMemoriaCombinaOParEPassaDeNivel() {
        usuario(pontos = "0")
        val niveis = gaveta(R.id.jogomemoria) as Niveis
        val lista = niveis.findViewById<GridView>(R.id.gridNiveis)
        lista.performItemClick(null, 0, 0)
        val jogo = seguir(niveis) as MamoryGame
        val grade = jogo.findViewById<GridView>(R.id.myGridView)
        assertTrue(Apoio.esperar { (grade.adapter?.count ?: 0) == 2 })
        jogo.findViewById<Button>(R.id.iniciar).performClick()
        dispor(jogo)
        assertEquals("???", texto(grade.getChildAt(0), R.id.online))
        grade.getChildAt(0).findViewById<View>(R.id.amigosPerfil).performClick()
        grade.getChildAt(1).findViewById<View>(R.id.amigosPerfil).performClick()
        assertTrue(Apoio.esperar { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true })
        assertEquals(0, grade.adapter.count)
        assertEquals("2", Nivel(ctx).dadosUsuario["nivel"])
        apertar(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(2, Variaveis.nivelados)
        assertEquals(MamoryGame::class.java.name, shadowOf(jogo).nextStartedActivity.component!!.className)
    }

    @Test
    fun menuDeJogosAbreMemoriaCardsEVideos() {
        usuario(pontos = "0")
        val menu = Apoio.abrir(MyMenu::class.java)
        val grade = menu.findViewById<GridView>(R.id.myGridView)
        grade.setSelection(9)
        dispor(menu)
        val jogosTile = (0 until grade.childCount).map { grade.getChildAt(it) }
            .first { texto(it, R.id.text1) == ctx.getString(R.string.myjogos) }
        jogosTile.findViewById<View>(R.id.itemMenu).performClick()
        val jogos = seguir(menu) as Jogos
        for ((botao, classe) in listOf(R.id.jogoMemoria to Niveis::class.java, R.id.jogoCards to MainActivity::class.java,
                R.id.jogoVideos to MainActivityVideos::class.java)) {
            jogos.findViewById<View>(botao).performClick()
            assertEquals(classe.name, shadowOf(jogos).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun cardsDePerfisDoServidorAceitarRecusarDesfazerEProgressoGuardado() {
        usuario(pontos = "0")
        val deck = gaveta(R.id.imagenscards)
        assertTrue(Apoio.esperar { File(deck.filesDir, "memory.json").exists() })
        assertTrue(Apoio.esperar { topo(deck) != null }) // the server's first answer fills the deck, no Reload needed
        deck.findViewById<View>(R.id.reload).performClick()
        dispor(deck)
        val servidor = porPontos().map { it["nome"] }
        assertEquals(servidor[0], topo(deck))
        deck.findViewById<View>(R.id.acceptBtn).performClick()
        assertTrue(Apoio.esperar { topo(deck) == servidor[1] })
        deck.findViewById<View>(R.id.rejectBtn).performClick()
        assertTrue(Apoio.esperar { topo(deck) == servidor[2] })
        assertEquals("2", SalvarProgressoCards(ctx).dadosUsuario["cards"])
        deck.findViewById<View>(R.id.undoBtn).performClick()
        assertTrue(Apoio.esperar { topo(deck) == servidor[1] })

        // opened again, the deck goes on from the saved card
        val deNovo = Apoio.abrir(MainActivity::class.java)
        dispor(deNovo)
        assertEquals(servidor[2], topo(deNovo))
    }

    // ---------- rules the jobs rest on ----------

    @Test
    fun desbloquearComPoucasOtacoinsRecusaMesmoNoPerfilDeQuemTemMuitas() {
        val eu = usuario(pontos = "0", otacoins = "20")
        Linhas.inserir("bloqueados", mapOf("email" to eu, "nome" to "Loja", "foto" to "", "pontos" to "30"))
        val rico = usuario(pontos = "0", otacoins = "50", entrar = false)
        val perfil = perfilBloqueado(rico) // the open profile holds more otacoins than the price
        assertTrue(Apoio.esperar { texto(perfil, R.id.pontos) == "50" })
        botao(perfil, R.string.la_desbloquear).performClick()
        assertEquals(ctx.getString(R.string.pontossuficiente), ShadowToast.getTextOfLatestToast())
        Apoio.esperar(1000) { false }
        assertEquals(1, Apoio.linhas("bloqueados", "email" to eu).size)
        assertEquals("20", otacoinsDe(eu))
        botao(perfil, R.string.la_ganhar_otacoins).performClick()
        assertEquals(Carteira::class.java.name, shadowOf(perfil).nextStartedActivity.component!!.className)
    }

    @Test
    fun comPoucosPontosFonteECorSaoRecusadas() {
        usuario(pontos = "0")
        Pontos(ctx).salvarMensagemPreferencia("99999")
        val menu = Apoio.abrir(MyMenu::class.java)
        abrirPainel(menu)
        escolherFonte(menu, "Sweet")
        botao(menu, R.string.layoutsB_comprar_fonte).performClick()
        assertEquals(ctx.getString(R.string.disposivo2), ShadowToast.getTextOfLatestToast())
        botao(menu, R.string.layoutsB_selecionar_cor).performClick()
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.okColorButton).performClick()
        botao(menu, R.string.layoutsB_comprar_cor).performClick()
        assertEquals("font/arial.ttf", Letras(ctx).getDadosUsuario()["letras"])
        assertEquals("#ffffff", CoresFundoMensagem(ctx).getDadosUsuario()["coresmensagem"])
        assertEquals("99999", Pontos(ctx).dadosUsuario["pontos"])
        assertEquals(View.VISIBLE, menu.findViewById<View>(R.id.opcoesEscudos).visibility)
    }

    @Test
    fun jogoSalvoContinuaSoComAsCartasQueFaltam() {
        usuario(pontos = "0")
        Nivel(ctx).salvarMensagemPreferencia("2")
        Variaveis.nivelados = 2
        val jogo = Apoio.abrir(MamoryGame::class.java)
        val grade = iniciarJogo(jogo)
        dispor(jogo)
        val cartas = (grade.adapter as MamoryGame.UsuariosAdapter).dataSet
        val par = (1 until 4).first { cartas[it].email == cartas[0].email }
        grade.getChildAt(0).findViewById<View>(R.id.amigosPerfil).performClick()
        grade.getChildAt(par).findViewById<View>(R.id.amigosPerfil).performClick()
        assertTrue(Apoio.esperar { grade.adapter.count == 2 })

        jogo.onBackPressed()
        apertar(DialogInterface.BUTTON_NEGATIVE) // "Salvar"
        assertEquals(Niveis::class.java.name, shadowOf(jogo).nextStartedActivity.component!!.className)
        val restantes = cartas.map { it.email.toString() }

        val deNovo = Apoio.abrir(MamoryGame::class.java)
        apertar(DialogInterface.BUTTON_POSITIVE) // "Sim"
        val grade2 = deNovo.findViewById<GridView>(R.id.myGridView)
        assertEquals(restantes.sorted(), (grade2.adapter as MamoryGame.UsuariosAdapter).dataSet.map { it.email.toString() }.sorted())
        assertEquals(null, SalvarProgresso(ctx).dadosUsuario["salvar"])

        // matching the last pair ends the level, as in an unsaved game
        deNovo.findViewById<Button>(R.id.iniciar).performClick()
        dispor(deNovo)
        grade2.getChildAt(0).findViewById<View>(R.id.amigosPerfil).performClick()
        grade2.getChildAt(1).findViewById<View>(R.id.amigosPerfil).performClick()
        assertTrue(Apoio.esperar { Nivel(ctx).dadosUsuario["nivel"] == "3" })
    }

    @Test
    fun cardsDeVideosDoServidorArrastarContaEDesfazerVolta() {
        val eu = usuario(pontos = "0")
        // the newest video post, so it is the front card whatever other tests posted
        Linhas.inserir("posts", mapOf("email" to eu, "nome" to "Video $eu", "emaildestinatario" to eu, "mensagem" to "abertura",
            "video" to "http://mediaserver.example/files/uploads/abertura.mp4"))
        val deck = gaveta(R.id.videoscards)
        assertTrue(Apoio.esperar { File(deck.filesDir, "videosfiles.json").exists() })
        assertTrue(Apoio.esperar { topo(deck, R.id.nome) != null }) // the server's first answer fills the deck, no Reload needed
        deck.findViewById<View>(R.id.reload).performClick()
        dispor(deck)
        assertEquals("Video $eu", topo(deck, R.id.nome))
        // the page finished in the card's own web view gets the play click
        val web = cartaDaFrente(deck).findViewById<WebView>(R.id.webrstapp)
        shadowOf(web).webViewClient.onPageFinished(web, shadowOf(web).lastLoadedUrl)
        assertTrue(shadowOf(web).lastLoadedUrl.startsWith("javascript:"))
        val carta = cartaDaFrente(deck)
        arrastar(carta)
        assertTrue(Apoio.esperar { SalvarProgressoVideos(ctx).getDadosUsuario()["videos"] == "1" && carta.parent == null })
        deck.findViewById<View>(R.id.undoBtn).performClick()
        assertTrue(Apoio.esperar { topo(deck, R.id.nome) == "Video $eu" })
    }

    @Test
    fun cartaDeVideoNovaSoltaOPlayerDaAnteriorMesmoParado() {
        val eu = usuario(pontos = "0")
        Linhas.inserir("posts", mapOf("email" to eu, "nome" to "Video $eu", "emaildestinatario" to eu,
            "mensagem" to "m", "video" to "http://mediaserver.example/files/uploads/webrstapp.mp4"))
        val deck = gaveta(R.id.videoscards)
        assertTrue(Apoio.esperar { File(deck.filesDir, "videosfiles.json").exists() })
        deck.findViewById<View>(R.id.reload).performClick()
        assertTrue(Apoio.esperar { topo(deck, R.id.nome) == "Video $eu" })
        val anterior = MyExoplayer.usPlayer
        val antes = playersVivos() // the front card's player, buffering, not playing
        deck.findViewById<View>(R.id.reload).performClick() // a new front card resolves
        assertTrue(Apoio.esperar { MyExoplayer.usPlayer !== anterior && topo(deck, R.id.nome) == "Video $eu" })
        assertTrue(Apoio.esperar { playersVivos() <= antes })
    }

    @Test
    fun jogoDaMemoriaDaListaSalvaEmVariasLinhasTemCadaUsuarioNumSoPar() {
        usuario(pontos = "0")
        val salvos = JSONArray(Apoio.linhas("usuarios").map { JSONObject().put("email", it["email"]).put("nome", it["nome"]) })
        File(ctx.filesDir, "memory.json").writeText(salvos.toString(2)) // the saved list, written over several lines
        for (nivel in listOf(salvos.length(), salvos.length() + 1)) { // every user once; one pair more than there are users
            Nivel(ctx).salvarMensagemPreferencia("$nivel")
            Variaveis.nivelados = nivel
            val cartas = (Apoio.abrir(MamoryGame::class.java).findViewById<GridView>(R.id.myGridView).adapter as MamoryGame.UsuariosAdapter).dataSet
            assertEquals(2 * nivel, cartas.size)
            if (nivel == salvos.length()) assertEquals(setOf(2), cartas.groupingBy { it.email }.eachCount().values.toSet())
        }
    }

    @Test
    fun recomecarDoNivel1DepoisDoNivel2JogaONivel1() {
        usuario(pontos = "0")
        Nivel(ctx).salvarMensagemPreferencia("2")
        Variaveis.nivelados = 2
        val jogo = Apoio.abrir(MamoryGame::class.java)
        val grade = iniciarJogo(jogo)
        for (restam in listOf(2, 0)) {
            dispor(jogo)
            val cartas = (grade.adapter as MamoryGame.UsuariosAdapter).dataSet
            val par = (1 until cartas.size).first { cartas[it].email == cartas[0].email }
            grade.getChildAt(0).findViewById<View>(R.id.amigosPerfil).performClick()
            grade.getChildAt(par).findViewById<View>(R.id.amigosPerfil).performClick()
            assertTrue(Apoio.esperar { grade.adapter.count == restam && jogo.esperar == true })
        }
        apertar(DialogInterface.BUTTON_POSITIVE) // "Recomeçar"
        apertar(DialogInterface.BUTTON_POSITIVE) // "Sim": the game from level 1
        assertEquals("1", Nivel(ctx).dadosUsuario["nivel"])
        val deNovo = seguir(jogo) as MamoryGame
        assertEquals(2, deNovo.findViewById<GridView>(R.id.myGridView).adapter.count)
    }

    @Test
    fun sairDoJogoLogoDepoisDeUmaJogadaNaoDerrubaOApp() {
        usuario(pontos = "0")
        Nivel(ctx).salvarMensagemPreferencia("2")
        for (acerto in listOf(false, true)) {
            Variaveis.nivelados = 2
            val tela = Robolectric.buildActivity(MamoryGame::class.java).setup()
            val jogo = tela.get()
            val grade = iniciarJogo(jogo)
            dispor(jogo)
            val cartas = (grade.adapter as MamoryGame.UsuariosAdapter).dataSet
            val outra = (1 until 4).first { (cartas[it].email == cartas[0].email) == acerto }
            grade.getChildAt(0).findViewById<View>(R.id.amigosPerfil).performClick()
            grade.getChildAt(outra).findViewById<View>(R.id.amigosPerfil).performClick()
            jogo.finish() // the player leaves at once
            tela.pause().stop().destroy()
            Apoio.esperar(1500) { false } // the game's delayed moves come due after the screen is gone
        }
    }

    // ---------- helpers ----------

    /** A fresh user on the server, signed in on the device. */
    private fun usuario(pontos: String, otacoins: String? = null, entrar: Boolean = true): String {
        val email = "loja" + UUID.randomUUID().toString().replace("-", "").take(10)
        Linhas.inserir("usuarios", mapOf("email" to email, "nome" to "Loja " + email.takeLast(4), "pontos" to pontos))
        if (otacoins != null) Linhas.inserir("otacoins", mapOf("email" to email, "otacoins" to otacoins))
        if (entrar) Apoio.entrarComo(email)
        return email
    }

    /** The app's start screen, then an item of its drawer; returns the screen the item opens. */
    private fun gaveta(item: Int): Activity {
        val inicio = Apoio.abrir(PrinciapalActivityInicio::class.java)
        while (shadowOf(inicio).nextStartedActivity != null) Unit
        inicio.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(item, 0)
        return seguir(inicio)
    }

    @Suppress("UNCHECKED_CAST")
    private fun seguir(de: Activity): Activity {
        val intent = shadowOf(de).nextStartedActivity
        assertNotNull(intent)
        return Apoio.abrir(Class.forName(intent.component!!.className) as Class<Activity>, intent)
    }

    private fun perfilBloqueado(outro: String): DetailActivity {
        DadosBase(ctx).salvarDadosOutroUsuario(outro, outro, "")
        val perfil = Apoio.abrir(DetailActivity::class.java)
        assertTrue(Apoio.esperar { perfil.findViewById<View>(R.id.userblock).visibility == View.VISIBLE })
        assertTrue(texto(perfil, R.id.bloqueadoSIM).contains("30 Otacoins"))
        return perfil
    }

    private fun comprar(grade: GridView, nome: String) {
        val celula = (0 until grade.childCount).map { grade.getChildAt(it) }.first { texto(it, R.id.text1).startsWith(nome) }
        celula.findViewById<View>(R.id.itemMenu).performClick()
        apertar(DialogInterface.BUTTON_POSITIVE)
    }

    /** A button of the dialog on screen; its listener runs from the main looper, as on a device. */
    private fun apertar(qual: Int) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(qual).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    private fun abrirPainel(menu: MyMenu) {
        shadowOf(menu).clickMenuItem(R.id.loja)
        assertEquals(View.VISIBLE, menu.findViewById<View>(R.id.opcoesEscudos).visibility)
        dispor(menu)
    }

    private fun escolherFonte(menu: MyMenu, nome: String) {
        val spinner = menu.findViewById<Spinner>(R.id.textosFonte)
        val i = (0 until spinner.adapter.count).first { spinner.adapter.getItem(it) == nome }
        spinner.setSelection(i, false)
        dispor(menu)
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /** Live ExoPlayer playback threads: each player that is built and never released keeps one. */
    private fun playersVivos() = Thread.getAllStackTraces().keys.count { it.name == "ExoPlayer:Playback" }

    /** The users as the server's recuperarusuario.php answers: most points first. */
    private fun porPontos() = Apoio.linhas("usuarios").reversed().sortedByDescending { it["pontos"].toString().toLongOrNull() ?: 0 }

    private fun pontosDe(email: String) = Apoio.linhas("usuarios", "email" to email).first()["pontos"].toString().toLong()

    private fun otacoinsDe(email: String) = Apoio.linhas("otacoins", "email" to email).first()["otacoins"].toString()

    private fun objeto(email: String, campo: String) =
        Apoio.linhas("objetos", "email" to email).firstOrNull()?.get(campo)?.toString() ?: "0"

    private fun texto(de: Activity, id: Int) = de.findViewById<TextView>(id).text.toString()

    private fun texto(de: View, id: Int) = de.findViewById<TextView>(id).text.toString()

    /** The name on the card in front (the deck's last child). */
    private fun topo(deck: Activity, id: Int = R.id.nameAgeTxt): String? {
        dispor(deck)
        val v = deck.findViewById<ViewGroup>(R.id.swipeView)
        return if (v.childCount == 0) null else v.getChildAt(v.childCount - 1).findViewById<TextView>(id).text.toString()
    }

    private fun cartaDaFrente(deck: Activity): View {
        val v = deck.findViewById<ViewGroup>(R.id.swipeView)
        return v.getChildAt(v.childCount - 1)
    }

    /** Drags a card far to the left and lets it go, as a finger would. */
    private fun arrastar(card: View) {
        val t = SystemClock.uptimeMillis()
        val largura = ctx.resources.displayMetrics.widthPixels.toFloat()
        for ((acao, x) in listOf(MotionEvent.ACTION_DOWN to largura - 10f, MotionEvent.ACTION_MOVE to 10f - largura / 2,
                MotionEvent.ACTION_UP to 10f - largura / 2)) {
            val e = MotionEvent.obtain(t, t, acao, x, 400f, 0)
            card.dispatchTouchEvent(e)
            e.recycle()
        }
    }

    private fun botao(de: Activity, texto: Int): Button {
        val alvo = ctx.getString(texto)
        fun busca(v: View): Button? = when {
            v is Button && v.text.toString() == alvo -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { busca(v.getChildAt(it)) }
            else -> null
        }
        return busca(de.window.decorView)!!
    }

    /** A level-2 game, once its four cards are dealt, started. */
    private fun iniciarJogo(jogo: MamoryGame): GridView {
        val grade = jogo.findViewById<GridView>(R.id.myGridView)
        assertTrue(Apoio.esperar { (grade.adapter?.count ?: 0) == 4 })
        jogo.findViewById<Button>(R.id.iniciar).performClick()
        return grade
    }

    /** Measures and lays the screen out at the device size so lists and decks make their children. */
    private fun dispor(de: Activity) {
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val m = ctx.resources.displayMetrics
        val raiz = de.window.decorView
        raiz.measure(View.MeasureSpec.makeMeasureSpec(m.widthPixels, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(m.heightPixels, View.MeasureSpec.EXACTLY))
        raiz.layout(0, 0, m.widthPixels, m.heightPixels)
    }
}
