package com.peltefen.otakuanimes.base.activities

import android.content.Intent
import android.os.Build
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.peltefen.otakuanimes.Variaveis
import com.peltefen.otakuanimes.base.PrinciapalActivityInicio

class ParaIntentExtras : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Variaveis.getValuesIntent = intent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (PrinciapalActivityInicio().isDestroyed || PrinciapalActivityInicio().isFinishing ) {
                startActivity(Intent(this@ParaIntentExtras, PrinciapalActivityInicio::class.java))
            }
        }
        finish()
    }
}
