/*
 * Calls JsBridge commands through BrowserWebViewClient.invokeBridgeMethod and through the page's
 * receiveUrl and process calls. It then checks their visible effects: toasts, the clipboard,
 * started activities, orientation, window flags, web view state and the JavaScript sent back to
 * the page. Most commands end with ERROR_RESULT evaluated in the web view and leave everything
 * else untouched. closePage finishes the page during the call, while navigateBack does so only
 * after the main looper runs its posted task.
 */
package com.vivo.web.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** JsBridge commands, called as the landing page's BridgeListener calls them. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    // what the page's error callback receives: the result JSON's keys are hidden, and an error has no callback target
    static final String ERROR_RESULT = "null({})";

    private final LandingPageActivity activity = LandingPageActivityTest.open();
    private final BridgeTarget webView = LandingPageActivityTest.webViewOf(activity);
    private final BrowserWebViewClient client = (BrowserWebViewClient) shadowOf(webView).getWebViewClient();
    /**
     * Taken after the page opens, so only toasts raised by the test's own calls are counted.
     */
    private final int toastsAtStart = ShadowToast.shownToastCount();

    @Test
    public void bridgeUrlStopsAtTheHiddenActionName() {
        activity.receiveUrl("vbridge://call/{\"message\":\"hi\"}?action=showToast&target=onToast");
        activity.process();
        // the action's query name is hidden, so no command is found and the error goes back to the page
        assertEquals(toastsAtStart, ShadowToast.shownToastCount());
        assertEquals(ERROR_RESULT, shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void commandsStopAtTheirHiddenJsonKeysAndServiceNames() {
        // Each row holds a command name and the JSON parameters it gets; reportNetworkType takes
        // an empty string.
        String[][] calls = {
                {"showToast", "{\"message\":\"hi\",\"duration\":\"1\"}"},
                {"copyText", "{\"text\":\"coupon\"}"},
                {"queryAppInfo", "{\"packageName\":\"com.talnora.ads.nearme.vivo\"}"},
                {"openUrl", "{\"url\":\"market://details?id=a.b\",\"packageName\":\"a.b\"}"},
                {"launchApp", "{\"packageName\":\"a.b\"}"},
                {"openBrowser", "{\"url\":\"https://ads.example.test\"}"},
                {"addPendingUrl", "{\"url\":\"onLeave\"}"},
                {"removePendingUrl", "{\"url\":\"onLeave\"}"},
                {"setOrientation", "{\"landscape\":\"0\"}"},
                {"reportNetworkType", ""}};
        for (String[] call : calls) {
            client.invokeBridgeMethod(call[0], call[1], "onResult");
            // The command name is the failure message, so a failing row is named. Each call
            // replaces the last evaluated script, so every row is checked on its own.
            assertEquals(call[0], ERROR_RESULT, shadowOf(webView).getLastEvaluatedJavascript());
        }
        assertEquals(toastsAtStart, ShadowToast.shownToastCount());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertFalse(clipboard.hasPrimaryClip());
        // No command in the table started an activity, the openUrl, launchApp and openBrowser rows
        // included.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());

        // these catch their own errors: no full screen, the view stays enabled
        client.invokeBridgeMethod("setStatusBarMode", "{\"mode\":\"1\"}", "onResult");
        client.invokeBridgeMethod("setWebViewEnabled", "{\"enabled\":\"0\"}", "onResult");
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The view stays enabled although the call asked for enabled 0.
        assertTrue(webView.isEnabled());

        // the keyboard's service name is hidden: hiding it fails when the posted task runs
        client.invokeBridgeMethod("hideKeyboard", "", "onResult");
        // hideKeyboard posts its work, so the call itself returns normally and the
        // NullPointerException surfaces only when idle() runs the posted task.
        assertThrows(NullPointerException.class, () -> shadowOf(Looper.getMainLooper()).idle());
    }

    @Test
    public void closePageCloses() {
        client.invokeBridgeMethod("closePage", "{\"target\":\"onClose\"}", "onClose");
        // closePage finishes the activity during the call, with no looper idle needed.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closePageWithoutParametersCloses() {
        client.invokeBridgeMethod("closePage", "", "onClose");
        assertTrue(activity.isFinishing());
        // Null means nothing was evaluated: with empty parameters no callback is sent to the page.
        assertNull(shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void navigateBackWithoutPendingUrlsLeavesThePage() {
        client.invokeBridgeMethod("navigateBack", "", "onBack");
        assertFalse(activity.isFinishing());
        // navigateBack posts the finish, so the page stays open until the main looper runs it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
