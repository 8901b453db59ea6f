package com.peltefen.otakuanimes.adapitadores

import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.GridView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.Variaveis
import com.peltefen.otakuanimes.main.MamoryGame
import com.peltefen.otakuanimes.salvos.Nivel

// Escolha de nivel do jogo da memoria: so os niveis ja alcancados (Nivel.xml) podem ser jogados
class Niveis : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_niveis)
        val alcancado = Nivel(this).dadosUsuario["nivel"]?.toIntOrNull() ?: 1
        findViewById<TextView>(R.id.nivelAtual).text = getString(R.string.nivel) + " " + alcancado
        val niveis = (1..alcancado).map { getString(R.string.nivel) + " " + it }
        val grid = findViewById<GridView>(R.id.gridNiveis)
        grid.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, niveis)
        grid.setOnItemClickListener { _, _, position, _ ->
            Variaveis.nivelados = position + 1
            startActivity(Intent(this, MamoryGame::class.java))
            finish()
        }
    }
}
