/*
 * Robolectric tests of the app's start and game screen. They cover the application's ad helper
 * setup, the splash screen's permission, ad and timeout paths, the game screen's banner refresh
 * and exit dialog, interstitial display and remote ad configs. Tests that need ads build a
 * SdkTestSupport from a temporary folder and an ad reply; it has a server whose requests the tests
 * read, and tearDown stops that server. Static state on VivoAdHelper and VivoAdController is
 * shared between tests, so tests that change refreshInterval set it back.
 */
package com.talnora.ads.nearme.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.HiddenStringStop;
import com.vivo.ad.dialog.AppAdDialog;
import com.vivo.mobad.activity.SplashActivity;
import com.vivo.mobilead.SdkTestSupport;
import com.vivo.unionsdk.ConnectionStatus;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * One splash ad (adType 2, id s1) with a title and one image.
     */
    static final String SPLASH_AD = "{\"ads\":[{\"posId\":\"\",\"adType\":2,\"id\":\"s1\",\"adStyle\":1,"
            + "\"material\":{\"title\":\"Splash\",\"imageUrls\":[\"${server}/files/img.png\"]}}]}";
    /**
     * One interstitial ad (adType 4, id i1) with a title, a description and one image.
     */
    static final String INTERSTITIAL_AD = "{\"ads\":[{\"posId\":\"\",\"adType\":4,\"id\":\"i1\",\"adStyle\":1,"
            + "\"material\":{\"title\":\"Title\",\"desc\":\"Desc\",\"imageUrls\":[\"${server}/files/img.png\"]}}]}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private SdkTestSupport support;

    @After
    public void tearDown() {
        // Only tests that built a SdkTestSupport have a server to stop.
        if (support != null) {
            support.server.stop();
        }
    }

    private static Intent nextStarted(SplashActivity splash) {
        // Returns and removes the next started intent, so repeated calls see later starts, and
        // null once none is left.
        return shadowOf(splash).getNextStartedActivity();
    }

    private static UnityPlayerActivity gameScreen() {
        // setup runs the activity through create, start and resume.
        return Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    @Test
    public void appStartInitsTheAdHelperAndTheGameService() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        assertEquals(UnityPlayerActivity.class, VivoAdHelper.mainActivity);
        assertEquals("", VivoAdHelper.splashPositionId);
        // No game service is installed here: the connection falls back (state 4).
        assertEquals(4, ConnectionStatus.getInstance().getState());
    }

    @Test
    public void splashScreenShowsTheAppAndItsAdThenTheGameScreen() throws Exception {
        // The server answers ad requests with SPLASH_AD.
        support = new SdkTestSupport(folder.getRoot(), SPLASH_AD);
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("Vivo Ads", ((TextView) splash.findViewById(R.id.tv_title)).getText().toString());
        assertNotNull(splash.findViewById(R.id.img_icon).getBackground());
        // The splash screen asks for permissions with request code 1024, which Robolectric records
        // as a REQUEST_PERMISSIONS activity start.
        assertEquals(1024, shadowOf(splash).getLastRequestedPermission().requestCode);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted(splash).getAction());
        // Back and home both return true, so neither one leaves the splash screen.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));
        // No ad while the permission request waits for its answer.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull(nextStarted(splash));
        assertTrue(support.server.requests().isEmpty());
        // Granting the permissions is what lets the ad request start.
        SdkTestSupport.answerPermissions(splash, true);

        // Waits until the ad reports event 1. The game screen is not started yet; it needs up to
        // five more seconds of main-looper time.
        SdkTestSupport.waitFor(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("ad event 1")));
        assertNull(nextStarted(splash));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(UnityPlayerActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        // The splash screen finishes once it has handed over to the game screen.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashScreenGoesOnWithoutAnAd() throws Exception {
        // With an empty ad list, the splash screen still finishes and starts the game screen.
        support = new SdkTestSupport(folder.getRoot(), "{\"ads\":[]}");
        final SplashActivity splash = SdkTestSupport.startSplash(true);
        SdkTestSupport.waitFor(splash::isFinishing);
        assertEquals(UnityPlayerActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void splashScreenGoesOnAfterItsTimeout() throws Exception {
        // Port 0 takes a free port, and the socket never answers. The ad request gets no reply, so
        // only the splash timeout, within five seconds, can move on.
        try (ServerSocket silent = new ServerSocket(0)) {
            VivoAdHelper.helper.refreshInterval = 0;
            com.vivo.mobilead.model.Constants.useTestServer("http://127.0.0.1:" + silent.getLocalPort());
            SplashActivity splash = SdkTestSupport.startSplash(true);
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            assertEquals(UnityPlayerActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        }
    }

    @Test
    public void gameScreenBannerRefreshesAndStopsAtItsHiddenConfig() throws Exception {
        Thread.sleep(2100); // a refresh loads only 2 s after the last one
        UnityPlayerActivity game = gameScreen();
        VivoAdController controller = VivoAdController.getInstance();
        // The game screen puts the banner container into its layout.
        assertTrue(controller.bannerContainer.getParent() != null);
        // The config comes through a hidden class name: "" comes back, which is error 3.
        SdkTestSupport.waitFor(() -> ShadowLog.getLogs().stream().anyMatch(l -> "banner error 3".equals(l.msg)));
        // The next refresh comes 5 to 7 s later.
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Both bounds are measured from uptime, so a task scheduled 6000 ms ahead passes both.
        assertTrue(main.getNextScheduledTaskTime().toMillis() - android.os.SystemClock.uptimeMillis() >= 5000);
        assertTrue(main.getNextScheduledTaskTime().toMillis() - android.os.SystemClock.uptimeMillis() <= 7000);

        // With refreshInterval -1, no new refresh is scheduled, so after seven seconds the main
        // looper has no task left and its next task time is zero.
        VivoAdHelper.helper.refreshInterval = -1;
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        assertEquals(java.time.Duration.ZERO, main.getNextScheduledTaskTime());
        // Set back because VivoAdHelper.helper is shared with later tests.
        VivoAdHelper.helper.refreshInterval = 0;

        // A banner ad that has loaded (BannerAdView's onAdDismissed) shows the container that BannerConfigCallback hid.
        controller.bannerContainer.setVisibility(View.GONE);
        new BannerListener(VivoAdHelper.helper, null, game, false, "", controller.bannerContainer).onAdDismissed();
        assertEquals(View.VISIBLE, controller.bannerContainer.getVisibility());
        // A closed banner (4) is released.
        View banner = new View(game);
        controller.bannerContainer.addView(banner);
        VivoAdHelper.helper.bannerView = banner;
        new AdStateListener(controller).onEvent(4);
        assertNull(banner.getParent());
        // A click (1) only counts while no interstitial is ready.
        AdStateListener listener = new AdStateListener(controller);
        // Read first, because clickCount is shared static state and may already be above zero.
        long clicks = controller.clickCount;
        listener.onEvent(1);
        listener.onEvent(1);
        assertEquals(clicks + 2, controller.clickCount);
    }

    @Test
    public void interstitialAtStartStopsAtTheDialogsHiddenColour() throws Exception {
        support = new SdkTestSupport(folder.getRoot(), INTERSTITIAL_AD);
        VivoAdController controller = VivoAdController.getInstance();
        // The screen is only created, not resumed, before the main looper is idled to run its
        // queued tasks.
        controller.activity = Robolectric.buildActivity(UnityPlayerActivity.class).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        try {
            // waitFor never succeeds here, so the test can end only through an exception. The
            // expected StringIndexOutOfBoundsException passes, and any other exception fails the
            // test.
            SdkTestSupport.waitFor(() -> false);
        } catch (StringIndexOutOfBoundsException stop) {
            // Ready (3) asks to show it, and showing stops at the dialog's hidden background colour.
            assertEquals("initViews", HiddenStringStop.frameOf(stop, AppAdDialog.class.getName()).getMethodName());
            // Also looks up a VivoAdController$3 frame in the same trace.
            HiddenStringStop.frameOf(stop, VivoAdController.class.getName() + "$3");
            return;
        }
        // Reached only when waitFor returns normally.
        throw new AssertionError("the interstitial was not shown");
    }

    @Test
    public void readyInterstitialAfterABannerEventStopsAtTheHiddenForegroundCheck() throws Exception {
        support = new SdkTestSupport(folder.getRoot(), INTERSTITIAL_AD);
        VivoAdController controller = VivoAdController.getInstance();
        controller.activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        VivoAdHelper.loadInterstitial(controller.activity, event -> { }, "");
        // Waits until the interstitial loaded from the test server is ready.
        SdkTestSupport.waitFor(VivoAdHelper::isInterstitialReady);
        try {
            // Event 3 with a ready interstitial goes to the foreground check, which must throw;
            // returning normally fails the test.
            new AdStateListener(controller).onEvent(3);
            throw new AssertionError("the foreground check passed");
        } catch (NullPointerException stop) {
            // The activity manager's service name is hidden.
            assertEquals("isAppForeground", HiddenStringStop.frameOf(stop, VivoAdController.class.getName()).getMethodName());
        }
        // Destroys the interstitial so that later tests start with none ready.
        VivoAdHelper.destroyInterstitial();
    }

    @Test
    public void gameScreenTasksEndWithTheScreen() {
        VivoAdController controller = VivoAdController.getInstance();
        ActivityController<UnityPlayerActivity> screen = Robolectric.buildActivity(UnityPlayerActivity.class).create();
        // Creating the game screen schedules both tasks on the controller's handler, and
        // destroying it must remove them.
        assertTrue(controller.handler.hasCallbacks(controller.refreshTask));
        assertTrue(controller.handler.hasCallbacks(controller.loadTask));
        screen.destroy();
        assertFalse(controller.handler.hasCallbacks(controller.refreshTask));
        assertFalse(controller.handler.hasCallbacks(controller.loadTask));
    }

    @Test
    public void exitNeedsASecondBackWithinTwoSeconds() {
        UnityPlayerActivity game = gameScreen();
        // Zero makes the first back press count as the first one within two seconds.
        VivoAdController.getInstance().lastExitTime = 0;
        game.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The first press shows no dialog yet.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("", ShadowToast.getTextOfLatestToast());

        game.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // A second press right away opens the exit dialog, and its negative button keeps the game
        // running.
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(game.isFinishing());

        // A third press opens the dialog again, and its positive button finishes the game screen.
        game.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
    }

    @Test
    public void remoteAdConfig() throws Exception {
        final StringBuilder result = new StringBuilder("unset");
        VivoSdkLoader.fetch(RuntimeEnvironment.getApplication(), "app", r -> result.replace(0, result.length(), r));
        // Waits until the fetch callback has replaced "unset" with an empty reply.
        SdkTestSupport.waitFor(() -> result.length() == 0);

        final StringBuilder errors = new StringBuilder();
        // Records each event as 'e' plus its number and each error as its code, so the sequence of
        // calls shows in one string.
        AdListener listener = new AdListener() {
            @Override
            public void onEvent(int event) {
                errors.append('e').append(event);
            }

            @Override
            public void onError(int code) {
                errors.append(code);
            }
        };
        UnityPlayerActivity game = gameScreen();
        ConfiguredAdLoader helper = new ConfiguredAdLoader();
        new BannerConfigCallback(helper, listener, "", game, VivoAdController.getInstance().bannerContainer).onResult("");
        new FallbackConfigCallback(helper, listener, "", game).onResult("");
        new SplashConfigCallback(helper, listener, "", game).onResult("{}");
        // Each of the three callbacks reports error 3 and no event, which gives "333".
        assertEquals("333", errors.toString());
        // A config's slot list stops at its hidden separators, and a reply that is no JSON fails too: each is reported.
        new BannerConfigCallback(helper, listener, "slot", game, VivoAdController.getInstance().bannerContainer).onResult("{\"\":1}");
        new FallbackConfigCallback(helper, listener, "slot", game).onResult("{\"\":1}");
        new SplashConfigCallback(helper, listener, "slot", game).onResult("{\"\":1}");
        new BannerConfigCallback(helper, listener, "slot", game, VivoAdController.getInstance().bannerContainer).onResult("<html>");
        // Four more reports of error 3 make seven 3s in all.
        assertEquals("3333333", errors.toString());
        // Failed configs leave the helper's config sources unset.
        assertNull(helper.config.source);
        assertNull(helper.fallbackConfig.source);
    }
}
