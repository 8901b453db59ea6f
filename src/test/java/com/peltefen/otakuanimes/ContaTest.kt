package com.peltefen.otakuanimes

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.github.nkzawa.socketio.client.IO
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.material.navigation.NavigationView
import com.peltefen.otakuanimes.abretro.LINK46
import com.peltefen.otakuanimes.abretro.LINK5
import com.peltefen.otakuanimes.abretro.LINK83
import com.peltefen.otakuanimes.base.DadosBase
import com.peltefen.otakuanimes.base.PrinciapalActivityInicio
import com.peltefen.otakuanimes.base.SectionsPagerAdapter
import com.peltefen.otakuanimes.base.activities.InicialFragment
import com.peltefen.otakuanimes.base.activities.ParaIntentExtras
import com.peltefen.otakuanimes.base.activities.PrivadoChatFrameLayout
import com.peltefen.otakuanimes.openfire.MyMenu
import com.peltefen.otakuanimes.openfire.Politica
import com.peltefen.otakuanimes.salvos.AdmobPais
import com.peltefen.otakuanimes.salvos.Pontos
import com.peltefen.otakuanimes.servidores.Linhas
import com.peltefen.otakuanimes.todoapp.ui.main.ListaImagemNomes
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class ContaTest {
    private val sfx = java.lang.Long.toString(System.nanoTime(), 36)
    private val ctx get() = Apoio.contexto

    @Before
    fun antes() {
        Apoio.servidores()
        // What a device has and Robolectric does not unless told: an ANDROID_ID.
        Settings.Secure.putString(ctx.contentResolver, Settings.Secure.ANDROID_ID, "and$sfx")
        // a new process: nothing shared is left from an earlier run
        MyApplication.socket?.disconnect()
        MyApplication.socket = null
        MyApplication.socketprivado?.disconnect()
        MyApplication.socketprivado = null
        Variaveis.client = null
        Variaveis.paraSalvar = android.os.Bundle()
        Variaveis.mContentFragment = null
        Variaveis.myTagName = "iniciofragment"
        Variaveis.getValuesIntent = Intent()
    }

    // 1
    @Test
    fun primeiroInicioAceitaPoliticaSorteiaNomeEAvatarECadastra() {
        val inicio = Robolectric.buildActivity(PrinciapalActivityInicio::class.java).create().get()
        val entrar = proxima(inicio) as Entrar
        assertEquals(View.VISIBLE, entrar.findViewById<View>(R.id.cgu).visibility)
        clicarTexto(entrar, R.string.concordo)
        assertEquals(View.GONE, entrar.findViewById<View>(R.id.cgu).visibility)
        dialogo(AlertDialog.BUTTON_POSITIVE, entrar.getString(R.string.lerpoliticaalerta))
        dialogo(AlertDialog.BUTTON_POSITIVE, entrar.getString(R.string.foigerado))
        assertEquals("concordo", Politica(entrar).getDadosUsuario()["politica"])

        val nome = entrar.findViewById<EditText>(R.id.editEmojiconlogin).text.toString()
        assertTrue(nome, lista(ListaImagemNomes.nomesListar).any { it.equals(nome, ignoreCase = true) })
        val avatar = entrar.imagemCarregar!!
        assertTrue(avatar.startsWith(LINK46))
        assertEquals("image/jpeg", URL(avatar).openConnection().contentType)

        entrar.findViewById<EditText>(R.id.editEmojiconlogin).setText("")
        entrar.findViewById<View>(R.id.cadastrar).performClick()
        assertEquals(entrar.getString(R.string.alerta), entrar.findViewById<EditText>(R.id.editEmojiconlogin).error)

        entrar.findViewById<EditText>(R.id.editEmojiconlogin).setText("Hotaru $sfx")
        entrar.findViewById<View>(R.id.myCodigoPadrao).performClick()
        dialogo(AlertDialog.BUTTON_POSITIVE, entrar.getString(R.string.entrarid2))
        assertTrue(Apoio.esperar { Apoio.linhas("usuarios", "email" to "and$sfx").isNotEmpty() })
        val linha = Apoio.linhas("usuarios", "email" to "and$sfx")[0]
        assertEquals(avatar, linha["foto"])
        assertEquals("and$sfx", DadosBase(entrar).myDados("email"))
        assertEquals("Hotaru $sfx", linha["nome"])
        assertEquals("Hotaru $sfx", DadosBase(entrar).myDados("nome"))
        val shell = proxima(entrar) as PrinciapalActivityInicio
        assertNotNull(shell.supportFragmentManager.findFragmentByTag("iniciofragment"))
    }

    // 2
    @Test
    fun recuperarContaPeloIdTrazOPerfilEGuarda() {
        val entrar = Apoio.abrir(Entrar::class.java)
        entrar.findViewById<EditText>(R.id.recuperarEdit).setText("sakura03")
        clicarTexto(entrar, R.string.la_recuperar)
        assertTrue(Apoio.esperar { shadowOf(entrar).peekNextStartedActivity() != null })
        assertEquals("Sakura", DadosBase(entrar).myDados("nome"))
        assertEquals("sakura03", DadosBase(entrar).myDados("email"))
        assertEquals("50", Pontos(entrar).dadosUsuario["pontos"])
        assertEquals(Linhas.ler("usuarios", mapOf("email" to "sakura03"))[0]["imagemfundo"], FundoImagem(entrar).getDadosUsuario()["fundo"])
        assertTrue(proxima(entrar) is PrinciapalActivityInicio)
    }

    // 3
    @Test
    fun entrarComGoogleContaNovaPreencheEContaConhecidaCarrega() {
        val nova = Apoio.abrir(Entrar::class.java)
        respostaGoogle(nova, "g$sfx@gmail.example", "Haru$sfx")
        assertTrue(Apoio.esperar { nova.findViewById<EditText>(R.id.editEmojiconlogin).text.toString() == "Haru$sfx" })
        assertEquals(nova.getString(R.string.paradescricao), nova.findViewById<EditText>(R.id.descricao).text.toString())
        assertEquals("http://media.example/g.jpg", nova.imagemCarregar)
        nova.findViewById<View>(R.id.cadastrar).performClick()
        assertTrue(Apoio.esperar { Apoio.linhas("usuarios", "email" to "g$sfx@gmail.example").isNotEmpty() })
        assertEquals("Haru$sfx", Apoio.linhas("usuarios", "email" to "g$sfx@gmail.example")[0]["nome"])

        Linhas.inserir("usuarios", mapOf("email" to "k$sfx@gmail.example", "nome" to "Kaori$sfx", "pontos" to "900"))
        val conhecida = Apoio.abrir(Entrar::class.java)
        respostaGoogle(conhecida, "k$sfx@gmail.example", "Outro")
        assertTrue(Apoio.esperar { DadosBase(conhecida).myDados("nome") == "Kaori$sfx" })
        assertEquals("k$sfx@gmail.example", DadosBase(conhecida).myDados("email"))
        assertEquals("900", Pontos(conhecida).dadosUsuario["pontos"])
        assertEquals(PrinciapalActivityInicio::class.java.name, shadowOf(conhecida).nextStartedActivity.component!!.className)
    }

    // 4
    @Test
    fun fotoDePerfilEFundoSaoRecortadosEnviadosEMostrados() {
        val entrar = Apoio.abrir(Entrar::class.java)
        entrar.findViewById<View>(R.id.perfillogin).performClick()
        val perfil = recortarEEnviar(entrar)
        assertEquals(perfil, entrar.imagemCarregar)
        entrar.findViewById<View>(R.id.fundoImagem).performClick()
        val fundo = recortarEEnviar(entrar)
        assertEquals(fundo, entrar.imagemfundo)
        assertEquals(perfil, entrar.imagemCarregar)
        assertTrue(URL(fundo).readBytes().isNotEmpty())
    }

    // 5
    @Test
    fun editarPerfilPeloMenuGravaONovoNomeEMantemOsPontos() {
        usuario("e$sfx", "Emi$sfx", "pontos" to "777")
        val shell = iniciarApp("e$sfx")
        Pontos(shell).salvarMensagemPreferencia("777")
        menu(shell, R.id.editarperfil)
        val entrar = proxima(shell) as Entrar
        val nome = entrar.findViewById<EditText>(R.id.editEmojiconlogin)
        assertEquals("Emi$sfx", nome.text.toString())
        nome.setText("Yumi$sfx")
        entrar.findViewById<View>(R.id.cadastrar).performClick()
        assertTrue(Apoio.esperar { Apoio.linhas("usuarios", "email" to "e$sfx")[0]["nome"] == "Yumi$sfx" })
        assertEquals("777", Apoio.linhas("usuarios", "email" to "e$sfx")[0]["pontos"])
        assertEquals("Yumi$sfx", DadosBase(entrar).myDados("nome"))
        assertEquals(PrinciapalActivityInicio::class.java.name, shadowOf(entrar).nextStartedActivity.component!!.className)
    }

    // 6
    @Test
    fun shellMostraPaginasCabecalhoTrocaTelasVoltaEAvisaQuemEntrou() {
        usuario("s$sfx", "Sora$sfx")
        val shell = iniciarApp("s$sfx")
        val inicial = shell.supportFragmentManager.findFragmentByTag("iniciofragment") as InicialFragment
        val pager = inicial.requireView().findViewById<ViewPager>(R.id.view_pager)
        assertTrue(pager.adapter is SectionsPagerAdapter)
        assertEquals(2, pager.currentItem)
        val cabecalho = shell.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        assertEquals("Sora$sfx", cabecalho.findViewById<TextView>(R.id.nome).text.toString())

        menu(shell, R.id.perfil)
        assertEquals("perfil", Variaveis.myTagName)
        assertTrue(shell.supportFragmentManager.findFragmentByTag("perfil")!!.isVisible)
        shell.onBackPressed()
        Apoio.esperar(300) { false }
        assertEquals("iniciofragment", Variaveis.myTagName)
        assertEquals("iniciofragment", shell.supportFragmentManager.findFragmentById(R.id.mqttchatFragment)!!.tag)

        assertTrue(Apoio.esperar { MyApplication.socket!!.connected() })
        val outro = IO.socket(LINK5, IO.Options().apply { forceNew = true })
        outro.connect()
        try {
            assertTrue(Apoio.esperar { outro.connected() })
            outro.emit("digitando", "otaku_animes", JSONObject().put("nome", "Rin$sfx").put("foto", "x").put("nomegrupo", "Geral").toString())
            val aviso = shell.findViewById<LinearLayout>(R.id.entrada)
            assertTrue(Apoio.esperar { aviso.visibility == View.VISIBLE })
            assertTrue(shell.findViewById<TextView>(R.id.myname).text.toString().startsWith("Rin$sfx\n entrou no Geral"))
        } finally {
            outro.disconnect()
        }
    }

    // 6 (notification deep links)
    @Test
    fun notificacaoAbreOAppOuOChatPrivado() {
        usuario("n$sfx", "Nao$sfx")
        Apoio.entrarComo("n$sfx")
        val extras = Intent(ctx, ParaIntentExtras::class.java).putExtra("privado", "kenji02").putExtra("nome", "Kenji").putExtra("foto", "f")
        val fechado = Robolectric.buildActivity(ParaIntentExtras::class.java, extras).setup().get()
        assertEquals(PrinciapalActivityInicio::class.java.name, shadowOf(fechado).nextStartedActivity.component!!.className)

        val controle = Robolectric.buildActivity(PrinciapalActivityInicio::class.java).setup()
        val shell = controle.get()
        controle.pause()
        val aberto = Robolectric.buildActivity(ParaIntentExtras::class.java, extras).setup().get()
        assertNull(shadowOf(aberto).nextStartedActivity)
        controle.resume()
        Apoio.esperar(500) { false }
        assertTrue(shell.supportFragmentManager.findFragmentByTag("mychatprikenji02") is PrivadoChatFrameLayout)
        assertEquals("kenji02", DadosBase(shell).dadosOutroUsuarioPegar("email"))
    }

    // 7
    @Test
    fun cadaItemDoMenuLateralECadaQuadroDoMenuAbreSuaTela() {
        usuario("m$sfx", "Mio$sfx")
        val shell = iniciarApp("m$sfx")
        val fragmentos = mapOf(R.id.online to "online", R.id.chatpublico to "mychatpuotaku_animes", R.id.conversas to "conversas",
            R.id.grupos to "grupos", R.id.perfil to "perfil", R.id.posts to "posts")
        val itens = shell.findViewById<NavigationView>(R.id.nav_view).menu
        val todos = (0 until itens.size()).map { itens.getItem(it) }
            .flatMap { if (it.hasSubMenu()) (0 until it.subMenu!!.size()).map { j -> it.subMenu!!.getItem(j) } else listOf(it) }
        for (item in todos) {
            if (item.itemId in listOf(R.id.apagar, R.id.desativarnoti, R.id.sobreugc, R.id.sair)) continue
            aberta(shell)
            menu(shell, item.itemId)
            if (item.itemId == R.id.denunciasver) {
                assertEquals("Esta opção é para Administradores TOP!", ShadowToast.getTextOfLatestToast())
                assertNull(aberta(shell))
                continue
            }
            val tag = fragmentos[item.itemId]
            if (tag != null) {
                assertTrue(item.title.toString(), Apoio.esperar { shell.supportFragmentManager.findFragmentByTag(tag)?.isAdded == true })
                continue
            }
            val tela = aberta(shell)
            assertNotNull(item.title.toString(), tela)
            abrirSePuder(tela!!)
        }

        val menuGrade = Apoio.abrir(MyMenu::class.java)
        val grade = menuGrade.findViewById<GridView>(R.id.myGridView)
        grade.measure(0, 0)
        grade.layout(0, 0, 1080, 4000)
        assertEquals(11, grade.adapter.count)
        for (i in 1 until grade.adapter.count) {
            aberta(menuGrade)
            val quadro = grade.adapter.getView(i, null, grade)
            quadro.findViewById<View>(R.id.itemMenu).performClick()
            Apoio.esperar(200) { false }
            if (i == 2) {
                assertNotNull(menuGrade.supportFragmentManager.findFragmentByTag("grupos"))
                continue
            }
            val tela = aberta(menuGrade)
            assertNotNull("quadro $i", tela)
            abrirSePuder(tela!!)
        }
    }

    // 8
    @Test
    fun apagarContaRemoveALinhaEOsDadosLocais() {
        usuario("x$sfx", "Xin$sfx")
        val shell = iniciarApp("x$sfx")
        menu(shell, R.id.apagar)
        dialogo(AlertDialog.BUTTON_POSITIVE, shell.getString(R.string.apagar3) + shell.getString(R.string.metade_apagar2))
        assertTrue(Apoio.esperar { Apoio.linhas("usuarios", "email" to "x$sfx").isEmpty() })
        val prefs = File(ctx.applicationInfo.dataDir, "shared_prefs")
        assertTrue(Apoio.esperar { !prefs.exists() || prefs.list()!!.isEmpty() })
    }

    // 9
    @Test
    fun notificacoesCompartilharPoliticaEDenuncia() {
        usuario("c$sfx", "Chi$sfx")
        val shell = iniciarApp("c$sfx")
        menu(shell, R.id.desativarnoti)
        dialogo(AlertDialog.BUTTON_POSITIVE, shell.getString(R.string.notifa) + shell.getString(R.string.metade_apagar2))
        assertEquals(shell.getString(R.string.desativado), ShadowToast.getTextOfLatestToast())
        assertEquals("Desativado", DesativarAtivarNotificacao(shell).getDadosUsuario()["notificacao"])
        menu(shell, R.id.desativarnoti)
        dialogo(AlertDialog.BUTTON_POSITIVE, shell.getString(R.string.notifa2))
        assertEquals("Ativado", DesativarAtivarNotificacao(shell).getDadosUsuario()["notificacao"])

        menu(shell, R.id.compartilhar)
        val escolha = shadowOf(shell).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, escolha.action)
        val envio = escolha.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(envio.getStringExtra(Intent.EXTRA_TEXT)!!.contains("id=com.peltefen.otakuanimes"))

        menu(shell, R.id.denunciar)
        val email = shadowOf(shell).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, email.action)
        assertEquals("support@mail.example", email.data!!.schemeSpecificPart)

        val menuGrade = Apoio.abrir(MyMenu::class.java)
        shadowOf(menuGrade).clickMenuItem(R.id.politica)
        val pagina = shadowOf(menuGrade).nextStartedActivity
        assertEquals(Uri.parse(LINK83), pagina.data)
        assertTrue(URL(LINK83).readText().contains("Otaku Animes"))
        shadowOf(menuGrade).clickMenuItem(R.id.enviarreclamacao)
        assertEquals("Report users or problems", shadowOf(menuGrade).nextStartedActivity.getStringExtra(Intent.EXTRA_SUBJECT))
        shadowOf(menuGrade).clickMenuItem(R.id.notificar)
        assertEquals("Desativado", DesativarAtivarNotificacao(menuGrade).getDadosUsuario()["notificacao"])
    }

    // 10
    @Test
    fun presencaOnlineOfflineEPaisNoInicio() {
        usuario("p$sfx", "Pan$sfx", "modo" to "offline", "pais" to "")
        Apoio.entrarComo("p$sfx")
        val controle = Robolectric.buildActivity(PrinciapalActivityInicio::class.java).setup()
        assertTrue(Apoio.esperar { Apoio.linhas("usuarios", "email" to "p$sfx")[0]["modo"] == "online" })
        assertTrue(Apoio.esperar { AdmobPais(ctx).getDadosUsuario()["admob"] == Linhas.config("pais") })
        assertTrue(Apoio.esperar { Apoio.linhas("usuarios", "email" to "p$sfx")[0]["pais"] == Linhas.config("pais") })
        controle.pause()
        assertTrue(Apoio.esperar { Apoio.linhas("usuarios", "email" to "p$sfx")[0]["modo"] == "offline" })
    }

    // 11
    @Test
    fun inicioLigaOSocketPublicoOMqttEOSocketPrivadoECompartilhaOs() {
        usuario("t$sfx", "Taro$sfx")
        val shell = iniciarApp("t$sfx")
        assertTrue(Apoio.esperar { MyApplication.socket?.connected() == true })
        assertTrue(Apoio.esperar { Variaveis.client?.isConnected == true })
        val cliente = Variaveis.client
        assertTrue(Apoio.esperar { MyApplication.socketprivado?.connected() == true })
        val privado = MyApplication.socketprivado
        menu(shell, R.id.conversas)
        assertTrue(privado === MyApplication.socketprivado)
        val outra = Robolectric.buildActivity(PrinciapalActivityInicio::class.java).setup()
        assertTrue(cliente === Variaveis.client)
        // the shell started again (rotation, relaunch) leaves the shared socket with as many listeners as before
        val ouvintes = MyApplication.socket!!.listeners("userjoinedthechatgeral").size
        outra.pause().stop().destroy()
        Robolectric.buildActivity(PrinciapalActivityInicio::class.java).setup()
        assertEquals(ouvintes, MyApplication.socket!!.listeners("userjoinedthechatgeral").size)
    }

    // rules and error paths of the account screens
    @Test
    fun recuperarRecusaEmailEIdDesconhecido() {
        val entrar = Apoio.abrir(Entrar::class.java)
        entrar.findViewById<EditText>(R.id.recuperarEdit).setText("a@b")
        clicarTexto(entrar, R.string.la_recuperar)
        assertEquals(entrar.getString(R.string.naopossivel), ShadowToast.getTextOfLatestToast())
        entrar.findViewById<EditText>(R.id.recuperarEdit).setText("nao$sfx")
        clicarTexto(entrar, R.string.la_recuperar)
        assertTrue(Apoio.esperar { ShadowToast.getTextOfLatestToast() == entrar.getString(R.string.naoencontrado) })
        assertNull(DadosBase(entrar).myDados("email"))
        assertNull(shadowOf(entrar).nextStartedActivity)
    }

    @Test
    fun salvarSemContaPedeLoginEAcessoEspecialPedeASenha() {
        val entrar = Apoio.abrir(Entrar::class.java)
        entrar.findViewById<EditText>(R.id.editEmojiconlogin).setText("Yo")
        entrar.findViewById<View>(R.id.cadastrar).performClick()
        assertEquals(entrar.getString(R.string.alerta), entrar.findViewById<EditText>(R.id.editEmojiconlogin).error)

        entrar.findViewById<EditText>(R.id.editEmojiconlogin).setText("Yoru$sfx")
        entrar.findViewById<View>(R.id.cadastrar).performClick()
        dialogo(AlertDialog.BUTTON_POSITIVE, entrar.getString(R.string.fazerlogin))
        val senha = ShadowAlertDialog.getLatestAlertDialog()
        (shadowOf(senha).view as EditText).setText("1234")
        senha.getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        Apoio.esperar(100) { false }
        assertEquals("Wrong Password", ShadowToast.getTextOfLatestToast())
        assertNull(DadosBase(entrar).myDados("email"))
        assertNull(shadowOf(entrar).nextStartedActivity)
    }

    // ---- helpers

    private fun usuario(email: String, nome: String, vararg mais: Pair<String, String>) {
        Linhas.inserir("usuarios", mapOf("email" to email, "nome" to nome, "foto" to LINK46 + "perfil1.jpg", *mais))
    }

    private fun iniciarApp(email: String): PrinciapalActivityInicio {
        Apoio.entrarComo(email)
        return Robolectric.buildActivity(PrinciapalActivityInicio::class.java).setup().get()
    }

    private fun menu(activity: Activity, id: Int) {
        activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(id, 0)
        Apoio.esperar(300) { false }
    }

    private fun proxima(de: Activity): Activity {
        val i = shadowOf(de).nextStartedActivity
        assertNotNull(i)
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(i.component!!.className) as Class<Activity>, i).setup().get()
    }

    /** The screen the activity started last (permission requests left aside); empties the list. */
    private fun aberta(de: Activity): Intent? =
        generateSequence { shadowOf(de).nextStartedActivity }.toList()
            .lastOrNull { it.action != "android.content.pm.action.REQUEST_PERMISSIONS" }

    /** Opens a started screen as the system would (intents without a component go to other apps). */
    private fun abrirSePuder(i: Intent) {
        val nome = i.component?.className ?: return
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildActivity(Class.forName(nome) as Class<Activity>, i).setup()
    }

    private fun clicarTexto(activity: Activity, texto: Int) {
        val achados = ArrayList<View>()
        activity.window.decorView.findViewsWithText(achados, activity.getString(texto), View.FIND_VIEWS_WITH_TEXT)
        achados.first().performClick()
        Apoio.esperar(100) { false }
    }

    private fun dialogo(botao: Int, mensagem: String) {
        val d = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(mensagem, shadowOf(d).message.toString())
        d.getButton(botao).performClick()
        Apoio.esperar(100) { false }
    }

    private fun lista(json: String): List<String> {
        val a = JSONArray(json)
        return (0 until a.length()).map { a.getString(it) }
    }

    /** What Play services hands back for request code 2 after the user picks an account. */
    private fun respostaGoogle(entrar: Entrar, email: String, nome: String) {
        (entrar.findViewById<ViewGroup>(R.id.sign_in_button)).getChildAt(0).performClick()
        val pedido = shadowOf(entrar).nextStartedActivityForResult
        assertEquals(2, pedido.requestCode)
        val conta = GoogleSignInAccount.zab(JSONObject().put("id", "1$sfx").put("email", email).put("givenName", nome)
            .put("displayName", nome).put("photoUrl", "http://media.example/g.jpg").put("expirationTime", "9999999999")
            .put("obfuscatedIdentifier", "o$sfx").put("grantedScopes", JSONArray().put("email")).toString())
        shadowOf(entrar).receiveResult(pedido.intent, Activity.RESULT_OK, Intent().putExtra("googleSignInAccount", conta))
    }

    /** The crop stand-in picks a picture from the gallery; its result goes back to Entrar, which uploads it. */
    private fun recortarEEnviar(entrar: Entrar): String {
        val pedido = shadowOf(entrar).nextStartedActivityForResult
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, pedido.requestCode)
        val recorte = Robolectric.buildActivity(CropImageActivity::class.java, pedido.intent).setup().get()
        val galeria = shadowOf(recorte).nextStartedActivityForResult
        val foto = File(ctx.cacheDir, "galeria$sfx.jpg")
        foto.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(recorte).receiveResult(galeria.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(foto)))
        shadowOf(entrar).receiveResult(pedido.intent, shadowOf(recorte).resultCode, shadowOf(recorte).resultIntent)
        val enviada = { if (entrar.escolher == "Fotos1") entrar.imagemCarregar else entrar.imagemfundo }
        assertTrue(Apoio.esperar { enviada()?.startsWith("http://mediaserver.example/files/uploads/") == true })
        assertFalse(entrar.loading.isShowing)
        return enviada()!!
    }
}
