package com.peltefen.otakuanimes

import com.peltefen.otakuanimes.abretro.RecuperarDadosChats
import com.peltefen.otakuanimes.base.DadosBase
import com.peltefen.otakuanimes.base.mqtt.EnviarMensagem
import com.peltefen.otakuanimes.base.mqtt.MqttConnectSever
import com.peltefen.otakuanimes.main.DadosOffline
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The stand-in servers as the app's own code reaches them: the backend, socket.io and MQTT.
@RunWith(RobolectricTestRunner::class)
class ServidoresTest {
    @Before
    fun servidores() = Apoio.servidores()

    private fun otacoins() = Apoio.linhas("otacoins", "email" to "sakura03").firstOrNull()?.get("otacoins")?.toString()

    @Test
    fun oBackendLeDepoisDeGravar() {
        Apoio.entrarComo("sakura03")
        val antes = otacoins()?.toLong() ?: 0
        AdsTelaCheia(Apoio.contexto).ganharOtacoins(10)
        assertTrue(Apoio.esperar { otacoins() != null && otacoins()!!.toLong() > antes })
        val primeiro = otacoins()!!.toLong()
        AdsTelaCheia(Apoio.contexto).ganharOtacoins(10)
        // the second reward reads the balance the first one wrote and adds to it
        assertTrue(Apoio.esperar { otacoins()!!.toLong() >= primeiro + 10 })
        assertTrue(Apoio.linhas("otacoins", "email" to "sakura03").size == 1)
    }

    @Test
    fun oHistoricoDoChatPrivadoVemPeloSocketIo() {
        RecuperarDadosChats(Apoio.contexto).chatPrivado("aiko01", "kenji02")
        assertTrue(Apoio.esperar {
            try { DadosOffline().lerFile("kenji02aiko01", Apoio.contexto).contains("vamos ao evento") } catch (e: Exception) { false }
        })
    }

    @Test
    fun umaMensagemPublicadaPorMqttChegaAoServidor() {
        Apoio.entrarComo("aiko01")
        DadosBase(Apoio.contexto).salvarDadosOutroUsuario("kenji02", "Kenji", "")
        MqttConnectSever().mqttIniciar(Apoio.contexto)
        assertTrue(Apoio.esperar { Variaveis.client!!.isConnected })
        val texto = "Oi pelo MQTT " + System.nanoTime()
        EnviarMensagem().enviarMensagemMqtt(Apoio.contexto,
            """{"id":"${System.nanoTime()}","email":"aiko01","emaildestinatario":"kenji02","nome":"Aiko","mensagem":"$texto"}""")
        assertTrue(Apoio.esperar { Apoio.linhas("mensagensprivadas", "mensagem" to texto).isNotEmpty() })
    }
}
