package com.peltefen.otakuanimes.base

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.peltefen.otakuanimes.R

// Esconde o aviso "usuário entrou no chat" depois da espera, se ele ainda mostra este usuário.
fun chamarSuspend(activity: Activity, layout: LinearLayout, nome: String, estado: String) {
    val nomePerfil = activity.findViewById<TextView>(R.id.myname)
    if (nomePerfil == null || nomePerfil.text.toString().startsWith("$nome\n $estado")) {
        layout.visibility = View.GONE
    }
}
