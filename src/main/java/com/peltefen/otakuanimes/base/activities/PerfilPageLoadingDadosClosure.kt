package com.peltefen.otakuanimes.base.activities

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class PerfilPageLoadingDadosClosure internal constructor(private val linearLayoutManager: LinearLayoutManager,private val page: PerfilPage, private val id: String) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (dy > 0) {
            val visibleItemCount = linearLayoutManager.findLastVisibleItemPosition()
            // Perto do fim da lista, carrega mais 25 posts
            if (visibleItemCount >= page.contarPosts!! - 3) {
                page.contarPosts = page.contarPosts!! + 25
                page.myDatabase(id)
            }
        }
    }
}
