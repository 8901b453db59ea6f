package com.peltefen.otakuanimes.todoapp.ui.main

import org.json.JSONArray

// Nomes e imagens (pasta LINK46) sorteados para um perfil novo no Entrar; textos de JSONArray.
object ListaImagemNomes {
    private val nomes = listOf(
        "Akira", "Hikari", "Yuki", "Sora", "Ren", "Kaito", "Haruto", "Aiko", "Mei", "Rin",
        "Hana", "Takumi", "Yuto", "Sakura", "Kenji", "Riku", "Nanami", "Shiro", "Kaede", "Daichi",
        "Emi", "Hiro", "Naoki", "Ayumi", "Kira", "Mio", "Taro", "Yuna"
    )
    private val sobrenomes = listOf(
        "Tanaka", "Sato", "Suzuki", "Takahashi", "Watanabe", "Ito", "Yamamoto",
        "Nakamura", "Kobayashi", "Kato", "Yoshida", "Yamada", "Sasaki", "Mori"
    )

    // 28 x 14 = 392 nomes (o Entrar sorteia entre os 378 primeiros)
    @JvmField
    val nomesListar: String = JSONArray(nomes.flatMap { n -> sobrenomes.map { "$n $it" } }).toString()

    // perfil1.jpg .. perfil922.jpg (o Entrar sorteia entre os 922)
    @JvmField
    val imagensListar: String = JSONArray((1..922).map { "perfil$it.jpg" }).toString()
}
