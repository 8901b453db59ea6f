package com.peltefen.otakuanimes.abretro

//Gerenciador de Anuncios
val LINK1 = "https://chatserver.example/dashboard/php/openfire/adsmanagerotaku.json"
//Recuperar Tempo Usuario
val LINK2 = "https://chatserver.example/dashboard/php/openfire/recuperartempo.php?email="
//Tempo App Usuario
val LINK3 = "https://chatserver.example/dashboard/php/openfire/tempoapp.php?email="
//Openfire SERVER
val LINK4 = "https://chatserver.example:4456"
//Openfire Administrador
val LINK5 = "https://chatserver.example:3300"
//RecuperarSeguidores
val LINK6 = "https://chatserver.example/dashboard/php/openfire/recuperarseguidores.php?email="
//RecuperarSeguindo
val LINK7 = "https://chatserver.example/dashboard/php/openfire/recuperarseguindo.php?email="
//Recuperar USUARIO
val LINK8 = "https://chatserver.example/dashboard/php/openfire/recuperarusuarioperfil.php?email="
//CRIAR AMIGO
val LINK9 = "https://chatserver.example/dashboard/php/openfire/addamigos.php"
//Deletar Seguindo
val LINK10 = "https://chatserver.example/dashboard/php/openfire/deletarseguindo.php?email="
//Deletar Seguidores
val LINK11 = "https://chatserver.example/dashboard/php/openfire/deletarseguidores.php?email="
//SERVIDOR TRADUTOR
val LINK12 = "https://chatserver.example:8080/dashboard/php/openfire/tradutor.php?mensagem="
//SERVIDOR DELETAR MENSAGEM PRIVADA
val LINK13 = "https://chatserver.example/dashboard/php/openfire/deletarMensagemprivada.php?id="
//ENVIAR DENUNCIA
val LINK14 = "https://chatserver.example/dashboard/php/openfire/denuncia.php"
//ENVIAR DADOS STORES
val LINK15 = "https://chatserver.example/dashboard/php/openfire/enviardadosstores.php"
//ENVIAR DADOS POSTS
val LINK16 = "https://chatserver.example/dashboard/php/openfire/enviardadosposts.php"
//RECUPERAR DENUNCIA ENVIADA 
val LINK17 = "https://chatserver.example/dashboard/php/openfire/recuperardenuncia.php?"
//Bloqueios
val LINK18 = "https://chatserver.example/dashboard/php/openfire/bloqueios.php?email="
//Recuperar OtakuCoins
val LINK19 = "https://chatserver.example/dashboard/php/openfire/recuperarotacoins.php?email="
//Add OtakuCoins
val LINK20 = "https://chatserver.example/dashboard/php/openfire/addotacoins.php?email="
//Recuperar Otaku Compras Lojas
val LINK21 = "https://chatserver.example/dashboard/php/openfire/recuperotakucompras.php"
//Recuperar Posts Musicas
val LINK22 = "https://chatserver.example/dashboard/php/openfire/recuperardadospostsmusicas.php?limite="
//ONLINE USUARIOS
val LINK23 = "https://chatserver.example/dashboard/php/openfire/onlineusers.php?email="
//Recuperar Usuarios Bloqueados
val LINK24 = "https://chatserver.example/dashboard/php/openfire/recuperarbloqueados.php?bloqueio="
//Recuperar Posts Loja
val LINK25 = "https://chatserver.example/dashboard/php/openfire/recuperardadosstores.php?limite="
//Porta Openfire
val LINK26 = "https://chatserver.example:2222"
//Posts Por User da Loja
val LINK27 = "https://chatserver.example/dashboard/php/openfire/recuperardadosstoresperfil.php?limite=100&email="
//Deletar Status
val LINK28 = "https://chatserver.example/dashboard/php/openfire/deletarstatus.php?id="
//Recuperar Denuncia atualizada
val LINK29 = "https://chatserver.example/dashboard/php/openfire/recuperardenunciaatualizada.php?id="
//Atualizar Denuncia
val LINK30 = "https://chatserver.example/dashboard/php/openfire/atualizarmensagensdenuncia.php?id="
//Deletar posts publicos
val LINK31 = "https://chatserver.example/dashboard/php/openfire/deletarMensagempublica.php?id="
//Recuperar Key
val LINK32 = "https://chatserver.example/dashboard/php/openfire/recuperarkey.php?id="
//Enviar Alerta
val LINK33 = "https://chatserver.example/dashboard/php/openfire/enviaralerta.php?nome="
//Recuperar Administradores
val LINK34 = "https://chatserver.example/dashboard/php/openfire/recuperaradminstradores.php?nome="
//Recuperar Usuario Bloqueado
val LINK35 = "https://chatserver.example/dashboard/php/openfire/recuperarusuariobloqueado"
//Deletar Bloqueados
val LINK36 = "https://chatserver.example/dashboard/php/openfire/deletarbloqueados.php?email="
//Recuperar Usuarios Votacao
val LINK37 = "https://chatserver.example/dashboard/php/openfire/recuperarusuariovotar.php?nome="
//Deletar Admins
val LINK38 = "https://chatserver.example/dashboard/php/openfire/deletaradmins.php?email="
//Administradores
val LINK39 = "https://chatserver.example/dashboard/php/openfire/administradores.php?email="
//Atualizar Votacao Admin
val LINK40 = "https://chatserver.example/dashboard/php/openfire/votacaoadminatualizar.php?email="
//Recuperar Usuarios Votacao 2
val LINK41 = "https://chatserver.example/dashboard/php/openfire/recuperarusuariovotar2.php?email="
//Votacao Admin
val LINK42 = "https://chatserver.example/dashboard/php/openfire/votacaoadmin.php?email="
//Recuperar Conversas
val LINK43 = "https://chatserver.example/dashboard/php/openfire/recuperarconversas.php?email="
//Deletar Conversa
val LINK44 = "https://chatserver.example/dashboard/php/openfire/deletarconversa.php?id="
//Imagens Lista
val LINK45 = "https://chatserver.example/dashboard/php/uploads/otaku_anime_ultimate_chat/imagemlista2"
//Imagens Publicas
val LINK46 = "https://chatserver.example/dashboard/php/uploads/otaku_anime_ultimate_chat/publicoImagens/"
//RECUPERAR DADOS GRUPO
val LINK47 = "https://chatserver.example/dashboard/php/openfire/recuperardadosgrupotipo.php?nome="
//DELETAR GRUPO
val LINK48 = "https://chatserver.example/dashboard/php/openfire/deletargrupo.php?id="
//ATUALIZAR TIPO GRUPO
val LINK49 = "https://chatserver.example/dashboard/php/openfire/updatetipogrupo.php"
//RECUPERAR POSTS
val LINK50 = "https://chatserver.example/dashboard/php/openfire/recuperardadosposts.php?limite="
//Pesquisar Usuario por nome
val LINK51 = "https://chatserver.example/dashboard/php/openfire/recuperarusuariobusca2.php?nome="
//Carregar Emojins
val LINK52 = "https://mediaserver.example/files/carregaremojins.json"
//Emojins
val LINK53 = "https://mediaserver.example/files/emojins/"
//Recuerar OBJETOS Usuario
val LINK54 = "https://chatserver.example/dashboard/php/openfire/recuperarobjetosperfil.php?email="
//Recuamerar Posts por Usuario
val LINK55 = "https://chatserver.example/dashboard/php/openfire/recuperardadospostsperfil.php?email="
//Recuperar Location
val LINK56 = "https://chatserver.example/dashboard/php/openfire/local.php"
//SERVER MEDIA UPLOAD
val LINK57 = "https://mediaserver.example/files/uploads/"
//SERVER UNLINK
val LINK58 = "https://mediaserver.example/files/uploads/unlink.php?name="
//Delete Mensangens privadas Novo
val LINK59 = "https://chatserver.example/dashboard/php/openfire/deletarmensagemprivadanovo.php?email="
//Conversas
val LINK60 = "https://chatserver.example/dashboard/php/openfire/conversas.php"
//Recuperar Dados Grupo Tipo Individual
val LINK61 = "https://chatserver.example/dashboard/php/openfire/recuperardadosgrupotipoindividual.php?id="
//Imagens Publicas 2
val LINK62 = "https://chatserver.example/dashboard/php/uploads/otaku_anime_ultimate_chat/publicoImagens/"
//SEND
val LINK63 = "https://chatserver.example/dashboard/php/openfire/send.php"
//ATUALIZAR PONTOS USUARIO
val LINK64 = "https://chatserver.example/dashboard/php/openfire/addusernovoatualizarpontos.php"
//Selecionar Posts Individual
val LINK65 = "https://chatserver.example/dashboard/php/openfire/recuperardadospostsindividual.php?id="
//Atualizar Emojins
val LINK66 = "https://chatserver.example/dashboard/php/openfire/atualizaremojins.php"
//Deletar POsts
val LINK67 = "https://chatserver.example/dashboard/php/openfire/deleteposts.php?id="
//Carregar Admob
val LINK68 = "https://chatserver.example/dashboard/php/openfire/admob.php?pais="
//Carregar Admob Erro
val LINK69 = "https://chatserver.example/dashboard/php/openfire/admob.php?pais=ErroPa\u00eds&email="
//Recuperar Alertas do Usuario
val LINK70 = "https://chatserver.example/dashboard/php/openfire/recuperaralerta.php?email="
//Recuperar Amigos
val LINK71 = "https://chatserver.example/dashboard/php/openfire/recuperardadosamigos.php?email="
//Deletar Amigos
val LINK72 = "https://chatserver.example/dashboard/php/openfire/deleteamigos.php"
//Atualizar Visitas
val LINK73 = "https://chatserver.example/dashboard/php/openfire/atualizarvisitas.php?visitas="
//Recuperar Seguidores
val LINK74 = "https://chatserver.example/dashboard/php/openfire/seguidores.php?email="
//Recuperar Seguindo
val LINK75 = "https://chatserver.example/dashboard/php/openfire/seguindo.php?email="
//Recuperar Administrador
val LINK76 = "https://chatserver.example/dashboard/php/openfire/recuperaradminstrador.php?email="
//Remover Bloqueados
val LINK77 = "https://chatserver.example/dashboard/php/openfire/removerbloqueados.php"
//Enviar Mensagens Grupo
val LINK78 = "https://chatserver.example/dashboard/php/openfire/enviarmensagensgrupo.php"
//Recuperar Usuario
val LINK79 = "https://chatserver.example/dashboard/php/openfire/recuperarusuario.php" //Pasta sonofficones
val LINK80 = "https://mediaserver.example/sonofficones/candidato.png"
//Atualizar Objetos Perfil
val LINK81 = "https://chatserver.example/dashboard/php/openfire/updateobjectprofile.php"
//Recuperar Objetos Loja
val LINK82 = "https://chatserver.example/dashboard/php/openfire/recuperarlojaobjetos.php"
//Privacidade Otaku Animes
val LINK83 = "https://mediaserver.example/privacidadeotakuanimes/"
//Imagem Grupos
val LINK84 = "https://mediaserver.example/grupoimagem.jpg"
//Atualizar Grupos
val LINK85 = "https://chatserver.example/dashboard/php/openfire/updategrupos.php"
//Recuperar DAdos Grupo User
val LINK86 = "https://chatserver.example/dashboard/php/openfire/recuperaruserdadosgrupos.php?nome="
//Recuperar Grupos
val LINK87 = "https://chatserver.example/dashboard/php/openfire/recuperargrupos.php?idgrupo="
//Criar Grupo
val LINK88 = "https://chatserver.example/dashboard/php/openfire/criargrupo.php"
//Atualizar Grupos Tipo
val LINK89 = "https://chatserver.example/dashboard/php/openfire/updategrupostipo.php"
//Recuperar Grupos 2
val LINK90 = "https://chatserver.example/dashboard/php/openfire/recuperargrupos2.php?nomegrupoid="
//CRIAR GRUPO TIPO
val LINK91 = "https://chatserver.example/dashboard/php/openfire/criargrupotipo.php"
//POSTS IMAGENS
val LINK92 = "https://chatserver.example/dashboard/php/openfire/recuperardadospostsimagens.php?limite="
//POSTS VIDEOS
val LINK93 = "https://chatserver.example/dashboard/php/openfire/recuperardadospostsvideos.php?limite="
//Atualizar Add USER NOVO
val LINK94 = "https://chatserver.example/dashboard/php/openfire/addusernovoatualizar.php"
//Gif Likes
val LINK95 = "https://mediaserver.example/sonofficones/likesgif.gif"
//NOVOADDUSER
val LINK96 = "https://chatserver.example/dashboard/php/openfire/addusernovo2.php?nome="
//Deletar Usuarios
val LINK97 = "https://chatserver.example/dashboard/php/openfire/deleteusuarios.php?email="
