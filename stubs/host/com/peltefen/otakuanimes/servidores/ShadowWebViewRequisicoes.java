// Stand-in for a device's WebView networking (Robolectric's WebView loads nothing): loadUrl / postUrl make the
// real HTTP request on a background thread, as the WebView would, so WebViewPostGet's writes reach the
// stand-in backend. Robolectric's own ShadowWebView keeps its recording (loadUrl calls super).
// Registered in src/test/resources/robolectric.properties: shadows=com.peltefen.otakuanimes.servidores.ShadowWebViewRequisicoes
package com.peltefen.otakuanimes.servidores;

import android.webkit.WebView;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

@Implements(WebView.class)
public class ShadowWebViewRequisicoes extends ShadowWebView {
    // One thread, so the requests reach the server in the order the app made them.
    private static final ExecutorService FILA = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "webview-rede");
        t.setDaemon(true);
        return t;
    });

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> cabecalhos) {
        super.loadUrl(url, cabecalhos);
        pedir(url, null);
    }

    @Implementation
    protected void postUrl(String url, byte[] dados) {
        pedir(url, dados);
    }

    private static void pedir(String url, byte[] dados) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) return;
        FILA.execute(() -> {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(codificar(url)).openConnection();
                c.setConnectTimeout(10000);
                c.setReadTimeout(30000);
                if (dados != null) {
                    c.setRequestMethod("POST");
                    c.setDoOutput(true);
                    c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream o = c.getOutputStream()) {
                        o.write(dados);
                    }
                }
                int codigo = c.getResponseCode();
                try (InputStream in = codigo < 400 ? c.getInputStream() : c.getErrorStream()) {
                    if (in != null) in.readAllBytes();
                }
                c.disconnect();
            } catch (Exception e) {
                System.err.println("WebView " + url + ": " + e);
            }
        });
    }

    /** Percent-encodes what a browser would before sending (spaces, non-ASCII, quotes, lone '%'). */
    static String codificar(String url) {
        byte[] b = url.getBytes(StandardCharsets.UTF_8);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            int c = b[i] & 0xff;
            boolean escapeValido = c == '%' && i + 2 < b.length
                    && Character.digit(b[i + 1], 16) >= 0 && Character.digit(b[i + 2], 16) >= 0;
            if (c > 0x20 && c < 0x7f && "\"<>\\^`{|}".indexOf(c) < 0 && (c != '%' || escapeValido)) s.append((char) c);
            else s.append('%').append(String.format("%02X", c));
        }
        return s.toString();
    }
}
