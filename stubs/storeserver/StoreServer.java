/*
 * Stand-in for the app store's app page, which can't be reached here. It answers the update
 * check (GET /store/apps/details?id=ID) with the page pages/ID.html beside it, and 404 for an id
 * it has no page for.
 */
package storeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import gridserver.GridServer;

/**
 * Answers only the first id parameter, cut to its last path part, on loopback alone; every other
 * parameter is ignored, and any id without a matching local page gets 404.
 */
public class StoreServer {

    public final File dir;
    public final HttpServer server;

    // Port 0 takes a free port.
    public StoreServer(File dir, int port) throws IOException {
        this.dir = dir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/store/apps/details", this::details);
        server.start();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public void details(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        Matcher id = Pattern.compile("(^|&)id=([^&]+)").matcher(query == null ? "" : query);
        File page = id.find() ? new File(dir, "pages/" + new File(id.group(2)).getName() + ".html") : null;
        if (page != null && page.isFile()) {
            GridServer.send(exchange, 200, "text/html; charset=utf-8", Files.readAllBytes(page.toPath()));
        } else {
            GridServer.send(exchange, 404, "text/plain", new byte[0]);
        }
    }
}
