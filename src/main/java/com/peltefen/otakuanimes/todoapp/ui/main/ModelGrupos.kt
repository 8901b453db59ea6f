package com.peltefen.otakuanimes.todoapp.ui.main

class ModelGrupos {
    var idgrupo: String? = null
    var email: String? = null
    var nomegrupo: String? = null
    var senha: String? = null
    var nome: String? = null
    var imagem: String? = null
}
