package com.peltefen.otakuanimes.mqtt

import androidx.recyclerview.widget.RecyclerView

class ChatPrivadoMqttOnCreateClosure1x1x5(private val mqtt: ChatPrivadoMqtt) :
    RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        // Loads older messages when scrolled up to the top
        if (dy < 0) {
            if (mqtt.linearLayoutManager!!.findFirstCompletelyVisibleItemPosition() + 1 == 1) {

                if (mqtt.mAdapter2!!.itemCount < mqtt.limite!!) {
                    return
                }

                mqtt.limite = mqtt.limite!! + 100
                mqtt.loadMensagens(mqtt.emailPrivado!!)

            }
        }
    }
}
