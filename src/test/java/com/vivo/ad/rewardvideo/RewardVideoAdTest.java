/*
 * Tests RewardVideoAd and its VideoPlayerView against the local ad server under Robolectric. load
 * builds a fresh activity and ad, starts loading and runs the looper until the first listener
 * event. When an ad is served, building the video screen throws inside that wait, after ready has
 * been recorded. The ad listener and the player callback both write to the same events list, so
 * each test reads one combined sequence.
 */
package com.vivo.ad.rewardvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.vivo.ad.HiddenStringStop;
import com.vivo.ad.dialog.InterstitialAdListener;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.SdkTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdTest {
    /**
     * One type-9 ad for reward-1 whose image, icon and video URLs point at the server's files.
     */
    private static final String ADS = "{\"ads\":[{\"posId\":\"reward-1\",\"adType\":9,\"id\":\"r1\",\"adStyle\":2,"
            + "\"material\":{\"title\":\"Title\",\"imageUrls\":[\"${server}/files/img.png\"],"
            + "\"iconUrl\":\"${server}/files/img.png\",\"videoUrl\":\"${server}/files/ad.mp4\"}}]}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private SdkTestSupport support;
    private final List<String> events = new ArrayList<>();
    private RewardVideoAd ad;

    @Before
    public void setUp() throws Exception {
        support = new SdkTestSupport(folder.getRoot(), ADS);
    }

    @After
    public void tearDown() {
        support.server.stop();
    }

    private void load() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ad = new RewardVideoAd(activity, "reward-1", new InterstitialAdListener() {
            public void onAdReady() { events.add("ready"); }
            public void onAdDisplayed() { events.add("displayed"); }
            public void onAdShow() { events.add("show"); }
            public void onAdFailed(AdError error) { events.add("failed " + error.getErrorCode()); }
            public void onAdClick() { events.add("click"); }
            public void onAdClosed() { events.add("closed"); }
        });
        ad.load();
        // Waits for either outcome, ready or failed, because either one is the first event.
        SdkTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !events.isEmpty();
            }
        });
    }

    /** The loaded ad is reported ready; the video screen stops at the hidden colour of its tag bar. Past it, the
     * player's start, which comes again on every resume, is one show. */
    @Test
    public void loadedAdStopsAtHiddenColourOfTheVideoScreen() throws Exception {
        try {
            // The stop is thrown while waitFor runs the looper, so it comes out of load itself.
            load();
            fail("the hidden colour parses");
        } catch (StringIndexOutOfBoundsException stop) {
            StackTraceElement where = HiddenStringStop.frameOf(stop, RewardVideoView.class.getName());
            assertEquals("initViews", where.getMethodName());
            assertEquals(140, where.getLineNumber());
            // ready was recorded before the screen build stopped.
            assertEquals("[ready]", events.toString());
        }
        ad.onPlayStart();
        // The second start, as on a resume, adds no event, so the sequence holds exactly one show.
        ad.onPlayStart();
        assertEquals("[ready, show]", events.toString());
    }

    @Test
    public void reportsFailureWhenTheServerHasNoAd() throws Exception {
        support.writeAds("{\"ads\":[]}");
        load();
        // An empty server answer gives code 108, the same code as the interstitial's no-ad case.
        assertEquals("[failed 108]", events.toString());
    }

    /** The player reports start and play once, play again on resume, and is then playing; loading a video stops at the hidden audio service
     * name while it releases the previous player. */
    @Test
    public void playerReportsItsStatesAndStopsAtHiddenAudioService() {
        // Used directly, without an ad, so only the player's callbacks reach events.
        VideoPlayerView player = new VideoPlayerView(RuntimeEnvironment.getApplication());
        player.setVideoPlayCallBack(new VideoPlayCallback() {
            public void onVideoReady() { events.add("ready"); }
            public void onVideoStart() { events.add("start"); }
            public void onVideoPlay() { events.add("play"); }
            public void onVideoCompletion() { events.add("completion"); }
            public void onVideoError(int errorCode, int sectionType, String message) { events.add("error"); }
        });
        // The first startPlay reports start and play, the second reports nothing, and resuming
        // after the pause reports play again: "[start, play, play]".
        player.startPlay();
        player.startPlay();
        player.pausePlay();
        player.resumePlay();
        assertTrue(player.isPlaying());
        assertEquals("[start, play, play]", events.toString());
        try {
            player.setVideoPath(support.url + "/files/ad.mp4");
            fail("the hidden service name resolves");
        } catch (NullPointerException stop) {
            StackTraceElement where = HiddenStringStop.frameOf(stop, VideoPlayerView.class.getName());
            assertEquals("releasePlayer", where.getMethodName());
            assertEquals(78, where.getLineNumber());
        }
    }
}
