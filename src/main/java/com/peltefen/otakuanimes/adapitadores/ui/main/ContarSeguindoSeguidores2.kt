/*
 * Shows the same two counts as ContarSeguindoSeguidores, but it takes the email from
 * DadosBase.myDados and finds the TextViews inside a supplied View. The context is used only for
 * DadosBase and the Volley queue, so it does not have to be an Activity. Each method appends the
 * email to its base URL and sends one GET request that expects a JSON array. It shows the array
 * length prefixed with a space, or " 0" on error, and then stops its private queue.
 */
package com.peltefen.otakuanimes.adapitadores.ui.main

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.TextView
import com.android.volley.Request
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.Volley
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.abretro.LINK6
import com.peltefen.otakuanimes.abretro.LINK7
import com.peltefen.otakuanimes.base.DadosBase
import org.json.JSONArray

/**
 * The view must contain both contarSeguidores and contarSeguindo, because the callbacks write into
 * whatever findViewById returned.
 */
class ContarSeguindoSeguidores2(val context: Context, val view: View){

    private var email: String? = null

    fun seguidores() {
        email = DadosBase(context).myDados("email")
        val contarSeguidores = view.findViewById<TextView>(R.id.contarSeguidores)
        val url = LINK6 + email
        val queue = Volley.newRequestQueue(context)
        // Stopping the queue once its single request has finished ends the queue's worker threads
        // on success and on error alike.
        queue.addRequestFinishedListener<Any> { queue.stop() }
        val jsonArrayRequest = JsonArrayRequest(
            Request.Method.GET,
            url,
            null,
            { response ->
                val jsonArray = JSONArray(response.toString())
                // For example, an empty array gives " 0", the same text the error branch writes.
                contarSeguidores.setText(" " + jsonArray.length())

            },
            { error ->

                Log.e("LALALALA26", error.toString())
                contarSeguidores.setText(" 0")
            }
        )
        queue.add(jsonArrayRequest)
    }


    fun seguindo() {
        email = DadosBase(context).myDados("email")
        val contarSeguindo = view.findViewById<TextView>(R.id.contarSeguindo)
        val url = LINK7 + email
        val queue = Volley.newRequestQueue(context)
        queue.addRequestFinishedListener<Any> { queue.stop() }
        val jsonArrayRequest = JsonArrayRequest(
            Request.Method.GET,
            url,
            null,
            { response ->
                val jsonArray = JSONArray(response.toString())
                contarSeguindo.setText(" " + jsonArray.length())

            },
            { error ->

                Log.e("LALALALA26", error.toString())
                contarSeguindo.setText(" 0")
            }
        )
        queue.add(jsonArrayRequest)
    }

}
