package com.peltefen.otakuanimes

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.Volley
import com.peltefen.otakuanimes.abretro.LINK19
import com.peltefen.otakuanimes.adapitadores.LojaComprar
import com.peltefen.otakuanimes.base.DadosBase

// Carteira: mostra as otacoins do usuario lidas do servidor; a loja so abre com o saldo lido
class Carteira : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_carteira)
        val loja = findViewById<Button>(R.id.loja)
        loja.isEnabled = false
        loja.setOnClickListener { startActivity(Intent(this, LojaComprar::class.java)) }
        val email = DadosBase(this).myDados("email")
        if (email == null) {
            Toast.makeText(this, getString(R.string.naoencontrado), Toast.LENGTH_LONG).show()
            return
        }
        val valor = findViewById<TextView>(R.id.otacoins)
        val jsonArrayRequest = JsonArrayRequest(Request.Method.GET, LINK19 + email, null, { response ->
            val otacoins = if (response.length() > 0) response.getJSONObject(0).optString("otacoins") else "0"
            val saldo = otacoins.toIntOrNull() ?: 0
            Variaveis.myOtacoins = saldo
            Variaveis.saldoP = getString(R.string.tela_saldo) + " " + saldo
            valor.text = Variaveis.saldoP
            val progresso = findViewById<ProgressBar>(R.id.progressOtacoins)
            progresso.visibility = View.VISIBLE
            progresso.progress = saldo
            loja.isEnabled = true
        }, { error ->
            Log.e("LALALALA26", error.toString())
            valor.text = getString(R.string.tela_sem_internet)
        })
        jsonArrayRequest.retryPolicy = DefaultRetryPolicy(10000, 1, 1f)
        Volley.newRequestQueue(this).add(jsonArrayRequest)
    }
}
