package com.peltefen.otakuanimes.mqtt

import android.widget.RadioGroup
import com.peltefen.otakuanimes.R

class ChatPublicoMqttOnCreateClosure1x1x6x1(private val chat: ChatPublicoMqtt): RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.normal -> chat.fontes!!.salvarMensagemPreferencia("black", "")
            R.id.italic -> chat.fontes!!.salvarMensagemPreferencia(
                chat.fontes!!.getDadosUsuario()["cor"] as String?,
                "i"
            )

            R.id.bold -> chat.fontes!!.salvarMensagemPreferencia(
                chat.fontes!!.getDadosUsuario()["cor"] as String?,
                "b"
            )

            R.id.sobrinhado -> chat.fontes!!.salvarMensagemPreferencia("black", "u")
            R.id.riscado -> chat.fontes!!.salvarMensagemPreferencia("black", "strike")
        }
    }

}
