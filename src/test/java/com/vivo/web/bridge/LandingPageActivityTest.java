/*
 * Opens LandingPageActivity with a launch intent carrying AD_URL and checks what the page wires
 * up. The web view loads the URL with JavaScript enabled. Page events from its two clients reach
 * the "LandingPage" log or the activity title, and a download is handed to another app. The open
 * and webViewOf helpers are shared with the other bridge tests, which take their clients from the
 * same page.
 */
package com.vivo.web.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LandingPageActivityTest {
    static final String AD_URL = "https://ads.example.test/landing?id=7";

    /** Opens the landing page the way a web ad's click does (BaseAd.dealClick). */
    static LandingPageActivity open() {
        Intent click = new Intent(RuntimeEnvironment.getApplication(), LandingPageActivity.class)
                .putExtra(LandingPageActivity.EXTRA_URL, AD_URL);
        // setup() takes the activity through create, start and resume, so the web view exists and
        // has already been asked to load the URL.
        return Robolectric.buildActivity(LandingPageActivity.class, click).setup().get();
    }

    static BridgeTarget webViewOf(LandingPageActivity activity) {
        // The web view must be the content view's first child and must implement BridgeTarget; a
        // layout that puts anything before it breaks every test that uses this helper.
        return (BridgeTarget) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void webAdClickLoadsTheAdUrlAndPageEventsReachTheListener() {
        LandingPageActivity activity = open();
        WebView webView = webViewOf(activity);
        assertEquals(AD_URL, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        BrowserWebViewClient client = (BrowserWebViewClient) shadowOf(webView).getWebViewClient();
        ChromeClient chrome = (ChromeClient) shadowOf(webView).getWebChromeClient();
        client.onPageStarted(webView, AD_URL, null);
        chrome.onProgressChanged(webView, 60);
        // The title goes to the activity rather than the log, which is why the event list has no
        // entry for it.
        chrome.onReceivedTitle(webView, "Spring sale");
        client.onPageFinished(webView, AD_URL);
        client.onReceivedError(webView, -2, "host lookup", AD_URL);

        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LandingPage")) {
            events.add(item.msg);
        }
        // The entries follow the call order, and the error is logged with the failing URL only,
        // not with its code or description.
        assertEquals(List.of("started " + AD_URL, "progress 60", "finished " + AD_URL, "error " + AD_URL), events);
        assertEquals("Spring sale", activity.getTitle().toString());
    }

    @Test
    public void downloadGoesToAnotherAppAndBackLeavesThePage() {
        LandingPageActivity activity = open();
        String apk = "https://ads.example.test/app.apk";
        shadowOf(webViewOf(activity)).getDownloadListener()
                .onDownloadStart(apk, "UA", "attachment", "application/vnd.android.package-archive", 1024);
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse(apk), download.getData());
        // the viewing action's name is hidden: the intent carries an empty action
        assertEquals("", download.getAction());

        activity.onBackPressed();
        // Pressing back with no page navigation in between finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
