/*
 * Holds one post as mutable properties with no logic. An instance is made by the implicit
 * no-argument constructor and filled in afterwards.
 */
package com.peltefen.otakuanimes.todoapp.ui.main

class ModelPosts {
    /**
     * Starts at 0, not null, so an unset id looks the same as an id of 0.
     */
    var id: Int = 0
    var mensagem: String? = null
    var audio: String? = null
    var email: String? = null
    var imagem: String? = null
    var video: String? = null
    var videothumbnail: String? = null
    var nome: String? = null
    var foto: String? = null
    var likes: String? = null
    var likesotacoins: String? = null
    var visualizados: String? = null
    var idpost: String? = null
    var mensagemcomparti: String? = null
    var meunome: String? = null
    var minhafoto: String? = null
    var criado: String? = null
    var modificado: String? = null
    var descricao: String? = null
    var fonte: String? = null
    var emaildestinatario: String? = null
    var ads: String? = null
    /**
     * This and the emoji counters below are non-null Ints starting at 0, while likes and
     * comentarios2 stay nullable text.
     */
    var comentarios: Int = 0
    var emojindislike: Int = 0
    var emojinlike: Int = 0
    var emojinolhocora: Int = 0
    var emojinrindo: Int = 0
    var emojinzangado: Int = 0
    var emojincoracao: Int = 0
    var comentarios2: String? = null


}
