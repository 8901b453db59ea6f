// Host side of the README's start command (not a test): Robolectric plays the device. It launches the
// launcher activity from the manifest with the application class, follows the activities it starts,
// and prints the visible views of the screen it ends on.
package com.peltefen.otakuanimes

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.peltefen.otakuanimes.servidores.ServicoMqttRobolectric
import com.peltefen.otakuanimes.servidores.ServidoresFalsos
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class IniciarApp {
    @Test
    fun iniciar() {
        ServidoresFalsos.iniciar()
        val contexto = RuntimeEnvironment.getApplication()
        ServicoMqttRobolectric.ligar(contexto)
        var intent = contexto.packageManager.getLaunchIntentForPackage(contexto.packageName)!!
        var tela: Activity
        do {
            @Suppress("UNCHECKED_CAST")
            val classe = Class.forName(intent.component!!.className) as Class<Activity>
            val controle = Robolectric.buildActivity(classe, intent).create()
            tela = controle.get()
            if (!tela.isFinishing) controle.start().postCreate(null).resume().visible()
            ShadowLooper.idleMainLooper()
            println("== " + classe.name)
            intent = shadowOf(tela).nextStartedActivity ?: break
        } while (true)
        println(mostrar(tela.window.decorView, ""))
    }

    private fun mostrar(v: View, recuo: String): String {
        if (v.visibility != View.VISIBLE) return ""
        val id = if (v.id > 0) try { " #" + v.resources.getResourceEntryName(v.id) } catch (e: Exception) { "" } else ""
        val texto = (v as? TextView)?.let { t -> listOfNotNull(t.text?.toString()?.takeIf { it.isNotEmpty() }?.let { "\"$it\"" },
            t.hint?.let { "hint \"$it\"" }).joinToString(" ") } ?: ""
        val linha = "$recuo${v.javaClass.simpleName}$id $texto".trimEnd() + "\n"
        val filhos = (v as? ViewGroup)?.let { g -> (0 until g.childCount).joinToString("") { mostrar(g.getChildAt(it), "$recuo  ") } } ?: ""
        return linha + filhos
    }
}
