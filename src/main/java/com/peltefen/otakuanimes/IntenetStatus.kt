package com.peltefen.otakuanimes

import android.content.Context
import android.net.ConnectivityManager

class IntenetStatus {
    @Suppress("DEPRECATION")
    fun internet_connection(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val rede = cm.activeNetworkInfo
        return rede != null && rede.isConnected
    }
}
