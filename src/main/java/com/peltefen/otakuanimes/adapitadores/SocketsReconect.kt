package com.peltefen.otakuanimes.adapitadores

import com.github.nkzawa.socketio.client.IO
import com.peltefen.otakuanimes.MyApplication
import com.peltefen.otakuanimes.abretro.LINK4
import com.peltefen.otakuanimes.abretro.LINK5

// Garante os sockets do chat público e do privado abertos e conectados.
class SocketsReconect {
    fun inicioReconectar() {
        try {
            if (MyApplication.socket == null) MyApplication.socket = IO.socket(LINK5)
            if (!MyApplication.socket!!.connected()) MyApplication.socket!!.connect()
            if (MyApplication.socketprivado == null) MyApplication.socketprivado = IO.socket(LINK4)
            if (!MyApplication.socketprivado!!.connected()) MyApplication.socketprivado!!.connect()
        } catch (e: Exception) {
        }
    }
}
