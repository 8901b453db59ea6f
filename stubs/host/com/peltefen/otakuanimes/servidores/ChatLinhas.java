// Stand-in for the chat storage of the app's realtime servers (chatserver.example:4456/3300/2222, mqtt.example:8022):
// the private and group messages, the conversation list, visitors and alerts they read and write, kept in the
// same rows as the stand-in backend (Linhas: mensagensprivadas, mensagensgrupo, conversas, usuarios, alertas).
package com.peltefen.otakuanimes.servidores;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ChatLinhas {
    /** The keys of a chat message as the app reads them (mqtt/MensagensChat.lerMensagemChat). */
    static final String[] CAMPOS_MENSAGEM = {"id", "nome", "email", "foto", "mensagem", "imagem", "video", "audio",
            "videothumbnail", "emaildestinatario", "idgrupo", "fontemensagem", "corfundo", "datas"};
    private static final String[] CAMPOS_CONVERSA = {"id", "nome", "foto", "email", "tempo", "visualizado", "imagem",
            "ultimamensagem", "alertamensagens", "nomeoutro", "imagemoutro"};

    private ChatLinhas() {
    }

    static String normal(String email) {
        return email == null ? "" : email.replace(" ", "").toLowerCase();
    }

    /** The last `limite` messages between a and b (either direction), oldest first. */
    static List<Map<String, Object>> privadas(String a, String b, String limite) {
        String na = normal(a), nb = normal(b);
        List<Map<String, Object>> r = new ArrayList<>();
        for (Map<String, Object> l : Linhas.ler("mensagensprivadas", Map.of())) {
            String de = normal(texto(l, "email")), para = normal(texto(l, "emaildestinatario"));
            if ((de.equals(na) && para.equals(nb)) || (de.equals(nb) && para.equals(na))) r.add(mensagem(l));
        }
        return ultimas(r, limite);
    }

    /** The last `limite` messages of a group, oldest first. */
    static List<Map<String, Object>> grupo(String grupo, String limite) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (Map<String, Object> l : Linhas.ler("mensagensgrupo", Map.of("idgrupo", String.valueOf(grupo)))) r.add(mensagem(l));
        return ultimas(r, limite);
    }

    /** The conversation list of a user, the latest first. */
    static List<Map<String, Object>> contatos(String email) {
        List<Map<String, Object>> linhas = new ArrayList<>();
        for (Map<String, Object> l : Linhas.ler("conversas", Map.of()))
            if (normal(texto(l, "dono")).equals(normal(email))) linhas.add(l);
        linhas.sort(Comparator.comparing((Map<String, Object> l) -> texto(l, "tempo")).reversed());
        List<Map<String, Object>> r = new ArrayList<>();
        for (Map<String, Object> l : linhas) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (String c : CAMPOS_CONVERSA) m.put(c, texto(l, c));
            r.add(m);
        }
        return r;
    }

    /**
     * Stores a private chat message (the JSON the app publishes on mensagensprivada/… and sends on the chat
     * WebSocket) once, by the app's message id; updates both users' conversation rows. Returns the stored row,
     * or null when it is not a private message or was stored already.
     */
    static Map<String, Object> gravarPrivada(String json) {
        JsonObject o = objeto(json);
        if (o == null) return null;
        String de = campo(o, "email"), para = campo(o, "emaildestinatario");
        if (de.isEmpty() || para.isEmpty() || !campo(o, "idgrupo").isEmpty() || normal(de).equals(normal(para))) return null;
        String idApp = campo(o, "id");
        Map<String, Object> linha;
        synchronized (Linhas.trava()) {
            if (!idApp.isEmpty() && !Linhas.ler("mensagensprivadas", Map.of("idmensagem", idApp)).isEmpty()) return null;
            Map<String, Object> v = new LinkedHashMap<>();
            for (String c : CAMPOS_MENSAGEM) if (!c.equals("id") && o.has(c)) v.put(c, campo(o, c));
            v.put("idmensagem", idApp);
            linha = Linhas.inserir("mensagensprivadas", v);
            String agora = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            String ultima = campo(o, "mensagem");
            if (ultima.isEmpty()) ultima = !campo(o, "imagem").isEmpty() ? "📷" : !campo(o, "video").isEmpty() ? "🎬" : "🎵";
            Map<String, Object> remetente = usuario(de, campo(o, "nome"), campo(o, "foto"));
            Map<String, Object> destino = usuario(para, "", "");
            conversa(para, de, remetente, destino, ultima, agora, true);
            conversa(de, para, destino, remetente, ultima, agora, false);
        }
        return linha;
    }

    /** DetailActivity's "visitantes": the Base64 list of a profile's recent visitors, read back by the profile URL. */
    static void visitantes(String email, String base64) {
        Linhas.atualizar("usuarios", Map.of("email", String.valueOf(email)), Map.of("visitantes", String.valueOf(base64)));
    }

    /** A notification sent through the private server is also kept as an alert of its addressee. */
    static void alerta(String para, String json) {
        JsonObject o = objeto(json);
        if (o == null || para == null || para.isEmpty()) return;
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("email", para);
        v.put("emailoutro", campo(o, "email"));
        v.put("nome", campo(o, "nome"));
        v.put("imagem", campo(o, "imagem"));
        v.put("mensagem", campo(o, "mensagem"));
        Linhas.inserir("alertas", v);
    }

    static JsonObject objeto(String json) {
        try {
            JsonElement e = JsonParser.parseString(String.valueOf(json));
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String campo(JsonObject o, String nome) {
        JsonElement e = o.get(nome);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** dono's row for the conversation with outro (whose name and photo are in quem; eu = the owner). */
    private static void conversa(String dono, String outro, Map<String, Object> quem, Map<String, Object> eu,
                                 String ultima, String agora, boolean recebida) {
        Map<String, String> filtro = Map.of("dono", dono, "email", outro);
        List<Map<String, Object>> antes = Linhas.ler("conversas", filtro);
        long alertas = 0;
        if (!antes.isEmpty() && texto(antes.get(0), "alertamensagens").matches("\\d+"))
            alertas = Long.parseLong(texto(antes.get(0), "alertamensagens"));
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("nome", texto(quem, "nome"));
        v.put("foto", texto(quem, "foto"));
        v.put("nomeoutro", texto(eu, "nome"));
        v.put("imagemoutro", texto(eu, "foto"));
        v.put("ultimamensagem", ultima);
        v.put("tempo", agora);
        v.put("visualizado", recebida ? "0" : "1");
        v.put("alertamensagens", String.valueOf(recebida ? alertas + 1 : 0));
        if (Linhas.atualizar("conversas", filtro, v) == 0) {
            v.put("dono", dono);
            v.put("email", outro);
            v.put("imagem", "");
            Linhas.inserir("conversas", v);
        }
    }

    /** A user's name and photo from the rows, else the ones given. */
    private static Map<String, Object> usuario(String email, String nome, String foto) {
        Map<String, Object> u = new LinkedHashMap<>();
        for (Map<String, Object> l : Linhas.ler("usuarios", Map.of()))
            if (normal(texto(l, "email")).equals(normal(email))) u.putAll(l);
        if (!nome.isEmpty()) u.put("nome", nome);
        if (!foto.isEmpty()) u.put("foto", foto);
        return u;
    }

    private static Map<String, Object> mensagem(Map<String, Object> l) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String c : CAMPOS_MENSAGEM) m.put(c, texto(l, c));
        if (!texto(l, "idmensagem").isEmpty()) m.put("id", texto(l, "idmensagem"));
        return m;
    }

    private static List<Map<String, Object>> ultimas(List<Map<String, Object>> r, String limite) {
        if (limite != null && limite.matches("\\d+") && r.size() > Integer.parseInt(limite))
            return new ArrayList<>(r.subList(r.size() - Integer.parseInt(limite), r.size()));
        return r;
    }

    private static String texto(Map<String, Object> l, String c) {
        Object v = l.get(c);
        return v == null ? "" : v.toString();
    }
}
