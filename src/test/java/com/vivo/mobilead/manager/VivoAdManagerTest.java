/*
 * Drives VivoAdManager's initialisation and its hot-splash feature under Robolectric.
 * recordCrashes installs a default uncaught-exception handler that collects crashes from worker
 * threads into handedOn, and tearDown removes it and stops any server. The init tests depend on
 * state carried between SdkTestSupport.initSdk calls. FPSetting's cached strategy and next-query
 * time decide whether init runs through, and PreferenceStore keeps a crash report that the
 * following init uploads.
 */
package com.vivo.mobilead.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

import com.vivo.ad.CrashHandler;
import com.vivo.ad.view.AdImageView;
import com.vivo.device.NetworkTypeUtil;
import com.vivo.mobilead.SdkTestSupport;
import com.vivo.mobilead.prefs.PreferenceStore;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VivoAdManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Throwables handed to the recording default handler, filled only after recordCrashes and read
     * through waitFor because they arrive from other threads.
     */
    private final List<Throwable> handedOn = new ArrayList<>();
    private SdkTestSupport support;

    @After
    public void tearDown() {
        // Init installs CrashHandler as the process-wide default handler (asserted below), so it
        // is reset here to keep it from reaching later tests.
        Thread.setDefaultUncaughtExceptionHandler(null);
        // Only the hot-splash test creates support, so the other tests have no server to stop.
        if (support != null) {
            support.server.stop();
        }
    }

    private void recordCrashes() {
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> handedOn.add(throwable));
    }

    @Test
    public void firstInitStopsAtTheHiddenConnectivityServiceName() {
        recordCrashes();
        Application app = RuntimeEnvironment.getApplication();
        // initSdk returns the throwable init stopped at, or null when it ran through; a first init
        // is expected to stop, yet the context, app id and CrashHandler are already in place by
        // then.
        Throwable stop = SdkTestSupport.initSdk();

        assertTrue(stop instanceof NullPointerException);
        assertEquals(NetworkTypeUtil.class.getName(), stop.getStackTrace()[0].getClassName());
        assertSame(app, VivoAdManager.getInstance().getCtx());
        assertEquals("app-1", VivoAdManager.getInstance().getVivoAppID());
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
    }

    @Test
    public void initWithAFreshStrategyRunsThroughAndTheManifestCheckCrashIsKeptForTheNextInit() throws Exception {
        recordCrashes();
        SdkTestSupport.initSdk();
        // A cached empty strategy, a next query one minute ahead and a cleared cached preference
        // are the state under which the second init is expected to return null.
        FPSetting.getInstance().setStrategy("{}");
        FPSetting.getInstance().setNextQueryTimestamp(System.currentTimeMillis() + 60000);
        PreferenceStore.getInstance().clearCachedValue();

        assertNull(SdkTestSupport.initSdk());
        // the manifest check on the worker thread stops at the hidden permission names; CrashHandler keeps it
        SdkTestSupport.waitFor(() -> !handedOn.isEmpty());
        // The crash still reaches the test's recording handler after CrashHandler has been
        // installed, and its stack text can be read back from PreferenceStore.
        assertTrue(handedOn.get(0) instanceof IllegalStateException);
        String crash = PreferenceStore.getInstance().getValue("");
        assertTrue(crash, crash.contains("PermissionChecker.checkPermissions"));

        // the next init uploads it, and stops at the same hidden network check
        Throwable stop = SdkTestSupport.initSdk();
        assertEquals(NetworkTypeUtil.class.getName(), stop.getStackTrace()[0].getClassName());
        // Frame 2 of the stack names upLoadCrash, which ties this stop to uploading the stored
        // crash report.
        assertTrue(stop.getStackTrace()[2].getMethodName().contains("upLoadCrash"));
    }

    @Test
    public void preferenceStoreKeepsValuesAndClearsTheCachedOne() {
        SdkTestSupport.initSdk();
        PreferenceStore store = PreferenceStore.getInstance();
        store.putValue("k", "v");
        store.putValue("", "cached");
        assertEquals("v", store.getValue("k"));
        // clearCachedValue empties only the cached entry, which then reads back as an empty
        // string, and leaves the k entry as written.
        store.clearCachedValue();
        assertEquals("", store.getValue(""));
        assertEquals("v", store.getValue("k"));
    }

    @Test
    public void hotSplashLoadsASplashAdWhenTheAppComesBack() throws Exception {
        // The server offers one splash ad for splash-1, with its image URL pointing at the test
        // server through ${server}.
        support = new SdkTestSupport(folder.getRoot(), "{\"ads\":[{\"posId\":\"splash-1\",\"adType\":2,\"id\":\"h1\","
                + "\"material\":{\"imageUrls\":[\"${server}/files/img.png\"]}}]}");
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        ViewGroup content = controller.get().findViewById(android.R.id.content);

        // With splash-3 and 3, cycling the activity through pause, stop, restart and start is
        // expected to send no ad request; after 300 ms the server has logged no /ad call.
        VivoAdManager.getInstance().enableHotSplash(app, "splash-3", 3);
        controller.pause().stop().restart().start();
        Thread.sleep(300);
        assertNull(support.find("/ad"));

        // Enabling again with splash-1 and 1 replaces the earlier settings; the next return to the
        // foreground requests an ad for that position with adType 2 and adds one view, wrapping an
        // AdImageView, to the content frame.
        VivoAdManager.getInstance().enableHotSplash(app, "splash-1", 1);
        controller.stop().restart().start();
        // the splash ad is shown over the activity within its fetch timeout
        SdkTestSupport.waitFor(() -> content.getChildCount() == 1);
        assertTrue(((ViewGroup) content.getChildAt(0)).getChildAt(0) instanceof AdImageView);
        assertNotNull(support.find("/ad?posId=splash-1&adType=2"));
    }
}
