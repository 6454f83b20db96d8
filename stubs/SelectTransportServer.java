// Stand-in for the tour server's select-transport.php, on localhost: answers a POST with form
// field TEXT by a JSON array of the transports of its own whose type contains TEXT, ignoring case.
// Start: java stubs/SelectTransportServer.java [port], 8080 by default.
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class SelectTransportServer {
    static final String[][] TRANSPORTS = {
        {"Bus", "12 km", "3.50"}, {"Train", "85 km", "19.00"}, {"Taxi", "7 km", "15.00"}, {"Minibus", "30 km", "6.00"}
    };

    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", args.length > 0 ? Integer.parseInt(args[0]) : 8080), 0);
        server.createContext("/select-transport.php", exchange -> {
            String text = "";
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                if (pair.startsWith("TEXT=")) {
                    text = URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8).toLowerCase();
                }
            }
            StringBuilder json = new StringBuilder("[");
            for (String[] t : TRANSPORTS) {
                if (t[0].toLowerCase().contains(text)) {
                    json.append(json.length() > 1 ? "," : "").append(String.format("{\"type\":\"%s\",\"distance\":\"%s\",\"price\":\"%s\"}", (Object[]) t));
                }
            }
            byte[] body = json.append(']').toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        System.out.println("select-transport.php stand-in on http://localhost:" + server.getAddress().getPort() + "/");
    }
}
