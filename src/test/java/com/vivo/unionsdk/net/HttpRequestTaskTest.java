/*
 * Checks HttpRequestTask's failure path against a live local HttpServer. One task is built with an
 * unparsable URL and one with the server's real address, and both end by giving the listener an
 * HttpResult with code 0 while the server records no request. The listener writes into the shared
 * results list, so one toString comparison checks both the kind and the order of the callbacks.
 */
package com.vivo.unionsdk.net;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTaskTest {

    /**
     * Shared by the listener's two callbacks: an Integer here came from onResult(HttpResult), and
     * any other entry came from onResult(ResponseData).
     */
    private final List<Object> results = new ArrayList<>();
    private final ResultListener listener = new ResultListener() {
        @Override
        public void onResult(HttpResult result) {
            results.add(result.getCode());
        }

        @Override
        public void onResult(ResponseData data) {
            results.add(data);
        }
    };

    @Test
    public void badUrlAndHiddenRequestMethodGiveResultZero() throws Exception {
        // Port 0 lets the system pick a free port, which getAddress reads back when the URL is
        // built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        List<String> requests = new ArrayList<>();
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestMethod());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("a", "1");
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            // Runnable::run runs the task's work on the calling thread instead of on a background
            // pool.
            new HttpRequestTask(params, "bad url", listener, json -> new ResponseData()).executeOnExecutor(Runnable::run);
            new HttpRequestTask(params, url, listener, json -> new ResponseData()).executeOnExecutor(Runnable::run);
        } finally {
            server.stop(0);
        }
        // the request method is a hidden string (""), so no request reaches the server
        assertEquals("[0, 0]", results.toString());
        assertEquals(0, requests.size());
    }
}
