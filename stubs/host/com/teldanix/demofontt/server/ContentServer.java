// Stand-in for the app's content server (the code names http://203.0.113.10:855/, which no run may call).
// Serves stubs/host/data on 127.0.0.1: files as they are, folders as listing pages whose first link is the
// parent folder and then one href per entry (its path from the server root, no leading slash), and
// sticker_api.json with "{base}" replaced by this server's own base URL.
package com.teldanix.demofontt.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class ContentServer {

    public static final File DATA = new File("stubs/host/data");

    private final HttpServer server;
    private final File root;
    public final String base;

    public ContentServer(File root, int port) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Starts one server per JVM on a free port and points the app at it through the demofontt.server
     * setting; later calls (from any class loader) find the setting and leave the running server.
     */
    public static String startForApp() throws IOException {
        if (System.getProperty("demofontt.server") == null) {
            System.setProperty("demofontt.server", new ContentServer(DATA, 0).base);
        }
        return System.getProperty("demofontt.server");
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
        System.out.println("content server: GET /" + path);
        File f = new File(root, path);
        byte[] body;
        String type = "application/octet-stream";
        if (!f.getCanonicalPath().startsWith(root.getCanonicalPath()) || !f.exists()) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        } else if (f.isDirectory()) {
            String dir = path.isEmpty() || path.endsWith("/") ? path : path + "/";
            String parent = dir.isEmpty() ? "" : dir.substring(0, dir.lastIndexOf('/', dir.length() - 2) + 1);
            StringBuilder html = new StringBuilder("<html><body><a href=\"" + parent + "\">../</a>\n");
            String[] names = f.list();
            Arrays.sort(names);
            for (String name : names) {
                String slash = new File(f, name).isDirectory() ? "/" : "";
                html.append("<a href=\"").append(dir).append(name).append(slash).append("\">")
                        .append(name).append(slash).append("</a>\n");
            }
            body = html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else if (f.getName().endsWith(".json")) {
            body = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)
                    .replace("{base}", base).getBytes(StandardCharsets.UTF_8);
            type = "application/json";
        } else {
            body = Files.readAllBytes(f.toPath());
            if (f.getName().endsWith(".png")) type = "image/png";
        }
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        ContentServer s = new ContentServer(DATA, args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("content server on " + s.base);
    }
}
