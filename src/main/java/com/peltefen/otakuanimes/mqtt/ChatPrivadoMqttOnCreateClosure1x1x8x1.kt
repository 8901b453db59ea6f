package com.peltefen.otakuanimes.mqtt

import android.widget.RadioGroup
import com.peltefen.otakuanimes.R

class ChatPrivadoMqttOnCreateClosure1x1x8x1(private val mqtt: ChatPrivadoMqtt) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {

            R.id.normal -> {
                mqtt.fontes!!.salvarMensagemPreferencia("black", "")
            }

            R.id.riscado -> {
                mqtt.fontes!!.salvarMensagemPreferencia("black", "strike")

            }

            R.id.sobrinhado -> {
                mqtt.fontes!!.salvarMensagemPreferencia("black", "u")
            }

            R.id.bold -> {
                mqtt.fontes!!.salvarMensagemPreferencia(mqtt.fontes!!.getDadosUsuario()["cor"] as String?, "b")
            }

            R.id.italic -> {
                mqtt.fontes!!.salvarMensagemPreferencia(mqtt.fontes!!.getDadosUsuario()["cor"] as String?, "i")
            }

        }
    }
}
