/*
 * Loads and shows an InterstitialDialogAd against the local ad server, recording each listener
 * callback as a string in events so that a test can compare the whole callback sequence.
 * loadAndWait starts a load and runs the main looper until events reaches a given size; events is
 * never cleared within a test, so the sizes passed in are running totals.
 */
package com.vivo.ad.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.vivo.ad.HiddenStringStop;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.SdkTestSupport;
import com.vivo.mobilead.interstitial.InterstitialAdParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class InterstitialDialogAdTest {
    /**
     * One ad of type 4 for inter-1, with a title, a description and an image the server can serve.
     */
    private static final String ADS = "{\"ads\":[{\"posId\":\"inter-1\",\"adType\":4,\"id\":\"i1\",\"adStyle\":1,"
            + "\"material\":{\"title\":\"Title\",\"desc\":\"Desc\",\"imageUrls\":[\"${server}/files/img.png\"]}}]}";
    private static final String NO_ADS = "{\"ads\":[]}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private SdkTestSupport support;
    private final List<String> events = new ArrayList<>();
    private InterstitialDialogAd ad;

    @Before
    public void setUp() throws Exception {
        support = new SdkTestSupport(folder.getRoot(), ADS);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ad = new InterstitialDialogAd(activity, new InterstitialAdParams("inter-1"), new InterstitialAdListener() {
            public void onAdReady() { events.add("ready"); }
            public void onAdDisplayed() { events.add("displayed"); }
            public void onAdShow() { events.add("show"); }
            public void onAdFailed(AdError error) { events.add("failed " + error.getErrorCode()); }
            public void onAdClick() { events.add("click"); }
            public void onAdClosed() { events.add("closed"); }
        });
    }

    @After
    public void tearDown() {
        support.server.stop();
    }

    /**
     * eventCount is a total for the test, not the number of new events.
     */
    private void loadAndWait(final int eventCount) throws Exception {
        ad.load();
        SdkTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return events.size() >= eventCount;
            }
        });
    }

    /** A loaded ad is queued and reported ready; showing it stops at the dialog's hidden background colour. */
    @Test
    public void loadsAndShowStopsAtHiddenColourOfTheDialog() throws Exception {
        // With an ad available, a single load produces exactly one event, ready.
        loadAndWait(1);
        assertEquals("[ready]", events.toString());
        try {
            ad.show();
            fail("the hidden colour parses");
        } catch (StringIndexOutOfBoundsException stop) {
            StackTraceElement where = HiddenStringStop.frameOf(stop, AppAdDialog.class.getName());
            assertEquals("initViews", where.getMethodName());
            assertEquals(297, where.getLineNumber());
        }
    }

    /** A failed load is reported once; while an ad waits in the queue, a failed load reports ready instead. */
    @Test
    public void failuresAreReportedOnceAndNotWhileAnAdIsQueued() throws Exception {
        support.writeAds(NO_ADS);
        // Showing before any load finds nothing queued and adds no event of its own, as the final
        // sequence shows.
        ad.show();
        // The first load gets no ads and reports "failed 108".
        loadAndWait(1);
        ad.load();
        // The second failing load is confirmed by the server's request count, because it adds no
        // event of its own.
        SdkTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return support.server.requests().size() >= 2;
            }
        });
        // Gives a late failure callback time to arrive; none is expected, because a failure is
        // reported only once.
        Thread.sleep(200);
        support.writeAds(ADS);
        // With ads served again, the load adds "ready" as the second event.
        loadAndWait(2);
        support.writeAds(NO_ADS);
        // With no ads while an ad waits in the queue, the failed load reports "ready" again
        // instead of a failure.
        loadAndWait(3);
        assertEquals("[failed 108, ready, ready]", events.toString());
    }
}
