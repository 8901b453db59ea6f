/*
 * Builds the rows of a menu list: each MenuAdapter entry becomes a row from R.layout.mymenu
 * showing its nome and an icon picked by its string id. Tapping a row plays a short pop sound and
 * then routes by the same id. Ids "2" and "4" to "11" start an activity through the hosting
 * MyMenu, "3" shows a Grupos instance through ShowHideFramelayout, and "1" or any unlisted id only
 * plays the sound. The id strings are the one key shared by the icon chain and the click dispatch,
 * so a new entry needs a branch in both places.
 */
package com.peltefen.otakuanimes.openfire

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.base.activities.Grupos
import com.peltefen.otakuanimes.base.activities.ShowHideFramelayout
import com.peltefen.otakuanimes.main.DetailActivity
import com.peltefen.otakuanimes.todoapp.ui.main.model.GanharPontos
import com.peltefen.otakuanimes.todoapp.ui.main.musicas.MainActivityMusicas
import com.peltefen.otakuanimes.todoapp.ui.main.tab6.MainActivity6
import com.peltefen.otakuanimes.todoapp.ui.main.tab7.MainActivity7
import com.peltefen.otakuanimes.todoapp.ui.main.usuarios.UsuariosLista

class RecipeAdapterMenu(private val context: Context,
                        private val dataSource: List<MenuAdapter>) : BaseAdapter() {

    /**
     * Obtained once from the context's system service and reused for every row inflated in
     * getView.
     */
    private val inflater: LayoutInflater
            = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int {
        return dataSource.size
    }

    /**
     * Returns the entry itself; getView casts it back to MenuAdapter, so the list must hold only
     * that type.
     */
    override fun getItem(position: Int): Any {
        return dataSource[position]
    }

    /**
     * The position doubles as the id, so ids follow list order rather than the entry, and change
     * if the list is reordered.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Each call inflates a fresh row, passing parent for layout params but false so the adapter
     * view attaches it, and binds text, icon and click handler. The handler closes over this row's
     * recipe, which is how a tap learns its target.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Get view for row item
        val rowView = inflater.inflate(R.layout.mymenu, parent, false)

        // The mymenu layout must contain itemMenu, text1 and myimage with these view types, or the
        // casts throw.
        val item = rowView.findViewById(R.id.itemMenu) as LinearLayout
        val titleTextView = rowView.findViewById(R.id.text1) as TextView
        val imageView = rowView.findViewById(R.id.myimage) as ImageView

        // Ids are compared as strings, so "01" or " 1" would match no branch.
        val recipe = getItem(position) as MenuAdapter
        titleTextView.text = recipe.nome
        // Glide loads each bundled drawable, showing R.drawable.loading until it is ready; an id
        // outside "1" to "11" leaves whatever image the layout itself defines.
        if (recipe.id =="1") {
            Glide.with(context) .load(R.drawable.conversas2) .placeholder(R.drawable.loading) .into(imageView)
        }else if  (recipe.id =="2") {
            Glide.with(context) .load(R.drawable.posts) .placeholder(R.drawable.loading) .into(imageView)
        }else if  (recipe.id =="3") {
            Glide.with(context) .load(R.drawable.chat55) .placeholder(R.drawable.loading) .into(imageView)
        }else if  (recipe.id =="4") {
            Glide.with(context) .load(R.drawable.grupos4) .placeholder(R.drawable.loading) .into(imageView)
        }else if  (recipe.id =="5") {
            Glide.with(context) .load(R.drawable.musicas2) .placeholder(R.drawable.loading) .into(imageView)
        }else if  (recipe.id =="6") {
            Glide.with(context) .load(R.drawable.videos2) .placeholder(R.drawable.loading) .into(imageView)
        }else if  (recipe.id =="7") {
            Glide.with(context) .load(R.drawable.fotos2) .placeholder(R.drawable.loading) .into(imageView)
        }else if  (recipe.id =="8") {
            Glide.with(context) .load(R.drawable.dinheiro3) .placeholder(R.drawable.loading) .into(imageView)
        }else if  (recipe.id =="9") {
            Glide.with(context) .load(R.drawable.usuarios2) .placeholder(R.drawable.loading) .into(imageView)
        }else if  (recipe.id =="10") {
            Glide.with(context) .load(R.drawable.jogos) .placeholder(R.drawable.loading) .into(imageView)
        }else if  (recipe.id =="11") {
            Glide.with(context) .load(R.drawable.loja) .placeholder(R.drawable.loading) .into(imageView)
        }

        // The listener sits on the row's LinearLayout, so taps anywhere in the row reach it.
        item.setOnClickListener{

            // A new player is created on every tap, so rapid taps can overlap several sounds.
            var mediaPlayer: MediaPlayer? = MediaPlayer.create(context, R.raw.double_pop2)
            mediaPlayer!!.start()
            // Releasing on completion frees each player's native resources once its sound ends;
            // without it every tap would keep a player alive.
            mediaPlayer!!.setOnCompletionListener {
                mediaPlayer!!.release()
                mediaPlayer = null
            }

            // Item "1" only plays the click sound
            when (recipe.id) {
                "2" -> {
                    // Every launch branch casts context to MyMenu, so this adapter only works when
                    // built with that activity. With request code -1, startActivityIfNeeded
                    // expects no result and does not start the activity if the current one would
                    // handle the intent.
                    val intent = Intent(context, DetailActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
                    intent.flags = Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                    intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    (context as MyMenu).startActivityIfNeeded(intent, -1)
                }
                "3" -> {
                    // Unlike the other branches, this one starts no activity; it hands a new
                    // Grupos to ShowHideFramelayout under the "grupos" tag.
                    ShowHideFramelayout(context, "grupos").show(Grupos())
                }

                "4" -> {
                    // The fully qualified name is used because the simple name Grupos already
                    // refers to the imported base.activities class used in branch "3".
                    val intent = Intent(context, com.peltefen.otakuanimes.todoapp.ui.main.grupos.Grupos::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
                    intent.flags = Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                    intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    (context as MyMenu).startActivityIfNeeded(intent, -1)
                }
                "5" -> {
                    val intent = Intent(context, MainActivityMusicas::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
                    intent.flags = Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                    intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    (context as MyMenu).startActivityIfNeeded(intent, -1)
                }
                "6" -> {
                    // Id "6" opens MainActivity7 and id "7" opens MainActivity6, matching the
                    // videos and photos icons set above.
                    val intent = Intent(context, MainActivity7::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
                    intent.flags = Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                    intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    (context as MyMenu).startActivityIfNeeded(intent, -1)
                }
                "7" -> {
                    val intent = Intent(context, MainActivity6::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
                    intent.flags = Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                    intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    (context as MyMenu).startActivityIfNeeded(intent, -1)
                }
                "8" -> {
                    val intent = Intent(context, GanharPontos::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
                    intent.flags = Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                    intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    (context as MyMenu).startActivityIfNeeded(intent, -1)
                }
                "9" -> {
                    val intent = Intent(context, UsuariosLista::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
                    intent.flags = Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                    intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    (context as MyMenu).startActivityIfNeeded(intent, -1)
                }
                "10" -> {
                    // Jogos and Loja have no import, so they resolve from this same openfire
                    // package.
                    val intent = Intent(context, Jogos::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
                    intent.flags = Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                    intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    (context as MyMenu).startActivityIfNeeded(intent, -1)
                }
                "11" -> {
                    val intent = Intent(context, Loja::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
                    intent.flags = Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                    intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    (context as MyMenu).startActivityIfNeeded(intent, -1)
                }

            }
        }

        // The row is returned without reusing convertView, so scrolling inflates a new row for
        // each position shown.
        return rowView
    }

}
