// Stand-in for the game's upload server, which is not rebuilt: it listens on a loopback port,
// keeps each POST body as a file in a folder, prints a line for each and answers 200.
// Usage: java -cp target/test-classes server.UploadServer PORT FOLDER (port 0 takes a free one)
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

public class UploadServer {
    public static HttpServer start(int port, File folder) throws Exception {
        folder.mkdirs();
        AtomicInteger count = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            if ("POST".equals(exchange.getRequestMethod())) {
                File body = new File(folder, "upload" + count.incrementAndGet());
                try (InputStream in = exchange.getRequestBody()) {
                    Files.copy(in, body.toPath());
                }
                System.out.println(body + " " + exchange.getRequestHeaders().getFirst("Content-Type") + " " + body.length());
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("listening on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }
}
