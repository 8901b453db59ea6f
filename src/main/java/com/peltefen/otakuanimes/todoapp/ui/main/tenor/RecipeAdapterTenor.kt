/*
 * Feeds a list of image URL strings into grid cells, each loading its image with Glide at 200x200
 * and hiding its spinner once the image arrives. Cells are recycled through the ViewHolder kept in
 * each view's tag, so inflating and view lookups run only for new views. Tapping an image stores
 * its URL in Notifi.imagerEmojis_e_Gifs and passes it to the fragment in R.id.mqttchatFragment.
 * That fragment is treated as the private chat when its tag contains "mychatpri" and as the public
 * chat otherwise. With no tagged fragment, the hosting activity is finished.
 */
package com.peltefen.otakuanimes.todoapp.ui.main.tenor

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.adapitadores.Notifi
import com.peltefen.otakuanimes.base.activities.PrivadoChatFrameLayout
import com.peltefen.otakuanimes.base.activities.PublicoChatFrameLayout

class RecipeAdapterTenor(private val context: Context, private val dataSource: List<String>) :
        BaseAdapter() {
    /**
     * The same context is later cast to FragmentActivity in the click handler, so the adapter has
     * to be built with such an activity.
     */
    private val inflater: LayoutInflater
            = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * Reassigned on every getView call, so it only ever points at the holder of the row handled
     * last, not at any particular row.
     */
    var holder: ViewHolder? = null

    override fun getCount(): Int {
        return dataSource.size
    }

    override fun getItem(position: Int): Any {
        return dataSource[position]
    }

    override fun getItemId(position: Int): Long {
        // The position doubles as the item id, so ids shift whenever the list changes.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        // Get view for row item

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listaimagensemijins, parent, false)
            holder = RecipeAdapterTenor.ViewHolder()
            holder!!.detailTextView = convertView.findViewById(R.id.text1)
            // Hidden on every freshly inflated cell, so only the image and the progress bar show.
            holder!!.detailTextView.visibility = View.GONE
            holder!!.thumbnailImageView = convertView.findViewById(R.id.myimage)
            holder!!.progresso = convertView.findViewById(R.id.progresso)
            // Storing the holder in the tag lets the else branch below skip the findViewById
            // lookups on recycled cells.
            convertView!!.tag = holder
        } else {
            holder = convertView.tag as RecipeAdapterTenor.ViewHolder
        }
        val imagerEmojis = getItem(position)
        // Captured locally so the Glide callback, which may fire after getView has already run for
        // other rows, hides this cell's spinner rather than the one the shared holder field points
        // to by then.
        val holderDaCelula = holder!!

        Glide.with(context)
                .load(imagerEmojis.toString())
                .skipMemoryCache(false)
                .override(200, 200)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                            e: GlideException?, model: Any?,
                            target: Target<Drawable>, isFirst: Boolean
                    ): Boolean {
                        // Returning false leaves failure handling to Glide, and the spinner stays
                        // visible.
                        return false
                    }

                    override fun onResourceReady(
                            resource: Drawable, model: Any,
                            target: Target<Drawable>, dataSource: DataSource, isFirst: Boolean
                    ): Boolean {
                        holderDaCelula.progresso.visibility = View.GONE
                        // False lets Glide still set the drawable into the ImageView itself.
                        return false
                    }
                })

                .into(holder!!.thumbnailImageView)
        // Each call installs a new listener bound to this position's URL, replacing the one a
        // recycled cell had before.
        holder!!.thumbnailImageView.setOnClickListener {
            Notifi.imagerEmojis_e_Gifs = imagerEmojis.toString()


            val supportFragmentManager = (context as FragmentActivity).supportFragmentManager
            val fragment = supportFragmentManager.findFragmentById(R.id.mqttchatFragment)
            if (fragment?.tag != null) {
                if (fragment.tag!!.contains("mychatpri")) {
                    (fragment as PrivadoChatFrameLayout).mostrarImagensShare(Notifi.imagerEmojis_e_Gifs)
                } else {
                    (fragment as PublicoChatFrameLayout).mostrarImagensShare(Notifi.imagerEmojis_e_Gifs)
                }
            } else {
                (context as Activity).finish()
            }
        }
        return convertView!!
    }
    class ViewHolder {
        lateinit var thumbnailImageView: ImageView
        lateinit var detailTextView: TextView
        lateinit var progresso: ProgressBar
    }
}
