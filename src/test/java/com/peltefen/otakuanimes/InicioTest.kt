package com.peltefen.otakuanimes

import android.view.View
import android.widget.Button
import com.peltefen.otakuanimes.base.PrinciapalActivityInicio
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InicioTest {
    @Test
    fun semUsuarioSalvoOInicioLevaAoFormularioDeEntrar() {
        val inicio = Robolectric.buildActivity(PrinciapalActivityInicio::class.java).create().get()
        val proxima = shadowOf(inicio).nextStartedActivity
        assertEquals(Entrar::class.java.name, proxima.component!!.className)
        assertTrue(inicio.isFinishing)

        val entrar = Robolectric.buildActivity(Entrar::class.java, proxima).setup().get()
        assertEquals(View.VISIBLE, entrar.findViewById<Button>(R.id.cadastrar).visibility)
    }
}
