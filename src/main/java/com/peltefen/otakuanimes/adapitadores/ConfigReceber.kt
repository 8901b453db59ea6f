/*
 * Holds twelve mutable String properties, each nullable and null by default, so an instance can be
 * built with no arguments and filled in one field at a time.
 */
package com.peltefen.otakuanimes.adapitadores

class ConfigReceber(
    var ip: String? = null,
    var imagem: String? = null,
    var texto: String? = null,
    var idproduto: String? = null,
    var skutipo: String? = null,
    var otacoins: String? = null,
    var devicesquantidade: String? = null,
    var idtelefone: String? = null,
    var quantidadedevices: String? = null,
    var data: String? = null,
    var token: String? = null,
    var status: String? = null
)
