package com.vivo.mobilead.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.SdkTestSupport;
import com.vivo.mobilead.marterial.MaterialHelper;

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
public class VivoNativeAdTest {
    private static final String ADS = "{\"ads\":[{\"posId\":\"native-1\",\"adType\":5,\"id\":\"n1\",\"adStyle\":1,"
            + "\"material\":{\"title\":\"Title\",\"imageUrls\":[\"${server}/files/img.png\"]}}]}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private SdkTestSupport support;
    private final List<String> events = new ArrayList<>();
    private final List<ADItemData> loaded = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        support = new SdkTestSupport(folder.getRoot(), ADS);
    }

    @After
    public void tearDown() {
        support.server.stop();
    }

    private void loadAndWait() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new VivoNativeAd(activity, new NativeAdParams.Builder("native-1").build(), new NativeAdListener() {
            public void onADLoaded(List<ADItemData> ads) {
                loaded.addAll(ads);
                events.add("loaded");
            }

            public void onNoAD(AdError error) {
                events.add("no ad " + error.getErrorCode());
            }
        }).loadAd();
        SdkTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !events.isEmpty();
            }
        });
    }

    /** The listener gets the ads of the position, their image already downloaded. */
    @Test
    public void loadsTheAdWithItsImage() throws Exception {
        loadAndWait();
        assertEquals("[loaded]", events.toString());
        assertEquals("Title", loaded.get(0).getAdMaterial().getTitle());
        assertNotNull(MaterialHelper.from().getBitmap(loaded.get(0).getAdMaterial().getImageUrls().get(0)));
    }

    @Test
    public void reportsNoAdWhenTheServerHasNone() throws Exception {
        support.writeAds("{\"ads\":[]}");
        loadAndWait();
        assertEquals("[no ad 108]", events.toString());
    }
}
