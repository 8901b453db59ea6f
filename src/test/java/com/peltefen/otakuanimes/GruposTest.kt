package com.peltefen.otakuanimes

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.peltefen.otakuanimes.base.PrinciapalActivityInicio
import com.peltefen.otakuanimes.abretro.AdmobNewView
import com.peltefen.otakuanimes.base.activities.Conversas
import com.peltefen.otakuanimes.base.activities.Grupos
import com.peltefen.otakuanimes.base.activities.MenuChat
import com.peltefen.otakuanimes.base.activities.Tenor
import com.peltefen.otakuanimes.salvos.Banner1
import com.peltefen.otakuanimes.salvos.Banner2
import com.peltefen.otakuanimes.salvos.Banner3
import com.peltefen.otakuanimes.salvos.Banner4
import com.github.nkzawa.socketio.client.IO
import com.google.android.exoplayer2.ui.PlayerView
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.MqttCallback
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import com.peltefen.otakuanimes.base.activities.PublicoChatFrameLayout
import com.peltefen.otakuanimes.mqtt.ChatPublicoMqtt
import com.peltefen.otakuanimes.openfire.MyMenu
import com.peltefen.otakuanimes.servidores.Linhas
import com.peltefen.otakuanimes.todoapp.ui.main.grupos.Grupos2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import com.peltefen.otakuanimes.todoapp.ui.main.grupos.Grupos as GruposComSenha

// Issue 7: the public chat and the groups (directory, creating, password groups), driven from the app's start.
@RunWith(RobolectricTestRunner::class)
class GruposTest {
    private val sfx = java.lang.Long.toString(System.nanoTime(), 36)

    @Before
    fun antes() {
        Apoio.servidores()
        Variaveis.getValuesIntent = Intent()
    }

    // 1
    @Test
    fun chatPublicoMostraOHistoricoRecebeAoVivoEGuardaNoServidor() {
        mensagemNoGrupo("otaku_animes", "antiga $sfx", "video" to "null", "audio" to "null")
        val ouvidos = ouvir("mensagenspublica/otaku_animes")
        val inicio = iniciarApp("aiko01")
        val chat = chatPublico(inicio)
        assertEquals("Chat Otaku", texto(chat.requireView(), R.id.nomeChat))
        assertTrue(Apoio.esperar { textos(chat).contains("antiga $sfx") })
        // no video or audio ("null", as the app writes it): the text alone
        val antiga = chat.listaMensagens.indexOfFirst { it.mensagem == "antiga $sfx" }
        chat.recyclerView!!.scrollToPosition(antiga)
        medir(chat.recyclerView!!)
        assertEquals("antiga $sfx", texto(chat.recyclerView!!.findViewHolderForAdapterPosition(antiga)!!.itemView, R.id.mensagem))
        assertTrue(Apoio.esperar { File(inicio.filesDir, "otaku_animes.json").let { it.exists() && it.readText().contains("antiga $sfx") } })

        publicar("mensagenspublica/otaku_animes", JSONObject().put("id", "o$sfx").put("nome", "Kenji").put("email", "kenji02")
            .put("mensagem", "ao vivo $sfx").put("idgrupo", "otaku_animes"))
        assertTrue(Apoio.esperar { textos(chat).contains("ao vivo $sfx") })

        chat.editText!!.setText("oi grupo $sfx")
        chat.requireView().findViewById<View>(R.id.enviar).performClick()
        assertTrue(Apoio.esperar { Apoio.linhas("mensagensgrupo", "mensagem" to "oi grupo $sfx").isNotEmpty() })
        val linha = Apoio.linhas("mensagensgrupo", "mensagem" to "oi grupo $sfx")[0]
        assertEquals("otaku_animes", linha["idgrupo"])
        assertEquals("aiko01", linha["email"])
        assertTrue(Apoio.esperar { Apoio.linhas("notificacoes", "mensagem" to "oi grupo $sfx", "keyortopics" to "/topics/otaku").isNotEmpty() })
        assertTrue(Apoio.esperar { synchronized(ouvidos) { ouvidos.any { it.contains("oi grupo $sfx") } } })
        assertEquals(1, textos(chat).count { it == "oi grupo $sfx" })
        assertEquals("", chat.editText!!.text.toString())
    }

    @Test
    fun mensagemComMaisPorCentoEIgualChegaAoServidorComoFoiEscrita() {
        val chat = chatPublico(iniciarApp("aiko01"))
        val texto = "1+1=2 e 100% $sfx"
        chat.editText!!.setText(texto)
        chat.requireView().findViewById<View>(R.id.enviar).performClick()
        assertTrue(Apoio.esperar { Apoio.linhas("mensagensgrupo", "mensagem" to texto, "email" to "aiko01").isNotEmpty() })
        assertTrue(Apoio.esperar { Apoio.linhas("notificacoes", "mensagem" to texto).isNotEmpty() })
    }

    // 2
    @Test
    fun enviaImagemVideoAudioEGifDoTenor() {
        val inicio = iniciarApp("aiko01")
        val chat = chatPublico(inicio)
        chat.mostrarImagensShare(arquivo(inicio, "foto.jpg").absolutePath)
        chat.requireView().findViewById<View>(R.id.enviar).performClick()
        assertTrue(Apoio.esperar { minhas().any { it["imagem"].toString().startsWith("http://mediaserver.example/files/uploads/") } })
        // What MenuChat hands on after the video and audio pickers.
        chat.setPegarVideo1(arquivo(inicio, "v.mp4").absolutePath)
        chat.requireView().findViewById<View>(R.id.enviar).performClick()
        assertTrue(Apoio.esperar { minhas().any { it["video"].toString().startsWith("http://mediaserver.example/files/uploads/") } })
        chat.setPegaraudio1(arquivo(inicio, "a.mp3").absolutePath)
        chat.requireView().findViewById<View>(R.id.enviar).performClick()
        assertTrue(Apoio.esperar { minhas().any { it["audio"].toString().startsWith("http://mediaserver.example/files/uploads/") } })

        val gif = "http://mediaserver.example/files/gifs/naruto-corre.gif"
        val gifs = Apoio.linhas("mensagensgrupo", "email" to "aiko01", "imagem" to gif).size
        chat.requireView().findViewById<View>(R.id.menuChat).performClick()
        Apoio.esperar(300) { false }
        (chat.childFragmentManager.findFragmentById(R.id.menuChatFragment) as MenuChat).requireView().findViewById<View>(R.id.tenor).performClick()
        Apoio.esperar(300) { false }
        val grade = (chat.childFragmentManager.findFragmentById(R.id.menuChatFragment) as Tenor).requireView().findViewById<GridView>(R.id.myGridView)
        assertTrue(Apoio.esperar { (grade.adapter?.count ?: 0) > 0 })
        medir(grade)
        grade.getChildAt(0).findViewById<View>(R.id.myimage).performClick()
        chat.requireView().findViewById<View>(R.id.enviar).performClick()
        assertTrue(Apoio.esperar { Apoio.linhas("mensagensgrupo", "email" to "aiko01", "imagem" to gif).size == gifs + 1 })
        assertEquals(3, minhas().size)
    }

    // issue 21: each GIF cell of the Tenor picker hides its own spinner once its picture is in
    @Test
    fun cadaCelulaDoTenorTiraOSeuCarregando() {
        val chat = chatPublico(iniciarApp("aiko01"))
        chat.requireView().findViewById<View>(R.id.menuChat).performClick()
        Apoio.esperar(300) { false }
        (chat.childFragmentManager.findFragmentById(R.id.menuChatFragment) as MenuChat).requireView().findViewById<View>(R.id.tenor).performClick()
        Apoio.esperar(300) { false }
        val tenor = (chat.childFragmentManager.findFragmentById(R.id.menuChatFragment) as Tenor).requireView()
        val grade = tenor.findViewById<GridView>(R.id.myGridView)
        assertTrue(Apoio.esperar { (grade.adapter?.count ?: 0) > 0 })
        repeat(3) { Linhas.inserir("gifs", mapOf("nome" to "c$it$sfx.png", "q" to "celula$sfx", "tipo" to "gifs")) }
        tenor.findViewById<EditText>(R.id.editEmojicon).setText("celula$sfx")
        tenor.findViewById<View>(R.id.pesquisar).performClick()
        val celulas = { (0 until grade.childCount).map { grade.getChildAt(it) } }
        assertTrue(Apoio.esperar { grade.adapter?.count == 3 && celulas().size == 3 && celulas().all { it.findViewById<ImageView>(R.id.myimage).drawable != null } })
        assertTrue(celulas().all { it.findViewById<View>(R.id.progresso).visibility == View.GONE })
    }

    @Test
    fun digitandoVaiPeloMqttEOSocketEODosOutrosAparece() {
        val ouvidos = ouvir("digitando/otaku_animes")
        val inicio = iniciarApp("aiko01")
        val chat = chatPublico(inicio)
        chat.editText!!.setText("escrevendo $sfx")
        // Two copies: the app's own MQTT publish (2x1x8) and the socket.io one (2x1x9) that the server relays.
        assertTrue(Apoio.esperar { synchronized(ouvidos) { ouvidos.count { it.contains("escrevendo $sfx") } >= 2 } })
        chat.editText!!.setText("")
        assertTrue(Apoio.esperar { synchronized(ouvidos) { ouvidos.any { it.contains("otakus") && it.contains("Aiko") } } })

        val digitando = chat.requireView().findViewById<TextView>(R.id.digitandoChat)
        publicar("digitando/otaku_animes", JSONObject().put("nome", "Rin$sfx").put("mensagem", "oi $sfx"))
        assertTrue(Apoio.esperar { digitando.text.toString() == "Rin$sfx: oi $sfx" })
        publicar("digitando/otaku_animes", JSONObject().put("nome", "Rin$sfx").put("mensagem", "otakus"))
        assertTrue(Apoio.esperar { digitando.text.toString() == "" })
    }

    @Test
    fun rolarParaCimaCarregaAsMaisAntigasEAMusicaDeFundoToca() {
        Linhas.inserir("posts", mapOf("email" to "kenji02", "nome" to "Kenji", "audio" to "http://mediaserver.example/files/uploads/webrstapp/musica$sfx.mp3"))
        grupoTipo("Rolar$sfx", "0")
        repeat(130) { mensagemNoGrupo("rolar$sfx", "m$it $sfx") }
        val inicio = iniciarApp("aiko01")
        buscar(inicio, diretorio(inicio), "Rolar$sfx").single().findViewById<View>(R.id.amigosPerfil).performClick()
        val chat = fragmento<PublicoChatFrameLayout>(inicio, "mychatpurolar$sfx")
        val lista = chat.recyclerView!!
        assertTrue(Apoio.esperar { lista.adapter!!.itemCount == 100 })
        assertEquals("m30 $sfx", chat.listaMensagens[0].mensagem)
        medir(lista)
        lista.scrollToPosition(3)
        medir(lista)
        lista.scrollBy(0, -10000)
        assertTrue(Apoio.esperar { lista.adapter!!.itemCount == 130 })
        assertEquals("m0 $sfx", chat.listaMensagens[0].mensagem)

        val som = chat.requireView().findViewById<PlayerView>(R.id.video_view2)
        assertTrue(Apoio.esperar(9000) { som.player != null })
    }

    @Test
    fun aOutraPortaDoChatMostraOMesmoChatOAvisoDeQuemEntrouEEnviaPeloWebSocket() {
        val inicio = iniciarApp("aiko01")
        inicio.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.conversas, 0)
        fragmento<Conversas>(inicio, "conversas").requireView().findViewById<View>(R.id.chatpub).performClick()
        val tela = proxima(inicio) as ChatPublicoMqtt
        assertTrue(tela.supportFragmentManager.findFragmentById(R.id.mqttchatFragment) is PublicoChatFrameLayout)
        assertEquals("otaku_animes", PublicoChatFrameLayout.idGrupo)
        Apoio.esperar { Variaveis.client?.isConnected == true }
        Apoio.esperar(1500) { false }

        val outro = IO.socket(com.peltefen.otakuanimes.abretro.LINK5, IO.Options().apply { forceNew = true }).connect()
        try {
            Apoio.esperar { outro.connected() }
            outro.emit("digitando", "otaku_animes", JSONObject().put("nome", "Gin$sfx").put("foto", "").put("mensagem", "ola $sfx").put("nomegrupo", "Chat Otaku").toString())
            assertTrue(Apoio.esperar { tela.findViewById<View>(R.id.entrada).visibility == View.VISIBLE })
            assertEquals("Gin$sfx entrou no Chat Otaku", texto(tela.window.decorView, R.id.entradaTexto))
            assertTrue(Apoio.esperar { texto(tela.window.decorView, R.id.digitandoChat) == "Gin$sfx: ola $sfx" })
        } finally {
            outro.disconnect()
        }

        tela.chat!!.editText!!.setText("pela porta $sfx")
        tela.findViewById<View>(R.id.enviar).performClick()
        assertTrue(Apoio.esperar { Apoio.linhas("mensagensgrupo", "mensagem" to "pela porta $sfx", "idgrupo" to "otaku_animes").isNotEmpty() })
        assertTrue(textos(tela.chat!!).contains("pela porta $sfx"))
    }

    // 3
    @Test
    fun oBannerDoChatEOPrimeiroQueAindaNaoApareceuHoje() {
        val inicio = iniciarApp("aiko01")
        Apoio.esperar { AdmobNewView.bannerView != null }
        Apoio.esperar(300) { false }
        val dia = SimpleDateFormat("dd").format(Date())
        Banner1(inicio).salvarMensagemPreferencia(dia)
        Banner2(inicio).salvarMensagemPreferencia(dia)
        Banner3(inicio).salvarMensagemPreferencia(dia)
        Banner4(inicio).salvarMensagemPreferencia("ontem")
        val antes = AdmobNewView.bannerView
        val chat = chatPublico(inicio)
        assertTrue(Apoio.esperar { Banner4(inicio).getDadosUsuario()["banner4"] == dia })
        assertTrue(AdmobNewView.bannerView !== antes)
        assertEquals(Apoio.linhas("anuncios")[0]["banner04"], AdmobNewView.bannerView!!.adUnitId)
        assertTrue(Apoio.esperar { chat.requireView().findViewById<View>(R.id.adViewMS).visibility == View.VISIBLE })
        assertEquals(View.GONE, chat.requireView().findViewById<View>(R.id.banner_container_facebook).visibility)
        assertEquals(View.GONE, chat.requireView().findViewById<View>(R.id.ad_container).visibility)
    }

    // 4
    @Test
    fun diretorioListaBuscaAbreContandoAVisitaEOAdminApaga() {
        val id = grupoTipo("Isekai$sfx", "7")
        val inicio = iniciarApp("aiko01")
        chatPublico(inicio).editText!!.setText("oi $sfx") // typing in the public chat first
        val grade = diretorio(inicio)
        assertTrue(Apoio.esperar { (grade.adapter?.itemCount ?: 0) >= 3 })
        val celula = buscar(inicio, grade, "Isekai$sfx").single()
        assertEquals("7", texto(celula, R.id.quantidade))
        assertEquals(View.GONE, celula.findViewById<View>(R.id.excluir).visibility)

        celula.findViewById<View>(R.id.amigosPerfil).performClick()
        val grupo = fragmento<PublicoChatFrameLayout>(inicio, "mychatpuisekai$sfx")
        assertEquals("isekai$sfx", PublicoChatFrameLayout.idGrupo)
        assertEquals("Isekai$sfx", texto(grupo.requireView(), R.id.nomeChat))
        assertTrue(Apoio.esperar { Apoio.linhas("grupostipo", "id" to id)[0]["quantidade"] == "8" })

        val admin = iniciarApp("b32f9d9a887af327")
        val dele = buscar(admin, diretorio(admin), "Isekai$sfx").single()
        dele.findViewById<View>(R.id.excluir).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(Apoio.esperar { Apoio.linhas("grupostipo", "id" to id).isEmpty() })
    }

    // a search with reserved characters finds the group by its whole name; searching again leaves no queue running
    @Test
    fun buscaComCaracteresReservadosAchaOGrupo() {
        Linhas.inserir("grupostipo", mapOf("nome" to "C++ & Rust $sfx", "foto" to "", "nomegrupoid" to "c$sfx", "quantidade" to "0"))
        val inicio = iniciarApp("aiko01")
        val grade = diretorio(inicio)
        assertEquals(1, buscar(inicio, grade, "C++ & Rust $sfx").size)
        val antes = Apoio.dispatchersVolley()
        repeat(3) { buscar(inicio, grade, "C++ & Rust $sfx") }
        assertTrue(Apoio.esperar { Apoio.dispatchersVolley() <= antes })
    }

    // 5
    @Test
    fun criarGrupoComNomeEImagemEAcharNoDiretorio() {
        val inicio = iniciarApp("aiko01")
        diretorio(inicio)
        fragmento<Grupos>(inicio, "grupos").requireView().findViewById<View>(R.id.addgrupo).performClick()
        val criar = proxima(inicio) as Grupos2
        escolherImagem(criar)
        assertTrue(criar.imagem!!.startsWith("http://mediaserver.example/files/uploads/"))
        criar.findViewById<EditText>(R.id.nomeGrupo).setText("Mecha $sfx")
        criar.findViewById<View>(R.id.criar).performClick()
        assertTrue(Apoio.esperar { Apoio.linhas("grupostipo", "nome" to "Mecha $sfx").isNotEmpty() })
        val linha = Apoio.linhas("grupostipo", "nome" to "Mecha $sfx")[0]
        assertEquals(criar.imagem, linha["foto"])
        assertTrue(criar.isFinishing)

        val celula = buscar(inicio, fragmento<Grupos>(inicio, "grupos").requireView().findViewById(R.id.myGridView), "Mecha $sfx").single()
        assertEquals("0", texto(celula, R.id.quantidade))
        celula.findViewById<View>(R.id.amigosPerfil).performClick()
        fragmento<PublicoChatFrameLayout>(inicio, "mychatpu" + linha["nomegrupoid"])
        assertEquals(linha["nomegrupoid"], PublicoChatFrameLayout.idGrupo)
    }

    @Test
    fun criarGrupoSemNomeOuComAImagemAindaSubindoERecusado() {
        Apoio.entrarComo("aiko01")
        val criar = Apoio.abrir(Grupos2::class.java)
        criar.findViewById<View>(R.id.criar).performClick()
        assertEquals(criar.getString(R.string.tela_grupo_nome), ShadowToast.getTextOfLatestToast())
        criar.findViewById<EditText>(R.id.nomeGrupo).setText("Cedo $sfx")
        criar.loading2!!.visibility = View.VISIBLE
        criar.findViewById<View>(R.id.criar).performClick()
        assertEquals(criar.getString(R.string.espere), ShadowToast.getTextOfLatestToast())
        Apoio.esperar(500) { false }
        assertTrue(Apoio.linhas("grupostipo", "nome" to "Cedo $sfx").isEmpty())
    }

    // 6
    @Test
    fun grupoComSenhaAbreComASenhaCertaERecusaAErrada() {
        Apoio.entrarComo("kenji02")
        val dono = gruposComSenha()
        escolherImagem(dono)
        dono.findViewById<EditText>(R.id.nomeGrupo).setText("Secreto $sfx")
        dono.findViewById<EditText>(R.id.senhaGrupo).setText("4321")
        dono.findViewById<View>(R.id.criar).performClick()
        assertTrue(Apoio.esperar { Apoio.linhas("grupos", "nomegrupo" to "Secreto $sfx").isNotEmpty() })
        val grupo = Apoio.linhas("grupos", "nomegrupo" to "Secreto $sfx")[0]
        assertEquals(dono.imagem, grupo["imagem"])

        Apoio.entrarComo("aiko01")
        val tela = gruposComSenha()
        val linha = buscarComSenha(tela, "Secreto $sfx")
        assertEquals("Admin: Kenji", texto(linha, R.id.nomeAdimin))
        assertEquals(View.VISIBLE, linha.findViewById<View>(R.id.comSemSenha).visibility)

        senha(tela, linha, "1111")
        assertEquals(tela.getString(R.string.senha_incorreta), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(tela).nextStartedActivity)

        senha(tela, linha, "4321")
        val chat = shadowOf(tela).nextStartedActivity
        assertEquals(ChatPublicoMqtt::class.java.name, chat.component!!.className)
        assertEquals("Secreto $sfx", chat.getStringExtra("nomegrupo"))
        assertEquals(grupo["idgrupo"], ChatPublicoMqtt.idGrupo)
    }

    @Test
    fun oDonoEOGrupoSemSenhaEntramDireto() {
        Apoio.entrarComo("aiko01")
        Linhas.inserir("grupos", mapOf("idgrupo" to "a$sfx", "email" to "aiko01", "nomegrupo" to "Meu $sfx", "senha" to "99", "nome" to "Aiko", "imagem" to ""))
        Linhas.inserir("grupos", mapOf("idgrupo" to "k$sfx", "email" to "kenji02", "nomegrupo" to "Livre $sfx", "senha" to "", "nome" to "Kenji", "imagem" to ""))
        val tela = gruposComSenha()
        buscarComSenha(tela, "Meu $sfx").findViewById<View>(R.id.quadro4).performClick()
        assertEquals("a$sfx", ChatPublicoMqtt.idGrupo)
        assertEquals(ChatPublicoMqtt::class.java.name, shadowOf(tela).nextStartedActivity.component!!.className)

        val livre = buscarComSenha(tela, "Livre $sfx")
        assertEquals(View.GONE, livre.findViewById<View>(R.id.comSemSenha).visibility)
        livre.findViewById<View>(R.id.quadro4).performClick()
        assertEquals("k$sfx", ChatPublicoMqtt.idGrupo)
        assertEquals("Livre $sfx", shadowOf(tela).nextStartedActivity.getStringExtra("nomegrupo"))
    }

    private var cliente: MqttClient? = null

    @After
    fun depois() {
        cliente?.disconnect()
    }

    private fun mqtt(): MqttClient {
        if (cliente == null) cliente = MqttClient("ssl://mqtt.example:8022", "g" + java.util.UUID.randomUUID().toString().take(12), MemoryPersistence()).apply {
            for (i in 1..3) try { connect(); break } catch (e: org.eclipse.paho.client.mqttv3.MqttException) { if (i == 3) throw e; Thread.sleep(500) }
        }
        return cliente!!
    }

    /** Another user's app listening on a topic. */
    private fun ouvir(topico: String): MutableList<String> {
        val ouvidos = ArrayList<String>()
        mqtt().setCallback(object : MqttCallback {
            override fun connectionLost(cause: Throwable?) {}
            override fun messageArrived(topic: String, message: MqttMessage) { synchronized(ouvidos) { ouvidos.add(String(message.payload)) } }
            override fun deliveryComplete(token: IMqttDeliveryToken?) {}
        })
        mqtt().subscribe(topico, 0)
        return ouvidos
    }

    private fun publicar(topico: String, json: JSONObject) = mqtt().publish(topico, json.toString().toByteArray(), 0, false)

    private fun mensagemNoGrupo(grupo: String, texto: String, vararg extra: Pair<String, String>) {
        Linhas.inserir("mensagensgrupo", mapOf("idgrupo" to grupo, "nome" to "Kenji", "email" to "kenji02", "foto" to "", "mensagem" to texto, "emaildestinatario" to "kenji02", *extra))
    }

    /** My messages in the public chat whose uploaded file came from this test. */
    private fun minhas() = Apoio.linhas("mensagensgrupo", "idgrupo" to "otaku_animes", "email" to "aiko01").filter { l -> l.values.any { it.toString().contains(sfx) } }

    /** The drawer's public chat, once the MQTT client is connected and subscribed. */
    private fun chatPublico(inicio: PrinciapalActivityInicio): PublicoChatFrameLayout {
        inicio.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.chatpublico, 0)
        val chat = fragmento<PublicoChatFrameLayout>(inicio, "mychatpuotaku_animes")
        Apoio.esperar { Variaveis.client?.isConnected == true }
        Apoio.esperar(1500) { false }
        return chat
    }

    private fun textos(chat: PublicoChatFrameLayout) = chat.listaMensagens.map { it.mensagem }

    private fun arquivo(tela: Activity, nome: String) = File(tela.cacheDir, "$sfx-$nome").apply { writeBytes(ByteArray(256) { it.toByte() }) }

    private fun medir(v: View) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, 1080, 1920)
    }

    private fun grupoTipo(nome: String, quantidade: String): String =
        Linhas.inserir("grupostipo", mapOf("nome" to nome, "foto" to "", "nomegrupoid" to nome.lowercase(), "quantidade" to quantidade))["id"].toString()

    private fun iniciarApp(email: String): PrinciapalActivityInicio {
        Variaveis.paraSalvar = android.os.Bundle()
        Variaveis.mContentFragment = null
        Variaveis.myTagName = "iniciofragment"
        Apoio.entrarComo(email)
        return Robolectric.buildActivity(PrinciapalActivityInicio::class.java).setup().get()
    }

    /** The drawer's "Grupos" item: the directory of public groups. */
    private fun diretorio(inicio: PrinciapalActivityInicio): RecyclerView {
        inicio.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.grupos, 0)
        return fragmento<Grupos>(inicio, "grupos").requireView().findViewById(R.id.myGridView)
    }

    private fun buscar(inicio: PrinciapalActivityInicio, grade: RecyclerView, nome: String): List<View> {
        val tela = fragmento<Grupos>(inicio, "grupos").requireView()
        tela.findViewById<EditText>(R.id.editEmojicon).setText(nome)
        tela.findViewById<View>(R.id.pesquisar).performClick()
        assertTrue(Apoio.esperar { linhasDe(grade).let { it.isNotEmpty() && it.all { c -> texto(c, R.id.online) == nome } } })
        return linhasDe(grade)
    }

    /** MyMenu's "Grupos" tile: the users' groups, with or without a password. */
    private fun gruposComSenha(): GruposComSenha {
        val menu = Apoio.abrir(MyMenu::class.java)
        val grade = menu.findViewById<GridView>(R.id.myGridView)
        grade.adapter.getView(3, null, grade).findViewById<View>(R.id.itemMenu).performClick()
        return proxima(menu) as GruposComSenha
    }

    private fun buscarComSenha(tela: GruposComSenha, nome: String): View {
        tela.findViewById<EditText>(R.id.editPesquisa).setText(nome)
        tela.findViewById<View>(R.id.pesquisar).performClick()
        val lista = tela.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(Apoio.esperar { linhasDe(lista).let { it.size == 1 && texto(it[0], R.id.nomeGrupo) == nome } })
        return linhasDe(lista)[0]
    }

    private fun senha(tela: Activity, linha: View, senha: String) {
        linha.findViewById<View>(R.id.quadro4).performClick()
        val dialogo = ShadowAlertDialog.getLatestAlertDialog()
        filhos(dialogo.window!!.decorView).filterIsInstance<EditText>().single().setText(senha)
        dialogo.getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        Apoio.esperar(100) { false }
    }

    /** The gallery answers the image request with a picture; the screen uploads it. */
    private fun escolherImagem(tela: Activity) {
        tela.findViewById<View>(R.id.fundoImagemGrupo).performClick()
        val pedido = shadowOf(tela).nextStartedActivityForResult
        shadowOf(tela).nextStartedActivity // the same chooser, in the list of all started activities
        val arquivo = File(tela.cacheDir, "grupo$sfx.jpg").apply { writeBytes(ByteArray(256) { it.toByte() }) }
        shadowOf(tela).receiveResult(pedido.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(arquivo)))
        assertTrue(Apoio.esperar(10000) { tela.findViewById<View>(R.id.loading2).visibility == View.GONE })
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : Fragment> fragmento(activity: PrinciapalActivityInicio, tag: String): T {
        Apoio.esperar { activity.supportFragmentManager.findFragmentByTag(tag)?.view != null }
        return activity.supportFragmentManager.findFragmentByTag(tag) as T
    }

    @Suppress("UNCHECKED_CAST")
    private fun proxima(de: Activity): Activity {
        val i = shadowOf(de).nextStartedActivity
        return Robolectric.buildActivity(Class.forName(i.component!!.className) as Class<Activity>, i).setup().get()
    }

    private fun linhasDe(lista: RecyclerView): List<View> {
        medir(lista)
        return (0 until lista.childCount).map { lista.getChildAt(it) }
    }

    private fun texto(v: View, id: Int) = v.findViewById<TextView>(id)?.text?.toString() ?: ""

    private fun filhos(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { filhos(v.getChildAt(it)) } else emptyList()
}
