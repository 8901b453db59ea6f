package com.peltefen.otakuanimes

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.util.Base64
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.peltefen.otakuanimes.adapitadores.Denuncias
import com.peltefen.otakuanimes.adapitadores.Painel
import com.peltefen.otakuanimes.adapitadores.PerfilDialogo
import com.peltefen.otakuanimes.admin.Administradores
import com.peltefen.otakuanimes.admin.UsuariosBlock
import com.peltefen.otakuanimes.admin.VotacaoAdmin
import com.peltefen.otakuanimes.base.DadosBase
import com.peltefen.otakuanimes.base.PrinciapalActivityInicio
import com.peltefen.otakuanimes.main.DetailActivity
import com.peltefen.otakuanimes.mqtt.ChatPrivadoMqtt
import com.peltefen.otakuanimes.salvos.Admin
import com.peltefen.otakuanimes.servidores.Linhas
import io.github.rockerhieu.emojicon.EmojiconEditText
import org.json.JSONArray
import org.junit.Assert.assertEquals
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
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class AdminTest {
    private val superAdmin = "b32f9d9a887af327"
    private val foto = "http://chatserver.example/dashboard/php/uploads/otaku_anime_ultimate_chat/publicoImagens/ceu.jpg"

    @Before
    fun iniciar() {
        Apoio.servidores()
    }

    private fun unico() = UUID.randomUUID().toString().take(8)

    // A user who signed up on the server (test data), so each test votes and is blocked on its own.
    private fun novoUsuario(): String {
        val email = "user" + unico()
        Linhas.inserir("usuarios", mapOf("email" to email, "nome" to "Nome$email", "foto" to foto))
        return email
    }

    private fun inicio(quem: String): PrinciapalActivityInicio {
        Apoio.entrarComo(quem)
        val inicio = Apoio.abrir(PrinciapalActivityInicio::class.java)
        while (shadowOf(inicio).nextStartedActivity != null) Unit
        return inicio
    }

    // The app's start signed in as `quem`, then the drawer item: the activity that item starts (null if none).
    private fun peloMenu(quem: String, item: Int): Intent? {
        val inicio = inicio(quem)
        inicio.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(item, 0)
        return shadowOf(inicio).nextStartedActivity
    }

    private fun <T : Activity> abrir(intent: Intent?): T {
        @Suppress("UNCHECKED_CAST")
        val classe = Class.forName(intent!!.component!!.className) as Class<T>
        return Robolectric.buildActivity(classe, intent).setup().get()
    }

    private fun linhas(lista: RecyclerView): List<View> {
        lista.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        lista.layout(0, 0, 1080, 20000)
        return (0 until lista.childCount).map { lista.getChildAt(it) }
    }

    private fun texto(linha: View, id: Int) = linha.findViewById<TextView>(id).text.toString()

    private fun linha(lista: RecyclerView, id: Int, valor: String): View? {
        var achada: View? = null
        Apoio.esperar { achada = linhas(lista).firstOrNull { texto(it, id).contains(valor) }; achada != null }
        return achada
    }

    private fun confirmar() {
        assertTrue(Apoio.esperar { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true })
        val dialogo = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Apoio.esperar(300) { false }
    }

    private fun esperarLinhas(tabela: String, vararg filtro: Pair<String, String>, condicao: (List<Map<String, Any>>) -> Boolean) =
        Apoio.esperar { condicao(Apoio.linhas(tabela, *filtro)) }

    @Test
    fun administradoresListaProcuraAbrePerfilChatAmigoEMarcaDeAdmin() {
        val admins: Administradores = abrir(peloMenu("kenji02", R.id.administradores))
        val lista = admins.findViewById<RecyclerView>(R.id.recyclerView)
        val aiko = linha(lista, R.id.nome3, "Aiko")!!
        assertEquals("Admin", texto(aiko, R.id.nomeGrupo))
        assertTrue(Apoio.esperar { Admin(admins).getDadosUsuario()["admin"] == "0" })

        val antes = Apoio.dispatchersVolley()
        admins.findViewById<EmojiconEditText>(R.id.editEmojicon).setText("zzz" + unico())
        assertTrue(Apoio.esperar { linhas(lista).isEmpty() })
        // a name with a space, an accent and a plus is searched as typed
        val especial = "Lú Kira+" + unico()
        Linhas.inserir("admins", mapOf("email" to "adm" + unico(), "nome" to especial, "foto" to foto, "admins" to "1"))
        admins.findViewById<EmojiconEditText>(R.id.editEmojicon).setText(especial)
        assertTrue(linha(lista, R.id.nome3, especial) != null)
        admins.findViewById<EmojiconEditText>(R.id.editEmojicon).setText("Aik")
        linha(lista, R.id.nome3, "Aiko")!!
        assertTrue(Apoio.esperar { Apoio.dispatchersVolley() <= antes }) // each search's queue stops once answered
        linha(lista, R.id.nome3, "Aiko")!!.performClick()
        val cartao: PerfilDialogo = abrir(shadowOf(admins).nextStartedActivity)
        assertEquals(View.GONE, cartao.findViewById<ImageView>(R.id.paraPainel).visibility)
        cartao.findViewById<LinearLayout>(R.id.perfil).performClick()
        assertEquals(DetailActivity::class.java.name, shadowOf(cartao).nextStartedActivity.component!!.className)
        cartao.findViewById<LinearLayout>(R.id.privado).performClick()
        assertEquals(ChatPrivadoMqtt::class.java.name, shadowOf(cartao).nextStartedActivity.component!!.className)
        assertEquals("aiko01", DadosBase(cartao).dadosOutroUsuarioPegar("email"))
        cartao.findViewById<LinearLayout>(R.id.addamigos).performClick()
        confirmar()
        assertTrue(esperarLinhas("amigos", "email" to "kenji02", "emailoutro" to "aiko01") { it.isNotEmpty() })

        // aiko01 is listed: the server's flag, and her own row says so
        val dela: Administradores = abrir(peloMenu("aiko01", R.id.administradores))
        assertTrue(Apoio.esperar { Admin(dela).getDadosUsuario()["admin"] == "1" })
        linha(dela.findViewById(R.id.recyclerView), R.id.nome3, "Aiko")!!.performClick()
        assertEquals("OKAY ADMIN", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(dela).nextStartedActivity)
    }

    @Test
    fun votacaoCandidataVotaPromoveAos50EOAdminApaga() {
        val candidato = novoUsuario()
        val votacao: VotacaoAdmin = abrir(peloMenu(candidato, R.id.votacao))
        (votacao.findViewById<LinearLayout>(R.id.myToolbar).getChildAt(0) as Button).performClick()
        confirmar()
        assertTrue(esperarLinhas("votacao", "email" to candidato) { it.size == 1 && it[0]["likes"] == "[]" && it[0]["nome"] == "Nome$candidato" })
        val reaberta: VotacaoAdmin = abrir(shadowOf(votacao).nextStartedActivity)
        (reaberta.findViewById<LinearLayout>(R.id.myToolbar).getChildAt(0) as Button).performClick()
        assertTrue(Apoio.esperar { ShadowToast.getTextOfLatestToast() == votacao.getString(R.string.jaesta) })

        // 49 others already liked (test data); the 50th like promotes
        Linhas.atualizar("votacao", mapOf("email" to candidato), mapOf("likes" to JSONArray((1..49).map { "v$it" }).toString()))
        val eleitor = novoUsuario()
        val tela: VotacaoAdmin = abrir(peloMenu(eleitor, R.id.votacao))
        val lista = tela.findViewById<RecyclerView>(R.id.recyclerView)
        linha(lista, R.id.nome3, "Nome$candidato")!!
        val antes = Apoio.dispatchersVolley()
        tela.findViewById<EmojiconEditText>(R.id.editEmojicon).setText("Nome$candidato")
        assertTrue(Apoio.esperar { Apoio.dispatchersVolley() <= antes }) // the search's queue stops once answered
        val linha = linha(lista, R.id.nome3, "Nome$candidato")!!
        assertEquals("49", texto(linha, R.id.contarlikes))
        assertEquals(View.GONE, linha.findViewById<ImageView>(R.id.lixeira).visibility)
        linha.findViewById<ImageView>(R.id.like).performClick()
        confirmar()
        assertTrue(esperarLinhas("votacao", "email" to candidato) { it[0]["admins"] == "1" && JSONArray(it[0]["likes"].toString()).length() == 50 })
        assertTrue(esperarLinhas("admins", "email" to candidato) { it.size == 1 && it[0]["admins"] == "1" })
        val votada = linha(lista, R.id.contarlikes, "50")!!
        assertEquals("Nome$candidato", texto(votada, R.id.nome3))
        votada.findViewById<ImageView>(R.id.dislike).performClick()
        assertEquals(tela.getString(R.string.votou), ShadowToast.getTextOfLatestToast())

        val admin: VotacaoAdmin = abrir(peloMenu(superAdmin, R.id.votacao))
        val daLista = linha(admin.findViewById(R.id.recyclerView), R.id.nome3, "Nome$candidato")!!
        assertEquals(View.VISIBLE, daLista.findViewById<ImageView>(R.id.lixeira).visibility)
        daLista.findViewById<ImageView>(R.id.lixeira).performClick()
        confirmar()
        assertTrue(esperarLinhas("votacao", "email" to candidato) { it.isEmpty() })
    }

    @Test
    fun votoContraNaoPromoveEUsuarioBloqueadoNaoEntraNaVotacao() {
        val candidato = novoUsuario()
        Linhas.inserir("votacao", mapOf("email" to candidato, "nome" to "Nome$candidato", "foto" to foto, "likes" to "[\"a\"]", "deslikes" to "[]", "admins" to "0"))
        val eleitor = novoUsuario()
        val tela: VotacaoAdmin = abrir(peloMenu(eleitor, R.id.votacao))
        val lista = tela.findViewById<RecyclerView>(R.id.recyclerView)
        linha(lista, R.id.nome3, "Nome$candidato")!!.findViewById<ImageView>(R.id.dislike).performClick()
        confirmar()
        assertTrue(esperarLinhas("votacao", "email" to candidato) { it[0]["deslikes"] == "[\"$eleitor\"]" && it[0]["admins"] == "0" })
        assertTrue(Apoio.linhas("admins", "email" to candidato).isEmpty())

        val banido = novoUsuario()
        Linhas.inserir("bloqueados", mapOf("email" to banido, "nome" to "Nome$banido", "foto" to foto, "pontos" to "500"))
        val intent = peloMenu(banido, R.id.votacao)
        val controle = Robolectric.buildActivity(VotacaoAdmin::class.java, intent).create()
        assertEquals(DetailActivity::class.java.name, shadowOf(controle.get()).nextStartedActivity?.component?.className)
    }

    @Test
    fun bloqueadosMostramOPrecoESoOSuperAdminRemove() {
        val bloqueado = novoUsuario()
        Linhas.inserir("bloqueados", mapOf("email" to bloqueado, "nome" to "Nome$bloqueado", "foto" to foto, "pontos" to "777"))

        val comum: UsuariosBlock = abrir(peloMenu("kenji02", R.id.usuariosb))
        val linha = linha(comum.findViewById(R.id.recyclerView), R.id.nome3, "Nome$bloqueado")!!
        assertEquals("Unblock: 777", texto(linha, R.id.idioma))
        assertEquals(View.GONE, linha.findViewById<ImageView>(R.id.lixeira).visibility)
        linha.performClick()
        assertEquals(PerfilDialogo::class.java.name, shadowOf(comum).nextStartedActivity.component!!.className)
        // the search keeps the blocked whose name has the text; each search's queue stops once answered
        val antes = Apoio.dispatchersVolley()
        comum.findViewById<EmojiconEditText>(R.id.editEmojicon).setText("zzz" + unico())
        assertTrue(Apoio.esperar { linhas(comum.findViewById(R.id.recyclerView)).isEmpty() })
        comum.findViewById<EmojiconEditText>(R.id.editEmojicon).setText("Nome$bloqueado")
        linha(comum.findViewById(R.id.recyclerView), R.id.nome3, "Nome$bloqueado")!!
        assertTrue(Apoio.esperar { Apoio.dispatchersVolley() <= antes })

        val admin: UsuariosBlock = abrir(peloMenu(superAdmin, R.id.usuariosb))
        val daLista = linha(admin.findViewById(R.id.recyclerView), R.id.nome3, "Nome$bloqueado")!!
        daLista.findViewById<ImageView>(R.id.lixeira).performClick()
        confirmar()
        assertTrue(esperarLinhas("bloqueados", "email" to bloqueado) { it.isEmpty() })
    }

    @Test
    fun denunciasSoParaOsAdminsTopBloqueiaAbrePainelEChat() {
        assertNull(peloMenu("kenji02", R.id.denunciasver))
        assertEquals("Esta opção é para Administradores TOP!", ShadowToast.getTextOfLatestToast())

        // a report as the feed sends it to denuncia.php (test data)
        val denunciado = novoUsuario()
        val mensagem = "Spam " + unico()
        Linhas.inserir("denuncias", mapOf("email" to denunciado, "nome" to "Nome$denunciado", "foto" to foto,
            "mensagem" to Base64.encodeToString(mensagem.toByteArray(), Base64.DEFAULT), "imagem" to "", "video" to "", "musica" to "",
            "deletarlink" to "", "denucianteid" to "sakura03"))

        val denuncias: Denuncias = abrir(peloMenu(superAdmin, R.id.denunciasver))
        val linha = linha(denuncias.findViewById(R.id.recicle), R.id.nomeGrupo, mensagem)!!
        assertEquals("Nome$denunciado", texto(linha, R.id.nome3))
        linha.findViewById<Button>(R.id.bloquear).performClick()
        assertTrue(esperarLinhas("bloqueados", "email" to denunciado) { it.size == 1 && it[0]["pontos"] == "100000" })
        linha.findViewById<Button>(R.id.painel).performClick()
        val painel: Painel = abrir(shadowOf(denuncias).nextStartedActivity)
        assertEquals(denunciado, painel.findViewById<TextView>(R.id.email).text.toString())
        painel.findViewById<Button>(R.id.com500000000).performClick()
        assertTrue(esperarLinhas("bloqueados", "email" to denunciado) { it[0]["pontos"] == "500000000" && it[0]["nome"] == "Nome$denunciado" })
        linha.findViewById<Button>(R.id.denunciante).performClick()
        assertEquals(ChatPrivadoMqtt::class.java.name, shadowOf(denuncias).nextStartedActivity.component!!.className)
        assertEquals("sakura03", DadosBase(denuncias).dadosOutroUsuarioPegar("email"))
    }

    @Test
    fun painelBloqueiaEApagaAvatarPublicacaoEUsuario() {
        val alvo = novoUsuario()
        val midia = Linhas.inserir("arquivos", mapOf("dados" to ByteArray(1)))
        midia["nome"] = "${midia["id"]}_img$alvo.jpg"
        val avatar = Linhas.inserir("arquivos", mapOf("dados" to ByteArray(1)))
        avatar["nome"] = "${avatar["id"]}_avatar$alvo.jpg"
        val mensagem = "Post " + unico()
        val post = Linhas.inserir("posts", mapOf("email" to alvo, "nome" to "Nome$alvo", "mensagem" to mensagem,
            "foto" to "https://files.example/files/uploads/${avatar["nome"]}",
            "emaildestinatario" to alvo, "imagem" to "http://files.example/files/uploads/${midia["nome"]}"))

        // the admin's feed: the bin of a post opens the panel on it
        val inicio = inicio(superAdmin)
        val feed = inicio.findViewById<RecyclerView>(R.id.recyclerView)
        val linha = linha(feed, R.id.textoDaLinha, mensagem)!!
        linha.findViewById<ImageView>(R.id.lixeira).performClick()
        val painel: Painel = abrir(shadowOf(inicio).nextStartedActivity)
        assertEquals(alvo, painel.findViewById<TextView>(R.id.email).text.toString())

        painel.findViewById<Button>(R.id.com500).performClick()
        confirmar()
        assertTrue(esperarLinhas("bloqueados", "email" to alvo) { it.size == 1 && it[0]["pontos"] == "500" })
        painel.findViewById<Button>(R.id.apagarimgemPerfil).performClick()
        confirmar()
        assertTrue(esperarLinhas("arquivos", "nome" to avatar["nome"].toString()) { it.isEmpty() })
        painel.findViewById<Button>(R.id.apagarPublicacao).performClick()
        confirmar()
        assertTrue(esperarLinhas("posts", "id" to post["id"].toString()) { it.isEmpty() })
        assertTrue(esperarLinhas("arquivos", "nome" to midia["nome"].toString()) { it.isEmpty() })
        painel.findViewById<Button>(R.id.apagarUsuário).performClick()
        confirmar()
        assertTrue(esperarLinhas("usuarios", "email" to alvo) { it.isEmpty() })
        assertTrue(esperarLinhas("bloqueados", "email" to alvo) { it[0]["pontos"] == "500000000" })

        // the blocked list shows the price to unblock
        val bloqueados: UsuariosBlock = abrir(peloMenu(superAdmin, R.id.usuariosb))
        assertEquals("Unblock: 500000000", texto(linha(bloqueados.findViewById(R.id.recyclerView), R.id.nome3, "Nome$alvo")!!, R.id.idioma))
    }
}
