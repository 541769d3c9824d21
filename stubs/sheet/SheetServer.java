/*
 * Stand-in for the Google spreadsheet that RecommendedApps reads, a server that can't be had here.
 * Run with: java stubs/sheet/SheetServer.java <folder> <keystore>
 * It listens for HTTPS on 127.0.0.1:443 with the key pair in <keystore> (made by link-aars.sh,
 * password changeit); the hosts file beside it sends spreadsheets.google.com there. /tq?key=K
 * answers from the sheet <folder>/K.csv, whose first line names the columns, read anew on every
 * request and wrapped as a Google visualization query answers; a key with no sheet gets that
 * query's error answer. Any other path is the file of that name in <folder>, such as a listed image.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SheetServer {

    public static void main(String[] args) throws Exception {
        Path folder = Paths.get(args[0]);
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = Files.newInputStream(Paths.get(args[1]))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> answer(exchange, folder));
        server.start();
        System.out.println("Spreadsheet stand-in on https://127.0.0.1:443 serving " + folder.toAbsolutePath());
    }

    private static void answer(HttpExchange exchange, Path folder) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        byte[] body;
        if (path.equals("/tq")) {
            String key = query == null ? "" : query.replaceAll(".*(^|&)key=([^&]*).*", "$2");
            Path sheet = folder.resolve(key + ".csv");
            String json = Files.isRegularFile(sheet) ? table(Files.readAllLines(sheet, StandardCharsets.UTF_8))
                    : "\"status\":\"error\",\"errors\":[{\"reason\":\"invalid_query\",\"message\":\"INVALID_QUERY\","
                    + "\"detailed_message\":\"No spreadsheet with the key " + escape(key) + "\"}]";
            body = ("/*O_o*/\ngoogle.visualization.Query.setResponse({\"version\":\"0.6\",\"reqId\":\"0\"," + json + "});")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/javascript; charset=UTF-8");
        } else {
            Path file = folder.resolve(Paths.get(path).getFileName().toString());
            if (!Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            body = Files.readAllBytes(file);
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        }
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** The sheet's first line names the columns A, B, ...; an empty or missing cell is null. */
    private static String table(List<String> lines) {
        String[] labels = lines.get(0).split(",", -1);
        StringBuilder json = new StringBuilder("\"status\":\"ok\",\"table\":{\"cols\":[");
        for (int c = 0; c < labels.length; c++) {
            json.append(c > 0 ? "," : "").append("{\"id\":\"").append((char) ('A' + c)).append("\",\"label\":\"")
                    .append(escape(labels[c])).append("\",\"type\":\"string\"}");
        }
        json.append("],\"rows\":[");
        for (int r = 1; r < lines.size(); r++) {
            String[] cells = lines.get(r).split(",", -1);
            json.append(r > 1 ? "," : "").append("{\"c\":[");
            for (int c = 0; c < labels.length; c++) {
                boolean empty = c >= cells.length || cells[c].isEmpty();
                json.append(c > 0 ? "," : "").append(empty ? "null" : "{\"v\":\"" + escape(cells[c]) + "\"}");
            }
            json.append("]}");
        }
        return json.append("],\"parsedNumHeaders\":1}").toString();
    }

    private static String escape(String text) {
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
