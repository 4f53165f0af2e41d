package com.vivo.mobilead.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.vivo.ad.HiddenStringStop;
import com.vivo.ad.banner.BannerAdListener;
import com.vivo.ad.model.AdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VivoBannerAdTest {

    /** The banner builds its views before it loads; it stops at the hidden colour of its tag bar. */
    @Test
    public void bannerStopsAtHiddenColourWhileBuildingItsViews() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        try {
            // The constructor builds the views, so the stop comes from this expression and the
            // object is never assigned.
            new VivoBannerAd(activity, new BannerAdParams.Builder("banner-1").setRefreshIntervalSeconds(120).build(),
                    new BannerAdListener() {
                        public void onAdShow() { events.add("show"); }
                        public void onAdFailed(AdError error) { events.add("failed"); }
                        public void onAdClick() { events.add("click"); }
                        public void onAdClosed() { events.add("closed"); }
                        public void onAdDismissed() { events.add("dismissed"); }
                    });
            fail("the hidden colour parses");
        } catch (StringIndexOutOfBoundsException stop) {
            StackTraceElement where = HiddenStringStop.frameOf(stop, "com.vivo.ad.banner.BannerAdView");
            assertEquals("initViews", where.getMethodName());
            assertEquals(286, where.getLineNumber());
            // No callback has run, because building the views stops before any load.
            assertTrue(events.isEmpty());
        }
    }
}
