/*
 * Follows AppUsageMonitor from tracking a package to showing an "Open <label>" view on the current
 * activity once that package is installed. install adds a labelled package to the shadow
 * PackageManager, packageReceiver finds the monitor's registered PackageReceiver, and floatText
 * reads the text of the last view in the activity's content. The monitor is a singleton, so the
 * test sets its enabled flag and switch interval itself and ends with the monitor enabled.
 */
package com.vivo.mobilead.cache2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.mobilead.SdkTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class AppUsageMonitorTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // The label that the prompt text uses, as in "Open One".
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private ShadowApplication.Wrapper packageReceiver() {
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver instanceof PackageReceiver) {
                return wrapper;
            }
        }
        return null;
    }

    private String floatText(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // With no children, getChildAt(-1) returns null, so floatText gives null both then and
        // when the last view is not a TextView.
        View last = content.getChildAt(content.getChildCount() - 1);
        return last instanceof TextView ? ((TextView) last).getText().toString() : null;
    }

    @Test
    public void offersToOpenAnAppInstalledFromAnAd() throws Exception {
        AppUsageMonitor monitor = AppUsageMonitor.getInstance();
        monitor.setEnabled(true);
        // A zero interval keeps a recent switch from an earlier test from holding back the first
        // prompt.
        monitor.setSwitchInterval(0); // whatever switch came last
        // Registered before the activity is built, so the activity's lifecycle events reach the
        // monitor.
        monitor.registerLifecycleCallbacks(app);
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        monitor.trackPackage("com.example.one");
        monitor.registerPackageReceiver();
        // The receiver is registered asynchronously, so the test waits for it.
        SdkTestSupport.waitFor(() -> packageReceiver() != null);
        // the receiver's action is hidden (""), so the system's package-added broadcast never reaches it
        ShadowApplication.Wrapper receiver = packageReceiver();
        assertFalse(receiver.intentFilter.hasAction(Intent.ACTION_PACKAGE_ADDED));

        install("com.example.one", "One");
        // Delivered by calling onReceive directly, because the filter does not match a real
        // broadcast.
        receiver.broadcastReceiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.one")));
        SdkTestSupport.waitFor(() -> "Open One".equals(floatText(activity)));
        // The receiver is unregistered once the tracked install has been handled.
        SdkTestSupport.waitFor(() -> packageReceiver() == null);

        // a second install within the switch interval shows nothing, until the interval allows it
        monitor.setSwitchInterval(5 * 60 * 1000);
        monitor.trackPackage("com.example.two");
        install("com.example.two", "Two");
        monitor.onPackageSwitched("com.example.two");
        Thread.sleep(200);
        // After the 200 ms sleep the old prompt is still shown, so no new prompt appeared.
        SdkTestSupport.waitFor(() -> "Open One".equals(floatText(activity)));
        monitor.setSwitchInterval(0);
        // With the interval back at zero, the same switch now shows the prompt for Two.
        monitor.onPackageSwitched("com.example.two");
        SdkTestSupport.waitFor(() -> "Open Two".equals(floatText(activity)));
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.getChildAt(content.getChildCount() - 1).performClick();
        // Clicking the prompt removes it, so the last content child is no longer a TextView.
        assertNull(floatText(activity));

        // switched off, nothing is tracked
        monitor.setEnabled(false);
        monitor.trackPackage("com.example.three");
        install("com.example.three", "Three");
        monitor.onPackageSwitched("com.example.three");
        Thread.sleep(200);
        assertNull(floatText(activity));
        monitor.setEnabled(true);
        // No package receiver is registered after the disabled steps.
        assertNull(packageReceiver());
    }
}
