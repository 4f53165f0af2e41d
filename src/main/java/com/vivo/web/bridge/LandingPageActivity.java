/*
 * Activity that builds its BridgeTarget in onCreate, attaches BrowserWebViewClient, ChromeClient
 * and an ExternalDownloadListener, and loads the URL from the EXTRA_URL extra. The web view client
 * delivers a bridge URL through receiveUrl and then calls process, which splits the URL and
 * invokes the command on the client. sendCallback runs the page's callback as JavaScript. Page
 * events are only logged, except the title, which becomes the activity's title.
 */
package com.vivo.web.bridge;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

/**
 * The landing page of a web ad: shows the ad's URL in a BridgeTarget; the page calls JsBridge
 * commands through bridge URLs and gets their results back in its callback.
 */
public class LandingPageActivity extends Activity implements BridgeListener, PageEventListener {
    public static final String EXTRA_URL = "url";
    private static final String TAG = "LandingPage";

    private BridgeTarget webView;
    private BrowserWebViewClient client;
    private String bridgeUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new BridgeTarget(this);
        // JavaScript must be on for sendCallback's evaluateJavascript to run the page's callback.
        webView.getSettings().setJavaScriptEnabled(true);
        client = new BrowserWebViewClient(this, this, webView);
        client.setListener(this);
        ChromeClient chromeClient = new ChromeClient(this);
        chromeClient.setListener(this);
        webView.setWebViewClient(client);
        webView.setWebChromeClient(chromeClient);
        webView.setDownloadListener(new ExternalDownloadListener(this));
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void receiveUrl(String url) {
        // The URL is kept until process reads it, so receiveUrl must come first; a second
        // receiveUrl before process replaces the first URL.
        bridgeUrl = url;
    }

    // A bridge URL names the command (action), carries its JSON parameters in the path and the page's callback (target)
    @Override
    public void process() {
        client.invokeBridgeMethod(UriUtils.getQueryAction(bridgeUrl), UriUtils.getUrlPath(bridgeUrl),
                UriUtils.getQueryTarget(bridgeUrl));
    }

    @Override
    public void sendCallback(String callbackId, String error, String json) {
        // The error is ignored: callbackId "cb" with json {"ok":1} runs cb({"ok":1}), and the
        // script's result is dropped.
        webView.evaluateJavascript(callbackId + "(" + json + ")", null);
    }

    @Override
    public JsHandler getHandler(String target) {
        // No handlers exist, so every target gives null.
        return null;
    }

    @Override
    public void onPageStarted(String url) {
        Log.d(TAG, "started " + url);
    }

    @Override
    public void onPageFinished(String url) {
        Log.d(TAG, "finished " + url);
    }

    @Override
    public void onPageError(String url) {
        Log.d(TAG, "error " + url);
    }

    @Override
    public boolean interceptUrl(String url) {
        // Returns false for every URL.
        return false;
    }

    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {
        return false;
    }

    @Override
    public void onReceivedTitle(String title) {
        setTitle(title);
    }

    @Override
    public void onProgressChanged(int progress) {
        Log.d(TAG, "progress " + progress);
    }
}
