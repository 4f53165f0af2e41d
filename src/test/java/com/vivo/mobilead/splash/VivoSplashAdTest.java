/*
 * Starts SplashActivity through SdkTestSupport.startSplash and follows its ad until it hands over
 * to UnityPlayerActivity and finishes. setUp starts a local server with ADS and tearDown stops it.
 * The content frame's child count tells whether the ad is on screen: one child without it, two
 * with it, the ad being the second.
 */
package com.vivo.mobilead.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.talnora.ads.nearme.vivo.UnityPlayerActivity;
import com.vivo.ad.view.AdImageView;
import com.vivo.mobad.activity.SplashActivity;
import com.vivo.mobilead.SdkTestSupport;
import com.vivo.mobilead.model.Constants;
import com.vivo.web.bridge.LandingPageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.Callable;

/** The splash ad as SplashActivity loads it (its position id is hidden, so the server's ad is filed under ""). */
@RunWith(RobolectricTestRunner.class)
public class VivoSplashAdTest {
    private static final String ADS = "{\"ads\":[{\"posId\":\"\",\"adType\":2,\"id\":\"s1\",\"adStyle\":1,"
            + "\"linkUrl\":\"${server}/files/page.html\",\"material\":{\"imageUrls\":[\"${server}/files/img.png\"]}}]}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private SdkTestSupport support;
    private SplashActivity activity;

    @Before
    public void setUp() throws Exception {
        support = new SdkTestSupport(folder.getRoot(), ADS);
    }

    @After
    public void tearDown() {
        support.server.stop();
    }

    private ViewGroup content() {
        return (ViewGroup) activity.findViewById(android.R.id.content);
    }

    /**
     * The game counts as started when the next activity the splash launched is UnityPlayerActivity
     * and the splash is finishing.
     */
    private void assertWentToGame() {
        assertEquals(UnityPlayerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adIsShownClickedAndDismissedThenTheGameStarts() throws Exception {
        // The ad arrives after startSplash returns, so the test waits until the content frame
        // holds two children.
        activity = SdkTestSupport.startSplash(true);
        SdkTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return content().getChildCount() == 2;
            }
        });
        View image = ((ViewGroup) content().getChildAt(1)).getChildAt(0);
        assertTrue(image instanceof AdImageView);
        // A click opens LandingPageActivity but leaves the splash running; only the display time
        // ends it.
        image.performClick();
        assertEquals(LandingPageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.isFinishing());

        // Advancing the main looper by VivoSplashAd.DISPLAY_MILLIS removes the ad view and moves
        // on to the game.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(VivoSplashAd.DISPLAY_MILLIS));
        assertEquals(1, content().getChildCount());
        assertWentToGame();
    }

    @Test
    public void noAdGoesStraightToTheGame() throws Exception {
        // With an empty ad list the splash finishes on its own and never adds an ad view.
        support.writeAds("{\"ads\":[]}");
        activity = SdkTestSupport.startSplash(true);
        SdkTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals(1, content().getChildCount());
        assertWentToGame();
    }

    /** A server that never answers: the ad's 3 s fetch timeout ends the splash before the screen's own 5 s one. */
    @Test
    public void fetchTimeoutEndsTheSplash() throws Exception {
        // A listening socket with a backlog of 1 that never accepts or answers; useTestServer
        // points the SDK's requests at it.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            Constants.useTestServer("http://127.0.0.1:" + silent.getLocalPort());
            activity = SdkTestSupport.startSplash(true);
            // At 2900 ms the splash is still up; the next 100 ms reach 3000 ms, where the ad's
            // fetch timeout hands over to the game.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
            assertFalse(activity.isFinishing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertWentToGame();
        }
    }
}
