/*
 * Holds one chat message as a mutable record of nullable text fields plus a creation time in
 * milliseconds. The full constructor copies each argument into the field of the same name and
 * stamps tempo from the system clock. The empty constructor leaves every field null and tempo at
 * 0. mudarAudio is the only method and replaces the audio value after construction.
 */
package com.peltefen.otakuanimes

import java.util.Date

class ChatMensagens {
    var mensagem: String? = null
    var mensagem2: String? = null
    var usuario: String? = null
    var imagemPerfil: String? = null
    var id: String? = null
    var linkImagem: String? = null
    var like: String? = null
    var pontos: String? = null
    var visualizar: String? = null
    var mensagemCompartilhada: String? = null
    var video: String? = null
    var audio: String? = null
    var prata: String? = null
    var bronze: String? = null
    var ouro: String? = null
    var triplo: String? = null
    var zumbi: String? = null
    var zumbi2: String? = null
    var fonte: String? = null
    var fonte2: String? = null
    var bomba: String? = null
    var admin: String? = null
    var mensagemfundo: String? = null
    /**
     * Milliseconds since the epoch, set only by the full constructor, so an instance built empty
     * keeps 0 until tempo is assigned directly.
     */
    var tempo: Long = 0

    /**
     * All parameters are positional String? values, so the compiler cannot catch a swap; bomba and
     * admin come before zumbi2, fonte and fonte2 here, unlike the field order above.
     */
    constructor(
        mensagem: String?,
        mensagem2: String?,
        usuario: String?,
        imagemPerfil: String?,
        id: String?,
        linkImagem: String?,
        like: String?,
        pontos: String?,
        visualizar: String?,
        mensagemCompartilhada: String?,
        video: String?,
        audio: String?,
        prata: String?,
        bronze: String?,
        ouro: String?,
        triplo: String?,
        zumbi: String?,
        bomba: String?,
        admin: String?,
        zumbi2: String?,
        fonte: String?,
        fonte2: String?,
        mensagemfundo: String?
    ) {
        this.mensagem = mensagem
        this.mensagem2 = mensagem2
        this.usuario = usuario
        this.imagemPerfil = imagemPerfil
        this.id = id
        this.linkImagem = linkImagem
        this.like = like
        this.pontos = pontos
        this.visualizar = visualizar
        this.mensagemCompartilhada = mensagemCompartilhada
        this.video = video
        this.audio = audio
        this.prata = prata
        this.bronze = bronze
        this.ouro = ouro
        this.triplo = triplo
        this.zumbi = zumbi
        this.zumbi2 = zumbi2
        this.fonte = fonte
        this.fonte2 = fonte2
        this.bomba = bomba
        this.admin = admin
        this.mensagemfundo = mensagemfundo
        tempo = Date().time
    }

    constructor()


    fun mudarAudio(audio: String?) {
        this.audio = audio
    }
}
