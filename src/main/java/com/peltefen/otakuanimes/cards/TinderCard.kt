package com.peltefen.otakuanimes.cards

import android.content.Context
import android.graphics.Point
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.mindorks.placeholderview.SwipeDecor
import com.mindorks.placeholderview.SwipeDirection
import com.mindorks.placeholderview.SwipeDirectionalView
import com.mindorks.placeholderview.SwipeDirectionalViewBinder
import com.mindorks.placeholderview.SwipePlaceHolderView
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.salvos.SalvarProgressoCards
import com.peltefen.otakuanimes.todoapp.ui.main.ModelPerfil

class TinderCard(
    context: Context,
    profile: ModelPerfil,
    cardViewHolderSize: Point,
    private val callback: Callback
) {
    var profileImageView: ImageView? = null

    var nameAgeTxt: TextView? = null

    var locationNameTxt: TextView? = null

    var swipeView: View? = null

    private val context: Context
    private val profile: ModelPerfil
    private val cardViewHolderSize: Point

    @JvmField
    var position: Int = 0

    fun onResolved() {
        Glide.with(this.context)
            .load(this.profile.foto)
            .into(this.profileImageView!!)
        this.nameAgeTxt!!.setText(this.profile.nome)
        this.locationNameTxt!!.setText(
            context.getString(R.string.cards_pontos_posts, this.profile.pontos, this.profile.posts, this.profile.mensagens)
        )
        this.swipeView!!.alpha = 1f
    }

    fun onSwipeOutDirectional(direction: SwipeDirection) {
        Log.d("DEBUG", "SwipeOutDirectional " + direction.name)
        if (direction.direction == SwipeDirection.TOP.direction) {
            callback.onSwipeUp()
        }
        contarCardVisto()
    }

    fun onSwipeCancelState() {
        Log.d("DEBUG", "onSwipeCancelState")
        this.swipeView!!.alpha = 1f
    }

    fun onSwipeInDirectional(direction: SwipeDirection) {
        Log.d("DEBUG", "SwipeInDirectional " + direction.name)
        contarCardVisto()
    }

    fun onSwipingDirection(direction: SwipeDirection) {
        Log.d("DEBUG", "SwipingDirection " + direction.name)
    }

    fun onSwipeTouch(xStart: Float, yStart: Float, xCurrent: Float, yCurrent: Float) {
        val totalLength = Math.hypot(this.cardViewHolderSize.x.toDouble(), this.cardViewHolderSize.y.toDouble())
        val distance = Math.hypot((xCurrent - xStart).toDouble(), (yCurrent - yStart).toDouble())
        // O card fica transparente conforme se afasta do ponto de partida
        this.swipeView!!.alpha = (1 - distance / totalLength).toFloat()
    }

    // Um card arrastado para fora conta como visto, como os botões fazem no MainActivity
    private fun contarCardVisto() {
        val cards = SalvarProgressoCards(context)
        val vistos = (cards.dadosUsuario["cards"] ?: "0").toInt() + 1
        cards.salvarMensagemPreferencia(vistos.toString())
    }

    interface Callback {
        fun onSwipeUp()
    }

    init {
        this.context = context
        this.profile = profile
        this.cardViewHolderSize = cardViewHolderSize
    }

    class DirectionalViewBinder(resolver: TinderCard?) : SwipeDirectionalViewBinder<TinderCard, SwipePlaceHolderView.FrameView, SwipeDirectionalView.SwipeDirectionalOption, SwipeDecor>(
        resolver, R.layout.tinder_card_view, false) {

        protected override fun resolveView(resolver: TinderCard) {
            resolver.onResolved()
        }

        protected override fun recycleView() {
        }

        override fun unbind() {
            val resolver: TinderCard? = getResolver()
            if (resolver != null && isNullable()) {
                resolver.profileImageView = null
                resolver.nameAgeTxt = null
                resolver.locationNameTxt = null
                resolver.swipeView = null
                setResolver(null)
                setAnimationResolver(null)
            }
        }

        protected override fun bindSwipeIn(resolver: TinderCard) {
        }

        protected override fun bindSwipeOut(resolver: TinderCard) {
        }

        protected override fun bindSwipeInState() {
        }

        protected override fun bindSwipeOutState() {
        }

        protected override fun bindClick(resolver: TinderCard, view: SwipePlaceHolderView.FrameView) {
        }

        protected override fun bindLongClick(resolver: TinderCard, view: SwipePlaceHolderView.FrameView) {
        }

        protected override fun bindViewPosition(resolver: TinderCard, viewPosition: Int) {
            resolver.position = viewPosition
        }

        protected override fun bindViews(resolver: TinderCard, view: SwipePlaceHolderView.FrameView) {
            resolver.profileImageView = view.findViewById<View>(R.id.profileImageView) as ImageView
            resolver.nameAgeTxt = view.findViewById<View>(R.id.nameAgeTxt) as TextView
            resolver.locationNameTxt = view.findViewById<View>(R.id.locationNameTxt) as TextView
        }

        protected override fun bindSwipeHead(resolver: TinderCard) {
        }

        protected override fun bindSwipeCancelState() {
            resolver.onSwipeCancelState()
        }

        protected override fun bindSwipeView(view: SwipePlaceHolderView.FrameView) {
            resolver.swipeView = view
        }

        protected override fun bindSwipingDirection(swipeDirection: SwipeDirection) {
            resolver.onSwipingDirection(swipeDirection)
        }

        protected override fun bindSwipeInDirectional(swipeDirection: SwipeDirection) {
            resolver.onSwipeInDirectional(swipeDirection)
        }

        protected override fun bindSwipeOutDirectional(swipeDirection: SwipeDirection) {
            resolver.onSwipeOutDirectional(swipeDirection)
        }

        protected override fun bindSwipeTouch(x: Float, y: Float, d: Float, dd: Float) {
            resolver.onSwipeTouch(x, y, d, dd)
        }
    }
}
