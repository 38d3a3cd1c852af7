/*
 * Stand-in for the dictionary's update server, which can't be had here. It serves
 * POST /dictionary/checkupdate.php over HTTPS on this machine: the posted {"versionCode":"N"} is
 * compared with the latest version it is given, and it answers {"update":true|false,
 * "versionCode":"<latest>"}. Runs reach it through the JVM hosts file stubs/hosts and the trust
 * store the build makes (target/update-server.p12).
 */
package updateserver;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public final class UpdateServer {

    /** Starts on 127.0.0.1:port with the key in keystore (PKCS12, password "changeit"). */
    public static HttpsServer start(final int latestVersion, int port, String keystore) throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/dictionary/checkupdate.php", exchange -> {
            int status = 200;
            String answer;
            try {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                int posted = Integer.parseInt(new JSONObject(body).getString("versionCode"));
                answer = new JSONObject().put("update", latestVersion > posted)
                        .put("versionCode", String.valueOf(latestVersion)).toString();
            } catch (Exception e) {
                status = 400;
                answer = "{\"error\":\"bad request\"}";
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }
}
