// Stand-in for the app's backend API (not served anywhere): a small HTTP server on this machine that keeps its
// data in memory, read from data.json beside this file. It answers the app's JSON POSTs with {"msg":[...]}
// computed from that data and the posted ids, and serves the users' pictures beside it (GET /u1.png).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Backend {

    static final Path DIR = Paths.get("stubs", "backend");

    final JSONObject data;
    final Set<String> purchased = new HashSet<>();
    final JSONArray subscriptions = new JSONArray();

    Backend(JSONObject data) {
        this.data = data;
    }

    /** Serves a fresh copy of the data at the address that baseUrl names. */
    public static HttpServer start(String baseUrl) throws IOException, JSONException {
        Backend backend = new Backend(new JSONObject(new String(Files.readAllBytes(DIR.resolve("data.json")), StandardCharsets.UTF_8)));
        URI uri = URI.create(baseUrl);
        HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/", backend::handle);
        server.start();
        return server;
    }

    void handle(HttpExchange exchange) throws IOException {
        String call = exchange.getRequestURI().getPath().substring(1);
        byte[] out;
        int code = 200;
        try {
            if (exchange.getRequestMethod().equals("GET")) {
                out = Files.readAllBytes(DIR.resolve(Paths.get(call).getFileName()));
            } else {
                JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                String host = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
                out = new JSONObject().put("msg", answer(call, body, host)).toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
            }
        } catch (Exception e) {
            code = 404;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(code, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    JSONArray answer(String call, JSONObject body, String host) throws JSONException {
        JSONArray msg = new JSONArray();
        switch (call) {
            case "packageList":
                return data.getJSONArray("packages");
            case "userNearByMe":
                JSONArray users = data.getJSONArray("users");
                for (int i = 0; i < users.length(); i++) {
                    JSONObject user = users.getJSONObject(i);
                    if (!user.getString("fb_id").equals(body.getString("fb_id"))) {
                        msg.put(new JSONObject().put("fb_id", user.getString("fb_id")).put("name", user.getString("name"))
                                .put("image", host + user.getString("image")));
                    }
                }
                return msg;
            case "getInbox":
                JSONArray rows = inbox(body.getString("fb_id"));
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject user = user(rows.getJSONObject(i).getString("fb_id"));
                    msg.put(new JSONObject(user.toString()).put("picture", host + user.getString("image"))
                            .put("status", rows.getJSONObject(i).getString("status")));
                }
                return msg;
            case "check_subscription":
                return msg.put(states(purchased.contains(body.getString("user_fb_id"))));
            case "update_purchase_Status":
                purchased.add(body.getString("fb_id"));
                return msg.put(new JSONObject().put("fb_id", body.getString("fb_id")).put("purchase", "1"));
            case "chat_subscription":
                subscriptions.put(body);
                boolean inInbox = false;
                JSONArray friends = inbox(body.getString("user_fb_id"));
                for (int i = 0; i < friends.length(); i++) {
                    inInbox |= friends.getJSONObject(i).getString("fb_id").equals(body.getString("sub_fb_id"));
                }
                return msg.put(states(!inInbox));
            default:
                throw new JSONException("no call " + call);
        }
    }

    JSONArray inbox(String fbId) throws JSONException {
        JSONObject inbox = data.getJSONObject("inbox");
        return inbox.has(fbId) ? inbox.getJSONArray(fbId) : new JSONArray();
    }

    JSONObject user(String fbId) throws JSONException {
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; ; i++) {
            if (users.getJSONObject(i).getString("fb_id").equals(fbId)) {
                return users.getJSONObject(i);
            }
        }
    }

    static JSONObject states(boolean states) throws JSONException {
        return new JSONObject().put("states", String.valueOf(states));
    }
}
