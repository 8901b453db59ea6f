package com.peltefen.otakuanimes.mqtt

import androidx.recyclerview.widget.RecyclerView

class ChatPublicoMqttOnCreateClosure1x1x3(private val chat: ChatPublicoMqtt): RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (dy < 0) {
            val getPosition = chat.linearLayoutManager!!.findFirstCompletelyVisibleItemPosition() + 1
            if (getPosition == 1) {
                if (chat.mAdapter2!!.itemCount < chat.limite!!) return
                chat.limite = chat.limite!! + 100
                chat.loadMensagens(ChatPublicoMqtt.idGrupo!!)
            }
        }
    }
}
