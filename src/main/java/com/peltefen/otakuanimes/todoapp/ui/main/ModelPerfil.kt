package com.peltefen.otakuanimes.todoapp.ui.main

// Um usuário (perfil, ranking, online, admins, votação, denúncias); também lido por Gson.
class ModelPerfil {
    var id: String? = null
    var email: String? = null
    var nome: String? = null
    var foto: String? = null
    var imagemfundo: String? = null
    var pontos: String? = null
    var idioma: String? = null
    var posts: String? = null
    var mensagens: String? = null
    var mensagem: String? = null
    var imagem: String? = null
    var video: String? = null
    var musica: String? = null
    var deletarlink: String? = null
    var denucianteid: String? = null
    var tempo: String? = null
    var modificado: String? = null
    var admins: String? = null
    var likes: String? = null
    var deslikes: String? = null
    var quantidade: String? = null
    var nomegrupoid: String? = null
}
