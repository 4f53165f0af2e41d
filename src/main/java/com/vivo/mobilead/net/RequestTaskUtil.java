/*
 * Does the SDK's HTTP work: fetch is a blocking GET that returns the body bytes, and
 * StrategyRequest calls it for the app's strategy, stores an accepted answer in FPSetting and
 * tells its ADStrategyListener. The other two interfaces are the callbacks that VivoNativeAd and
 * VivoSplashAd pass to fetchADMaterial and fetchADMarkLogo. run blocks on the network, so it has
 * to run off the main thread.
 */
package com.vivo.mobilead.net;

import android.net.Uri;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.model.StrategyModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RequestTaskUtil {
    /** Error code of a request that got no answer or a failed one. */
    public static final int REQUEST_FAILED = 101;

    public interface ADMaterialsLoadListener {
        void onSuccess(ADItemData itemData);

        void onFail(AdError error, long costMs);
    }

    public interface ADMarkLogoLoadListener {
        void onSuccess();

        void onFail(AdError error);
    }

    public interface ADStrategyListener {
        void onGet(StrategyModel strategyModel);

        void onFail(int errorCode, String msg);
    }

    /** Asks the ad server for the app's ad strategy and keeps it, with the time of the next query, in FPSetting. */
    public static class StrategyRequest implements Runnable {
        private final String appId;
        private final ADStrategyListener listener;

        public StrategyRequest(String appId, ADStrategyListener listener) {
            this.appId = appId;
            this.listener = listener;
        }

        @Override
        public void run() {
            try {
                // appId is URL-encoded so characters such as & cannot break the query.
                String body = new String(fetch(Constants.getServerUrl() + "/strategy?appId=" + Uri.encode(appId)), "UTF-8");
                JSONObject json = new JSONObject(body);
                // A missing code reads as 0 and counts as success; any other code goes to the
                // listener with msg, and nothing is stored.
                if (json.optInt("code") != 0) {
                    listener.onFail(json.optInt("code"), json.optString("msg"));
                    return;
                }
                FPSetting.getInstance().setStrategy(body);
                FPSetting.getInstance().setNextQueryTimestamp(
                        System.currentTimeMillis() + json.optLong("queryIntervalSeconds", 3600) * 1000);
                listener.onGet(new StrategyModel(body));
            } catch (IOException | JSONException e) {
                // Network errors, non-2xx answers and bad JSON all end as REQUEST_FAILED with the
                // exception's message.
                listener.onFail(REQUEST_FAILED, e.getMessage());
            }
        }
    }

    /** GETs a url; any answer but 2xx is an IOException. */
    public static byte[] fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try {
            int code = connection.getResponseCode();
            // Integer division keeps the hundreds digit: 204 / 100 = 2 passes, while 304 / 100 = 3
            // throws.
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return out.toByteArray();
        } finally {
            // This runs in finally, so the connection is released both on success and when the
            // IOException is thrown.
            connection.disconnect();
        }
    }
}
