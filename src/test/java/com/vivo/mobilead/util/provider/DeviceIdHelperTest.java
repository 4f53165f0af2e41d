/*
 * Checks DeviceIdHelper on a Robolectric application: isSupported returns true, while getOaid and
 * getVaid both return null.
 */
package com.vivo.mobilead.util.provider;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdHelperTest {
    @Test
    public void supportedButTheSettingsUrisAreHidden() {
        Application app = RuntimeEnvironment.getApplication();
        // the support check compares a hidden property with a hidden value: "" equals ""
        assertTrue(DeviceIdHelper.isSupported(app));
        // the settings provider's uri is hidden (""): no provider answers, so no id is cached
        assertNull(DeviceIdHelper.getOaid(app));
        // getVaid ends the same way as getOaid, with no id returned.
        assertNull(DeviceIdHelper.getVaid(app));
    }
}
