package com.peltefen.otakuanimes.base.activities

import android.content.Context

object Utility {
    // quantas colunas de columnWidthDp cabem na largura da tela
    @JvmStatic
    fun calculateNoOfColumns(context: Context, columnWidthDp: Float): Int {
        val displayMetrics = context.resources.displayMetrics
        val screenWidthDp = displayMetrics.widthPixels / displayMetrics.density
        return maxOf(1, (screenWidthDp / columnWidthDp + 0.5).toInt())
    }
}
