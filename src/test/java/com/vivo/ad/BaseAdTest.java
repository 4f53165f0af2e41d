/*
 * Drives BaseAd end to end against a local ad server: fetching ads for one position, downloading
 * material, sending show reports and third-party trackers, carrying ad data into errors, and
 * routing clicks. setUp writes the ads JSON, starts the server, initialises the SDK and wraps a
 * new activity in an anonymous BaseAd whose type, 3, matches both the JSON and the request paths
 * checked below. Every fetch clears the result lists and then waits until a callback adds
 * something to errors; a success adds null there as a marker, so errors.get(0) == null means the
 * fetch succeeded.
 */
package com.vivo.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.SdkTestSupport;
import com.vivo.mobilead.cache2.AppUsageMonitor;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.net.RequestTaskUtil;
import com.vivo.web.bridge.LandingPageActivity;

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

@RunWith(RobolectricTestRunner.class)
public class BaseAdTest {
    /**
     * Two ads for p1 and one for p2: a web ad with a title, an image that exists and a show
     * tracker; an app ad whose image, none.png, is never written and which carries auto-download
     * and a deeplink; and "other", which a fetch for p1 must not return.
     */
    private static final String ADS = "{\"ads\":["
            + "{\"posId\":\"p1\",\"adType\":3,\"id\":\"a1\",\"adStyle\":1,\"linkUrl\":\"${server}/files/page.html\","
            + "\"material\":{\"title\":\"Title one\",\"imageUrls\":[\"${server}/files/img.png\"]},"
            + "\"trackers\":{\"SHOW\":[\"${server}/track?e=show\"]}},"
            + "{\"posId\":\"p1\",\"adType\":3,\"id\":\"a2\",\"adStyle\":2,\"material\":{\"imageUrls\":[\"${server}/files/none.png\"]},"
            + "\"appInfo\":{\"appPackage\":\"com.example.game\",\"downloadUrl\":\"${server}/files/game.apk\",\"autoDownload\":true},"
            + "\"deeplink\":{\"url\":\"game://open\",\"status\":1}},"
            + "{\"posId\":\"p2\",\"adType\":3,\"id\":\"other\"}]}";

    /**
     * Holds img.png and ads.json for the server, and is emptied after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private SdkTestSupport support;
    private final List<ADItemData> ads = new ArrayList<>();
    private final List<AdError> errors = new ArrayList<>();
    private BaseAd ad;

    @Before
    public void setUp() throws Exception {
        support = new SdkTestSupport(folder.getRoot(), ADS);
        // The returned stop is ignored; the tests only need the SDK state that init leaves behind.
        SdkTestSupport.initSdk();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ad = new BaseAd(activity, "p1") {
            @Override
            public String getReportAdType() {
                return "3";
            }

            @Override
            public int getAdType() {
                return 3;
            }

            @Override
            public void fetchADSuccess(List<ADItemData> list) {
                ads.addAll(list);
                // Adding null lets fetch wait on one list for both outcomes.
                errors.add(null);
            }

            @Override
            public void fetchADFailure(AdError error) {
                errors.add(error);
            }
        };
    }

    @After
    public void tearDown() {
        // Stops each test's server so it cannot answer requests from the next test.
        support.server.stop();
    }

    /**
     * Clearing both lists first prevents a previous fetch's results from ending this wait early;
     * waitFor fails after 5 seconds.
     */
    private void fetch() throws Exception {
        errors.clear();
        ads.clear();
        ad.fetchAd(3);
        SdkTestSupport.waitFor(() -> !errors.isEmpty());
    }

    @Test
    public void fetchesTwoAdsThenNoneThenFailsWithTheRequestId() throws Exception {
        fetch();
        // Only the two p1 ads are delivered; the p2 ad is not among them.
        assertEquals(2, ads.size());
        assertEquals("Title one", ads.get(0).getAdMaterial().getTitle());
        assertTrue(ads.get(1).isAppAd());
        String requestId = ads.get(0).getRequestID();
        // The ad request carries the position, the type and the same request id the returned ads
        // hold, which ties requests to their results.
        assertNotNull(support.find("/ad?posId=p1&adType=3&requestId=" + requestId));

        // material download, show report and its third-party tracker
        final List<ADItemData> loaded = new ArrayList<>();
        // onFail does nothing here, so a failed download shows up as a timeout in the wait below.
        ad.fetchADMaterial(ads.get(0), new RequestTaskUtil.ADMaterialsLoadListener() {
            @Override
            public void onSuccess(ADItemData itemData) {
                loaded.add(itemData);
            }

            @Override
            public void onFail(AdError error, long costMs) {
            }
        });
        SdkTestSupport.waitFor(() -> !loaded.isEmpty());
        // The downloaded image is cached under its URL, so MaterialHelper can hand the bitmap back
        // by that key.
        assertNotNull(MaterialHelper.from().getBitmap(ads.get(0).getAdMaterial().getImageUrls().get(0)));
        ad.reportAdShow(ads.get(0), 1, 2, 3, 4);
        // The four -999 values must leave no cx1 parameter in the tracker URL, while the last four
        // values become sx1=1 up to sy2=4, as the check below expects.
        ad.reportAdThirdPartyEvent(ads.get(0), Constants.AdEventType.SHOW, -999, -999, -999, -999, 1, 2, 3, 4);
        // Both reports are sent asynchronously, so the test waits for both; the trailing "&"
        // requires more parameters after the event name.
        SdkTestSupport.waitFor(() -> support.find("/event?event=show&") != null && support.find("/track?e=show&") != null);
        assertTrue(support.find("/event?event=show&").contains("requestId=" + requestId));
        String tracker = support.find("/track?e=show&");
        assertTrue(tracker.contains("sx1=1") && tracker.contains("sy2=4") && !tracker.contains("cx1"));

        // An empty ads list counts as success: the null marker arrives and no ads do.
        support.writeAds("{\"ads\":[]}");
        fetch();
        assertEquals(null, errors.get(0));
        assertTrue(ads.isEmpty());

        // Invalid JSON makes the fetch fail with REQUEST_FAILED and a message containing 500, and
        // the error still carries the request id the server received.
        support.writeAds("not json");
        fetch();
        AdError error = errors.get(0);
        assertEquals(RequestTaskUtil.REQUEST_FAILED, error.getErrorCode());
        assertTrue(error.getErrorMsg().contains("500"));
        assertNotNull(support.find("/ad?posId=p1&adType=3&requestId=" + error.getRequestId()));
    }

    @Test
    public void missingMaterialIsALoadErrorOfTheAd() throws Exception {
        fetch();
        // This ad's image, none.png, was never written, so its material download must fail.
        final ADItemData app = ads.get(1);
        final List<AdError> failures = new ArrayList<>();
        ad.fetchADMaterial(app, new RequestTaskUtil.ADMaterialsLoadListener() {
            @Override
            public void onSuccess(ADItemData itemData) {
            }

            @Override
            public void onFail(AdError error, long costMs) {
                // translateMDLoadAdError turns the material failure into an ad-level error, code
                // 105, carrying the ad's request id.
                failures.add(ad.translateMDLoadAdError(app, error));
            }
        });
        SdkTestSupport.waitFor(() -> !failures.isEmpty());
        assertEquals(105, failures.get(0).getErrorCode());
        assertEquals(app.getRequestID(), failures.get(0).getRequestId());
        // A failed download leaves nothing cached under the image URL.
        assertNull(MaterialHelper.from().getBitmap(app.getAdMaterial().getImageUrls().get(0)));

        AdError noId = new AdError(108, "none");
        // An error without a request id gets the ad's id; an error that already has one, "r",
        // keeps it.
        assertEquals(app.getRequestID(), ad.carryADInfoToADError(app, noId).getRequestId());
        assertEquals("r", ad.carryADInfoToADError(app, new AdError(1, "m", "r")).getRequestId());
        // "Title one" has 9 characters, so it is cut to its first 8, "Title on", and "..." is
        // added; "short" fits within 8 and comes back unchanged.
        assertEquals("Title on...", ad.getFitString("Title one", 8));
        assertEquals("short", ad.getFitString("short", 8));
    }

    @Test
    public void clickOpensWhatTheAdPointsTo() throws Exception {
        fetch();
        AppUsageMonitor.getInstance().setEnabled(false); // its own test follows the install
        ADItemData web = ads.get(0);
        ADItemData app = ads.get(1);
        Activity activity = (Activity) ad.mContext;

        // A web ad opens LandingPageActivity with the ad's link URL as EXTRA_URL.
        ad.dealClick(web, false);
        Intent landing = shadowOf(activity).getNextStartedActivity();
        assertEquals(LandingPageActivity.class.getName(), landing.getComponent().getClassName());
        assertEquals(web.getLinkUrl(), landing.getStringExtra(LandingPageActivity.EXTRA_URL));

        // not installed: a click on the button downloads at once, a click on the body opens the download page
        assertTrue(app.getNormalAppInfo().isAutoDownLoad(true));
        assertFalse(app.getNormalAppInfo().isAutoDownLoad(false));
        // A button click on an app that is not installed starts an ACTION_VIEW intent whose data
        // is the download URL.
        ad.dealClick(app, true);
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(app.getNormalAppInfo().getDownloadUrl(), download.getDataString());
        // A body click opens the landing page with the download URL instead.
        ad.dealClick(app, false);
        assertEquals(app.getNormalAppInfo().getDownloadUrl(),
                shadowOf(activity).getNextStartedActivity().getStringExtra(LandingPageActivity.EXTRA_URL));

        // Once the package is installed, a button click follows the deeplink instead of
        // downloading.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.game";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        ad.dealClick(app, true);
        assertEquals("game://open", shadowOf(activity).getNextStartedActivity().getDataString());
        // Re-enabled so that later tests see the monitor switched on.
        AppUsageMonitor.getInstance().setEnabled(true);
    }
}
