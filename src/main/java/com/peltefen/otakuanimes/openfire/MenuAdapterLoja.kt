/*
 * Holds one shop item's image, name, points and id as strings.
 */
package com.peltefen.otakuanimes.openfire

class MenuAdapterLoja (var image: String? = null, var nome: String? = null, var pontos: String? = null, var id: String? = null)
