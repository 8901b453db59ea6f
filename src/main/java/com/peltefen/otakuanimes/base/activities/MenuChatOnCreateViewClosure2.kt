package com.peltefen.otakuanimes.base.activities

import android.graphics.Typeface
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.salvos.Letras

// Saves the chosen chat font and applies it to the input field of the private or public chat fragment.
class MenuChatOnCreateViewClosure2(private val letras: Letras, private val menuChat: MenuChat, private val fragmento2: Fragment?): RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        if(checkedId.equals(R.id.Action)) {
            letras.salvarMensagemPreferencia("font/action3d.ttf")
            val typeface = Typeface.createFromAsset(menuChat.requireContext().assets, letras.getDadosUsuario().get("letras") as String)
            if (fragmento2!!.tag!!.contains("mychatpri")) {
                (fragmento2 as PrivadoChatFrameLayout).exitText!!.typeface = typeface
                (fragmento2 as PrivadoChatFrameLayout).exitText!!.textSize = 18f
            } else {
                (fragmento2 as PublicoChatFrameLayout).exitText!!.typeface = typeface
                (fragmento2 as PublicoChatFrameLayout).exitText!!.textSize = 18f
            }
        }
        else if(checkedId.equals(R.id.Aldrich)) {
            letras.salvarMensagemPreferencia("font/aldrich.ttf")
            val typeface = Typeface.createFromAsset(menuChat.requireContext().assets, letras.getDadosUsuario().get("letras") as String)
            if (fragmento2!!.tag!!.contains("mychatpri")) {
                (fragmento2 as PrivadoChatFrameLayout).exitText!!.typeface = typeface
                (fragmento2 as PrivadoChatFrameLayout).exitText!!.textSize = 18f
            } else {
                (fragmento2 as PublicoChatFrameLayout).exitText!!.typeface = typeface
                (fragmento2 as PublicoChatFrameLayout).exitText!!.textSize = 18f
            }
        }
        else if(checkedId.equals(R.id.Ananda)) {
            letras.salvarMensagemPreferencia("font/ananda.ttf")
            val typeface = Typeface.createFromAsset(menuChat.requireContext().assets, letras.getDadosUsuario().get("letras") as String)
            if (fragmento2!!.tag!!.contains("mychatpri")) {
                (fragmento2 as PrivadoChatFrameLayout).exitText!!.typeface = typeface
                (fragmento2 as PrivadoChatFrameLayout).exitText!!.textSize = 18f
            } else {
                (fragmento2 as PublicoChatFrameLayout).exitText!!.typeface = typeface
                (fragmento2 as PublicoChatFrameLayout).exitText!!.textSize = 18f
            }
        }
        else if(checkedId.equals(R.id.Angelina)) {
            letras.salvarMensagemPreferencia("font/angelina.ttf")
            val typeface = Typeface.createFromAsset(menuChat.requireContext().assets, letras.getDadosUsuario().get("letras") as String)
            if (fragmento2!!.tag!!.contains("mychatpri")) {
                (fragmento2 as PrivadoChatFrameLayout).exitText!!.typeface = typeface
                (fragmento2 as PrivadoChatFrameLayout).exitText!!.textSize = 18f
            } else {
                (fragmento2 as PublicoChatFrameLayout).exitText!!.typeface = typeface
                (fragmento2 as PublicoChatFrameLayout).exitText!!.textSize = 18f
            }
        }
        else if(checkedId.equals(R.id.Arial)) {
            letras.salvarMensagemPreferencia("font/arial.ttf")
            val typeface = Typeface.createFromAsset(menuChat.requireContext().assets, letras.getDadosUsuario().get("letras") as String)
            if (fragmento2!!.tag!!.contains("mychatpri")) {
                (fragmento2 as PrivadoChatFrameLayout).exitText!!.typeface = typeface
                (fragmento2 as PrivadoChatFrameLayout).exitText!!.textSize = 18f
            } else {
                (fragmento2 as PublicoChatFrameLayout).exitText!!.typeface = typeface
                (fragmento2 as PublicoChatFrameLayout).exitText!!.textSize = 18f
            }
        }
        else if(checkedId.equals(R.id.Battlefield)) {
            letras.salvarMensagemPreferencia("font/battlefield.ttf")
            val typeface = Typeface.createFromAsset(menuChat.requireContext().assets, letras.getDadosUsuario().get("letras") as String)
            if (fragmento2!!.tag!!.contains("mychatpri")) {
                (fragmento2 as PrivadoChatFrameLayout).exitText!!.typeface = typeface
                (fragmento2 as PrivadoChatFrameLayout).exitText!!.textSize = 18f
            } else {
                (fragmento2 as PublicoChatFrameLayout).exitText!!.typeface = typeface
                (fragmento2 as PublicoChatFrameLayout).exitText!!.textSize = 18f
            }
        }
        else if(checkedId.equals(R.id.Beach)) {
            letras.salvarMensagemPreferencia("font/beach.ttf")
            val typeface = Typeface.createFromAsset(menuChat.requireContext().assets, letras.getDadosUsuario().get("letras") as String)
            if (fragmento2!!.tag!!.contains("mychatpri")) {
                (fragmento2 as PrivadoChatFrameLayout).exitText!!.typeface = typeface
                (fragmento2 as PrivadoChatFrameLayout).exitText!!.textSize = 30f
            } else {
                (fragmento2 as PublicoChatFrameLayout).exitText!!.typeface = typeface
                (fragmento2 as PublicoChatFrameLayout).exitText!!.textSize = 30f
            }
        }
        else if(checkedId.equals(R.id.Black)) {
            letras.salvarMensagemPreferencia("font/black.ttf")
            val typeface = Typeface.createFromAsset(menuChat.requireContext().assets, letras.getDadosUsuario().get("letras") as String)
            if (fragmento2!!.tag!!.contains("mychatpri")) {
                (fragmento2 as PrivadoChatFrameLayout).exitText!!.typeface = typeface
                (fragmento2 as PrivadoChatFrameLayout).exitText!!.textSize = 18f
            } else {
                (fragmento2 as PublicoChatFrameLayout).exitText!!.typeface = typeface
                (fragmento2 as PublicoChatFrameLayout).exitText!!.textSize = 18f
            }
        }
        else if(checkedId.equals(R.id.Brasileirinha)) {
            letras.salvarMensagemPreferencia("font/brasileirinha.ttf")
            val typeface = Typeface.createFromAsset(menuChat.requireContext().assets, letras.getDadosUsuario().get("letras") as String)
            if (fragmento2!!.tag!!.contains("mychatpri")) {
                (fragmento2 as PrivadoChatFrameLayout).exitText!!.typeface = typeface
                (fragmento2 as PrivadoChatFrameLayout).exitText!!.textSize = 40f
            } else {
                (fragmento2 as PublicoChatFrameLayout).exitText!!.typeface = typeface
                (fragmento2 as PublicoChatFrameLayout).exitText!!.textSize = 40f
            }
        }
        else if(checkedId.equals(R.id.Brickletter)) {
            letras.salvarMensagemPreferencia("font/brickletter.ttf")
            val typeface = Typeface.createFromAsset(menuChat.requireContext().assets, letras.getDadosUsuario().get("letras") as String)
            if (fragmento2!!.tag!!.contains("mychatpri")) {
                (fragmento2 as PrivadoChatFrameLayout).exitText!!.typeface = typeface
                (fragmento2 as PrivadoChatFrameLayout).exitText!!.textSize = 18f
            } else {
                (fragmento2 as PublicoChatFrameLayout).exitText!!.typeface = typeface
                (fragmento2 as PublicoChatFrameLayout).exitText!!.textSize = 18f
            }
        }
        else if(checkedId.equals(R.id.Cafe)) {
            letras.salvarMensagemPreferencia("font/cafe.ttf")
            val typeface = Typeface.createFromAsset(menuChat.requireContext().assets, letras.getDadosUsuario().get("letras") as String)
            if (fragmento2!!.tag!!.contains("mychatpri")) {
                (fragmento2 as PrivadoChatFrameLayout).exitText!!.typeface = typeface
                (fragmento2 as PrivadoChatFrameLayout).exitText!!.textSize = 18f
            } else {
                (fragmento2 as PublicoChatFrameLayout).exitText!!.typeface = typeface
                (fragmento2 as PublicoChatFrameLayout).exitText!!.textSize = 18f
            }
        }
        else if(checkedId.equals(R.id.Game)) {
            letras.salvarMensagemPreferencia("font/game.ttf")
            val typeface = Typeface.createFromAsset(menuChat.requireContext().assets, letras.getDadosUsuario().get("letras") as String)
            if (fragmento2!!.tag!!.contains("mychatpri")) {
                (fragmento2 as PrivadoChatFrameLayout).exitText!!.typeface = typeface
                (fragmento2 as PrivadoChatFrameLayout).exitText!!.textSize = 18f
            } else {
                (fragmento2 as PublicoChatFrameLayout).exitText!!.typeface = typeface
                (fragmento2 as PublicoChatFrameLayout).exitText!!.textSize = 18f
            }
        }
        else if(checkedId.equals(R.id.Gotham)) {
            letras.salvarMensagemPreferencia("font/gotham.ttf")
            val typeface = Typeface.createFromAsset(menuChat.requireContext().assets, letras.getDadosUsuario().get("letras") as String)
            if (fragmento2!!.tag!!.contains("mychatpri")) {
                (fragmento2 as PrivadoChatFrameLayout).exitText!!.typeface = typeface
                (fragmento2 as PrivadoChatFrameLayout).exitText!!.textSize = 18f
            } else {
                (fragmento2 as PublicoChatFrameLayout).exitText!!.typeface = typeface
                (fragmento2 as PublicoChatFrameLayout).exitText!!.textSize = 18f
            }
        }
        else if(checkedId.equals(R.id.Grobold)) {
            letras.salvarMensagemPreferencia("font/grobold.ttf")
            val typeface = Typeface.createFromAsset(menuChat.requireContext().assets, letras.getDadosUsuario().get("letras") as String)
            if (fragmento2!!.tag!!.contains("mychatpri")) {
                (fragmento2 as PrivadoChatFrameLayout).exitText!!.typeface = typeface
                (fragmento2 as PrivadoChatFrameLayout).exitText!!.textSize = 18f
            } else {
                (fragmento2 as PublicoChatFrameLayout).exitText!!.typeface = typeface
                (fragmento2 as PublicoChatFrameLayout).exitText!!.textSize = 18f
            }
        }
        else if(checkedId.equals(R.id.Magneto)) {
            letras.salvarMensagemPreferencia("font/magneto.ttf")
            val typeface = Typeface.createFromAsset(menuChat.requireContext().assets, letras.getDadosUsuario().get("letras") as String)
            if (fragmento2!!.tag!!.contains("mychatpri")) {
                (fragmento2 as PrivadoChatFrameLayout).exitText!!.typeface = typeface
                (fragmento2 as PrivadoChatFrameLayout).exitText!!.textSize = 18f
            } else {
                (fragmento2 as PublicoChatFrameLayout).exitText!!.typeface = typeface
                (fragmento2 as PublicoChatFrameLayout).exitText!!.textSize = 18f
            }
        }
        else if(checkedId.equals(R.id.Midroba)) {
            letras.salvarMensagemPreferencia("font/midroba.ttf")
            val typeface = Typeface.createFromAsset(menuChat.requireContext().assets, letras.getDadosUsuario().get("letras") as String)
            if (fragmento2!!.tag!!.contains("mychatpri")) {
                (fragmento2 as PrivadoChatFrameLayout).exitText!!.typeface = typeface
                (fragmento2 as PrivadoChatFrameLayout).exitText!!.textSize = 18f
            } else {
                (fragmento2 as PublicoChatFrameLayout).exitText!!.typeface = typeface
                (fragmento2 as PublicoChatFrameLayout).exitText!!.textSize = 18f
            }
        }
        else if(checkedId.equals(R.id.Press)) {
            letras.salvarMensagemPreferencia("font/pressstart2p.ttf")
            val typeface = Typeface.createFromAsset(menuChat.requireContext().assets, letras.getDadosUsuario().get("letras") as String)
            if (fragmento2!!.tag!!.contains("mychatpri")) {
                (fragmento2 as PrivadoChatFrameLayout).exitText!!.typeface = typeface
                (fragmento2 as PrivadoChatFrameLayout).exitText!!.textSize = 18f
            } else {
                (fragmento2 as PublicoChatFrameLayout).exitText!!.typeface = typeface
                (fragmento2 as PublicoChatFrameLayout).exitText!!.textSize = 18f
            }
        }
        else if(checkedId.equals(R.id.Sweet)) {
            letras.salvarMensagemPreferencia("font/sweet.ttf")
            val typeface = Typeface.createFromAsset(menuChat.requireContext().assets, letras.getDadosUsuario().get("letras") as String)
            if (fragmento2!!.tag!!.contains("mychatpri")) {
                (fragmento2 as PrivadoChatFrameLayout).exitText!!.typeface = typeface
                (fragmento2 as PrivadoChatFrameLayout).exitText!!.textSize = 18f
            } else {
                (fragmento2 as PublicoChatFrameLayout).exitText!!.typeface = typeface
                (fragmento2 as PublicoChatFrameLayout).exitText!!.textSize = 18f
            }
        }
    }
}
