/*
 * Checks device helpers: device id lookup and its retry limit, a system property with a default,
 * the device model and manufacturer check, AppContext initialisation, and Logger tags built from
 * the init name. The retry test resets a static counter so that earlier lookups in the same JVM do
 * not change the count.
 */
package com.vivo.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;
import android.util.Log;

import com.vivo.deviceid.DeviceIdProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void deviceIdStopsAtTheHiddenTelephonyNameAndIsRetriedTenTimes() {
        // DeviceIdentity tries the vendor classes (hidden names) and then a telephony service named "": none answers
        ReflectionHelpers.setStaticField(DeviceIdentity.class, "retryCount", 0); // whatever lookups came before
        // The provider's lookup returns "" and counts as the first stop, so stops starts at 1.
        assertEquals("", DeviceIdProvider.getDeviceId(app));
        int stops = 1;
        for (int i = 0; i < 12; i++) {
            try {
                assertEquals("", DeviceIdentity.getDeviceId(app));
            } catch (NullPointerException stop) {
                stops++;
            }
        }
        // 1 + 9 = 10: the first ten lookups stop with a NullPointerException, and later calls
        // return "" without throwing, so retrying ends after ten.
        assertEquals(10, stops);
    }

    @Test
    public void propertiesModelAndManufacturer() {
        // An unknown property gives the default value passed in.
        assertEquals("def", DeviceIdentity.getProperty("ro.any", "def"));
        assertEquals(Build.MODEL, DeviceIdentity.getDeviceModel());
        assertTrue(DeviceIdentity.isTargetManufacturer());
    }

    @Test
    public void appContextPackageInfoAndLogger() {
        // A null context is rejected with a RuntimeException.
        assertThrows(RuntimeException.class, () -> AppContext.init(null, "T"));
        AppContext.init(app, "Sdk");
        assertNotNull(AppContext.getAppContext());
        Logger.setTag("");
        Logger.logInfo("Tag", "info");
        Logger.logDebug("Tag", "debug");
        // Both entries land under "SdkTag", the init name "Sdk" followed by the tag passed in; the
        // empty tag set just before adds nothing to it.
        assertEquals(Log.INFO, ShadowLog.getLogsForTag("SdkTag").get(0).type);
        // The debug line is logged with no debug switch turned on.
        assertEquals("debug", ShadowLog.getLogsForTag("SdkTag").get(1).msg);
    }
}
