package com.peltefen.otakuanimes.adapitadores

import android.content.Context
import android.view.View

class AddComentariosLambda30(val context: Context, val value1: String, val value2: String, val value3: String, val value4: String) : View.OnClickListener {


    override fun onClick(view: View) {
        AddComentarios.onClickLambda30(context, value1, value2, value3, value4, view)
    }
}
