// Stand-in for the app's HTTP servers, which cannot be had here: chatserver.example's PHP scripts under
// /dashboard/php/openfire/ and /dashboard/php/uploads/ (also on the https hosts server.example, webserver.example,
// otaku-server.example, profiles-server.example, api.example), mediaserver.example / files.example / media.example
// (/files/ uploads, emoji list, images) and the third-party APIs the app reads (ip-api.com, Tenor v1, Giphy).
// One handler on 127.0.0.1:80, and with TLS on :443 and :8080 (key in stubs/host/servidores.p12); host names reach it through
// stubs/host/hosts (-Djdk.net.hosts.file). Every answer is computed from the rows in Linhas.
package com.peltefen.otakuanimes.servidores;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ServidoresFalsos {
    private static final String CHAVE = "otakuanimes.servidores";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final List<HttpServer> SERVIDORES = new ArrayList<>();

    private static final String POSTS = "email,nome,foto,imagem,emaildestinatario,mensagem,emojinlike,emojindislike,emojincoracao,"
            + "emojinzangado,emojinrindo,emojinolhocora,comentarios,likesotacoins,id,minhafoto,meunome,fonte,descricao,audio,"
            + "video,videothumbnail,criado,idpost,mensagemcomparti";

    /**
     * What each URL does, by its last path segment ("host/segment" for third-party hosts):
     * table, operation, keys (column, column=parameter, column! = not empty, col1|col2=parameter for a search),
     * fields (read: the fields returned; write: the columns set, empty = every parameter).
     * ler = exact match, newest first, "limite" keeps the newest n; ler+ = the same in time order; busca = contains;
     * pontos = every row, most points first (the ranking);
     * salvar = update the row with these keys or insert it.
     */
    private static final String[][] ROTAS = {
        {"adsmanagerotaku.json", "anuncios", "ler", "", ""},
        {"recuperarusuarioperfil.php", "usuarios", "ler", "email", "nome,email,pontos,foto,visitas,imagemfundo,descricao,visitantes"},
        {"recuperarusuariobusca2.php", "usuarios", "busca", "nome", "email,nome,foto,tempo,modo,idioma,imagemfundo,pontos"},
        {"recuperarusuario.php", "usuarios", "pontos", "", "email,nome,foto,imagemfundo,pontos,posts,mensagens"},
        {"addusernovo2.php", "usuarios", "salvar", "email", "nome,foto,visitas,descricao,pontos,status,imagemfundo,tempo"},
        {"addusernovoatualizarpontos.php", "usuarios", "atualizar", "email", "pontos"},
        {"atualizarvisitas.php", "usuarios", "atualizar", "email", "visitas"},
        {"onlineusers.php", "usuarios", "atualizar", "email", "nome,foto,modo,tempo,idioma,pais"},
        {"admob.php", "usuarios", "atualizar", "email", "pais"},
        {"deleteusuarios.php", "usuarios", "apagar", "email", ""},
        {"recuperarotacoins.php", "otacoins", "ler", "email", "otacoins,id"},
        {"addotacoins.php", "otacoins", "salvar", "email", "otacoins"},
        {"recuperarseguidores.php", "seguidores", "ler", "emailoutro=email", "email,nome,foto"},
        {"seguidores.php", "seguidores", "salvar", "email,emailoutro", "nome,foto"},
        {"deletarseguidores.php", "seguidores", "apagar", "email=emailoutro,emailoutro=email", ""},
        {"recuperarseguindo.php", "seguindo", "ler", "emailoutro=email", "email,nome,foto"},
        {"seguindo.php", "seguindo", "salvar", "email,emailoutro", "nome,foto"},
        {"deletarseguindo.php", "seguindo", "apagar", "email=emailoutro,emailoutro=email", ""},
        {"recuperardadosamigos.php", "amigos", "ler", "email", "emailoutro,nome,id,foto"},
        {"addamigos.php", "amigos", "salvar", "email,emailoutro", "nome,foto"},
        {"deleteamigos.php", "amigos", "apagar", "id", ""},
        {"recuperardadosposts.php", "posts", "ler", "", POSTS + ",ads"},
        {"recuperardadospostsperfil.php", "posts", "ler", "emaildestinatario=email", POSTS},
        {"recuperardadospostsindividual.php", "posts", "ler", "id", "id,email,mensagemcomparti"},
        {"recuperardadospostsimagens.php", "posts", "ler", "imagem!", POSTS},
        {"recuperardadospostsvideos.php", "posts", "ler", "video!", POSTS},
        {"recuperardadospostsmusicas.php", "posts", "ler", "audio!", "audio,foto,id,nome,mensagem"},
        {"enviardadosposts.php", "posts", "inserir", "", ""},
        {"atualizaremojins.php", "posts", "atualizar", "id", "mensagemcomparti,emojinlike,emojindislike,emojincoracao,emojinzangado,emojinrindo,emojinolhocora,likesotacoins,comentarios"},
        {"deleteposts.php", "posts", "apagar", "id", ""},
        {"recuperardadosstores.php", "stores", "ler", "", "email,nome,foto,imagem,mensagem,id,audio,comentarios,likes,video,visualizados"},
        {"enviardadosstores.php", "stores", "inserir", "", ""},
        {"recuperarobjetosperfil.php", "objetos", "ler", "email", "gifs,roubarpontos,esfera1,esfera2,esfera3,esfera4,esfera5,esfera6,esfera7"},
        {"recuperarlojaobjetos.php", "lojaobjetos", "ler", "", "id,nome,pontos,imagem"},
        {"updateobjectprofile.php", "objetos", "comprar", "email", ""},
        {"recuperotakucompras.php", "compras", "ler", "", "imagem,texto,otacoins"},
        {"recuperaralerta.php", "alertas", "ler", "email", "imagem,nome,mensagem,emailoutro"},
        {"recuperarconversas.php", "conversas", "ler", "dono=email", "id,nome,foto,email,tempo,visualizado,imagem,ultimamensagem,alertamensagens,nomeoutro,imagemoutro"},
        {"deletarconversa.php", "conversas", "apagar", "id", ""},
        {"deletarMensagemprivada.php", "mensagensprivadas", "apagar", "idmensagem=id", ""},
        {"recuperardadosgrupotipo.php", "grupostipo", "busca", "nome", "quantidade,nome,id,foto,nomegrupoid"},
        {"criargrupotipo.php", "grupostipo", "inserir", "", "nome,foto,nomegrupoid,quantidade"},
        {"updatetipogrupo.php", "grupostipo", "atualizar", "id", "quantidade"},
        {"deletargrupo.php", "grupostipo", "apagar", "id", ""},
        {"recuperaruserdadosgrupos.php", "grupos", "busca", "nomegrupo=nome", "idgrupo,email,nomegrupo,senha,nome,imagem"},
        {"criargrupo.php", "grupos", "inserir", "", "idgrupo,email,nomegrupo,senha,nome,imagem"},
        {"recuperargrupos.php", "mensagensgrupo", "ler+", "idgrupo", "id,nome,email,foto,mensagem,imagem,video,audio,videothumbnail,emaildestinatario,idgrupo,fontemensagem,corfundo,datas"},
        {"enviarmensagensgrupo.php", "mensagensgrupo", "inserir", "", ""},
        {"send.php", "notificacoes", "inserir", "", "mensagem,nome,imagem,keyortopics"},
        {"recuperardenuncia.php", "denuncias", "ler", "", "email,nome,foto,mensagem,id,imagem,video,musica,deletarlink,denucianteid,tempo"},
        {"denuncia.php", "denuncias", "inserir", "", "email,nome,imagem,mensagem,foto,video,deletarlink,musica,denucianteid"},
        {"recuperarbloqueados.php", "bloqueados", "ler", "email=bloqueio", "email,nome,foto,pontos"},
        {"recuperarusuariobloqueado", "bloqueados", "ler", "", "email,nome,foto,tempo,pontos,id,modificado"},
        {"bloqueios.php", "bloqueados", "salvar", "email", "nome,foto,pontos"},
        {"removerbloqueados.php", "bloqueados", "apagar", "email=bloqueio", ""},
        {"deletarbloqueados.php", "bloqueados", "apagar", "email", ""},
        {"recuperaradminstradores.php", "admins", "busca", "nome|email=nome", "email,nome,foto,admins"},
        {"recuperaradminstrador.php", "admins", "ler", "email", "admins"},
        {"administradores.php", "admins", "salvar", "email", "nome,foto,admins"},
        {"recuperarusuariovotar.php", "votacao", "busca", "nome", "email,nome,foto,admins,likes,deslikes"},
        {"recuperarusuariovotar2.php", "votacao", "ler", "email", "email"},
        {"votacaoadmin.php", "votacao", "salvar", "email", "nome,foto,likes,deslikes,admins"},
        {"votacaoadminatualizar.php", "votacao", "atualizar", "email", "likes,deslikes,admins"},
        {"deletaradmins.php", "votacao", "apagar", "email", ""},
        {"tradutor.php", "", "eco", "mensagem", ""},
        {"imagemlista2", "imagens", "nomes", "", ""},
        {"carregaremojins.json", "emojins", "nomes", "", ""},
        {"upload.php", "arquivos", "enviar", "", ""},
        {"unlink.php", "arquivos", "desligar", "nome=name", ""},
        {"privacidadeotakuanimes", "", "pagina", "", ""},
        {"ip-api.com/json", "", "pais", "", ""},
        {"g.tenor.com/search", "gifs", "tenor", "", ""},
        {"api.giphy.com/search", "gifs", "giphy", "", ""},
    };
    private static final Map<String, String[]> MAPA = new LinkedHashMap<>();

    static {
        for (String[] r : ROTAS) MAPA.put(r[0], r);
    }

    private ServidoresFalsos() {
    }

    /** Starts the servers once per JVM (across Robolectric sandboxes) and returns. */
    public static synchronized void iniciar() {
        synchronized (System.getProperties()) {
            if (System.getProperties().get(CHAVE) != null) return;
            System.getProperties().put(CHAVE, "iniciando");
        }
        System.setProperty("java.awt.headless", "true");
        Linhas.banco();
        try {
            InetAddress local = InetAddress.getByName("127.0.0.1");
            comecar(HttpServer.create(new InetSocketAddress(local, 80), 50));
            for (int porta : new int[] {443, 8080}) {
                HttpsServer s = HttpsServer.create(new InetSocketAddress(local, porta), 50);
                s.setHttpsConfigurator(new HttpsConfigurator(tls()));
                comecar(s);
            }
        } catch (Exception e) {
            throw new IllegalStateException("servidores falsos", e);
        }
        TempoReal.iniciar();
        System.getProperties().put(CHAVE, "iniciados");
    }

    /** Stops the servers this class loader started (for a plain-JVM run). */
    public static synchronized void parar() {
        for (HttpServer s : SERVIDORES) s.stop(0);
        SERVIDORES.clear();
        System.getProperties().remove(CHAVE);
    }

    public static void main(String[] args) throws Exception {
        iniciar();
        System.out.println("servidores falsos em 127.0.0.1:80, 443 e 8080 (TLS) — Enter para parar");
        System.in.read();
        parar();
    }

    private static void comecar(HttpServer s) {
        s.createContext("/", ServidoresFalsos::atender);
        s.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "servidor-falso");
            t.setDaemon(true);
            return t;
        }));
        s.start();
        SERVIDORES.add(s);
    }

    static SSLContext tls() throws Exception {
        char[] senha = System.getProperty("otakuanimes.senha", "otakuanimes").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("otakuanimes.chaves", "stubs/host/servidores.p12"))) {
            ks.load(in, senha);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, senha);
        SSLContext c = SSLContext.getInstance("TLS");
        c.init(kmf.getKeyManagers(), null, null);
        return c;
    }

    private static void atender(HttpExchange t) throws IOException {
        try {
            String host = String.valueOf(t.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
            String caminho = t.getRequestURI().getRawPath().replaceAll("/+$", "");
            String nome = decodificar(caminho.substring(caminho.lastIndexOf('/') + 1));
            byte[] corpo = t.getRequestBody().readAllBytes();
            String tipo = String.valueOf(t.getRequestHeaders().getFirst("Content-Type"));
            Map<String, String> p = parametros(t.getRequestURI().getRawQuery());
            if (!tipo.startsWith("multipart/")) p.putAll(parametros(new String(corpo, StandardCharsets.UTF_8)));
            String[] rota = MAPA.getOrDefault(host + "/" + nome, MAPA.get(nome));
            if (rota == null) {
                arquivo(t, nome);
                return;
            }
            Object r = executar(rota, p, host, caminho, tipo, corpo);
            if (r instanceof String) responder(t, 200, "text/html; charset=utf-8", ((String) r).getBytes(StandardCharsets.UTF_8));
            else responder(t, 200, "application/json; charset=utf-8", GSON.toJson(r).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            responder(t, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Object executar(String[] rota, Map<String, String> p, String host, String caminho, String tipo, byte[] corpo) {
        String tabela = rota[1], op = rota[2];
        List<String> campos = rota[4].isEmpty() ? Collections.emptyList() : List.of(rota[4].split(","));
        Map<String, String> filtro = new LinkedHashMap<>();
        List<String> naoVazios = new ArrayList<>();
        String[] busca = null;
        for (String k : rota[3].isEmpty() ? new String[0] : rota[3].split(",")) {
            if (k.endsWith("!")) naoVazios.add(k.substring(0, k.length() - 1));
            else {
                String[] cp = k.split("=", 2);
                String param = cp.length > 1 ? cp[1] : cp[0];
                if (cp[0].contains("|") || op.equals("busca")) busca = new String[] {cp[0], p.getOrDefault(param, "")};
                else filtro.put(cp[0], p.getOrDefault(param, ""));
            }
        }
        switch (op) {
            case "ler":
            case "ler+":
            case "pontos":
            case "busca": {
                List<Map<String, Object>> linhas = Linhas.ler(tabela, filtro);
                linhas.removeIf(l -> naoVazios.stream().anyMatch(c -> String.valueOf(l.getOrDefault(c, "")).isEmpty()));
                if (busca != null) {
                    String q = busca[1].toLowerCase();
                    String[] cols = busca[0].split("\\|");
                    linhas.removeIf(l -> !q.isEmpty() && java.util.Arrays.stream(cols)
                            .noneMatch(c -> String.valueOf(l.getOrDefault(c, "")).toLowerCase().contains(q)));
                }
                Collections.reverse(linhas);
                if (op.equals("pontos")) linhas.sort(java.util.Comparator.comparingLong((Map<String, Object> l) ->
                        String.valueOf(l.get("pontos")).matches("\\d+") ? -Long.parseLong(String.valueOf(l.get("pontos"))) : 0));
                String limite = p.get("limite");
                if (limite != null && limite.matches("\\d+") && linhas.size() > Integer.parseInt(limite))
                    linhas = new ArrayList<>(linhas.subList(0, Integer.parseInt(limite)));
                if (op.equals("ler+")) Collections.reverse(linhas);
                List<Map<String, Object>> r = new ArrayList<>();
                for (Map<String, Object> l : linhas) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    for (String c : campos.isEmpty() ? l.keySet() : campos) m.put(c, l.getOrDefault(c, ""));
                    r.add(m);
                }
                return r;
            }
            case "nomes": {
                List<Object> r = new ArrayList<>();
                for (Map<String, Object> l : Linhas.ler(tabela, filtro)) r.add(l.get("nome"));
                return r;
            }
            case "inserir":
                return List.of(new LinkedHashMap<>(Linhas.inserir(tabela, valores(p, campos))));
            case "atualizar":
                return List.of(Map.of("linhas", Linhas.atualizar(tabela, filtro, valores(p, campos))));
            case "salvar":
                synchronized (Linhas.trava()) {
                    if (Linhas.atualizar(tabela, filtro, valores(p, campos)) == 0) {
                        Map<String, Object> v = new LinkedHashMap<>(valores(p, campos));
                        v.putAll(filtro);
                        Linhas.inserir(tabela, v);
                    }
                }
                return Linhas.ler(tabela, filtro);
            case "apagar":
                return List.of(Map.of("linhas", Linhas.apagar(tabela, filtro)));
            case "comprar":
                return comprar(filtro.get("email"), p.getOrDefault("objeto", ""), p.getOrDefault("pontos", ""));
            case "enviar":
                return enviar(host, caminho, tipo, corpo);
            case "desligar":
                filtro.put("nome", filtro.get("nome").replaceAll(".*/", ""));
                return List.of(Map.of("linhas", Linhas.apagar(tabela, filtro)));
            case "eco":
                return "<html><body><div class=\"mensagem\">" + html(busca == null ? filtro.get("mensagem") : busca[1]) + "</div></body></html>";
            case "pagina":
                return "<html><body><h1>Otaku Animes</h1><p>" + html(Linhas.config("privacidade")) + "</p></body></html>";
            case "pais":
                return Map.of("status", "success", "country", System.getProperty("otakuanimes.pais", Linhas.config("pais")));
            case "tenor":
            case "giphy": {
                String q = p.getOrDefault("q", "").toLowerCase();
                String tipoGif = op.equals("tenor") ? "gifs" : caminho.replaceAll(".*/v1/([^/]+)/search$", "$1");
                int limite = p.getOrDefault("limit", "").matches("\\d+") ? Integer.parseInt(p.get("limit")) : 50;
                List<Object> r = new ArrayList<>();
                for (Map<String, Object> l : Linhas.ler(tabela, Map.of("tipo", tipoGif))) {
                    String tags = String.valueOf(l.get("q")).toLowerCase();
                    if (r.size() >= limite || !java.util.Arrays.stream(q.split("\\s+")).allMatch(tags::contains)) continue;
                    String url = Linhas.config("midia") + "/files/gifs/" + l.get("nome");
                    r.add(op.equals("tenor") ? Map.of("media", List.of(Map.of("gif", Map.of("url", url))))
                            : Map.of("images", Map.of("original", Map.of("url", url))));
                }
                return Map.of(op.equals("tenor") ? "results" : "data", r);
            }
            default:
                throw new IllegalStateException(op);
        }
    }

    /** Columns to set from the parameters: the listed ones, or every parameter; never "id" or "limite". */
    private static Map<String, Object> valores(Map<String, String> p, List<String> campos) {
        Map<String, Object> v = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : p.entrySet())
            if ((campos.isEmpty() || campos.contains(e.getKey())) && !e.getKey().equals("id") && !e.getKey().equals("limite"))
                v.put(e.getKey(), e.getValue());
        return v;
    }

    /** updateobjectprofile.php: the price leaves the user's points, the object counts once more on the profile. */
    private static Object comprar(String email, String objeto, String pontos) {
        synchronized (Linhas.trava()) {
            List<Map<String, Object>> loja = Linhas.ler("lojaobjetos", Map.of("id", objeto));
            List<Map<String, Object>> usuario = Linhas.ler("usuarios", Map.of("email", email));
            if (loja.isEmpty() || usuario.isEmpty()) return List.of(Map.of("linhas", 0));
            long preco = Long.parseLong(String.valueOf(loja.get(0).get("pontos")));
            long saldo = Long.parseLong(String.valueOf(usuario.get(0).getOrDefault("pontos", "0")));
            if (!pontos.equals(String.valueOf(preco)) || saldo < preco) return List.of(Map.of("linhas", 0));
            Linhas.atualizar("usuarios", Map.of("email", email), Map.of("pontos", String.valueOf(saldo - preco)));
            if (Linhas.ler("objetos", Map.of("email", email)).isEmpty()) Linhas.inserir("objetos", Map.of("email", email));
            List<Map<String, Object>> obj = Linhas.ler("objetos", Map.of("email", email));
            String atual = String.valueOf(obj.get(0).getOrDefault(objeto, "0"));
            Linhas.atualizar("objetos", Map.of("email", email),
                    Map.of(objeto, String.valueOf((atual.matches("\\d+") ? Long.parseLong(atual) : 0) + 1)));
            return Linhas.ler("objetos", Map.of("email", email));
        }
    }

    /** upload.php (testar.Upload): multipart field "myFile"; the answer is the stored file's URL. The app knows the links
     *  of its own media server by "webrstapp" (FeedsAdapter, MainActivity7, TinderCardvideos, MyExoplayer2), so they carry it. */
    private static Object enviar(String host, String caminho, String tipo, byte[] corpo) {
        byte[] limite = ("--" + tipo.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(StandardCharsets.ISO_8859_1);
        String texto = new String(corpo, StandardCharsets.ISO_8859_1);
        String sep = new String(limite, StandardCharsets.ISO_8859_1);
        int ini = texto.indexOf(sep);
        int cab = texto.indexOf("\r\n\r\n", ini);
        int fim = texto.indexOf("\r\n" + sep, cab);
        if (ini < 0 || cab < 0 || fim < 0) throw new IllegalArgumentException("multipart sem arquivo");
        String nomeOriginal = texto.substring(ini, cab).replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1").replaceAll(".*[/\\\\]", "");
        byte[] dados = java.util.Arrays.copyOfRange(corpo, cab + 4, fim);
        String nome;
        synchronized (Linhas.trava()) {
            Map<String, Object> linha = Linhas.inserir("arquivos", Map.of("dados", dados));
            nome = linha.get("id") + "_" + nomeOriginal.replaceAll("[^A-Za-z0-9._-]", "_");
            linha.put("nome", nome);
        }
        return "http://" + host + caminho.substring(0, caminho.lastIndexOf('/') + 1) + "webrstapp/" + nome;
    }

    /** Uploaded files, then the names in the image, emoji, gif and media lists (drawn here), then 404. */
    private static void arquivo(HttpExchange t, String nome) throws IOException {
        List<Map<String, Object>> enviado = Linhas.ler("arquivos", Map.of("nome", nome));
        if (!enviado.isEmpty()) {
            responder(t, 200, "application/octet-stream", (byte[]) enviado.get(0).get("dados"));
            return;
        }
        for (String lista : new String[] {"imagens", "emojins", "gifs", "midias"}) {
            if (Linhas.ler(lista, Map.of("nome", nome)).isEmpty()) continue;
            String ext = nome.replaceAll(".*\\.", "").toLowerCase().replace("jpeg", "jpg");
            if (!ext.equals("jpg") && !ext.equals("gif")) ext = "png";
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(nome.hashCode() & 0xFFFFFF));
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            ImageIO.write(img, ext, b);
            responder(t, 200, "image/" + (ext.equals("jpg") ? "jpeg" : ext), b.toByteArray());
            return;
        }
        responder(t, 404, "text/plain; charset=utf-8", ("não encontrado: " + nome).getBytes(StandardCharsets.UTF_8));
    }

    private static void responder(HttpExchange t, int codigo, String tipo, byte[] corpo) throws IOException {
        t.getResponseHeaders().set("Content-Type", tipo);
        t.sendResponseHeaders(codigo, corpo.length == 0 ? -1 : corpo.length);
        try (OutputStream o = t.getResponseBody()) {
            o.write(corpo);
        }
    }

    /** Query string or form body; the last of repeated names wins (as in PHP). */
    static Map<String, String> parametros(String s) {
        Map<String, String> p = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return p;
        for (String par : s.split("&")) {
            if (par.isEmpty()) continue;
            int i = par.indexOf('=');
            p.put(decodificar(i < 0 ? par : par.substring(0, i)), i < 0 ? "" : decodificar(par.substring(i + 1)));
        }
        return p;
    }

    /** Lenient URL decoding: '+' is a space, a '%' not followed by two hex digits stays as it is. */
    static String decodificar(String s) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] in = s.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < in.length; i++) {
            if (in[i] == '+') b.write(' ');
            else if (in[i] == '%' && i + 2 < in.length && hex(in[i + 1]) >= 0 && hex(in[i + 2]) >= 0) {
                b.write(hex(in[i + 1]) * 16 + hex(in[i + 2]));
                i += 2;
            } else b.write(in[i]);
        }
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    private static int hex(byte c) {
        return Character.digit((char) c, 16);
    }

    private static String html(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
