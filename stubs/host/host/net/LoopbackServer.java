/* Stands in for the app's remote file servers (watermark list, config, thumbnails, packs): an HTTP server on the loopback that serves the files a test or the start puts in it. */
package host.net;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import remote.RemoteHosts;

/**
 * An HTTP server on 127.0.0.1 (a free port) serving byte arrays by path; anything else is 404.
 * start() also points the app's remote URLs at it (the system property of remote.RemoteHosts);
 * stop() undoes that. It counts the requests per path.
 */
public final class LoopbackServer {
    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();

    private LoopbackServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newFixedThreadPool(2, r -> {
            Thread t = new Thread(r, "loopback-http");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/")) {
                path = path.substring(1);
            }
            hits.computeIfAbsent(path, k -> new AtomicInteger()).incrementAndGet();
            byte[] body = files.get(path);
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
    }

    /** Starts a server and points the app's remote URLs at it. */
    public static LoopbackServer start() throws IOException {
        LoopbackServer s = new LoopbackServer();
        s.server.start();
        System.setProperty(RemoteHosts.PROPERTY, s.baseUrl());
        return s;
    }

    /** "http://127.0.0.1:PORT/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Serves these bytes at this path (no leading "/"). */
    public void put(String path, byte[] body) {
        files.put(path, body);
    }

    public void remove(String path) {
        files.remove(path);
    }

    public int requests(String path) {
        AtomicInteger n = hits.get(path);
        return n == null ? 0 : n.get();
    }

    public void stop() {
        System.clearProperty(RemoteHosts.PROPERTY);
        server.stop(0);
        executor.shutdownNow();
    }
}
