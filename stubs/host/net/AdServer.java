/*
 * Stand-in for the app's two remote servers: the ad-config server (http://ads-config.example/...,
 * read by SplashActivity) and the push-registration server (http://push-server.example/..., pinged
 * by MainActivity). A small HTTP server on this machine, reached as the JVM's HTTP proxy
 * (http.proxyHost/http.proxyPort), so the app's URLs stay as they are. The config answer is read
 * from a JSON file on every request (by default stubs/host/net/ads_config.json); registration
 * GETs are answered and their query strings kept.
 */
package host.net;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AdServer {
    public static final File DEFAULT_CONFIG = new File("stubs/host/net/ads_config.json");
    static final String CONFIG_HOST = "ads-config.example";
    static final String CONFIG_PATH = "/Ads_id/5_new_spe_gallery_id.php";
    static final String PUSH_HOST = "push-server.example";
    static final String PUSH_PATH = "/GCM/gcm.php";

    private final HttpServer server;
    private final File config;
    private final List<String> registrations = Collections.synchronizedList(new ArrayList<>());

    private AdServer(File config) throws IOException {
        this.config = config;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    /** Starts the server on a free local port and makes it the JVM's HTTP proxy. */
    public static AdServer startProxy(File config) throws IOException {
        AdServer adServer = new AdServer(config);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(adServer.port()));
        return adServer;
    }

    private int port() {
        return server.getAddress().getPort();
    }

    /** The query strings of the registration GETs received so far. */
    public List<String> registrations() {
        synchronized (registrations) {
            return new ArrayList<>(registrations);
        }
    }

    /** Stops the server and drops the proxy settings. */
    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        // Through a proxy the request line carries the absolute URI; a direct request names the
        // host only in the Host header.
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        if (host != null && host.contains(":")) {
            host = host.substring(0, host.indexOf(':'));
        }
        String path = uri.getPath();
        int status = 404;
        byte[] body = new byte[0];
        if ("GET".equals(exchange.getRequestMethod())) {
            if (CONFIG_HOST.equals(host) && CONFIG_PATH.equals(path)) {
                status = 200;
                body = Files.readAllBytes(config.toPath());
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            } else if (PUSH_HOST.equals(host) && PUSH_PATH.equals(path)) {
                registrations.add(uri.getRawQuery() == null ? "" : uri.getRawQuery());
                status = 200;
                body = "OK".getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
