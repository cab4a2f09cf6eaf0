/* Stand-in for the app's catalogue server (no real one here): serves the files under its folder over HTTP on 127.0.0.1 and builds blendme.json from them. */
package catalogueserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;

/**
 * GET /a/b.png serves root/a/b.png. GET /d/x.json, when no such file exists, is built from the
 * folders in root/d: each folder is an array named after it, with one {"url_small","url_big"}
 * entry per file, in name order (nature2 before nature10). There are no separate big files: both
 * urls name the same file. The urls use the host the request was sent to.
 */
public class CatalogueServer {

    /** The setting the app reads its catalogue address (host:port) from. */
    public static final String PROPERTY = "blendme.server";
    public static final String ROOT = "stubs/catalogueserver/files";

    static HttpServer server;

    /** Starts the server once, on a free port, and points the setting at it; returns the port. */
    public static synchronized int start() throws IOException {
        if (server == null) {
            File root = new File(ROOT).getCanonicalFile();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> handle(exchange, root));
            server.start();
        }
        int port = server.getAddress().getPort();
        System.setProperty(PROPERTY, "127.0.0.1:" + port);
        return port;
    }

    public static void main(String[] args) throws IOException {
        System.out.println("catalogue server on 127.0.0.1:" + start());
    }

    static void handle(HttpExchange exchange, File root) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = new File(root, path).getCanonicalFile();
        byte[] body = null;
        if (file.getPath().startsWith(root.getPath())) {
            if (file.isFile())
                body = Files.readAllBytes(file.toPath());
            else if (path.endsWith(".json") && file.getParentFile().isDirectory())
                body = catalogue(file.getParentFile(), "http://" + exchange.getRequestHeaders().getFirst("Host")
                        + path.substring(0, path.lastIndexOf('/') + 1)).getBytes(StandardCharsets.UTF_8);
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", path.endsWith(".json") ? "application/json"
                    : path.endsWith(".png") ? "image/png" : "application/octet-stream");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    static String catalogue(File dir, String base) {
        StringBuilder json = new StringBuilder("{");
        for (File folder : sorted(dir.listFiles(File::isDirectory))) {
            json.append(json.length() > 1 ? ",\n" : "\n").append('"').append(folder.getName()).append("\":[");
            String sep = "";
            for (File image : sorted(folder.listFiles(File::isFile))) {
                String url = base + folder.getName() + "/" + image.getName();
                json.append(sep).append("\n {\"url_small\":\"").append(url).append("\",\"url_big\":\"").append(url).append("\"}");
                sep = ",";
            }
            json.append("]");
        }
        return json.append("\n}\n").toString();
    }

    // Name order with the digits read as a number: nature2 before nature10.
    static File[] sorted(File[] files) {
        Arrays.sort(files, Comparator.comparing((File f) -> f.getName().replaceAll("\\d+.*", ""))
                .thenComparingInt(f -> Integer.parseInt("0" + f.getName().replaceAll("\\D", ""))));
        return files;
    }
}
