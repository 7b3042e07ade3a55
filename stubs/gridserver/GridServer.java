/*
 * Stand-in for the promo grid's ad server, which is not rebuilt. It answers the app's
 * getGridBanners call (GET /grid_banners?key=...&id=...) with the banners listed in banners.tsv
 * beside it, and serves their placeholder images from images/.
 */
package gridserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Serves banner JSON and images from dir on a loopback HttpServer started by the constructor;
 * banners re-reads banners.tsv on each request and builds every image link from url().
 */
public class GridServer {

    public final File dir;
    public final HttpServer server;

    // Port 0 takes a free port.
    public GridServer(File dir, int port) throws IOException {
        this.dir = dir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/grid_banners", this::banners);
        server.createContext("/images/", this::image);
        server.start();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    // success is 1 with the listed banners for a request that gives its key, else 0.
    public void banners(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        JsonObject reply = new JsonObject();
        boolean keyed = query != null && query.matches("(.*&)?key=[^&]+.*");
        reply.addProperty("success", keyed ? 1 : 0);
        if (keyed) {
            JsonArray categories = new JsonArray();
            for (String line : Files.readAllLines(new File(dir, "banners.tsv").toPath())) {
                String[] fields = line.split("\t");
                if (line.startsWith("#") || fields.length < 3) {
                    continue;
                }
                JsonObject banner = new JsonObject();
                banner.addProperty("name", fields[0]);
                banner.addProperty("image", url() + "images/" + fields[1]);
                banner.addProperty("link", fields[2]);
                categories.add(banner);
            }
            reply.add("categories", categories);
        }
        send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    public void image(HttpExchange exchange) throws IOException {
        File file = new File(dir, "images/" + new File(exchange.getRequestURI().getPath()).getName());
        if (file.isFile()) {
            send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    public static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // A length of -1 tells HttpServer that no body follows, so the 404 sends headers only.
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
