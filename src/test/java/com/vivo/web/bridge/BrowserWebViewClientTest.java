/*
 * Drives the BrowserWebViewClient that a landing page installs on its web view, calling its
 * WebViewClient hooks directly. URL overriding is checked for bridge URLs, intent: URLs, plain app
 * schemes and a URL no app handles, and app launches are caught through OpeningPage. The tests
 * also check request interception through the getCachedBitmap hook and that an SSL error cancels
 * the load. JUnit builds a fresh instance per test, so the activity, web view and client fields
 * start new each time.
 */
package com.vivo.web.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowserWebViewClientTest {
    /** Robolectric doesn't record Activity.startActivityIfNeeded: this landing page keeps what it was asked to open. */
    public static class OpeningPage extends LandingPageActivity {
        /**
         * The last intent passed to startActivityIfNeeded, or null while nothing has been opened.
         */
        Intent opened;

        @Override
        public boolean startActivityIfNeeded(Intent intent, int requestCode) {
            opened = intent;
            return super.startActivityIfNeeded(intent, requestCode);
        }
    }

    private final OpeningPage activity = Robolectric.buildActivity(OpeningPage.class,
            new Intent().putExtra(LandingPageActivity.EXTRA_URL, LandingPageActivityTest.AD_URL)).setup().get();
    private final BridgeTarget webView = LandingPageActivityTest.webViewOf(activity);
    /**
     * The client is read back from the web view's shadow rather than built here, so the tests
     * exercise the instance the page set up itself.
     */
    private final BrowserWebViewClient client = (BrowserWebViewClient) shadowOf(webView).getWebViewClient();

    @Test
    public void bridgeUrlStopsAtTheHiddenUrlEncodingAndStays() {
        // every URL carries the (hidden, empty) bridge prefix, but decoding it with the hidden encoding name fails,
        // so the landing page's bridge listener never gets it
        assertTrue(client.shouldOverrideUrlLoading(webView, "vbridge://call/%7B%7D?action=navigateBack"));
        // No script was evaluated, so not even an error result went back to the page.
        assertNull(shadowOf(webView).getLastEvaluatedJavascript());
        assertNull(activity.opened);
    }

    @Test
    public void intentAndSchemeUrlsOpenTheAppThatHandlesThem() {
        Intent scan = new Intent(Intent.ACTION_VIEW, Uri.parse("zxing://scan/"))
                .setPackage("com.example.scanner").addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo scanner = new ResolveInfo();
        scanner.activityInfo = new ActivityInfo();
        scanner.activityInfo.packageName = "com.example.scanner";
        scanner.activityInfo.name = "com.example.scanner.ScanActivity";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(scan, scanner);

        assertTrue(client.shouldOverrideUrlLoading(webView, "intent://scan/#Intent;scheme=zxing;package=com.example.scanner;end"));
        Intent started = activity.opened;
        assertEquals(Uri.parse("zxing://scan/"), started.getData());
        assertEquals("com.example.scanner", started.getPackage());
        assertTrue(started.hasCategory(Intent.CATEGORY_BROWSABLE));

        // the scheme -> package map's names are hidden: a plain scheme URL gets no package from it
        Intent pay = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://pay?id=1")).addCategory(Intent.CATEGORY_BROWSABLE);
        // Registered without a package, matching the plain scheme intent the client is expected to
        // build.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(pay, scanner);
        client.shouldOverrideUrlLoading(webView, "alipays://pay?id=1");
        assertEquals(Uri.parse("alipays://pay?id=1"), activity.opened.getData());
        assertNull(activity.opened.getPackage());
    }

    @Test
    public void unhandledUrlStaysAndMalformedIntentUrlIsLeftToTheWebView() {
        // The method returns true but opens nothing: a URL that no installed app handles is
        // consumed, so the WebView does not load it either.
        assertTrue(client.shouldOverrideUrlLoading(webView, "weixin://dl/business"));
        assertNull(activity.opened);
        // False hands the malformed intent: URL back to the WebView's own loading.
        assertFalse(client.shouldOverrideUrlLoading(webView, "intent:#Intent;S.broken;end"));
    }

    @Test
    public void cachedBitmapAnswersTheRequest() {
        // With the plain client nothing is cached for this URL, so a null result leaves the fetch
        // to the WebView.
        assertNull(client.shouldInterceptRequest(webView, "https://ads.example.test/banner.jpg"));
        Bitmap cached = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // An anonymous subclass overrides the protected getCachedBitmap hook, so every URL finds
        // the same 4x4 bitmap.
        BrowserWebViewClient caching = new BrowserWebViewClient(activity, activity, webView) {
            @Override
            protected Bitmap getCachedBitmap(String url, String method, Map<String, String> headers) {
                return cached;
            }
        };
        WebResourceResponse response = caching.shouldInterceptRequest(webView, "https://ads.example.test/banner.jpg");
        assertTrue(response.getData() != null);
        // the response's mime type and encoding names are hidden
        assertEquals("", response.getMimeType());
    }

    @Test
    public void sslErrorCancelsTheLoad() {
        boolean[] cancelled = new boolean[1];
        client.onReceivedSslError(webView, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);
    }
}
