/*
 * Displays a list of image address strings as cells, each with a short ID label and a Glide-loaded
 * thumbnail; tapping a thumbnail passes its address to the chat fragment in the hosting screen.
 * Cells are reused through a ViewHolder kept in each view's tag, and the most recently bound
 * holder is also kept in the adapter-wide holder field. The context must be a FragmentActivity,
 * because the click handler casts it to reach the fragment manager.
 */
package com.peltefen.otakuanimes.todoapp.ui.main.emojins

import android.annotation.SuppressLint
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
import com.peltefen.otakuanimes.abretro.LINK53
import com.peltefen.otakuanimes.adapitadores.Notifi
import com.peltefen.otakuanimes.base.activities.PrivadoChatFrameLayout
import com.peltefen.otakuanimes.base.activities.PublicoChatFrameLayout

class RecipeAdapterEmojin(private val context: Context,
                          private val dataSource: List<String>) : BaseAdapter() {

    class ViewHolder {
        lateinit var detailTextView: TextView
        lateinit var thumbnailImageView: ImageView
        lateinit var progresso: ProgressBar
    }

    /**
     * Built once from the adapter's context and used by every getView call that has no recycled
     * view to reuse.
     */
    private val inflater: LayoutInflater
            = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int {
        return dataSource.size
    }

    override fun getItem(position: Int): Any {
        return dataSource[position]
    }

    override fun getItemId(position: Int): Long {
        // Items have no ids of their own, so the position doubles as the id.
        return position.toLong()
    }

    /**
     * Reassigned on every getView call, so it points to the holder of the row bound last, not
     * necessarily the row a callback belongs to.
     */
    var holder: ViewHolder? = null
    @SuppressLint("SetTextI18n")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        // A fresh view gets its child views looked up once and stored in the tag; a recycled view
        // reads them back from the tag, avoiding findViewById on every bind.
        view = if (convertView == null) {
            val view = inflater.inflate(R.layout.listaimagensemijins, parent, false)
            holder = ViewHolder()
            holder!!.detailTextView = view.findViewById(R.id.text1)
            holder!!.progresso = view.findViewById(R.id.progresso)
            holder!!.thumbnailImageView = view.findViewById(R.id.myimage)
            view.tag = holder
            view
        } else {
            holder = convertView.tag as ViewHolder
            convertView
        }

        holder!!.progresso.visibility = View.GONE
        val recipe = getItem(position)
        // The label takes the first six characters left after LINK53 is removed, so an entry
        // shorter than six characters after removal throws from substring; for example, a
        // remainder of "abcdef12.gif" gives "ID: abcdef".
        holder!!.detailTextView.text = "ID: "+recipe.toString().replace(
            LINK53,
            ""
        ).substring(0,6)

            // Keeps Glide's memory cache on and stores the fetched source data on disk, so images
            // the user scrolls back to are not downloaded again.
            @Suppress("UNCHECKED_CAST")
            Glide.with(context)
                .load(recipe.toString()).skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.DATA).listener(object :
                    RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false lets Glide carry on with its normal failure handling
                        // instead of treating the failure as consumed.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable, model: Any,
                        target: com.bumptech.glide.request.target.Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false afterwards lets Glide still put the drawable into the
                        // ImageView.
                        holder!!.progresso.visibility = View.GONE
                        return false
                    }

                }).into(holder!!.thumbnailImageView)

        // Stores the address in Notifi, then finds the fragment in the mqttchatFragment container:
        // a tag containing "mychatpri" is treated as the private chat, any other tag as the public
        // chat, and with no fragment or no tag the activity is finished instead.
        holder!!.thumbnailImageView.setOnClickListener(){
            Notifi.imagerEmojis_e_Gifs = recipe.toString()
            val fm_mqttchat = (context as FragmentActivity).supportFragmentManager
            val fragcreate = fm_mqttchat.findFragmentById(R.id.mqttchatFragment)
            if (fragcreate?.tag != null) {
                fragcreate.let {
                    if (fragcreate.tag!!.contains("mychatpri")) {
                        (it as PrivadoChatFrameLayout)
                            .mostrarImagensShare(Notifi.imagerEmojis_e_Gifs)
                    } else {
                        (it as PublicoChatFrameLayout)
                            .mostrarImagensShare(Notifi.imagerEmojis_e_Gifs)
                    }
                }
            } else {
                (context as Activity).finish()
            }
        }

        return view
    }
}
