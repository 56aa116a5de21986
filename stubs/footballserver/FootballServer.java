/*
 * Stand-in for the app's football server, which can't be had: plain HTTP on loopback, answering
 * the app's form posts from a JSON data file. Each answer is computed from the request and the
 * data: lists are filtered by the ids sent and paged by "index", comments sent are stored, views
 * of highlights are counted. A GET serves the pages and stream files that the data's "files"
 * hold, and /image/RRGGBB.png as a solid image of that colour. "{server}" in the data stands for
 * this server's own address.
 */
package footballserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import javax.imageio.ImageIO;

public class FootballServer implements HttpHandler {
    public static final String DEFAULT_DATA = "stubs/footballserver/football-data.json";
    private static final Map<String, String> LISTS = new HashMap<>();

    static {
        LISTS.put("GET_LIST_NEWS", "news");
        LISTS.put("GET_LIST_COMMENT", "comments");
        LISTS.put("GET_LIST_MATCH", "matches");
        LISTS.put("GET_MATCH_DETAIL", "links");
        LISTS.put("GET_LIST_COUNTRY", "countries");
        LISTS.put("GET_LIST_TOURNAMENT", "tournaments");
        LISTS.put("GET_LIST_SEASON", "seasons");
        LISTS.put("GET_LIST_ROUND", "rounds");
        LISTS.put("GET_LIST_FIXTURES_MATCH", "fixtures");
        LISTS.put("GET_FILTER_TABLES", "filter_tables");
        LISTS.put("GET_LIST_TABLES", "tables");
        LISTS.put("GET_LIST_HIGHLIGHT", "highlights");
    }

    private final HttpServer server;
    private final String address;
    private final JSONObject data;

    private FootballServer(int port, String dataFile) throws IOException, JSONException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        address = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
        String text = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
        data = new JSONObject(text.replace("{server}", address));
        server.createContext("/", this);
        server.start();
    }

    /** Starts the server on the port (0: any free one) with the data file. */
    public static FootballServer start(int port, String dataFile) throws IOException, JSONException {
        return new FootballServer(port, dataFile);
    }

    public String getAddress() {
        return address;
    }

    public JSONObject getData() {
        return data;
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "text/html; charset=utf-8";
        int status = 200;
        try {
            if ("POST".equals(exchange.getRequestMethod())) {
                Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
                body = answer(parseForm(scanner.hasNext() ? scanner.next() : "")).toString().getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
            } else if (path.matches("/image/[0-9a-fA-F]{6}\\.png")) {
                body = image(Integer.parseInt(path.substring(7, 13), 16));
                type = "image/png";
            } else if (data.getJSONObject("files").has(path)) {
                body = data.getJSONObject("files").getString(path).getBytes(StandardCharsets.UTF_8);
            } else {
                body = "Not found".getBytes(StandardCharsets.UTF_8);
                status = 404;
            }
        } catch (JSONException e) {
            body = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
            status = 500;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : form.split("&")) {
            int at = pair.indexOf('=');
            if (at > 0) {
                params.put(URLDecoder.decode(pair.substring(0, at), "UTF-8"), URLDecoder.decode(pair.substring(at + 1), "UTF-8"));
            }
        }
        return params;
    }

    private synchronized JSONObject answer(Map<String, String> params) throws JSONException {
        JSONObject answer = new JSONObject();
        String method = params.get("method");
        if (method == null) {
            return answer.put("data", data.getJSONArray("apps"));
        }
        switch (method) {
            case "GET_HOME_MAIN":
                answer.put("turn_on", data.getInt("turn_on"));
                if (data.getInt("turn_on") == 1) {
                    answer.put("matches", data.getJSONArray("matches"));
                    answer.put("news", data.getJSONArray("news"));
                    answer.put("highlights", data.getJSONArray("highlights"));
                } else {
                    answer.put("wallpapers", data.getJSONArray("wallpapers"));
                }
                break;
            case "GET_CONTENT_NEWS":
                JSONObject news = find("news", "id", params.get("news_id"));
                if (news != null) {
                    answer.put("data", news.getString("content"));
                    answer.put("comments", select("comments", params));
                }
                break;
            case "SEND_COMMENT":
                boolean filled = !params.get("name").trim().isEmpty() && !params.get("content").trim().isEmpty();
                if (filled) {
                    data.getJSONArray("comments").put(new JSONObject().put("news_id", Integer.parseInt(params.get("news_id")))
                            .put("name", params.get("name")).put("content", params.get("content")));
                }
                answer.put("data", filled ? 1 : 0);
                break;
            case "UPDATE_VIEW_HIGHLIGHT":
                JSONObject highlight = find("highlights", "id", params.get("highlight_id"));
                if (highlight != null) {
                    highlight.put("views", highlight.getInt("views") + 1);
                }
                answer.put("data", highlight != null ? 1 : 0);
                break;
            case "CHECK_ADS":
                answer.put("is_ads", data.getInt("is_ads"));
                break;
            case "CHECK_UPDATE":
                answer.putOpt("data", find("updates", "package_name", params.get("package_name")));
                break;
            default:
                if (LISTS.containsKey(method)) {
                    answer.put("data", select(LISTS.get(method), params));
                }
        }
        return answer;
    }

    private JSONObject find(String list, String key, String value) throws JSONException {
        JSONArray items = data.getJSONArray(list);
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getString(key).equals(value)) return items.getJSONObject(i);
        }
        return null;
    }

    /** The items that match every id sent (where they carry it), one page when "index" is sent. */
    private JSONArray select(String list, Map<String, String> params) throws JSONException {
        JSONArray items = data.getJSONArray(list);
        JSONArray result = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            boolean matches = true;
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getKey().endsWith("_id") && item.has(param.getKey())) {
                    matches &= item.getString(param.getKey()).equals(param.getValue());
                }
            }
            if (matches) result.put(item);
        }
        if (!params.containsKey("index")) return result;
        int size = data.getInt("page_size");
        int from = Integer.parseInt(params.get("index")) * size;
        JSONArray page = new JSONArray();
        for (int i = from; i < Math.min(from + size, result.length()); i++) page.put(result.get(i));
        return page;
    }

    private static byte[] image(int rgb) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
