// Stand-in for the app's server (the one at Constant.path), for this machine: it serves the files of a
// folder (appService/banben/version.ini, the APK it names, uploaded files) and stores the file of a
// multipart POST to /appService/upload.jsp, yyupload.jsp or videoupload.jsp, answering the stored file's path.
// Run by itself: java stubs/server/stubserver/AppServer.java <folder> [port]
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

public class AppServer implements HttpHandler {
    private static final List<String> UPLOADS = Arrays.asList(
            "/appService/upload.jsp", "/appService/yyupload.jsp", "/appService/videoupload.jsp");
    private final File root;

    private AppServer(File root) {
        this.root = root;
    }

    public static HttpServer start(File root, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new AppServer(root));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8086;
        start(new File(args[0]), port);
        System.out.println("serving " + args[0] + " on 127.0.0.1:" + port);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if ("POST".equals(exchange.getRequestMethod()) && UPLOADS.contains(path)) {
                store(exchange);
                return;
            }
            File file = new File(root, path).getCanonicalFile();
            if (!file.toPath().startsWith(root.getCanonicalFile().toPath()) || !file.isFile()) {
                reply(exchange, 404, ("not found: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            reply(exchange, 200, Files.readAllBytes(file.toPath()));
        } catch (RuntimeException e) {
            reply(exchange, 400, String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    // keeps the file part of a multipart/form-data body under appService/upload/ and answers its path
    private void store(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.contains("boundary=")) {
            throw new IllegalArgumentException("not multipart");
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        // ISO-8859-1 maps each byte to one char, so indexes in the text are indexes in the body
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        int name = body.indexOf("filename=\"");
        int start = body.indexOf("\r\n\r\n", name);
        int end = body.indexOf("\r\n" + boundary, start);
        if (name < 0 || start < 0 || end < 0) {
            throw new IllegalArgumentException("no file part");
        }
        String fileName = new File(body.substring(name + 10, body.indexOf('"', name + 10))).getName();
        String stored = "/appService/upload/" + System.nanoTime() + "_" + fileName;
        File file = new File(root, stored);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), body.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1));
        reply(exchange, 200, stored.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
