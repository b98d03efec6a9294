/*
 * Stand-in for the game's servers, which are not here: an HTTP server on 127.0.0.1 and a free port
 * that tests and tries start. POST /charge/orderUC takes orders, POST /notify hands out the messages
 * queued for a zone and user, each once, and POST /crash keeps crash reports. It keeps what it was
 * sent so that a run can see what reached it.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameServer {
    public final List<JSONObject> orders = new ArrayList<>();
    public final List<JSONObject> crashReports = new ArrayList<>();
    private final Map<String, List<String>> messages = new HashMap<>();
    private final HttpServer server;
    private int lastOrderId;

    public GameServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/charge/orderUC", handler(this::order));
        server.createContext("/notify", handler(this::notifyMessages));
        server.createContext("/crash", handler(this::crash));
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void queueMessage(int zoneId, int userId, String message) {
        messages.computeIfAbsent(zoneId + "/" + userId, key -> new ArrayList<>()).add(message);
    }

    private synchronized JSONObject order(JSONObject order) throws JSONException {
        orders.add(order);
        if (!order.has("userId") || order.optInt("amount") <= 0) {
            return new JSONObject().put("rs", 1).put("error", "订单无效");
        }
        return new JSONObject().put("rs", 0).put("orderId", String.valueOf(++lastOrderId));
    }

    private synchronized JSONObject notifyMessages(JSONObject request) throws JSONException {
        List<String> queued = messages.remove(request.getInt("zoneId") + "/" + request.getInt("userId"));
        return new JSONObject().put("rs", 0).put("messages", new JSONArray(queued == null ? new ArrayList<String>() : queued));
    }

    private synchronized JSONObject crash(JSONObject report) throws JSONException {
        crashReports.add(report);
        return new JSONObject().put("rs", 0);
    }

    private interface Endpoint {
        JSONObject answer(JSONObject request) throws JSONException;
    }

    private static HttpHandler handler(Endpoint endpoint) {
        return exchange -> {
            byte[] reply;
            try {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                reply = endpoint.answer(new JSONObject(body)).toString().getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, reply.length);
            } catch (JSONException e) {
                reply = e.toString().getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(400, reply.length);
            }
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        };
    }
}
