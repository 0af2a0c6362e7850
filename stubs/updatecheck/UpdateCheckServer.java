// Stand-in for the app's update-check host (UpdateLambda GETs a version document from it): a loopback
// HTTP server that serves, at any path, the last document PUT to that path, 404 before that.
// Run: java stubs/updatecheck/UpdateCheckServer.java [port]   (port 0 or none: a free port; the port is printed)
// Point the app at it with -Dsvxconnect.update.url=http://127.0.0.1:<port>/version.json
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class UpdateCheckServer {
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Map<String, byte[]> documents = new ConcurrentHashMap<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            switch (exchange.getRequestMethod()) {
                case "PUT":
                    documents.put(path, exchange.getRequestBody().readAllBytes());
                    send(exchange, 204, null);
                    break;
                case "GET":
                    byte[] body = documents.get(path);
                    send(exchange, body == null ? 404 : 200, body);
                    break;
                default:
                    send(exchange, 405, null);
            }
        });
        server.start();
        System.out.println(server.getAddress().getPort());
        System.out.flush();
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        if (body != null) exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, body == null ? -1 : body.length);
        if (body != null) try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
        exchange.close();
    }
}
