/*
 * Connects a TinderCardvideos card to the swipe stack's view lifecycle using the
 * R.layout.tinder_card_viewvideos layout. The SwipeViewBinder base class drives the calls.
 * bindViews copies the layout's child views into the card's fields and bindViewPosition records
 * the card's index. Swipe-cancel events and the frame view are handed to the resolver card. unbind
 * reverses this by clearing those view fields on the resolver and dropping the resolver and
 * animation resolver, but only when isNullable is true. bindSwipeCancelState and bindSwipeView
 * dereference resolver with !!, so they must only run while a card is resolved.
 */
package com.peltefen.otakuanimes.cards

import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView

import com.google.android.exoplayer2.ui.PlayerView
import com.makeramen.roundedimageview.RoundedImageView
import com.mindorks.placeholderview.SwipeDecor
import com.mindorks.placeholderview.SwipePlaceHolderView
import com.mindorks.placeholderview.SwipeViewBinder
import com.peltefen.otakuanimes.R

import io.github.rockerhieu.emojicon.EmojiconTextView

class `TinderCardvideos$SwipeViewBinder`(cardvideos: TinderCardvideos?) :
    SwipeViewBinder<TinderCardvideos?, SwipePlaceHolderView.FrameView?, SwipePlaceHolderView.SwipeOption?, SwipeDecor>(
        cardvideos,
        R.layout.tinder_card_viewvideos,
        false
    ) {

    /**
     * Tells the card its views are ready; the !! throws NullPointerException if the base class
     * passes a null card.
     */
    override fun resolveView(cardvideos: TinderCardvideos?) {

        cardvideos!!.onResolved()
    }

    override fun recycleView() { // Can be null if not resolved.
        val iSwipeViewResolver = resolver
    }

    /**
     * Nulling these fields leaves the card with no references to the views once it is unbound.
     * When nothing was resolved or isNullable is false, nothing is cleared and resolver stays set.
     */
    override fun unbind() { // Can be null if not resolved.
        val iSwipeViewResolver = resolver
        val nullable: Boolean = isNullable
        if (iSwipeViewResolver != null && nullable) {
            iSwipeViewResolver.profileImageView = null
            iSwipeViewResolver.nameAgeTxt = null
            iSwipeViewResolver.video_view = null
            iSwipeViewResolver.locationNameTxt = null
            iSwipeViewResolver.imagemperfil = null
            iSwipeViewResolver.nome = null
            iSwipeViewResolver.webrstapp = null
            iSwipeViewResolver.swipeView = null
            resolver = null
            setAnimationResolver(null)
        }
    }

    override fun bindViewPosition(cardvideos: TinderCardvideos?, position: Int) {
        cardvideos!!.position = position
    }

    /**
     * Each lookup uses a nullable cast, so a missing id leaves that field null, while a view of
     * the wrong type throws ClassCastException. The frame view itself must be non-null because of
     * the !!.
     */
    override fun bindViews(cardvideos: TinderCardvideos?, view: SwipePlaceHolderView.FrameView?) {
        cardvideos!!.profileImageView = view!!.findViewById<View>(R.id.profileImageView) as ImageView?
        cardvideos.nameAgeTxt = view.findViewById<View>(R.id.nameAgeTxt) as TextView?
        cardvideos.video_view = view.findViewById<View>(R.id.video_view) as PlayerView?
        cardvideos.locationNameTxt = view.findViewById<View>(R.id.locationNameTxt) as TextView?
        cardvideos.imagemperfil = view.findViewById<View>(R.id.imagemperfil) as RoundedImageView?
        cardvideos.nome = view.findViewById<View>(R.id.nome) as EmojiconTextView?
        cardvideos.webrstapp = view.findViewById<View>(R.id.webrstapp) as WebView?

    }

    override fun bindClick(cardvideos: TinderCardvideos?, view: SwipePlaceHolderView.FrameView?) {

    }

    override fun bindLongClick(cardvideos: TinderCardvideos?, view: SwipePlaceHolderView.FrameView?) {

    }

    /**
     * The swipe-in, swipe-out and head hooks are empty, so the card receives no callback for those
     * events through this binder.
     */
    override fun bindSwipeIn(cardvideos: TinderCardvideos?) {

    }

    override fun bindSwipeInState() {

    }

    override fun bindSwipeOut(cardvideos: TinderCardvideos?) {

    }

    override fun bindSwipeOutState() {

    }

    /**
     * Only the cancel state is forwarded to the card. The !! throws if this runs after unbind has
     * cleared resolver.
     */
    override fun bindSwipeCancelState() {
        resolver!!.onSwipeCancelState()
    }

    override fun bindSwipeHead(cardvideos: TinderCardvideos?) {

    }

    /**
     * Stores the frame on the card so it can reach its own container; unbind sets it back to null.
     */
    override fun bindSwipeView(swipeView: SwipePlaceHolderView.FrameView?) {
        resolver!!.swipeView = swipeView
    }


}
