/*
 * Runs a ten-second cooldown on the shared Variaveis.paraCurtidas flag: a call while it is true
 * clears it and launches a coroutine that sets it back to true after the delay.
 */
package com.peltefen.otakuanimes.adapitadores

import com.peltefen.otakuanimes.Variaveis
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ControleCurtida {

    fun curtidas(){

        // CONTROLA TIMER CURTIDA
        if (Variaveis.paraCurtidas){

            // Cleared before the launch, so calls during the ten seconds skip the block and do not
            // start another timer.
            Variaveis.paraCurtidas = false
            GlobalScope.launch {

                // 10000 milliseconds, the length of the cooldown.
                delay(10000)

                Variaveis.paraCurtidas = true

            }

        }

    }

}
