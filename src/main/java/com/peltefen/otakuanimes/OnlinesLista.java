package com.peltefen.otakuanimes;

// Uma linha das listas de seguidores, seguindo e conversas.
public class OnlinesLista {
    private String id;
    private String usuario;
    private String imagemPerfil;
    private String email;
    private String tempo2;
    private String online;
    private String pontos;
    private String mensagemExtra;
    private String alertaMensagens;
    private String nomeoutro;
    private String imagemoutro;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getUsuario() { return usuario; }
    public void setUsuario(String usuario) { this.usuario = usuario; }
    public String getImagemPerfil() { return imagemPerfil; }
    public void setImagemPerfil(String imagemPerfil) { this.imagemPerfil = imagemPerfil; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getTempo2() { return tempo2; }
    public void setTempo2(String tempo2) { this.tempo2 = tempo2; }
    public String getOnline() { return online; }
    public void setOnline(String online) { this.online = online; }
    public String getPontos() { return pontos; }
    public void setPontos(String pontos) { this.pontos = pontos; }
    public String getMensagemExtra() { return mensagemExtra; }
    public void setMensagemExtra(String mensagemExtra) { this.mensagemExtra = mensagemExtra; }
    public String getAlertaMensagens() { return alertaMensagens; }
    public void setAlertaMensagens(String alertaMensagens) { this.alertaMensagens = alertaMensagens; }
    public String getNomeoutro() { return nomeoutro; }
    public void setNomeoutro(String nomeoutro) { this.nomeoutro = nomeoutro; }
    public String getImagemoutro() { return imagemoutro; }
    public void setImagemoutro(String imagemoutro) { this.imagemoutro = imagemoutro; }
}
