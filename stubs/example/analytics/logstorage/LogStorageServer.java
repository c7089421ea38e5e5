package example.analytics.logstorage;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the log storage server that UploadTask posts to (https://logstorage.analytics.example
 * /log/v2). HTTPS on localhost, an ephemeral port, with a self-signed certificate for localhost
 * made by the JDK's keytool. It can't decrypt the events (the client has only the public key), so
 * it checks what it can: a body that is not the URL-encoded Base64 of one or more whole 128-byte
 * RSA blocks is refused (400); a well-formed one is kept and answered with {@code status}.
 * A client trusts it through {@code sslContext}.
 */
public final class LogStorageServer {
    public final List<String> bodies = Collections.synchronizedList(new ArrayList<>());
    public volatile int status = 200;
    public final SSLContext sslContext;
    private final HttpsServer server;

    public LogStorageServer() throws Exception {
        File dir = Files.createTempDirectory("logstorage").toFile();
        File store = new File(dir, "server.p12");
        char[] password = "logstorage".toCharArray();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=localhost",
                "-ext", "SAN=dns:localhost", "-storetype", "PKCS12", "-keystore", store.getPath(),
                "-storepass", "logstorage", "-keypass", "logstorage").redirectErrorStream(true).start();
        keytool.getInputStream().readAllBytes();
        if (keytool.waitFor() != 0) {
            throw new IllegalStateException("keytool failed");
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keyStore.load(in, password);
        }
        store.delete();
        dir.delete();
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
        trustStore.load(null, null);
        trustStore.setCertificateEntry("server", keyStore.getCertificate("server"));
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(trustStore);
        sslContext = SSLContext.getInstance("TLS");
        sslContext.init(keys.getKeyManagers(), trust.getTrustManagers(), null);

        server = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(body);
            String text = body.toString(StandardCharsets.UTF_8);
            int length;
            try {
                length = Base64.getDecoder().decode(URLDecoder.decode(text, StandardCharsets.UTF_8)).length;
            } catch (IllegalArgumentException e) {
                length = 0;
            }
            boolean wellFormed = length > 0 && length % 128 == 0;
            if (wellFormed) {
                bodies.add(text);
            }
            exchange.sendResponseHeaders(wellFormed ? status : 400, -1);
            exchange.close();
        });
        server.start();
    }

    public String url() {
        return "https://localhost:" + server.getAddress().getPort() + "/log/v2";
    }

    public void stop() {
        server.stop(0);
    }
}
