package com.peltefen.otakuanimes

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.adcolony.sdk.AdColonyAdView
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.navigation.NavigationView
import com.inmobi.ads.InMobiBanner
import com.peltefen.otakuanimes.abretro.AdmobNewView
import com.peltefen.otakuanimes.adsterceiros.InterstitialPremiadoAdColony
import com.peltefen.otakuanimes.adsterceiros.InterstitialPremiadoInMobi
import com.peltefen.otakuanimes.adsterceiros.PremiadoFacebook
import com.peltefen.otakuanimes.base.PrinciapalActivityInicio
import com.peltefen.otakuanimes.main.Amigos
import com.peltefen.otakuanimes.main.MamoryGame
import com.peltefen.otakuanimes.salvos.AdmobPais
import com.peltefen.otakuanimes.salvos.Banner1
import com.peltefen.otakuanimes.salvos.Interst
import com.peltefen.otakuanimes.salvos.InterstPremiado
import com.peltefen.otakuanimes.salvos.Premiado
import com.peltefen.otakuanimes.servidores.Linhas
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date

// Issue 11: banners, full-screen and rewarded ads from the server's ad configuration (adsmanagerotaku.json).
@RunWith(RobolectricTestRunner::class)
class AnunciosTest {
    private val guardados = mutableMapOf<String, Any?>()
    private val s = System.nanoTime().toString(36)
    private val hoje = SimpleDateFormat("dd").format(Date())
    private val ctx get() = Apoio.contexto

    @Before
    fun iniciarServidores() {
        Apoio.servidores()
        Variaveis.paraSalvar = android.os.Bundle()
        Variaveis.mContentFragment = null
        Variaveis.myTagName = "iniciofragment"
        Variaveis.contarPosts = 100
        // a new app process: nothing loaded, the 30 s wait of the full-screen ads over
        Variaveis.mInterstitialAd = null
        Variaveis.rewardedInterstitialAd = null
        Variaveis.mRewardedAd = null
        Variaveis.esperarMais = true
    }

    @After
    fun restaurarConfiguracao() {
        synchronized(Linhas.trava()) { guardados.forEach { (k, v) -> if (v == null) Linhas.tabela("anuncios")[0].remove(k) else Linhas.tabela("anuncios")[0][k] = v } }
    }

    private fun config(vararg valores: Pair<String, String>) = synchronized(Linhas.trava()) {
        val linha = Linhas.tabela("anuncios")[0]
        for ((k, v) in valores) {
            if (k !in guardados) guardados[k] = linha[k]
            linha[k] = v
        }
    }

    private fun postar(ads: String, mensagem: String) =
        Linhas.inserir("posts", mapOf("email" to "kenji02", "nome" to "Kenji", "emaildestinatario" to "kenji02", "mensagem" to mensagem, "ads" to ads))

    // the app's start, then the feed picked from the drawer, once the start's banner has brought the configuration
    private fun iniciar(): PrinciapalActivityInicio {
        val inicio = Apoio.abrir(PrinciapalActivityInicio::class.java)
        val c = Linhas.ler("anuncios", mapOf())[0]
        assertTrue(Apoio.esperar {
            listOf(Variaveis.timelineadstipo1, Variaveis.admob1, Variaveis.facebook1, Variaveis.adColony1, Variaveis.inmobi1) ==
                listOf(c["timelineadstipo"], c["admob"], c["facebook"], c["adcolony"], c["inmobi"])
        })
        return inicio
    }

    private fun feed(inicio: PrinciapalActivityInicio): RecyclerView {
        inicio.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.posts, 0)
        assertTrue(Apoio.esperar { inicio.supportFragmentManager.findFragmentByTag("posts")?.view != null })
        val lista = inicio.supportFragmentManager.findFragmentByTag("posts")!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(Apoio.esperar { (lista.adapter?.itemCount ?: 0) > 1 })
        return lista
    }

    private fun item(lista: RecyclerView, posicao: Int): View {
        lista.scrollToPosition(posicao)
        lista.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        lista.layout(0, 0, 1080, 1920)
        return lista.findViewHolderForAdapterPosition(posicao)!!.itemView
    }

    private fun banner(a: Activity) =
        (a.findViewById<RelativeLayout>(R.id.paraAdview).getChildAt(0) as? AdView)?.adUnitId

    private fun otacoins(email: String) = Apoio.linhas("otacoins", "email" to email).firstOrNull()?.get("otacoins")?.toString()?.toLong() ?: 0L
    private fun pontos(email: String) = Apoio.linhas("usuarios", "email" to email).first()["pontos"].toString().toLong()

    @Test
    fun bannersDoInicioEDoFeedVemDaConfiguracao() {
        val bans = (1..4).map { "ban$it-$s" }
        config("banner01" to bans[0], "banner02" to bans[1], "banner03" to bans[2], "banner04" to bans[3], "ads" to "ads5")
        postar("ativo2", "anuncio no feed $s")
        postar("", "#@ads1 $s")
        Apoio.entrarComo("aiko01")

        val inicio = iniciar()
        assertTrue(Apoio.esperar { banner(inicio) == bans[0] })
        assertEquals(hoje, Banner1(ctx).getDadosUsuario()["banner1"])

        val lista = feed(inicio)
        val nativo = item(lista, 0).findViewById<FrameLayout>(R.id.ad_frame)
        assertTrue(Apoio.esperar { nativo.getChildAt(0) is NativeAdView })
        assertEquals("Test Ad : Google Ads", nativo.findViewById<TextView>(R.id.adTitle).text.toString())
        val slot = item(lista, 1).findViewById<RelativeLayout>(R.id.paraAdview)
        assertTrue(Apoio.esperar { (slot.getChildAt(0) as? AdView)?.adUnitId in bans })
        assertEquals(View.VISIBLE, slot.visibility)
    }

    @Test
    fun bannerUmaVezPorDiaSalvoPaisListadoDepoisRodizio() {
        val bans = (1..4).map { "ban$it-$s" }
        config("banner01" to bans[0], "banner02" to bans[1], "banner03" to bans[2], "banner04" to bans[3], "ads" to "ads5",
            "banner1pais" to "", "banner2pais" to "", "banner3pais" to "", "banner4pais" to "", "timelineadstipo" to "1admob")
        Apoio.entrarComo("aiko01")
        AdmobPais(ctx).salvarMensagemPreferencia("Brazil")
        val amigos = Apoio.abrir(Amigos::class.java)
        // each screen that opens loads the banner again: the first not yet shown today, then the ads5 rotation
        listOf(0, 1, 2, 3, 0, 1).forEachIndexed { vez, esperado ->
            if (vez > 0) AdmobNewView(amigos).loadAds()
            assertTrue("load ${vez + 1}", Apoio.esperar { banner(amigos) == bans[esperado] })
        }
        // a banner whose country list holds the user's country is shown again the same day
        config("banner3pais" to "Mexico,Brazil")
        AdmobNewView(amigos).loadAds()
        assertTrue(Apoio.esperar { banner(amigos) == bans[2] })
    }

    @Test
    fun outrasRedesNoInicioENoFeed() {
        config("timelineadstipo" to "1facebook", "facebook" to "ativo", "bannerfacebooktipo" to "banner1", "bannerfacebookid" to "fb-$s")
        postar("ativo2", "anuncio de rede $s")
        Apoio.entrarComo("sakura03")
        val inicio = iniciar()
        val facebook = inicio.findViewById<LinearLayout>(R.id.banner_container_facebook)
        assertTrue(Apoio.esperar { facebook.getChildAt(0) is com.facebook.ads.AdView })
        assertEquals("fb-$s", Variaveis.facebookIdBanner)
        val slotFacebook = item(feed(inicio), 0).findViewById<LinearLayout>(R.id.banner_container_facebook)
        assertTrue(Apoio.esperar { slotFacebook.getChildAt(0) is com.facebook.ads.AdView })

        config("timelineadstipo" to "1inmobi", "inmobi" to "ativo", "adschatpublico" to "inmobi")
        val comFeed = iniciar()
        val slotInmobi = item(feed(comFeed), 0).findViewById<RelativeLayout>(R.id.ad_container_inmobi)
        assertTrue(Apoio.esperar { slotInmobi.getChildAt(0) is InMobiBanner })
        // the public chat opened over the feed gets its own
        comFeed.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.chatpublico, 0)
        assertTrue(Apoio.esperar { comFeed.supportFragmentManager.findFragmentByTag("mychatpuotaku_animes")?.view != null })
        val doChat = comFeed.supportFragmentManager.findFragmentByTag("mychatpuotaku_animes")!!.requireView()
        assertTrue(Apoio.esperar { doChat.findViewById<RelativeLayout>(R.id.ad_container_inmobi).getChildAt(0) is InMobiBanner })

        config("timelineadstipo" to "1adcolony", "adcolony" to "ativo")
        val amigos = Apoio.abrir(Amigos::class.java)
        val adcolony = amigos.findViewById<RelativeLayout>(R.id.ad_container)
        assertTrue(Apoio.esperar { adcolony.getChildAt(0) is AdColonyAdView })
    }

    @Test
    fun telaCheiaDoFeedECliqueDaOtacoinsEPontos() {
        config("tempoaip" to "0", "premiadoadm" to "ativo")
        Apoio.entrarComo("aiko01")
        val like = item(feed(iniciar()), 0).findViewById<View>(R.id.likes)

        like.performClick()
        assertTrue(Apoio.esperar { Variaveis.mInterstitialAd != null })
        assertEquals(hoje, Interst(ctx).getDadosUsuario()["interst"])
        val anuncio = Variaveis.mInterstitialAd!!
        like.performClick()
        assertTrue(Apoio.esperar { Variaveis.mInterstitialAd == null })

        val otacoinsAntes = otacoins("aiko01")
        val pontosAntes = pontos("aiko01")
        anuncio.fullScreenContentCallback!!.onAdClicked()
        assertTrue(Apoio.esperar { otacoins("aiko01") != otacoinsAntes && pontos("aiko01") != pontosAntes })
        assertTrue(otacoins("aiko01") - otacoinsAntes in 10..109)
        assertTrue(pontos("aiko01") - pontosAntes in 1000..20999)
    }

    @Test
    fun limitesDoDiaETempoaipNoJogoDaMemoria() {
        config("tempoaip" to "60000", "premiadoadm" to "ativo", "interstpais" to "", "interstpremiadopais" to "", "premiadopais" to "", "telaads" to "inativo")
        Apoio.entrarComo("sakura03")
        AdmobPais(ctx).salvarMensagemPreferencia("Brazil")
        val jogo = Apoio.abrir(MamoryGame::class.java)
        Apoio.esperar(1500) { false }
        assertNull("tempoaip minutes have not passed", Variaveis.mInterstitialAd)

        config("tempoaip" to "0")
        fun carregar() {
            Variaveis.esperarMais = true // what the 30 s timer sets
            AdsTelaCheia(jogo).loadAdsTimeline()
        }
        carregar()
        assertTrue(Apoio.esperar { Variaveis.mInterstitialAd != null })
        AdsTelaCheia(jogo).loadAdsTimeline()
        assertTrue(Apoio.esperar { Variaveis.mInterstitialAd == null })

        // interstitial shown today: the rewarded interstitial comes next, and its reward pays
        carregar()
        assertTrue(Apoio.esperar { Variaveis.rewardedInterstitialAd != null })
        assertEquals(hoje, InterstPremiado(ctx).getDadosUsuario()["interstp"])
        val otacoinsAntes = otacoins("sakura03")
        val pontosAntes = pontos("sakura03")
        AdsTelaCheia(jogo).loadAdsTimeline()
        assertTrue(Apoio.esperar { otacoins("sakura03") != otacoinsAntes && pontos("sakura03") != pontosAntes })
        assertTrue(otacoins("sakura03") - otacoinsAntes in 10..19)
        assertTrue(pontos("sakura03") - pontosAntes in 1000..20999)

        carregar()
        assertTrue(Apoio.esperar { Variaveis.mRewardedAd != null })
        assertEquals(hoje, Premiado(ctx).dadosUsuario["premiado"])
        AdsTelaCheia(jogo).loadAdsTimeline()
        assertTrue(Apoio.esperar { Variaveis.mRewardedAd == null })

        // all three shown today: nothing more, unless the country is listed for the interstitial
        carregar()
        Apoio.esperar(1500) { false }
        assertTrue(Variaveis.mInterstitialAd == null && Variaveis.rewardedInterstitialAd == null && Variaveis.mRewardedAd == null)
        config("interstpais" to "Mexico,Brazil")
        carregar()
        assertTrue(Apoio.esperar { Variaveis.mInterstitialAd != null })
    }

    @Test
    fun premiadosDeTerceirosDao100Otacoins() {
        config("telatipo" to "admob")
        Apoio.entrarComo("kenji02")
        val tela = Apoio.abrir(Amigos::class.java)
        val antes = otacoins("kenji02")

        PremiadoFacebook().runAdsFacebook(tela)
        assertTrue(Apoio.esperar { otacoins("kenji02") == antes + 100 })
        assertEquals(ctx.getString(R.string.parabens44) + " 100 OTACOINS!!", ShadowToast.getTextOfLatestToast())

        // AdColony shows as soon as its ad is filled, InMobi after 10 s
        InterstitialPremiadoAdColony().rodarAdColonyAd(tela)
        assertTrue(Apoio.esperar(5000) { otacoins("kenji02") == antes + 200 })
        InterstitialPremiadoInMobi().rodarAdInMobi(tela)
        assertTrue(Apoio.esperar(30000) { otacoins("kenji02") == antes + 300 })
    }
}
