/*
 * Checks native ad loading end to end against a local server. A VivoNativeAd request goes through
 * a NativeAdBinder whose AdListener callbacks are written as strings into events. Results are read
 * both from the views placed in container and from the requests the server logged. setUp starts
 * the server with ADS before initSdk, so a test can swap the served ads with writeAds before
 * calling loadAndWait.
 */
package com.vivo.mobilead.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.ads.nearme.vivo.AdListener;
import com.talnora.ads.nearme.vivo.R;
import com.talnora.ads.nearme.vivo.ConfiguredAdLoader;
import com.talnora.ads.nearme.vivo.NativeAdBinder;
import com.vivo.mobilead.SdkTestSupport;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.web.bridge.LandingPageActivity;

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

/** The native ad as the config's native slot loads it, through NativeAdBinder, laid out in the app's own layout. */
@RunWith(RobolectricTestRunner.class)
public class VivoNativeAdTest {
    /**
     * One native ad for native-1 with a landing page, a logo and a material holding a title and an
     * image; the logo URL differs from the image URL only by its query, so the two downloads can
     * be checked separately.
     */
    private static final String ADS = "{\"ads\":[{\"posId\":\"native-1\",\"adType\":5,\"id\":\"n1\",\"adStyle\":1,"
            + "\"linkUrl\":\"${server}/files/page.html\",\"adLogo\":\"${server}/files/img.png?logo\","
            + "\"material\":{\"title\":\"Title\",\"imageUrls\":[\"${server}/files/img.png\"]}}]}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private SdkTestSupport support;
    /**
     * Listener callbacks in arrival order as "event N" or "error N"; the tests compare the whole
     * list as one string.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private LinearLayout container;

    @Before
    public void setUp() throws Exception {
        support = new SdkTestSupport(folder.getRoot(), ADS);
        SdkTestSupport.initSdk();
    }

    @After
    public void tearDown() {
        support.server.stop();
    }

    /**
     * Builds a fresh activity and container on each call, so a second load in the same test lays
     * out into new views, then blocks until the listener has reported at least one callback.
     */
    private void loadAndWait() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new LinearLayout(activity);
        int icon = R.id.img_icon;
        int title = R.id.tv_title;
        int desc = R.id.tv_desc;
        // loadAd only starts the request; the outcome arrives later through onEvent or onError,
        // which is why the waitFor below is needed.
        new VivoNativeAd(activity, new NativeAdParams.Builder("native-1").build(), new NativeAdBinder(
                new ConfiguredAdLoader(), new AdListener() {
                    public void onEvent(int event) {
                        events.add("event " + event);
                    }

                    public void onError(int code) {
                        events.add("error " + code);
                    }
                }, activity, "native-1", false, R.layout.oppo_activity_splash, container, icon, title, desc, icon,
                title, desc, icon, "", 0)).loadAd();
        SdkTestSupport.waitFor(() -> !events.isEmpty());
    }

    /** The ad is laid out with its image and logo downloaded; its click opens its page and is reported. */
    @Test
    public void loadsTheAdWithItsImageAndLogoAndOpensItsClick() throws Exception {
        loadAndWait();
        // A successful load reports event 3 alone before any interaction.
        assertEquals("[event 3]", events.toString());
        assertEquals("Title", ((TextView) container.findViewById(R.id.tv_title)).getText().toString());
        // MaterialHelper returns bitmaps for both the image URL and the logo URL once the load has
        // finished.
        assertNotNull(MaterialHelper.from().getBitmap(support.url + "/files/img.png"));
        assertNotNull(MaterialHelper.from().getBitmap(support.url + "/files/img.png?logo"));

        // Clicking the first child of container reports event 1 at once, starts
        // LandingPageActivity and later sends a click event carrying the position id.
        container.getChildAt(0).performClick();
        assertEquals("[event 3, event 1]", events.toString());
        assertEquals(LandingPageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        SdkTestSupport.waitFor(() -> support.find("/event?event=click&") != null);
        assertTrue(support.find("/event?event=click&").contains("posId=native-1"));
    }

    /** No ad is error 108; an ad without material is the material error 105, reported with its request id. */
    @Test
    public void reportsNoAdAndAnAdWithoutMaterial() throws Exception {
        // An empty ad list ends the load with error 108 and no event.
        support.writeAds("{\"ads\":[]}");
        loadAndWait();
        assertEquals("[error 108]", events.toString());

        events.clear();
        // An ad with no material block ends the load with error 105.
        support.writeAds("{\"ads\":[{\"posId\":\"native-1\",\"adType\":5,\"id\":\"n2\"}]}");
        loadAndWait();
        assertEquals("[error 105]", events.toString());
        // The last /ad? request in the log wins, so the request id comes from the second load, not
        // the first.
        String adRequest = null;
        for (String request : support.server.requests()) {
            adRequest = request.startsWith("/ad?") ? request : adRequest;
        }
        // The regex keeps only the requestId query value, which the request_failed report must
        // repeat together with code=105.
        final String requestId = adRequest.replaceAll(".*requestId=([^&]*).*", "$1");
        SdkTestSupport.waitFor(() -> support.server.requests().stream().anyMatch(r -> r.startsWith("/event?event=request_failed&")
                && r.contains("code=105") && r.contains("requestId=" + requestId)));
    }
}
