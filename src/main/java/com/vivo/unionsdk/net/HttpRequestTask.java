package com.vivo.unionsdk.net;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.talnora.ads.nearme.vivo.XorStringDecoder;
import com.vivo.unionsdk.ParamUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HttpRequestTask extends AsyncTask<Object, Object, Object> {
    private HashMap params;
    private String url;
    private ResultListener listener;
    private ResponseParser parser;

    public HttpRequestTask(HashMap params, String url, ResultListener listener,
            ResponseParser parser) {
        this.params = params;
        this.url = url;
        this.listener = listener;
        this.parser = parser;
    }

    private String encodeParams(Map params, String charset) {
        StringBuilder localStringBuilder = new StringBuilder();
        try {
            for (Object localObject : params.entrySet()) {
                Map.Entry localEntry = (Map.Entry) localObject;
                localStringBuilder.append(URLEncoder.encode((String) localEntry.getKey(), charset));
                localStringBuilder.append('=');
                String localValue = (String) localEntry.getValue();
                localStringBuilder.append(localValue == null ? "" : URLEncoder.encode(localValue, charset));
                localStringBuilder.append('&');
            }
            return localStringBuilder.toString();
        } catch (UnsupportedEncodingException localException) {
            return null;
        }
    }

    @Override
    protected Object doInBackground(Object[] args) {
        HttpURLConnection localConnection = null;
        ResponseData localData = null;
        boolean localParsed = false;
        try {
            localConnection = (HttpURLConnection) new URL(url).openConnection();
            localConnection.setRequestMethod(XorStringDecoder.decode("", ""));
            localConnection.setConnectTimeout(5000);
            localConnection.setDoInput(true);
            if (params != null) {
                String[] signature = ParamUtils.getExtraParam(params);
                String localKey;
                String localValue;
                if (signature.length > 1) {
                    localKey = signature[0];
                    localValue = signature[1];
                } else {
                    localValue = null;
                    localKey = null;
                }
                if ((!TextUtils.isEmpty(localKey)) && (!TextUtils.isEmpty(localValue))) {
                    params.put(localKey, localValue);
                }
                localConnection.setDoOutput(true);
                PrintWriter localWriter = new PrintWriter(localConnection.getOutputStream());
                localWriter.write(encodeParams(params, XorStringDecoder.decode("", "")));
                localWriter.flush();
            }
            if ((localConnection.getResponseCode() != HttpURLConnection.HTTP_OK) || (listener == null)) {
                if (listener != null) {
                    listener.onResult(new HttpResult(2));
                }
                return null;
            }
            try {
                BufferedReader localReader = new BufferedReader(
                        new InputStreamReader(localConnection.getInputStream(), "UTF-8"));
                StringBuilder localBody = new StringBuilder();
                String localLine;
                while ((localLine = localReader.readLine()) != null) {
                    localBody.append(localLine);
                }
                localReader.close();
                localData = parser.parse(new JSONObject(localBody.toString()));
                localParsed = true;
            } catch (Exception localParseException) {
                // an unparsable response is reported as result 1
                listener.onResult(new HttpResult(1));
            }
        } catch (MalformedURLException localMalformedURLException) {
            localMalformedURLException.printStackTrace();
            if (listener != null) {
                listener.onResult(new HttpResult(0));
            }
        } catch (Exception localException) {
            localException.printStackTrace();
            if (listener != null) {
                listener.onResult(new HttpResult(0));
            }
        } finally {
            if (localConnection != null) {
                localConnection.disconnect();
            }
        }
        if (localParsed) {
            // given outside the catches, so that an exception of the listener's own is not taken for a failed request
            listener.onResult(localData);
        }
        return null;
    }
}
