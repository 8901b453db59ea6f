package com.peltefen.otakuanimes.openfire

class MenuAdapter (var image: String? = null, var nome: String? = null, var id: String? = null)
