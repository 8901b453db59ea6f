/*
 * Saves the incoming intent into Variaveis.getValuesIntent, then finishes at once.
 */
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
        // isDestroyed needs API 17, so on older versions the main activity is never launched from
        // here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            val principal = Variaveis.mContentFragment?.activity
            // Launches PrinciapalActivityInicio only when the fragment's activity is missing,
            // destroyed or finishing.
            if (principal == null || principal.isDestroyed || principal.isFinishing ) {
                startActivity(Intent(this@ParaIntentExtras, PrinciapalActivityInicio::class.java))
            }
        }
        finish()
    }
}
