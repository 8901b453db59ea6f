package com.peltefen.otakuanimes.adapitadores

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONArray

class AddComentariosLambda36(val layout: LinearLayout, val value1: AtomicReference<Boolean?>, val value2: JSONArray, val value3: Context, val value4: Int, val value5: String) : View.OnClickListener {


    override fun onClick(view: View) {
        AddComentarios.onClickLambda36(layout, value1, value2, value3, value4, value5, view)
    }
}
