/*
 * Shows ModelMensagem2 alerts in a RecyclerView, one online2 row each with a profile picture, a
 * name and a message. Tapping a row stores that sender's data through DadosBase and opens
 * DetailActivity.
 */
package com.peltefen.otakuanimes.main

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.base.DadosBase
import com.peltefen.otakuanimes.todoapp.ui.main.ModelMensagem2

import io.github.rockerhieu.emojicon.EmojiconTextView

class AlertAdapter(private val context: Context, private val dataSource: List<ModelMensagem2>) :
    RecyclerView.Adapter<AlertAdapter.ViewHolder>() {
    override fun getItemCount(): Int {
        return dataSource.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.online2, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val dataItem: ModelMensagem2 = dataSource[position]


        // imagem, nome and mensagem are read with !!, so each must be non-null; an empty imagem
        // skips the Glide load, while an empty nome or mensagem shows the fixed fallback text.
        if (dataItem.imagem!!.isNotEmpty()) {
            Glide.with(context)
                .load(dataItem.imagem)
                .into(holder.perfilImagem)

        }

        if (dataItem.nome!!.isNotEmpty()) {
            holder.nome.setText(dataItem.nome)
        } else {
            holder.nome.setText("No Name")
        }

        if (dataItem.mensagem!!.isNotEmpty()) {
            holder.mensagem.setText(dataItem.mensagem)
        } else {
            holder.mensagem.setText("No Message")
        }



        holder.quadro.setOnClickListener {
            // Email, name and foto are saved before DetailActivity starts, and the Intent carries
            // no extras, so the detail screen can only get them through DadosBase.
            val dadosBase = DadosBase(context)
            dadosBase.salvarDadosOutroUsuario(dataItem.email, dataItem.nome, dataItem.foto)
            context.startActivity(
                Intent(
                    context,
                    DetailActivity::class.java
                ))

        }

    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(
        itemView
    ) {
        val perfilImagem: RoundedImageView
        val nome: EmojiconTextView
        val mensagem: EmojiconTextView

        val quadro: RelativeLayout


        init {
            // quadro2 is the row's click target, and the message text is capped at ten lines.
            quadro = itemView.findViewById<View>(R.id.quadro2) as RelativeLayout
            perfilImagem = itemView.findViewById(R.id.perfilImagem)
            nome = itemView.findViewById(R.id.nome)
            mensagem = itemView.findViewById(R.id.online)
            mensagem.setMaxLines(10)
        }
    }


}
