/*
 * Holds one message as mutable String properties with no behaviour of its own. Every constructor
 * parameter has a default, so an instance can be built with no arguments and then filled in
 * property by property.
 */
package com.peltefen.otakuanimes.todoapp.ui.main

/**
 * This is a plain class, not a data class, so it gets no generated equals, hashCode, toString or
 * copy, and two instances with equal values still compare unequal. The first five properties are
 * non-null and default to empty strings. All the rest are nullable, and the reward counters
 * default to the text "0" rather than a number.
 */
class ModelMensagem2(
    var nome: String = "",
    var email: String = "",
    var ads: String = "",
    var imagem: String = "",
    var emaildestinatario: String = "",
    var mensagem: String? = "",
    var foto: String? = "",
    var likes: String? = "",
    var id: String? = "",
    var audio: String? = "",
    var video: String? = "",
    var pontos: String? = "",
    var videothumbnail: String? = "",
    var idcomentario: String? = "",
    var alerta: String? = "",
    var idgrupo: String? = "",
    var fontemensagem: String? = "",
    var corfundo: String? = "",
    var adminis: String? = "",

    //mensagem compartilhada
    var mensagemcompart: String? = "",

    var datas: String? = "",
    var reserva: String? = "",
    //Quadro de recompensas $ Escudo '*'
    var escudoprata: String? = "0",
    var escudoouro: String? = "0",
    var escudobronze: String? = "0",
    var escudotriplo: String? = "0",
    var escudocomespadas: String? = "0",
    //Quadro de recompensas $ Fonte '&'
    var zumbi6: String? = "0",
    var zumbi7: String? = "0",
    var bomb2: String? = "0",
    var fonte3: String? = "0",
    var cobra: String? = "0",
    var vampiro: String? = "0",
    var rato: String? = "0",
    var barata: String? = "0",
    var esfera1: String? = "0",
    var esfera2: String? = "0",
    var esfera3: String? = "0",
    var esfera4: String? = "0",
    var esfera5: String? = "0",
    var esfera6: String? = "0",
    var esfera7: String? = "0"
)
