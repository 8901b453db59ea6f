package com.peltefen.otakuanimes.base.activities

import androidx.recyclerview.widget.RecyclerView

class PublicoChatFrameLayoutOnCreateViewClosure2x1x3(private val chatLayout: PublicoChatFrameLayout) :
    RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (dy < 0) {
            val pos = chatLayout.linearLayoutManager!!.findFirstCompletelyVisibleItemPosition()
            // Scrolled up to the top: load 100 more messages
            if (pos + 1 == 1) {
                if (chatLayout.mAdapter2!!.itemCount < chatLayout.limite!!) {
                    return
                }
                chatLayout.limite = chatLayout.limite!! + 100
                chatLayout.loadMensagens(PublicoChatFrameLayout.idGrupo!!)
            }
        }
    }
}
