package com.peltefen.otakuanimes.todoapp.ui.main.giphy

import com.peltefen.otakuanimes.todoapp.ui.main.tenor.RecipeAdapterTenor

// A grade de GIFs do Giphy faz o mesmo que a do Tenor: mostra cada link e, no toque, envia ao chat aberto.
typealias RecipeAdapterGiphy = RecipeAdapterTenor
