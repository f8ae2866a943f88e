// Stand-in for the Youdao base SDK's HTTP client (com.youdao.sdk.common.network.HttpHelper).
package com.youdao.sdk.common.network;

import android.os.Handler;
import android.os.Looper;

import com.youdao.sdk.app.HttpErrorCode;

import ocrstub.OcrServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Posts forms on a worker thread and answers on the main thread. The scheme and host of every URL
 * are replaced by the system property "youdao.server.url" (e.g. "http://127.0.0.1:8080"), or,
 * when it is unset, by the OCR server stand-in started on this machine: no request leaves it.
 */
public class HttpHelper {

    public interface HttpJsonListener {
        void onResult(String result);

        void onError(HttpErrorCode errorCode);
    }

    public static void postRequest(String url, Map<String, String> params, HttpJsonListener listener, int timeout) {
        new Thread(() -> {
            Handler main = new Handler(Looper.getMainLooper());
            try {
                String body = post(url, params, timeout);
                main.post(() -> listener.onResult(body));
            } catch (SocketTimeoutException e) {
                main.post(() -> listener.onError(HttpErrorCode.SocketTimeout));
            } catch (IOException e) {
                main.post(() -> listener.onError(HttpErrorCode.HttpRequestError));
            }
        }, "HttpHelper").start();
    }

    private static String post(String url, Map<String, String> params, int timeout) throws IOException {
        String base = System.getProperty("youdao.server.url", "");
        URI uri = URI.create(url);
        String target = (base.isEmpty() ? OcrServer.start() : base) + uri.getRawPath()
                + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8))
                    .append('=').append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }
}
