/*
 * Shows one post as a swipeable card with an avatar, a name and a video, and tracks how many cards
 * the user has swiped through. When the card is resolved, onResolved stops any player a previous
 * card left in the shared MyExoplayer.usPlayer, then plays profile.video either in a WebView or in
 * ExoPlayer, depending on the URL text. Swiping a card in or out blanks the WebView and adds one
 * to a stored count of videos seen; a swipe up also calls the Callback. The nested binders connect
 * the placeholder-view library to the card: they fill the view fields, set swipeView and forward
 * swipe events. onResolved dereferences those fields with !!, so the views must be bound before it
 * runs.
 */
package com.peltefen.otakuanimes.cards

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.util.Log
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.makeramen.roundedimageview.RoundedImageView
import com.mindorks.placeholderview.LoadMoreCallbackBinder
import com.mindorks.placeholderview.SwipeDecor
import com.mindorks.placeholderview.SwipeDirection
import com.mindorks.placeholderview.SwipeDirectionalView
import com.mindorks.placeholderview.SwipeDirectionalViewBinder
import com.mindorks.placeholderview.SwipePlaceHolderView
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.adapitadores.MyExoplayer
import com.peltefen.otakuanimes.salvos.SalvarProgressoVideos
import com.peltefen.otakuanimes.todoapp.ui.main.ModelPosts
import io.github.rockerhieu.emojicon.EmojiconTextView

/**
 * Holds one ModelPosts and the views of its card; the binders below write the view fields and call
 * the handlers.
 */
class TinderCardvideos(
    context: Context,
    profile: ModelPosts,
    cardViewHolderSize: Point,
    private val callback: Callback
) {
    /**
     * Every view field stays null until a binder's bindViews or bindSwipeView sets it, and
     * DirectionalViewBinder.unbind can null it again; the handlers use !! on most of them.
     */
    var profileImageView: ImageView? = null

    var nameAgeTxt: TextView? = null

    var video_view: PlayerView? = null

    var locationNameTxt: TextView? = null

    var imagemperfil: RoundedImageView? = null

    var nome: EmojiconTextView? = null

    /**
     * Used only when profile.video does not contain the text webrstapp; otherwise it is hidden.
     */
    var webrstapp: WebView? = null

    /**
     * The card's root frame; its alpha gives the drag-fade feedback.
     */
    var swipeView: android.view.View? = null

    private val context: Context
    private val profile: ModelPosts
    /**
     * Card width (x) and height (y); their diagonal scales the fade in onSwipeTouch.
     */
    private val cardViewHolderSize: Point

    @JvmField
    var position: Int = 0

    /**
     * Fills the card: the avatar is loaded through Glide at 200x200, the name is set, then the
     * video starts in one of two players chosen by the URL text.
     */
    fun onResolved() {
        android.util.Log.e("Videos", profile.video.toString());
        // Stop and release the player a previous card left, playing, paused or buffering
        if (MyExoplayer.usPlayer != null) {
            MyExoplayer.usPlayer!!.stop();
            MyExoplayer.usPlayer!!.release();
            MyExoplayer.usPlayer = null;
        }
        Glide.with(this.context)
            .load(this.profile.foto)
            .override(200, 200)
            .into(this.imagemperfil!!)

        this.nome!!.setText(this.profile.nome)

        // A URL without the text webrstapp is opened as a page in the WebView and the PlayerView
        // is left alone; a URL containing it takes the else branch, which plays it in ExoPlayer
        // and hides the WebView.
        if (!this.profile.video!!.contains("webrstapp")) {
            webrstapp!!.setWebChromeClient(WebChromeClient())
            webrstapp!!.setWebViewClient(object : WebViewClient() {
                override fun onReceivedError(
                    view: WebView,
                    errorCode: Int,
                    description: String?,
                    failingUrl: String?
                ) {
                    // Any exception from stopLoading is swallowed so that the fallback steps below
                    // still run.
                    try {
                        view.stopLoading()
                    } catch (ignored: Exception) {
                    }

                    // Steps back from the failed page if there is history, then shows the bundled
                    // asset page internetoff.html in its place.
                    if (view.canGoBack()) {
                        view.goBack()
                    }
                    view.loadUrl("file:///android_asset/internetoff.html")
                    super.onReceivedError(view, errorCode, description, failingUrl)
                }

                // After each page load, a script clicks the first element with class playBtn so
                // that playback starts without a tap; if no such element exists, the script fails
                // inside the page only.
                override fun onPageFinished(view: WebView?, url: String?) {
                    view?.loadUrl(
                        "javascript:(function() { document.getElementsByClassName('playBtn')[0].click(); })()"
                    )
                    super.onPageFinished(view, url)
                }


            })
            // JavaScript must be on for the playBtn script and the page's own player; DOM storage
            // and the database setting serve pages that keep state in the browser.
            val webSettings = webrstapp!!.getSettings()
            webSettings.setJavaScriptEnabled(true)
            webSettings.setMinimumFontSize(12);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true)
            webSettings.setDomStorageEnabled(true)

            webSettings.setPluginState(WebSettings.PluginState.ON)

            webSettings.setSavePassword(true);
            webSettings.setSaveFormData(true);
            webSettings.setDatabaseEnabled(true);

            // Lets media start without a user gesture, which the scripted click depends on; the
            // setter exists only from API 17 (Jelly Bean MR1).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                webSettings.setMediaPlaybackRequiresUserGesture(false)
            }

            webSettings.setLoadWithOverviewMode(true)

            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH)
            webSettings.setUseWideViewPort(true)
            webSettings.setSupportZoom(true)
            webSettings.setBuiltInZoomControls(true)
            webSettings.setDisplayZoomControls(true)
            // Uses cached resources whenever they are present, even expired ones, and fetches from
            // the network only otherwise.
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK)
            webrstapp!!.setScrollbarFadingEnabled(false);
            webrstapp!!.setVerticalScrollBarEnabled(false);
            webrstapp!!.setHorizontalScrollBarEnabled(false);
            webrstapp!!.setVerticalScrollBarEnabled(false);
            webrstapp!!.setHorizontalScrollBarEnabled(false);
            // Runs after the true set earlier, so pinch zoom stays enabled while the on-screen
            // zoom buttons are hidden.
            webrstapp!!.getSettings().setDisplayZoomControls(false);
            webrstapp!!.setLayerType(android.view.View.LAYER_TYPE_HARDWARE, null);
            webrstapp!!.setVisibility(android.view.View.VISIBLE)
            webrstapp!!.loadUrl(this.profile.video!!)
        } else {
            this.webrstapp!!.setVisibility(android.view.View.GONE)
            // MyExoplayer builds the player and its media source; only the first entry of the
            // returned list is used.
            val iniciarExoplayerXMedia = MyExoplayer()
            val exoplayerList = iniciarExoplayerXMedia.iniciarExoplayer(context, this.profile.video!!)
            // Stored in the shared slot so that the next card's onResolved can stop and release
            // it.
            MyExoplayer.usPlayer = exoplayerList[0].myPlay
            val myMediaSource = exoplayerList[0].myMediaSource
            this.video_view!!.setPlayer(MyExoplayer.usPlayer)
            // playWhenReady is set before prepare, so playback begins as soon as enough is
            // buffered; the true passed to setMediaSource resets the position to the start.
            MyExoplayer.usPlayer!!.setPlayWhenReady(true)
            MyExoplayer.usPlayer!!.setMediaSource(myMediaSource!!, true)
            MyExoplayer.usPlayer!!.setRepeatMode(Player.REPEAT_MODE_OFF)
            MyExoplayer.usPlayer!!.prepare()
        }
        // Clears any fade left over from an earlier drag of this frame.
        this.swipeView!!.alpha = 1f
    }

    /**
     * Runs when the card leaves the stack; of all directions, only TOP calls the Callback, and the
     * check compares the direction codes.
     */
    fun onSwipeOutDirectional(direction: SwipeDirection) {

        Log.d("DEBUG", "SwipeOutDirectional " + direction.name)

        if (direction.direction == (SwipeDirection.TOP.direction)) {
            callback.onSwipeUp()
        }
        // Loading an empty URL replaces the page, so its media does not keep playing after the
        // card is gone; the null check covers a card whose views were already unbound.
        if (webrstapp != null) {
            webrstapp!!.loadUrl("");
            webrstapp!!.clearView();
        }
        // Adds one to the seen-video count, which is stored as a string under the key videos: "4"
        // is read, parsed to 4 and saved back as "5"; a missing or non-numeric value makes the
        // cast or parseInt throw.
        val videos = SalvarProgressoVideos(context)
        val videosvistos = videos.getDadosUsuario().get("videos") as String
        val newsvideosvistos = Integer.parseInt(videosvistos) + 1
        val newvideos = "" + newsvideosvistos
        videos.salvarMensagemPreferencia(newvideos)
        Log.e("VERVIDEOS", "" + newvideos)
    }

    /**
     * A drag released without a swipe snaps the card back, so the fade applied by onSwipeTouch is
     * reset to fully opaque.
     */
    fun onSwipeCancelState() {
        Log.d("DEBUG", "onSwipeCancelState")
        this.swipeView!!.alpha = 1f
    }

    /**
     * Does the same WebView cleanup and count increment as a swipe out, but calls the Callback for
     * no direction.
     */
    fun onSwipeInDirectional(direction: SwipeDirection) {
        Log.d("DEBUG", "SwipeInDirectional " + direction.name)
        if (webrstapp != null) {
            webrstapp!!.loadUrl("");
            webrstapp!!.clearView();
        }
        val videos = SalvarProgressoVideos(context)
        val videosvistos = videos.getDadosUsuario().get("videos") as String
        val newsvideosvistos = Integer.parseInt(videosvistos) + 1
        val newvideos = "" + newsvideosvistos
        videos.salvarMensagemPreferencia(newvideos)
        Log.e("VERVIDEOS", "" + newvideos)
    }

    fun onSwipingDirection(direction: SwipeDirection) {
        Log.d("DEBUG", "SwipingDirection " + direction.name)
    }

    /**
     * Fades the card in proportion to how far it has been dragged, measured against the card's
     * diagonal.
     */
    fun onSwipeTouch(
        xStart: Float,
        yStart: Float,
        xCurrent: Float,
        yCurrent: Float
    ) {

        // Diagonal of the card: for a 300x400 card this is 500.
        val totalLength =
            Math.sqrt((Math.pow(this.cardViewHolderSize.x.toDouble(), 2.0) + Math.pow(this.cardViewHolderSize.y.toDouble(), 2.0)))

        // Straight-line drag distance: dragging from (0,0) to (150,200) gives 250, so alpha
        // becomes 1 - 250/500 = 0.5; a drag longer than the diagonal gives a negative value.
        val distance =
            Math.sqrt((Math.pow(xCurrent.toDouble() - xStart.toDouble(), 2.0) + Math.pow(yCurrent.toDouble() - yStart.toDouble(), 2.0)))

        // Card fades out as it is dragged away from its start point
        val alpha = 1 - distance / totalLength

        Log.d(
            "DEBUG", "onSwipeTouch " +
                    " xStart : " + xStart +
                    " yStart : " + yStart +
                    " xCurrent : " + xCurrent +
                    " yCurrent : " + yCurrent +
                    " distance : " + distance +
                    " TotalLength : " + totalLength +
                    " alpha : " + alpha
        )


        this.swipeView!!.alpha = alpha.toFloat()
    }

    /**
     * Implemented by the owner of the card stack; it is called only from onSwipeOutDirectional on
     * an upward swipe.
     */
    interface Callback {
        fun onSwipeUp()
    }

    init {
        this.context = context
        this.profile = profile
        this.cardViewHolderSize = cardViewHolderSize
    }


    /**
     * Connects the swipe library to a card: it inflates tinder_card_viewvideos, fills the card's
     * view fields and forwards each swipe event to the matching card method.
     */
    class DirectionalViewBinder(resolver: TinderCardvideos?) : SwipeDirectionalViewBinder<TinderCardvideos, SwipePlaceHolderView.FrameView, SwipeDirectionalView.SwipeDirectionalOption, SwipeDecor>(
        resolver, R.layout.tinder_card_viewvideos, false) {

        protected override fun resolveView(resolver: TinderCardvideos) {
            resolver.onResolved()
        }

        protected override fun recycleView() {
            resolver
        }

        /**
         * View references are dropped and the resolver detached only when the library reports the
         * binder as nullable; otherwise the card keeps its views.
         */
        override fun unbind() {
            val resolver: TinderCardvideos? = getResolver()
            val nullable: Boolean = isNullable()
            if (resolver != null && nullable) {
                resolver.profileImageView = null
                resolver.nameAgeTxt = null
                resolver.video_view = null
                resolver.locationNameTxt = null
                resolver.imagemperfil = null
                resolver.nome = null
                resolver.webrstapp = null
                resolver.swipeView = null

                setResolver(null)
                setAnimationResolver(null)
            }
        }

        protected override fun bindSwipeIn(resolver: TinderCardvideos) {

        }

        protected override fun bindSwipeOut(resolver: TinderCardvideos) {

        }

        protected override fun bindSwipeInState() {

        }

        protected override fun bindSwipeOutState() {

        }

        protected override fun bindClick(resolver: TinderCardvideos, image: SwipePlaceHolderView.FrameView) {

        }

        protected override fun bindLongClick(resolver: TinderCardvideos, image: SwipePlaceHolderView.FrameView) {

        }

        protected override fun bindViewPosition(resolver: TinderCardvideos, viewPosition: Int) {
            resolver.position = viewPosition
        }

        /**
         * Each lookup is cast to its exact type, so a layout missing one of these ids, or using a
         * different view type, throws here; swipeView is set separately in bindSwipeView.
         */
        protected override fun bindViews(resolver: TinderCardvideos, view: SwipePlaceHolderView.FrameView) {
            resolver.profileImageView = view.findViewById<View>(R.id.profileImageView) as ImageView
            resolver.nameAgeTxt = view.findViewById<View>(R.id.nameAgeTxt) as TextView
            resolver.video_view = view.findViewById<View>(R.id.video_view) as PlayerView
            resolver.locationNameTxt = view.findViewById<View>(R.id.locationNameTxt) as TextView
            resolver.imagemperfil = view.findViewById<View>(R.id.imagemperfil) as RoundedImageView
            resolver.nome = view.findViewById<View>(R.id.nome) as EmojiconTextView
            resolver.webrstapp = view.findViewById<View>(R.id.webrstapp) as WebView
        }

        protected override fun bindSwipeHead(resolver: TinderCardvideos) {

        }

        protected override fun bindSwipeCancelState() {

            resolver.onSwipeCancelState()
        }

        /**
         * Supplies the frame that onResolved, onSwipeCancelState and onSwipeTouch change the alpha
         * of.
         */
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

        /**
         * The arguments are passed by position as start x, start y, current x and current y.
         */
        protected override fun bindSwipeTouch(x: Float, y: Float, d: Float, dd: Float) {
            resolver.onSwipeTouch(x, y, d, dd)
        }
    }

    /**
     * Binds the same layout and view fields for an expandable list item instead of a swipe stack;
     * no swipe events are forwarded from here.
     */
    class ExpandableViewBinder(resolver: TinderCardvideos?) : com.mindorks.placeholderview.ExpandableViewBinder<TinderCardvideos, android.view.View>(
        resolver, R.layout.tinder_card_viewvideos, false, false, false) {

        protected override fun resolveView(resolver: TinderCardvideos) {
            resolver.onResolved()
        }

        protected override fun recycleView() {
            resolver
        }

        protected override fun bindClick(resolver: TinderCardvideos, image: android.view.View) {

        }

        protected override fun bindLongClick(resolver: TinderCardvideos, image: android.view.View) {

        }

        protected override fun bindViewPosition(resolver: TinderCardvideos, viewPosition: Int) {
            resolver.position = viewPosition
        }

        protected override fun bindViews(resolver: TinderCardvideos, view: android.view.View) {
            resolver.profileImageView = view.findViewById<View>(R.id.profileImageView) as ImageView
            resolver.nameAgeTxt = view.findViewById<View>(R.id.nameAgeTxt) as TextView
            resolver.video_view = view.findViewById<View>(R.id.video_view) as PlayerView
            resolver.locationNameTxt = view.findViewById<View>(R.id.locationNameTxt) as TextView
            resolver.imagemperfil = view.findViewById<View>(R.id.imagemperfil) as RoundedImageView
            resolver.nome = view.findViewById<View>(R.id.nome) as EmojiconTextView
            resolver.webrstapp = view.findViewById<View>(R.id.webrstapp) as WebView
        }

        protected override fun bindExpand(resolver: TinderCardvideos) {

        }

        protected override fun bindCollapse(resolver: TinderCardvideos) {

        }

        protected override fun bindParentPosition(position: Int) {

        }

        protected override fun bindChildPosition(position: Int) {

        }

        /**
         * Each click reads the current state, so repeated taps alternate between collapse and
         * expand.
         */
        protected override fun bindToggle(resolver: TinderCardvideos, image: android.view.View) {
            image.setOnClickListener(object : android.view.View.OnClickListener {
                public override fun onClick(v: android.view.View) {
                    if (isExpanded()) {
                        collapse()
                    } else {
                        expand()
                    }
                }
            })
        }

        @Deprecated("Deprecated in Java")
        protected override fun bindAnimation(start: Int, end: Int, view: android.view.View) {

        }

        @Deprecated("Deprecated in Java")
        protected override fun unbind() {

        }
    }

    class LoadMoreViewBinder(resolver: TinderCardvideos?) : `TinderCardvideos$ViewBinder`(resolver), LoadMoreCallbackBinder<TinderCardvideos> {
        /**
         * The library's load-more signal triggers no action, because this body is empty.
         */
        public override fun bindLoadMore(resolver: TinderCardvideos) {

        }
    }
}
