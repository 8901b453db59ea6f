/*
 * Binds the same TinderCardvideos card to the same tinder_card_viewvideos layout as the swipe
 * binder, but through the plain ViewBinder base class, which decides when each override runs.
 * bindViews fills the card's view fields and bindViewPosition records its index. unbind later
 * clears those fields, plus swipeView, before dropping the resolver. Click and long-click binding
 * are empty, so this binder attaches no listeners to the card.
 */
package com.peltefen.otakuanimes.cards

import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView

import com.google.android.exoplayer2.ui.PlayerView
import com.makeramen.roundedimageview.RoundedImageView
import com.mindorks.placeholderview.ViewBinder
import com.peltefen.otakuanimes.R

import io.github.rockerhieu.emojicon.EmojiconTextView

open class `TinderCardvideos$ViewBinder`(cardvideos: TinderCardvideos?) :
    ViewBinder<TinderCardvideos, View>(cardvideos, R.layout.tinder_card_viewvideos, false) {
    /**
     * Here the card is non-null by type, so a null from a Java caller fails Kotlin's parameter
     * check before onResolved runs.
     */
    override fun resolveView(cardvideos: TinderCardvideos) {
        cardvideos.onResolved()

    }

    override fun recycleView() { // Can be null if not resolved.
        val iViewResolver: TinderCardvideos? = this.resolver
    }

    /**
     * Clearing only happens when a resolver exists and isNullable is true. Otherwise the card
     * keeps its view references after unbinding.
     */
    override fun unbind() { // Can be null if not resolved.
        val iViewResolver: TinderCardvideos? = this.resolver
        val nullable: Boolean = this.isNullable

        if (iViewResolver != null && nullable) {
            iViewResolver.profileImageView = null
            iViewResolver.nameAgeTxt = null
            iViewResolver.video_view = null
            iViewResolver.locationNameTxt = null
            iViewResolver.imagemperfil = null
            iViewResolver.nome = null
            iViewResolver.webrstapp = null
            iViewResolver.swipeView = null


            this.resolver = null
            setAnimationResolver(null)
        }
    }

    /**
     * The !! throws NullPointerException on a null card instead of skipping the position update.
     */
    override fun bindViewPosition(cardvideos: TinderCardvideos?, position: Int) {
        cardvideos!!.position = (position)
    }

    /**
     * Lookups run against the inflated root view, which must be non-null. A missing id yields null
     * through the nullable cast, and a view of the wrong type throws ClassCastException.
     */
    override fun bindViews(cardvideos: TinderCardvideos, view: View?) {
        cardvideos.profileImageView = (view!!.findViewById<View>(R.id.profileImageView) as ImageView?)
        cardvideos.nameAgeTxt = (view.findViewById<View>(R.id.nameAgeTxt) as TextView?)
        cardvideos.video_view = (view.findViewById<View>(R.id.video_view) as PlayerView?)
        cardvideos.locationNameTxt = (view.findViewById<View>(R.id.locationNameTxt) as TextView?)
        cardvideos.imagemperfil = (view.findViewById<View>(R.id.imagemperfil) as RoundedImageView?)
        cardvideos.nome = (view.findViewById<View>(R.id.nome) as EmojiconTextView?)
        cardvideos.webrstapp = (view.findViewById<View>(R.id.webrstapp) as WebView?)


    }

    override fun bindClick(cardvideos: TinderCardvideos?, view: View?) {

    }

    override fun bindLongClick(cardvideos: TinderCardvideos?, view: View?) {

    }
}
