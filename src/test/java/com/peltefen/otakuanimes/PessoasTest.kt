package com.peltefen.otakuanimes

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.os.Looper
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.github.nkzawa.socketio.client.Socket
import com.peltefen.otakuanimes.adapitadores.Painel
import com.peltefen.otakuanimes.adapitadores.PerfilDialogo
import com.peltefen.otakuanimes.adapitadores.ui.main.Seguidores
import com.peltefen.otakuanimes.adapitadores.ui.main.Seguindo
import com.peltefen.otakuanimes.base.DadosBase
import com.peltefen.otakuanimes.base.PrinciapalActivityInicio
import com.peltefen.otakuanimes.base.activities.PerfilPage
import com.peltefen.otakuanimes.base.activities.PessoasOnline
import com.peltefen.otakuanimes.main.Alertas
import com.peltefen.otakuanimes.main.Amigos
import com.peltefen.otakuanimes.main.DetailActivity
import com.peltefen.otakuanimes.mqtt.ChatPrivadoMqtt
import com.peltefen.otakuanimes.salvos.FundoPeixe
import com.peltefen.otakuanimes.servidores.Linhas
import com.peltefen.otakuanimes.todoapp.ui.main.VideoVer
import com.peltefen.otakuanimes.todoapp.ui.main.usuarios.UsuariosLista
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.IOException
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.util.Date

// Issue 8: who is online, user search, profiles, follow, friends and alerts, driven from the app's start.
@RunWith(RobolectricTestRunner::class)
class PessoasTest {
    private val sfx = java.lang.Long.toString(System.nanoTime(), 36)

    @Before
    fun antes() {
        Apoio.servidores()
        Variaveis.paraSalvar = android.os.Bundle()
        Variaveis.mContentFragment = null
        Variaveis.myTagName = "iniciofragment"
    }

    @Test
    fun pessoasOnlineMostraOsOutrosComStatusEUltimaVezBuscaEAbreOPerfil() {
        val tempo = Date().time
        usuario("on$sfx", "Rin$sfx", "modo" to "online", "tempo" to tempo.toString(), "idioma" to "ja")
        usuario("off$sfx", "Gin$sfx", "modo" to "offline", "tempo" to "2024-05-02 18:30:00", "idioma" to "")
        val inicio = iniciarApp("aiko01")
        menu(inicio, R.id.online)
        val tela = fragmento<PessoasOnline>(inicio, "online").requireView()
        val lista = tela.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(Apoio.esperar { (lista.adapter?.itemCount ?: 0) >= 3 })
        assertTrue(linhasDe(lista).none { texto(it, R.id.nome3) == "Aiko" })

        tela.findViewById<EditText>(R.id.editEmojicon).setText(sfx)
        tela.findViewById<View>(R.id.pesquisar).performClick()
        assertTrue(Apoio.esperar { lista.adapter?.itemCount == 2 })
        val rin = linhasDe(lista).first { texto(it, R.id.nome3) == "Rin$sfx" }
        val gin = linhasDe(lista).first { texto(it, R.id.nome3) == "Gin$sfx" }
        assertEquals("Online", texto(rin, R.id.nomeGrupo))
        assertEquals("Idioma: Ja", texto(rin, R.id.idioma))
        assertEquals(android.text.format.DateFormat.format("dd-MM / hh:mm a", tempo).toString(), texto(rin, R.id.tempo))
        assertEquals("Offline", texto(gin, R.id.nomeGrupo))
        assertTrue(texto(gin, R.id.tempo).startsWith("02-05 / "))

        rin.findViewById<View>(R.id.quadro4).performClick()
        val dialogo = shadowOf(inicio).nextStartedActivity
        assertEquals(PerfilDialogo::class.java.name, dialogo.component!!.className)
        assertEquals("on$sfx", dialogo.getStringExtra("email"))
        assertEquals("Rin$sfx", dialogo.getStringExtra("nome"))
    }

    @Test
    fun usuariosListaBuscaAbreOPerfilOChatEAdicionaAmigo() {
        usuario("u$sfx", "Yui$sfx & Rin", "pontos" to "77") // the friend request keeps the name as written
        val inicio = iniciarApp("aiko01")
        menu(inicio, R.id.usuarios)
        val tela = proxima(inicio) as UsuariosLista
        tela.findViewById<EditText>(R.id.editEmojicon).setText("Yui$sfx")
        val lista = tela.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(Apoio.esperar { lista.adapter?.itemCount == 1 })
        val linha = linhasDe(lista).single()
        assertEquals("XP: 77", texto(linha, R.id.nomeGrupo))

        linha.findViewById<View>(R.id.quadro4).performClick()
        val dialogo = proxima(tela) as PerfilDialogo
        assertEquals("Yui$sfx & Rin", texto(dialogo.window.decorView, R.id.nome))
        dialogo.findViewById<View>(R.id.privado).performClick()
        assertEquals(ChatPrivadoMqtt::class.java.name, shadowOf(dialogo).nextStartedActivity.component!!.className)
        assertEquals("u$sfx", DadosBase(dialogo).dadosOutroUsuarioPegar("email"))

        dialogo.findViewById<View>(R.id.addamigos).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(Apoio.esperar { Apoio.linhas("amigos", "email" to "aiko01", "emailoutro" to "u$sfx").isNotEmpty() })
        assertEquals("Yui$sfx & Rin", Apoio.linhas("amigos", "email" to "aiko01", "emailoutro" to "u$sfx")[0]["nome"])
        assertEquals(View.GONE, dialogo.findViewById<View>(R.id.addamigos).visibility)
    }

    // issue 21: a name with '&' is searched as typed; each keystroke's queue stops after its answer
    @Test
    fun usuariosListaBuscaNomeComEComercialSemAcumularFilas() {
        usuario("j$sfx", "Ana$sfx & Bia")
        usuario("l$sfx", "Ana$sfx Lima")
        val inicio = iniciarApp("aiko01")
        menu(inicio, R.id.usuarios)
        val tela = proxima(inicio) as UsuariosLista
        val lista = tela.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(Apoio.esperar { (lista.adapter?.itemCount ?: 0) > 1 })
        val antes = Apoio.dispatchersVolley()
        tela.findViewById<EditText>(R.id.editEmojicon).setText("Ana$sfx & Bia")
        assertTrue(Apoio.esperar { lista.adapter?.itemCount == 1 })
        assertEquals("Ana$sfx & Bia", texto(linhasDe(lista).single(), R.id.nome3))
        tela.findViewById<EditText>(R.id.editEmojicon).append("x")
        tela.findViewById<EditText>(R.id.editEmojicon).append("y")
        assertTrue(Apoio.esperar { lista.adapter?.itemCount == 0 })
        assertTrue(Apoio.esperar { Apoio.dispatchersVolley() <= antes })
    }

    @Test
    fun perfilDialogoMostraAvatarAbrePerfilEAmigos() {
        Apoio.entrarComo("aiko01")
        val dialogo = Apoio.abrir(PerfilDialogo::class.java, extrasDialogo("kenji02", "Kenji", "http://mediaserver.example/k.jpg"))
        assertEquals(View.GONE, dialogo.findViewById<View>(R.id.paraPainel).visibility)

        dialogo.findViewById<View>(R.id.profile_image).performClick()
        assertEquals(VideoVer::class.java.name, shadowOf(dialogo).nextStartedActivity.component!!.className)

        dialogo.findViewById<View>(R.id.perfil).performClick()
        assertEquals(DetailActivity::class.java.name, shadowOf(dialogo).nextStartedActivity.component!!.className)
        assertEquals("kenji02", DadosBase(dialogo).dadosOutroUsuarioPegar("email"))
        assertEquals("usuarios", DetailActivity.activities)

        DadosBase(dialogo).salvarDadosOutroUsuario("ninguem", "", "")
        dialogo.findViewById<View>(R.id.addamigos).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        assertTrue(Apoio.esperar { shadowOf(dialogo).peekNextStartedActivity() != null })
        assertEquals(Amigos::class.java.name, shadowOf(dialogo).nextStartedActivity.component!!.className)
        assertEquals("kenji02", DadosBase(dialogo).dadosOutroUsuarioPegar("email"))
    }

    @Test
    fun atalhoDoPainelSoApareceParaOIdDoAdmin() {
        DadosBase(Apoio.contexto).salvarMeusDados("b32f9d9a887af327", "Admin", "")
        val dialogo = Apoio.abrir(PerfilDialogo::class.java, extrasDialogo("kenji02", "Kenji", "k.jpg"))
        val painel = dialogo.findViewById<View>(R.id.paraPainel)
        assertEquals(View.VISIBLE, painel.visibility)
        painel.performClick()
        assertEquals(Painel::class.java.name, shadowOf(dialogo).nextStartedActivity.component!!.className)
        assertEquals("kenji02", Painel.paraEmail)
    }

    @Test
    fun perfilDeOutroMostraDadosObjetosPostsEContaAVisitaEOsVisitantes() {
        val x = perfilCompleto()
        Apoio.entrarComo("aiko01")
        val dialogo = Apoio.abrir(PerfilDialogo::class.java, extrasDialogo(x, "Mei$sfx", ""))
        dialogo.findViewById<View>(R.id.perfil).performClick()
        val perfil = proxima(dialogo) as DetailActivity

        assertTrue(Apoio.esperar { texto(perfil.window.decorView, R.id.myname) == "Mei$sfx" })
        assertTrue(Apoio.esperar { texto(perfil.window.decorView, R.id.pontos) == "42" })
        assertEquals("Desenhista", texto(perfil.window.decorView, R.id.descricao))
        assertEquals("8 visitas", texto(perfil.window.decorView, R.id.visitarPerfil))
        assertEquals("Pontos: 250000", texto(perfil.window.decorView, R.id.mypontos))
        assertEquals("Nível 2", texto(perfil.window.decorView, R.id.nivel))
        assertTrue(Apoio.esperar { perfil.findViewById<View>(R.id.esfe3).visibility == View.VISIBLE })
        assertEquals(View.GONE, perfil.findViewById<View>(R.id.esfe1).visibility)
        val posts = perfil.findViewById<RecyclerView>(R.id.myRecycle)
        assertTrue(Apoio.esperar { posts.adapter?.itemCount == 2 })
        assertTrue(Apoio.esperar { Apoio.linhas("usuarios", "email" to x)[0]["visitas"] == "8" })
        perfil.findViewById<View>(R.id.imagemperfil).performClick()
        assertEquals(VideoVer::class.java.name, shadowOf(perfil).nextStartedActivity.component!!.className)
        assertEquals("http://mediaserver.example/mei.jpg", VideoVer.imagerPegar)

        assertTrue(Apoio.esperar { visitantes(x).contains("aiko01") })
        val visitas = perfil.findViewById<RecyclerView>(R.id.myRecycleView)
        assertEquals(View.VISIBLE, visitas.visibility)
        assertNotNull(visitas.layoutManager)
        assertEquals(1, visitas.adapter!!.itemCount)

        Apoio.entrarComo("kenji02")
        val outra = Apoio.abrir(DetailActivity::class.java)
        val visitas2 = outra.findViewById<RecyclerView>(R.id.myRecycleView)
        assertTrue(Apoio.esperar { visitas2.adapter?.itemCount == 2 })
        assertTrue(Apoio.esperar { visitantes(x).contains("kenji02") && visitantes(x).contains("aiko01") })
        assertTrue(Apoio.esperar { Apoio.linhas("usuarios", "email" to x)[0]["visitas"] == "9" })
    }

    @Test
    fun perfilFechadoFechaOSocketDosVisitantes() {
        val x = perfilCompleto()
        Apoio.entrarComo("aiko01")
        DadosBase(Apoio.contexto).salvarDadosOutroUsuario(x, "Mei$sfx", "")
        val tela = Robolectric.buildActivity(DetailActivity::class.java).setup()
        assertTrue(Apoio.esperar { visitantes(x).contains("aiko01") })
        val campo = DetailActivity::class.java.getDeclaredField("atualizarVisitantes").apply { isAccessible = true }
        val socket = campo.get(tela.get()) as Socket
        assertTrue(socket.connected())
        tela.pause().stop().destroy()
        assertTrue(Apoio.esperar { !socket.connected() })
    }

    @Test
    fun postsDoPerfilVemDe100EmMaisAoRolar() {
        val x = "p$sfx"
        usuario(x, "Pag$sfx")
        repeat(101) { Linhas.inserir("posts", mapOf("email" to x, "nome" to "Pag", "mensagem" to "n$it", "emaildestinatario" to x)) }
        Apoio.entrarComo("aiko01")
        DadosBase(Apoio.contexto).salvarDadosOutroUsuario(x, "Pag$sfx", "")
        val perfil = Apoio.abrir(DetailActivity::class.java)
        val posts = perfil.findViewById<RecyclerView>(R.id.myRecycle)
        assertTrue(Apoio.esperar { posts.adapter?.itemCount == 100 })
        rolarAteOFim(posts)
        assertTrue(Apoio.esperar { posts.adapter?.itemCount == 101 })
    }

    // my profile's posts, on a screen where many fit: reaching the last ones loads more
    @Test
    fun meusPostsVemDe100EmMaisAoRolarComVariosNaTela() {
        val eu = "q$sfx"
        usuario(eu, "Qui$sfx")
        repeat(101) { Linhas.inserir("posts", mapOf("email" to "kenji02", "nome" to "Kenji", "mensagem" to "n$it", "emaildestinatario" to eu)) }
        Apoio.entrarComo(eu)
        val posts = abrirMeuPerfil().findViewById<RecyclerView>(R.id.myRecycle)
        assertTrue(Apoio.esperar { posts.adapter?.itemCount == 100 })
        rolarAteOFim(posts)
        assertTrue(Apoio.esperar { posts.adapter?.itemCount == 101 })
    }

    // leaving the app while the people online or my profile are still loading
    @Test
    fun sairAntesDaRespostaDePessoasOnlineOuDoPerfil() {
        Apoio.entrarComo("aiko01")
        for (tela in listOf(R.id.online, R.id.perfil)) {
            Variaveis.paraSalvar = android.os.Bundle()
            Variaveis.mContentFragment = null
            Variaveis.myTagName = "iniciofragment"
            val controle = Robolectric.buildActivity(PrinciapalActivityInicio::class.java).setup()
            Apoio.esperar(3000) { false }
            controle.get().findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(tela, 0)
            controle.get().supportFragmentManager.executePendingTransactions()
            Thread.sleep(300)
            controle.pause().stop().destroy()
            Apoio.esperar(2000) { false }
            assertTrue(controle.get().isDestroyed)
        }
    }

    @Test
    fun meuPerfilMostraMeusDadosEGuardaACorDoFundoDoBichinho() {
        val eu = perfilCompleto()
        Apoio.entrarComo(eu)
        var tela = abrirMeuPerfil()
        assertTrue(Apoio.esperar { texto(tela, R.id.pontos) == "42" && texto(tela, R.id.mypontos) == "Pontos: 250000" })
        assertEquals("Mei$sfx", texto(tela, R.id.myname))
        assertEquals("7 visitas", texto(tela, R.id.visitarPerfil))
        assertTrue(Apoio.esperar { tela.findViewById<View>(R.id.esfe3).visibility == View.VISIBLE })
        assertTrue(Apoio.esperar { (tela.findViewById<RecyclerView>(R.id.myRecycle).adapter?.itemCount ?: 0) == 2 })

        tela.findViewById<View>(R.id.peixe).performClick()
        val seletor = ShadowDialog.getLatestDialog()
        val barras = filhosDo(seletor.window!!.decorView, SeekBar::class.java)
        barras[0].progress = 10
        barras[1].progress = 20
        barras[2].progress = 30
        seletor.findViewById<View>(R.id.okColorButton).performClick()
        assertEquals(Color.rgb(10, 20, 30), (tela.findViewById<View>(R.id.fundoPeixe).background as ColorDrawable).color)
        assertEquals("#0A141E", FundoPeixe(Apoio.contexto).getDadosUsuario()["fundopeixe"])

        Variaveis.paraSalvar = android.os.Bundle()
        Variaveis.mContentFragment = null
        tela = abrirMeuPerfil()
        assertEquals(Color.rgb(10, 20, 30), (tela.findViewById<View>(R.id.fundoPeixe).background as ColorDrawable).color)
    }

    @Test
    fun seguirGravaOsDoisLadosMostraNaListaENosContadores() {
        val x = "s$sfx"
        usuario(x, "Sora$sfx")
        Apoio.entrarComo("aiko01")
        DadosBase(Apoio.contexto).salvarDadosOutroUsuario(x, "Sora$sfx", "sora.jpg")
        val perfil = Apoio.abrir(DetailActivity::class.java)
        perfil.findViewById<View>(R.id.seguidores).performClick()
        assertTrue(Apoio.esperar {
            Apoio.linhas("seguidores", "email" to "aiko01", "emailoutro" to x).isNotEmpty() &&
                Apoio.linhas("seguindo", "email" to x, "emailoutro" to "aiko01").isNotEmpty()
        })
        assertEquals("Sora$sfx", Apoio.linhas("seguindo", "email" to x, "emailoutro" to "aiko01")[0]["nome"])
        assertEquals(x, Seguidores.seguidoresId)

        val seguidores = proxima(perfil) as Seguidores
        val lista = seguidores.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(Apoio.esperar { lista.adapter?.itemCount == 1 })
        val linha = linhasDe(lista).single()
        assertEquals("Aiko", texto(linha, R.id.online))
        assertEquals(View.VISIBLE, linha.findViewById<View>(R.id.lixeira).visibility)

        val denovo = Apoio.abrir(DetailActivity::class.java)
        assertTrue(Apoio.esperar { texto(denovo.window.decorView, R.id.contarSeguidores) == " 1" })
        assertTrue(Apoio.esperar { texto(denovo.window.decorView, R.id.contarSeguindo) == " 0" })

        // my own row in her followers list: the trash stops following her
        linha.findViewById<View>(R.id.lixeira).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(Apoio.esperar {
            Apoio.linhas("seguidores", "email" to "aiko01", "emailoutro" to x).isEmpty() &&
                Apoio.linhas("seguindo", "email" to x, "emailoutro" to "aiko01").isEmpty()
        })
    }

    @Test
    fun minhaListaDeSeguindoAbreOPerfilERemoveOsDoisLados() {
        val x = "t$sfx"
        usuario(x, "Tomo$sfx")
        Linhas.inserir("seguidores", mapOf("email" to "aiko01", "emailoutro" to x, "nome" to "Aiko", "foto" to ""))
        Linhas.inserir("seguindo", mapOf("email" to x, "emailoutro" to "aiko01", "nome" to "Tomo$sfx", "foto" to "t.jpg"))
        Apoio.entrarComo("aiko01")
        val meu = abrirMeuPerfil()
        assertTrue(Apoio.esperar { texto(meu, R.id.contarSeguindo) != " 0" && texto(meu, R.id.contarSeguindo) != "" })
        meu.findViewById<View>(R.id.seguindo).performClick()
        val seguindo = proxima(meu.context as Activity) as Seguindo
        val lista = seguindo.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(Apoio.esperar { linhasDe(lista).any { texto(it, R.id.online) == "Tomo$sfx" } })
        val linha = linhasDe(lista).first { texto(it, R.id.online) == "Tomo$sfx" }

        linha.findViewById<View>(R.id.quadro2).performClick()
        val dialogo = shadowOf(seguindo).nextStartedActivity
        assertEquals(PerfilDialogo::class.java.name, dialogo.component!!.className)
        assertEquals(x, dialogo.getStringExtra("email"))

        linha.findViewById<View>(R.id.lixeira).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(Apoio.esperar {
            Apoio.linhas("seguidores", "email" to "aiko01", "emailoutro" to x).isEmpty() &&
                Apoio.linhas("seguindo", "email" to x, "emailoutro" to "aiko01").isEmpty()
        })
    }

    @Test
    fun naListaDeSeguindoDeOutroMinhaLinhaTiraOSeguirDeleEmMim() {
        val x = "g$sfx"
        usuario(x, "Goro$sfx")
        Linhas.inserir("seguidores", mapOf("email" to x, "emailoutro" to "aiko01", "nome" to "Goro$sfx", "foto" to ""))
        Linhas.inserir("seguindo", mapOf("email" to "aiko01", "emailoutro" to x, "nome" to "Aiko", "foto" to "a.jpg"))
        Apoio.entrarComo("aiko01")
        DadosBase(Apoio.contexto).salvarDadosOutroUsuario(x, "Goro$sfx", "")
        val perfil = Apoio.abrir(DetailActivity::class.java)
        perfil.findViewById<View>(R.id.seguindo).performClick()
        val seguindo = proxima(perfil) as Seguindo
        val lista = seguindo.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(Apoio.esperar { lista.adapter?.itemCount == 1 })
        val eu = linhasDe(lista).single()
        assertEquals("Aiko", texto(eu, R.id.online))
        eu.findViewById<View>(R.id.lixeira).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(Apoio.esperar {
            Apoio.linhas("seguidores", "email" to x, "emailoutro" to "aiko01").isEmpty() &&
                Apoio.linhas("seguindo", "email" to "aiko01", "emailoutro" to x).isEmpty()
        })
    }

    @Test
    fun linhasSemNomeNemFotoNasListasDeSeguirNaoDeixamFilasAbertas() {
        val x = "q$sfx"
        usuario(x, "Quin$sfx")
        // rows of an account that is gone, written with no name or photo ("null", as the app writes a missing one)
        Linhas.inserir("seguidores", mapOf("email" to "z$sfx", "emailoutro" to x, "nome" to "null", "foto" to "null"))
        Linhas.inserir("seguindo", mapOf("email" to "z$sfx", "emailoutro" to x, "nome" to "null", "foto" to "null"))
        Apoio.entrarComo("aiko01")
        DadosBase(Apoio.contexto).salvarDadosOutroUsuario(x, "Quin$sfx", "")
        val perfil = Apoio.abrir(DetailActivity::class.java)
        // binding those rows again and again, as scrolling does, leaves no queue running in either list
        perfil.findViewById<View>(R.id.seguindo).performClick()
        religar((proxima(perfil) as Seguindo).findViewById(R.id.recyclerView))
        perfil.findViewById<View>(R.id.seguidores).performClick()
        religar((proxima(perfil) as Seguidores).findViewById(R.id.recyclerView))
    }

    @Test
    fun amigosMostraAGradeEApagaSoDaMinhaLista() {
        val f = "f$sfx"
        Linhas.inserir("amigos", mapOf("email" to "aiko01", "emailoutro" to f, "nome" to "Nami$sfx", "foto" to "http://mediaserver.example/nami.jpg"))
        Apoio.entrarComo("aiko01")
        val meu = abrirMeuPerfil()
        meu.findViewById<View>(R.id.amigos).performClick()
        val amigos = proxima(meu.context as Activity) as Amigos
        val grade = amigos.findViewById<AbsListView>(R.id.myGridView)
        assertTrue(Apoio.esperar { celulas(grade).any { texto(it, R.id.online) == "Nami$sfx" } })
        assertTrue(celulas(grade).any { texto(it, R.id.online) == "Sakura" })
        val nami = celulas(grade).first { texto(it, R.id.online) == "Nami$sfx" }
        assertEquals(View.VISIBLE, nami.findViewById<View>(R.id.excluir).visibility)
        nami.findViewById<View>(R.id.excluir).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(Apoio.esperar { Apoio.linhas("amigos", "email" to "aiko01", "emailoutro" to f).isEmpty() })
        assertTrue(celulas(grade).none { texto(it, R.id.online) == "Nami$sfx" })

        DadosBase(amigos).salvarDadosOutroUsuario("aiko01", "Aiko", "")
        Apoio.entrarComo("kenji02")
        val deOutro = Apoio.abrir(Amigos::class.java)
        val grade2 = deOutro.findViewById<AbsListView>(R.id.myGridView)
        assertTrue(Apoio.esperar { celulas(grade2).any { texto(it, R.id.online) == "Sakura" } })
        assertTrue(celulas(grade2).all { it.findViewById<View>(R.id.excluir).visibility == View.GONE })

        // the drawer's "Amigos" shows my friends, not the last profile's
        DadosBase(amigos).salvarDadosOutroUsuario("kenji02", "Kenji", "")
        val shell = iniciarApp("aiko01")
        menu(shell, R.id.amigos)
        val doMenu = proxima(shell) as Amigos
        assertTrue(Apoio.esperar { celulas(doMenu.findViewById(R.id.myGridView)).any { texto(it, R.id.online) == "Sakura" } })
    }

    @Test
    fun alertasListaOsMeusEAbremOPerfilDeQuemAvisou() {
        val x = "a$sfx"
        usuario("eu$sfx", "Eu$sfx")
        Linhas.inserir("alertas", mapOf("email" to "eu$sfx", "emailoutro" to x, "nome" to "Hana$sfx", "imagem" to "", "mensagem" to "curtiu $sfx"))
        Apoio.entrarComo("eu$sfx")
        DadosBase(Apoio.contexto).salvarDadosOutroUsuario("kenji02", "Kenji", "")
        val perfil = Apoio.abrir(DetailActivity::class.java)
        clicarDescricao(perfil, R.string.la_alertas)
        // the thread that opens the connection for the alerts is noted: the screen's own thread must not wait on the network
        val abriram = java.util.Collections.synchronizedList(ArrayList<Thread>())
        val padrao = ProxySelector.getDefault()
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI): List<Proxy> = padrao.select(uri).also { if (uri.path.endsWith("recuperaralerta.php")) abriram.add(Thread.currentThread()) }
            override fun connectFailed(uri: URI, sa: SocketAddress, ioe: IOException) = padrao.connectFailed(uri, sa, ioe)
        })
        val alertas = proxima(perfil) as Alertas
        val lista = alertas.findViewById<RecyclerView>(R.id.recyclerView)
        try { assertTrue(Apoio.esperar { lista.adapter?.itemCount == 1 }) } finally { ProxySelector.setDefault(padrao) }
        assertTrue(abriram.isNotEmpty() && Looper.getMainLooper().thread !in abriram)
        val linha = linhasDe(lista).single()
        assertEquals("Hana$sfx", texto(linha, R.id.nome))
        assertEquals("curtiu $sfx", texto(linha, R.id.online))
        linha.findViewById<View>(R.id.quadro2).performClick()
        assertEquals(DetailActivity::class.java.name, shadowOf(alertas).nextStartedActivity.component!!.className)
        assertEquals(x, DadosBase(alertas).dadosOutroUsuarioPegar("email"))
    }

    @Test
    fun alertasSemConexaoAvisamENaoBuscam() {
        Apoio.entrarComo("aiko01")
        val cm = Apoio.contexto.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setActiveNetworkInfo(null)
        val alertas = Apoio.abrir(Alertas::class.java)
        assertTrue(Apoio.esperar { ShadowToast.getTextOfLatestToast() == alertas.getString(R.string.indisponivel) })
        assertEquals(null, alertas.findViewById<RecyclerView>(R.id.recyclerView).adapter)
    }

    // ---- helpers ----

    private fun usuario(email: String, nome: String, vararg extra: Pair<String, String>) {
        Linhas.inserir("usuarios", mapOf("email" to email, "nome" to nome, *extra))
    }

    /** A user with description, points, visits, otacoins, one esfera and two posts on the profile. */
    private fun perfilCompleto(): String {
        val x = "m$sfx"
        usuario(x, "Mei$sfx", "foto" to "http://mediaserver.example/mei.jpg", "descricao" to "Desenhista", "pontos" to "250000", "visitas" to "7")
        Linhas.inserir("otacoins", mapOf("email" to x, "otacoins" to "42"))
        Linhas.inserir("objetos", mapOf("email" to x, "esfera3" to "1"))
        repeat(2) { Linhas.inserir("posts", mapOf("email" to "kenji02", "nome" to "Kenji", "mensagem" to "oi $it", "emaildestinatario" to x)) }
        return x
    }

    private fun visitantes(email: String): String {
        val b = Apoio.linhas("usuarios", "email" to email)[0]["visitantes"].toString()
        return if (b.isEmpty()) "" else String(Base64.decode(b, Base64.DEFAULT))
    }

    private fun extrasDialogo(email: String, nome: String, foto: String) =
        Intent(Apoio.contexto, PerfilDialogo::class.java)
            .putExtra("email", email).putExtra("nome", nome).putExtra("foto", foto).putExtra("activities", "usuarios")

    private fun iniciarApp(email: String): PrinciapalActivityInicio {
        Apoio.entrarComo(email)
        return Robolectric.buildActivity(PrinciapalActivityInicio::class.java).setup().get()
    }

    private fun menu(activity: Activity, id: Int) {
        activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(id, 0)
        Apoio.esperar(300) { false }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : Fragment> fragmento(activity: PrinciapalActivityInicio, tag: String): T {
        Apoio.esperar { activity.supportFragmentManager.findFragmentByTag(tag)?.view != null }
        return activity.supportFragmentManager.findFragmentByTag(tag) as T
    }

    private fun abrirMeuPerfil(): View {
        val inicio = Robolectric.buildActivity(PrinciapalActivityInicio::class.java).setup().get()
        menu(inicio, R.id.perfil)
        return fragmento<PerfilPage>(inicio, "perfil").requireView()
    }

    @Suppress("UNCHECKED_CAST")
    private fun proxima(de: Activity): Activity {
        val i = shadowOf(de).nextStartedActivity
        assertNotNull(i)
        return Robolectric.buildActivity(Class.forName(i.component!!.className) as Class<Activity>, i).setup().get()
    }

    /** Clicks the view whose content description is that string (the layout's android:onClick views). */
    private fun clicarDescricao(activity: Activity, descricao: Int) {
        val achados = ArrayList<View>()
        activity.window.decorView.findViewsWithText(achados, activity.getString(descricao), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        achados.first().performClick()
    }

    /** A screen where many posts fit, scrolled down past the last ones. */
    private fun rolarAteOFim(posts: RecyclerView) {
        medir(posts, 4000)
        (posts.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(85, 0)
        medir(posts, 4000)
        repeat(40) { posts.scrollBy(0, 400) }
    }

    private fun medir(v: View, altura: Int = 1920) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(altura, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, 1080, altura)
    }

    private fun linhasDe(lista: RecyclerView): List<View> {
        medir(lista)
        return (0 until lista.childCount).map { lista.getChildAt(it) }
    }

    private fun religar(lista: RecyclerView) {
        assertTrue(Apoio.esperar { (lista.adapter?.itemCount ?: 0) > 0 })
        linhasDe(lista)
        Apoio.esperar(1000) { false }
        val antes = Apoio.dispatchersVolley()
        repeat(3) {
            lista.adapter!!.notifyDataSetChanged()
            linhasDe(lista)
            Apoio.esperar(300) { false }
        }
        assertTrue(Apoio.esperar { Apoio.dispatchersVolley() <= antes })
    }

    private fun celulas(grade: AbsListView): List<View> {
        medir(grade)
        return (0 until grade.childCount).map { grade.getChildAt(it) }
    }

    private fun texto(v: View, id: Int) = v.findViewById<TextView>(id)?.text?.toString() ?: ""

    @Suppress("UNCHECKED_CAST")
    private fun <T : View> filhosDo(v: View, tipo: Class<T>): List<T> {
        val r = ArrayList<T>()
        if (tipo.isInstance(v)) r.add(v as T)
        if (v is ViewGroup) for (i in 0 until v.childCount) r.addAll(filhosDo(v.getChildAt(i), tipo))
        return r
    }
}
