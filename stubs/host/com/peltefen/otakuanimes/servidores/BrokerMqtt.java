// Stand-in for the app's MQTT broker ssl://mqtt.example:8022 (base/mqtt/MqttConnectSever): an embedded Moquette
// broker, in memory, anonymous, reached on 127.0.0.1:8022 over TLS (the key of stubs/host/servidores.p12, as the HTTPS
// hosts of ServidoresFalsos). The app connects with MQTT 3.1 and a 25-character client
// id ("otaku_animes"+millis), which 3.1 caps at 23 and Moquette's decoder refuses; brokers on the Internet take it.
// So a small relay on 8022 presents the CONNECT as MQTT 3.1.1 (the same packet but for the protocol name and
// level; 3.1.1 allows longer ids) and passes every other byte as it is to Moquette on a free local port. It routes the app's topics as a broker does
// (mensagensprivada/<emails>, mensagenspublica/<group>, digitando/<key>); private messages published there are
// stored in the rows (the app has no HTTP write for them; group messages are stored by enviarmensagensgrupo.php),
// and typing status goes on to the chat WebSockets of TempoReal.
package com.peltefen.otakuanimes.servidores;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptPublishMessage;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class BrokerMqtt {
    private static final String INTERNO = "servidores-falsos";
    private static Server broker;
    private static ServerSocket rele;
    private static final Set<Socket> CONEXOES = ConcurrentHashMap.newKeySet();

    private BrokerMqtt() {
    }

    static synchronized void iniciar() {
        if (broker != null) return;
        // a free port chosen here: Moquette bound to port 0 tells its real port only a little after it returns
        int interna;
        try (ServerSocket livre = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            interna = livre.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException("porta livre para o broker MQTT", e);
        }
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", String.valueOf(interna));
        p.setProperty("websocket_port", "disabled");
        p.setProperty("allow_anonymous", "true");
        p.setProperty("persistence_enabled", "false");
        p.setProperty("telemetry_enabled", "false");
        p.setProperty("data_path", System.getProperty("java.io.tmpdir") + "/otakuanimes-mqtt/");
        Server s = new Server();
        try {
            s.startServer(new MemoryConfig(p), List.of(new Interceptador()));
        } catch (IOException e) {
            throw new IllegalStateException("broker MQTT em 127.0.0.1:8022", e);
        }
        broker = s;
        try {
            rele = ServidoresFalsos.tls().getServerSocketFactory().createServerSocket();
            rele.setReuseAddress(true);
            rele.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 8022), 50);
        } catch (Exception e) {
            parar();
            throw new IllegalStateException("MQTT em 127.0.0.1:8022", e);
        }
        ServerSocket r = rele;
        fio("mqtt-8022", () -> {
            while (!r.isClosed()) {
                try {
                    Socket app = r.accept();
                    fio("mqtt-conexao", () -> ligar(app, interna));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    static synchronized void parar() {
        try {
            if (rele != null) rele.close();
        } catch (IOException e) {
        }
        rele = null;
        for (Socket c : CONEXOES) fechar(c);
        CONEXOES.clear();
        if (broker != null) broker.stopServer();
        broker = null;
    }

    /** One app connection: the first packet (CONNECT) converted, then both directions byte for byte. */
    private static void ligar(Socket app, int interna) {
        Socket moquette = null;
        CONEXOES.add(app);
        try {
            moquette = new Socket(InetAddress.getByName("127.0.0.1"), interna);
            CONEXOES.add(moquette);
            InputStream in = app.getInputStream();
            OutputStream out = moquette.getOutputStream();
            out.write(mqtt311(primeiroPacote(in)));
            out.flush();
            Socket m = moquette;
            fio("mqtt-volta", () -> copiar(m, app));
            copiar(app, moquette);
        } catch (IOException e) {
            fechar(app);
            if (moquette != null) fechar(moquette);
        }
    }

    private static byte[] primeiroPacote(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.write(lerByte(in));
        int resto = 0, mult = 1, d;
        do {
            d = lerByte(in);
            b.write(d);
            resto += (d & 0x7F) * mult;
            mult *= 128;
        } while ((d & 0x80) != 0 && mult <= 128 * 128 * 128);
        byte[] corpo = in.readNBytes(resto);
        if (corpo.length < resto) throw new IOException("pacote MQTT incompleto");
        b.write(corpo);
        return b.toByteArray();
    }

    /** CONNECT "MQIsdp" level 3 → "MQTT" level 4; anything else unchanged. */
    static byte[] mqtt311(byte[] p) {
        int i = 1;
        while ((p[i] & 0x80) != 0) i++;
        int ini = i + 1;
        byte[] nome31 = {0, 6, 'M', 'Q', 'I', 's', 'd', 'p', 3};
        if ((p[0] & 0xF0) != 0x10 || p.length < ini + nome31.length) return p;
        for (int k = 0; k < nome31.length; k++) if (p[ini + k] != nome31[k]) return p;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.write(p[0]);
        int resto = p.length - ini - 2;
        do {
            int d = resto % 128;
            resto /= 128;
            b.write(resto > 0 ? d | 0x80 : d);
        } while (resto > 0);
        b.write(new byte[] {0, 4, 'M', 'Q', 'T', 'T', 4}, 0, 7);
        b.write(p, ini + nome31.length, p.length - ini - nome31.length);
        return b.toByteArray();
    }

    private static void copiar(Socket de, Socket para) {
        try {
            InputStream in = de.getInputStream();
            OutputStream out = para.getOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) >= 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException e) {
        } finally {
            fechar(de);
            fechar(para);
        }
    }

    private static int lerByte(InputStream in) throws IOException {
        int c = in.read();
        if (c < 0) throw new IOException("conexão MQTT fechada");
        return c;
    }

    private static void fechar(Socket s) {
        CONEXOES.remove(s);
        try {
            s.close();
        } catch (IOException e) {
        }
    }

    private static void fio(String nome, Runnable r) {
        Thread t = new Thread(r, nome);
        t.setDaemon(true);
        t.start();
    }

    /** Publishes on the broker (QoS 0, not retained) as the server side. */
    static void publicar(String topico, String texto) {
        Server s = broker;
        if (s == null) return;
        s.internalPublish(MqttMessageBuilders.publish().topicName(topico).retained(false).qos(MqttQoS.AT_MOST_ONCE)
                .payload(Unpooled.copiedBuffer(texto, StandardCharsets.UTF_8)).build(), INTERNO);
    }

    private static final class Interceptador extends AbstractInterceptHandler {
        @Override
        public String getID() {
            return "otakuanimes-linhas";
        }

        @Override
        public void onPublish(InterceptPublishMessage msg) {
            if (INTERNO.equals(msg.getClientID())) return;
            String topico = msg.getTopicName();
            String texto = msg.getPayload().toString(StandardCharsets.UTF_8);
            if (topico.startsWith("mensagensprivada/")) TempoReal.mensagemPrivada(texto);
            else if (topico.startsWith("digitando/")) TempoReal.digitando(topico.substring("digitando/".length()), texto, false);
        }

        @Override
        public void onSessionLoopError(Throwable erro) {
        }
    }
}
