package com.peltefen.otakuanimes

import android.app.Application
import com.github.nkzawa.socketio.client.Socket

class MyApplication : Application() {
    companion object {
        // chat público (LINK5) e chat privado (LINK4), abertos por quem precisar deles
        @JvmField
        var socket: Socket? = null
        @JvmField
        var socketprivado: Socket? = null
        // libera uma notificação de comentários por vez (EnviarNotif)
        @JvmField
        var esperar: Boolean? = true
        @JvmField
        var saberActivity: Int = 0
    }
}
