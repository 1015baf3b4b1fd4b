/*
 * Stand-in for the company's web service that NetServices calls (the real one can't be had here).
 * A small HTTP server on the JDK's own HttpServer that serves the four paths the app calls, answering
 * each from the users and clients in data.txt; the calls that GuardarLlamada saves are kept in memory
 * and printed, one line a call. Start: java stubs/WebService.java <port> [stubs/data.txt]
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WebService {
    final List<String[]> users = new ArrayList<>();
    final List<String[]> clients = new ArrayList<>();
    public final List<Map<String, Object>> calls = new ArrayList<>();
    final HttpServer server;

    public WebService(int port, String dataFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(dataFile))) {
            String[] f = line.split("\\|");
            if (f[0].equals("user")) users.add(f);
            else if (f[0].equals("client")) clients.add(f);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = new LinkedHashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null)
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
            }
        List<Map<String, Object>> answer = new ArrayList<>();
        switch (exchange.getRequestURI().getPath()) {
            case "/Login/GetUsuario":
                for (String[] u : users)
                    if (u[1].equals(q.get("Usuario")) && u[2].equals(q.get("Contrasenha")))
                        answer.add(record("ClaveEntidad", Integer.valueOf(u[3]), "Rol", Integer.valueOf(u[4]), "Nombre", u[5], "NombreUsuario", u[1]));
                break;
            case "/AppCobranza/GetClientes":
                for (String[] c : clients)
                    if (c[1].toLowerCase().contains(q.getOrDefault("filtro", "").toLowerCase()))
                        answer.add(record("CodigoCliente", c[1]));
                break;
            case "/AppCobranza/GetTelefono":
                for (String[] c : clients)
                    if (c[1].equals(q.get("filtro")))
                        answer.add(record("Tel1", c[4], "Nombre", c[3], "idCliente", Integer.valueOf(c[2])));
                break;
            case "/AppCobranza/GuardarLlamada":
                Map<String, Object> call = new LinkedHashMap<>(q);
                synchronized (calls) {
                    calls.add(call);
                }
                System.out.println("GuardarLlamada " + call);
                answer.add(call);
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] body = toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    static Map<String, Object> record(Object... keysAndValues) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) r.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return r;
    }

    static String toJson(List<Map<String, Object>> records) {
        StringBuilder sb = new StringBuilder("[");
        for (Map<String, Object> r : records) {
            sb.append(sb.length() > 1 ? ",{" : "{");
            String sep = "";
            for (Map.Entry<String, Object> e : r.entrySet()) {
                sb.append(sep).append(quote(e.getKey())).append(':');
                sb.append(e.getValue() instanceof Number ? e.getValue().toString() : quote(e.getValue().toString()));
                sep = ",";
            }
            sb.append('}');
        }
        return sb.append(']').toString();
    }

    static String quote(String s) {
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    public static void main(String[] args) throws IOException {
        WebService service = new WebService(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/data.txt");
        System.out.println("Web service stand-in on http://127.0.0.1:" + service.port() + "/");
    }
}
