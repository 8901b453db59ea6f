package com.peltefen.otakuanimes.todoapp.ui.main.tab7

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class MainActivity7OnCreateClosure2(private val linearLayoutManager: LinearLayoutManager?, private val activity: MainActivity7) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        // Loads 100 more posts once the end of the feed is reached while scrolling down
        if (dy > 0) {
            if (linearLayoutManager!!.findLastCompletelyVisibleItemPosition() + 1 == activity.mFeedAdapter!!.itemCount) {
                activity.contarPosts = activity.contarPosts!! + 100
                activity.pegarValorDados()
            }
        }
    }
}
