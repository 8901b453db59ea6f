/*
 * Shows a swipeable stack of profile cards and counts button swipes in SalvarProgressoCards under
 * the "cards" key. Profiles come from Utils.loadProfiles twice: once from its return value, and
 * again through a callback for profiles that arrive later. The reload button clears the stack and
 * loads it again. Through TinderCard.Callback, a swipe-up on a card becomes an accept swipe.
 * Destroying the screen clears Variaveis.ativarBotao.
 */
package com.peltefen.otakuanimes.cards

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.mindorks.placeholderview.SwipeDecor
import com.mindorks.placeholderview.SwipeDirectionalView
import com.peltefen.otakuanimes.FundoImagem
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.Variaveis
import com.peltefen.otakuanimes.salvos.SalvarProgressoCards
import com.peltefen.otakuanimes.todoapp.ui.main.ModelPerfil

class MainActivity : AppCompatActivity(), TinderCard.Callback {

    private  var mContext: Context?=null
    private var mSwipeView: SwipeDirectionalView? = null
    private val mAnimationDuration = 300
    private var salvarProgressoCards: SalvarProgressoCards? = null
    private var isToUndo = false
    private var fundoImagemView: ImageView?=null
    private var fundoImagem: FundoImagem?=null
    private var botoes: LinearLayout?=null

    private var progresso: String?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_maincard)
        fundoImagem = FundoImagem(this)
        botoes = findViewById(R.id.botoes)
        //Default
        botoes!!.visibility = View.VISIBLE
        /*init variables*/
        salvarProgressoCards = SalvarProgressoCards(this)
        // On first run the counter is seeded with "0" so later toInt calls have a number.
        // progresso stays null here, but the button handlers read the stored value again before
        // parsing it.
        progresso = salvarProgressoCards!!.dadosUsuario["cards"]
        if (progresso ==null)
        {
            salvarProgressoCards!!.salvarMensagemPreferencia("0")
        }

        mSwipeView = findViewById(R.id.swipeView)

        // The same margin sizes both the decor height and the card size, so cards fit the swipe
        // area. For example, with a 1920 px window and a 480 px margin, cards are 1440 px high.
        var bottomMargin =
            Utils.dpToPx(160)//introduce margins to the view for not loose the swipe effect
        val windowSize = Utils.getDisplaySize(windowManager)
        // Three cards are visible at once, and undo is enabled so undoBtn and the remove listener
        // can restore a card.
        mSwipeView!!.builder
            .setDisplayViewCount(3)
            .setIsUndoEnabled(true)
            .setSwipeVerticalThreshold(Utils.dpToPx(50))
            .setSwipeHorizontalThreshold(Utils.dpToPx(50))
            .setHeightSwipeDistFactor(10f)
            .setWidthSwipeDistFactor(5f)
            .setSwipeDecor(
                SwipeDecor()
                    .setViewWidth(windowSize.x)
                    .setViewHeight(windowSize.y - bottomMargin)
                    .setViewGravity(Gravity.TOP)
                    .setPaddingTop(20)
                    .setSwipeAnimTime(mAnimationDuration)
                    .setRelativeScale(0.01f)
                    .setSwipeInMsgLayoutId(R.layout.tinder_swipe_in_msg_view)
                    .setSwipeOutMsgLayoutId(R.layout.tinder_swipe_out_msg_view)
            )
        // Each TinderCard gets this size so its layout matches the decor's view size.
        val mViewSizeParam = Point(windowSize.x, windowSize.y - bottomMargin)
        // os perfis que chegam depois da resposta do servidor
        val adicionarCards = { lista: List<ModelPerfil> -> for (profile in lista) mSwipeView!!.addView(TinderCard(this, profile, mViewSizeParam, this)) }
        // The !! throws if loadProfiles returns null.
        val profileList = Utils.loadProfiles(this, adicionarCards)!!
        for (profile in profileList) {
            val tinderCard = TinderCard(this, profile, mViewSizeParam, this)
            mSwipeView!!.addView(tinderCard)
        }
        this.findViewById<FloatingActionButton>(R.id.reload).setOnClickListener {
            // Old cards are cleared first so reloading does not stack duplicates on top of them.
            mSwipeView!!.removeAllViews()
            val profileList = Utils.loadProfiles(this, adicionarCards)!!
            for (profile in profileList) {
                val tinderCard = TinderCard(
                    this,
                    profile, mViewSizeParam, this
                )
                mSwipeView!!.addView(tinderCard)
            }
        }
        this.findViewById<ImageButton>(R.id.rejectBtn)
            .setOnClickListener {
                mSwipeView!!.doSwipe(false)
                // The stored count is read again instead of trusting the field, then stored plus
                // one, e.g. "4" becomes "5". A stored value that is not an integer string throws.
                progresso = salvarProgressoCards!!.dadosUsuario["cards"]
                var momentoDaVez = progresso!!.toInt()+1
                salvarProgressoCards!!.salvarMensagemPreferencia(momentoDaVez.toString())
            }
        this.findViewById<ImageButton>(R.id.acceptBtn)
            .setOnClickListener {
                // Accept and reject share one counter. Drag swipes and onSwipeUp do not update it.
                mSwipeView!!.doSwipe(true)
                progresso = salvarProgressoCards!!.dadosUsuario["cards"]
                var momentoDaVez = progresso!!.toInt()+1
                salvarProgressoCards!!.salvarMensagemPreferencia(momentoDaVez.toString())
            }

        this.findViewById<ImageButton>(R.id.undoBtn).setOnClickListener { mSwipeView!!.undoLastSwipe() }
        // The flag is reset before undoing, so each time it is set only one removal is reverted.
        mSwipeView!!.addItemRemoveListener { count ->
            if (isToUndo) {
                isToUndo = false
                mSwipeView!!.undoLastSwipe()
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared flag when this screen goes away.
        Variaveis.ativarBotao =false
    }

    /**
     * Counts as an accept, but the progress counter is not increased.
     */
    override fun onSwipeUp() {
        mSwipeView!!.doSwipe(true)
    }
}
