package com.peltefen.otakuanimes.base.activities

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import com.peltefen.otakuanimes.MyApplication
import org.json.JSONObject

class PublicoChatFrameLayoutOnCreateViewClosure2x1x9 internal constructor(private val layout: PublicoChatFrameLayout): TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
     }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (layout.mensagemEdit!!.text!!.length == 0) {
            // Empty field: emit the fixed "otakus" message on the UI thread
            (layout.root1!!.context as Activity).runOnUiThread {
                try {
                    val obj = JSONObject()
                    obj.put("nome", layout.nome)
                    obj.put("foto", layout.foto)
                    obj.put("mensagem", "otakus")
                    obj.put("nomegrupo", PublicoChatFrameLayout.nomegrupo)
                    MyApplication.socket?.emit(
                        "digitando",
                        PublicoChatFrameLayout.idGrupo,
                        obj.toString()
                    )
                } catch (e: Exception) {
                }
            }
        }else{
            try {
                val obj = JSONObject()
                if (PublicoChatFrameLayout.nomegrupo == null) {
                    PublicoChatFrameLayout.nomegrupo = "Chat Otaku"
                }
                obj.put("nome", layout.nome)
                obj.put("foto", layout.foto)
                obj.put("mensagem", layout.mensagemEdit!!.text.toString())
                obj.put("nomegrupo", PublicoChatFrameLayout.nomegrupo)
                // Only texts shorter than 60 characters are emitted
                if (layout.mensagemEdit!!.text!!.length < 60) {
                    MyApplication.socket?.emit(
                        "digitando",
                        PublicoChatFrameLayout.idGrupo,
                        obj.toString()
                    )
                }
            } catch (e: Exception) {
            }


        }

    }

    override fun afterTextChanged(s: Editable) {
     }
}
