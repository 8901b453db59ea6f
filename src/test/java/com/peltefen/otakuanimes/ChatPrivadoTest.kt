package com.peltefen.otakuanimes

import android.app.Activity
import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.AbsListView
import android.widget.EditText
import android.widget.GridView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.recyclerview.widget.RecyclerView
import com.github.nkzawa.socketio.client.IO
import com.google.android.material.navigation.NavigationView
import com.peltefen.otakuanimes.abretro.LINK4
import com.peltefen.otakuanimes.adapitadores.Notifi
import com.peltefen.otakuanimes.base.DadosBase
import com.peltefen.otakuanimes.base.PrinciapalActivityInicio
import com.peltefen.otakuanimes.base.activities.Conversas
import com.peltefen.otakuanimes.base.activities.MenuChat
import com.peltefen.otakuanimes.base.activities.MyEmojins
import com.peltefen.otakuanimes.base.activities.PrivadoChatFrameLayout
import com.peltefen.otakuanimes.base.activities.Tenor
import com.peltefen.otakuanimes.mqtt.ChatPrivadoMqtt
import com.peltefen.otakuanimes.mqtt.ChatPrivadoMqttDados
import com.peltefen.otakuanimes.salvos.Fontes
import com.peltefen.otakuanimes.salvos.Letras
import com.peltefen.otakuanimes.servidores.Linhas
import com.peltefen.otakuanimes.todoapp.ui.main.model.FirebaseMensagem
import com.theartofdev.edmodo.cropper.CropImage
import java.io.ByteArrayInputStream
import java.io.File
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.MqttCallback
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever

// Issue 6: conversations and the private chat (under its three names), driven from the app's start. The other user is
// a second MQTT client (their app), on the same stand-in broker.
@RunWith(RobolectricTestRunner::class)
class ChatPrivadoTest {
    private val sfx = java.lang.Long.toString(System.nanoTime(), 36)
    private var outro: MqttClient? = null

    @Before
    fun antes() {
        Apoio.servidores()
        Variaveis.paraSalvar = android.os.Bundle()
        Variaveis.mContentFragment = null
        Variaveis.myTagName = "iniciofragment"
        Variaveis.getValuesIntent = Intent()
        Notifi.imagerEmojis_e_Gifs = null
        Notifi.controle = true
    }

    @After
    fun depois() {
        outro?.disconnect()
    }

    @Test
    fun conversasMostraVistoNaoVistoApagaRecarregaComNotiEAbreOChat() {
        val x = usuario("c")
        mensagemDoOutro(x, "aiko01", "ola $sfx")
        val inicio = iniciarApp("aiko01")
        menu(inicio, R.id.conversas)
        val lista = fragmento<Conversas>(inicio, "conversas").requireView().findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(Apoio.esperar { linhaDe(lista, "Nome$sfx") != null })
        val linha = linhaDe(lista, "Nome$sfx")!!
        assertEquals(View.VISIBLE, linha.findViewById<View>(R.id.naovisualizado).visibility)

        // A new message from another user arrives as noti<my e-mail>: the list reloads and shows them.
        val y = usuario("d")
        mensagemDoOutro(y, "aiko01", "oi $sfx")
        assertTrue(Apoio.esperar { linhaDe(lista, "Nome${sfx}d") != null })

        linhaDe(lista, "Nome${sfx}d")!!.findViewById<View>(R.id.lixeira).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(Apoio.esperar { Apoio.linhas("conversas", "dono" to "aiko01", "email" to y).isEmpty() })

        linhaDe(lista, "Nome$sfx")!!.findViewById<View>(R.id.quadro2).performClick()
        val chat = fragmento<PrivadoChatFrameLayout>(inicio, "mychatpri$x")
        assertTrue(Apoio.esperar { textos(chat).contains("ola $sfx") })
    }

    // A row showing my own name looks the other user's name up each time it is bound: the lookup's queue stops once
    // answered, and an answer that comes after the row was reused for another conversation leaves that row alone.
    @Test
    fun conversasBuscaONomeSemDeixarFilasNemTrocarLinhas() {
        val meu = Apoio.linhas("usuarios", "email" to "aiko01")[0]["nome"].toString()
        for (i in 15 downTo 0) {
            Linhas.inserir("usuarios", mapOf("email" to "v$i$sfx", "nome" to "V$i$sfx"))
            Linhas.inserir("conversas", mapOf("dono" to "aiko01", "email" to "v$i$sfx", "nome" to (if (i == 0) meu else "V$i$sfx"), "foto" to "",
                "tempo" to "2024-05-${10 + i} 10:00:00", "visualizado" to "1", "ultimamensagem" to "oi", "alertamensagens" to "0", "imagem" to ""))
        }
        val inicio = iniciarApp("aiko01")
        menu(inicio, R.id.conversas)
        val lista = fragmento<Conversas>(inicio, "conversas").requireView().findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(Apoio.esperar { linhaDe(lista, "V0$sfx") != null })
        val h = linhaDe(lista, "V2$sfx")!!.top - linhaDe(lista, "V1$sfx")!!.top
        lista.setItemViewCacheSize(0) // no views kept aside: a row scrolled away is reused at once, as on a long list
        val antes = Apoio.dispatchersVolley()
        repeat(3) {
            medir(lista, h)
            lista.scrollBy(0, 4 * h)
            Apoio.esperar(300) { false }
            medir(lista, h)
            // back to the top (the first row asks for its name again), then on down two rows before the answer
            lista.scrollBy(0, -10 * h)
            lista.scrollBy(0, h)
            lista.scrollBy(0, h)
            Apoio.esperar(500) { false }
            medir(lista, h)
            assertEquals("V2$sfx", lista.getChildAt(0).findViewById<TextView>(R.id.nome).text.toString())
        }
        assertTrue(Apoio.esperar { Apoio.dispatchersVolley() <= antes })
    }

    @Test
    fun chatAbertoDeUmPerfilMostraOHistoricoRecebeAoVivoEEnviaTexto() {
        val x = usuario("p")
        mensagemDoOutro(x, "aiko01", "antiga $sfx")
        val chat = abrirChatCom(x)
        assertTrue(Apoio.esperar { textos(chat.chat!!).contains("antiga $sfx") })
        assertTrue(Apoio.esperar { File(chat.filesDir, "").walk().any { it.name.contains(x + "aiko01") } })

        mensagemDoOutro(x, "aiko01", "ao vivo $sfx")
        assertTrue(Apoio.esperar { textos(chat.chat!!).contains("ao vivo $sfx") })

        chat.chat!!.editText!!.setText("resposta $sfx")
        chat.findViewById<View>(R.id.enviar).performClick()
        assertTrue(Apoio.esperar { Apoio.linhas("mensagensprivadas", "mensagem" to "resposta $sfx").isNotEmpty() })
        assertEquals(x, Apoio.linhas("mensagensprivadas", "mensagem" to "resposta $sfx")[0]["emaildestinatario"])
        assertEquals("resposta $sfx", Apoio.linhas("conversas", "dono" to x, "email" to "aiko01")[0]["ultimamensagem"])
        assertEquals("", chat.chat!!.editText!!.text.toString())
        // the MQTT client keeps its session's in-flight messages in the app's own storage, not the shared one
        assertTrue(File(chat.filesDir, "").walk().any { it.name.startsWith("otaku_animes") })
        assertFalse(Environment.getExternalStorageDirectory().walk().any { it.name.startsWith("otaku_animes") })
    }

    @Test
    fun enviaImagemDaGaleriaGifDoTecladoEEmoji() {
        val x = usuario("m")
        val chat = abrirChatCom(x)
        val foto = File(chat.cacheDir, "foto$sfx.jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        chat.chat!!.mostrarImagensShare(foto.absolutePath)
        assertEquals(View.VISIBLE, chat.findViewById<View>(R.id.imagemShareLayout).visibility)
        chat.findViewById<View>(R.id.enviar).performClick()
        assertTrue(Apoio.esperar { Apoio.linhas("mensagensprivadas", "email" to "aiko01", "emaildestinatario" to x).any { it["imagem"].toString().startsWith("http") } })

        val gif = InputContentInfoCompat(Uri.parse("content://teclado/gif"), android.content.ClipDescription("gif", arrayOf("image/gif")), Uri.parse("https://media.example/g$sfx.gif"))
        assertTrue(chat.onCommitContent(gif, 0, null, arrayOf("image/gif")))
        chat.findViewById<View>(R.id.enviar).performClick()
        assertTrue(Apoio.esperar { Apoio.linhas("mensagensprivadas", "imagem" to "https://media.example/g$sfx.gif").isNotEmpty() })

        chat.findViewById<View>(R.id.menuChat).performClick()
        Apoio.esperar(300) { false }
        val emojis = chat.findViewById<android.view.ViewGroup>(R.id.emojinsChatFragment)
        val grade = filhos(emojis).filterIsInstance<GridView>().first()
        medir(grade)
        grade.performItemClick(grade.getChildAt(0), 0, 0)
        assertEquals("\uD83D\uDE00", chat.chat!!.editText!!.text.toString())
    }

    @Test
    fun digitandoChegaAoOutroEODoOutroAparece() {
        val x = usuario("t")
        val recebidos = ArrayList<String>()
        conectarOutro().apply {
            setCallback(object : MqttCallback {
                override fun connectionLost(cause: Throwable?) {}
                override fun messageArrived(topic: String, message: MqttMessage) { synchronized(recebidos) { recebidos.add(String(message.payload)) } }
                override fun deliveryComplete(token: IMqttDeliveryToken?) {}
            })
            subscribe("digitando/aiko01$x", 1)
        }
        val chat = abrirChatCom(x)
        chat.chat!!.editText!!.setText("escrevendo $sfx")
        assertTrue(Apoio.esperar { synchronized(recebidos) { recebidos.any { it.contains("escrevendo $sfx") } } })

        val json = JSONObject().put("nome", "Nome$sfx").put("foto", "").put("mensagem", "\uD83D\uDE04 eu tambem").put("email", x).put("myemail", "aiko01")
        outro!!.publish("digitando/${x}aiko01", json.toString().toByteArray(), 1, false)
        val digitando = chat.findViewById<TextView>(R.id.digitandoChat)
        assertTrue(Apoio.esperar { digitando.text.toString() == "Nome$sfx: \uD83D\uDE04 eu tambem" })
        outro!!.publish("digitando/${x}aiko01", json.put("mensagem", "vazio").toString().toByteArray(), 1, false)
        assertTrue(Apoio.esperar { digitando.text.toString() == "" })
    }

    @Test
    fun rolarParaCimaCarregaAsMensagensMaisAntigas() {
        val x = usuario("r")
        repeat(130) { Linhas.inserir("mensagensprivadas", mapOf("email" to x, "emaildestinatario" to "aiko01", "nome" to "N", "mensagem" to "m$it $sfx", "idmensagem" to "r$sfx$it")) }
        val chat = abrirChatCom(x)
        val lista = chat.chat!!.recyclerView!!
        assertTrue(Apoio.esperar { lista.adapter!!.itemCount == 100 })
        medir(lista)
        lista.scrollBy(0, -1000000)
        assertTrue(Apoio.esperar { lista.adapter!!.itemCount == 130 })
    }

    @Test
    fun apagarUmaMensagemMinhaSoEla() {
        val x = usuario("a")
        mensagemDoOutro(x, "aiko01", "dele $sfx")
        Linhas.inserir("mensagensprivadas", mapOf("email" to "aiko01", "emaildestinatario" to x, "nome" to "Aiko", "mensagem" to "minha $sfx", "idmensagem" to "a$sfx"))
        val chat = abrirChatCom(x)
        val lista = chat.chat!!.recyclerView!!
        assertTrue(Apoio.esperar { lista.adapter!!.itemCount == 2 })
        medir(lista)
        assertFalse(lista.getChildAt(0).performLongClick())
        assertTrue(lista.getChildAt(1).performLongClick())
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(Apoio.esperar { Apoio.linhas("mensagensprivadas", "idmensagem" to "a$sfx").isEmpty() })
        assertEquals(1, lista.adapter!!.itemCount)
        assertEquals(1, Apoio.linhas("mensagensprivadas", "mensagem" to "dele $sfx").size)
    }

    @Test
    fun opcoesDoChatEstiloFonteESeletorTenorMandaAImagemAoChat() {
        val x = usuario("o")
        mensagemDoOutro(x, "aiko01", "oi $sfx")
        val inicio = iniciarApp("aiko01")
        menu(inicio, R.id.conversas)
        val lista = fragmento<Conversas>(inicio, "conversas").requireView().findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(Apoio.esperar { linhaDe(lista, "Nome$sfx") != null })
        linhaDe(lista, "Nome$sfx")!!.findViewById<View>(R.id.quadro2).performClick()
        val chat = fragmento<PrivadoChatFrameLayout>(inicio, "mychatpri$x")
        chat.requireView().findViewById<View>(R.id.menuChat).performClick()
        Apoio.esperar(300) { false }
        val opcoes = chat.childFragmentManager.findFragmentById(R.id.menuChatFragment) as MenuChat
        val painel = opcoes.requireView()

        painel.findViewById<RadioGroup>(R.id.radioGrupo).check(R.id.bold)
        assertEquals("b", Fontes(inicio).getDadosUsuario()["fonte"])
        assertTrue(chat.editText!!.hint.toString().isNotEmpty())
        painel.findViewById<RadioGroup>(R.id.radioGrupo2).check(R.id.Beach)
        assertEquals("font/beach.ttf", Letras(inicio).getDadosUsuario()["letras"])
        assertEquals(30f * inicio.resources.displayMetrics.scaledDensity, chat.editText!!.textSize, 0.5f)

        painel.findViewById<View>(R.id.tenor).performClick()
        Apoio.esperar(300) { false }
        val tenor = chat.childFragmentManager.findFragmentById(R.id.menuChatFragment) as Tenor
        val grade = tenor.requireView().findViewById<GridView>(R.id.myGridView)
        assertTrue(Apoio.esperar { (grade.adapter?.count ?: 0) > 0 })
        celulas(grade)[0].findViewById<View>(R.id.myimage).performClick()
        assertEquals(View.VISIBLE, chat.requireView().findViewById<View>(R.id.imagemShareLayout).visibility)
        chat.requireView().findViewById<View>(R.id.enviar).performClick()
        assertTrue(Apoio.esperar { Apoio.linhas("mensagensprivadas", "email" to "aiko01", "emaildestinatario" to x).any { it["imagem"].toString().startsWith("http") } })
        // the options again, not the last picker
        chat.requireView().findViewById<View>(R.id.menuChat).performClick()
        Apoio.esperar(300) { false }
        assertTrue(chat.childFragmentManager.findFragmentById(R.id.menuChatFragment) is MenuChat)
    }

    // The chat screen's options: a cropped photo, and a video and an audio picked as content:// play in the screen's own
    // frame (its X closes it) and are sent.
    @Test
    fun fotoVideoEAudioDasOpcoesNaTelaDoChat() {
        val x = usuario("m")
        val tela = abrirChatCom(x)
        val chat = tela.chat!!
        chat.requireView().findViewById<View>(R.id.menuChat).performClick()
        Apoio.esperar(300) { false }
        val opcoes = (chat.childFragmentManager.findFragmentById(R.id.menuChatFragment) as MenuChat).requireView()
        val enviadas = { campo: String -> Apoio.linhas("mensagensprivadas", "email" to "aiko01", "emaildestinatario" to x)
            .any { it[campo].toString().startsWith("http://mediaserver.example/files/uploads/") } }

        opcoes.findViewById<View>(R.id.takefotos).performClick()
        val recorte = shadowOf(tela).nextStartedActivityForResult
        val foto = File(tela.cacheDir, "f$sfx.jpg")
        foto.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(tela).receiveResult(recorte.intent, Activity.RESULT_OK, Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, Uri.fromFile(foto)))
        assertEquals(View.VISIBLE, chat.requireView().findViewById<View>(R.id.imagemShareLayout).visibility)
        chat.requireView().findViewById<View>(R.id.enviar).performClick()
        assertTrue(Apoio.esperar { enviadas("imagem") })

        // an audio picked as content:// (the app copies it), then a video file, whose thumbnail the device's media framework makes
        val audio = Uri.parse("content://media/external/audio/media/$sfx")
        shadowOf(tela.contentResolver).registerInputStream(audio, ByteArrayInputStream(ByteArray(256) { it.toByte() }))
        val video = File(tela.filesDir, "v$sfx.mp4").apply { writeBytes(ByteArray(256) { it.toByte() }) }
        ShadowMediaMetadataRetriever.addMetadata(video.path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "40")
        ShadowMediaMetadataRetriever.addMetadata(video.path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "30")
        ShadowMediaMetadataRetriever.addMetadata(video.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000")
        ShadowMediaMetadataRetriever.addFrame(video.path, 500_000, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888))
        for ((botao, campo, uri) in listOf(Triple(R.id.audios, "audio", audio), Triple(R.id.videos2, "video", Uri.fromFile(video)))) {
            opcoes.findViewById<View>(botao).performClick()
            val pedido = shadowOf(tela).nextStartedActivityForResult
            shadowOf(tela).receiveResult(pedido.intent, Activity.RESULT_OK, Intent().setData(uri))
            assertEquals(View.VISIBLE, tela.findViewById<View>(R.id.exoplay).visibility)
            Apoio.esperar(500) { false }
            chat.requireView().findViewById<View>(R.id.enviar).performClick()
            assertTrue(campo, Apoio.esperar { enviadas(campo) })
            tela.findViewById<View>(R.id.fecharExoplay).performClick()
            assertEquals(View.GONE, tela.findViewById<View>(R.id.exoplay).visibility)
        }
    }

    // The options' pickers: Giphy's searches leave no request queue running, and the emoji picker's list arriving
    // after the user left the chat does not stop the app.
    @Test
    fun seletoresBuscamSemDeixarFilasEAceitamSairAntesDaResposta() {
        val x = usuario("s")
        Apoio.entrarComo("aiko01")
        DadosBase(Apoio.contexto).salvarDadosOutroUsuario(x, "Nome$sfx", "")
        val controle = Robolectric.buildActivity(ChatPrivadoMqtt::class.java).setup()
        Apoio.esperar(1500) { false }
        val chat = controle.get().chat!!
        fun opcao(id: Int): androidx.fragment.app.Fragment {
            chat.requireView().findViewById<View>(R.id.menuChat).performClick()
            Apoio.esperar(300) { false }
            (chat.childFragmentManager.findFragmentById(R.id.menuChatFragment) as MenuChat).requireView().findViewById<View>(id).performClick()
            chat.childFragmentManager.executePendingTransactions()
            return chat.childFragmentManager.findFragmentById(R.id.menuChatFragment)!!
        }
        val giphy = opcao(R.id.giphy).requireView()
        assertTrue(Apoio.esperar { (giphy.findViewById<GridView>(R.id.myGridView).adapter?.count ?: 0) > 0 })
        val antes = Apoio.dispatchersVolley()
        repeat(3) {
            giphy.findViewById<EditText>(R.id.editEmojicon).setText("naruto $it")
            giphy.findViewById<View>(R.id.pesquisar).performClick()
            Apoio.esperar(1000) { false }
        }
        assertTrue(Apoio.esperar { Apoio.dispatchersVolley() <= antes })

        assertTrue(opcao(R.id.emogins) is MyEmojins)
        Thread.sleep(300)
        controle.pause().stop().destroy()
        Apoio.esperar(2000) { false }
        assertTrue(controle.get().isDestroyed)
    }

    @Test
    fun notificacaoDeMensagemAbreAqueleChatPeloParaIntentExtras() {
        val x = usuario("n")
        Apoio.entrarComo("aiko01")
        Robolectric.setupService(FirebaseMensagem::class.java)
        Apoio.esperar { MyApplication.socketprivado?.connected() == true } // the server's "noti" goes to connected sockets only
        mensagemDoOutro(x, "aiko01", "psiu $sfx")
        val gerente = Apoio.contexto.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertTrue(Apoio.esperar { shadowOf(gerente).allNotifications.any { it.extras.getCharSequence("android.text")?.contains("psiu $sfx") == true } })
        val aviso = shadowOf(gerente).allNotifications.first { it.extras.getCharSequence("android.text")?.contains("psiu $sfx") == true }

        val toque = shadowOf(aviso.contentIntent).savedIntent
        assertEquals("com.peltefen.otakuanimes.base.activities.ParaIntentExtras", toque.component!!.className)
        Robolectric.buildActivity(Class.forName(toque.component!!.className) as Class<Activity>, toque).setup()
        val inicio = Robolectric.buildActivity(PrinciapalActivityInicio::class.java).setup().get()
        val chat = fragmento<PrivadoChatFrameLayout>(inicio, "mychatpri$x")
        assertTrue(Apoio.esperar { textos(chat).contains("psiu $sfx") })
    }

    @Test
    fun avisosDeDoisRemetentesEDeUmComentarioFicamCadaUmComOSeuChat() {
        val x = usuario("a")
        val y = "ub$sfx"
        Linhas.inserir("usuarios", mapOf("email" to y, "nome" to "Sem foto $sfx", "foto" to "http://mediaserver.example/files/uploads/apagada$sfx.jpg"))
        Apoio.entrarComo("aiko01")
        Robolectric.setupService(FirebaseMensagem::class.java)
        Apoio.esperar { MyApplication.socketprivado?.connected() == true } // the server's "noti" goes to connected sockets only
        val gerente = Apoio.contexto.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        fun aviso(texto: String) = shadowOf(gerente).allNotifications.firstOrNull { it.extras.getCharSequence("android.text")?.contains(texto) == true }
        mensagemDoOutro(x, "aiko01", "um $sfx")
        assertTrue(Apoio.esperar { aviso("um $sfx") != null })
        // a sender whose picture is gone from the server is notified too, and each notification opens its own sender's chat
        mensagemDoOutro(y, "aiko01", "dois $sfx")
        assertTrue(Apoio.esperar { aviso("dois $sfx") != null })
        assertEquals(x, shadowOf(aviso("um $sfx")!!.contentIntent).savedIntent.getStringExtra("privado"))
        assertEquals(y, shadowOf(aviso("dois $sfx")!!.contentIntent).savedIntent.getStringExtra("privado"))

        // a comment notification leaves both
        val comentario = JSONObject().put("nome", "Kenji").put("imagem", Apoio.linhas("usuarios", "email" to "kenji02")[0]["foto"].toString())
            .put("idpost", "1").put("mensagem", "comentou $sfx")
        val socket = IO.socket(LINK4, IO.Options().apply { forceNew = true }).connect()
        socket.emit("notificarcomentarios", comentario.toString(), "aiko01")
        assertTrue(Apoio.esperar { aviso("comentou $sfx") != null })
        socket.disconnect()
        assertTrue(aviso("um $sfx") != null && aviso("dois $sfx") != null)
    }

    @Test
    fun osOutrosNomesDoChatMostramOMesmoChatEUmOutroSemUsuarioFecha() {
        val x = usuario("z")
        mensagemDoOutro(x, "aiko01", "dados $sfx")
        Apoio.entrarComo("aiko01")
        DadosBase(Apoio.contexto).salvarDadosOutroUsuario(x, "Nome$sfx", "")
        val dados = Apoio.abrir(ChatPrivadoMqttDados::class.java)
        assertTrue(dados.supportFragmentManager.findFragmentById(R.id.mqttchatFragment) is PrivadoChatFrameLayout)
        assertTrue(Apoio.esperar { textos(dados.chat!!).contains("dados $sfx") })

        DadosBase(Apoio.contexto).salvarDadosOutroUsuario("", "", "")
        assertTrue(Apoio.abrir(ChatPrivadoMqtt::class.java).isFinishing)
    }

    // ---- helpers ----

    private fun usuario(letra: String): String {
        val email = "u$letra$sfx"
        val nome = if (letra == "d") "Nome${sfx}d" else "Nome$sfx"
        Linhas.inserir("usuarios", mapOf("email" to email, "nome" to nome, "foto" to Apoio.linhas("usuarios", "email" to "kenji02")[0]["foto"].toString()))
        return email
    }

    private fun conectarOutro(): MqttClient {
        if (outro == null) outro = MqttClient("ssl://mqtt.example:8022", "o" + java.util.UUID.randomUUID().toString().take(12), MemoryPersistence())
            .apply {
                for (i in 1..3) try { connect(MqttConnectOptions().apply { mqttVersion = MqttConnectOptions.MQTT_VERSION_3_1 }); break }
                catch (e: org.eclipse.paho.client.mqttv3.MqttException) { if (i == 3) throw e; Thread.sleep(500) }
            }
        return outro!!
    }

    /** The other user's app publishes a private message to me, as EnviarMensagem does. */
    private fun mensagemDoOutro(de: String, para: String, texto: String) {
        val nome = Apoio.linhas("usuarios", "email" to de)[0]["nome"].toString()
        val json = JSONObject().put("id", "x" + System.nanoTime()).put("nome", nome).put("email", de).put("foto", Apoio.linhas("usuarios", "email" to de)[0]["foto"].toString())
            .put("mensagem", texto).put("emaildestinatario", para).put("idgrupo", "")
        conectarOutro().publish("mensagensprivada/$para$de", json.toString().toByteArray(), 1, false)
        Apoio.esperar { Apoio.linhas("mensagensprivadas", "mensagem" to texto).isNotEmpty() }
    }

    /** As the fifteen profile and list screens do: save the other user, then start ChatPrivadoMqtt. */
    private fun abrirChatCom(x: String): ChatPrivadoMqtt {
        Apoio.entrarComo("aiko01")
        DadosBase(Apoio.contexto).salvarDadosOutroUsuario(x, "Nome$sfx", "")
        val chat = Apoio.abrir(ChatPrivadoMqtt::class.java)
        Apoio.esperar { Variaveis.client?.isConnected == true }
        Apoio.esperar(1500) { false }
        return chat
    }

    private fun iniciarApp(email: String): PrinciapalActivityInicio {
        Apoio.entrarComo(email)
        return Robolectric.buildActivity(PrinciapalActivityInicio::class.java).setup().get()
    }

    private fun menu(activity: Activity, id: Int) {
        activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(id, 0)
        Apoio.esperar(300) { false }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : androidx.fragment.app.Fragment> fragmento(activity: PrinciapalActivityInicio, tag: String): T {
        Apoio.esperar { activity.supportFragmentManager.findFragmentByTag(tag)?.view != null }
        return activity.supportFragmentManager.findFragmentByTag(tag) as T
    }

    private fun textos(chat: PrivadoChatFrameLayout) = chat.listaMensagens.map { it.mensagem }

    private fun medir(v: View, altura: Int = 1920) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(altura, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, 1080, altura)
    }

    private fun linhaDe(lista: RecyclerView, nome: String): View? {
        medir(lista)
        return (0 until lista.childCount).map { lista.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.nome)?.text?.toString() == nome }
    }

    private fun celulas(grade: AbsListView): List<View> {
        medir(grade)
        return (0 until grade.childCount).map { grade.getChildAt(it) }
    }

    private fun filhos(v: View): List<View> =
        if (v is android.view.ViewGroup) listOf(v) + (0 until v.childCount).flatMap { filhos(v.getChildAt(it)) } else listOf(v)
}
