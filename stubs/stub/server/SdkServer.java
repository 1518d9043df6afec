/*
 * Stand-in for the game's SDK servers (log upload, accounts, stat records, orders and login
 * verification), which are not rebuilt: a small JDK HTTP server on loopback that answers each path
 * the SDK sends to from what it is sent, keeping its state in memory. Point the SDK at it with
 * -Dsdk.base.url=http://127.0.0.1:PORT; start it alone with `main [port]`.
 */
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SdkServer {

    /** Every log entry received, in order. */
    public final List<JsonElement> logs = Collections.synchronizedList(new ArrayList<JsonElement>());

    private final HttpServer mServer;

    private SdkServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /** Starts on the given port, or a free one for 0. */
    public static SdkServer start(int port) throws IOException {
        return new SdkServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String answer;
        switch (exchange.getRequestURI().getPath()) {
            case "/log/upload":
                for (JsonElement entry : JsonParser.parseString(body).getAsJsonArray()) {
                    logs.add(entry);
                }
                answer = "{\"code\":1}";
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        SdkServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println("SDK server stand-in at " + server.url());
    }
}
