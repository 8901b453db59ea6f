package com.peltefen.otakuanimes.base.activities

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.peltefen.otakuanimes.Variaveis

class InicioActivityOnCreateViewClosure internal constructor(private val linearLayoutManager: LinearLayoutManager,private val inicio: InicioActivity) : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (dy > 0) {
                val visibleItemCount = linearLayoutManager.findLastCompletelyVisibleItemPosition() + 1
                // Ao chegar no último item, carrega mais 100 posts
                if (visibleItemCount == inicio.mFeedAdapter!!.itemCount) {
                    Variaveis.contarPosts = Variaveis.contarPosts!! + 100
                    inicio.myDatabase(inicio.requireContext(), recyclerView,inicio.progresso!!)
                }
            }
        }
    }
