package com.peltefen.otakuanimes.todoapp.ui.main.fromapp

import com.peltefen.otakuanimes.todoapp.ui.main.tenor.RecipeAdapterTenor

// A grade de imagens do app faz o mesmo que a do Tenor: mostra cada link e, no toque, envia ao chat aberto.
typealias RecipeAdapterFromApp = RecipeAdapterTenor
