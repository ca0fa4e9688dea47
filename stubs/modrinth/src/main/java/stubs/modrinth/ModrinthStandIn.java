package stubs.modrinth;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for Modrinth's API: answers GET /v2/project/&lt;slug&gt;/version on 127.0.0.1 with the
 * version list (newest first, each with version_number) kept in a folder, one &lt;slug&gt;.json each.
 * The file is read on every request, so a test or a person can change it while it runs.
 */
public final class ModrinthStandIn {

    private static final Pattern VERSIONS = Pattern.compile("/v2/project/([A-Za-z0-9_.-]+)/version");

    private ModrinthStandIn() {
    }

    /** Starts serving the folder's files; port 0 picks a free port. */
    public static HttpServer start(int port, Path folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/v2/project/", exchange -> answer(exchange, folder));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, Path folder) throws IOException {
        Matcher m = VERSIONS.matcher(exchange.getRequestURI().getPath());
        Path file = m.matches() ? folder.resolve(m.group(1) + ".json") : null;
        byte[] body;
        int status;
        if (!"GET".equals(exchange.getRequestMethod()) || file == null || !Files.isRegularFile(file)) {
            status = 404;
            body = "{\"error\":\"not_found\"}".getBytes(StandardCharsets.UTF_8);
        } else {
            status = 200;
            body = Files.readAllBytes(file);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Usage: ModrinthStandIn &lt;port&gt; &lt;folder of &lt;slug&gt;.json files&gt; */
    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: ModrinthStandIn <port> <folder of <slug>.json files>");
            System.exit(2);
        }
        HttpServer server = start(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println("Modrinth stand-in on http://127.0.0.1:" + server.getAddress().getPort());
    }
}
