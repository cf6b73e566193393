// Stand-in for the land price detail web API (its server is not reachable here): a small HTTP
// server on loopback that answers GET /landPrice/detail?id=...&user=... with the record stored in
// stubs/detailapi/detail/<id>.json, and 404 for any other id or path. Point the app at it with the
// JVM system property landprice.api.base=http://127.0.0.1:<port>.
// Run: java -cp target/classes detailapi.DetailApiServer [port]
package detailapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public final class DetailApiServer {
    private final HttpServer server;

    /** Starts on the given loopback port; 0 picks a free one. */
    public DetailApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/landPrice/detail", this::answer);
        server.start();
    }

    /** The base URL to set as landprice.api.base. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        byte[] body = null;
        String id = queryParameter(exchange.getRequestURI().getRawQuery(), "id");
        if ("GET".equals(exchange.getRequestMethod()) && "/landPrice/detail".equals(exchange.getRequestURI().getPath())
                && id != null && id.matches("[A-Za-z0-9-]+")) {
            try (InputStream in = DetailApiServer.class.getResourceAsStream("detail/" + id + ".json")) {
                if (in != null) {
                    body = in.readAllBytes();
                }
            }
        }
        if (body == null) {
            body = "{\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(404, body.length);
        } else {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
        }
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String queryParameter(String query, String name) {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    public static void main(String[] args) throws IOException {
        DetailApiServer server = new DetailApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Detail API stand-in at " + server.baseUrl() + "/landPrice/detail?id=...");
    }
}
