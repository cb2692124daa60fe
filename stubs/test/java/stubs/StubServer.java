/*
 * Stand-in server for the outside services the app calls: the CMS API (api/tkcms/...), the product search
 * (items/search.json) and the coupon-link API (yhqpin_act). It answers by path from stub-data.json; the app
 * reaches it through the JVM's proxy setting, with its URLs unchanged.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StubServer {
    /** The served data; a test may change it. */
    public final JsonObject data;
    public final List<String> suggestions = new ArrayList<>();
    /** When set, the product search answers as when access is limited. */
    public boolean blocked;
    private final HttpServer server;

    public StubServer() throws IOException {
        data = new Gson().fromJson(new InputStreamReader(getClass().getResourceAsStream("/stub-data.json"), StandardCharsets.UTF_8), JsonObject.class);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String path = exchange.getRequestURI().getPath();
        String answer = answer(path.substring(path.lastIndexOf('/') + 1), query);
        byte[] body = (answer == null ? "" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private String answer(String name, Map<String, String> query) {
        JsonObject answer = new JsonObject();
        JsonObject user = data.getAsJsonObject("users").getAsJsonObject(String.valueOf(query.get("userid")));
        String content = query.getOrDefault("content", "");
        answer.addProperty("status", 200);
        switch (name) {
            case "userinfo":
            case "other":
                if (user == null) {
                    answer.addProperty("status", 404);
                } else {
                    answer.add(name, user.get(name));
                }
                break;
            case "version":
                answer.add("other", data.get("version"));
                break;
            case "weburl":
                answer.add("url", data.get("weburl"));
                break;
            case "suggest":
                if (user != null && !content.isEmpty()) {
                    suggestions.add(content);
                } else {
                    answer.addProperty("status", 400);
                }
                break;
            case "search":
                JsonArray found = new JsonArray();
                for (JsonElement product : data.getAsJsonArray("cms")) {
                    if (product.getAsJsonObject().get("bussName").getAsString().contains(query.get("keyword"))) {
                        found.add(product);
                    }
                }
                answer.add("data", found);
                break;
            case "search.json":
                return blocked ? "<html><body>亲，访问受限了</body></html>" : search(query);
            case "yhqpin_act":
                answer = new JsonObject();
                answer.addProperty("statusCode", 404);
                for (JsonElement item : data.getAsJsonArray("items")) {
                    if (item.getAsJsonObject().get("auctionId").getAsString().equals(query.get("taobao_id"))) {
                        answer.addProperty("statusCode", 200);
                        answer.add("data", new JsonObject());
                        answer.getAsJsonObject("data").addProperty("couponLike", data.get("couponLink").getAsString() + query.get("taobao_id"));
                    }
                }
                break;
            default:
                return null;
        }
        return answer.toString();
    }

    /** Titles holding q; b2c=1 Tmall only; dpyhq=1 with a coupon only; the price range; sortType=9 most sold first; a page. */
    private String search(Map<String, String> query) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("items")) {
            JsonObject item = element.getAsJsonObject();
            double price = item.get("zkPrice").getAsDouble();
            if (item.get("title").getAsString().contains(query.get("q"))
                    && (!"1".equals(query.get("b2c")) || item.get("tmall").getAsInt() == 1)
                    && (!"1".equals(query.get("dpyhq")) || item.get("couponAmount").getAsDouble() > 0)
                    && price >= number(query.get("startPrice"), 0) && price <= number(query.get("endPrice"), Double.MAX_VALUE)) {
                found.add(item);
            }
        }
        if ("9".equals(query.get("sortType"))) {
            found.sort(Comparator.comparingInt((JsonObject item) -> item.get("biz30day").getAsInt()).reversed());
        }
        int size = (int) number(query.get("perPageSize"), 20);
        int from = ((int) number(query.get("toPage"), 1) - 1) * size;
        JsonObject answer = new JsonObject();
        answer.add("data", new JsonObject());
        answer.getAsJsonObject("data").add("head", new JsonObject());
        answer.getAsJsonObject("data").getAsJsonObject("head").addProperty("status", found.isEmpty() ? "NORESULT" : "OK");
        answer.getAsJsonObject("data").add("pageList", new Gson().toJsonTree(found.subList(Math.min(from, found.size()), Math.min(from + size, found.size()))));
        return answer.toString();
    }

    private static double number(String value, double empty) {
        return value == null || value.isEmpty() ? empty : Double.parseDouble(value);
    }
}
