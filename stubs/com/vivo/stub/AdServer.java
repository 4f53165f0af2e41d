package com.vivo.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ad server (an ad service is not rebuilt): a plain HTTP server on 127.0.0.1 that answers
 * the SDK's requests from a JSON file its caller gives, read again on every request:
 * {"strategy": {...}, "ads": [{"posId": "...", "adType": 3, ...ad...}]}. "${server}" in the file stands for
 * the server's own address. Paths:
 * GET /ad?posId=&adType=&requestId= -> {"code":0,"requestId":...,"ads":[the file's ads of that position and type]};
 * GET /strategy -> the file's "strategy" object; GET /files/NAME -> the file NAME beside the JSON file;
 * any other path (events, trackers) -> 200 "ok". A file that doesn't parse answers 500.
 * Every request's path and query is kept, in order, for requests().
 */
public class AdServer {
    private final File adsFile;
    private final List<String> requests = new ArrayList<>();
    private HttpServer server;

    public AdServer(File adsFile) {
        this.adsFile = adsFile;
    }

    /** Starts on a free port of 127.0.0.1; returns the address to give VivoAdManager.useTestServer. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
        return getUrl();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        synchronized (this) {
            requests.add(query == null ? path : path + "?" + query);
        }
        int status = 200;
        byte[] body;
        try {
            if (path.startsWith("/files/")) {
                File file = new File(adsFile.getParentFile(), path.substring("/files/".length()));
                if (file.isFile()) {
                    body = Files.readAllBytes(file.toPath());
                } else {
                    status = 404;
                    body = "no such file".getBytes(StandardCharsets.UTF_8);
                }
            } else if (path.equals("/ad") || path.equals("/strategy")) {
                String text = new String(Files.readAllBytes(adsFile.toPath()), StandardCharsets.UTF_8);
                JSONObject data = new JSONObject(text.replace("${server}", getUrl()));
                body = (path.equals("/ad") ? ads(data, params(query)) : data.getJSONObject("strategy"))
                        .toString().getBytes(StandardCharsets.UTF_8);
            } else {
                body = "ok".getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject ads(JSONObject data, Map<String, String> params) throws Exception {
        JSONArray matching = new JSONArray();
        JSONArray ads = data.optJSONArray("ads");
        for (int i = 0; ads != null && i < ads.length(); i++) {
            JSONObject ad = ads.getJSONObject(i);
            if (ad.optString("posId").equals(params.get("posId"))
                    && String.valueOf(ad.optInt("adType")).equals(params.get("adType"))) {
                matching.put(ad);
            }
        }
        return new JSONObject().put("code", 0).put("requestId", params.get("requestId")).put("ads", matching);
    }

    private static Map<String, String> params(String query) throws Exception {
        Map<String, String> params = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }
}
