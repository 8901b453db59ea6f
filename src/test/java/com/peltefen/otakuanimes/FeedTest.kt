package com.peltefen.otakuanimes

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationView
import com.peltefen.otakuanimes.abretro.LINK12
import com.peltefen.otakuanimes.adapitadores.AddStore
import com.peltefen.otakuanimes.adapitadores.MyExoplayer
import com.peltefen.otakuanimes.adapitadores.Painel
import com.peltefen.otakuanimes.adapitadores.PerfilDialogo
import com.peltefen.otakuanimes.adapitadores.VisualizarStore
import com.peltefen.otakuanimes.base.FeedsAdapter
import com.peltefen.otakuanimes.base.PrinciapalActivityInicio
import com.peltefen.otakuanimes.base.activities.InicioActivity
import com.peltefen.otakuanimes.main.DetailActivity
import com.peltefen.otakuanimes.servidores.Linhas
import com.peltefen.otakuanimes.servidores.ShadowWebViewRequisicoes
import com.peltefen.otakuanimes.todoapp.ui.main.AddPosts
import com.peltefen.otakuanimes.todoapp.ui.main.VideoVer
import com.peltefen.otakuanimes.todoapp.ui.main.musicas.MainActivityMusicas
import com.peltefen.otakuanimes.todoapp.ui.main.tab6.MainActivity6
import com.peltefen.otakuanimes.todoapp.ui.main.tab7.MainActivity7
import com.peltefen.otakuanimes.youtube.PlayerViewYoutubeActivity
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
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL
import java.net.URLEncoder
import java.time.Duration
import java.util.Locale

// Issue 5: the feed, reactions, comments, reports, posts, stories, media screens, viewers and translation,
// each driven from the app's start against the stand-in servers.
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FeedTest.WebViewGuardada::class])
class FeedTest {
    private val sfx = java.lang.Long.toString(System.nanoTime(), 36)

    /** The device's WebView, kept so a test can see what a hidden WebView loaded and answer as a page would. */
    @Implements(WebView::class)
    class WebViewGuardada : ShadowWebViewRequisicoes() {
        @RealObject
        lateinit var real: WebView

        @Implementation
        override fun loadUrl(url: String?, cabecalhos: MutableMap<String, String>?) {
            super.loadUrl(url, cabecalhos)
            carregadas.add(this)
        }

        companion object {
            val carregadas = ArrayList<WebViewGuardada>()
        }
    }

    @Before
    fun antes() {
        Apoio.servidores()
        Variaveis.paraSalvar = android.os.Bundle()
        Variaveis.mContentFragment = null
        Variaveis.myTagName = "iniciofragment"
        Variaveis.contarPosts = 100
        MyApplication.esperar = true
        WebViewGuardada.carregadas.clear()
    }

    // 1
    @Test
    fun feedMostraOsPostsContaQuemEstaOnlineAtualizaRolaEGuardaCopia() {
        post("kenji02", "Kenji", "primeiro $sfx")
        val online = Apoio.linhas("usuarios").count { it["modo"] == "online" && it["email"] != "aiko01" }
        val shell = iniciarApp("aiko01")
        val feed = abrirFeed(shell)
        val tela = feed.requireView()
        val lista = tela.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals("primeiro $sfx", texto(item(lista, 0), R.id.textoDaLinha))
        assertTrue(Apoio.esperar { texto(tela, R.id.pessoas) == online.toString() })
        assertTrue(File(shell.filesDir, "postes.json").readText().contains("primeiro $sfx"))

        post("sakura03", "Sakura", "segundo $sfx")
        val puxar = tela.findViewById<SwipeRefreshLayout>(R.id.swipe)
        val ouvinte = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (ouvinte.get(puxar) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        assertTrue(Apoio.esperar(9000) { texto(item(lista, 0), R.id.textoDaLinha) == "segundo $sfx" })
        assertEquals("primeiro $sfx", texto(item(lista, 1), R.id.textoDaLinha))

        // a screen one post high: scrolling down to the last post asks for 100 more
        val ultimo = item(lista, lista.adapter!!.itemCount - 1)
        val penultimo = item(lista, lista.adapter!!.itemCount - 2)
        val alto = ultimo.height
        val doisPosts = ultimo.bottom - penultimo.top
        medir(lista, alto + 10)
        val antigo = lista.adapter
        repeat(400) { if (Variaveis.contarPosts == 100) lista.scrollBy(0, 300) }
        assertEquals(200, Variaveis.contarPosts)
        // and a screen the last two posts high too
        assertTrue(Apoio.esperar { lista.adapter !== antigo })
        medir(lista, doisPosts + alto / 2)
        repeat(400) { if (Variaveis.contarPosts == 200) lista.scrollBy(0, 300) }
        assertEquals(300, Variaveis.contarPosts)
    }

    // 2
    @Test
    fun reacoesContamEOCoracaoContaUmaVezEDaOtacoinsAoAutor() {
        val autor = usuario("r$sfx")
        val id = post(autor, "Autor", "reaja $sfx")
        val lista = abrirFeed(iniciarApp("aiko01")).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val v = item(lista, 0)
        v.findViewById<View>(R.id.likes).performClick()
        v.findViewById<View>(R.id.amei).performClick()
        v.findViewById<View>(R.id.zangado).performClick()
        v.findViewById<View>(R.id.dislike).performClick()
        v.findViewById<View>(R.id.dislike).performClick()
        assertTrue(Apoio.esperar { linhaPost(id).let { it["emojinlike"] == "1" && it["emojinolhocora"] == "1" && it["emojinzangado"] == "1" && it["emojindislike"] == "1" } })
        assertEquals("1", texto(v, R.id.contardislike))
        assertTrue(Apoio.esperar { linhaPost(id)["likesotacoins"] == "[\"aiko01\"]" })
        assertTrue(Apoio.esperar { Apoio.linhas("otacoins", "email" to autor).firstOrNull()?.get("otacoins") == "1" })
    }

    // a 💟 given after someone else's counts once, also when tapped again after scrolling away and back
    @Test
    fun coracaoDadoDepoisDeOutroContaUmaVezAoRolar() {
        val id = post(usuario("h$sfx"), "Autor", "role $sfx", "likesotacoins" to "[\"kenji02\"]", "emojindislike" to "1")
        val lista = abrirFeed(iniciarApp("aiko01")).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        item(lista, 0).findViewById<View>(R.id.dislike).performClick()
        assertTrue(Apoio.esperar { linhaPost(id)["emojindislike"] == "2" })
        repeat(20) { lista.scrollBy(0, 600) }
        repeat(20) { lista.scrollBy(0, -600) }
        item(lista, 0).findViewById<View>(R.id.dislike).performClick()
        Apoio.esperar(1500) { false }
        assertEquals("2", linhaPost(id)["emojindislike"])
        assertEquals("[\"kenji02\",\"aiko01\"]", linhaPost(id)["likesotacoins"])
    }

    // rule: a 💟 already given by me (listed in likesotacoins) counts nothing, even on a new screen
    @Test
    fun coracaoJaDadoNaoContaDeNovo() {
        val autor = usuario("j$sfx")
        val id = post(autor, "Autor", "ja curti $sfx", "likesotacoins" to "[\"aiko01\"]", "emojindislike" to "1")
        val lista = abrirFeed(iniciarApp("aiko01")).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        item(lista, 0).findViewById<View>(R.id.dislike).performClick()
        Apoio.esperar(1500) { false }
        assertEquals("1", linhaPost(id)["emojindislike"])
        assertTrue(Apoio.linhas("otacoins", "email" to autor).isEmpty())
    }

    // 3
    @Test
    fun comentariosMostraTresOuTodosEnviaNotificaDenunciaApagaEAbrePerfil() {
        val autor = usuario("c$sfx")
        val comentarios = JSONArray((1..4).map {
            mapOf("nome" to "Kenji", "email" to "kenji02", "foto" to FOTO, "mensagem" to "c$it $sfx", "datas" to "01/05")
        }).toString()
        val id = post(autor, "Autor", "comente $sfx", "mensagemcomparti" to comentarios)
        val shell = iniciarApp("aiko01")
        val lista = abrirFeed(shell).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        var v = item(lista, 0)
        val bolhas = v.findViewById<ViewGroup>(R.id.paraComentarios)
        assertEquals(3, bolhas.childCount)
        v.findViewById<View>(R.id.verComentarios).performClick()
        assertEquals(4, bolhas.childCount)
        v.findViewById<View>(R.id.verComentarios).performClick()
        assertEquals(3, bolhas.childCount)

        // apagar tira a bolha tocada
        bolhas.getChildAt(2).findViewById<View>(R.id.deletar).performClick()
        assertEquals(listOf("c1 $sfx", "c2 $sfx"), (0 until bolhas.childCount).map { texto(bolhas.getChildAt(it), R.id.mensagem) })

        // denunciar
        bolhas.getChildAt(1).findViewById<ImageButton>(R.id.denunciar).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(Apoio.esperar { Apoio.linhas("denuncias", "email" to "kenji02").any { base64(it["mensagem"]) == "c2 $sfx" } })

        // perfil de quem comentou
        bolhas.getChildAt(0).findViewById<View>(R.id.imagemperfil).performClick()
        val perfil = shadowOf(shell).nextStartedActivity
        assertEquals(PerfilDialogo::class.java.name, perfil.component!!.className)
        assertEquals("kenji02", perfil.getStringExtra("email"))

        // enviar
        v = item(lista, 0)
        v.findViewById<EditText>(R.id.editEmojicon).setText("meu $sfx")
        v.findViewById<View>(R.id.enviar).performClick()
        assertTrue(Apoio.esperar { linhaPost(id)["mensagemcomparti"].toString().contains("meu $sfx") })
        val salvos = JSONArray(linhaPost(id)["mensagemcomparti"].toString())
        assertEquals(5, salvos.length())
        assertEquals("aiko01", salvos.getJSONObject(4).getString("email"))
        assertTrue(Apoio.esperar { Apoio.linhas("alertas", "email" to autor).any { it["mensagem"].toString().contains("meu $sfx") } })
    }

    // rule: a banned user cannot comment; the button leads to the profile screen instead
    @Test
    fun banidoNaoComenta() {
        val eu = usuario("b$sfx")
        Linhas.inserir("bloqueados", mapOf("email" to eu, "nome" to "Ban"))
        val id = post("kenji02", "Kenji", "sem comentario $sfx")
        val shell = iniciarApp(eu)
        val v = item(abrirFeed(shell).requireView().findViewById(R.id.recyclerView), 0)
        v.findViewById<EditText>(R.id.editEmojicon).setText("proibido $sfx")
        v.findViewById<View>(R.id.enviar).performClick()
        assertEquals(DetailActivity::class.java.name, shadowOf(shell).nextStartedActivity.component!!.className)
        Apoio.esperar(1500) { false }
        assertEquals("", linhaPost(id)["mensagemcomparti"])
    }

    // a comment joins the ones on the server, also those written after the feed loaded, with its text as typed
    @Test
    fun comentarioJuntaAosDoServidorComOTextoComoDigitado() {
        val c = { quem: String, texto: String -> JSONObject().put("nome", quem).put("email", quem).put("foto", FOTO).put("mensagem", texto).put("datas", "01/05") }
        val id = post("kenji02", "Kenji", "comente $sfx", "mensagemcomparti" to JSONArray().put(c("kenji02", "um $sfx")).toString())
        val v = item(abrirFeed(iniciarApp("aiko01")).requireView().findViewById(R.id.recyclerView), 0)
        Linhas.atualizar("posts", mapOf("id" to id.toString()), mapOf("mensagemcomparti" to JSONArray().put(c("kenji02", "um $sfx")).put(c("sakura03", "dois $sfx")).toString()))
        v.findViewById<EditText>(R.id.editEmojicon).setText("1+1 = 2 & 100% $sfx")
        v.findViewById<View>(R.id.enviar).performClick()
        assertTrue(Apoio.esperar { linhaPost(id)["mensagemcomparti"].toString().contains("100%") })
        val salvos = JSONArray(linhaPost(id)["mensagemcomparti"].toString())
        assertEquals(listOf("um $sfx", "dois $sfx", "1+1 = 2 & 100% $sfx"), (0 until salvos.length()).map { salvos.getJSONObject(it).getString("mensagem") })
    }

    // 4
    @Test
    fun denunciarPostApagarOMeuEAdminVaiAoPainel() {
        val outro = post("kenji02", "Kenji", "~~~ denuncie $sfx") // its Base64 has a '+'
        val meu = post("aiko01", "Aiko", "apague $sfx")
        val shell = iniciarApp("aiko01")
        val lista = abrirFeed(shell).requireView().findViewById<RecyclerView>(R.id.recyclerView)

        val mine = item(lista, 0)
        assertEquals(View.GONE, mine.findViewById<View>(R.id.denunciar).visibility)
        mine.findViewById<View>(R.id.lixeira).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(Apoio.esperar { Apoio.linhas("posts", "id" to meu.toString()).isEmpty() })
        assertTrue(Apoio.esperar { texto(item(lista, 0), R.id.textoDaLinha) == "~~~ denuncie $sfx" })

        val dele = item(lista, 0)
        assertEquals(View.GONE, dele.findViewById<View>(R.id.lixeira).visibility)
        dele.findViewById<View>(R.id.denunciar).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(Apoio.esperar { Apoio.linhas("denuncias", "deletarlink" to com.peltefen.otakuanimes.abretro.LINK13 + outro).isNotEmpty() })
        assertEquals("~~~ denuncie $sfx", base64(Apoio.linhas("denuncias", "deletarlink" to com.peltefen.otakuanimes.abretro.LINK13 + outro)[0]["mensagem"]))
        assertTrue(Apoio.esperar { texto(item(lista, 0), R.id.textoDaLinha) != "~~~ denuncie $sfx" })

        val admin = iniciarApp("b32f9d9a887af327")
        val alvo = post("kenji02", "Kenji", "admin ve $sfx")
        val v = item(abrirFeed(admin).requireView().findViewById(R.id.recyclerView), 0)
        assertEquals("admin ve $sfx", texto(v, R.id.textoDaLinha))
        v.findViewById<View>(R.id.lixeira).performClick()
        assertEquals(Painel::class.java.name, shadowOf(admin).nextStartedActivity.component!!.className)
        assertEquals(alvo.toString(), Painel.idPublicacao)
    }

    // 5
    @Test
    fun adicionarPostComImagemEAudioNoMeuENoPerfilDeOutro() {
        val shell = iniciarApp("aiko01")
        menu(shell, R.id.addpost)
        val add = abrir(shadowOf(shell).nextStartedActivity) as AddPosts
        add.findViewById<EditText>(R.id.mensagem).setText("com foto $sfx")
        anexar(add, R.id.addImagem, "foto.jpg")
        add.findViewById<View>(R.id.publicar).performClick()
        assertTrue(Apoio.esperar { Apoio.linhas("posts", "mensagem" to "com foto $sfx").isNotEmpty() })
        val linha = Apoio.linhas("posts", "mensagem" to "com foto $sfx")[0]
        assertEquals("aiko01", linha["email"])
        assertEquals("aiko01", linha["emaildestinatario"])
        assertTrue(linha["imagem"].toString().startsWith("http://mediaserver.example/files/uploads/"))
        assertEquals(200, (URL(linha["imagem"].toString()).openConnection() as java.net.HttpURLConnection).responseCode)

        // no perfil de outro: o post de kenji no perfil de Sakura leva ao perfil dela, e dali a um post para ela
        post("kenji02", "Kenji", "para sakura $sfx", "emaildestinatario" to "sakura03", "meunome" to "Sakura")
        val shell2 = iniciarApp("aiko01")
        val v = item(abrirFeed(shell2).requireView().findViewById(R.id.recyclerView), 0)
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.outroPerfil).visibility)
        v.findViewById<View>(R.id.imagemperfil2).performClick()
        val perfil = abrir(shadowOf(shell2).nextStartedActivity)
        perfil.findViewById<FloatingActionButton>(R.id.addpostsPerfil).performClick()
        val add2 = abrir(shadowOf(perfil).nextStartedActivity) as AddPosts
        add2.findViewById<EditText>(R.id.mensagem).setText("musica $sfx")
        anexar(add2, R.id.addAudio, "tema.mp3")
        add2.findViewById<View>(R.id.publicar).performClick()
        assertTrue(Apoio.esperar { Apoio.linhas("posts", "mensagem" to "musica $sfx").isNotEmpty() })
        val l2 = Apoio.linhas("posts", "mensagem" to "musica $sfx")[0]
        assertEquals("aiko01", l2["email"])
        assertEquals("sakura03", l2["emaildestinatario"])
        assertEquals("Sakura", l2["meunome"])
        assertTrue(l2["audio"].toString().contains("webrstapp"))
    }

    // rule: nothing to publish, nothing sent
    @Test
    fun postVazioNaoEEnviado() {
        Apoio.entrarComo("aiko01")
        val antes = Apoio.linhas("posts").size
        val add = Apoio.abrir(AddPosts::class.java)
        add.findViewById<View>(R.id.publicar).performClick()
        assertEquals(add.getString(R.string.tela_store_vazio), ShadowToast.getTextOfLatestToast())
        assertFalse(add.isFinishing)
        Apoio.esperar(800) { false }
        assertEquals(antes, Apoio.linhas("posts").size)
    }

    // 6
    @Test
    fun storiesNaLinhaVerUmEAdicionar() {
        val shell = iniciarApp("aiko01")
        val tela = abrirFeed(shell).requireView()
        val linha = tela.findViewById<RecyclerView>(R.id.myRecycleView)
        val stores = Apoio.linhas("stores").filter { it["email"].toString().isNotEmpty() }
        assertTrue(Apoio.esperar { linha.adapter?.itemCount == minOf(stores.size, 30) })
        medir(linha, 300)
        linha.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.quadro).performClick()
        assertEquals(1, VisualizarStore.paracontarStrory)
        val ver = abrir(shadowOf(shell).nextStartedActivity)
        assertEquals(stores.reversed()[1]["nome"], texto(ver.window.decorView, R.id.nome))
        assertEquals("2/${stores.size}", texto(ver.window.decorView, R.id.contar))

        tela.findViewById<View>(R.id.addstore).performClick()
        val add = abrir(shadowOf(shell).nextStartedActivity) as AddStore
        val campo = add.findViewById<FrameLayout>(R.id.mensagemLayout).getChildAt(0) as EditText
        campo.setText("story $sfx")
        anexar(add, R.id.addVideo, "clipe.mp4")
        assertTrue(Apoio.esperar { AddStore.videosPegar != null })
        add.findViewById<View>(R.id.enviar).performClick()
        assertTrue(Apoio.esperar { Apoio.linhas("stores", "mensagem" to "story $sfx").isNotEmpty() })
        val s = Apoio.linhas("stores", "mensagem" to "story $sfx")[0]
        assertEquals("aiko01", s["email"])
        assertEquals(AddStore.videosPegar, s["video"])
    }

    // 7
    @Test
    fun imagensVideosEMusicasComAtualizarEComentarios() {
        val img = post("kenji02", "Kenji", "img $sfx", "imagem" to "http://mediaserver.example/files/uploads/webrstapp/i$sfx.jpg")
        val vid = post("kenji02", "Kenji", "vid $sfx", "video" to "http://mediaserver.example/files/uploads/webrstapp/v$sfx.mp4")
        post("kenji02", "Kenji", "som $sfx", "audio" to "http://mediaserver.example/files/uploads/webrstapp/s$sfx.mp3")
        val shell = iniciarApp("aiko01")

        menu(shell, R.id.imagens)
        val imagens = abrir(shadowOf(shell).nextStartedActivity) as MainActivity6
        val li = imagens.findViewById<RecyclerView>(R.id.recyclerView)
        // the image and video screens show the media without the text
        assertTrue(Apoio.esperar { imagens.listContents2?.firstOrNull()?.id == img.toInt() })
        post("sakura03", "Sakura", "img2 $sfx", "imagem" to "http://mediaserver.example/files/uploads/webrstapp/j$sfx.jpg")
        val ouvinte = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (ouvinte.get(imagens.findViewById<SwipeRefreshLayout>(R.id.swipe)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        assertTrue(Apoio.esperar { imagens.listContents2?.firstOrNull()?.imagem?.endsWith("j$sfx.jpg") == true })
        assertEquals(img.toInt(), imagens.listContents2!![1].id)
        val v = item(li, 1)
        v.findViewById<EditText>(R.id.editEmojicon).setText("bonita $sfx")
        v.findViewById<View>(R.id.enviar).performClick()
        assertTrue(Apoio.esperar { linhaPost(img)["mensagemcomparti"].toString().contains("bonita $sfx") })

        menu(shell, R.id.videos)
        val videos = abrir(shadowOf(shell).nextStartedActivity) as MainActivity7
        assertTrue(Apoio.esperar { videos.listContents2?.firstOrNull()?.id == vid.toInt() })

        menu(shell, R.id.musicas)
        val musicas = abrir(shadowOf(shell).nextStartedActivity) as MainActivityMusicas
        val lm = musicas.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(Apoio.esperar { lm.adapter != null && lm.adapter!!.itemCount > 0 })
        medir(lm)
        assertEquals("Kenji: som $sfx", texto(lm.getChildAt(0), R.id.nomeMusica))
    }

    // 8
    @Test
    fun verImagemYoutubeEVideoEAudioNoPlayerDaTela() {
        post("kenji02", "Kenji", "yt $sfx", "video" to "https://youtu.be/abc$sfx")
        post("kenji02", "Kenji", "foto $sfx", "imagem" to "http://mediaserver.example/files/uploads/webrstapp/f$sfx.jpg")
        val filme = post("kenji02", "Kenji", "filme $sfx", "video" to "http://mediaserver.example/files/uploads/webrstapp/m$sfx.mp4")
        post("kenji02", "Kenji", "audio $sfx", "audio" to "http://mediaserver.example/files/uploads/webrstapp/a$sfx.mp3")
        val shell = iniciarApp("aiko01")
        val lista = abrirFeed(shell).requireView().findViewById<RecyclerView>(R.id.recyclerView)

        // the player's media cache keeps to its own folder: what else the cache folder holds stays (a new process: no cache yet)
        MyExoplayer.simpleCache = null
        MyExoplayer.exoDatabaseProvider = null
        val guardado = File(shell.cacheDir, "outros/guardado$sfx").apply { parentFile!!.mkdirs(); writeText(sfx) }
        item(lista, 0).findViewById<View>(R.id.botaopMusicas).performClick()
        assertEquals(View.VISIBLE, shell.findViewById<View>(R.id.exoplay).visibility)
        assertTrue(MyExoplayer.usPlayer!!.currentMediaItem!!.playbackProperties!!.uri.toString().endsWith("a$sfx.mp3"))
        MyExoplayer.simpleCache!!.keys // returns once the cache has started
        assertTrue(guardado.exists())

        item(lista, 1).findViewById<View>(R.id.botaop).performClick()
        assertTrue(MyExoplayer.usPlayer!!.currentMediaItem!!.playbackProperties!!.uri.toString().endsWith("m$sfx.mp4"))

        item(lista, 2).findViewById<View>(R.id.imagemDaLinha).performClick()
        val img = shadowOf(shell).nextStartedActivity
        assertEquals(VideoVer::class.java.name, img.component!!.className)
        assertEquals("http://mediaserver.example/files/uploads/webrstapp/f$sfx.jpg", VideoVer.imagerPegar)

        item(lista, 3).findViewById<View>(R.id.botaop).performClick()
        val yt = shadowOf(shell).nextStartedActivity
        assertEquals(PlayerViewYoutubeActivity::class.java.name, yt.component!!.className)
        val player = abrir(yt)
        assertEquals("https://www.youtube.com/embed/abc$sfx?autoplay=1",
            shadowOf(player.findViewById<WebView>(R.id.youtubeWeb)).lastLoadedUrl)

        // the video-posts screen plays in its own player frame
        menu(shell, R.id.videos)
        val videos = abrir(shadowOf(shell).nextStartedActivity) as MainActivity7
        val lv = videos.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(Apoio.esperar { videos.listContents2?.firstOrNull()?.id == filme.toInt() })
        item(lv, 0).findViewById<View>(R.id.botaop).performClick()
        assertEquals(View.VISIBLE, videos.findViewById<View>(R.id.exoplay).visibility)
        assertTrue(MyExoplayer.usPlayer!!.currentMediaItem!!.playbackProperties!!.uri.toString().endsWith("m$sfx.mp4"))

        // and the images screen; the frame's X closes it
        post("kenji02", "Kenji", "foto com som $sfx", "imagem" to "http://mediaserver.example/files/uploads/webrstapp/g$sfx.jpg",
            "audio" to "http://mediaserver.example/files/uploads/webrstapp/b$sfx.mp3")
        menu(shell, R.id.imagens)
        val imagens = abrir(shadowOf(shell).nextStartedActivity) as MainActivity6
        assertTrue(Apoio.esperar { imagens.listContents2?.firstOrNull()?.audio?.endsWith("b$sfx.mp3") == true })
        item(imagens.findViewById(R.id.recyclerView), 0).findViewById<View>(R.id.botaopMusicas).performClick()
        assertEquals(View.VISIBLE, imagens.findViewById<View>(R.id.exoplay).visibility)
        imagens.findViewById<View>(R.id.fecharExoplay).performClick()
        assertEquals(View.GONE, imagens.findViewById<View>(R.id.exoplay).visibility)
    }

    // issue 21: the video screen loads 100 more posts once its last post is in view, several posts on the screen
    @Test
    fun videosCarregamMaisAoRolarAteOUltimo() {
        repeat(101) { post("kenji02", "Kenji", "v$it $sfx", "video" to "http://mediaserver.example/files/uploads/webrstapp/v$it$sfx.mp4") }
        val shell = iniciarApp("aiko01")
        menu(shell, R.id.videos)
        val videos = abrir(shadowOf(shell).nextStartedActivity) as MainActivity7
        val lista = videos.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(Apoio.esperar { videos.mFeedAdapter?.itemCount == 100 })
        item(lista, 97)
        repeat(50) { if (videos.contarPosts == 100) { lista.scrollBy(0, 300); medir(lista) } }
        assertTrue(Apoio.esperar { (videos.mFeedAdapter?.itemCount ?: 0) > 100 })
    }

    // issue 21: a .jpg picture opened from the feed stays a picture when the screen turns
    @Test
    fun imagemJpgContinuaImagemAoGirarATela() {
        val foto = "http://mediaserver.example/files/uploads/webrstapp/g$sfx.jpg"
        post("kenji02", "Kenji", "giro $sfx", "imagem" to foto)
        val shell = iniciarApp("aiko01")
        val lista = abrirFeed(shell).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        item(lista, 0).findViewById<View>(R.id.imagemDaLinha).performClick()
        val tela = Robolectric.buildActivity(VideoVer::class.java, shadowOf(shell).nextStartedActivity).setup()
        assertEquals(foto, shadowOf(tela.get().findViewById<WebView>(R.id.mywebvideo)).lastLoadedUrl)
        tela.recreate()
        assertEquals(foto, shadowOf(tela.get().findViewById<WebView>(R.id.mywebvideo)).lastLoadedUrl)
    }

    // 9
    @Test
    fun traduzirLeAPaginaDoTradutorNoWebViewEscondido() {
        post("kenji02", "Kenji", "Olá #$sfx")
        val shell = iniciarApp("aiko01")
        val lista = abrirFeed(shell).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val v = item(lista, 0)
        v.findViewById<View>(R.id.traduzir).performClick()
        val espera = ShadowDialog.getLatestDialog()
        assertTrue(espera.isShowing)
        val url = LINK12 + URLEncoder.encode("Olá #$sfx", "UTF-8") + "&idioma=" + Locale.getDefault().language
        val web = WebViewGuardada.carregadas.last { it.lastLoadedUrl == url }
        // what the device's WebView does with the page: the resource loads, then the script reads .mensagem
        val pagina = URL(url).readText()
        web.webViewClient.onLoadResource(web.real, url)
        val lido = Regex("class=\"mensagem\">([^<]*)<").find(pagina)!!.groupValues[1]
        assertEquals("document.getElementsByClassName(\"mensagem\")[0].innerText", web.lastEvaluatedJavascript)
        // a translator page answering in English
        web.lastEvaluatedJavascriptCallback.onReceiveValue("\"Hello $sfx\"")
        assertEquals("Olá #$sfx", lido)
        assertEquals("Hello $sfx", texto(v, R.id.textoDaLinha))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertFalse(espera.isShowing)
    }

    // ---- helpers ----

    private val FOTO = "http://chatserver.example/dashboard/php/uploads/otaku_anime_ultimate_chat/publicoImagens/kenji.jpg"

    private fun base64(s: Any?) = String(Base64.decode(s.toString(), Base64.DEFAULT))

    private fun usuario(email: String): String {
        Linhas.inserir("usuarios", mapOf("email" to email, "nome" to "U$email"))
        return email
    }

    private fun post(email: String, nome: String, mensagem: String, vararg extra: Pair<String, String>): Long {
        val linha = Linhas.inserir("posts", mapOf("email" to email, "nome" to nome, "mensagem" to mensagem,
            "emaildestinatario" to email, "meunome" to nome, *extra))
        return linha["id"] as Long
    }

    private fun linhaPost(id: Long) = Apoio.linhas("posts", "id" to id.toString()).first()

    private fun iniciarApp(email: String): PrinciapalActivityInicio {
        Apoio.entrarComo(email)
        return Robolectric.buildActivity(PrinciapalActivityInicio::class.java).setup().get()
    }

    private fun menu(activity: Activity, id: Int) {
        activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(id, 0)
        Apoio.esperar(300) { false }
    }

    private fun abrirFeed(shell: PrinciapalActivityInicio): InicioActivity {
        menu(shell, R.id.posts)
        assertTrue(Apoio.esperar { shell.supportFragmentManager.findFragmentByTag("posts")?.view != null })
        val feed = shell.supportFragmentManager.findFragmentByTag("posts") as InicioActivity
        val lista = feed.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(Apoio.esperar { (lista.adapter as? FeedsAdapter)?.itemCount ?: 0 > 0 })
        Apoio.esperar(300) { false }
        return feed
    }

    @Suppress("UNCHECKED_CAST")
    private fun abrir(i: Intent?): Activity {
        assertNotNull(i)
        return Robolectric.buildActivity(Class.forName(i!!.component!!.className) as Class<Activity>, i).setup().get()
    }

    /** Picks a small file in the system chooser the screen opened, for the button with that id. */
    private fun anexar(tela: Activity, botao: Int, nome: String) {
        tela.findViewById<View>(botao).performClick()
        val pedido = shadowOf(tela).nextStartedActivityForResult
        val arquivo = File(tela.cacheDir, "$sfx-$nome").apply { writeBytes(ByteArray(256) { it.toByte() }) }
        shadowOf(tela).receiveResult(pedido.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(arquivo)))
        assertTrue(Apoio.esperar(10000) { tela.findViewById<View>(R.id.loading2).visibility == View.GONE })
    }

    private fun medir(v: View, altura: Int = 1920) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(altura, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, 1080, altura)
    }

    private fun item(lista: RecyclerView, pos: Int): View {
        if (lista.findViewHolderForAdapterPosition(pos) == null) {
            lista.scrollToPosition(pos)
            medir(lista)
        }
        medir(lista)
        return lista.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    private fun texto(v: View, id: Int) = v.findViewById<TextView>(id)?.text?.toString() ?: ""
}
