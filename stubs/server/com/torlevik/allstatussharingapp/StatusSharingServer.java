// Stand-in for the app's web server at status-sharing.example: a small HTTPS server on
// 127.0.0.1:443, for the tests. stubs/hosts points the name at this machine, and the key made at
// build time (the test JVM's trust store, javax.net.ssl.trustStore) is its key.
package com.torlevik.allstatussharingapp;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StatusSharingServer {
    private static final String PATH = "/AndroidApplication/StatusSharingApp/";

    /** Every registration received, its query decoded, in order. */
    public final List<Map<String, String>> registrations = new CopyOnWriteArrayList<>();
    private final HttpsServer server;

    /** Starts serving; latest-version.php answers latestVersionCode. */
    public StatusSharingServer(int latestVersionCode) throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext(PATH + "registration.php", exchange -> {
            Map<String, String> form = decodeQuery(exchange.getRequestURI().getRawQuery());
            registrations.add(form);
            answer(exchange, "Registered " + form.get("person_name"));
        });
        server.createContext(PATH + "latest-version.php",
                exchange -> answer(exchange, String.valueOf(latestVersionCode)));
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> decodeQuery(String query) {
        Map<String, String> values = new LinkedHashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                values.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static void answer(HttpExchange exchange, String line) throws IOException {
        byte[] body = (line + "\n").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
