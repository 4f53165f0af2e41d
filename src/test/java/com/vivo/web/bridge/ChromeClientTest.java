/*
 * Exercises the ChromeClient a landing page installs, calling its hooks directly with hand-built
 * arguments. A custom view is shown and hidden while the window's FLAG_FULLSCREEN bit and the
 * requested orientation are tracked. File chooser requests are checked for the request code and
 * flags they launch with. Geolocation prompts and JavaScript dialogs depend on whether the
 * activity is finishing, so those tests call the hooks before and after activity.finish() and
 * compare the answers.
 */
package com.vivo.web.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ChromeClientTest {
    private final LandingPageActivity activity = LandingPageActivityTest.open();
    private final BridgeTarget webView = LandingPageActivityTest.webViewOf(activity);
    private final ChromeClient chrome = (ChromeClient) shadowOf(webView).getWebChromeClient();

    private boolean fullscreen() {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    @Test
    public void customViewGoesFullScreenAndBack() {
        View video = new View(activity);
        int[] hidden = new int[1];
        // The callback counts how often the client reports this view as hidden.
        chrome.onShowCustomView(video, () -> hidden[0]++);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        assertSame(decor, video.getParent());
        assertTrue(fullscreen());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        // a second custom view is refused while one is shown
        int[] refused = new int[1];
        chrome.onShowCustomView(new View(activity), () -> refused[0]++);
        // Refusal shows as the second view's callback being run once straight away, while the
        // first view stays shown.
        assertEquals(1, refused[0]);

        chrome.onHideCustomView();
        assertNull(video.getParent());
        assertFalse(fullscreen());
        // Hiding calls the first view's callback exactly once.
        assertEquals(1, hidden[0]);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    /**
     * Builds file chooser parameters that differ only in accept type and capture flag; the title,
     * filename hint and createIntent all give null.
     */
    private static WebChromeClient.FileChooserParams params(String accept, boolean capture) {
        return new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[] {accept}; }
            public boolean isCaptureEnabled() { return capture; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };
    }

    @Test
    public void fileChooserFallsBackToTheDefaultPickerAsTheAcceptTypesAreHidden() {
        ShadowActivity shadow = shadowOf(activity);
        for (String accept : new String[] {"image/*", "video/*", "*/*"}) {
            // True tells the WebView that the client owns the value callback; the no-op callback
            // is never answered here.
            assertTrue(chrome.onShowFileChooser(webView, value -> { }, params(accept, true)));
            ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
            // The accept type is the assertion message, so a failure names the type that broke.
            // All three types end at request code 244 with FLAG_ACTIVITY_NEW_DOCUMENT as the only
            // flag.
            assertEquals(accept, 244, picker.requestCode);
            assertEquals(Intent.FLAG_ACTIVITY_NEW_DOCUMENT, picker.intent.getFlags());
        }
    }

    @Test
    public void geolocationPromptAsksAndIsRefusedWhileFinishing() {
        List<String> answers = new ArrayList<>();
        chrome.onGeolocationPermissionsShowPrompt("https://ads.example.test", (origin, allow, retain) -> answers.add(origin + " " + allow));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("https://ads.example.test", shadowOf(prompt).getTitle().toString());
        // The positive button allows the request; the click reaches the callback only after the
        // main looper idles.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        activity.finish();
        // Once the activity is finishing, the prompt is answered false, and nothing is clicked for
        // it.
        chrome.onGeolocationPermissionsShowPrompt("https://other.test", (origin, allow, retain) -> answers.add(origin + " " + allow));
        assertEquals(List.of("https://ads.example.test true", "https://other.test false"), answers);
    }

    @Test
    public void jsDialogsAreSwallowedOnlyWhileFinishing() {
        // Before finishing, false lets the WebView show its own alert; the null result shows the
        // client does not touch it on that path.
        assertFalse(chrome.onJsAlert(webView, "u", "m", null));
        activity.finish();
        // After finish() all four dialog kinds are consumed with true.
        assertTrue(chrome.onJsAlert(webView, "u", "m", new JsResult(r -> { })));
        assertTrue(chrome.onJsConfirm(webView, "u", "m", new JsResult(r -> { })));
        assertTrue(chrome.onJsPrompt(webView, "u", "m", "d", new JsPromptResult(r -> { })));
        assertTrue(chrome.onJsBeforeUnload(webView, "u", "m", new JsResult(r -> { })));
    }

    @Test
    public void consoleMessagesAreConsumed() {
        for (ConsoleMessage.MessageLevel level : ConsoleMessage.MessageLevel.values()) {
            // Every message level, errors included, is consumed the same way.
            assertTrue(chrome.onConsoleMessage(new ConsoleMessage("boom", "ad.js", 3, level)));
        }
    }
}
