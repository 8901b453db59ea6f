/*
 * Shows video posts as a stack of swipeable cards sized to the window minus a bottom margin, with
 * only the top card rendered at a time. onCreate keeps the screen on, makes sure a saved "videos"
 * progress entry exists, and configures the swipe view. It then adds cards both from the list that
 * loadProfiles returns and through the adicionarCards lambda passed to it. Reload clears and
 * rebuilds the stack, and onDestroy stops the player shared through MyExoplayer. Cards call
 * onSwipeUp through the TinderCardvideos.Callback interface.
 */
package com.peltefen.otakuanimes.cards

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.mindorks.placeholderview.SwipeDecor
import com.mindorks.placeholderview.SwipeDirectionalView
import com.peltefen.otakuanimes.FundoImagem
import com.peltefen.otakuanimes.R
import com.peltefen.otakuanimes.Variaveis
import com.peltefen.otakuanimes.adapitadores.MyExoplayer
import com.peltefen.otakuanimes.salvos.SalvarProgressoVideos
import com.peltefen.otakuanimes.todoapp.ui.main.ModelPosts

class MainActivityVideos : AppCompatActivity(), TinderCardvideos.Callback {

    private var fundoImagem: FundoImagem? = null

    /**
     * Passed to SwipeDecor as the swipe animation time.
     */
    private val mAnimationDuration: Int = 300

    private var mSwipeView: SwipeDirectionalView? = null
    private var isToUndo = false
    private var mContext: Context? = null

    private var salvarProgressoCards: SalvarProgressoVideos? = null
    private var progresso: String? =null

    private var fundoImagemView: ImageView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_maincard)

        var context = this


        fundoImagem = FundoImagem(context)


        context.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        salvarProgressoCards = SalvarProgressoVideos(context)

        // The !! throws if getDadosUsuario returns null. A missing "videos" entry is stored as
        // "0", but the local progresso stays null.
        progresso = salvarProgressoCards?.getDadosUsuario()!!.get("videos")
         if(progresso == null){
         salvarProgressoCards!!.salvarMensagemPreferencia("0")}


        mSwipeView = findViewById<SwipeDirectionalView>(R.id.swipeView)



        // The margin is removed from the window height for both the card view height and
        // mLoadSize. For example, if dpToPx(50) gives 100 on a 1080x1920 display, cards are
        // 1080x1820.
        var bottomMargin = UtilsVideos.dpToPx(50)
        var windowSize = UtilsVideos.getDisplaySize(windowManager)
        // A display count of 1 renders only the top card, and enabling undo is what lets undoBtn
        // and the remove listeners restore a swiped card.
        mSwipeView!!.getBuilder()
            .setDisplayViewCount(1)
            .setIsUndoEnabled(true)
            .setSwipeVerticalThreshold(UtilsVideos.dpToPx(50))
            .setSwipeHorizontalThreshold(UtilsVideos.dpToPx(50))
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
            )

        var mLoadSize = Point(windowSize.x, windowSize.y - bottomMargin)
        // os vídeos que chegam depois da resposta do servidor
        val adicionarCards = { lista: List<ModelPosts> -> for (profile in lista) mSwipeView!!.addView(TinderCardvideos(context, profile, mLoadSize, this)) }
        var mProfiles = UtilsVideos.loadProfiles(context, adicionarCards)
        // The !! throws if loadProfiles returns null.
        for (profile in mProfiles!!) {
            mSwipeView!!.addView(TinderCardvideos(context, profile, mLoadSize, this))
        }




        findViewById<FloatingActionButton>(R.id.reload).setOnClickListener{
            // Clears existing cards before loading fresh ones, so the stack does not hold old and
            // new cards together.
            mSwipeView!!.removeAllViews()

            var mProfiles = UtilsVideos.loadProfiles(context, adicionarCards)

            for (profile in mProfiles!!) {

                mSwipeView!!.addView(TinderCardvideos(context, profile, mLoadSize, this))


                // This check sits inside the loop, so the shared player is stopped only when at
                // least one profile is returned. After the first pass it is null.
                if (MyExoplayer.usPlayer != null && MyExoplayer.usPlayer!!.isPlaying()) {
                MyExoplayer.usPlayer!!.stop()
                    MyExoplayer.usPlayer = null
                }
            }

        }

            findViewById<ImageButton>(R.id.undoBtn).setOnClickListener { mSwipeView!!.undoLastSwipe() }


        // When isToUndo is set, a removed card is put straight back and the flag is cleared so it
        // happens once.
        mSwipeView!!.addItemRemoveListener { count ->
            if (isToUndo) {
                isToUndo = false
                mSwipeView!!.undoLastSwipe()
            }
        }

        mSwipeView!!.addItemRemoveListener {count ->
            if (isToUndo) {
                isToUndo = false
                mSwipeView!!.undoLastSwipe()
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared flag when the activity ends.
        Variaveis.ativarBotao = false
        if (MyExoplayer.usPlayer != null && MyExoplayer.usPlayer!!.isPlaying()) {
            MyExoplayer.usPlayer!!.stop()
            MyExoplayer.usPlayer = null
        }



     }

    override fun onSwipeUp() {
        // Swipes the current top card from code when a card reports an upward swipe.
        mSwipeView!!.doSwipe(true)
    }


}
