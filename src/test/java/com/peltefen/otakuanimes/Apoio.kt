package com.peltefen.otakuanimes

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.github.nkzawa.socketio.client.IO
import com.peltefen.otakuanimes.base.DadosBase
import com.peltefen.otakuanimes.servidores.Linhas
import com.peltefen.otakuanimes.servidores.ServicoMqttRobolectric
import com.peltefen.otakuanimes.servidores.ServidoresFalsos
import com.squareup.picasso.PicassoProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

// What the tests share: the stand-in servers, a signed-in seeded user, and waiting for the app's
// background work (Volley, WebView requests, sockets) while the main looper runs.
object Apoio {
    val contexto get() = RuntimeEnvironment.getApplication()

    fun servidores() {
        // each test is a new process on a device: the connections the app keeps in statics start anew
        try { Variaveis.client?.close() } catch (e: Exception) { }
        Variaveis.client = null
        MyApplication.socket?.disconnect()
        MyApplication.socket = null
        MyApplication.socketprivado?.disconnect()
        MyApplication.socketprivado = null
        // and socket.io's cache of connections by address (a new process has none; a stale one connects late)
        (IO::class.java.getDeclaredField("managers").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        ServidoresFalsos.iniciar()
        ServicoMqttRobolectric.ligar(contexto)
        // A device creates the manifest's providers before the app starts (Picasso's keeps its context), plays the
        // app's short raw sounds (MediaPlayer.create) and has the /sdcard/Download folder the app writes its pictures to;
        // Robolectric does none of these unless told.
        Robolectric.setupContentProvider(PicassoProvider::class.java, "com.peltefen.otakuanimes.com.squareup.picasso")
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        java.io.File("/sdcard/Download").mkdirs()
    }

    fun entrarComo(email: String) {
        val linha = Linhas.ler("usuarios", mapOf("email" to email)).first()
        DadosBase(contexto).salvarMeusDados(email, linha["nome"].toString(), linha["foto"].toString())
    }

    fun esperar(ms: Long = 20000, condicao: () -> Boolean): Boolean {
        val fim = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < fim) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condicao()) return true
            Thread.sleep(30)
        }
        return condicao()
    }

    /** Live Volley network threads: each RequestQueue that is started and never stopped keeps four. */
    fun dispatchersVolley() = Thread.getAllStackTraces().keys.count { it is com.android.volley.NetworkDispatcher }

    fun linhas(tabela: String, vararg filtro: Pair<String, String>) = Linhas.ler(tabela, mapOf(*filtro))

    fun <T : Activity> abrir(classe: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(classe, intent ?: Intent(contexto, classe)).setup().get()
}
