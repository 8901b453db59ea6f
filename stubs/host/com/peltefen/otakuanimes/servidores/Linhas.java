// Stand-in for the app's backend database (the MySQL tables behind chatserver.example's PHP scripts):
// the rows every stand-in server reads and writes, seeded from stubs/host/dados.json.
// The store is kept in JDK types inside System properties, so every Robolectric sandbox class loader
// (and the socket.io / MQTT stand-ins) in the JVM sees the same rows.
package com.peltefen.otakuanimes.servidores;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Linhas {
    private static final String CHAVE = "otakuanimes.linhas";

    private Linhas() {
    }

    /** Table name → rows. "_padroes" holds each table's column defaults, "_config" the seed's plain settings. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> banco() {
        synchronized (System.getProperties()) {
            Object b = System.getProperties().get(CHAVE);
            if (b == null) {
                b = carregar(System.getProperty("otakuanimes.dados", "stubs/host/dados.json"));
                System.getProperties().put(CHAVE, b);
            }
            return (Map<String, Object>) b;
        }
    }

    /** Lock to hold while reading or changing rows. */
    public static Object trava() {
        return banco();
    }

    public static String config(String nome) {
        Object v = ((Map<?, ?>) banco().get("_config")).get(nome);
        return v == null ? "" : v.toString();
    }

    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> tabela(String nome) {
        synchronized (trava()) {
            return (List<Map<String, Object>>) banco().computeIfAbsent(nome, k -> new ArrayList<Map<String, Object>>());
        }
    }

    /** Copies of the rows whose columns equal every value of filtro. */
    public static List<Map<String, Object>> ler(String tabela, Map<String, String> filtro) {
        List<Map<String, Object>> r = new ArrayList<>();
        synchronized (trava()) {
            for (Map<String, Object> l : tabela(tabela)) if (confere(l, filtro)) r.add(new LinkedHashMap<>(l));
        }
        return r;
    }

    /** Adds a row: the table's defaults, then valores; "id" is the next number. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> inserir(String tabela, Map<String, ?> valores) {
        synchronized (trava()) {
            List<Map<String, Object>> t = tabela(tabela);
            long id = 1;
            for (Map<String, Object> l : t) if (l.get("id") instanceof Long) id = Math.max(id, (Long) l.get("id") + 1);
            Map<String, Object> linha = new LinkedHashMap<>();
            linha.put("id", id);
            linha.putAll(valores);
            linha.put("id", id);
            Map<String, Object> padroes = (Map<String, Object>) ((Map<String, Object>) banco().get("_padroes")).get(tabela);
            if (padroes != null) for (Map.Entry<String, Object> p : padroes.entrySet()) {
                Object v = linha.get(p.getKey());
                if (v == null || "".equals(v)) linha.put(p.getKey(), padrao(p.getValue(), id));
            }
            t.add(linha);
            return linha;
        }
    }

    /** Sets valores on the rows matching filtro; returns how many. */
    public static int atualizar(String tabela, Map<String, String> filtro, Map<String, ?> valores) {
        int n = 0;
        synchronized (trava()) {
            for (Map<String, Object> l : tabela(tabela)) if (confere(l, filtro)) {
                l.putAll(valores);
                n++;
            }
        }
        return n;
    }

    public static int apagar(String tabela, Map<String, String> filtro) {
        synchronized (trava()) {
            List<Map<String, Object>> t = tabela(tabela);
            int antes = t.size();
            t.removeIf(l -> confere(l, filtro));
            return antes - t.size();
        }
    }

    static boolean confere(Map<String, Object> linha, Map<String, String> filtro) {
        for (Map.Entry<String, String> f : filtro.entrySet()) {
            Object v = linha.get(f.getKey());
            if (v == null || !v.toString().equals(f.getValue())) return false;
        }
        return true;
    }

    private static Object padrao(Object v, Object id) {
        if ("$agora".equals(v)) return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        if ("$id".equals(v)) return String.valueOf(id);
        return v;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> carregar(String arquivo) {
        try {
            Map<String, Object> semente = (Map<String, Object>) java(JsonParser.parseString(
                    new String(Files.readAllBytes(Paths.get(arquivo)), StandardCharsets.UTF_8)));
            Map<String, Object> b = new LinkedHashMap<>((Map<String, Object>) semente.remove("tabelas"));
            b.put("_padroes", semente.remove("padroes"));
            b.put("_config", semente);
            Map<String, Map<String, Object>> padroes = (Map<String, Map<String, Object>>) b.get("_padroes");
            for (Map.Entry<String, Map<String, Object>> t : padroes.entrySet())
                for (Map<String, Object> linha : (List<Map<String, Object>>) b.getOrDefault(t.getKey(), new ArrayList<>()))
                    for (Map.Entry<String, Object> p : t.getValue().entrySet())
                        linha.putIfAbsent(p.getKey(), padrao(p.getValue(), linha.get("id")));
            return b;
        } catch (IOException e) {
            throw new IllegalStateException("dados das tabelas: " + arquivo, e);
        }
    }

    /** Gson tree → JDK maps, lists, Strings, Longs. */
    private static Object java(JsonElement e) {
        if (e.isJsonObject()) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> c : e.getAsJsonObject().entrySet()) m.put(c.getKey(), java(c.getValue()));
            return m;
        }
        if (e.isJsonArray()) {
            List<Object> l = new ArrayList<>();
            for (JsonElement c : e.getAsJsonArray()) l.add(java(c));
            return l;
        }
        if (e.isJsonNull()) return null;
        if (e.getAsJsonPrimitive().isNumber()) return e.getAsLong();
        return e.getAsString();
    }
}
