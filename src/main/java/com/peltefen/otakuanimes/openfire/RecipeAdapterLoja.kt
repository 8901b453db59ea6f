package com.peltefen.otakuanimes.openfire

import android.app.AlertDialog
import android.content.Context
import android.media.MediaPlayer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.abretro.LINK81
import com.peltefen.otakuanimes.main.WebViewPostGet
import com.peltefen.otakuanimes.salvos.PreferenciasSalvarDados
import java.net.URLEncoder

// Os objetos da loja: imagem, nome e preço em pontos. A compra só sai com Loja.pegarPontos >= preço;
// ela é enviada ao servidor (LINK81), que desconta os pontos e grava o objeto no perfil.
class RecipeAdapterLoja(private val context: Context,
                        private val dataSource: MutableList<MenuAdapterLoja>) : BaseAdapter() {

    private val inflater: LayoutInflater
            = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int {
        return dataSource.size
    }

    override fun getItem(position: Int): Any {
        return dataSource[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val rowView = inflater.inflate(R.layout.mymenu, parent, false)

        val item = rowView.findViewById(R.id.itemMenu) as LinearLayout
        val titleTextView = rowView.findViewById(R.id.text1) as TextView
        val imageView = rowView.findViewById(R.id.myimage) as ImageView

        val recipe = getItem(position) as MenuAdapterLoja
        titleTextView.text = recipe.nome + "\n" + recipe.pontos + " " + context.getString(R.string.pontos)
        Glide.with(context).load(recipe.image).placeholder(R.drawable.loading).into(imageView)

        item.setOnClickListener {
            var mediaPlayer: MediaPlayer? = MediaPlayer.create(context, R.raw.double_pop2)
            mediaPlayer?.start()
            mediaPlayer?.setOnCompletionListener {
                mediaPlayer!!.release()
                mediaPlayer = null
            }
            AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK)
                .setTitle(recipe.nome)
                .setMessage(recipe.pontos + " " + context.getString(R.string.pontos))
                .setCancelable(true)
                .setPositiveButton(context.getString(R.string.fazerc)) { _, _ -> comprar(recipe) }
                .setNegativeButton(context.getString(R.string.cancelar)) { _, _ ->
                    Toast.makeText(context, context.getString(R.string.cancelado), Toast.LENGTH_LONG).show()
                }
                .create().show()
        }

        return rowView
    }

    private fun comprar(recipe: MenuAdapterLoja) {
        val preco = recipe.pontos?.toLongOrNull() ?: return
        val saldo = Loja.pegarPontos ?: 0L
        val id = PreferenciasSalvarDados(context).dadosUsuario["id"]
        if (id == null || saldo < preco) {
            Toast.makeText(context, context.getString(R.string.naotems), Toast.LENGTH_LONG).show()
            return
        }
        Loja.pegarPontos = saldo - preco
        val params = "email=" + URLEncoder.encode(id, "UTF-8") +
                "&objeto=" + URLEncoder.encode(recipe.id ?: "", "UTF-8") + "&pontos=" + preco
        WebViewPostGet().Post_Get(params, LINK81, context)
        Toast.makeText(context, context.getString(R.string.realizadocomsucesso), Toast.LENGTH_LONG).show()
    }
}
