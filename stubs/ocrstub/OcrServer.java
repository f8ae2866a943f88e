// Stand-in for the Youdao OCR server (POST /ocropenapi) and the Baidu general OCR server, on this machine.
package ocrstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Recognises posted images with {@link TesseractOcr} and answers in each service's JSON shape.
 * The Youdao side is an HTTP server on the loopback address ({@link #start}); HttpHelper sends the
 * Youdao host's requests to it. The Baidu side is called in-process by the Baidu SDK stand-in.
 */
public final class OcrServer {
    private static String baseUrl;

    /**
     * Starts the HTTP server once, on the loopback address and a free port, and returns its base
     * URL, e.g. "http://127.0.0.1:40123".
     */
    public static synchronized String start() throws IOException {
        if (baseUrl == null) {
            InetAddress loopback = InetAddress.getLoopbackAddress();
            HttpServer server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
            server.createContext("/ocropenapi", OcrServer::handleYoudao);
            // The server thread inherits daemon status from the thread that starts it, so it never
            // keeps the JVM alive.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            String host = loopback.getHostAddress();
            baseUrl = "http://" + (host.contains(":") ? "[" + host + "]" : host) + ":" + server.getAddress().getPort();
        }
        return baseUrl;
    }

    /**
     * The form carries "s", the Base64 of the signed query (see EncryptHelper.generateEncryptV1),
     * whose "img" and "langType" parameters are read.
     */
    private static void handleYoudao(HttpExchange exchange) throws IOException {
        String s = parseQuery(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).get("s");
        // Only img and langType are read from the decoded query; appKey, salt and sign are never
        // checked, whereas Youdao rejects a request whose signature does not match.
        Map<String, String> query = parseQuery(s == null ? ""
                : new String(Base64.getDecoder().decode(s), StandardCharsets.UTF_8));
        byte[] body = youdao(query.get("img"), query.get("langType")).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The Youdao answer for a Base64 image: errorCode "0" with Result.regions[].lines[].words[]
     * and their boxes; "1201" when the Base64 does not decode, "1002" when it is no image, "303"
     * when recognition fails.
     */
    public static String youdao(String img, String langType) {
        try {
            byte[] image;
            try {
                image = Base64.getDecoder().decode(img == null ? "" : img);
            } catch (IllegalArgumentException e) {
                return new JSONObject().put("errorCode", "1201").toString();
            }
            if (!TesseractOcr.isImage(image)) {
                return new JSONObject().put("errorCode", "1002").toString();
            }
            List<TesseractOcr.Item> blocks;
            try {
                blocks = TesseractOcr.recognize(image, TesseractOcr.languagesFor(langType));
            } catch (IOException e) {
                return new JSONObject().put("errorCode", "303").toString();
            }
            JSONArray regions = new JSONArray();
            for (TesseractOcr.Item block : blocks) {
                JSONArray lines = new JSONArray();
                for (TesseractOcr.Item line : block.items) {
                    JSONArray words = new JSONArray();
                    for (TesseractOcr.Item word : line.items) {
                        words.put(new JSONObject().put("boundingBox", word.corners()).put("word", word.text()));
                    }
                    String text = line.text();
                    String lang = text.codePoints().anyMatch(c -> c > 0x2E7F) ? "zh-CHS" : "en";
                    lines.put(new JSONObject().put("boundingBox", line.corners()).put("text", text)
                            .put("lang", lang).put("words", words));
                }
                regions.put(new JSONObject().put("boundingBox", block.corners()).put("dir", "h").put("lines", lines));
            }
            // Orientation and text angle are always fixed as upright, whatever the picture; Youdao
            // reports the values it detects.
            JSONObject result = new JSONObject().put("orientation", "UP").put("textAngle", 0).put("regions", regions);
            return new JSONObject().put("errorCode", "0").put("Result", result).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The Baidu "general basic" answer: log_id, words_result_num, words_result[].words (one entry
     * a line) and, when asked, direction 0; error_code 216201 for no image, 282000 when recognition
     * fails.
     */
    public static String baiduGeneralBasic(byte[] image, String languageType, boolean detectDirection) {
        try {
            long logId = ThreadLocalRandom.current().nextLong(1L << 40, 1L << 60);
            JSONObject answer = new JSONObject().put("log_id", logId);
            if (image == null || !TesseractOcr.isImage(image)) {
                return answer.put("error_code", 216201).put("error_msg", "image format error").toString();
            }
            List<TesseractOcr.Item> blocks;
            try {
                blocks = TesseractOcr.recognize(image, TesseractOcr.languagesFor(languageType));
            } catch (IOException e) {
                return answer.put("error_code", 282000).put("error_msg", "internal error").toString();
            }
            JSONArray wordsResult = new JSONArray();
            for (TesseractOcr.Item block : blocks) {
                for (TesseractOcr.Item line : block.items) {
                    wordsResult.put(new JSONObject().put("words", line.text()));
                }
            }
            if (detectDirection) {
                // Direction is always 0 here, whereas Baidu reports the detected rotation as 0, 1,
                // 2 or 3.
                answer.put("direction", 0);
            }
            return answer.put("words_result_num", wordsResult.length()).put("words_result", wordsResult).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> params = new HashMap<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }
}
