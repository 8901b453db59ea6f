// Stand-in for the app's realtime servers, which cannot be had here: the socket.io servers of chatserver.example
// (:4456 private chat and notifications, LINK4; :3300 public chat, LINK5; :2222 profile visitors, LINK26), the chat
// WebSockets on :2222 (/mensagens/<key>, /digitando/<key>) and, through BrokerMqtt, the MQTT broker mqtt.example:8022.
// socket.io 1.x protocol (the app's client is com.github.nkzawa:socket.io-client 0.6.0) by netty-socketio, on
// 127.0.0.1 with TLS (the key of ServidoresFalsos); every answer comes from the rows of Linhas (see ChatLinhas).
package com.peltefen.otakuanimes.servidores;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketConfig;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;
import com.corundumstudio.socketio.listener.MultiTypeEventListener;
import com.google.gson.JsonObject;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.handler.codec.http.websocketx.CloseWebSocketFrame;
import io.netty.handler.codec.http.websocketx.PingWebSocketFrame;
import io.netty.handler.codec.http.websocketx.PongWebSocketFrame;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketServerHandshaker;
import io.netty.handler.codec.http.websocketx.WebSocketServerHandshakerFactory;
import io.netty.util.ReferenceCountUtil;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class TempoReal {
    private static final String CHAVE = "otakuanimes.temporeal";
    private static final List<SocketIOServer> SERVIDORES = new ArrayList<>();
    private static SocketIOServer privado;
    private static SocketIOServer publico;
    /** Open chat WebSockets on :2222: their kind ("mensagens" / "digitando") and key. */
    private static final Map<Sala, String[]> SALAS = new ConcurrentHashMap<>();

    private TempoReal() {
    }

    /** Starts the socket.io servers, the chat WebSockets and the MQTT broker once per JVM. */
    public static synchronized void iniciar() {
        synchronized (System.getProperties()) {
            if (System.getProperties().get(CHAVE) != null) return;
            System.getProperties().put(CHAVE, "iniciando");
        }
        Linhas.banco();
        try {
            privado = servidor(4456, false);
            publico = servidor(3300, false);
            SocketIOServer visitas = servidor(2222, true);
            eventosPrivado(privado);
            eventosPublico(publico);
            visitas.addMultiTypeEventListener("visitantes", (MultiTypeEventListener) (c, a, ack) ->
                    ChatLinhas.visitantes(a.get(0), a.get(1)), String.class, String.class);
            for (SocketIOServer s : SERVIDORES) s.start();
            BrokerMqtt.iniciar();
        } catch (RuntimeException e) {
            parar();
            throw e;
        }
        System.getProperties().put(CHAVE, "iniciados");
    }

    /** Stops what iniciar started. */
    public static synchronized void parar() {
        BrokerMqtt.parar();
        for (SocketIOServer s : SERVIDORES) s.stop();
        SERVIDORES.clear();
        SALAS.clear();
        privado = null;
        publico = null;
        System.getProperties().remove(CHAVE);
    }

    public static void main(String[] args) throws Exception {
        iniciar();
        System.out.println("socket.io em 127.0.0.1:4456, 3300, 2222; MQTT em 127.0.0.1:8022 — Enter para parar");
        System.in.read();
        parar();
    }

    private static SocketIOServer servidor(int porta, boolean comSalas) {
        Configuration c = new Configuration();
        c.setHostname("127.0.0.1");
        c.setPort(porta);
        c.setBossThreads(1);
        c.setWorkerThreads(2);
        c.setAllowCustomRequests(comSalas);
        // long polling only: on an upgrade to WebSocket this server leaves the client's pending poll open until the next
        // ping (25 s), and the client holds what it emits until then
        c.setTransports(Transport.POLLING);
        try {
            c.setKeyStore(new FileInputStream(System.getProperty("otakuanimes.chaves", "stubs/host/servidores.p12")));
        } catch (IOException e) {
            throw new IllegalStateException("servidores.p12", e);
        }
        c.setKeyStorePassword(System.getProperty("otakuanimes.senha", "otakuanimes"));
        c.setKeyStoreFormat("PKCS12");
        c.setSSLProtocol("TLS");
        SocketConfig sc = new SocketConfig();
        sc.setReuseAddress(true);
        c.setSocketConfig(sc);
        SocketIOServer s = new SocketIOServer(c);
        if (comSalas) s.setPipelineFactory(new SocketIOChannelInitializer() {
            @Override
            protected void addSocketioHandlers(ChannelPipeline pipeline) {
                super.addSocketioHandlers(pipeline);
                pipeline.addBefore(PACKET_HANDLER, "salasChat", new Sala());
            }
        });
        SERVIDORES.add(s);
        return s;
    }

    /** :4456 — private chat history, conversation list, typing, notifications. */
    private static void eventosPrivado(SocketIOServer s) {
        s.addMultiTypeEventListener("recuperarMensagens", (MultiTypeEventListener) (c, a, ack) ->
                        c.sendEvent(a.get(0) + "" + a.get(1), ChatLinhas.privadas(a.get(0), a.get(1), a.get(2))),
                String.class, String.class, String.class);
        s.addMultiTypeEventListener("recuperarcontatos", (MultiTypeEventListener) (c, a, ack) ->
                c.sendEvent("contatos" + a.get(0), ChatLinhas.contatos(a.get(0))), String.class, String.class);
        s.addMultiTypeEventListener("digitando", (MultiTypeEventListener) (c, a, ack) ->
                digitando(a.get(0), a.get(1), true), String.class, String.class);
        s.addMultiTypeEventListener("notificar", (MultiTypeEventListener) (c, a, ack) -> {
            ChatLinhas.alerta(a.get(1), a.get(0));
            s.getBroadcastOperations().sendEvent("noti" + a.get(1), (Object) a.get(0));
        }, String.class, String.class);
        s.addMultiTypeEventListener("notificarcomentarios", (MultiTypeEventListener) (c, a, ack) -> {
            ChatLinhas.alerta(a.get(1), a.get(0));
            s.getBroadcastOperations().sendEvent("noticomentarios" + a.get(1), (Object) a.get(0));
        }, String.class, String.class);
    }

    /** :3300 — group chat history, typing, who joined / left the chat. */
    private static void eventosPublico(SocketIOServer s) {
        s.addMultiTypeEventListener("recuperar", (MultiTypeEventListener) (c, a, ack) ->
                c.sendEvent("grupo" + a.get(0), ChatLinhas.grupo(a.get(0), a.get(1))), String.class, String.class);
        s.addMultiTypeEventListener("digitando", (MultiTypeEventListener) (c, a, ack) -> {
            String grupo = a.get(0);
            digitando(grupo, a.get(1), true);
            JsonObject o = ChatLinhas.objeto(a.get(1));
            if (o == null || ChatLinhas.campo(o, "nome").isEmpty() || grupo == null) return;
            // The first sign of a user in a group chat is announced to the others.
            if (grupo.equals(c.get("grupo"))) return;
            c.set("grupo", grupo);
            c.set("nome", ChatLinhas.campo(o, "nome"));
            c.set("imagem", ChatLinhas.campo(o, "foto"));
            c.set("chatnome", ChatLinhas.campo(o, "nomegrupo"));
            c.getNamespace().getBroadcastOperations().sendEvent("userjoinedthechatgeral", c, (Object) entrada(c, "entrou no"));
        }, String.class, String.class);
        s.addDisconnectListener(c -> {
            if (c.has("nome")) c.getNamespace().getBroadcastOperations().sendEvent("userdisconnect", c, (Object) entrada(c, "saiu do"));
        });
    }

    private static String entrada(SocketIOClient c, String uniu) {
        JsonObject o = new JsonObject();
        o.addProperty("nome", String.valueOf((Object) c.get("nome")));
        o.addProperty("imagem", String.valueOf((Object) c.get("imagem")));
        o.addProperty("uniu", uniu);
        o.addProperty("chatnome", String.valueOf((Object) c.get("chatnome")));
        return o.toString();
    }

    /** Typing status: to the chat WebSockets of the same chat and, from socket.io, to MQTT digitando/<key>. */
    static void digitando(String chave, String json, boolean paraMqtt) {
        if (chave == null || json == null) return;
        enviarSalas("digitando", chave, json, null);
        if (paraMqtt) BrokerMqtt.publicar("digitando/" + chave.toLowerCase(), json);
    }

    /** A private notification (as the app's "notificar" sends it) to the addressee's private socket.io listener. */
    static void notificar(String para, String json) {
        SocketIOServer s = privado;
        if (s != null) s.getBroadcastOperations().sendEvent("noti" + para, (Object) json);
    }

    /**
     * Sends text to the open WebSockets of a chat: those with the same key or the same two e-mails the other way
     * round (the private chat's key is myEmail+otherEmail on each side), except the sender.
     */
    static void enviarSalas(String tipo, String chave, String texto, Sala origem) {
        String k = chave.toLowerCase();
        for (Map.Entry<Sala, String[]> e : SALAS.entrySet()) {
            String outra = e.getValue()[1].toLowerCase();
            if (e.getKey() == origem || !e.getValue()[0].equals(tipo) || outra.length() != k.length()) continue;
            if ((k + k).contains(outra)) e.getKey().enviar(texto);
        }
    }

    /** A message sent on a private chat WebSocket or MQTT topic: stored, and its addressee notified. */
    static void mensagemPrivada(String json) {
        Map<String, Object> linha = ChatLinhas.gravarPrivada(json);
        if (linha == null) return;
        JsonObject n = new JsonObject();
        n.addProperty("nome", String.valueOf(linha.getOrDefault("nome", "")));
        n.addProperty("imagem", String.valueOf(linha.getOrDefault("foto", "")));
        n.addProperty("email", String.valueOf(linha.getOrDefault("email", "")));
        n.addProperty("mensagem", String.valueOf(linha.getOrDefault("mensagem", "")));
        notificar(String.valueOf(linha.get("emaildestinatario")), n.toString());
    }

    /** One chat WebSocket on :2222 (wss://chatserver.example:2222/mensagens/<key> or /digitando/<key>). */
    static final class Sala extends ChannelInboundHandlerAdapter {
        private WebSocketServerHandshaker aperto;
        private volatile ChannelHandlerContext contexto;

        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) {
            if (msg instanceof FullHttpRequest && aperto == null) {
                FullHttpRequest req = (FullHttpRequest) msg;
                String caminho = new QueryStringDecoder(req.uri()).path();
                String[] partes = caminho.split("/", 3);
                if (partes.length == 3 && (partes[1].equals("mensagens") || partes[1].equals("digitando")) && !partes[2].isEmpty()) {
                    try {
                        aperto = new WebSocketServerHandshakerFactory("wss://127.0.0.1:2222" + caminho, null, true, 1 << 20)
                                .newHandshaker(req);
                        if (aperto == null) {
                            WebSocketServerHandshakerFactory.sendUnsupportedVersionResponse(ctx.channel());
                        } else {
                            contexto = ctx;
                            aperto.handshake(ctx.channel(), req);
                            SALAS.put(this, new String[] {partes[1], partes[2]});
                        }
                    } finally {
                        ReferenceCountUtil.release(req);
                    }
                    return;
                }
            }
            if (msg instanceof WebSocketFrame && aperto != null) {
                try {
                    if (msg instanceof CloseWebSocketFrame) {
                        aperto.close(ctx.channel(), ((CloseWebSocketFrame) msg).retain());
                    } else if (msg instanceof PingWebSocketFrame) {
                        ctx.writeAndFlush(new PongWebSocketFrame(((PingWebSocketFrame) msg).content().retain()));
                    } else if (msg instanceof TextWebSocketFrame) {
                        String[] sala = SALAS.get(this);
                        String texto = ((TextWebSocketFrame) msg).text();
                        if (sala != null) {
                            enviarSalas(sala[0], sala[1], texto, this);
                            if (sala[0].equals("mensagens")) mensagemPrivada(texto);
                        }
                    }
                } finally {
                    ReferenceCountUtil.release(msg);
                }
                return;
            }
            ctx.fireChannelRead(msg);
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) throws Exception {
            SALAS.remove(this);
            super.channelInactive(ctx);
        }

        void enviar(String texto) {
            ChannelHandlerContext ctx = contexto;
            if (ctx != null && ctx.channel().isActive()) ctx.writeAndFlush(new TextWebSocketFrame(texto));
        }
    }
}
